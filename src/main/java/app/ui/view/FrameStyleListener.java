/*
 * Responds to any change of the frame style toggle by asking PhotoViewFragment to refresh its
 * preview; the new index is not passed on.
 */
package app.ui.view;

import com.colory.camera.main.ui.toggle.MultiToggleButton;

/** A new frame style redraws the picture. */
public class FrameStyleListener implements MultiToggleButton.OnSelectedChangeListener {
    private final PhotoViewFragment _fragment;

    public FrameStyleListener(PhotoViewFragment fragment) {
        _fragment = fragment;
    }

    @Override
    public void onSelectedChange(MultiToggleButton button, int index) {
        _fragment.refreshPreview();
    }
}
