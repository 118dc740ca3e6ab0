/*
 * Click handler for the settings guide's neutral button. It opens nothing and only reports the
 * request with this requestCode as denied, through the requester.
 */
package app.settings.permission;

import android.content.DialogInterface;

/**
 * The settings guide's "close" button: reports the request as not granted.
 */
public class PermissionNeutralListener implements DialogInterface.OnClickListener {

    public final PermissionRequester requester;
    public final int requestCode;

    public PermissionNeutralListener(PermissionRequester requester, int requestCode) {
        this.requester = requester;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // false is the granted flag passed to notifyResult.
        requester.notifyResult(requestCode, false);
    }
}
