/*
 * Shows a command log split over five tabbed pages, each an OrderLogFragment, with a search box
 * and an online/offline filter. Search text and the filter are held in this activity and exposed
 * through getters; any change to them calls refreshFragmentData, which asks every page to reload.
 * A page can ask to cancel a command through showConfirmAlert, which stores the id, shows a
 * confirm dialog and, on confirm, sends the cancel request and refreshes all pages on success.
 */
package com.fennovel.app.modules.home.activity.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.fragment.order.OrderLogFragment;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.views.MyTabLayHelper2;
import com.fennovel.basesevice.comm.HomePageViewAdapter;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.CustomMyAlertDialog;
import com.fennovel.basesevice.view.MyAlertDialog;
import com.fennovel.basesevice.view.MyCommonPop;
import com.fennovel.basesevice.view.MySelectorPop;
import com.fennovel.basesevice.view.TopSearchView;
import com.fennovel.basesevice.view.popupwindow.CommonPopupWindow;

import java.util.ArrayList;

public class OrderLogActivity extends BaseActivity {

    @BindView(R.id.top_search_view)
    TopSearchView mTopSearchView;


    @BindView(R.id.tab_layout)
    TabLayout mLayoutTab;


    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private MySelectorPop mySelectorPop ;
    /**
     * Index into mFragments of the page in view; starts at 0 and is set by the page change
     * listener.
     */
    private int currFragmentId;
    private ArrayList<Fragment> mFragments;
    private MyTabLayHelper2 mMyTabLayHelper ;
    private MyCommonPop mFilterPop;

    /**
     * Holds the id passed to showConfirmAlert until the dialog's confirm callback reads it.
     */
    private int cancelId;
    private MyAlertDialog mConfirmAlert;
    /**
     * Empty string means no search; onReset puts it back to empty.
     */
    private String mStrSearch = "";

    /**
     * Three states: null shows all, true only online, false only offline.
     */
    private Boolean mOnlineType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_order_log;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setLineIsVisible(false);
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setShowRightButton(true);

        getNavigation().getRightButton().setImageResource(R.drawable.icon_list_filter);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(R.string.order_btn_log);

        // Opens the filter popup built in initMyCommPop.
        getNavigation().getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilterPop.showAtBottom();
            }
        });
    }

    /**
     * Boxed on purpose: null is the "all" filter, not a missing value.
     */
    public Boolean getOnlineType() {
        return mOnlineType;
    }

    public String getStrSearch() {
        return mStrSearch;
    }

    private void initView() {

        // Popup, pages and dialog are built before the search listener is set, so a search always
        // finds mFragments filled.
        initMyCommPop();

        initFragments();
        initMyDialog();
        mTopSearchView.listenEditText() ;
        mTopSearchView.setOnSearchListener(new TopSearchView.OnSearchListener() {
            @Override
            public void onSearch(String str) {
                // Stores the text first so each page reads the new value when refreshData runs.
                mStrSearch = str;
                refreshFragmentData();
                closeKeyboard();
            }

            @Override
            public void onReset() {
                mStrSearch = "";
                refreshFragmentData();
                closeKeyboard();
            }
        });

    }

    private void initFragments() {
        getSupportFragmentManager().beginTransaction();
        mFragments = new ArrayList<>();
        // Five pages, each built with a different argument; their order matches the five titles
        // below, so tab i shows page i.
        mFragments.add(OrderLogFragment.getInstance(""));
        mFragments.add(OrderLogFragment.getInstance("0"));
        mFragments.add(OrderLogFragment.getInstance("1"));
        mFragments.add(OrderLogFragment.getInstance("-1"));
        mFragments.add(OrderLogFragment.getInstance("2"));

        String title[] = {getString(R.string.order_log_tab_1),getString(R.string.order_log_tab_2),
                getString(R.string.order_log_tab_3), getString(R.string.order_log_tab_4), getString(R.string.order_log_tab_5)};

        HomePageViewAdapter adapter = new HomePageViewAdapter(getSupportFragmentManager(), mFragments);
        adapter.setTitles(title);
        mViewPager.setAdapter(adapter);

        mViewPager.addOnPageChangeListener(mPageChangeListener);

        mLayoutTab.setOnTabSelectedListener(onTabSelectedListener);


        // Fixed mode gives the five tabs equal width; setupWithViewPager keeps tab and page
        // selection in step.
        mLayoutTab.setTabMode(TabLayout.MODE_FIXED);
        mLayoutTab.setupWithViewPager(mViewPager);
        // With five pages the limit is 4, so the pager keeps all pages alive and refreshData can
        // reach each of them.
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);

        mMyTabLayHelper = new MyTabLayHelper2(this, mLayoutTab, mViewPager);
        mMyTabLayHelper.getNewTabLayout(title,0);

    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currFragmentId in step with swipes and tab taps, so refreshes start from the
            // page in view.
            currFragmentId = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * TAB 点击状态
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };


    /**
     * 切换页面
     *
     * @param id
     */
    private void showFragment(int id) {
        // Hides the current page and shows the requested one in one transaction, updating
        // currFragmentId before commit so the reload call below hits the new page.
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        trx.hide(mFragments.get(currFragmentId));
        trx.show(mFragments.get(id));
        currFragmentId = id;
        trx.commit();
        ((OrderLogFragment) mFragments.get(currFragmentId)).reqOnStart();

    }

    private void refreshFragmentData() {
        ((OrderLogFragment) mFragments.get(currFragmentId)).refreshData();
        for (int i = 0; i < mFragments.size(); i++) {
            if (i != currFragmentId) {
                ((OrderLogFragment) mFragments.get(i)).refreshData();
            }
        }
    }

    private void cancelMyOrder(int mId) {
        ServiceApi.getInstance().cancelMyOrder(mId,new ResponseListener<Object>() {

            @Override
            public void onResponse(ResponseObject<Object> response) {

                // A null response is shown as a network error, as is a failed call in onError.
                if(response != null) {
                    if (ResponseObject.isOk(response)) {
                        showToast(response.getMessage());
                        // After a successful cancel all pages reload, since the command's state
                        // can put it on a different tab.
                        refreshFragmentData();
                    } else if (ResponseObject.isTokenError(response)) {
                        // A token error sends the user to log in instead of showing a message.
                        toLogin();
                    } else {
                        showToast(response.getMessage());
                    }
                }else{
                    showToast(R.string.common_network_error1);

                }
            }

            @Override
            public void onError(Exception error) {
                showToast(R.string.common_network_error1);
            }
        });
    }

    private void initMyCommPop(){
        mFilterPop = new MyCommonPop(this, getContentView(), R.layout.comm_order_filter_pop, false, new CommonPopupWindow.ViewInterface() {
            @Override
            public void onCreate(View view) {

                view.findViewById(R.id.all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each filter button sets mOnlineType, reloads every page and closes the
                        // popup; the three differ only in the value.
                        mOnlineType = null;
                        refreshFragmentData();
                        mFilterPop.dismiss();

                    }
                });
                view.findViewById(R.id.online).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnlineType = true;
                        refreshFragmentData();
                        mFilterPop.dismiss();

                    }
                });
                view.findViewById(R.id.offline).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnlineType = false;
                        refreshFragmentData();
                        mFilterPop.dismiss();

                    }
                });
                view.findViewById(R.id.select_pop_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the popup and leaves the filter as it was.
                        mFilterPop.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 弹出取消指令提示
     */
    private void initMyDialog(){
        mConfirmAlert = new CustomMyAlertDialog(this, getString(R.string.order_if_cancel), new MyAlertDialog.OnConfirmListener() {

            @Override
            public void confirm() {
                // Uses the id stored by the last showConfirmAlert call.
                cancelMyOrder(cancelId);
            }
        });
    }

    /**
     * 取消指令
     * @param id
     */
    public void showConfirmAlert(int id){
        // Set before showing so confirm cancels this id; a later call before confirm replaces it.
        cancelId = id;
        mConfirmAlert.show();

    }

}
