/*
 * Cycles a button's label through the texts of its android:entries attribute, one step per click,
 * and reports each new position to at most one listener. The index and the label always change
 * together inside the click handler, so getSelectIndex matches the text shown.
 */
package com.colory.camera.main.ui.toggle;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that steps through the states of its android:entries (one word each) on every click,
 * back to the first after the last.
 */
public class MultiToggleButton extends Button {
    public interface OnSelectedChangeListener {
        void onSelectedChange(MultiToggleButton button, int index);
    }

    private final CharSequence[] _states;
    private int _selectIndex = 0;
    private OnSelectedChangeListener _listener;

    public MultiToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        _states = a.getTextArray(0);
        a.recycle();
        setText(_states[0]);
        setOnClickListener(v -> {
            // Wraps with modulo: with three entries, a click at index 2 gives (2 + 1) % 3 = 0.
            _selectIndex = (_selectIndex + 1) % _states.length;
            setText(_states[_selectIndex]);
            if (_listener != null) {
                _listener.onSelectedChange(this, _selectIndex);
            }
        });
    }

    public int getSelectIndex() {
        return _selectIndex;
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        _listener = listener;
    }
}
