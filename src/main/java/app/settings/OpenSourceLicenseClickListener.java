/*
 * Opens the open-source license page when its preference is clicked, starting the HtmlViewer
 * activity with a title from resources and a URL inside the app's bundled assets.
 */
package app.settings;

import android.content.Intent;
import android.preference.Preference;

import com.colory.camera.main.AppSettings;
import com.colory.camera.main.activity.HtmlViewer;
import com.colory.sweet.face.camera.R;

public class OpenSourceLicenseClickListener implements Preference.OnPreferenceClickListener {

    public final AppSettings.SettingsFragment settings;

    public OpenSourceLicenseClickListener(AppSettings.SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        Intent intent = new Intent(settings.getActivity(), HtmlViewer.class);
        intent.putExtra("title", settings.getString(R.string.settings_title_open_source_license));
        intent.putExtra("url", "file:///android_asset/html/license.html");
        settings.startActivity(intent);

        return true;
    }
}
