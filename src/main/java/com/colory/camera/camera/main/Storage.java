/*
 * Writes bitmaps as JPEG files, named by timestamp, into the Pictures folder of external storage.
 * It asks the media scanner to index each new file and returns a FileProvider content Uri for it.
 * Deletion goes through a ContentResolver with such a Uri.
 */
package com.colory.camera.camera.main;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures in the gallery: JPEG files in the shared Pictures folder, handed out as content Uris
 * of the app's FileProvider (readable and deletable through them).
 */
public final class Storage {
    private Storage() {}

    /** Writes the bitmap as a JPEG into the gallery; its Uri, or null when it failed. */
    public static Uri saveJpeg(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // mkdirs returns false when the folder already exists, so its result is not checked. A
        // real failure shows up when the stream is opened, as an IOException that yields null.
        dir.mkdirs();
        // try-with-resources closes the stream on every path, including the early return.
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 95 out of 100. compress returns false when encoding fails, and that yields
            // null.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        // Scanning runs asynchronously with no callback, so the file can appear in the media store
        // a little after this returns.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
        // The authority must match the app's declared FileProvider, named package name plus
        // .fileprovider, and its paths must cover this folder, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** true only when the picture was really deleted. */
    public static boolean deleteImageWithResult(ContentResolver resolver, Uri uri) {
        // delete returns the number of rows removed, so any positive count counts as success.
        return resolver.delete(uri, null, null) > 0;
    }
}
