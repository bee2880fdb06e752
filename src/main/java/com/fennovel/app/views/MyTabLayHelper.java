/*
 * Replaces each tab of an existing TabLayout with a custom view of two text lines. It keeps those
 * TextViews in two lists indexed by tab position and recolors them as tabs are selected or
 * unselected. Tapping a custom tab moves the ViewPager to that tab's page. getNewTabLayout does
 * all the setup and must run before getTab1 or getTab2, whose lists are null until then.
 */
package com.fennovel.app.views;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovel.app.R;
import com.fennovel.basesevice.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTabLayHelper{

    private Context mContext;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * getTabView fills these in tab order, so index i holds the texts of tab i.
     */
    private List<TextView> mTabs1,mTabs2;
    private String[] mTitles1,mTitles2;
    private int colorSelected,colorUnselected;

    public MyTabLayHelper(Context mContext, TabLayout mTabl, ViewPager mViewP) {

        this.mContext=mContext;
        this.mTabLayout = mTabl;
        this.mViewPager = mViewP;

    }

    public TextView getTab1(int index){
        return mTabs1.get(index);
    }

    public TextView getTab2(int index){
        return mTabs2.get(index);
    }

    /**
     * The TabLayout must already have at least titles_1.length tabs, and titles_2 must have at
     * least as many entries. Each call builds new lists and adds one more selection listener.
     */
    public void getNewTabLayout(String[] titles_1,String[] titles_2, int layoutHeight) {
        this.mTitles1 = titles_1;
        this.mTitles2 = titles_2;
        this.mTabs1 = new ArrayList<>();
        this.mTabs2 = new ArrayList<>();

        // 选中，未选中
        colorSelected = mContext.getResources().getColor(R.color.common_text_1);
        colorUnselected = mContext.getResources().getColor(R.color.common_text_2);

        initTabLayout(layoutHeight);
        listenTabLayout();
    }

    /**
     * 设置TabLayout高度，以及设置Tab内容
     * */
    private void initTabLayout(int layoutHeight) {
        // getTabAt获取指定位置的Tab，setCustomView设置自定义的Tab
        if (layoutHeight > 0) {
            // layoutHeight is in dp and is converted with CommonUtils.dip2px; a value of 0 or less
            // keeps the current height.
            ViewGroup.LayoutParams layoutParams = mTabLayout.getLayoutParams();
            layoutParams.height = CommonUtils.dip2px(mContext, layoutHeight);
            mTabLayout.setLayoutParams(layoutParams);
        }
        // getTabAt returns null for a position with no tab, which makes setCustomView throw. Calls
        // run in ascending order, so getTabView appends to the lists at matching indices.
        for (int i = 0; i < mTitles1.length; i++) {
            mTabLayout.getTabAt(i).setCustomView(getTabView(i));
        }
    }

    /**
     * 设置TabLayout内容
     */
    private View getTabView(final int position) {
        //设置TabLayout内容布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab_report, null);
        TextView tabTxt_1 = view.findViewById(R.id.tab_txt_1);
        TextView tabTxt_2 = view.findViewById(R.id.tab_txt_2);
        tabTxt_1.setText(mTitles1[position]);
        tabTxt_2.setText(mTitles2[position]);
        tabTxt_1.setTextSize(14);
        // Tab 0 starts in the selected color and every other tab in the unselected one; the
        // listener updates the colors after that.
        tabTxt_1.setTextColor(position == 0 ? colorSelected : colorUnselected);
        tabTxt_2.setTextColor(position == 0 ? colorSelected : colorUnselected);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured, so each tab's listener keeps its own page index.
                mViewPager.setCurrentItem(position);//设置当前页
            }
        });
        mTabs1.add(tabTxt_1);
        mTabs2.add(tabTxt_2);

        return view;
    }

    /**
     * 监听TabLayout Tab的改变
     */
    private void listenTabLayout() {
        //TabLayout Tab的监听
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // The lists are indexed by tab position, so a selected tab that got no custom view in
            // initTabLayout would make get throw IndexOutOfBoundsException.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选择时，自定义的Tab改变字体颜色
                mTabs1.get(tab.getPosition()).setTextColor(colorSelected);
                mTabs2.get(tab.getPosition()).setTextColor(colorSelected);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //未选择，自定义的Tab改变字体颜色
                mTabs1.get(tab.getPosition()).setTextColor(colorUnselected);
                mTabs2.get(tab.getPosition()).setTextColor(colorUnselected);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

}
