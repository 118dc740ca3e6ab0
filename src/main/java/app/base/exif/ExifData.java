/*
 * Wraps an ExifInterface for one file. read must succeed before getTagInt, which maps the numeric
 * tag id to the platform's tag name and parses the stored string as an integer.
 */
package app.base.exif;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * EXIF tags of a picture file, read through android.media.ExifInterface.
 */
public class ExifData {
    public static final int TAG_ORIENTATION = 0x0112;
    private ExifInterface _exif;

    public void read(String path) throws IOException {
        _exif = new ExifInterface(path);
    }

    /** The tag's value, null when the picture does not have it. */
    public Integer getTagInt(int tag) {
        String value = _exif.getAttribute(tag == TAG_ORIENTATION ? ExifInterface.TAG_ORIENTATION : "");
        // Integer.valueOf throws NumberFormatException when the stored text is not a decimal
        // integer.
        return value == null ? null : Integer.valueOf(value);
    }
}
