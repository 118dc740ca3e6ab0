/*
 * Binds a layout whose root is a RelativeLayout holding one RecyclerView. The views are collected
 * into an array, the RecyclerView goes to the parent binding, and the root view is tagged with
 * this binding. The layout has no variables or observed fields, so the dirty flag only records
 * whether a rebind is pending, and executeBindings just clears it.
 */
package app.databinding.sticker;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.colory.sweet.face.camera.R;

public class StickerFramePagerBinding extends FragmentStickerFrameBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RelativeLayout rootLayout;
    public long mDirtyFlags = -1;

    static {
        // Slot 1 of the bindings array is the RecyclerView; slot 0 is the root layout, so
        // mapBindings is asked for two slots.
        sViewsWithIds.put(R.id.rcv_fragment_sticker_frame_pager, 1);
    }

    public StickerFramePagerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root));
    }
    private StickerFramePagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag the binding library uses to find the root view while mapping, once the
        // view is in hand.
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // Starts dirty so the first pending rebind runs executeBindings and
                // hasPendingBindings reports true until then.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or invalidateAll until executeBindings resets the flag
            // to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields (localFieldCount 0).
        return false;
    }

    // Fills the bindings array before the super constructor receives the views
    private static Object[] mapBindings(DataBindingComponent bindingComponent, View root) {
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds);
        return bindings;
    }
}
