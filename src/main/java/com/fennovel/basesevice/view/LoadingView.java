package com.fennovel.basesevice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.basesevice.R;

/**
 * Stands in for a list or page while it loads or has nothing to show: a progress indicator, or a
 * result (icon, text, second line, retry button). In {@link #MODE_OVERLAY} the progress is drawn over
 * the result shown last instead of replacing it.
 */
public class LoadingView extends FrameLayout {

    public static final int MODE_NORMAL = 100;
    public static final int MODE_OVERLAY = 101;

    private final View mProgress;
    private final View mResultLayout;
    private final ImageView mImgResult;
    private final TextView mTxtResult;
    private final TextView mTxtResultSub;
    private final Button mBtnRetry;
    private int mMode = MODE_NORMAL;
    private onNetworkRetryListener mRetryListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_loading, this, true);
        mProgress = findViewById(R.id.loading_progress);
        mResultLayout = findViewById(R.id.loading_result_layout);
        mImgResult = findViewById(R.id.loading_result_img);
        mTxtResult = findViewById(R.id.loading_result_txt);
        mTxtResultSub = findViewById(R.id.loading_result_sub);
        mBtnRetry = findViewById(R.id.loading_retry_btn);
    }

    public void setCurrentMode(int mode) {
        mMode = mode;
    }

    public void setNetworkRetryListener(onNetworkRetryListener listener) {
        mRetryListener = listener;
    }

    public void setBackColor(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }

    public void showProgressLoading() {
        setVisibility(VISIBLE);
        mProgress.setVisibility(VISIBLE);
        if (mMode != MODE_OVERLAY) mResultLayout.setVisibility(GONE);
    }

    /** Hides the progress indicator; a result already shown stays. */
    public void dismissDialog() {
        mProgress.setVisibility(GONE);
    }

    public void showNetworkError() {
        showResult(R.drawable.ico_no_network, getContext().getString(R.string.common_network_error1), null,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mRetryListener != null) mRetryListener.onNetworkRetryEvent();
                    }
                });
    }

    public void showErrorResultView(int iconRes, String text, boolean showRetry) {
        showResult(iconRes, text, null, !showRetry ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRetryListener != null) mRetryListener.onNetworkRetryEvent();
            }
        });
    }

    public void showNoResultData(String text, OnClickListener onRetry) {
        showResult(R.drawable.comm_new_norecord, text, null, onRetry);
    }

    /** Shows a result: the icon (0 for none), the text, a second line (null for none), and a retry button when onRetry is set. */
    public void showResult(int iconRes, CharSequence text, CharSequence sub, OnClickListener onRetry) {
        setVisibility(VISIBLE);
        mProgress.setVisibility(GONE);
        mResultLayout.setVisibility(VISIBLE);
        mImgResult.setVisibility(iconRes == 0 ? GONE : VISIBLE);
        if (iconRes != 0) mImgResult.setImageResource(iconRes);
        mTxtResult.setText(text);
        mTxtResultSub.setVisibility(sub == null ? GONE : VISIBLE);
        mTxtResultSub.setText(sub);
        mBtnRetry.setVisibility(onRetry == null ? GONE : VISIBLE);
        mBtnRetry.setOnClickListener(onRetry);
    }

    public interface onNetworkRetryListener {
        void onNetworkRetryEvent();
    }
}
