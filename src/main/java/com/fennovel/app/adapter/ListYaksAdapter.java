/*
 * Binds GPS-tracked animals to home list rows. Each row shows a name that falls back to the IMEI,
 * a battery gauge, a device label, an avatar with a two-character label, the online state and a
 * repair indicator. Each row also has an operation panel that expands and collapses from the
 * item's own isOpen flag. The six function buttons are wired through a SixFunctionsHelper built
 * from the context. updateListItem patches one entry's name and icon in place after it has been
 * edited elsewhere.
 */
package com.fennovel.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.utils.MyRefreshHelper;
import com.fennovel.app.utils.SixFunctionsHelper;
import com.fennovel.app.views.BatteryViewIn;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.view.ImageTextHeadView;

import java.util.List;

public class ListYaksAdapter extends BaseRecyclerAdapter<YakGpsBean> {

    private IYakDetailClickLisner iYakDetailClickLisner;
    private SixFunctionsHelper sixFunctionsHelper;

    public ListYaksAdapter(Context context) {
        super(context, R.layout.home_list_item, false);
        // The context is cast to BaseActivity, so building this adapter from any other kind of
        // context throws ClassCastException.
        sixFunctionsHelper = new SixFunctionsHelper((BaseActivity) context);
    }

    @Override
    protected void convert(final CommViewHolder baseViewHolder, final YakGpsBean pInfo, final int position) {
        // The top separator is gone only on the first row.
        baseViewHolder.setGone(R.id.line_top, position == 0);
        baseViewHolder.setText(R.id.home_list_item_caw_name, (pInfo.getYakName() != null && !pInfo.getYakName().isEmpty()) ? pInfo.getYakName() : pInfo.getImei());
        BatteryViewIn viewIn = baseViewHolder.getView(R.id.my_battery_view);
        viewIn.setCapacity(pInfo.getElec());

        baseViewHolder.setText(R.id.home_list_item_caw_imei, getDeviceName(pInfo.getDeviceTypeId(), pInfo.getImei()));
        // The avatar label is the name when it has two characters or fewer, otherwise its first
        // two characters. With no name it is the first two IMEI characters, which requires the
        // IMEI to be at least two characters long.
        String name = "";
        if (pInfo.getYakName() != null && !pInfo.getYakName().isEmpty()) {
            if (pInfo.getYakName().length() <= 2) {
                name = pInfo.getYakName();
            } else {
                name = pInfo.getYakName().substring(0, 2);
            }
        } else {
            name = pInfo.getImei().substring(0, 2);
        }
        ImageTextHeadView headView = baseViewHolder.getView(R.id.head_view);
        headView.setContent(pInfo.getIcon(), name);
        if (pInfo.isOnliSta()) {
            baseViewHolder.setText(R.id.home_list_item_caw_state, mContext.getString(R.string.yak_online));
            baseViewHolder.setTextColor(R.id.home_list_item_caw_state, mContext.getResources().getColor(R.color.common_txt_red));
        } else {
            baseViewHolder.setText(R.id.home_list_item_caw_state, mContext.getString(R.string.yak_outline));
            baseViewHolder.setTextColor(R.id.home_list_item_caw_state, mContext.getResources().getColor(R.color.common_yak_state));
        }
        // Check for null before unboxing.
        if (pInfo.getImeiState() != null && pInfo.getImeiState() == YakGpsBean.REPAIRING) {
            baseViewHolder.setGone(R.id.home_list_item_imei_state, true);
        } else {
            baseViewHolder.setGone(R.id.home_list_item_imei_state, false);
        }


        // All six views are re-bound with the current item on every bind, so recycled rows never
        // act on a previous item.
        sixFunctionsHelper.setOnClick(new View[]{baseViewHolder.getView(R.id.home_list_func_track),
                baseViewHolder.getView(R.id.home_list_func_point),
                baseViewHolder.getView(R.id.home_list_func_alarm),
                baseViewHolder.getView(R.id.home_list_func_health),
                baseViewHolder.getView(R.id.home_list_func_estrus),
                baseViewHolder.getView(R.id.home_list_func_more)}, pInfo);

        baseViewHolder.setOnClickListener(R.id.line_yak_details, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iYakDetailClickLisner != null) {
                    iYakDetailClickLisner.yakDetailOnClick(pInfo);
                }
            }
        });
        // The flag is stored on the bean rather than the view, so the expanded state survives
        // recycling, and the full refresh re-binds every row with it.
        baseViewHolder.setOnClickListener(R.id.txt_opera, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pInfo.setOpen(!pInfo.isOpen());
                notifyDataSetChanged();
            }
        });
        // The panel visibility and arrow icon are derived from isOpen on every bind, which keeps
        // them in step after the toggle's refresh.
        baseViewHolder.setGone(R.id.line_operate, pInfo.isOpen());
        ((TextView) baseViewHolder.getView(R.id.txt_opera)).setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                mContext.getResources().getDrawable(pInfo.isOpen() ? R.drawable.icon_home_operation_open : R.drawable.icon_home_operation_close),
                null);

    }


    public interface IYakDetailClickLisner {
        void yakDetailOnClick(YakGpsBean yakGpsBean);
    }

    public void setYakDetailListener(IYakDetailClickLisner iYakDetailClickLisner) {
        this.iYakDetailClickLisner = iYakDetailClickLisner;
    }

    /**
     * Does a linear search by yak id and updates only the first match before handing its index to
     * notify. A missing id leaves the list untouched. Both the incoming id and each listed id must
     * be non-null, because Integer.compareTo unboxes them.
     */
    public void updateListItem(MyRefreshHelper.YakInfo yak) {
        List<YakGpsBean> data = getDataList();
        Integer yakId = yak.getYakId();
        for (int i = 0; i < data.size(); i++) {
            if (yakId.compareTo(data.get(i).getYakId()) == 0) {
                YakGpsBean temp = data.get(i);
                temp.setYakName(yak.getName());
                temp.setIcon(yak.getHeadIcon());
                notify(i, temp);
                return;
            }
        }
    }
}
