/*
 * Shows a temperature detail view filled from a serializable "temp" extra. The screen has a titled
 * navigation bar with a back button.
 */
package com.fennovel.app.modules.home.activity.yak;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespTemp;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.views.TemperatureDetailView;

public class YakTemperatureDetailActivity extends BaseActivity {


    @BindView(R.id.detail_view)
    TemperatureDetailView mTemperatureDetailView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent =getIntent();
        // The value is null if the intent carries no "temp" extra; the view is bound by this
        // point.
        RespTemp respTemp= (RespTemp) intent.getSerializableExtra("temp");
        mTemperatureDetailView.setData(respTemp);
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setNavTitle(R.string.health_24hour_temp_detail);
        getNavigation().setShowBackButton(true);//显示返回按钮
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
    }
    @Override
    public int getContentViewId() {
        return R.layout.yak_temperature_detail_layout;
    }
}
