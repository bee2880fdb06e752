/*
 * A settings menu screen: a navigation bar with a back button, a title and no menu button, and two
 * rows that each open their own screen, one for app alarm settings and one for message alarm
 * settings.
 */
package com.fennovel.app.modules.home.activity.alarm;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.base.BaseActivity;

public class AlarmSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_alarm_setting;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setLineIsVisible(true);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(R.string.warn_setting_title);
    }

    @OnClick({R.id.line_app_setting, R.id.line_msg_setting})
    public void onClick(View view) {
        // Any other id is ignored, so only the two bound rows start a screen.
        switch (view.getId()) {
            case R.id.line_app_setting:
                startActivity(AlarmAppSettingActivity.class);
                break;
            case R.id.line_msg_setting:
                startActivity(AlarmMsgSettingActivity.class);
                break;
            default:
                break;
        }
    }

}
