/*
 * Drives PhotoActivity under Robolectric the way a user would. Each test builds the activity from
 * an intent, drains the main looper, then reads PhotoViewFragment's fields and the pixels of the
 * bitmap it shows. Test pictures are small JPEGs in the cache folder, red on the left and blue on
 * the right, so a rotation, grid line or logo shows up as a known colour at a known fraction of
 * the bitmap. Saved results are read back through the content resolver, and started intents
 * through the activity's shadow. The screen helpers need open() to have run first, since it sets
 * the activity and fragment fields.
 */
package app.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.settings.permission.PermissionRequester;
import app.ui.menu.LogoMenu;

import com.colory.camera.camera.main.Storage;
import com.colory.camera.main.AppSettings;
import com.colory.camera.main.activity.PhotoActivity;
import com.colory.sweet.face.camera.R;

import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The start (PhotoActivity) and the photo screen (PhotoViewFragment), used as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhotoScreenTest {
    /**
     * Set by open() and replaced on every later call, so a test that opens twice only checks the
     * newest screen; the older activity is never destroyed.
     */
    private PhotoActivity activity;
    private PhotoViewFragment fragment;

    @Before
    public void prepare() throws Exception {
        decodeOnMainThread();
    }

    /** Also run before the tests of screens that the photo screen opens. */
    public static void decodeOnMainThread() throws Exception {
        // AsyncTask background work now runs at once on the calling thread, so a picture is
        // decoded during setup and its result only waits on the main looper, which idle() drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With these permissions granted, the activity's first started intent is its picture
        // request, as the launcher test expects, and not a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                PermissionRequester.getPermissionsFor(PermissionRequester.PermissionType.EXTERNAL_STORAGE));
        // FileProvider keeps its roots in a static cache; each test has its own storage folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, hence setAccessible; get(null) reads it because it is static.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** A JPEG file, left half red and right half blue, with the given EXIF orientation. */
    public static Uri jpeg(int w, int h, int orientation) throws Exception {
        // Example: jpeg(40, 20, 6) paints x 0 to 19 red and x 20 to 39 blue.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(b).drawRect(w / 2f, 0, w, h, blue);
        File f = File.createTempFile("pic", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // EXIF is written after compressing because Bitmap.compress writes none; saveAttributes
        // rewrites the file with the new orientation.
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return Uri.fromFile(f);
    }

    private void open(Intent intent) {
        // setup() runs create, start and resume, and idle() then delivers the posted decode result
        // before the fragment is looked up.
        activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        idle();
        fragment = (PhotoViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** A 400x300 picture with a 2x2 grid in edit mode 1. */
    private void openFramer() throws Exception {
        // Edit mode 1 with two columns and two rows puts grid lines through the middle of the
        // picture, at x 0.5 and y 0.5.
        open(new Intent(Intent.ACTION_VIEW, jpeg(400, 300, 1)).putExtra("editMode", 1)
                .putExtra("colCount", 2).putExtra("rowCount", 2));
    }

    private static void idle() {
        // The main looper is paused, so idle() runs only tasks already due, while idleFor also
        // moves the clock on to reach delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private View view(int id) {
        // Reads the fragment's fields directly, which works because this test sits in the
        // fragment's package.
        return fragment._rootView.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private Bitmap shown() {
        return ((BitmapDrawable) fragment._photoView.getDrawable()).getBitmap();
    }

    /** The colour at the fractions fx, fy of the bitmap, within JPEG tolerance. */
    private static void assertColor(int expected, Bitmap b, double fx, double fy) {
        // Shifts 0, 8 and 16 compare blue, green and red, and alpha is never checked. Example: RED
        // is 0xFFFF0000, so a pixel 0xFFF00808 passes with differences 15, 8 and 8, all within 48.
        int c = b.getPixel((int) (fx * b.getWidth()), (int) (fy * b.getHeight()));
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(Integer.toHexString(c), (expected >> shift) & 0xFF, (c >> shift) & 0xFF, 48);
        }
    }

    /** The intent of the chooser that the activity started last. */
    private Intent chosen() {
        // Each call takes the next intent off the shadow's queue, so a second call sees a later
        // start or null.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The pictures in the gallery folder. */
    private static int galleryCount() {
        // list() gives null both when the folder is missing and when it is a plain file, so either
        // counts as 0.
        String[] files = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).list();
        return files == null ? 0 : files.length;
    }

    private void fling() {
        // Down at (100, 500), move at (300, 510) 10 ms later, up at (500, 520) after 20 ms: 400 px
        // to the right, with little vertical drift.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            fragment._rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 100 + 200 * i, 500 + 10 * i, 0));
        }
        idle();
    }

    @Test
    public void launcherAsksForPictureShowsItAndOpensSettings() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The app's launcher entry resolves to PhotoActivity.
        assertEquals(PhotoActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(PhotoActivity.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // An intent with no picture makes the activity ask for one with GET_CONTENT for any image
        // type.
        Intent ask = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ask.getAction());
        assertEquals("image/*", ask.getType());
        Uri picture = jpeg(40, 30, 1);
        // Hands back the picked picture as the result; idle() then lets its decode reach the
        // fragment.
        shadow.receiveResult(ask, Activity.RESULT_OK, new Intent().setData(picture));
        idle();
        fragment = (PhotoViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(picture, fragment._sourceUri);
        assertTrue(fragment._galleryMode);
        assertEquals(40, shown().getWidth());
        activity.findViewById(R.id.btn_settings).performClick();
        // No idle() is needed here because the settings start is recorded as soon as the click
        // runs.
        assertEquals(AppSettings.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exifSixTurnsUprightFrameStylesCycleAndBackFinishes() throws Exception {
        // EXIF 6 turns the picture 90 degrees clockwise: the 40x20 picture shows as 20x40, and its
        // red left half ends up at the top.
        open(new Intent(Intent.ACTION_VIEW, jpeg(40, 20, 6)));
        assertEquals(20, shown().getWidth());
        assertEquals(40, shown().getHeight());
        assertColor(Color.RED, shown(), 0.5, 0.2);
        assertColor(Color.BLUE, shown(), 0.5, 0.8);
        // A plain view intent with no edit mode hides the frame style button.
        assertEquals(View.GONE, view(R.id.btn_photo_frame).getVisibility());

        openFramer();
        String[] words = activity.getResources().getStringArray(R.array.frame_styles);
        for (int state = 0; state < 4; state++) {
            // Styles repeat every three clicks: red, white, black, then red again at state 3,
            // which shows the cycle wraps.
            int line = new int[]{Color.RED, Color.WHITE, Color.BLACK}[state % 3];
            assertEquals(words[state % 3], ((TextView) view(R.id.btn_photo_frame)).getText().toString());
            assertColor(line, shown(), 0.25, 0.5);
            // Red is already the picture's own colour at (0.25, 0.5), so the check on the vertical
            // line at x 0.5, where the picture turns blue, runs only for white and black.
            if (line != Color.RED) {
                assertColor(line, shown(), 0.5, 0.25);
            }
            // The middle of the top-left cell stays red under every style.
            assertColor(Color.RED, shown(), 0.25, 0.25);
            click(R.id.btn_photo_frame);
        }
        // The back button closes the activity.
        click(R.id.fml_cam_shutter_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWritesTheFramedJpegThenDeleteRemovesItAndFinishes() throws Exception {
        openFramer();
        // One click picks the white style, so the saved file must carry white lines.
        click(R.id.btn_photo_frame);
        click(R.id.imv_cam_save);
        Uri saved = fragment._resultUri;
        // A content URI, served by FileProvider, which is why prepare() clears its root cache.
        assertEquals("content", saved.getScheme());
        Bitmap back;
        try (InputStream in = activity.getContentResolver().openInputStream(saved)) {
            back = BitmapFactory.decodeStream(in);
        }
        assertEquals(shown().getWidth(), back.getWidth());
        assertColor(Color.WHITE, back, 0.5, 0.25);
        assertColor(Color.RED, back, 0.25, 0.25);
        // After a save, the delete-or-save button is shown with the delete label.
        assertEquals(View.VISIBLE, view(R.id.btn_delete_or_save).getVisibility());
        assertEquals(activity.getString(R.string.delete), ((TextView) view(R.id.txt_save_cam_delete)).getText().toString());

        click(R.id.btn_delete_or_save);
        assertEquals(activity.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(0, galleryCount());
        // A second delete finds nothing to remove.
        assertFalse(Storage.deleteImageWithResult(activity.getContentResolver(), saved));
    }

    @Test
    public void filterAndEditorOpenTheSavedPictureInAnEditor() throws Exception {
        // A shared picture in edit mode 2, delivered through EXTRA_STREAM.
        open(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, jpeg(40, 30, 1)).putExtra("editMode", 2));
        click(R.id.btn_filter);
        Intent edit = chosen();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertNotNull(fragment._resultUri);
        assertEquals(fragment._resultUri, edit.getData());
        // The mask keeps only the two grant flags, so other flags on the intent cannot fail the
        // check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                edit.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        click(R.id.imv_cam_shutter_editor);
        assertEquals(fragment._resultUri, chosen().getData());
        // Both editor actions leave one file in total, so the second did not write another copy.
        assertEquals(1, galleryCount());

        // with no gallery folder to write to, the save fails and no editor opens
        openFramer();
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // The folder exists here because of the save above, so list() is not null.
        for (String name : pictures.list()) {
            new File(pictures, name).delete();
        }
        // A plain file named like the folder makes the next save fail; the && asserts that both
        // the delete and the create succeeded.
        assertTrue(pictures.delete() && pictures.createNewFile());
        click(R.id.imv_cam_shutter_editor);
        assertNull(fragment._resultUri);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickingAnotherLogoRedrawsAndStoresItsIndexAndBackClosesThePanelFirst() throws Exception {
        prefs().edit().putBoolean("app_pref_settings_logo_key", false).commit();
        openFramer();
        // fx and fy are the logo's centre as fractions of the 400x300 picture.
        Rect logo = LogoMenu.fitLogoBounds(new Rect(0, 0, 400, 300), 3, 1);
        double fx = logo.exactCenterX() / 400, fy = logo.exactCenterY() / 300;
        assertEquals(View.GONE, fragment._logoView.getVisibility());
        // With logos off, the logo view is hidden and the picture stays blue under the logo's
        // centre.
        assertColor(Color.BLUE, shown(), fx, fy);

        prefs().edit().putBoolean("app_pref_settings_logo_key", true).commit();
        openFramer();
        // With logos on, the default logo draws magenta at that point; choosing logo_2 stores
        // index 1 and redraws it in cyan.
        assertColor(Color.MAGENTA, shown(), fx, fy);
        click(R.id.photo_logo);
        assertEquals(View.VISIBLE, fragment._logoMenu.getMenuView().getVisibility());
        fragment._logoMenu.getMenuView().findViewById(R.id.logo_2).performClick();
        assertEquals(1, prefs().getInt("pref_photo_logo_index", 0));
        assertColor(Color.CYAN, shown(), fx, fy);

        // Back first closes the open logo panel and leaves the activity running.
        activity.onBackPressed();
        assertEquals(View.GONE, fragment._logoMenu.getMenuView().getVisibility());
        assertFalse(activity.isFinishing());
        click(R.id.photo_logo);
        // With the panel reopened, the first fling leaves the activity running and the second
        // finishes it.
        fling();
        assertFalse(activity.isFinishing());
        fling();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hintBoxShowsOnceAndHidesAfterFiveSecondsOrOnAClick() throws Exception {
        openFramer();
        // After one second the hint is shown, and its counter in preferences is set to 0.
        idleFor(1);
        assertEquals(View.VISIBLE, fragment._container.getVisibility());
        assertEquals(activity.getString(R.string.switch_watermark),
                ((TextView) fragment._container.findViewById(R.id.message_box_text)).getText().toString());
        assertEquals(0, prefs().getInt("pref_show_indicator_more_watermark", 1));
        // Six seconds after opening, the hint is gone.
        idleFor(5);
        assertEquals(View.GONE, fragment._container.getVisibility());

        openFramer();
        idleFor(2);
        // With the counter at 0, the hint box is never created.
        assertNull(fragment._container);

        // Setting the counter back to 1 shows the hint again, and a click on it hides it at once.
        prefs().edit().putInt("pref_show_indicator_more_watermark", 1).commit();
        openFramer();
        idleFor(1);
        fragment._container.performClick();
        assertEquals(View.GONE, fragment._container.getVisibility());
    }

    @Test
    public void shareSavesFirstAndSendsTheSavedPicture() throws Exception {
        openFramer();
        click(R.id.imv_cam_shutter_share);
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertNotNull(fragment._resultUri);
        assertEquals(fragment._resultUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Share saves first: one file is in the gallery, and the sent stream is the saved URI.
        assertEquals(1, galleryCount());
        assertEquals(View.VISIBLE, view(R.id.btn_delete_or_save).getVisibility());
    }

    @Test
    public void undecodablePictureOrCancelledPickFinishes() throws Exception {
        // An empty file cannot be decoded: the activity shows a toast, cancels and finishes.
        File bad = File.createTempFile("bad", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(bad)));
        assertEquals(activity.getString(R.string.cannot_load_image), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // the media store turns it by 90 degrees, but it has no picture to turn
        Uri turned = Uri.parse("content://gallery.test/images/7");
        // get() before setup() returns the activity before its lifecycle runs, so the resolver can
        // be set up before the picture is read.
        ActivityController<PhotoActivity> start = Robolectric.buildActivity(PhotoActivity.class, new Intent(Intent.ACTION_VIEW, turned));
        activity = start.get();
        // An empty stream with a cursor that gives 90 for any column, so the media store reports a
        // turn of 90 degrees but there are no bytes to decode.
        shadowOf(activity.getContentResolver()).registerInputStream(turned, new ByteArrayInputStream(new byte[0]));
        shadowOf(activity.getContentResolver()).setCursor(turned, new BaseCursor() {
            boolean read;
            // True on the first call, because the assignment sets read and yields true, and false
            // on every later call, so the cursor has exactly one row.
            @Override public boolean moveToNext() { return !read && (read = true); }
            @Override public int getInt(int column) { return 90; }
            @Override public void close() {}
        });
        start.setup();
        idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The activity is built with no intent data, so it asks for a picture; cancelling the pick
        // finishes it.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
