/*
 * Hosts the settings screen and offers static preference helpers to the rest of the app. onCreate
 * adds SettingsFragment once. The fragment inflates the preferences XML and attaches click
 * handlers to the clear-cache, share-app and licence entries. The hashtag helpers store the list
 * as one newline-joined string under pref_hashtags, together with a save timestamp. getHashTags
 * falls back to the default_hashtags resource array until something has been saved.
 */
package com.colory.camera.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.settings.ClearCacheClickListener;
import app.settings.OpenSourceLicenseClickListener;
import app.settings.ShareAppClickListener;
import app.ui.hashtag.model.HashTags.HashTag;

import com.colory.sweet.face.camera.R;

import java.util.ArrayList;

/**
 * The settings screen: one preferences XML shown by its nested SettingsFragment.
 */
public class AppSettings extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the framework restores the existing fragment,
        // and adding it again would stack a second copy.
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
        // A key missing from storage reads as true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
    }

    /**
     * The saved hashtags (kept one a line), or the default list of the resources while none is saved.
     */
    public static ArrayList<HashTag> getHashTags(Context context) {
        // null tells never saved apart from saved empty: saving an empty list stores an empty
        // string, which splits into no tags instead of the defaults.
        String saved = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_hashtags", null);
        String[] texts = saved == null
                ? context.getResources().getStringArray(R.array.default_hashtags)
                : TextUtils.split(saved, "\n");
        ArrayList<HashTag> hashTags = new ArrayList<HashTag>();
        for (String text : texts) {
            hashTags.add(new HashTag(text));
        }
        return hashTags;
    }

    /**
     * Stores the hashtags and the time of saving.
     */
    public static void saveHashTags(Context context, ArrayList<HashTag> hashTags) {
        ArrayList<String> texts = new ArrayList<String>();
        for (HashTag hashTag : hashTags) {
            texts.add(hashTag.text);
        }
        // Both values go through one editor and are applied together; apply writes to disk
        // asynchronously.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_hashtags", TextUtils.join("\n", texts))
                .putLong("pref_hashtags_timestamp", System.currentTimeMillis())
                .apply();
    }

    /**
     * The time of the last saveHashTags, 0 before any.
     */
    public static long getHashTagsTimestamp(Context context) {
        // A stored 0 and never saved read the same, because 0 is also the default.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("pref_hashtags_timestamp", 0);
    }

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The keys looked up below must exist in app_preferences, because findPreference
            // returns null for an unknown key.
            addPreferencesFromResource(R.xml.app_preferences);
            // Each handler receives this fragment so it can reach the activity when clicked.
            findPreference("app_pref_clear_cache")
                    .setOnPreferenceClickListener(new ClearCacheClickListener(this));
            findPreference("app_pref_tell_your_friends")
                    .setOnPreferenceClickListener(new ShareAppClickListener(this));
            findPreference("app_pref_open_source_license")
                    .setOnPreferenceClickListener(new OpenSourceLicenseClickListener(this));
        }
    }
}
