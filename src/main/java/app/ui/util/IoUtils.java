/*
 * Closes a cursor only when it is not null, so callers can close in a finally block whether or not
 * the query gave a cursor.
 */
package app.ui.util;

import android.database.Cursor;

public final class IoUtils {
    private IoUtils() {}

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
