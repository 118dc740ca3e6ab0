/*
 * Settings-guide button handler. It opens the app's details page in system settings, where
 * permissions can be granted by hand, and at once reports the pending request as not granted.
 */
package app.settings.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The settings guide's "setting" button: opens this app's page in the system settings and reports
 * the request as not granted.
 */
public class PermissionSettingListener implements DialogInterface.OnClickListener {

    public final PermissionRequester requester;
    public final int requestCode;

    public PermissionSettingListener(PermissionRequester requester, int requestCode) {
        this.requester = requester;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package URI built from the activity's package name selects this app's page in the
        // system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", requester.activity.getPackageName(), null));
        requester.activity.startActivity(intent);
        // Reported as denied right away, because nothing done in the settings screen is returned
        // to this click.
        requester.notifyResult(requestCode, false);
    }
}
