/*
 * Dialog button handler that opens this app's page in the system settings, using the package name
 * of the api object's context.
 */
package cn.org.bjca.anysign.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Opens the app's settings page so the user can grant the camera permission. */
final class SettingsClickListener implements DialogInterface.OnClickListener {
    private final BJCAAnySignAbsSingleInputApi api;

    SettingsClickListener(BJCAAnySignAbsSingleInputApi api) {
        this.api = api;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A "package:" URI carrying the app's package name selects its details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", api.context.getPackageName(), null));
        // This flag is required to start an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        api.context.startActivity(intent);
    }
}
