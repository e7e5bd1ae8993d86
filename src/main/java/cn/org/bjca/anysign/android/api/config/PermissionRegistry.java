/*
 * Keeps two process-wide lists of permission names, each replaced whole by its setter and returned
 * by its getter; neither is derived from the other.
 */
package cn.org.bjca.anysign.android.api.config;

import java.util.ArrayList;

/** What the SDK found about the app's permissions when it started (see ManifestChecker). */
public final class PermissionRegistry {
    private static ArrayList<String> permissions = new ArrayList<>();
    private static ArrayList<String> missingPermissions = new ArrayList<>();

    private PermissionRegistry() {
    }

    public static void setPermissions(ArrayList<String> list) {
        // A null list is stored as a fresh empty one, so the getters never return null.
        permissions = list == null ? new ArrayList<String>() : list;
    }

    public static void setMissingPermissions(ArrayList<String> list) {
        missingPermissions = list == null ? new ArrayList<String>() : list;
    }

    public static ArrayList<String> getPermissions() {
        return permissions;
    }

    public static ArrayList<String> getMissingPermissions() {
        return missingPermissions;
    }
}
