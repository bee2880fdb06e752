/*
 * Hosts a three-page pager of step data for one mYakId, with the pages labelled week, month and
 * year and the tabs kept in step with the pages. The arguments written by getInstance are read
 * back in onActivityCreated, which then calls initView. The format argument decides whether every
 * page is a StepDetailFragment or a StepFragment, and the type argument picks the page shown
 * first. The tab listener moves the pager when a tab is chosen, and MyTabLayHelper2 receives the
 * same tab layout, pager and titles once the pages exist.
 */
package com.fennovel.app.modules.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.modules.home.fragment.base.BaseFragment;
import com.fennovel.app.views.MyTabLayHelper2;
import com.fennovel.basesevice.comm.HomePageViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class StepListFragment extends BaseFragment {
    /** 格式_列表 **/
    public final static int FORMAT_LIST = 0;
    /** 格式_图表 **/
    public final static int FORMAT_CHART = 1;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private int mYakId;
    /**
     * Filled from the "state" argument, not from a key named after the format.
     */
    private int mFormat;  //格式：FORMAT_LIST 列表；FORMAT_CHART 图表
    /**
     * Used directly as the index of the first page shown, so it must lie within the three pages.
     */
    private int mType; //类型：周，月，年

    private MyTabLayHelper2 mMyTabLayHelper;
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            mTabLayout.getTabAt(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Compares tabs by identity against the first three tabs only, so a tab at index 3 or
            // above would leave the pager where it is.
            if (tab == mTabLayout.getTabAt(0)) {
                mViewPager.setCurrentItem(0);
            } else if (tab == mTabLayout.getTabAt(1)) {
                mViewPager.setCurrentItem(1);
            } else if (tab == mTabLayout.getTabAt(2)) {
                mViewPager.setCurrentItem(2);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * The keys written here must match those read in onActivityCreated. A fragment built without
     * this method has null getArguments(), and onActivityCreated would then throw.
     */
    public static StepListFragment getInstance(int yakId, int type, int state) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("yakId", yakId);
        bundle.putInt("state", state);
        StepListFragment fragment = new StepListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comm_tab_list, container, false);
        return view;
    }

    @Override
    public void initNavigationBar() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing key falls back to 0, which means the list format and the first page.
        mYakId = getArguments().getInt("yakId", 0);
        mType = getArguments().getInt("type", 0);
        mFormat = getArguments().getInt("state", 0);
        initView();
    }

    private void initView() {
        List<String> titleList = new ArrayList<>();
        titleList.add(getResources().getString(R.string.health_txt_week));
        titleList.add(getResources().getString(R.string.health_txt_month));
        titleList.add(getResources().getString(R.string.health_txt_yaer));

        ArrayList<Fragment> fragList = new ArrayList<>();
        // The second argument 0, 1, 2 in each group lines up by index with the titles above, so
        // page i and tab i describe the same period.
        if (mFormat == FORMAT_LIST){
            fragList.add(StepDetailFragment.getInstance(mYakId, 0));
            fragList.add(StepDetailFragment.getInstance(mYakId, 1));
            fragList.add(StepDetailFragment.getInstance(mYakId, 2));
        }else {
            fragList.add(StepFragment.getInstance(mYakId, 0));
            fragList.add(StepFragment.getInstance(mYakId, 1));
            fragList.add(StepFragment.getInstance(mYakId, 2));
        }

        HomePageViewAdapter adapter = new HomePageViewAdapter(getChildFragmentManager(), fragList);
        adapter.setTitleList(titleList);
        mViewPager.setAdapter(adapter);
        // Keeps every page alive. With three pages the limit is 2, so no page is rebuilt when
        // swiping from the first page to the last.
        mViewPager.setOffscreenPageLimit(fragList.size() - 1);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setOnTabSelectedListener(onTabSelectedListener);
        // Runs after setAdapter, because the tabs are filled from the pager's adapter.
        mTabLayout.setupWithViewPager(mViewPager);

        // A type of 0 needs no call, since the pager already starts on page 0.
        if (mType > 0) {//0-周，1-月，2-年
            mViewPager.setCurrentItem(mType);
        }
        //滑动时间选择
        mMyTabLayHelper = new MyTabLayHelper2(getContext(), mTabLayout, mViewPager);
        String[] strArr = new String[titleList.size()];
        titleList.toArray(strArr);
        // Runs last, after the adapter, pager listener and tabs are wired. The titles are passed
        // as an array in the same order as the pages.
        mMyTabLayHelper.getNewTabLayout(strArr, 0);
    }
}
