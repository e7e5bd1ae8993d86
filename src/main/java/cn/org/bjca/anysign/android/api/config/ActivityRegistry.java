/*
 * Keeps one process-wide list of activity names, replaced whole by each set call.
 */
package cn.org.bjca.anysign.android.api.config;

import java.util.ArrayList;

/** The SDK activities that the app's manifest lacks (see ManifestChecker). */
public final class ActivityRegistry {
    private static ArrayList<String> missingActivities = new ArrayList<>();

    private ActivityRegistry() {
    }

    public static void setMissingActivities(ArrayList<String> list) {
        // Null becomes a fresh empty list, so the getter never returns null.
        missingActivities = list == null ? new ArrayList<String>() : list;
    }

    public static ArrayList<String> getMissingActivities() {
        return missingActivities;
    }
}
