/*
 * Shares the app when its preference is clicked: it builds a Play Store link from the running
 * package name, puts it into a localized message, and sends it as plain text through an
 * ACTION_SEND intent.
 */
package app.settings;

import android.content.Intent;
import android.preference.Preference;

import com.colory.camera.main.AppSettings;
import com.colory.sweet.face.camera.R;

public class ShareAppClickListener implements Preference.OnPreferenceClickListener {

    public final AppSettings.SettingsFragment settings;

    public ShareAppClickListener(AppSettings.SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String play_url = "http://play.google.com/store/apps/details?id="+settings.getActivity().getPackageName();
        // The resource string must hold a format placeholder such as %s, which receives the store
        // link.
        String shareBody = String.format(settings.getResources().
                getString(R.string.settgins_text_tell_your_friends), play_url);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // Starts the send intent directly, with no chooser wrapped around it.
        settings.startActivity(sharingIntent);
        return true;
    }
}
