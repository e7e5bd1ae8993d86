package com.permissionx.guolindev.a;

import com.permissionx.guolindev.request.c_2;

import java.util.List;

/**
 * Stand-in for PermissionX's obfuscated explain-reason callback (not served by the registry):
 * asked to explain why the app needs the permissions not granted yet, through {@code scope}.
 */
public interface a_2 {

    void a(c_2 scope, List<String> deniedList);
}
