/*
 * Sends the filter button to the editor button by performing a click on it, so both buttons share
 * the editor button's handler and behaviour.
 */
package app.ui.view;

import android.view.View;

import com.colory.sweet.face.camera.R;

/** The filter button opens the picture in the editor, as the editor button does. */
public class FilterClickListener implements View.OnClickListener {
    private final PhotoViewFragment _fragment;

    public FilterClickListener(PhotoViewFragment fragment) {
        _fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // performClick runs the OnClickListener currently set on that button.
        _fragment._rootView.findViewById(R.id.imv_cam_shutter_editor).performClick();
    }
}
