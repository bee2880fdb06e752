/*
 * Turns a TextView into a resend button with a countdown. Each tick makes it unclickable, shows
 * the seconds left and greys it out; onFinish makes it clickable again and restores its text and
 * colors. The caller runs it with CountDownTimer's start().
 */
package com.fennovel.basesevice.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.widget.TextView;

import com.fennovel.basesevice.R;

public class CountDownTimerUtils extends CountDownTimer {
    private Context mContext;
    private TextView mTextView;
    /**
     * When true, ticks and finish change only the text and its color, never the background
     * drawable.
     */
    private boolean isNewVersion = false;

    public CountDownTimerUtils(Context mContext, TextView mTextView) {
        // Sixty seconds in total, with one tick per second.
        super(60000, 1000);
        this.mContext = mContext;
        this.mTextView = mTextView;
    }

    public CountDownTimerUtils(Context mContext, TextView mTextView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mContext = mContext;
        this.mTextView = mTextView;
    }

    public CountDownTimerUtils(Context mContext, TextView mTextView, boolean isNewVersion) {
        super(60000, 1000);
        this.isNewVersion = isNewVersion;
        this.mContext = mContext;
        this.mTextView = mTextView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); //设置不可点击
        // Integer division shows whole seconds left, so 59400 ms reads as 59.
        mTextView.setText(mContext.getString(R.string.resend_code_str, millisUntilFinished / 1000 + ""));  //设置倒计时时间
        //设置按钮为灰色，这时是不能点击的
        if (!isNewVersion) {
            mTextView.setBackgroundResource(R.drawable.common_white_bg_gray_stoke);
        }
        mTextView.setTextColor(mContext.getResources().getColor(R.color.common_text_2));
        //获取按钮上的文字
        SpannableString spannableString = new SpannableString(mTextView.getText()
                .toString());
    }

    @Override
    public void onFinish() {
        mTextView.setClickable(true);//重新获得点击
        mTextView.setText(R.string.get_again);  //还原按钮文字
        if (!isNewVersion) {
            mTextView.setBackgroundResource(R.drawable.comm_button_back_green);
        }
        mTextView.setTextColor(mContext.getResources().getColor(R.color.comm_send_vericode));
    }
}
