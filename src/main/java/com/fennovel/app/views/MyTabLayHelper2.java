/*
 * Replaces each tab of an existing TabLayout with an inflated custom view holding a title
 * TextView, a second ImageView and a selection line, and keeps the selected tab's title coloured
 * and its line shown. getNewTabLayout must run first: it creates the three lists and loads the two
 * colours, then builds the views and attaches the selection listener. getTab1 and getTab2 read
 * those lists. The lists are filled in tab order, so one TabLayout position indexes all three.
 */
package com.fennovel.app.views;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.app.R;
import com.fennovel.basesevice.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 自定义 2层TabLayout
 */
public class MyTabLayHelper2 {

    /**
     * Titles for the tabs; the array's length sets how many tabs get a custom view.
     */
    private String[] mTitles1;

    private Context mContext;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    /**
     * Parallel lists indexed by tab position, filled by getTabView in order from 0 to n-1.
     */
    private List<TextView> mTabs1;
    private List<ImageView> mTabs2;
    private List<ImageView> mTabLine;

    private int colorSelected;
    private int colorUnselected;

    public MyTabLayHelper2(Context context, TabLayout mTabLayout, ViewPager mViewPager) {
        mContext = context;
        this.mTabLayout = mTabLayout;
        this.mViewPager = mViewPager;
    }

    public TextView getTab1(int index){
        return mTabs1.get(index);
    }

    public ImageView getTab2(int index){
        return mTabs2.get(index);
    }

    /**
     * The TabLayout must already hold at least titles1.length tabs, because each getTabAt(i)
     * result is used directly. A height of zero or less keeps the current height.
     */
    public void getNewTabLayout(String[] titles1, int height) {
        mTitles1 = titles1;
        mTabs1 = new ArrayList();
        mTabs2 = new ArrayList();
        mTabLine = new ArrayList();

        // Colours are loaded before initTabLayout because getTabView reads them when it styles
        // each new tab.
        colorSelected = mContext.getResources().getColor(R.color.comm_send_vericode);
        colorUnselected = mContext.getResources().getColor(R.color.common_text_2);

        initTabLayout(height);
        listenTabLayout();
    }

    private void initTabLayout(int height) {
        if (height > 0) {
            ViewGroup.LayoutParams params = mTabLayout.getLayoutParams();
            // The height is passed through CommonUtils.dip2px before it is set on the layout
            // params.
            params.height = CommonUtils.dip2px(mContext, height);
            mTabLayout.setLayoutParams(params);
        }

        for (int i = 0; i < mTitles1.length; i++) {
            mTabLayout.getTabAt(i).setCustomView(getTabView(i));
        }
    }

    private View getTabView(final int position) {
        View tabView = LayoutInflater.from(mContext).inflate(R.layout.tab_item_layout, null);
        TextView tab1 = tabView.findViewById(R.id.tab_view_1);
        ImageView tab2 = tabView.findViewById(R.id.tab_view_2);
        ImageView lineView = tabView.findViewById(R.id.tab_indicator_selected);

        tab1.setText(mTitles1[position]);
        // Tab 0 starts in the selected look; after that the selection listener keeps the colours
        // and lines in step.
        tab1.setTextColor(position == 0 ? colorSelected : colorUnselected);
        lineView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the pager is moved here. The tab's colour and line change when the
                // TabLayout reports a selection.
                mViewPager.setCurrentItem(position);
            }
        });

        mTabs1.add(tab1);
        mTabs2.add(tab2);
        mTabLine.add(lineView);
        return tabView;
    }

    private void listenTabLayout() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // tab.getPosition() indexes the lists directly, which holds because getTabView
                // appended one entry per tab in position order.
                mTabs1.get(tab.getPosition()).setTextColor(colorSelected);
                mTabLine.get(tab.getPosition()).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                mTabs1.get(tab.getPosition()).setTextColor(colorUnselected);
                mTabLine.get(tab.getPosition()).setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
