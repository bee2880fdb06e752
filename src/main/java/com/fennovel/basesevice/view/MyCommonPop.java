/*
 * Wraps a CommonPopupWindow that is built once from a layout, an anchor view and a view callback,
 * and passes show, dismiss and state calls on to it. The constructor turns the nullable width flag
 * into a width and a height, then builds the window with a Builder that is kept.
 * setOutsideTouchable and the no-argument showAtBottom ask that Builder again and replace the
 * stored window with the one it returns.
 */
package com.fennovel.basesevice.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fennovel.basesevice.view.popupwindow.CommonPopupWindow;

/**
 * @Description: 对CommonPopupWindow的封装类
 */
public class MyCommonPop {

    /**
     * The window that the show, dismiss and state calls act on; a later Builder call may replace
     * it.
     */
    private CommonPopupWindow mPopupWindow;

    /**
     * Kept after construction so later settings can be applied through it and return an updated
     * window.
     */
    private CommonPopupWindow.Builder mBuilder;


    public MyCommonPop(Activity activity, View anchor, int layoutRes, Boolean isMatchParentW, CommonPopupWindow.ViewInterface viewInterface) {
        // Any non-null flag, true or false, makes the width MATCH_PARENT, and only TRUE also makes
        // the height MATCH_PARENT. So null gives wrap by wrap, false gives full width by wrapped
        // height, and true gives full width by full height.
        boolean widthFlag = isMatchParentW != null;
        boolean isMatchParent = isMatchParentW == null ? false : isMatchParentW;
        initMyPopup(activity, anchor, layoutRes, widthFlag, isMatchParent, viewInterface);
    }


    private void initMyPopup(Activity activity, final View anchor, int layoutRes, boolean widthFlag, boolean isMatchParent, CommonPopupWindow.ViewInterface viewInterface) {
        int popWidth = widthFlag ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        int popHeight = isMatchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        mBuilder = new CommonPopupWindow.Builder(activity);
        mPopupWindow = mBuilder.setView(layoutRes)
                .setAtRootView(anchor)
                .setWidthAndHeight(popWidth, popHeight)
                .setViewOnclickListener(viewInterface)
                .create();
    }

    /**
     * 背景点击非popupwindow处理
     * @param touchable 是否消失
     */
    public MyCommonPop setOutsideTouchable(boolean touchable) {
        // The Builder applies the setting and returns the window that replaces the stored one;
        // this is returned so calls can be chained.
        mPopupWindow = mBuilder.setMyOutsideTouchable(touchable);
        return this;
    }

    public void showAtCenter() {
        mPopupWindow.showAtCenter();
    }

    public void showAtBottom() {
        // Sets the background level to 0.5 through the Builder before showing. The offset overload
        // below skips this and shows the current window as it is.
        mPopupWindow = mBuilder.changeBackLevel(0.5f);
        mPopupWindow.showAtBottom();
    }

    public void showAtBottom(int yoffset) {
        mPopupWindow.showAtBottom(yoffset);
    }

    @TargetApi(19)
    public void showAtRight(View anchor, int yoffset) {
        // PopupWindow.showAsDropDown with a gravity argument exists from API 19, as the annotation
        // marks. The window drops below the anchor, lines up with it by Gravity.RIGHT and shifts
        // down by yoffset.
        mPopupWindow.showAsDropDown(anchor, 0, yoffset, Gravity.RIGHT);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * 获取当前弹出Dialog状态
     *
     * @return 是否弹出
     */
    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * 设置弹窗消失监听
     * @param listener
     */
    public void setDismissListener(PopupWindow.OnDismissListener listener){
        // If no window is stored, the listener is dropped.
        if (mPopupWindow == null) {
            return;
        }
        mPopupWindow.setOnDismissListener(listener);
    }

}
