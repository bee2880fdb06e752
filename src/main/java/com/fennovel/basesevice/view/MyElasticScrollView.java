/*
 * Scroll view that, once a drag reaches either end, shifts its first child by translationY at half
 * the finger's movement instead of scrolling. When the finger lifts or the gesture is cancelled,
 * that offset animates back to 0 over 200 ms. mLastY holds the previous touch y, or -1 between
 * gestures. Each scroll position change is also forwarded to an optional listener with the new top
 * offset.
 */
package com.fennovel.basesevice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scroll view whose content stretches past its ends while dragged there and springs back on release;
 * tells a listener each new scroll position.
 */
public class MyElasticScrollView extends ScrollView {

    private OnMyScrollChangedListener mListener;
    /**
     * A value of -1 means the current gesture has no previous point yet, so a move event does not
     * stretch.
     */
    private float mLastY = -1;

    public MyElasticScrollView(Context context) {
        super(context);
    }

    public MyElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMyScrollChangedListener(OnMyScrollChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) mListener.onScrollChanged(this, t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (mLastY >= 0) {
                        float dy = ev.getY() - mLastY;
                        // A downward drag (dy > 0) checks whether the view can still scroll up,
                        // and an upward drag checks downward; atEnd is true when the content
                        // cannot scroll further in the pull direction.
                        boolean atEnd = dy > 0 ? !canScrollVertically(-1) : !canScrollVertically(1);
                        if (atEnd || content.getTranslationY() != 0) {
                            // The stretch follows half the finger's movement, e.g. a 40 px drag
                            // moves the content 20 px.
                            float next = content.getTranslationY() + dy / 2;
                            // If this step would cross zero, the offset stops at 0 instead of
                            // flipping to the opposite end.
                            if (content.getTranslationY() * next < 0) next = 0;
                            content.setTranslationY(next);
                            mLastY = ev.getY();
                            // Consuming the move keeps ScrollView from also scrolling while the
                            // content is stretched.
                            return true;
                        }
                    }
                    mLastY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mLastY = -1;
                    if (content.getTranslationY() != 0) content.animate().translationY(0).setDuration(200).start();
                    break;
                default:
                    // Down and other events record y, so the first move has a reference point.
                    mLastY = ev.getY();
            }
        }
        return super.onTouchEvent(ev);
    }

    public interface OnMyScrollChangedListener {
        void onScrollChanged(MyElasticScrollView view, int y);
    }
}
