/*
 * When OK is pressed, clears the internal and external cache directories of the settings
 * fragment's activity. It uses a depth-first recursive delete that empties each subdirectory
 * before removing it.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;

import com.colory.camera.main.AppSettings;

import java.io.File;

/**
 * The clear-cache dialog's OK button: deletes everything under the app's cache directories and
 * keeps the directories themselves.
 */
public class ClearConfirmListener implements DialogInterface.OnClickListener {

    public final AppSettings.SettingsFragment settings;

    public ClearConfirmListener(AppSettings.SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The context is taken from the fragment at click time, not at construction.
        Context context = settings.getActivity();
        deleteContents(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is not available, and
        // deleteContents treats null as nothing to do.
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children go first because File.delete fails on a non-empty directory. For a plain
            // file, listFiles returns null, so the recursive call returns at once and delete
            // removes the file. Failed deletes are ignored.
            deleteContents(child);
            child.delete();
        }
    }
}
