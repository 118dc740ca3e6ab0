/*
 * Handles a click on the clear-cache preference by asking for confirmation in a dialog whose OK
 * and Cancel buttons go to separate listeners, each given the settings fragment.
 */
package app.settings;

import android.app.AlertDialog;
import android.preference.Preference;

import com.colory.camera.main.AppSettings;
import com.colory.sweet.face.camera.R;

public class ClearCacheClickListener implements Preference.OnPreferenceClickListener{

    public final AppSettings.SettingsFragment settings;

    public ClearCacheClickListener(AppSettings.SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new AlertDialog.Builder(settings.getActivity())
                .setMessage(R.string.clear_confirm_message)
                .setPositiveButton(R.string.dialog_ok, new ClearConfirmListener(settings))
                .setNegativeButton(R.string.cancel, new ClearCancelListener(settings))
                .show();

        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
