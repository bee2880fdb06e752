/*
 * Extends MyAlertDialog so that every constructor, whatever message or listener it takes, calls
 * customTextStyle() right after the parent constructor returns, giving every instance the same
 * extra step.
 */
package com.fennovel.basesevice.utils;

import android.content.Context;

import com.fennovel.basesevice.view.MyAlertDialog;

public class CustomMyAlertDialog extends MyAlertDialog {
    public CustomMyAlertDialog(Context context) {
        super(context);
        customTextStyle();
    }

    public CustomMyAlertDialog(Context context, String mDialogInfo) {
        super(context, mDialogInfo);
        customTextStyle();
    }

    public CustomMyAlertDialog(Context context, String mDialogInfo, OnConfirmListener listener) {
        super(context, mDialogInfo, listener);
        customTextStyle();
    }

    public CustomMyAlertDialog(Context context, String mDialogInfo, OnActionListener listener) {
        super(context, mDialogInfo, listener);
        customTextStyle();
    }

}
