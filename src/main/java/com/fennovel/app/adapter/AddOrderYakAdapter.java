package com.fennovel.app.adapter;

import android.content.Context;

import com.fennovel.app.entitys.bean.QuarYak;
import com.fennovel.app.modules.home.activity.order.AddOrderYaksActivity;

/**
 * Yaks to choose for an instruction: the quarantine choice list, reporting to AddOrderYaksActivity.
 */
public class AddOrderYakAdapter extends AddQuarYakAdapter {

    public AddOrderYakAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onYakChecked(QuarYak yak, boolean hasChecked, boolean checkAll) {
        if (mContext instanceof AddOrderYaksActivity) {
            ((AddOrderYaksActivity) mContext).onYakChecked(yak, hasChecked, checkAll);
        }
    }
}
