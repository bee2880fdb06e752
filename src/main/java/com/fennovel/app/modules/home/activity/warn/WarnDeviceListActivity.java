/*
 * Shows the warning devices in three tabbed pages, each a WarnDeviceListFragment given its index
 * and tab title. initView builds the fragments and puts them in a pager adapter. It then ties the
 * TabLayout to the ViewPager and hands both to MyTabLayHelper2 for its tab views, starting at tab
 * 0.
 */
package com.fennovel.app.modules.home.activity.warn;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.fragment.WarnDeviceListFragment;
import com.fennovel.app.views.MyTabLayHelper2;
import com.fennovel.basesevice.comm.HomePageViewAdapter;

import java.util.ArrayList;

public class WarnDeviceListActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout mLayoutTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private MyTabLayHelper2 mMyTabLayHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_warn_device_list;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setLineIsVisible(false);//隐藏线
        getNavigation().setShowBackButton(true);//显示返回按钮
        getNavigation().setShowMenuButton(false);//隐藏设置按钮
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);//设置返回图标
        getNavigation().setNavTitle(R.string.warn_device);//设置标题
    }

    public void refreshDataSize(int type, int size) {
    }

    private void initView() {
        // The tabs array needs at least three entries; with fewer, vTabs[2] throws
        // ArrayIndexOutOfBoundsException.
        String[] vTabs = getResources().getStringArray(R.array.device_list_tabs);
        String[] vSize = new String[]{getString(R.string.video_num, "0"), getString(R.string.video_num, "0"), getString(R.string.video_num, "0")};
        ArrayList<Fragment> vFragments = new ArrayList<>();
        vFragments.add(WarnDeviceListFragment.getInstance(0, vTabs[0]));
        vFragments.add(WarnDeviceListFragment.getInstance(1, vTabs[1]));
        vFragments.add(WarnDeviceListFragment.getInstance(2, vTabs[2]));

        HomePageViewAdapter vPageViewAdapter = new HomePageViewAdapter(this, vFragments);
        vPageViewAdapter.setTitles(vTabs);

        mViewPager.setAdapter(vPageViewAdapter);
        mLayoutTab.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager is called after setAdapter so the tabs are built from an adapter that
        // already has its pages and titles.
        mLayoutTab.setupWithViewPager(mViewPager);
        // With three fragments the limit is 2, so every page stays in memory and switching tabs
        // never recreates a fragment.
        mViewPager.setOffscreenPageLimit(vFragments.size() - 1);

        mMyTabLayHelper = new MyTabLayHelper2(this, mLayoutTab, mViewPager);
        mMyTabLayHelper.getNewTabLayout(vTabs, 0);
    }
}
