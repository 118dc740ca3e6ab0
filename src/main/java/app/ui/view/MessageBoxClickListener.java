/*
 * On any click, hides the photo fragment's _container with GONE, so it also gives up its layout
 * space; nothing in this file shows it again.
 */
package app.ui.view;

import android.view.View;

import app.base.util.ViewUtils;

/** A click on the hint box hides it. */
public class MessageBoxClickListener implements View.OnClickListener {
    private final PhotoViewFragment _fragment;

    public MessageBoxClickListener(PhotoViewFragment fragment) {
        _fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.clear(_fragment._container);
    }
}
