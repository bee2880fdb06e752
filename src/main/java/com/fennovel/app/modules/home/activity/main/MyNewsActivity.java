/*
 * Hosts three pager pages (warning handling, warning history and system messages) and keeps the
 * navigation bar's read-all button and the batch bar in step with the selected page.
 * currFragmentId is set by the page listener. It decides what the read-all button asks the
 * presenter for and whether the batch bar shows. isNetworkError, set by callbacks from the
 * handling page, can also hide the batch bar. Presenter results come back through the
 * readAll...Success callbacks, which mark the page read through setReadState and reload its list.
 * Opening with the extra "type" equal to "system" starts on the system-message page.
 */
package com.fennovel.app.modules.home.activity.main;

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
import com.fennovel.app.entitys.resp.RespWarnHandle;
import com.fennovel.app.modules.home.activity.warn.WarnBatchActivity;
import com.fennovel.app.modules.home.fragment.message.SystemMessageFragment;
import com.fennovel.app.modules.home.fragment.message.WarnHandleFragment;
import com.fennovel.app.modules.home.fragment.message.WarnHistoryFragment;
import com.fennovel.app.mvp.base.BaseMvpActivity;
import com.fennovel.app.mvp.contract.MyNewsActivityContract;
import com.fennovel.app.mvp.model.MyNewsActivityImpl;
import com.fennovel.app.mvp.presenter.MyNewsActivityPresenter;
import com.fennovel.app.views.MyTabLayHelper2;
import com.fennovel.basesevice.comm.HomePageViewAdapter;
import com.fennovel.basesevice.http.response.ResponseObject;

import java.util.ArrayList;

/**
 * 我的消息
 */
public class MyNewsActivity extends BaseMvpActivity<MyNewsActivityImpl, MyNewsActivityContract.MyNewsActivityView, MyNewsActivityPresenter> implements MyNewsActivityContract.MyNewsActivityView {
    /**
     * These constants serve both as pager positions and as indexes into mFragments, so the order
     * of the three add calls in initView must match them.
     */
    public static final int TAB_WARN_HANDLE = 0;
    public static final int TAB_WARN_HISTORY = 1;
    public static final int TAB_SYSTEM_MSG = 2;

    @BindView(R.id.tab_layout)
    TabLayout mLayoutTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.rl_guide)
    RelativeLayout rlGuide;
    @BindView(R.id.ll_batch)
    View mViewBatch;

    private TextView mBtnSave;

    private MyTabLayHelper2 mMyTabLayHelper;

    /**
     * Read flags for the history page (1) and the system page (2). They start true, so until a
     * page reports false, setReadState draws the read-all button disabled.
     */
    private boolean hasReadAll1 = true;
    private boolean hasReadAll2 = true;
    /**
     * Holds the selected pager position. It starts at 0, the handling page, which is why
     * initNavigationBar starts the right bar hidden.
     */
    private int currFragmentId = 0;
    private ArrayList<Fragment> mFragments;
    /**
     * The handling page's network callbacks set and clear this flag. onPageSelected reads it so
     * that returning to the handling page does not show the batch bar while the network is down.
     */
    private boolean isNetworkError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_news;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setLineIsVisible(false);
        getNavigation().setShowBackButton(true);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(R.string.news_txt_title);

        // The read-all button is built in code rather than bound from the layout, so it exists
        // only after initNavigationBar has run; setReadState and the click handler depend on that.
        mBtnSave = new TextView(this);
        mBtnSave.setTextSize(16);
        mBtnSave.setText(getResources().getString(R.string.all_read_str));
        getNavigation().addRightBar(mBtnSave);
        getNavigation().setShowRightButton(false);
        // currFragmentId is still 0 here, so the right bar starts GONE; onPageSelected toggles it
        // from then on.
        getNavigation().getRightBar().setVisibility(currFragmentId == 0 ? View.GONE : View.VISIBLE);
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history read-all call sends the user id, while the system read-all call
                // takes no argument. On the handling page (0) a click falls through both branches
                // and does nothing.
                int userId = GlobalData.mUserInfo.id;
                if (currFragmentId == TAB_WARN_HISTORY) {
                    presenter.readAllWarnMsgHis(userId);
                }
                else if (currFragmentId == TAB_SYSTEM_MSG) {
                    presenter.readAllWarnMsgSys();
                }
            }
        });
    }

    @OnClick({R.id.btn_batch, R.id.btn_know})
    public void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_know:
            // Dismisses the guide overlay and stores the first-time flag as false, so initView
            // keeps the guide hidden on later launches.
            rlGuide.setVisibility(View.GONE);
            SharedPre.getInstance(this).saveIsFirstWarnHandle(false);
                break;
            case R.id.btn_batch:
                startActivity(WarnBatchActivity.class);
                break;
        }
    }

    private void initView() {
        final String[] titles = new String[] { getString(R.string.news_txt_report_handle)
                , getString(R.string.news_txt_report_news), getString(R.string.news_txt_system_news)};
        mFragments = new ArrayList<>();
        WarnHandleFragment fragment = new WarnHandleFragment();
        // The handling page reports back through these callbacks. After a warning is handled, the
        // history page at index 1 reloads so the new entry appears there.
        fragment.setmOnHandleWarn(new WarnHandleFragment.OnHandleWarn() {
            @Override
            public void onHandleWarn() {
                ((WarnHistoryFragment)mFragments.get(TAB_WARN_HISTORY)).reqDataList();
            }
            @Override
            public void onNetWorkError() {
                isNetworkError = true;
                mViewBatch.setVisibility(View.GONE);
            }

            @Override
            public void onNetWorkLink() {
                isNetworkError = false;
                // The batch bar comes back only if the handling page is still selected. Otherwise
                // onPageSelected shows it when the user returns to that page.
                if (currFragmentId == TAB_WARN_HANDLE) mViewBatch.setVisibility(View.VISIBLE);
            }
        });
        mFragments.add(fragment);
        mFragments.add(new WarnHistoryFragment());
        mFragments.add(new SystemMessageFragment());

        HomePageViewAdapter mAdapter = new HomePageViewAdapter(getSupportFragmentManager(), mFragments);
        mAdapter.setTitles(titles);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mLayoutTab.setOnTabSelectedListener(onTabSelectedListener);
        mLayoutTab.setTabMode(TabLayout.MODE_FIXED);
        mLayoutTab.setupWithViewPager(mViewPager);
        // A limit of size minus one (2 for three pages) keeps every page retained by the pager
        // instead of destroyed when scrolled away. The later casts of mFragments entries rely on
        // this when they call reload methods.
        mViewPager.setOffscreenPageLimit(mFragments.size()-1);
        mMyTabLayHelper = new MyTabLayHelper2(this, mLayoutTab, mViewPager);
        mMyTabLayHelper.getNewTabLayout(titles, 0);

        // Only the exact value "system" selects the system page. A missing extra or any other
        // value leaves the pager on position 0.
        String type = getIntent().getStringExtra("type");
        if (type != null && type.equals("system")) {
            mViewPager.setCurrentItem(TAB_SYSTEM_MSG);
            TabLayout.Tab tab = mLayoutTab.getTabAt(TAB_SYSTEM_MSG);
        }

        // The guide's visibility follows the stored first-time flag, which myOnClick clears when
        // the guide's button is pressed.
        rlGuide.setVisibility(SharedPre.getInstance(this).getIsFirstWarnHandle() ? View.VISIBLE : View.GONE);
    }


    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currFragmentId = position;
            // Example: position 0 with isNetworkError false shows the batch bar. Position 1 or 2,
            // or position 0 while the network is down, hides it.
            mViewBatch.setVisibility(position == TAB_WARN_HANDLE && !isNetworkError ? View.VISIBLE : View.GONE);
            getNavigation().getRightBar().setVisibility(position == TAB_WARN_HANDLE ? View.GONE : View.VISIBLE);
            // For pages 1 and 2, a null hasRead changes no flag. It only repaints the read-all
            // button from the flag already stored for that page.
            if (position != TAB_WARN_HANDLE) {
                setReadState(position, null);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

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

    // 设置全部已阅样式，当hasRead=null表示不处理当前tab的状态
    public void setReadState(int position, Boolean hasRead) {
        // A non-null hasRead hides the marker view that getTab2 returns for the page when it is
        // read and shows it when it is not, for any position including 0. Example: setReadState(2,
        // false) shows page 2's marker, sets hasReadAll2 to false and, if page 2 is selected,
        // enables the button in the active color.
        if (hasRead != null) {
            View tipsText = mMyTabLayHelper.getTab2(position);
            tipsText.setVisibility(hasRead ? View.GONE : View.VISIBLE);
        }
        // Positions 0 and below stop here, because only pages 1 and 2 have read flags and a
        // read-all button.
        if (position <= 0) return;

        if (hasRead != null) {
            if (position == TAB_WARN_HISTORY) hasReadAll1 = hasRead;
            else hasReadAll2 = hasRead;
        }

        // The button is shared, so only the selected page may repaint it. A flag stored for the
        // other page is applied when that page is selected.
        if (currFragmentId != position) return;
        if (position == TAB_WARN_HISTORY ? hasReadAll1 : hasReadAll2) {
            mBtnSave.setTextColor(getResources().getColor(R.color.common_line));
            mBtnSave.setEnabled(false);
        }
        else {
            mBtnSave.setTextColor(getResources().getColor(R.color.comm_send_vericode));
            mBtnSave.setEnabled(true);
        }
    }


    @Override
    public MyNewsActivityContract.MyNewsActivityView createView() {
        return this;
    }

    @Override
    public MyNewsActivityImpl createModel() {
        return new MyNewsActivityImpl();
    }

    @Override
    public MyNewsActivityPresenter createPresenter() {
        return new MyNewsActivityPresenter(this);
    }

    @Override
    public void readAllWarnMsgHisSuccess(ResponseObject<Object> response) {
        // A null response shows a generic error toast, a token error sends the user to login, and
        // other failures show the server message. On success the history page is marked read,
        // which hides its marker and disables the button, and then its list reloads.
        if (response != null) {
            if (ResponseObject.isOk(response)) {
                setReadState(TAB_WARN_HISTORY, true);
                ((WarnHistoryFragment)mFragments.get(TAB_WARN_HISTORY)).reqDataList();
            }
            else if (ResponseObject.isTokenError(response)) {
                toLogin();
            }
            else {
                showToast(response.getMessage());
            }
        }
        else {
            showToast(getString(R.string.error_problem));
        }
    }

    @Override
    public void readAllWarnMsgSysSuccess(ResponseObject<Object> response) {
        if (response != null) {
            if (ResponseObject.isOk(response)) {
                // Same handling as the history callback, but the system page is marked read and
                // reloaded through requestData.
                setReadState(TAB_SYSTEM_MSG, true);
                ((SystemMessageFragment)mFragments.get(TAB_SYSTEM_MSG)).requestData();
            }
            else if (ResponseObject.isTokenError(response)) {
                toLogin();
            }
            else {
                showToast(response.getMessage());
            }
        }
        else {
            showToast(getString(R.string.error_problem));
        }
    }

    @Override
    public void handleWarnSuccess(ResponseObject<RespWarnHandle> response) {
        // Unlike the read-all callbacks, a null response is ignored without a toast, and the
        // server message is shown on success as well as on failure.
        if (response != null) {
            if (ResponseObject.isOk(response)) {
                showToast(response.getMessage());
            } else if (ResponseObject.isTokenError(response)) {
                toLogin();
            } else {
                showToast(response.getMessage());
            }
        }
    }

    @Override
    public void networkError() {
        // Shows a toast only; page state and read flags stay as they were.
        showToast(getString(R.string.error_no_network));
    }


}
