/*
 * Static helpers for converting dp to pixels and switching a view's visibility; clear uses GONE,
 * so the view also gives up its layout space.
 */
package app.base.util;

import android.content.res.Resources;
import android.view.View;

public final class ViewUtils {
    private ViewUtils() {}

    public static int dpToPx(int dp) {
        // Uses the system display density, rounded: 10 dp at density 2.75 gives 27.5, which rounds
        // to 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /** Hides the view. */
    public static void clear(View view) {
        view.setVisibility(View.GONE);
    }
}
