/*
 * Exercises the settings screen under Robolectric: each test opens the activity, finds its
 * preference fragment and drives preferences by index through their click listeners. Clearing the
 * cache is checked on both answers of its confirmation, using files made in the internal and
 * external cache directories, and the share and license entries are checked by the intents they
 * start. The license test also starts the viewer from that intent and reads the bundled page
 * itself.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.colory.camera.main.AppSettings;
import com.colory.camera.main.activity.HtmlViewer;
import com.colory.sweet.face.camera.R;

import java.io.File;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private AppSettings activity;
    private PreferenceScreen screen;

    @Before
    public void open() {
        activity = Robolectric.setupActivity(AppSettings.class);
        // Runs pending main-thread work so the fragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AppSettings.SettingsFragment fragment = (AppSettings.SettingsFragment)
                activity.getFragmentManager().findFragmentById(android.R.id.content);
        screen = fragment.getPreferenceScreen();
    }

    private void click(int index) {
        // Calls the listener directly rather than going through the list view, so the index must
        // match the screen order: 1 clears the cache, 2 shares, 3 opens the license.
        screen.getPreference(index).getOnPreferenceClickListener().onPreferenceClick(screen.getPreference(index));
    }

    /** Clicks "clear cache" and answers its confirmation with the button. */
    private AlertDialog answerClearCache(int button) {
        click(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Lets work posted by the button handler finish before the caller checks the files.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private File[] cacheFiles() throws Exception {
        // One file sits directly in the internal cache, the other in a subdirectory of the
        // external cache, so the test can tell deleting files from deleting directories.
        File[] files = {new File(activity.getCacheDir(), "a.jpg"), new File(activity.getExternalCacheDir(), "sub/b.jpg")};
        for (File f : files) {
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
        }
        return files;
    }

    @Test
    public void listsFourPreferencesWithLogoOnByDefault() {
        assertEquals(4, screen.getPreferenceCount());
        assertTrue(AppSettings.isEnabled(activity, "app_pref_settings_logo_key"));
    }

    @Test
    public void clearCacheConfirmEmptiesCacheDirectories() throws Exception {
        File[] files = cacheFiles();
        answerClearCache(DialogInterface.BUTTON_POSITIVE);
        assertFalse(files[0].exists());
        // The subdirectory itself is gone, while the internal cache directory stays and the
        // external one is left empty.
        assertFalse(files[1].getParentFile().exists());
        assertTrue(activity.getCacheDir().isDirectory());
        assertEquals(0, activity.getExternalCacheDir().list().length);
    }

    @Test
    public void clearCacheCancelKeepsFiles() throws Exception {
        File[] files = cacheFiles();
        AlertDialog dialog = answerClearCache(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertTrue(files[0].exists() && files[1].exists());
    }

    @Test
    public void tellYourFriendsSharesStoreLink() {
        click(2);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)
                .contains("play.google.com/store/apps/details?id=" + activity.getPackageName()));
    }

    @Test
    public void openSourceLicenseOpensBundledPage() throws Exception {
        click(3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlViewer.class.getName(), started.getComponent().getClassName());
        // Builds the viewer from the started intent, so its title and page come only from that
        // intent's contents.
        HtmlViewer viewer = Robolectric.buildActivity(HtmlViewer.class, started).setup().get();
        assertEquals(activity.getString(R.string.settings_title_open_source_license), viewer.getTitle());
        WebView webView = (WebView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/html/license.html", shadowOf(webView).getLastLoadedUrl());
        try (InputStream in = activity.getAssets().open("html/license.html")) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("DragSortListView"));
        }
    }
}
