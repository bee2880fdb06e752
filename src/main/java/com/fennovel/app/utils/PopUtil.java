/*
 * Shows a short text tip in a popup beside a target view: either centered above it or to its left
 * and vertically centered, with a slide-in animation. The popup is measured before it is shown so
 * its size can feed the offset math. Tapping it dismisses it, and it can close itself after four
 * seconds.
 */
package com.fennovel.app.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovel.app.R;

/**
 * This is a single shared instance. The listener and delay flag set by the longer overloads apply
 * only to the popup shown by that call; the plain overload takes them and then clears them.
 */
public class PopUtil {
    /**
     * Only TOP is tested for; LEFT and any other value take the left-side placement.
     */
    public static final int LEFT = 13;       //左边
    public static final int TOP = 12;       //顶部
    private static PopUtil instance = new PopUtil();
    private PopupWindow.OnDismissListener onDismissListener;
    private boolean isDelayDismiss = false; //是否延迟隐藏提示图标

    private PopUtil() {
    }
    public static PopUtil getInstance() {
        return instance;
    }

    public void showPop(Context context, String str, int type, int xOffset, int yOffset, View targetView, PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        showPop(context, str, type, xOffset, yOffset, targetView);
    }

    public void showPop(Context context, String str, int type, int xOffset, int yOffset, View targetView, boolean isDelayDismiss, PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        this.isDelayDismiss = isDelayDismiss;
        showPop(context, str, type, xOffset, yOffset, targetView);
    }

    public void showPop(Context context, String str, int type, int xOffset, int yOffset, View targetView, boolean isDelayDismiss) {
        this.isDelayDismiss = isDelayDismiss;
        showPop(context, str, type, xOffset, yOffset, targetView);
    }

    public void showPop(Context context, String str, int type, int xOffset, int yOffset, View targetView) {
        // The pending listener and delay flag are copied and cleared before the finishing check,
        // so even an early return doesn't carry them into the next call.
        final PopupWindow.OnDismissListener dismissListener = onDismissListener;
        final boolean delayDismiss = isDelayDismiss;
        onDismissListener = null;
        isDelayDismiss = false;
        // The context must be a FragmentActivity, or the cast throws. No popup is shown for a
        // finishing activity.
        if (((FragmentActivity) context).isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_popwindow, null);
        ((TextView) view.findViewById(R.id.tvNum)).setText(str);
        final PopupWindow popWnd = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measuring first fills getMeasuredWidth and getMeasuredHeight, which the placement below
        // needs before anything is on screen.
        popWnd.getContentView().measure(makeDropDownMeasureSpec(popWnd.getWidth()),
                makeDropDownMeasureSpec(popWnd.getHeight()));
        view = popWnd.getContentView();
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        popWnd.setOnDismissListener(dismissListener);
        // 设置好参数之后再show
        int x = (targetView.getWidth() - view.getMeasuredWidth()) / 2;
        int y = -(targetView.getHeight() + view.getMeasuredHeight());
        int x1 = -view.getMeasuredWidth();
        int y1 = -(targetView.getHeight() + view.getMeasuredHeight()) / 2;
        int finalX = type == PopUtil.TOP ? x : x1;
        int finalY = type == PopUtil.TOP ? y : y1;
        view.setBackgroundResource(type == PopUtil.TOP ? R.drawable.map_tips_bottom : R.drawable.map_tips_right);
        popWnd.showAsDropDown(targetView, finalX + xOffset, finalY + yOffset, Gravity.START);
        // The auto-dismiss is posted on the tip's own view and fires 4000 ms after showing.
        if (delayDismiss) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popWnd.dismiss();
                }
            }, 4000);
        }
        // TOP tips rise 360 px into place while fading in over 500 ms; left tips slide in from 360
        // px to the left.
        if (type == PopUtil.TOP) {
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", 360, 0);
            ObjectAnimator alpha2 = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.playTogether(animator2, alpha2); //同时执行动画效果
            animatorSet2.setDuration(500).start();
        } else {
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationX", -360, 0);
            animator2.setDuration(500).start();
        }
    }

    /**
     * Takes a layout size, not a spec. WRAP_CONTENT gives an UNSPECIFIED spec whose size is
     * ignored, so the content measures to its own size; any other value becomes an exact size.
     */
    private static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        measureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
        return measureSpec;
    }

}
