/*
 * Shows a hint message box above an anchor view inside PhotoViewFragment's root, then schedules
 * the owner's hide runnable to run five seconds later. The box is inflated and stored on the owner
 * on the first run and reused after that. Nothing happens when the anchor is null.
 */
package app.ui.view;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.util.ViewUtils;

import com.colory.sweet.face.camera.R;

public final class WatermarkHint implements Runnable {
    public final View anchor;
    public final PhotoViewFragment owner;

    @Override
    public final void run() {
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            if (owner._container == null) {
                // With attachToRoot true, inflate returns the root, so findViewById is needed to
                // reach the new container.
                owner._container = owner._activity.getLayoutInflater().inflate(R.layout.layout_message_box, (ViewGroup) owner._rootView, true).findViewById(R.id.message_box_container);
                owner._container.setOnClickListener(new MessageBoxClickListener(owner));
            }
            Handler handler = owner._hintHandler;
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) owner._container.getLayoutParams();
            // place the message box just above the middle of the anchor view
            marginLayoutParams.bottomMargin = (owner._rootView.getHeight() - location[1]) + (anchor.getHeight() / 2);
            // For example, with root height 1000, anchor top 700 and anchor height 100, the margin
            // is 300+50=350, which puts the box bottom at y 650, the anchor's middle, assuming the
            // root starts at the window top.
            owner._container.setLayoutParams(marginLayoutParams);
            TextView textView = owner._container.findViewById(R.id.message_box_text);
            if (textView != null) {
                textView.setText(R.string.switch_watermark);
            }
            ViewUtils.show(owner._container);
            // Any pending hide is cancelled first, so each run restarts the full five seconds
            // instead of hiding early.
            handler.removeCallbacks(owner.hideHintRunnable);
            handler.postDelayed(owner.hideHintRunnable, 5000L);
        }
    }

    public WatermarkHint(PhotoViewFragment photoViewFragment, View view) {
        this.owner = photoViewFragment;
        this.anchor = view;
    }
}
