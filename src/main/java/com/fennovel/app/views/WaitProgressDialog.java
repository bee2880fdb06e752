/*
 * Shows a modal loading dialog with a spinning image and an optional message. Each call to show
 * builds a new Dialog and stores it in mDailog, and the other methods act on that stored dialog.
 * dismiss checks for null first. isShow, setCancelable and setCanceledOnTouchOutside need show or
 * setPd to have run first, because otherwise mDailog is null.
 */
package com.fennovel.app.views;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovel.app.R;
import com.fennovel.app.common.Functions;

public class WaitProgressDialog {

    /**
     * Holds the most recent dialog from show, or one supplied through setPd.
     */
    private Dialog mDailog;

    public WaitProgressDialog() {

    }

    public Dialog getPd() {
        return mDailog;
    }

    public void setPd(ProgressDialog pd) {
        this.mDailog = pd;
    }

    /**
     * Does nothing for a finishing activity, keeping any earlier dialog reference. canOutFalsh
     * decides whether the back key can cancel the dialog.
     */
    public void show(final Activity mContext, CharSequence message, boolean canOutFalsh) {
        if (mContext.isFinishing()) {
            return;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.views_progress_dialog, null);
        LinearLayout dialogLinearLayout = view.findViewById(R.id.views_dialog_view);
        ImageView imageView = view.findViewById(R.id.views_img);
        TextView textView = view.findViewById(R.id.views_tip);

        // A null or empty message (as judged by Functions.isEmpty) hides the text view, leaving
        // only the spinner.
        if (Functions.isEmpty(message == null ? null : message.toString())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }

        // 加载动画
        Animation spinAnimation = AnimationUtils.loadAnimation(mContext, R.anim.view_wait_progress_dialog);
        // 使用ImageView显示动画
        spinAnimation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(spinAnimation);

        // 提示信息
        textView.setText(message);

        // The new dialog replaces the stored reference without dismissing any earlier one, so
        // later dismiss calls reach only this one.
        mDailog = new Dialog(mContext, R.style.views_loading_dialog);// 创建自定义样式dialog
        mDailog.setContentView(dialogLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        mDailog.setCancelable(canOutFalsh);// 是否可以按“返回键”消失
        // Touching outside never cancels a dialog created here, whatever canOutFalsh is.
        mDailog.setCanceledOnTouchOutside(false);// 点击加载框以外的区域

        mDailog.show();
    }

    public void dismiss() {
        if (mDailog != null) {
            mDailog.dismiss();
        }
    }

    public boolean isShow() {
        return mDailog.isShowing();
    }

    public void setCancelable(boolean can) {
        mDailog.setCancelable(can);
    }

    public void setCanceledOnTouchOutside(boolean tag){
        mDailog.setCanceledOnTouchOutside(tag);
    }
}
