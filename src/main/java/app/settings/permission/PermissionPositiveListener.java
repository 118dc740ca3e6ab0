/*
 * Positive-button handler of the rationale dialog. It sends no request itself; it only cancels the
 * dialog.
 */
package app.settings.permission;

import android.content.DialogInterface;

/**
 * The rationale dialog's "got it" button: cancels the dialog, so that its cancel listener
 * (PermissionCancelListener) makes the request.
 */
public class PermissionPositiveListener implements DialogInterface.OnClickListener {

    public final PermissionRequester requester;

    public PermissionPositiveListener(PermissionRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel, unlike dismiss, fires the dialog's OnCancelListener, and that listener sends the
        // permission request.
        dialog.cancel();
    }
}
