/*
 * Draws a vertical column of text items around a current index and turns drags and flings into
 * index changes. Touches go through a GestureDetector: drags call doScroll directly, flings drive
 * a Scroller whose steps mFlingStep replays, and the lift or the end of a fling calls justify to
 * snap to an item. Item views live in an off-screen LinearLayout that rebuild refills around the
 * current item. onDraw translates that layout by the leftover pixel offset, so the current item
 * sits in the middle band between two lines. Scrolling listeners hear start and finish once per
 * gesture.
 */
package com.fennovel.basesevice.view.wheelview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.fennovel.basesevice.view.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: drag or fling it and it settles on the item nearest the middle, which
 * becomes the current item. Cyclic wheels wrap around. Changing listeners hear every change made by
 * moving the wheel, and changes made by setCurrentItem only after setNotifyNow(true).
 */
public class WheelView extends View {

    private AbstractWheelTextAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    private boolean mCyclic;
    private boolean mNotifyNow;
    /**
     * Cached height of a real item in pixels; 0 means not yet known. It is reset when the adapter
     * changes.
     */
    private int mItemHeight;
    /**
     * Pixels the items are shifted from their resting place, positive downward, kept within one
     * item height either way.
     */
    private int mScrollingOffset;
    private boolean mScrolling;
    /**
     * Scroller y at the previous fling step, so each step moves by the difference.
     */
    private int mLastFlingY;
    private final LinearLayout mItemsLayout;
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    private final Runnable mFlingStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                int y = mScroller.getCurrY();
                // Scroller y grows with the negated fling velocity, so last minus current turns it
                // back into a downward-positive delta; e.g. last 0 and now -30 give a 30 px move
                // down.
                doScroll(mLastFlingY - y);
                mLastFlingY = y;
                post(this);
            } else {
                // The fling is over; this settles on an item and reports scrolling finished.
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling so its steps do not fight the finger.
                mScroller.forceFinished(true);
                removeCallbacks(mFlingStep);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is old minus new y, so its negation is the finger's downward movement.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                mLastFlingY = 0;
                // Starts at 0 with y limits of plus and minus Integer.MAX_VALUE, so the scroller
                // itself never clamps; the ends of a non-cyclic wheel are enforced in doScroll.
                mScroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                post(mFlingStep);
                return true;
            }
        });
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        mAdapter = adapter;
        // Forces itemHeight to measure the new adapter's items.
        mItemHeight = 0;
        rebuild();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return mAdapter;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        rebuild();
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        rebuild();
    }

    /** Whether setCurrentItem tells the changing listeners. */
    public void setNotifyNow(boolean notifyNow) {
        mNotifyNow = notifyNow;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, mNotifyNow);
    }

    /**
     * Example: count 10 and index -1 on a cyclic wheel wrap to 9; on a non-cyclic wheel the call
     * is ignored, as it is with no items. The offset is cleared and the views are rebuilt around
     * the new index.
     */
    private void setCurrentItem(int index, boolean notify) {
        int count = itemsCount();
        if (count == 0) return;
        if (index < 0 || index >= count) {
            if (!mCyclic) return;
            index = ((index % count) + count) % count;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        mScrollingOffset = 0;
        if (mAdapter != null) mAdapter.setCurrentIndex(index);
        rebuild();
        if (notify && old != index) {
            for (OnWheelChangedListener l : mChangingListeners) l.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int itemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener l : mScrollingListeners) l.onScrollingStarted(this);
        }
    }

    /** Moves the wheel by delta pixels (down is positive), passing items as the offset crosses them. */
    private void doScroll(int delta) {
        int h = itemHeight();
        mScrollingOffset += delta;
        // Integer division truncates toward zero, so a full item height must be crossed; e.g. h 40
        // and offset 50 give 1 step (target current-1) with 10 px left, and offset -50 gives
        // target current+1 with -10 left.
        int steps = mScrollingOffset / h;
        int target = mCurrentItem - steps;
        int count = itemsCount();
        if (!mCyclic) {
            // At the ends of a non-cyclic wheel the move stops on the first or last item and the
            // surplus stays in the offset, clamped below; e.g. at item 0 with offset 50 the target
            // stays 0 and the offset becomes 40.
            if (target < 0) {
                steps = mCurrentItem;
                target = 0;
            } else if (target >= count) {
                steps = mCurrentItem - count + 1;
                target = count - 1;
            }
        }
        // Computed before setCurrentItem, which zeroes mScrollingOffset, and written back after
        // it.
        int offset = mScrollingOffset - steps * h;
        if (target != mCurrentItem) setCurrentItem(target, true);
        mScrollingOffset = Math.max(-h, Math.min(h, offset));
        invalidate();
    }

    /** Settles on the item nearest the middle and ends the scroll. */
    private void justify() {
        int h = itemHeight();
        // Past half an item the wheel moves one step, and a negative offset (items pushed up) goes
        // to the next item; e.g. h 40 and offset -25 select current+1, while -15 snaps back.
        if (Math.abs(mScrollingOffset) > h / 2) {
            setCurrentItem(mCurrentItem + (mScrollingOffset < 0 ? 1 : -1), true);
        }
        mScrollingOffset = 0;
        invalidate();
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener l : mScrollingListeners) l.onScrollingFinished(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mAdapter == null) return true;
        // The detector reports a lift that starts a fling as handled, and mFlingStep justifies
        // when that fling ends; otherwise a lift with no fling running settles here.
        if (!mGestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP
                && mScroller.isFinished()) {
            justify();
        }
        return true;
    }

    /** Re-makes the item views around the current item (visibleItems/2 + 1 each side). */
    private void rebuild() {
        List<View> cached = new ArrayList<>();
        for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
            View child = mItemsLayout.getChildAt(i);
            // Old item views are kept for reuse; plain View instances are the blank fillers and
            // are not given to the adapter.
            if (child.getClass() != View.class) cached.add(child); // not the blanks past the ends
        }
        mItemsLayout.removeAllViews();
        int count = itemsCount();
        if (count == 0) {
            invalidate();
            return;
        }
        // Builds visibleItems/2 + 1 views on each side plus the current one; e.g. 5 visible give 7
        // children with the current item at child 3, so partly shown rows exist above and below
        // while scrolling.
        int half = mVisibleItems / 2 + 1;
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            int index = i;
            // Cyclic wheels wrap the index; non-cyclic ones leave out-of-range indices, which get
            // a blank of one item height.
            if (mCyclic) index = ((i % count) + count) % count;
            View view = index >= 0 && index < count
                    ? mAdapter.getItem(index, cached.isEmpty() ? null : cached.remove(0), mItemsLayout) : null;
            if (view == null) {
                view = new View(getContext());
                view.setMinimumHeight(itemHeight());
            }
            mItemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // The layout is never attached, so it is measured and laid out by hand at the wheel's
        // width and an unbounded height.
        measureItems(getWidth());
        requestLayout();
        invalidate();
    }

    private void measureItems(int width) {
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemsLayout.layout(0, 0, mItemsLayout.getMeasuredWidth(), mItemsLayout.getMeasuredHeight());
    }

    private int itemHeight() {
        if (mItemHeight == 0) {
            for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
                View child = mItemsLayout.getChildAt(i);
                // Blanks are skipped so that the height comes from a real item.
                if (child.getClass() != View.class && child.getMeasuredHeight() > 0) {
                    mItemHeight = child.getMeasuredHeight();
                    break;
                }
            }
            if (mItemHeight == 0) {
                // Fallback of 40 dp while no item is measured; it is not cached, so a later call
                // can still pick up the real height.
                return (int) (40 * getResources().getDisplayMetrics().density);
            }
        }
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        measureItems(width);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : itemHeight() * mVisibleItems;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        measureItems(w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItemsLayout.getChildCount() == 0) return;
        int h = itemHeight();
        int half = mVisibleItems / 2 + 1;
        // Places child half, the current item, in the centre: e.g. height 200, h 40 and half 3
        // give top -40, so that child spans 80..120 around the middle at 100; the scroll offset
        // shifts the whole column.
        int top = getHeight() / 2 - h / 2 - half * h + mScrollingOffset;
        canvas.save();
        canvas.translate(0, top);
        mItemsLayout.draw(canvas);
        canvas.restore();
        // The two lines bound the middle band that holds the current item.
        canvas.drawLine(0, getHeight() / 2 - h / 2, getWidth(), getHeight() / 2 - h / 2, linePaint());
        canvas.drawLine(0, getHeight() / 2 + h / 2, getWidth(), getHeight() / 2 + h / 2, linePaint());
    }

    private android.graphics.Paint mLinePaint;

    private android.graphics.Paint linePaint() {
        if (mLinePaint == null) {
            mLinePaint = new android.graphics.Paint();
            mLinePaint.setColor(0xFFE5E5E5);
        }
        return mLinePaint;
    }
}
