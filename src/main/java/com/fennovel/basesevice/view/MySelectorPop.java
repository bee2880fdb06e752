/*
 * Shows a picker popup at the bottom with one or two WheelViews and cancel and confirm buttons,
 * built once at construction through a CommonPopupWindow.Builder. In the onCreate callback the
 * wheels, the buttons and a shadow view from the activity are looked up and wired. Confirm reads
 * the wheel indices, reports them to whichever listener is set, then dismisses. The dismiss
 * listener tells the same listener, hides the shadow and, if enabled, rewinds the wheels. The
 * selected-index fields are shared by confirm, the default-index setters and showSelector. A
 * layout id above zero switches the wheel lookup, default-index and reset steps to the two-wheel
 * path.
 */
package com.fennovel.basesevice.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovel.basesevice.R;
import com.fennovel.basesevice.view.popupwindow.CommonPopupWindow;

import java.util.Arrays;
import java.util.List;

/**
 * @描述: 基于CommonPopupWindow封装的选择器弹窗
 */
public class MySelectorPop {

    private Activity mActivity;
    private View mActivityView;

    /**
     * Items behind the first and second wheel; the second list is used only with a custom layout.
     */
    private List<String> mItems1, mItems2;

    private CommonPopupWindow mPopupWindow;
    private CommonPopupWindow.Builder mBuilder;
    private View mContentShadow;

    private TextView txt_cancel;
    private TextView txt_confirm;
    private WheelView mWheelView1, mWheelView2;

    /**
     * Last confirmed or default index for each wheel. -1 means none yet, so the first confirm
     * always differs from it and fires the callback.
     */
    private int selectedIndex1 = -1;
    private int selectedIndex2 = -1;

    /**
     * Zero or less selects the built-in single-wheel layout; a positive value is taken as a layout
     * holding two wheels.
     */
    private int mLayoutId=-1;
    /**
     * Set by setDefaultIndex1 or setDefaultIndex2, and cleared by the next showSelector after it
     * moves the wheels once.
     */
    private boolean ifShowDefIndex;

    /**
     * Once resetOnDismiss sets it, nothing clears it, so every later dismiss rewinds the wheels.
     */
    private boolean ifResetOn;

    /**
     * When true, confirm calls the listener only if an index changed since the last confirm or
     * default.
     */
    private boolean ifRememberSelected = true;
    private boolean isShowBg=false;


    private OnActionListener onActionListener;
    private OnDoubleActionListener onDoubleActionListener;
    /**
     * True only while showSelectorWithShadow runs; it tells showSelector to skip the background
     * level change.
     */
    private boolean ifShowWhitShadow;

    public MySelectorPop(Activity activity, View anchor) {
        mActivity = activity;
        mActivityView = anchor;
        initSelectorPopup();
    }


    public MySelectorPop(Activity activity,
                       View anchor,
                       List<String> items1,
                       List<String> items2,
                       int layoutId,
                       OnDoubleActionListener onDoubleActionListener) {
        mActivity = activity;
        mActivityView = anchor;
        mItems1 = items1;
        mItems2 = items2;
        mLayoutId = layoutId;
        this.onDoubleActionListener = onDoubleActionListener;
        initSelectorPopup();
    }


    public MySelectorPop(Activity activity,
                         View anchor,
                         List<String> items,
                         boolean isShowBg,
                         OnActionListener listener) {
        mActivity = activity;
        mActivityView = anchor;
        mItems1 = items;
        this.isShowBg=isShowBg;
        onActionListener = listener;
        initSelectorPopup();
    }

    public MySelectorPop(Activity activity,
                       View anchor,
                       String[] items,
                       boolean isShowBg,
                       OnActionListener listener) {
        this(activity, anchor, Arrays.asList(items),isShowBg, listener);
    }


    public MySelectorPop(Activity activity,
                       View anchor,
                       String[] items,
                       OnActionListener listener) {
        this(activity, anchor, Arrays.asList(items),false, listener);
    }

    public MySelectorPop(Activity activity,
                       View anchor,
                       String[] items1,
                       String[] items2,
                       int layoutId,
                       OnDoubleActionListener onDoubleActionListener) {
        this(activity, anchor, Arrays.asList(items1), Arrays.asList(items2), layoutId, onDoubleActionListener);
    }

    private void initSelectorPopup() {
        mBuilder = new CommonPopupWindow.Builder(mActivity);
        // A mLayoutId above zero replaces the built-in single-wheel layout.
        int layoutId = mLayoutId<=0 ? R.layout.view_selector_comm : mLayoutId;

        mPopupWindow = mBuilder.setView(layoutId)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .isShowBg(isShowBg)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void onCreate(View view) {
                        initWheelView(view);
                        // Looked up in the activity, not in the popup, so it exists only if the
                        // host layout has that id. onActionDismiss hides it again.
                        mContentShadow = mActivity.findViewById(R.id.content_shadow);
                        txt_cancel = view.findViewById(R.id.txt_cancel);
                        txt_confirm = view.findViewById(R.id.txt_confirm);
                        txt_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPopupWindow.dismiss();
                            }
                        });
                        txt_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The selection is reported before dismissing, so a wheel reset on
                                // dismiss cannot change the indices read here.
                                onActionConfirm();
                                mPopupWindow.dismiss();
                            }
                        });
                    }
                })
                .create();

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onActionDismiss();
                // Only the wheel positions are reset; selectedIndex1 and selectedIndex2 keep the
                // last confirmed values.
                if (ifResetOn){
                    resetSelector();
                }
            }
        });
    }

    /**
     * 修改btn的ui
     * @param colorId
     */
    protected void setConfirmBtnColor(int colorId){
        // txt_confirm is set in onCreate, so before that callback has run this call does nothing.
        if (txt_confirm != null) {
            txt_confirm.setTextColor(mActivity.getResources().getColor(colorId));
        }
    }

    private void onActionConfirm() {
        if (onActionListener != null) {
            // The single listener wins if both listeners are set. Example with remembering on:
            // selectedIndex1 starts at -1, a confirm with the wheel at 2 fires confirm(2) and
            // stores 2, and confirming again at 2 fires nothing. A default from setDefaultIndex1
            // counts as already chosen, so confirming it unchanged is silent too.
            if (!ifRememberSelected || selectedIndex1 != mWheelView1.getSeletedIndex()) {
                selectedIndex1 = mWheelView1.getSeletedIndex();
                onActionListener.confirm(selectedIndex1);
            }
        } else if (onDoubleActionListener != null) {
            // A change on either wheel is enough; both indices are stored and sent together. This
            // reads mWheelView2, so the double listener needs the two-wheel layout.
            if (!ifRememberSelected || (selectedIndex1 != mWheelView1.getSeletedIndex() || selectedIndex2 != mWheelView2.getSeletedIndex())) {
                selectedIndex1 = mWheelView1.getSeletedIndex();
                selectedIndex2 = mWheelView2.getSeletedIndex();

                onDoubleActionListener.confirm(selectedIndex1, selectedIndex2);
            }
        }
    }

    private void onActionDismiss() {
        if (onActionListener != null) {
            onActionListener.dismiss();
        } else if (onDoubleActionListener != null) {
            onDoubleActionListener.dismiss();
        }

        // Hides the shadow that showSelectorWithShadow made visible; it is null when the activity
        // has no such view.
        if (mContentShadow != null) {
            mContentShadow.setVisibility(View.GONE);
        }
    }


    private void initWheelView(View view) {
        // The built-in layout holds one wheel, and a custom layout must provide both whv_selector1
        // and whv_selector2. In the two-wheel branch, items are applied only when both lists are
        // present; otherwise the wheels keep their own contents.
        if (mLayoutId<=0) {
            mWheelView1 = view.findViewById(R.id.whv_selector);
            if (mItems1 != null) {
                mWheelView1.setItems(mItems1);
            }
        } else {
            mWheelView1 = view.findViewById(R.id.whv_selector1);
            mWheelView2 = view.findViewById(R.id.whv_selector2);
            if (mItems1 != null && mItems2 != null) {
                mWheelView1.setItems(mItems1);
                mWheelView2.setItems(mItems2);
            }
        }
    }

    /***
     * 带阴影
     */
    public void showSelectorWithShadow() {
        // The flag holds only for this show, so later showSelector calls use the 0.5 background
        // level again.
        ifShowWhitShadow = true;
        // Shown before the popup opens and set to GONE again in onActionDismiss.
        if (mContentShadow != null) {
            mContentShadow.setVisibility(View.VISIBLE);
        }
        showSelector();
        ifShowWhitShadow = false;
    }

    public void showSelector() {
        // Defaults are applied only once. The flag is cleared here, so later shows keep whatever
        // position the wheels were left in.
        if (ifShowDefIndex) {
            if (mLayoutId<=0) {
                mWheelView1.setSeletion(selectedIndex1);
            } else {
                mWheelView1.setSeletion(selectedIndex1);
                mWheelView2.setSeletion(selectedIndex2);
            }
            ifShowDefIndex = false;
        }

        if (!ifShowWhitShadow) {//无阴影
            // The Builder returns the window that is shown, and it replaces the stored one. The
            // shadow variant shows the current window as it is.
            mPopupWindow = mBuilder.changeBackLevel(0.5f);
        }
        // Opens at the bottom of the anchor's window with zero offsets.
        mPopupWindow.showAtLocation(mActivityView, Gravity.BOTTOM, 0, 0);//底部
    }

    public MySelectorPop enableRememberSelected(boolean enable) {
        ifRememberSelected = enable;
        return this;
    }

    /**
     * The setItems overloads write straight into the wheels, so onCreate must already have run.
     * The two-list forms also need mWheelView2, which is found only with a custom layout.
     */
    public MySelectorPop setItems(String[] items1) {
        mItems1 = Arrays.asList(items1);
        mWheelView1.setItems(mItems1);
        return this;
    }

    public MySelectorPop setItems(String[] items1, String[] items2) {
        mItems1 = Arrays.asList(items1);
        mItems2 = Arrays.asList(items2);
        mWheelView1.setItems(mItems1);
        mWheelView2.setItems(mItems2);
        return this;
    }

    public MySelectorPop setItems(List<String> items1) {
        mItems1 = items1;
        mWheelView1.setItems(mItems1);
        return this;
    }

    public MySelectorPop setItems(List<String> items1, List<String> items2) {
        mItems1 = items1;
        mItems2 = items2;
        mWheelView1.setItems(mItems1);
        mWheelView2.setItems(mItems2);
        return this;
    }

    /**
     * Stored as the remembered index and applied to the wheel by the next showSelector.
     */
    public MySelectorPop setDefaultIndex1(int index) {
        selectedIndex1 = index;
        ifShowDefIndex = true;
        return this;
    }

    public MySelectorPop setDefaultIndex2(int index) {
        selectedIndex2 = index;
        ifShowDefIndex = true;
        return this;
    }

    /**
     * Returns the last confirmed index, or the default set before any confirm, or -1.
     */
    public int getSelectedIndex1(){
        return selectedIndex1;
    }

    public int getSelectedIndex2(){
        return selectedIndex2;
    }


    /**
     * txt_cancel and txt_confirm are set in onCreate; these setters assume it has already run.
     */
    public MySelectorPop setCancelText(String text) {
        txt_cancel.setText(text);
        return this;
    }

    public MySelectorPop setConfirmText(String text) {
        txt_confirm.setText(text);
        return this;
    }

    /**
     * While this listener is set, confirm and dismiss ignore any double listener.
     */
    public MySelectorPop setOnActionListener(OnActionListener listener) {
        onActionListener = listener;
        return this;
    }

    public MySelectorPop setOnDoubleActionListener(OnDoubleActionListener listener) {
        onDoubleActionListener = listener;
        return this;
    }

    /**
     * 点击背景或选中后，重置选择器
     */
    public MySelectorPop resetOnDismiss() {
        // Applies to every later dismiss, including the one that follows a confirm.
        ifResetOn = true;
        return this;
    }

    /**
     * 重置选择器
     */
    private void resetSelector() {
        // Mirrors initWheelView: one wheel with the built-in layout, two with a custom one.
        if (mLayoutId<=0) {
            mWheelView1.resetSeletion();
        } else {
            mWheelView1.resetSeletion();
            mWheelView2.resetSeletion();
        }
    }



    /**
     * confirm gets the first wheel's index. dismiss is called from the window's dismiss listener,
     * including after a confirm.
     */
    public interface OnActionListener {
        void confirm(int index);

        void dismiss();
    }

    /**
     * Like OnActionListener but with both wheel indices; it is used only when no single listener
     * is set.
     */
    public interface OnDoubleActionListener {
        void confirm(int index1, int index2);

        void dismiss();
    }

}
