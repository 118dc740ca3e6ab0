package com.colory.camera.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import app.settings.ClearCacheClickListener;
import app.settings.OpenSourceLicenseClickListener;
import app.settings.ShareAppClickListener;

import com.colory.sweet.face.camera.R;

/**
 * The settings screen: one preferences XML shown by its nested SettingsFragment.
 */
public class AppSettings extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    /**
     * Reads a switch of the preferences XML; every switch there defaults to on.
     */
    public static boolean isEnabled(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
    }

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.app_preferences);
            findPreference("app_pref_clear_cache")
                    .setOnPreferenceClickListener(new ClearCacheClickListener(this));
            findPreference("app_pref_tell_your_friends")
                    .setOnPreferenceClickListener(new ShareAppClickListener(this));
            findPreference("app_pref_open_source_license")
                    .setOnPreferenceClickListener(new OpenSourceLicenseClickListener(this));
        }
    }
}
