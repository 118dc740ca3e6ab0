/*
 * Controls the share panel. Each entry of items gets a click handler that keeps the panel open and
 * passes the entry's view id to listener. handleBack or the close control hides the panel.
 * Listeners compare the id they receive with items to choose an action.
 */
package app.ui.menu;

import android.app.Activity;
import android.view.View;

import com.colory.sweet.face.camera.R;

/**
 * The share panel of the photo screen. items[0] shares the picture to another app, items[1] opens
 * the hashtag editor.
 */
public class ShareMenu {
    public interface OnItemSelectedListener {
        void onItemSelected(int item);
    }

    /**
     * Public so that listeners can compare the id they get with items[0] and items[1];
     * ShareMenuListener depends on this order.
     */
    public final int[] items = {R.id.share_other_app, R.id.share_hashtag};
    public OnItemSelectedListener listener;
    private final View _menuView;

    public ShareMenu(Activity activity, View root) {
        _menuView = root.findViewById(R.id.share_menu);
        for (final int item : items) {
            // The clicked entry's view id, not its position, is passed on, and user clicks always
            // use notify true.
            _menuView.findViewById(item).setOnClickListener(v -> selectItem(v, item, true));
        }
        _menuView.findViewById(R.id.submenu_close_container).setOnClickListener(v -> handleBack());
    }

    /** view: the clicked view or null; notify: tell the listener. */
    public void selectItem(View view, int item, boolean notify) {
        // The panel opens, so its other items are at hand after sharing.
        _menuView.setVisibility(View.VISIBLE);
        // With notify false, or with no listener set, the call only shows the panel and runs no
        // action.
        if (notify && listener != null) {
            listener.onItemSelected(item);
        }
    }

    public View getMenuView() {
        return _menuView;
    }

    /** Closes the panel when it is open and says so. */
    public boolean handleBack() {
        // Same pattern as LogoMenu.handleBack, but hiding here notifies nobody.
        if (_menuView.getVisibility() != View.VISIBLE) {
            return false;
        }
        _menuView.setVisibility(View.GONE);
        return true;
    }
}
