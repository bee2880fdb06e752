/*
 * Turns the vertical scroll offset of the health page into a title state from 0 to 4 and reports
 * it. After layout, a global-layout listener measures six child views and sums their heights into
 * three cumulative thresholds. onScrollChanged places y into a band past mMarginTop.
 * handleScrollChanged then forwards every y, but forwards the state only when it changes. Until
 * layout runs, all thresholds are 0, so any y above mMarginTop maps to state 4.
 */
package com.fennovel.app.listener;

import android.view.View;
import android.view.ViewTreeObserver;

import com.fennovel.app.R;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.view.MyElasticScrollView;

/**
 * 健康页面滑动回调
 */

public class HealthScrollListener implements MyElasticScrollView.OnMyScrollChangedListener {
    // 当前头做的状态
    private int mTitleState = 0;
    /**
     * Cumulative offsets measured from mMarginTop. Each one includes the previous, so 1 ≤ 2 ≤ 3
     * holds for non-negative heights.
     */
    private int mScrollHeight1;
    private int mScrollHeight2;
    private int mScrollHeight3;
    private OnTitleStateChangedListener mTitleStateListener;
    private int mMarginTop;

    public HealthScrollListener(int mMarginTop, View view, OnTitleStateChangedListener mTitleStateListener) {
        this.mMarginTop = mMarginTop;
        this.mTitleStateListener = mTitleStateListener;
        // Measurement is asynchronous, so the thresholds stay 0 until the first layout pass.
        getViewHeight(view);
    }

    /**
     * Each call registers another layout listener on the given view.
     */
    public void measureViewHeight(View view) {
        getViewHeight(view);
    }

    /**
     * For example, with mMarginTop 100 and mScrollHeight1 300, y = 250 falls in (100, 400] and
     * gives state 1.
     */
    @Override
    public void onScrollChanged(MyElasticScrollView ev, int y) {
        // 滑动是否可以显示
        if(y <= mMarginTop){
            handleScrollChanged(0, y);
        } else if(y > mMarginTop && y <= mMarginTop + mScrollHeight1){
            handleScrollChanged(1, y);
        } else if (y > mMarginTop + mScrollHeight1 && y <= mMarginTop + mScrollHeight2) {
            handleScrollChanged(2, y);
        } else if (y > mMarginTop + mScrollHeight2 && y <=  mMarginTop + mScrollHeight3) {
            handleScrollChanged(3, y);
        } else if (y > mMarginTop + mScrollHeight3) {
            handleScrollChanged(4, y);
        }
    }

    /**
     * Scroll position is reported on every call. Because mTitleState starts at 0, an initial
     * state-0 scroll sends no state callback.
     */
    private void handleScrollChanged(int state, int y) {
        if(mTitleStateListener != null){
            mTitleStateListener.onScrollYChanged(y);
        }
        // 不是当前状态，则回调
        if (mTitleState != state) {
            mTitleState = state;
            if(mTitleStateListener != null){
                mTitleStateListener.onTitleStateChanged(mTitleState);
            }
        }
    }

    private void getViewHeight(View view) {
        final View headingholder1  = view.findViewById(R.id.item_holder_1);
        final View headingholder2  = view.findViewById(R.id.item_yaks_step);
        final View temp_layout  = view.findViewById(R.id.temp_layout);
        final View title2  = view.findViewById(R.id.item_title_2);
        final View title3  = view.findViewById(R.id.item_title_3);
        final View title4  = view.findViewById(R.id.item_temp_title);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int h1  = headingholder1.getHeight();
                int h2  = headingholder2.getHeight();
                int h3  = temp_layout.getHeight();
                int h4  = title2.getHeight();
                int h5  = title3.getHeight();
                int h6  = title4.getHeight();
                // For example, h1 = 200 and h4 = 40 give 240. With h2 = 300 and h6 = 40, threshold
                // 2 is 580.
                mScrollHeight1 = h1 + h4;
                mScrollHeight2 = mScrollHeight1 + h2 + h6;
                mScrollHeight3 = mScrollHeight2 + h3 + h5;
                LogUtil.e("getViewHeight", "d1=" + mScrollHeight1 +";d2=" + mScrollHeight2);
                // The listener stays attached until thresholds 1 and 2 are both positive;
                // threshold 3 is not checked.
                if(mScrollHeight1 > 0 && mScrollHeight2 > 0){
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

    }

    public interface OnTitleStateChangedListener{
        void onScrollYChanged(int scrollY);

        void onTitleStateChanged(int state);
    }
}
