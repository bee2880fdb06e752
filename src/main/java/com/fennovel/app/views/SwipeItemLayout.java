/*
 * Opens the menu by scrolling the whole row left: scrollX runs from 0 (closed) up to mMenuWidth
 * (fully open). Measuring sets mMenuWidth. dragBy, settle and close move the scroll. The nested
 * touch listener decides which row is dragged or closed, and remembers the one left open.
 */
package com.fennovel.app.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is its content and whose other children are menu buttons laid out
 * to the right of it. The row is swiped by its list's OnSwipeItemTouchListener: a left swipe
 * reveals the menu (it stays open past half its width), a right swipe or a tap elsewhere closes it.
 */
public class SwipeItemLayout extends ViewGroup {
    /**
     * The sum of the visible menu children's widths, recomputed on every measure; it is the
     * largest scroll the row allows.
     */
    private int mMenuWidth;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMenuWidth = 0;
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (i == 0) {
                // The content child alone sets the row's size. Menu children are then measured at
                // exactly that height, with unconstrained width.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            } else {
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                mMenuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // The content fills the row's width, and each menu child starts where the previous
            // child ends, off screen until the row scrolls. A 360 px row with two 80 px menus puts
            // them at 360–440 and 440–520, and mMenuWidth is 160.
            int w = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + w, child.getMeasuredHeight());
            left += w;
        }
    }

    boolean isOpen() {
        return getScrollX() > 0;
    }

    void dragBy(float dx) {
        // dx is the finger's rightward move, so a leftward move opens the row. From scrollX 50, a
        // move of -30 gives 80; a move of +70 gives -20, clamped to 0.
        scrollTo((int) Math.max(0, Math.min(mMenuWidth, getScrollX() - dx)), 0);
    }

    void settle() {
        // Only more than half open snaps open: with a 160 px menu, 81 opens to 160 and 80 closes
        // to 0.
        smoothTo(getScrollX() > mMenuWidth / 2 ? mMenuWidth : 0);
    }

    void close() {
        smoothTo(0);
    }

    private void smoothTo(int x) {
        // Each call animates over 200 ms from the current scroll position.
        ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), x).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    /**
     * Added to a RecyclerView whose rows are SwipeItemLayouts: takes over horizontal drags on a
     * row, and closes an open row when another one is touched.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int mTouchSlop;
        /**
         * mTouched is the row under the current gesture's down event; mOpen is the row last left
         * open.
         */
        private SwipeItemLayout mTouched, mOpen;
        private float mDownX, mDownY, mLastX;
        private boolean mDragging;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = mLastX = e.getX();
                    mDownY = e.getY();
                    mDragging = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    mTouched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // Touching any other row, or the list outside rows, while one is open closes
                    // it and intercepts the gesture, so that touch does nothing else.
                    if (mOpen != null && mOpen != mTouched) {
                        mOpen.close();
                        mOpen = null;
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // A drag is claimed only after the horizontal distance from the down point
                    // passes the touch slop and exceeds the vertical distance, so vertical
                    // scrolling still reaches the list.
                    if (mTouched != null && Math.abs(e.getX() - mDownX) > mTouchSlop
                            && Math.abs(e.getX() - mDownX) > Math.abs(e.getY() - mDownY)) {
                        mDragging = true;
                        // The list's parent is asked not to intercept, so an enclosing scroller
                        // cannot take the drag over.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                    // A tap on the content of the open row closes it instead of clicking it.
                    if (mTouched != null && mTouched.isOpen()
                            && e.getX() < mTouched.getRight() - mTouched.getScrollX()) {
                        mTouched.close();
                        mOpen = null;
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (mTouched == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (mDragging) {
                        mTouched.dragBy(e.getX() - mLastX);
                    }
                    // Deltas are measured from the previous event, so the row follows the finger
                    // step by step.
                    mLastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                // A cancelled gesture settles the row just as a release does.
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging) {
                        // The same half-width test that settle uses, so mOpen matches where the
                        // row comes to rest.
                        boolean opens = mTouched.getScrollX() > mTouched.mMenuWidth / 2;
                        mTouched.settle();
                        mOpen = opens ? mTouched : null;
                    }
                    mDragging = false;
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
