/*
 * Watches a view group for added children and turns on adjustViewBounds for any ImageView, so that
 * view resizes to its drawable's aspect ratio; removals are ignored.
 */
package app.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** An image that the ad puts into the fragment's MediaView keeps its aspect ratio. */
public class MediaViewHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final NativeAdFragment fragment;

    public MediaViewHierarchyListener(NativeAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Only direct children trigger this listener, so images nested inside an added group are
        // not adjusted.
        if (child instanceof ImageView) {
            ((ImageView) child).setAdjustViewBounds(true);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
