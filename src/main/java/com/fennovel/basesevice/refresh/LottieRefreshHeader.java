/*
 * A SmartRefresh header built in code as a centred horizontal row holding a spinner and a text
 * line. The refresh layout takes the row from getView and drives it through onStateChanged, which
 * shows the spinner only in the Refreshing state and picks the matching text.
 */
package com.fennovel.basesevice.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennovel.basesevice.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Header above a pulled-down page: a spinner turning while it refreshes and a line telling the state.
 */
public class LottieRefreshHeader extends LinearLayout implements RefreshHeader {

    private final ProgressBar mSpinner;
    private final TextView mText;

    public LottieRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Twelve dp in pixels, used both as vertical padding and, doubled, as the spinner's side:
        // 24 dp, or 48 px at density 2.0.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        mSpinner = new ProgressBar(context);
        // Hidden until the first Refreshing state, so an idle header shows only text.
        mSpinner.setVisibility(GONE);
        mText = new TextView(context);
        mText.setTextColor(getResources().getColor(R.color.common_text_2));
        mText.setText(R.string.header_pull_down);
        addView(mSpinner, new LayoutParams(pad * 2, pad * 2));
        addView(mText);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        mSpinner.setVisibility(newState == RefreshState.Refreshing ? VISIBLE : GONE);
        switch (newState) {
            case ReleaseToRefresh:
                mText.setText(R.string.header_release);
                break;
            case Refreshing:
                mText.setText(R.string.header_refreshing);
                break;
            // Any other state, such as None or PullDownToRefresh, shows the pull-down prompt.
            default:
                mText.setText(R.string.header_pull_down);
        }
    }
}
