/*
 * Cancel handler of the permission rationale dialog, and it sends the runtime permission request
 * from the requester's activity. It runs both when the dialog is cancelled directly and after
 * PermissionPositiveListener calls cancel. The result comes back to the activity's
 * onRequestPermissionsResult under requestCode.
 */
package app.settings.permission;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/**
 * The rationale dialog's cancel listener: requests the missing permissions with the request code.
 */
public class PermissionCancelListener implements DialogInterface.OnCancelListener {

    public final PermissionRequester requester;
    public final String[] permissions;
    public final int requestCode;

    public PermissionCancelListener(PermissionRequester requester, String[] permissions, int requestCode) {
        this.requester = requester;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ActivityCompat.requestPermissions(requester.activity, permissions, requestCode);
    }
}
