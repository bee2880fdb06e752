/*
 * Works like MySelectorPop but tints the confirm button with one shared color. Each constructor
 * passes its arguments to the matching parent constructor, then calls setConfirmBtnColor. That
 * call only has an effect if the parent found the confirm TextView while building the window;
 * otherwise the color stays unchanged.
 */
package com.fennovel.basesevice.view;

import android.app.Activity;
import android.view.View;

import com.fennovel.basesevice.R;

import java.util.List;

/**
 * 确认按钮使用统一颜色的选择器弹窗
 */
public class SelectorPop extends MySelectorPop{

    /**
     * Color resource id for setConfirmBtnColor, which resolves it through the activity's
     * resources.
     */
    private final int mBtnColor = R.color.comm_send_vericode;

    public SelectorPop(Activity activity,
                       View anchor) {
        // The parent builds the popup before the tint is applied; every constructor keeps this
        // order.
        super(activity,anchor);
        setConfirmBtnColor(mBtnColor);
    }


    public SelectorPop(Activity activity,
                       View anchor,
                       List<String> items1,
                       List<String> items2,
                       int layoutId,
                       OnDoubleActionListener onDoubleActionListener) {
        super(activity,anchor,items1,items2,layoutId,onDoubleActionListener);
        setConfirmBtnColor(mBtnColor);
    }

    /**
     * Takes isShowBg like the matching parent constructor, which passes it to the Builder.
     */
    public SelectorPop(Activity activity,
                       View anchor,
                       List<String> items,
                       boolean isShowBg,
                       OnActionListener listener) {
        super(activity,anchor, items,isShowBg, listener);
        setConfirmBtnColor(mBtnColor);
    }

    public SelectorPop(Activity activity,
                       View anchor,
                       String[] items,
                       OnActionListener listener) {
        super(activity, anchor, items, listener);
        setConfirmBtnColor(mBtnColor);
    }

    public SelectorPop(Activity activity,
                       View anchor,
                       String[] items,
                       boolean isShowBg,
                       OnActionListener listener) {
        super(activity, anchor, items, isShowBg, listener);
        setConfirmBtnColor(mBtnColor);
    }

    public SelectorPop(Activity activity,
                       View anchor,
                       String[] items1,
                       String[] items2,
                       int layoutId,
                       OnDoubleActionListener onDoubleActionListener) {
        super(activity, anchor, items1, items2, layoutId, onDoubleActionListener);
        setConfirmBtnColor(mBtnColor);
    }

}
