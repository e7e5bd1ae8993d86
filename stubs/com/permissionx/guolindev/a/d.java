package com.permissionx.guolindev.a;

import java.util.List;

/**
 * Stand-in for PermissionX's obfuscated request callback (not served by the registry): the
 * outcome of a permission request.
 */
public interface d {

    void a(boolean allGranted, List<String> grantedList, List<String> deniedList);
}
