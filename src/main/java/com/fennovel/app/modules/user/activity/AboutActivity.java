/*
 * Shows the app version and offers three actions: opening the common-problem page, opening the
 * privacy page and checking for an update. The update check first asks for
 * PermissionConfig.PERMISSION_CHECKUPDATE through RxPermissions. Only when that permission is
 * granted does it build a detectUpdate query and hand it to UpdateManager.
 */
package com.fennovel.app.modules.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.common.Functions;
import com.fennovel.app.common.PermissionConfig;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.basesevice.utils.FileUtil;
import com.fennovel.version.update.UpdateManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.app_version)             TextView mVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    public int getContentViewId() {
        return R.layout.user_about;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(R.string.me_about_str);
    }

    private void initView() {

        mVersion.setText(Functions.getAppVersion(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @OnClick({R.id.user_about_common_problem, R.id.user_about_privacy, R.id.user_about_check_update})
    public void onClick(View v) {
        // Reached through the binding's click listeners for the three ids listed in @OnClick; any
        // other id does nothing.
        switch (v.getId()) {
            case R.id.user_about_common_problem:
                startActivity(CommonProblemActivity.class);

                break;
            case R.id.user_about_privacy:
                startActivity(PrivacyActivity.class);

                break;
            case R.id.user_about_check_update:

                RxPermissions.getInstance(this).request(PermissionConfig.PERMISSION_CHECKUPDATE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // A denied permission does nothing and shows no message to the user.
                        if (aBoolean) {
                            CheckAppUpdate(36, FileUtil.getIMEI(getActivity()));
                        }
                    }
                });

                break;
        }
    }

    /**
     * The query sends the version code, plus the device identifier from FileUtil.getIMEI as
     * identity. Both are appended to the base address that ServerAddressUtil.root returns, and the
     * appName and plat values are fixed.
     */
    private void CheckAppUpdate(int versionCode, String imei){
        //拼接url
        String url = com.fennovel.app.protocol.ServerAddressUtil.root("https://down.update-server.example/") + "/detectUpdate?&appName=com.fennovel.app.herdsman.en&plat=android&" +
                "versionNo=" + versionCode + "&identity=" + imei;
        UpdateManager updateManager = new UpdateManager(this, true);
        updateManager.checkUpdat(url,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
