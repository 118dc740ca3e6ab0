/*
 * Dialog click handler whose only action is to dismiss the dialog. It keeps the settings fragment
 * it was created for in a final public field.
 */
package app.settings;

import android.content.DialogInterface;

import com.colory.camera.main.AppSettings;

/**
 * The clear-cache dialog's cancel button: closes the dialog and deletes nothing.
 */
public class ClearCancelListener implements DialogInterface.OnClickListener {

    public final AppSettings.SettingsFragment settings;

    public ClearCancelListener(AppSettings.SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
