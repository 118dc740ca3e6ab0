/*
 * Drives the storage permission flow of the photo screen through its dialogs and the system
 * request. Each test grants a chosen set of permissions before the activity starts, then answers
 * the rationale, the system request and the settings guide as a user would. Whether a picture is
 * shown is read from the fragment container, and a denial is judged by whether the activity
 * finishes and which dialog came last.
 */
package app.settings.permission;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.colory.camera.main.activity.PhotoActivity;
import com.colory.sweet.face.camera.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** PhotoActivity's storage request through PermissionRequester, as a user meets it. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private PhotoActivity activity;

    private void start(String... granted) {
        // Grants are set on the application before the activity is built, so its first check
        // already sees them; with no arguments nothing is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        Uri picture = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg"));
        activity = Robolectric.buildActivity(PhotoActivity.class, new Intent(Intent.ACTION_VIEW, picture)).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean photoShown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null;
    }

    /** Taps "got it" and answers the system's request, each permission denied. */
    private void gotItThenDeny(boolean rationaleStill) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        for (String permission : request.requestedPermissions) {
            // false here means the system would no longer show a rationale, which the code under
            // test answers with the settings guide; true gives a plain denial.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationaleStill);
        }
        // Every requested permission comes back denied, one result per name and in the same order.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    @Test
    public void grantedStorageShowsThePictureAtOnce() {
        start(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        assertTrue(photoShown());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rationaleThenRequestOfTheMissingOnesThenGrantShowsThePicture() {
        start(WRITE_EXTERNAL_STORAGE);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rationale.isShowing() && !photoShown());
        assertEquals(activity.getString(R.string.permission_required_title),
                shadowOf(rationale).getTitle().toString());
        assertNotNull(shadowOf(rationale).getView());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the missing READ_EXTERNAL_STORAGE is requested, with request code 1, since WRITE
        // was granted at start.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The grant is recorded before the result is delivered, so a check made on receipt sees
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(photoShown());
    }

    @Test
    public void deniedForGoodBringsTheSettingsGuide() {
        start();
        gotItThenDeny(false);
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(guide).getMessage().toString().contains(activity.getString(R.string.permission_name_storage)));
        guide.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(photoShown());

        // A fresh activity, so the guide's other button can be tried from the same starting state.
        start();
        gotItThenDeny(false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at this app's own details page through a package: Uri.
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void plainDenialFinishesWithoutTheGuide() {
        start();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        gotItThenDeny(true);
        assertTrue(activity.isFinishing());
        // The latest dialog is still the rationale, so no guide was shown after the plain denial.
        assertEquals(rationale, ShadowAlertDialog.getLatestAlertDialog());
    }
}
