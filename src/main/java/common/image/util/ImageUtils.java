/*
 * Static picture helpers: a size-bounded decode of a content or file Uri, a MIME guess from the
 * path, a chooser for an external editor, and a grid split of a rectangle. decodeBitmap reads the
 * Uri twice, once for the size alone and once for the pixels, and the helpers share no state.
 */
package common.image.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public final class ImageUtils {
    private ImageUtils() {}

    /**
     * Decodes the picture of a content or file Uri, sampled down so that its longer side is at
     * most maxSize, and puts the full picture's size into bounds. null when it cannot decode.
     */
    public static Bitmap decodeBitmap(Uri uri, Context context, int maxSize, Rect bounds, boolean mutable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight; the stream it reads is used up, so the
        // second pass opens a new one.
        options.inJustDecodeBounds = true;
        try {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            bounds.set(0, 0, options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits: 4000x3000 with maxSize 1024
            // gives 4000, 2000, then 1000, so inSampleSize ends at 4.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inMutable = mutable;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** The MIME type that the Uri's file extension names, or null. */
    public static String getMimeType(Uri uri) {
        return URLConnection.guessContentTypeFromName(uri.getPath());
    }

    /** Lets the user pick an editor for the picture, with read and write grants. */
    public static void openEditor(Activity activity, Uri uri) {
        Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(uri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(edit, null));
    }

    /** rows x cols cells that tile the rect, row by row (the flag is not used). */
    public static Rect[] splitRect(Rect rect, int rows, int cols, boolean unused) {
        Rect[] cells = new Rect[rows * cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                // Edges come from integer division of the full width, so cells abut without gaps:
                // width 100 in 3 columns gives edges 0, 33, 66, 100, and the last cell ends
                // exactly at the right edge.
                cells[r * cols + c] = new Rect(rect.left + rect.width() * c / cols, rect.top + rect.height() * r / rows,
                        rect.left + rect.width() * (c + 1) / cols, rect.top + rect.height() * (r + 1) / rows);
            }
        }
        return cells;
    }
}
