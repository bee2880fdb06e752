/*
 * Shows a report split into three tabs, one ReportDetailFragment each for types 0, 1 and 2, with
 * an animated total at the top and an animated "not reached" count taken from the launching
 * intent. Each fragment reports its size back through refreshAllDataSize, and the top total is
 * drawn once all three have reported. Fresh data is pulled by calling queryData on every fragment,
 * either when the shared refresh helper fires for this class or after a new statistics time is
 * saved. The refresh listener is added in onCreate and removed in onDestroy under the same
 * mClassName key.
 */
package com.fennovel.app.modules.home.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.fragment.ReportDetailFragment;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.utils.MyRefreshHelper;
import com.fennovel.app.views.MyTabLayHelper2;
import com.fennovel.basesevice.comm.HomePageViewAdapter;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.NumberAnimUtil;
import com.fennovel.basesevice.view.MySelectorPop;
import com.fennovel.basesevice.view.SelectorPop;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailActivity extends BaseActivity {
    @BindView(R.id.txt_all)
    TextView mTxtAll;
    @BindView(R.id.txt_not_reach)
    TextView mTxtNotReach;
    @BindView(R.id.tab_layout)
    TabLayout mLayoutTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.rl_guide)
    RelativeLayout rlGuide;

    /**
     * Builds the custom tab views over mLayoutTab and mViewPager, using the same titles as the
     * pager adapter.
     */
    private MyTabLayHelper2 mMyTabLayHelper;
    private ArrayList<Fragment> mFragments;

    /**
     * Hour and minute picker opened by the navigation bar's right button. It is built in initView,
     * which runs inside onCreate.
     */
    private MySelectorPop mySelectorPop;


    /**
     * Last size reported for each tab type. Each is used only once its matching typeN flag is set.
     */
    private int sizeIn, sizeOut, sizeDelay;
    /**
     * Set when a tab type has reported at least once. No shown code clears them, so after the
     * first full set every later report redraws the total.
     */
    private boolean type0, type1, type2;

    /**
     * Stores the size for one tab and animates mTxtAll to the sum, but only after types 0, 1 and 2
     * have each reported. For example, after reports of 4, 2 and 1 the total shows 7. A type
     * outside 0 to 2 stores nothing but still runs the check.
     */
    public void refreshAllDataSize(int type, int size){
        switch (type) {
            case 0:
                type0 = true;
                sizeIn = size;
                break;
            case 1:
                type1 = true;
                sizeOut = size;
                break;
            case 2:
                type2 = true;
                sizeDelay = size;
                break;
        }
        if (type0 && type1 && type2)
            NumberAnimUtil.numberAnim(mTxtAll, sizeIn + sizeOut + sizeDelay);
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_report_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // Each refresh from the shared helper reloads all three tabs. The yakInfo passed in is not
        // used.
        MyRefreshHelper.getInstance().addRefreshYakListener(mClassName, new MyRefreshHelper.RefreshYakListener() {
            @Override
            public void refreshYak(MyRefreshHelper.YakInfo yakInfo) {
                refreshAllData();
            }
        });
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.report_detail_title);
        getNavigation().getNavTitleView().setTextColor(getResources().getColor(R.color.common_white));
        getNavigation().getRightButton().setImageResource(R.drawable.navbar_ico_setting);
        getNavigation().getRightButton().setVisibility(View.VISIBLE);
        getNavigation().getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mySelectorPop.showSelector();
            }
        });
    }

    /**
     * Dismisses the first-use guide and stores the choice, so initView keeps the guide hidden from
     * then on.
     */
    @OnClick({R.id.btn_know})
    public void myOnClick(View v) {
        if (v.getId() == R.id.btn_know) {
            rlGuide.setVisibility(View.GONE);
            SharedPre.getInstance(ReportDetailActivity.this).saveIsFirstReportDetail(false);
        }
    }

    /*初始化控件*/
    private void initView() {
        mTxtAll.setTypeface(GlobalData.TF_DIN);
        mTxtNotReach.setTypeface(GlobalData.TF_DIN);

        Intent intent = getIntent();
        int notReach = intent.getIntExtra("notReach", 0);
        NumberAnimUtil.numberAnim(mTxtNotReach, notReach);

        getNavigation().setNavBackgroundColor(getResources().getColor(R.color.transparent_all));
        getNavigation().setBackImgRes(R.drawable.nav_white_ico_back);
        getNavigation().setLineIsVisible(false);
        mFragments = new ArrayList<>();
        // The argument is the tab type, and it must match the case numbers that each fragment
        // reports back through refreshAllDataSize.
        mFragments.add(ReportDetailFragment.getInstance(0));
        mFragments.add(ReportDetailFragment.getInstance(1));
        mFragments.add(ReportDetailFragment.getInstance(2));

        String[] titles = {getString(R.string.yaks_size_in2), getString(R.string.yaks_size_out2), getString(R.string.yaks_size_delay2)};
        // Unused placeholder counts. Only the titles are passed on.
        String[] numbers = {"0", "0", "0"};

        HomePageViewAdapter adapter = new HomePageViewAdapter(getSupportFragmentManager(), mFragments);
        adapter.setTitles(titles);
        mViewPager.setAdapter(adapter);
        mLayoutTab.setTabMode(TabLayout.MODE_FIXED);
        mLayoutTab.setupWithViewPager(mViewPager);
        // With three pages the limit is 2, so every fragment stays attached and refreshAllData can
        // reach all of them.
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);

        mMyTabLayHelper = new MyTabLayHelper2(this, mLayoutTab, mViewPager);
        mMyTabLayHelper.getNewTabLayout(titles, 0);

        initTimeSelector();
        // The guide shows only while the stored first-visit flag is still true.
        rlGuide.setVisibility(SharedPre.getInstance(this).getIsFirstReportDetail() ? View.VISIBLE : View.GONE);
    }

    /**
     * 时间选择器
     */
    private void initTimeSelector() {
        // Hours 00 to 23 and minutes 00 to 59. List index i holds i as two digits, so index 7 is
        // "07" and picked indexes can be used directly as times.
        List<String> filterItems = initTimeItems(23);
        List<String> statusItems = initTimeItems(59);
        mySelectorPop = new SelectorPop(this, getContentView(), filterItems, statusItems, R.layout.view_selector_report, new MySelectorPop.OnDoubleActionListener() {
            @Override
            public void confirm(int status, int filter) {
                // The first confirm value is sent as the hour and the second as the minute.
                setCallRollTime(status, filter);
            }

            @Override
            public void dismiss() {
            }
        }).enableRememberSelected(false);
    }

    /**
     * Returns max + 1 zero-padded strings, from "00" up to max.
     */
    private List<String> initTimeItems(int max) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i <= max; i++) {
            items.add(String.format("%02d", i));
        }
        return items;
    }

    /**
     * 设置统计时间
     *
     * @param hour   小时
     * @param minute 分钟
     */
    private void setCallRollTime(int hour, int minute) {
        // On a successful save all tabs are reloaded and GlobalData.mEncRefreshFlag is raised for
        // other screens. The server message is shown as a toast whether or not the save succeeded,
        // provided there was a response.
        ServiceApi.getInstance().setCallRollTime(hour, minute, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> response) {
                if (response != null) {
                    if (ResponseObject.isOk(response)) {
                        refreshAllData();
                        GlobalData.mEncRefreshFlag = true;
                    }
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
    /**
     * 刷新所有数据
     */
    private void refreshAllData() {
        // Casts each page to ReportDetailFragment, which holds because initView adds only that
        // type.
        for (int i = 0; i < mFragments.size(); i++) {
            ReportDetailFragment fragment = (ReportDetailFragment) mFragments.get(i);
            fragment.queryData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyRefreshHelper.getInstance().removeRefreshYakListener(mClassName);
    }
}
