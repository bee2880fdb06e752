/*
 * Wraps a bottom popup that holds a WheelView of string items with cancel and confirm buttons. The
 * builder's onCreate callback looks up these views and wires the buttons. showSelector lets the
 * caller prepare the wheel through OnInitWheel and then shows the window at the bottom of the
 * activity's content view. Confirm hands the wheel to OnActionListener so the caller can read the
 * choice. Every dismissal, including cancel and an outside touch, reaches
 * OnActionListener.dismiss.
 */
package com.fennovel.app.views;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.basesevice.view.WheelView;
import com.fennovel.basesevice.view.popupwindow.CommonPopupWindow;

import java.util.Arrays;
import java.util.List;

public class MySelectorPopup {

    private BaseActivity mActivity;
    private List<String> mItems;
    private View mActivityView;
    private CommonPopupWindow mPopupWindow;
    private CommonPopupWindow.Builder mBuilder;

    private TextView txt_cancel,txt_confirm;
    private WheelView mWheelView;

    /**
     * Optional; while it is null, confirm and cancel only close the window.
     */
    private OnActionListener onActionListener;
    /**
     * Required, because showSelector calls it without a null check.
     */
    private OnInitWheel onInitWheel;

    public MySelectorPopup(BaseActivity mActivity, List<String> items,OnInitWheel onInitWheel) {
        this.mActivity=mActivity;
        this.mItems = items;
        this.onInitWheel = onInitWheel;
        initSelectorPopup();
    }

    public MySelectorPopup(BaseActivity mActivity, String[] items,OnInitWheel onInitWheel) {
        this.mActivity=mActivity;
        // Arrays.asList gives a fixed-size list backed by the caller's array.
        this.mItems = Arrays.asList(items);
        this.onInitWheel = onInitWheel;
        initSelectorPopup();
    }

    private void initSelectorPopup(){
        mBuilder = new CommonPopupWindow.Builder(mActivity);
        mPopupWindow = mBuilder
                .setView(R.layout.view_selector_comm)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void onCreate(View view) {
                        // This is the anchor for showAtLocation; it stays null until this callback
                        // has run.
                        mActivityView = mActivity.getContentView();
                        mWheelView = view.findViewById(R.id.whv_selector);
                        txt_cancel = view.findViewById(R.id.txt_cancel);
                        txt_confirm = view.findViewById(R.id.txt_confirm);

                        mWheelView.setItems(mItems);

                        txt_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPopupWindow.dismiss();
                            }
                        });
                        txt_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // PopupWindow.dismiss() runs the dismiss listener at once, so
                                // OnActionListener.dismiss() fires before confirm().
                                mPopupWindow.dismiss();
                                if (onActionListener != null) onActionListener.confirm(mWheelView);
                            }
                        });
                    }
                })
                .create();
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onActionListener != null) onActionListener.dismiss();
            }
        });
    }

    public void setCancelText(String txt) {
        // txt_cancel is assigned in the onCreate callback; calling this before that callback has
        // run throws NullPointerException.
        txt_cancel.setText(txt);
    }

    public void setConfirmText(String txt) {
        txt_confirm.setText(txt);
    }

    public void showSelector(){
        // Runs before every show, so the caller can reset or preselect the wheel each time.
        onInitWheel.initOnShow(mWheelView);
        // The window returned by changeBackLevel replaces mPopupWindow before it is shown.
        mPopupWindow = mBuilder.changeBackLevel(0.5f);
        mPopupWindow.showAtLocation(mActivityView, Gravity.BOTTOM,0,0);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public interface OnInitWheel {
        void initOnShow(WheelView wheelView);
    }

    public interface OnActionListener {
        void confirm(WheelView wheelView);
        void dismiss();
    }
}
