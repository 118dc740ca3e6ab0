/*
 * Starts the app the way the launcher would and walks through whatever it asks for first: a
 * permission rationale, which is accepted with every requested permission granted, and a request
 * for a picture, which is answered with a JPEG drawn here. After that it lays out and draws the
 * window into a PNG file and prints the launcher class, the title and every visible text. Each
 * step is optional, so the same run works whether the app asks for permissions, a picture, both or
 * neither.
 */
package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The README's start command: starts the launcher activity that the manifest names, as the
 * launcher would; when it asks for a picture (ACTION_GET_CONTENT), answers with a JPEG made here,
 * as a user picking a picture would; draws its screen into target/screen.png and prints the texts
 * on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Runs AsyncTask work at once on the calling thread, so results are in place when the main
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity is found through the package manager rather than named here, so
        // the test follows the manifest.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names no launcher", launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        if (rationale != null && rationale.isShowing()) {
            // the user reads why, taps "got it" and grants the permissions in the system's dialog
            rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, and PackageManager.PERMISSION_GRANTED is 0, so every
            // entry reads as granted.
            int[] granted = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Asked for " + String.join(", ", request.requestedPermissions) + "; granted");
        }
        // Null when the activity started nothing for a result.
        ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
        if (ask != null) {
            assertEquals(Intent.ACTION_GET_CONTENT, ask.intent.getAction());
            // Delivers the picture the way a chooser would, as RESULT_OK with the file Uri as
            // data.
            shadow.receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(picture(context)));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Asked for a picture (" + ask.intent.getType() + "); picked one made here");
        }

        View root = activity.getWindow().getDecorView();
        // 1080x1920 pixels match the configured 360x640 dp screen at xxhdpi, where one dp is three
        // pixels: 360 * 3 = 1080 and 640 * 3 = 1920.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the file lands in the target folder under the working directory,
        // which must already exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + ", screen drawn into " + png.getAbsolutePath());
        System.out.println("Title: " + activity.getTitle());
        printTexts(root);
    }

    /** A 1200x900 JPEG: sky, sun and grass. */
    private static Uri picture(Context context) throws Exception {
        Bitmap b = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(120, 190, 250));
        Canvas canvas = new Canvas(b);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(60, 170, 60));
        // The lower third, rows 600 to 900, is painted green over the sky fill.
        canvas.drawRect(0, 600, 1200, 900, paint);
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(300, 250, 120, paint);
        File file = new File(context.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    private static void printTexts(View view) {
        // Buttons are TextViews too, so their labels print; hidden and empty views are skipped,
        // and the walk goes depth first in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
