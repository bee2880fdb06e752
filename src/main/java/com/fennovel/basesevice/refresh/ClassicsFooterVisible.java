/*
 * A SmartRefresh footer that is itself the TextView: the refresh layout places whatever getView
 * returns and calls onStateChanged on each state change, and the footer swaps its one line of text
 * to match the new state.
 */
package com.fennovel.basesevice.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fennovel.basesevice.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Footer under a list: one line telling the state of loading more, kept saying "no more data" once
 * the last page is in.
 */
public class ClassicsFooterVisible extends TextView implements RefreshFooter {

    public ClassicsFooterVisible(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Sixteen density-independent pixels as whole pixels, used top and bottom; at density 2.0
        // that is 32 px, and the cast drops any fraction.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setTextColor(getResources().getColor(R.color.common_text_2));
        setText(R.string.footer_pull_up);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case ReleaseToLoad:
                setText(R.string.footer_release);
                break;
            case Loading:
                setText(R.string.footer_loading);
                break;
            case NoMoreData:
                setText(R.string.footer_nothing);
                break;
            // Every other state, such as None or PullUpToLoad, shows the pull-up prompt.
            default:
                setText(R.string.footer_pull_up);
        }
    }
}
