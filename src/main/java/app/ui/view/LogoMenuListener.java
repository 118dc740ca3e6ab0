/*
 * Mirrors the logo panel's visibility onto the fragment's logo overlay. An open panel hides the
 * overlay, and a closed one shows it again.
 */
package app.ui.view;

import android.view.View;

import app.ui.menu.LogoMenu;

/** While the logo panel is open the logo overlay is hidden, so it is not tapped again. */
public class LogoMenuListener implements LogoMenu.OnMenuListener {
    private final PhotoViewFragment _fragment;

    public LogoMenuListener(PhotoViewFragment fragment) {
        _fragment = fragment;
    }

    @Override
    public void onMenuShown(boolean shown) {
        // INVISIBLE instead of GONE keeps the overlay's layout space, so the views around it do
        // not move.
        _fragment._logoView.setVisibility(shown ? View.INVISIBLE : View.VISIBLE);
    }
}
