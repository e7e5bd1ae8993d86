package com.landatro.mocire.baserxmvp.app.session;

/**
 * Names shared by the app's screens and its push receivers.
 */
public class SessionHelper {

    /**
     * The intent action that opens the app's screen for a push message, for the app of the given
     * package: the package name followed by ".action.LAUNCH" (the manifest gives that screen the action
     * with the DEFAULT category).
     */
    public static String getLaunchAction(String packageName) {
        return packageName + ".action.LAUNCH";
    }
}
