/*
 * Drives the home screen. A periodic timer, pull-to-refresh and the loading view's retry button
 * each call reqAllHomeData, which asks the presenter for the auto-report result and asks the host
 * HomeActivity for device and message counts. An accepted report fills the header counters and
 * then requests the enclosure list and the video count. Their callbacks swap the LoadingView for
 * the list or for an empty state. The isDelayFinish, isGetData and isGetEmptyData flags are shared
 * between the refresh listener and enclosuresSuccess so that a pull-to-refresh spinner stays up
 * for at least two seconds. Row callbacks toggle, delete or edit an enclosure through the
 * presenter; each opens a progress dialog that the matching success or error callback closes.
 */
package com.fennovel.app.modules.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.adapter.HomeEnclosureAdapter;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.bean.EnclosurePoint;
import com.fennovel.app.entitys.event.EnclosureRefreshEvent;
import com.fennovel.app.entitys.resp.RespAutoReport;
import com.fennovel.app.entitys.resp.RespEnclosureInfo;
import com.fennovel.app.entitys.resp.RespEnclosuresList;
import com.fennovel.app.entitys.resp.VideoBaseInfo;
import com.fennovel.app.modules.home.activity.enclo.EditEnclosureActivity;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.MyNewsActivity;
import com.fennovel.app.modules.home.activity.main.ReportDetailActivity;
import com.fennovel.app.modules.home.activity.main.VideoListActivity;
import com.fennovel.app.modules.home.activity.warn.WarnDeviceListActivity;
import com.fennovel.app.mvp.base.BaseMvpFragment;
import com.fennovel.app.mvp.contract.HomeFragmentContract;
import com.fennovel.app.mvp.model.HomeFragmentModelImpl;
import com.fennovel.app.mvp.presenter.HomeFragmentPresenter;
import com.fennovel.app.utils.HomeRefreshTask;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.LottieRefreshHeader;
import com.fennovel.basesevice.refresh.RecyclerViewDivider;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.utils.CustomMyAlertDialog;
import com.fennovel.basesevice.utils.NumberAnimUtil;
import com.fennovel.basesevice.view.LoadingView;
import com.fennovel.basesevice.view.MyAlertDialog;
import com.fennovel.map.sdk.JMLatLng;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own MVP view, since createView returns this. It is also the LoadingView retry
 * listener, so a retry after a network error re-runs the full home load.
 */
public class HomeFragment extends BaseMvpFragment<HomeFragmentContract.HomeFragmentModel, HomeFragmentContract.HomeFragmentView, HomeFragmentPresenter> implements HomeFragmentContract.HomeFragmentView, LoadingView.onNetworkRetryListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.loadingView)
    LoadingView mLoadingView;
    @BindView(R.id.txt_clock)
    TextView mTxtClock;
    @BindView(R.id.txt_all_yaks)
    TextView mTxtYaks;
    @BindView(R.id.txt_reach)
    TextView mTxtReach;
    @BindView(R.id.txt_not_reach)
    TextView mTxtNotReach;
    @BindView(R.id.enc_pop_num)
    TextView mEncNumPop;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.msg_size)
    TextView mTvMsgSize;
    @BindView(R.id.ll_enclo)
    LinearLayout mLayoutEnclo;
    @BindView(R.id.rl_message)
    RelativeLayout mRlMessage;
    @BindView(R.id.tv_no_more_data)
    TextView mTvNoMoreData;

    /**
     * Built once in initView and reused; showAlert replaces its message and right-button listener
     * on every use.
     */
    private MyAlertDialog mDeleteAlert;
    private HomeEnclosureAdapter mAdapter;
    /**
     * Holds the list from the latest enclosuresSuccess. After a deletion, the counter is taken
     * from the adapter's size instead.
     */
    private List<RespEnclosuresList.EnclosureSimple> mRespEnclosureList;
    /**
     * Starts as an empty RespAutoReport so reportOnClick can read it before any report arrives.
     * Each accepted report result replaces it.
     */
    private RespAutoReport mAutoReport;//自动上报结果
    private RelativeLayout mVideoLayout, mWarnLayout;
    private TextView mVideoNum, mWarnNum;
    /**
     * Created lazily on the first showCloseEncAlert, then reused.
     */
    private MyAlertDialog mCloseEncAlert;

    /**
     * 用于延迟结束刷新
     */
    private boolean isDelayFinish = true;
    /**
     * 判断网络请求是否返回数据，如果返回标记为true
     */
    private boolean isGetData = false;
    /**
     * 判断当前是否为空数据的情况
     */
    private boolean isGetEmptyData = false;

    /**
     * attachToRoot is false, so the container attaches the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initHeaderView must run first: initView writes to mWarnNum and mVideoNum, which only
        // initHeaderView looks up, so reversing the order would throw a NullPointerException.
        initHeaderView();
        initView();

        // Registered under mClassName so onDestroy can remove the same listener. Every tick
        // reloads the whole home screen.
        HomeRefreshTask.getInstance().
                addOnTimeCountListener(mClassName, new HomeRefreshTask.OnTimeCountListener() {
                    @Override
                    public void onTimeReached() {//更新首页UI
                        reqAllHomeData();
                    }
                }).start();

        // The video count is requested here once on its own, and again after every accepted
        // report.
        presenter.getHomeVideoNum();
    }

    /**
     * Sets placeholder texts, configures the list, shows the empty state with a spinner until data
     * arrives, and wires all row, refresh and message-center callbacks.
     */
    private void initView() {
        mWarnNum.setText(getString(R.string.video_num, "0"));
        mVideoNum.setText(getString(R.string.apply_to_use));
        mTxtYaks.setText(getString(R.string.home_yak_to_be_num, "0"));
        mAutoReport = new RespAutoReport();
        mAdapter = new HomeEnclosureAdapter(getContext());

        // Turned off so the list scrolls together with the enclosing NestedScrollView instead of
        // on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewDivider dividerDecoration = new RecyclerViewDivider(mContext);
        dividerDecoration.setDrawableId(R.drawable.line_10dp);
        // The divider is 10 dp, converted to pixels for the current screen density.
        dividerDecoration.setDividerSize(CommonUtils.dip2px(getContext(), 10));
        mRecyclerView.addItemDecoration(dividerDecoration);

        mLoadingView.setNetworkRetryListener(this);
        mLoadingView.setCurrentMode(LoadingView.MODE_OVERLAY);
        // The empty state goes in first and the progress spinner is laid over it in overlay mode;
        // showContentView removes both once enclosures arrive.
        showEmptyLoading();
        mLoadingView.showProgressLoading();

        mRefreshLayout.setRefreshHeader(new LottieRefreshHeader(mContext));
        presenter.getFlashRingLimit();
        presenter.getRefreshFlashRing();

        mDeleteAlert = new CustomMyAlertDialog(mActivity);
        mAdapter.setCheckEncloListener(new HomeEnclosureAdapter.ICheckEnclosure() {
            @Override
            public void checkOnClick(int position) {
                final RespEnclosuresList.EnclosureSimple enclosure = (RespEnclosuresList.EnclosureSimple) mAdapter.getItem(position);
                // Turning an enclosure off (getIsCall true) needs confirmation in
                // showCloseEncAlert, while turning it on goes straight to the presenter. Both
                // paths end in checkEncloSwitchSuccess or checkEncloSwitchError, which close the
                // progress dialog.
                if (enclosure.getIsCall()) {//关闭需要提示
                    showCloseEncAlert(enclosure, position);
                } else {//打开直接请求
                    showProgressDialog();
                    presenter.checkEncloSwitch(enclosure, position);
                }
            }
        });
        mAdapter.setDeleteClickListener(new HomeEnclosureAdapter.IDeleteEnclosure() {
            @Override
            public void deleteOnClick(int position) {
                final RespEnclosuresList.EnclosureSimple enclosure = (RespEnclosuresList.EnclosureSimple) mAdapter.getItem(position);
                // The position is passed along so deleteEnclosureSuccess can remove the row at the
                // same index.
                showAlert(enclosure.getId(), enclosure.getName(), position);
            }
        });
        mAdapter.setEditEnclosure(new HomeEnclosureAdapter.IEditEnclosure() {
            @Override
            public void editOnClick(int position) {
                showProgressDialog();
                // Only the position is sent; the full detail comes back in
                // getEnclosureDetailSuccess, which opens the editor.
                presenter.getEnclosureDetail(position);
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing isDelayFinish tells enclosuresSuccess not to end the refresh itself.
                // Instead it records isGetData or isGetEmptyData for the delayed runnable below to
                // handle.
                isDelayFinish = false;
                reqAllHomeData();

                // After 2000 ms the runnable re-arms isDelayFinish and ends the refresh if a
                // result came in during the window. For example, a response at 500 ms keeps the
                // spinner until 2000 ms, while a response at 3000 ms finds isDelayFinish already
                // true and ends the refresh at once.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDelayFinish = true;
                        //有数据，并且刷新还没有结束的情况下关闭刷新
                        if (isGetData) {
                            mRefreshLayout.finishRefresh();
                            isGetData = false;
                            showContentView();
                        } else if (isGetEmptyData) {
                            mRefreshLayout.finishRefresh();
                            isGetEmptyData = false;
                            showEmptyLoading();
                        }
                    }
                }, 2000);
            }
        });
        mRefreshLayout.setEnableLoadMore(false);//设置不加载
        // Opens the message center with type "warn".
        mRlMessage.setOnClickListener(v -> {//消息中心
            Bundle bundle = new Bundle();
            bundle.putString("type", "warn");
            startActivity(MyNewsActivity.class, bundle);
        });
    }


    private void initHeaderView() {
        mTxtReach.setTypeface(GlobalData.TF_DIN);
        mTxtNotReach.setTypeface(GlobalData.TF_DIN);

        mWarnLayout = (RelativeLayout) findViewById(R.id.warn_layout);
        mVideoLayout = (RelativeLayout) findViewById(R.id.video_layout);
        mWarnNum = (TextView) findViewById(R.id.warn_num);
        mVideoNum = (TextView) findViewById(R.id.video_num);
        mWarnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    startActivity(WarnDeviceListActivity.class);
            }
        });

        mVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VideoListActivity.class);
            }
        });

    }
    @Override
    public void initNavigationBar() {
        // A count of 0 keeps the badge hidden until changeMsgNum supplies a real number.
        updateHomeRightButton(0);
    }

    /**
     * 查看详情
     */
    @OnClick(R.id.line_report)
    public void reportOnClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("notReach", mAutoReport.getNotHasToNum());
        startActivity(ReportDetailActivity.class, bundle);
    }

    /**
     * 显示删除围栏确认框
     */
    private void showAlert(int id, String name, int postion) {
        // The listener is replaced on every call, so the captured id and position always belong to
        // the row most recently tapped.
        mDeleteAlert.setTxtMsg(getString(R.string.home_delete_enclo_tip, name))
                .setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//删除
                        showProgressDialog();
                        presenter.deleteEnclosure(id, postion);
                        mDeleteAlert.dismiss();
                    }
                });
        mDeleteAlert.show();
    }

    /**
     * 改变消息数量
     */
    public void changeMsgNum(int usreMsgkNum, int warnNum) {
        // Public entry for outside callers: updates the message badge and writes the warning count
        // into mWarnNum.
        updateHomeRightButton(usreMsgkNum);
        mWarnNum.setText(getString(R.string.video_num, warnNum + ""));
    }

    /**
     * 更新消息数目
     */
    private void updateHomeRightButton(int usreMsgkNum) {
        // Badge rules: 0 hides it, anything above 99 shows "99+" with 10 px horizontal padding,
        // and other values show the number itself. For example, 150 gives "99+" and 7 gives "7".
        if (usreMsgkNum == 0) {
            mTvMsgSize.setVisibility(View.GONE);
        } else if (usreMsgkNum > 99) {
            mTvMsgSize.setText("99+");
            mTvMsgSize.setPadding(10, 0, 10, 0);
            mTvMsgSize.setVisibility(View.VISIBLE);
        } else {
            mTvMsgSize.setText(usreMsgkNum + "");
            mTvMsgSize.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示网络请求异常
     */
    private void showNetworkError(String errorMessage, boolean showToast) {
        // Only the delete callbacks pass showToast as true; load failures show just the
        // LoadingView error. A null message falls back to the generic network error text.
        if (showToast) {
            if (errorMessage == null) {
                showToast(R.string.common_network_error1);
            } else {
                showToast(errorMessage);
            }
        }
        // Hides the list area first, so the error view takes its place.
        showLoadingView();
        mLoadingView.showNetworkError();
    }

    private void showEmptyLoading() {
        showLoadingView();
        // Empty state: the LoadingView shows a no-rancher image with the add-enclosure text.
        mLoadingView.showErrorResultView(R.drawable.home_ico_no_rancher, getString(R.string.add_enclosure_str), false);
    }

    private void showContentView() {
        // The exact reverse of showLoadingView: dismisses the overlay and shows the enclosure
        // header, the list and the footer.
        mLoadingView.dismissDialog();
        mLayoutEnclo.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mTvNoMoreData.setVisibility(View.VISIBLE);
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLayoutEnclo.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mTvNoMoreData.setVisibility(View.GONE);
    }

    /**
     * 请求自动上报结果
     */
    private void reqAllHomeData() {
        // Only the report request is sent directly; the enclosure list and video count follow from
        // reportResultSuccess. The cast means the fragment must be hosted by HomeActivity,
        // otherwise a ClassCastException is thrown.
        presenter.getAutoReportResult();
        ((HomeActivity) mActivity).getDeviceAndMsgWarningNums();
    }

    @Override
    public HomeFragmentModelImpl createModel() {
        return new HomeFragmentModelImpl();
    }

    @Override
    public HomeFragmentPresenter createPresenter() {
        return new HomeFragmentPresenter(mContext);
    }

    @Override
    public HomeFragmentContract.HomeFragmentView createView() {
        return this;
    }

    @Override
    public void reportResultSuccess(ResponseObject<RespAutoReport> response) {
        // Code 998 is handled like success: the list and video count are still fetched and the
        // header is filled from the result.
        if (ResponseObject.isOk(response) || response.getCode() == 998) {
            presenter.getEnclosuresList();
            presenter.getHomeVideoNum();
            mAutoReport = response.getResult();
            refreshView(mAutoReport);
        } else if (ResponseObject.isTokenError(response)) {
            toLogin();
        } else {
            // Any other code ends the refresh and shows the retryable error view without a toast.
            mRefreshLayout.finishRefresh();
            showNetworkError(response.getMessage(), false);
        }
    }

    @Override
    public void reportReslutError() {
        // Transport failure: same handling as a rejected report, using the generic message.
        mRefreshLayout.finishRefresh();
        showNetworkError(null, false);
    }

    @Override
    public void enclosuresSuccess(ResponseObject<RespEnclosuresList> response) {
        if (ResponseObject.isOk(response)) {
            mRespEnclosureList = response.getResult().getData();
            // A null or empty list goes to the empty branch. Otherwise the adapter is filled and
            // the count shown; for example, 3 enclosures set mEncNumPop to "3".
            if (mRespEnclosureList != null && mRespEnclosureList.size() > 0) {
                mAdapter.setDataList(mRespEnclosureList);
                mEncNumPop.setText(mRespEnclosureList.size() + "");

                showContentView();

                // Set before checking isDelayFinish. Outside a pull-to-refresh the flag is cleared
                // at once; within the first 2 s of a pull it stays set for the delayed runnable.
                isGetData = true;
                if (isDelayFinish) {
                    mRefreshLayout.finishRefresh();
                    isGetData = false;
                }
            } else {
                // The list is hidden now. The empty image is shown at once if no refresh window is
                // open, otherwise the delayed runnable shows it.
                isGetEmptyData = true;
                showLoadingView();
                if (isDelayFinish) {
                    mRefreshLayout.finishRefresh();
                    isGetEmptyData = false;
                    showEmptyLoading();
                }
            }
        } else if (ResponseObject.isTokenError(response)) {
            toLogin();
        } else {
            mRefreshLayout.finishRefresh();
            showNetworkError(response.getMessage(), false);
        }
    }

    @Override
    public void encloseuresError() {
        mRefreshLayout.finishRefresh();
        showNetworkError(null, false);
    }

    @Override
    public void videoNumSuccess(ResponseObject<VideoBaseInfo> result) {
        if (ResponseObject.isOk(result)){
            VideoBaseInfo base = result.getResult();
            // Only a count above zero makes the video entry visible and stores the credentials. A
            // null body or a zero count leaves the entry unchanged.
            if (base != null && base.getNums() > 0){
                mVideoNum.setText(getString(R.string.video_num, base.getNums() + ""));
                mVideoLayout.setVisibility(View.VISIBLE);

                String key = base.getKey();
                String secret = base.getSecret();
                // Key and secret are joined with one separator character into a single stored
                // value, so whoever reads it must split on that same character.
                String keySecret = key + "\u301c" + secret;
                SharedPre.getInstance(getActivity()).setVideoConfig(keySecret);
            }
        }
    }

    /**
     * Failures are ignored; the video entry keeps its previous text.
     */
    @Override
    public void videoNumError() {

    }

    @Override
    public void checkEncloSwitchSuccess(RespEnclosuresList.EnclosureSimple enclosure, int position, ResponseObject<Object> result) {
        closeProgressDialog();
        if (ResponseObject.isOk(result)) {
            // The local flag flips only after the server accepts the change. The toast then
            // reports the new state, open or closed.
            enclosure.setIsCall(!enclosure.getIsCall());
            mAdapter.notify(position, enclosure);
            showSuccessMessage(enclosure.getIsCall() ? R.string.enclosures_open_success : R.string.enclosures_close_success);
        } else if (ResponseObject.isTokenError(result)) {
            toLogin();
        } else {
            showToast(result.getMessage());
        }
    }

    @Override
    public void checkEncloSwitchError() {
        closeProgressDialog();
        showToast(R.string.common_network_error1);
    }

    @Override
    public void deleteEnclosureSuccess(int pos, ResponseObject<Object> result) {
        closeProgressDialog();
        if (ResponseObject.isOk(result)) {
            // After removal, the count and visibility come from the adapter; removing the last row
            // hides the list area.
            mAdapter.removeData(pos);
            if (mAdapter.getDataSize() > 0) {
                mEncNumPop.setText(mAdapter.getDataSize() + "");
                showContentView();
            } else {
                showLoadingView();
            }

            // Notifies EventBus subscribers that enclosure data has changed.
            EventBus.getDefault().post(new EnclosureRefreshEvent());
        } else if (ResponseObject.isTokenError(result)) {
            toLogin();
        } else {
            showNetworkError(result.getMessage(), true);
        }
    }

    @Override
    public void deleteEnclosureError() {
        closeProgressDialog();
        showNetworkError(null, true);
    }

    @Override
    public void getEnclosureDetailSuccess(RespEnclosureInfo result) {
        // Drops duplicate yak ids while keeping first-seen order; for example, [a, b, a] becomes
        // [a, b].
        List<String> yakIdsTemp = new ArrayList<>();
        for (String yakId : result.getYakIds()) {
            if (!yakIdsTemp.contains(yakId)) {
                yakIdsTemp.add(yakId);
            }
        }

        List<JMLatLng> points = new ArrayList<>();
        // Converts each EnclosurePoint into a JMLatLng of (lat, lng) for the editor. A null or
        // empty point list gives an empty list.
        if (result.getPoints() != null && result.getPoints().size() > 0 && points.size() <= 0) {
            for (int i = 0; i < result.getPoints().size(); i++) {
                EnclosurePoint encPoint = (EnclosurePoint) result.getPoints().get(i);
                JMLatLng jmLatLng = new JMLatLng(encPoint.getPointLat(), encPoint.getPointLng());
                points.add(jmLatLng);
            }
        }

        closeProgressDialog();
        Intent intent = new Intent(getContext(), EditEnclosureActivity.class);
        intent.putExtra("encZoomLevel", result.getZoomLevel());
        intent.putExtra("encId", result.getId());
        intent.putExtra("encName", result.getName());
        // The raw ArrayList cast satisfies putParcelableArrayListExtra, so the list is carried as
        // a Parcelable list.
        intent.putParcelableArrayListExtra("encPoints", (ArrayList) points);
        intent.putStringArrayListExtra("encYakIdsList", (ArrayList<String>) yakIdsTemp);
        startActivity(intent);
    }

    @Override
    public void getEnclosureDetailError() {
        closeProgressDialog();
        showToast(R.string.common_network_error1);
    }

    /**
     * 关闭围栏提示
     */
    private void showCloseEncAlert(RespEnclosuresList.EnclosureSimple respEnclosure, int pos) {
        // The dialog text and single confirm button are set once. The confirm listener is reset on
        // every call so it captures the current enclosure and position.
        if (mCloseEncAlert == null) {
            mCloseEncAlert = new CustomMyAlertDialog(mContext, getString(R.string.msg_close_enc))
                    .setBtnSingleText(getString(R.string.btn_str_i_know))
                    .enableBtnConfirmSingle();
        }
        mCloseEncAlert.setOnConfirmSingleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                presenter.checkEncloSwitch(respEnclosure, pos);
                mCloseEncAlert.dismiss();
            }
        }).show();
    }

    @Override
    public void onNetworkRetryEvent() {
        // A retry re-runs the same full load as the timer and pull-to-refresh.
        reqAllHomeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When GlobalData.mEncRefreshFlag is set, this posts the refresh event and re-requests the
        // report, which in turn reloads the enclosure list. The flag is then cleared so each
        // setting triggers only once.
        if (GlobalData.mEncRefreshFlag) {
            EventBus.getDefault().post(new EnclosureRefreshEvent());
            presenter.getAutoReportResult();
            GlobalData.mEncRefreshFlag = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener under the same key it was added with. Without this, the timer would
        // keep calling reqAllHomeData on a destroyed fragment.
        HomeRefreshTask.getInstance().removeOnTimeCountListener(mClassName);
    }

    /**
     * Passes the yak number to HomeActivity, animates the reach and not-reach counters, and shows
     * the call-roll time or the not-set text.
     */
    private void refreshView(RespAutoReport report) {
        ((HomeActivity)mContext).setYakNum(report.getYakNum());

        mTxtYaks.setText(getString(R.string.home_yak_to_be_num, report.getYakNum() + ""));
        NumberAnimUtil.numberAnim(mTxtReach, report.getHasToNum());
        NumberAnimUtil.numberAnim(mTxtNotReach, report.getNotHasToNum());

        String callRollTime = report.getCallRollTime();
        // TextUtils.isEmpty treats both null and "" as "not set".
        mTxtClock.setText(TextUtils.isEmpty(callRollTime) ? getString(R.string.home_not_setting) : callRollTime);
    }
}
