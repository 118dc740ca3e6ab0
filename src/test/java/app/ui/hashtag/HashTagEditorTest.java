/*
 * Tests the hashtag editor inside the running photo screen: each test starts the photo activity
 * with a small picture, opens the editor through the share button and its panel, and then reads
 * the rows the list view creates. Saved tags and their save time are read and written through
 * AppSettings, so a test can tell whether leaving the editor stored anything. Removal goes through
 * the confirmation dialog, and going back must return to the photo view fragment.
 */
package app.ui.hashtag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.hashtag.model.HashTags.HashTag;
import app.ui.view.PhotoScreenTest;
import app.ui.view.PhotoViewFragment;

import com.colory.camera.main.AppSettings;
import com.colory.camera.main.activity.PhotoActivity;
import com.colory.sweet.face.camera.R;

import com.mobeta.android.dslv.DragSortListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The hashtag editor, opened from the photo screen's share panel as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HashTagEditorTest {
    private ActivityController<PhotoActivity> controller;
    private PhotoActivity activity;
    private ListView list;

    /** Starts the photo screen with a picture. */
    @Before
    public void startPhotoScreen() throws Exception {
        PhotoScreenTest.decodeOnMainThread();
        // The controller is kept so a test can pause and resume the activity later.
        controller = Robolectric.buildActivity(PhotoActivity.class, new Intent(Intent.ACTION_VIEW, PhotoScreenTest.jpeg(40, 30, 1))).setup();
        activity = controller.get();
        idle();
    }

    /** Opens the editor: share (which opens the share panel), then the panel's hashtag item. */
    private void open() {
        activity.findViewById(R.id.imv_cam_shutter_share).performClick();
        activity.findViewById(R.id.share_hashtag).performClick();
        idle();
        list = activity.findViewById(android.R.id.list);
    }

    private static void idle() {
        // Advances the main looper's clock by one second, so work posted with a delay of up to a
        // second runs too, not only work due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The texts that the editor's rows show. */
    private List<String> shown() {
        // A list view creates row children only after measure and layout; specs of 0 are
        // UNSPECIFIED, and only rows that fit in 1080x1920 become children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.hashtag_item_text)).getText().toString());
        }
        return texts;
    }

    private static List<String> saved() {
        List<String> texts = new ArrayList<>();
        for (HashTag tag : AppSettings.getHashTags(RuntimeEnvironment.getApplication())) {
            texts.add(tag.text);
        }
        return texts;
    }

    private static void save(String... texts) {
        ArrayList<HashTag> tags = new ArrayList<>();
        for (String text : texts) {
            tags.add(new HashTag(text));
        }
        AppSettings.saveHashTags(RuntimeEnvironment.getApplication(), tags);
    }

    /** Presses a row's remove button and answers the confirmation with the given button. */
    private void remove(int row, int button) {
        list.getChildAt(row).findViewById(R.id.click_remove).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_message_delete_confirm), shadowOf(dialog).getMessage());
        dialog.getButton(button).performClick();
        idle();
    }

    private void back() {
        activity.findViewById(R.id.btn_back).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PhotoViewFragment);
    }

    @Test
    public void removingARowThenBackSavesTheList() {
        assertEquals(0, AppSettings.getHashTagsTimestamp(activity));
        open();
        // With nothing saved the editor shows the default array.
        assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.default_hashtags)), shown());
        ((DragSortListView) list).moveItem(0, 2);
        remove(0, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("#photooftheday", "#selfie"), shown());
        back();
        // Going back is what stores the edited list and sets a nonzero timestamp.
        assertEquals(Arrays.asList("#photooftheday", "#selfie"), saved());
        assertNotEquals(0, AppSettings.getHashTagsTimestamp(activity));
    }

    @Test
    public void cancelKeepsTheRowAndBackWithoutRemovalSavesNothing() {
        save("#a", "#b");
        long saved = AppSettings.getHashTagsTimestamp(activity);
        open();
        assertEquals(Arrays.asList("#a", "#b"), shown());
        remove(1, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("#a", "#b"), shown());
        back();
        // An unchanged timestamp shows that leaving without a removal stores nothing.
        assertEquals(saved, AppSettings.getHashTagsTimestamp(activity));
    }

    @Test
    public void aListStoredWhilePausedShowsOnResume() {
        open();
        controller.pause();
        // The list is replaced in storage while the activity is paused, so the rows after resume
        // show it was read again on resume.
        save("#new");
        controller.resume();
        assertEquals(Arrays.asList("#new"), shown());
    }
}
