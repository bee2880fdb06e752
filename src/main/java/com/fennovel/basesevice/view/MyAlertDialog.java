/*
 * Shows a message dialog with an optional tip line above the message. Its buttons sit in one of
 * two rows: two buttons in line_part_1 or a single confirm button in line_part_2. Every public
 * constructor first runs the private theme constructor, which only stores the context. It then
 * sets the message and listener fields, and last calls initView, which reads those fields.
 * initView inflates the layout, sets the window width, finds the views, and gives every button a
 * plain dismiss handler. A listener passed to a constructor then replaces the right button's
 * handler. The chainable setters return this and can change text, handlers, the button row and tip
 * visibility while the dialog is configured.
 */
package com.fennovel.basesevice.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovel.basesevice.R;
import com.fennovel.basesevice.utils.CommonUtils;

public class MyAlertDialog extends Dialog {
    /**
     * This one handler is shared by all three buttons, so by default any button only closes the
     * dialog.
     */
    private View.OnClickListener mDefOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            MyAlertDialog.this.dismiss();
        }
    };
    private Context mContext;
    private String str_msg;
    private OnConfirmListener onConfirmListener;

    private OnActionListener onActionListener;
    private TextView tv_tip, txt_msg;
    private Button btn_left, btn_right, btn_confirm_single;
    private LinearLayout line_part_1;
    private LinearLayout line_part_2;


    public MyAlertDialog(Context context, String str_msg) {
        // this(...) must come first. The fields are assigned before initView because initView
        // reads str_msg and the listeners to wire the buttons.
        this(context, R.style.alert_dialog_style);
        this.str_msg = str_msg;
        initView();
    }

    public MyAlertDialog(Context context, String str_msg, OnConfirmListener onConfirmListener) {
        this(context, R.style.alert_dialog_style);
        this.str_msg = str_msg;
        this.onConfirmListener = onConfirmListener;
        initView();
    }

    public MyAlertDialog(Context context, String str_msg, OnActionListener onActionListener) {
        this(context, R.style.alert_dialog_style);
        this.str_msg = str_msg;
        this.onActionListener = onActionListener;
        initView();
    }

    public MyAlertDialog(Context context) {
        this(context, R.style.alert_dialog_style);
        initView();
    }

    private MyAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * This works only after initView has found the buttons, which every public constructor
     * guarantees. setTextSize(float) takes sp units.
     */
    public void customTextStyle() {
        this.btn_right.setTextSize(18.0F);
        this.btn_right.setTextColor(this.mContext.getResources().getColor(R.color.comm_send_vericode));
        this.btn_confirm_single.setTextSize(18.0F);
        this.btn_confirm_single.setTextColor(this.mContext.getResources().getColor(R.color.comm_send_vericode));
        this.btn_left.setTextSize(18.0F);
        this.txt_msg.setTextSize(18.0F);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without a parent and then becomes the dialog's content.
        View view = inflater.inflate(R.layout.view_alert_dialog, null);

        setContentView(view);

        // 对话框宽度为屏幕宽度的 70%
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = this.mContext.getResources().getDisplayMetrics();
        // For example, a 1080 px wide screen gives a 756 px dialog, and the int cast drops any
        // fraction.
        lp.width = ((int) (d.widthPixels * 0.7D));
        dialogWindow.setAttributes(lp);

        this.tv_tip = view.findViewById(R.id.tv_tip);
        this.txt_msg = view.findViewById(R.id.txt_msg);
        this.btn_left = view.findViewById(R.id.btn_left);
        this.btn_right = view.findViewById(R.id.btn_right);
        this.btn_confirm_single = ((Button) view.findViewById(R.id.btn_confirm_single));
        this.line_part_1 = ((LinearLayout) view.findViewById(R.id.line_part_1));
        this.line_part_2 = ((LinearLayout) view.findViewById(R.id.line_part_2));

        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(this.str_msg)) {
            this.txt_msg.setText(this.str_msg);
        }

        this.btn_left.setOnClickListener(this.mDefOnClickListener);
        this.btn_right.setOnClickListener(this.mDefOnClickListener);
        this.btn_confirm_single.setOnClickListener(this.mDefOnClickListener);

        // Each listener constructor sets only one of onConfirmListener and onActionListener, so at
        // most one of these blocks replaces the right button's handler.
        if (this.onConfirmListener != null) {
            this.btn_right.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MyAlertDialog.this.onConfirmListener.confirm();
                    MyAlertDialog.this.dismiss();
                }
            });
        }

        if (this.onActionListener != null) {
            this.btn_right.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MyAlertDialog.this.onActionListener.confirm();
                    MyAlertDialog.this.dismiss();
                }
            });
            // Every dismissal calls onActionListener.dismiss, so tapping the right button calls
            // confirm() and then dismiss(). Calling setOnMyDismissListener later replaces this
            // callback.
            setOnMyDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    MyAlertDialog.this.onActionListener.dismiss();
                }
            });
        }
    }

    public MyAlertDialog setTxtMsg(String msg) {
        this.txt_msg.setText(msg);
        return this;
    }

    /**
     * The resource id is passed straight to TextView, which resolves it to a string.
     */
    public MyAlertDialog setTxtMsg(@StringRes int resId) {
        txt_msg.setText(resId);
        return this;
    }

    public String getTxtMsg() {
        return this.txt_msg.getText().toString();
    }

    public MyAlertDialog setBtnLeftText(String text) {
        this.btn_left.setText(text);
        return this;
    }

    public MyAlertDialog setBtnRightText(String text) {
        this.btn_right.setText(text);
        return this;
    }

    public MyAlertDialog setBtnSingleText(String text) {
        this.btn_confirm_single.setText(text);
        return this;
    }

    /**
     * Setting a new listener drops the default dismiss handler, so the given listener must close
     * the dialog itself if needed. The same applies to the right and single-button setters.
     */
    public MyAlertDialog setOnLeftClickListener(View.OnClickListener listener) {
        this.btn_left.setOnClickListener(listener);
        return this;
    }

    public MyAlertDialog setOnRightClickListener(View.OnClickListener listener) {
        this.btn_right.setOnClickListener(listener);
        return this;
    }

    public MyAlertDialog setOnConfirmSingleClickListener(View.OnClickListener listener) {
        this.btn_confirm_single.setOnClickListener(listener);
        return this;
    }

    /**
     * This replaces the dismiss listener that initView registers for an OnActionListener.
     */
    public MyAlertDialog setOnMyDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }

    /**
     * This hides the two-button row and shows the single-button row. The single button keeps
     * whichever handler it currently has.
     */
    public MyAlertDialog enableBtnConfirmSingle() {
        this.line_part_1.setVisibility(View.GONE);
        this.line_part_2.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog showTipText() {
        this.tv_tip.setVisibility(View.VISIBLE);
        // The left, top, right and bottom values 10, 8, 10 and 20 pass through CommonUtils.dip2px
        // to give the message extra bottom spacing under the tip.
        this.txt_msg.setPadding(
                CommonUtils.dip2px(this.mContext, 10.0F),
                CommonUtils.dip2px(this.mContext, 8.0F),
                CommonUtils.dip2px(this.mContext, 10.0F),
                CommonUtils.dip2px(this.mContext, 20.0F));

        return this;
    }

    public MyAlertDialog showTipText(String tipStr) {
        this.tv_tip.setVisibility(View.VISIBLE);
        this.tv_tip.setText(tipStr);
        this.txt_msg.setPadding(CommonUtils.dip2px(this.mContext, 10.0F), CommonUtils.dip2px(this.mContext, 8.0F), CommonUtils.dip2px(this.mContext, 10.0F), CommonUtils.dip2px(this.mContext, 20.0F));
        return this;
    }

    public MyAlertDialog setCannotCanceled() {
        // Only touches outside the dialog are ignored. Cancelability, and so the back key, is left
        // unchanged.
        setCanceledOnTouchOutside(false);
        return this;
    }

    public interface OnConfirmListener {
        void confirm();
    }

    /**
     * The listener's dismiss() runs on every dismissal, including right after confirm().
     */
    public interface OnActionListener {
        void confirm();

        void dismiss();
    }

}
