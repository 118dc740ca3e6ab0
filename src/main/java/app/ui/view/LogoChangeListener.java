/*
 * Relays LogoMenu's logo change to PhotoViewFragment as a preview refresh. The index is not passed
 * on, because LogoMenu has already saved it to preferences before notifying.
 */
package app.ui.view;

import app.ui.menu.LogoMenu;

/** Another logo redraws the picture. */
public class LogoChangeListener implements LogoMenu.OnLogoChangeListener {
    private final PhotoViewFragment _fragment;

    public LogoChangeListener(PhotoViewFragment fragment) {
        _fragment = fragment;
    }

    @Override
    public void onLogoChanged(int index) {
        _fragment.refreshPreview();
    }
}
