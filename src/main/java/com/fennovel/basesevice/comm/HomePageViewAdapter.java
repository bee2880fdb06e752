package com.fennovel.basesevice.comm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Pages of fragments for a ViewPager with tabs; the tab titles are set separately.
 */
public class HomePageViewAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> mFragments;
    private List<String> mTitles;

    public HomePageViewAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    public HomePageViewAdapter(FragmentActivity activity, List<? extends Fragment> fragments) {
        this(activity.getSupportFragmentManager(), fragments);
    }

    public void setTitles(String[] titles) {
        setTitleList(Arrays.asList(titles));
    }

    public void setTitleList(List<String> titles) {
        mTitles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
