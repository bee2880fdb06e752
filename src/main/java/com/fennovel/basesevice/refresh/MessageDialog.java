/*
 * One dialog switches between a loading look and a result look by toggling which of its views are
 * visible. A main-thread handler posts the auto-dismiss runnable after a result, and every show
 * and dismiss first removes any pending one, so an old result timer never closes a later loading
 * state.
 */
package com.fennovel.basesevice.refresh;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.basesevice.R;

/**
 * The screens' one progress/result dialog: a spinner with a message while working; a success or
 * failure icon with a message, which closes itself after a moment.
 */
public class MessageDialog extends Dialog {

    /**
     * How long a result stays up before the auto-dismiss runs: 1.5 seconds.
     */
    private static final long RESULT_SHOW_MS = 1500;

    private final View mProgress;
    private final ImageView mImgResult;
    private final TextView mTxtMessage;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
     * posted it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAutoDismiss = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
        }
    };

    public MessageDialog(Context context) {
        super(context, R.style.alert_dialog_style);
        setContentView(R.layout.view_message_dialog);
        mProgress = findViewById(R.id.msg_progress);
        mImgResult = findViewById(R.id.msg_result_img);
        mTxtMessage = findViewById(R.id.msg_text);
    }

    public void showLoading() {
        showLoading(getContext().getString(R.string.common_loading));
    }

    public void showLoading(String message) {
        mHandler.removeCallbacks(mAutoDismiss);
        // Not cancellable while loading, so Back or an outside tap cannot close it mid-task;
        // showing a result turns cancelling back on.
        setCancelable(false);
        mProgress.setVisibility(View.VISIBLE);
        mImgResult.setVisibility(View.GONE);
        mTxtMessage.setText(message);
        show();
    }

    public void showSuccessMessage(String message) {
        showResult(R.drawable.ico_msg_success, message);
    }

    public void showFailMessage(String message) {
        showResult(R.drawable.ico_msg_fail, message);
    }

    private void showResult(int iconRes, String message) {
        mHandler.removeCallbacks(mAutoDismiss);
        setCancelable(true);
        mProgress.setVisibility(View.GONE);
        mImgResult.setVisibility(View.VISIBLE);
        mImgResult.setImageResource(iconRes);
        mTxtMessage.setText(message);
        show();
        mHandler.postDelayed(mAutoDismiss, RESULT_SHOW_MS);
    }

    public void dismissLoading() {
        mHandler.removeCallbacks(mAutoDismiss);
        // When the dialog is not showing, this only clears the timer.
        if (isShowing()) dismiss();
    }
}
