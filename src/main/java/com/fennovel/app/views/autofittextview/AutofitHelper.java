package com.fennovel.app.views.autofittextview;

import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Shrinks a TextView's text size, down to MIN_SIZE_SP, until its text fits on one line in the
 * view's width; it refits when the text or the width changes.
 */
public class AutofitHelper {
    private static final float MIN_SIZE_SP = 8;

    private final TextView mTextView;
    private final float mMaxSize;
    private final Paint mPaint = new Paint();

    public static AutofitHelper create(TextView view) {
        return new AutofitHelper(view);
    }

    private AutofitHelper(TextView view) {
        mTextView = view;
        mMaxSize = view.getTextSize();
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refit();
            }
        });
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (r - l != or - ol) {
                    refit();
                }
            }
        });
        refit();
    }

    private void refit() {
        int width = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
        if (width <= 0) {
            return;
        }
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_SIZE_SP,
                mTextView.getResources().getDisplayMetrics());
        String text = mTextView.getText().toString();
        float size = mMaxSize;
        mPaint.set(mTextView.getPaint());
        mPaint.setTextSize(size);
        while (size > min && mPaint.measureText(text) > width) {
            size -= 1;
            mPaint.setTextSize(size);
        }
        if (size != mTextView.getTextSize()) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
