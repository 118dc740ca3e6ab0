/*
 * Drives the watermark chooser panel and draws the chosen watermark into pictures. The constructor
 * gives each choice in LogoItems.ITEMS a click handler. The handler marks that choice selected,
 * saves its position as the preference index and notifies changeListener. Tapping the photo_logo
 * overlay shows the panel, and the close control or handleBack hides it; each change of visibility
 * is reported to menuListener. drawLogo is static and reads the same preference, so a picture gets
 * whichever logo was saved last, placed by fitLogoBounds.
 */
package app.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import app.ui.logo.LogoItems;

import com.colory.sweet.face.camera.R;

/**
 * The watermark panel: tapping the logo overlay opens it, picking a choice stores its index in
 * "pref_photo_logo_index" and tells changeListener.
 */
public class LogoMenu {
    /**
     * Receives the position in LogoItems.ITEMS of the logo just picked.
     */
    public interface OnLogoChangeListener {
        void onLogoChanged(int index);
    }

    /**
     * Receives true when the panel has just been shown and false when it has been hidden.
     */
    public interface OnMenuListener {
        void onMenuShown(boolean shown);
    }

    /** The panel's choices. */
    public static class Container {
        /**
         * The view group holding the choice views; findViewById searches its whole subtree.
         */
        private final ViewGroup _group;

        Container(ViewGroup group) {
            _group = group;
        }

        public View findItem(int id) {
            return _group.findViewById(id);
        }
    }

    // the logo drawn for each of LogoItems.ITEMS
    private static final int[] LOGOS = {R.drawable.logo_1, R.drawable.logo_2};

    public final Container container;
    /**
     * Both listeners may be null and are read only when an event happens, so they can be set after
     * construction.
     */
    public OnLogoChangeListener changeListener;
    public OnMenuListener menuListener;
    private final Activity _activity;
    private final View _menuView;

    public LogoMenu(Activity activity, View root) {
        _activity = activity;
        _menuView = root.findViewById(R.id.logo_menu);
        container = new Container((ViewGroup) _menuView.findViewById(R.id.logo_items));
        for (int i = 0; i < LogoItems.ITEMS.length; i++) {
            // The handler uses this copy of i, because a lambda can only capture effectively final
            // locals.
            final int index = i;
            container.findItem(LogoItems.ITEMS[i]).setOnClickListener(v -> {
                select(container, v);
                // apply writes to disk asynchronously, but the in-memory preferences change at
                // once, so a drawLogo that runs next already sees the new index.
                PreferenceManager.getDefaultSharedPreferences(_activity).edit()
                        .putInt("pref_photo_logo_index", index).apply();
                if (changeListener != null) {
                    changeListener.onLogoChanged(index);
                }
            });
        }
        // Tapping the overlay opens the panel, and show also tells menuListener.
        root.findViewById(R.id.photo_logo).setOnClickListener(v -> show(true));
        _menuView.findViewById(R.id.submenu_close_container).setOnClickListener(v -> handleBack());
    }

    /** Marks the item as the chosen one. */
    public void select(Container container, View item) {
        // Visits every choice and selects only the one that is item. So exactly one choice is
        // selected when item is a choice, and none otherwise.
        for (int id : LogoItems.ITEMS) {
            View v = container.findItem(id);
            v.setSelected(v == item);
        }
    }

    public View getMenuView() {
        return _menuView;
    }

    /** Closes the panel when it is open and says so. */
    public boolean handleBack() {
        // false when the panel is INVISIBLE or GONE, so the caller can handle back itself.
        if (_menuView.getVisibility() != View.VISIBLE) {
            return false;
        }
        show(false);
        return true;
    }

    private void show(boolean shown) {
        // GONE takes the hidden panel out of layout.
        _menuView.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (menuListener != null) {
            menuListener.onMenuShown(shown);
        }
    }

    /** Draws the chosen logo at the picture's bottom right. */
    public static void drawLogo(Context context, Bitmap pic) {
        // Defaults to 0, the first choice, until something is picked, and the index chooses the
        // drawable from LOGOS.
        int index = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_photo_logo_index", 0);
        Drawable logo = context.getResources().getDrawable(LOGOS[index]);
        logo.setBounds(fitLogoBounds(new Rect(0, 0, pic.getWidth(), pic.getHeight()),
                logo.getIntrinsicWidth(), logo.getIntrinsicHeight()));
        // A Canvas on pic draws into the bitmap itself, so pic must be mutable; Canvas throws
        // IllegalStateException for an immutable bitmap.
        logo.draw(new Canvas(pic));
    }

    /**
     * The logo's rect at the bottom right of bounds: a third of the shorter side wide, aspect
     * kept, a thirtieth of the shorter side from the right and bottom edges.
     */
    public static Rect fitLogoBounds(Rect bounds, int logoWidth, int logoHeight) {
        // Example: a 1200x900 picture with a 300x100 logo gives side 900, width 300, height
        // 300*100/300 = 100 and margin 30. The rect then runs from (870, 770) to (1170, 870).
        int side = Math.min(bounds.width(), bounds.height());
        int width = side / 3;
        // Integer arithmetic that multiplies before dividing to keep precision; logoWidth must not
        // be 0.
        int height = width * logoHeight / logoWidth;
        int margin = side / 30;
        return new Rect(bounds.right - margin - width, bounds.bottom - margin - height,
                bounds.right - margin, bounds.bottom - margin);
    }
}
