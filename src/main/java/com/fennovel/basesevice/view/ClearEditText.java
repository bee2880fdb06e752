/*
 * Edit text that puts a 16 dp clear icon in its right compound-drawable slot while it has focus
 * and non-empty text. That visibility is recomputed on every text change and every focus change. A
 * touch released over the icon's horizontal span empties the text and notifies the clear listener
 * instead of passing the event on. Focus changes are also forwarded to an optional focus listener.
 * The touch check reads whether the right slot is filled, so that slot is the shared state.
 */
package com.fennovel.basesevice.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennovel.basesevice.R;

/**
 * Edit text with a clear button at its right end, shown only while it has focus and text; tapping the
 * button empties it and tells the clear listener.
 */
public class ClearEditText extends AppCompatEditText {

    private final Drawable mClearDrawable;
    private OnClearListener mOnClearListener;
    private OnFocusChange mOnFocusChange;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing the editTextStyle attribute keeps the platform's edit-text look, which a default
        // style of 0 would drop.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = getResources().getDrawable(R.drawable.icon_search_clear);
        // 16 dp in pixels, e.g. 32 px at density 2.0. setCompoundDrawables draws with the
        // drawable's own bounds, so the bounds must be set here.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        mClearDrawable.setBounds(0, 0, size, size);
        // At construction the view has no focus, so this leaves the right slot empty.
        updateClearButton();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public boolean isClearButtonShown() {
        return getCompoundDrawables()[2] != null;
    }

    private void updateClearButton() {
        Drawable[] d = getCompoundDrawables();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        // The left, top and bottom drawables are passed back unchanged, so only the right slot
        // changes.
        setCompoundDrawables(d[0], d[1], show ? mClearDrawable : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // mClearDrawable is null only while the constructor chain has not yet assigned it; this
        // guard skips a focus callback that arrives that early.
        if (mClearDrawable == null) return;
        updateClearButton();
        if (mOnFocusChange != null) mOnFocusChange.onFocusChanged(this, focused);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && isClearButtonShown()
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            setText("");
            if (mOnClearListener != null) mOnClearListener.onClear();
            // Returning true stops the release from reaching the superclass.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnClearListener(OnClearListener listener) {
        mOnClearListener = listener;
    }

    public void setOnFocusChange(OnFocusChange listener) {
        mOnFocusChange = listener;
    }

    public interface OnClearListener {
        void onClear();
    }

    public interface OnFocusChange {
        void onFocusChanged(View view, boolean hasFocus);
    }
}
