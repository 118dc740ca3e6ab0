/*
 * Abstract data-binding base for a layout that holds one RecyclerView. A concrete subclass finds
 * the views and passes the RecyclerView to this constructor, which stores it in a final public
 * field for callers to read directly.
 */
package app.databinding.sticker;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** Binding base of layout fragment_sticker_frame. */
public abstract class FragmentStickerFrameBinding extends ViewDataBinding {
    public final RecyclerView rcvFragmentStickerFramePager;

    protected FragmentStickerFrameBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, RecyclerView rcvFragmentStickerFramePager) {
        // The base class receives the binding component, the root view and the count of observed
        // local fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.rcvFragmentStickerFramePager = rcvFragmentStickerFramePager;
    }
}
