/*
 * Makes room for, and paints, a horizontal strip under list rows. getItemOffsets reserves
 * mDividerSize pixels below every row but the adapter's last item. onDraw paints the drawable into
 * that gap across the list's width inside its padding. Both do nothing until setDrawableId has
 * supplied a drawable.
 */
package com.fennovel.basesevice.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between the rows of a vertical list: a drawable of the set height under every row but the
 * last.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final Context mContext;
    private Drawable mDivider;
    /**
     * Height of the strip in pixels, used both for the reserved gap and for the drawn bounds, so
     * the two line up.
     */
    private int mDividerSize = 1;

    public RecyclerViewDivider(Context context) {
        mContext = context;
    }

    public void setDrawableId(int drawableId) {
        mDivider = mContext.getResources().getDrawable(drawableId);
    }

    public void setDividerSize(int size) {
        mDividerSize = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, mDivider == null || last ? 0 : mDividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) return;
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The loop stops before the last child view currently laid out.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // The top is the child's bottom edge plus its bottom margin, so the strip starts in
            // the gap that getItemOffsets reserved.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            mDivider.setBounds(left, top, right, top + mDividerSize);
            mDivider.draw(c);
        }
    }
}
