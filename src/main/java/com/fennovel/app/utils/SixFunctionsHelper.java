/*
 * Wires up to six function buttons for one device so that each opens its own screen with that
 * device's details. Either setViewItems looks the views up once and setOnClick(bean) binds them,
 * or setOnClick(views, bean) binds a given array. In both cases a view's position in the array
 * picks its screen. Screens are started through the BaseActivity, so the context given must be
 * one.
 */
package com.fennovel.app.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.entitys.bean.YakGpsBeanSer;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.activity.main.HomeListMoreActivity;
import com.fennovel.app.modules.home.activity.track.DevicePointActivity;
import com.fennovel.app.modules.home.activity.track.DeviceTrackActivity;
import com.fennovel.app.modules.home.activity.warn.WarnDetailsActivity;
import com.fennovel.app.modules.home.activity.yak.HealthInfoActivity;
import com.fennovel.app.modules.home.activity.yak.YakEstrusActivity;

public class SixFunctionsHelper {
    private View[] mViewItems;
    private BaseActivity mActivity;

    public SixFunctionsHelper(BaseActivity activity) {
        mActivity = activity;

    }

    public SixFunctionsHelper(Context context) {
        this((BaseActivity) context);
    }

    /**
     * Views are kept in the order of the ids given, and that order decides each view's action. An
     * id that is not found yields a null entry, and binding it would throw.
     */
    public void setViewItems(View rootView, int[] viewId) {
        View[] views = new View[viewId.length];
        for (int i = 0; i < views.length; i++) {
            views[i] = rootView.findViewById(viewId[i]);
        }
        mViewItems = views;
    }

    //给六个功能的item项添加点击事件
    public void setOnClick(View[] views, YakGpsBean bean) {
        // Each listener keeps the bean given here, so a new device needs setOnClick called again.
        for (int i = 0; i < views.length; i++) {
            views[i].setOnClickListener(new OnMyClickListener(i, bean));
        }
    }

    //给六个功能的item项添加点击事件
    public void setOnClick(YakGpsBean bean) {
        // Does nothing if setViewItems has not run yet.
        if (mViewItems != null) {
            for (int i = 0; i < mViewItems.length; i++)
                mViewItems[i].setOnClickListener(new OnMyClickListener(i, bean));
        }
    }

    /**
     * Shared extras read by the target screens under these keys: the two ids as ints, and imei,
     * icon and name as strings.
     */
    private Bundle createBundle(YakGpsBean yakGpsBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", yakGpsBean.getYakId());
        bundle.putString("imei", yakGpsBean.getImei());
        bundle.putString("icon", yakGpsBean.getIcon());
        bundle.putString("devicename", yakGpsBean.getYakName());
        bundle.putInt("deviceTypeId", yakGpsBean.getDeviceTypeId());
        return bundle;
    }

    private class OnMyClickListener implements View.OnClickListener {

        private int mItemId;
        private YakGpsBean mDevice;


        public OnMyClickListener(int mItemId, YakGpsBean mDevice) {
            this.mItemId = mItemId;
            this.mDevice = mDevice;
        }

        @Override
        public void onClick(View view) {
            // A null device makes the click a no-op, so views can be bound before data exists.
            if (null == mDevice) {
                return;
            }
            // The bundle is built fresh on each click, so case 1's tripflag extra never reaches
            // other screens.
            Bundle bundle = createBundle(mDevice);
            switch (mItemId) {
                case 0://轨迹
                    mActivity.startActivity(DeviceTrackActivity.class, bundle);
                    break;
                case 1:
                    bundle.putString("tripflag", "1");
                    mActivity.startActivity(DevicePointActivity.class, bundle);
                    break;
                // The warn screen gets only a Serializable Warn carrying the same device fields,
                // not the shared bundle.
                case 2://告警
                    Bundle warnBundle = new Bundle();
                    Warn warn = new Warn();
                    warn.setImei(mDevice.getImei());
                    warn.setYakName(mDevice.getYakName());
                    warn.setIcon(mDevice.getIcon());
                    warn.setYakId(mDevice.getYakId());
                    warn.setDeviceTypeId(mDevice.getDeviceTypeId());
                    warnBundle.putSerializable("warn", warn);
                    mActivity.startActivity(WarnDetailsActivity.class, warnBundle);
                    break;
                case 3://健康
                    mActivity.startActivity(HealthInfoActivity.class, bundle);
                    break;
                case 4://发情
                    mActivity.startActivity(YakEstrusActivity.class, bundle);
                    break;
                // Position 5 also gets a Serializable copy of the device under "yak". Positions
                // beyond 5 match no case and do nothing.
                case 5:
                    bundle.putSerializable("yak", new YakGpsBeanSer(mDevice));
                    mActivity.startActivity(HomeListMoreActivity.class, bundle);
                    break;
            }

        }

    }


}
