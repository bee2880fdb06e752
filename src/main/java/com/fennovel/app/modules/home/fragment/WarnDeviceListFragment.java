/*
 * Shows one paged list of devices from the server, and the "type" argument picks the source: 0 for
 * warnings, 1 for offline devices, and anything else for repairs. initMyData configures the
 * refresh list so that pull-to-refresh and load-more both go through queryData, which dispatches
 * to one of three request methods. Each response does one of three things: it fills the list
 * through doOnSucc, sends the user to login on a token error, or sets a failure status through
 * doOnFail. A success also reports the total record count to the host WarnDeviceListActivity.
 * Tapping a row opens a screen chosen by type and, in most branches, marks that warning as read.
 */
package com.fennovel.app.modules.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.adapter.warn.WarnDeviceAdapter;
import com.fennovel.app.common.Functions;
import com.fennovel.app.entitys.resp.RespWarnDevice;
import com.fennovel.app.modules.home.activity.repair.RepairScheduleActivity;
import com.fennovel.app.modules.home.activity.warn.WarnDetailsActivity;
import com.fennovel.app.modules.home.activity.warn.WarnDeviceListActivity;
import com.fennovel.app.modules.home.activity.warn.WarnOfflineActivity;
import com.fennovel.app.modules.home.fragment.base.BaseFragment;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.utils.CommonUtils;

import java.util.List;

public class WarnDeviceListFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<RespWarnDevice.WarnDevice> mRefreshListView;

    /**
     * Set to false after the first successful repair response, so the left header text shows the
     * total from that first load only.
     */
    private boolean isFirstLoad = true;
    private int mType;
    private String mTitle;
    /**
     * Holds only the page from the most recent successful response, which doOnSucc hands to the
     * list.
     */
    private List<RespWarnDevice.WarnDevice> mDeviceList;
    private WarnDeviceAdapter mAdapter;


    /**
     * These keys are read back in initMyData. Without this method getArguments() is null there.
     */
    public static WarnDeviceListFragment getInstance(int type, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", title);
        WarnDeviceListFragment fragment = new WarnDeviceListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refresh_list, container, false);
        return view;
    }

    @Override
    public void initNavigationBar() {

    }

    @Override
    protected void initMyData() {
        super.initMyData();
        // Arguments are read before the adapter is built, because both the adapter and the
        // empty-state text depend on them.
        mTitle = getArguments().getString("title");
        mType = getArguments().getInt("type", 0);
        mAdapter = new WarnDeviceAdapter(getContext(), mType);
        // The empty state embeds mTitle in the not_available string. Of the three flags passed to
        // setHeaderInfoLayoutVisible, only the first is on. Refresh and load-more share queryData,
        // so both get the same type dispatch with the page number and size supplied by the list
        // view. build() ends the chain.
        mRefreshListView.setAdapter(mAdapter)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(R.drawable.line_10dp, CommonUtils.dip2px(getContext(), 10))
                .setLoadingViewEmptyState(R.drawable.ico_noalarm, getString(R.string.not_available, mTitle))
                .setHeaderInfoLayoutVisible(true, false, false)
                .setLeftText(R.string.video_list_num)
                .setOnRefreshListener(new RefreshListView.OnRefreshData() {
                    @Override
                    public void onRefreshListener(int pageNo, int pageSize) {
                        queryData(pageNo, pageSize);
                    }
                })
                .setOnLoadMoreListener(new RefreshListView.OnLoadMoreData() {
                    @Override
                    public void onLoadMoreListener(int pageNo, int pageSize) {
                        queryData(pageNo, pageSize);
                    }
                }).setOnItemClickListener(this).build();
        // Restyles the left header text after build: a fixed 34dp height, a 16dp left margin, text
        // size 13 and vertical centring.
        TextView mAllNum = mRefreshListView.getLeftTextView();
        LinearLayout.LayoutParams mTextSum = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Functions.dip2px(34));
        mTextSum.setMargins(Functions.dip2px(16), 0, 0, 0);
        mAllNum.setLayoutParams(mTextSum);
        mAllNum.setTextSize(13);
        mAllNum.setTextColor(getResources().getColor(R.color.app_setting_tips_color));
        mAllNum.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * The progress dialog is shown before every request. Each handler closes it, and on a network
     * error the close happens through doOnFail.
     */
    private void queryData(int pageNo, int pageSize) {
        showProgressDialog();
        // Only 0 and 1 are matched exactly, so any other type, including a negative one, loads the
        // repair list.
        if (mType == 0) {
            getWarnDeviceList(pageNo, pageSize);
        } else if (mType == 1) {
            getOfflineDeviceList(pageNo, pageSize);
        } else {
            getRepairDeviceList(pageNo, pageSize);
        }
    }

    /**
     * Follows the same response flow as the other two loaders. It also writes the total record
     * count into the left header text, on the first success only.
     */
    private void getRepairDeviceList(int pageNo, int pageSize) {
        ServiceApi.getInstance().getRepairDeviceList(pageNo, pageSize, new ResponseListener<RespWarnDevice>() {
            @Override
            public void onResponse(ResponseObject<RespWarnDevice> response) {
                closeProgressDialog();
                if (response != null) {
                    if (ResponseObject.isOk(response)) {
                        // The page's data is stored before the total is passed to the host
                        // activity. The cast requires this fragment to sit inside a
                        // WarnDeviceListActivity.
                        mDeviceList = response.getResult().getData();
                        ((WarnDeviceListActivity) mActivity).refreshDataSize(mType, response.getResult().getPage().getTotalRecord());
                        if (isFirstLoad) {
                            isFirstLoad = false;
                            mRefreshListView.setLeftText(response.getResult().getPage().getTotalRecord() + "");
                        }
                        doOnSucc();
                    } else if (ResponseObject.isTokenError(response)) {
                        toLogin();
                    } else {
                        doOnFail(response);
                    }
                } else {
                    doOnFail(null);
                }
            }

            @Override
            public void onError(Exception e) {
                // isAdded guards getString, which needs the fragment attached to its activity.
                // doOnFail runs either way, so the dialog closes and the list gets the no-response
                // status.
                if (isAdded())
                    showToast(getString(R.string.error_no_network));
                doOnFail(null);
            }
        });
    }


    /**
     * Same flow as getRepairDeviceList, but without the header text update.
     */
    private void getWarnDeviceList(int pageNo, int pageSize) {
        ServiceApi.getInstance().getWarnDeviceList(pageNo, pageSize, new ResponseListener<RespWarnDevice>() {
            @Override
            public void onResponse(ResponseObject<RespWarnDevice> response) {
                closeProgressDialog();
                if (response != null) {
                    if (ResponseObject.isOk(response)) {
                        mDeviceList = response.getResult().getData();
                        ((WarnDeviceListActivity) mActivity).refreshDataSize(mType, response.getResult().getPage().getTotalRecord());
                        doOnSucc();
                    } else if (ResponseObject.isTokenError(response)) {
                        toLogin();
                    } else {
                        doOnFail(response);
                    }
                } else {
                    doOnFail(null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (isAdded())
                    showToast(getString(R.string.error_no_network));
                doOnFail(null);
            }
        });
    }

    /**
     * Same flow as getWarnDeviceList, using the offline endpoint.
     */
    private void getOfflineDeviceList(int pageNo, int pageSize) {
        ServiceApi.getInstance().getOfflineDeviceList(pageNo, pageSize, new ResponseListener<RespWarnDevice>() {
            @Override
            public void onResponse(ResponseObject<RespWarnDevice> response) {
                closeProgressDialog();
                if (response != null) {
                    if (ResponseObject.isOk(response)) {
                        mDeviceList = response.getResult().getData();
                        ((WarnDeviceListActivity) mActivity).refreshDataSize(mType, response.getResult().getPage().getTotalRecord());
                        doOnSucc();
                    } else if (ResponseObject.isTokenError(response)) {
                        toLogin();
                    } else {
                        doOnFail(response);
                    }
                } else {
                    doOnFail(null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (isAdded())
                    showToast(getString(R.string.error_no_network));
                doOnFail(null);
            }
        });
    }

    /**
     * A non-null response means the server answered with an error and gives status 11. A null
     * response or a network error gives status 12. The dialog is closed here too, which is the
     * only close on the onError path.
     */
    private void doOnFail(ResponseObject response) {
        closeProgressDialog();
        if (response != null) {
            mRefreshListView.setLoadingStatus(11);
        } else {
            mRefreshListView.setLoadingStatus(12);
        }
    }

    /**
     * Reads the field rather than a parameter, so it must run after a handler has assigned
     * mDeviceList.
     */
    private void doOnSucc() {
        mRefreshListView.fillData(mDeviceList);
    }

    /**
     * For types 0 and 1, the row is converted with RespWarnDevice.getWarn, marked read, and opened
     * in WarnDetailsActivity or WarnOfflineActivity respectively. In the repair list, a fault type
     * of 0 opens RepairScheduleActivity with only the id and skips the read update. Any other
     * fault type takes the offline route.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        RespWarnDevice.WarnDevice warnDevice = mAdapter.getItem(position);
        Bundle bundle = new Bundle();
        if (mType == 0) {
            bundle.putSerializable("warn", RespWarnDevice.getWarn(mType, warnDevice));
            // The read request is fired without waiting, so the next screen opens whatever its
            // outcome.
            updateWarnMsgRead(warnDevice, position);
            startActivity(WarnDetailsActivity.class, bundle);
        } else if (mType == 1) {
            bundle.putSerializable("warn", RespWarnDevice.getWarn(mType, warnDevice));
            updateWarnMsgRead(warnDevice, position);
            startActivity(WarnOfflineActivity.class, bundle);
        } else {
            if (warnDevice.getFaultType().intValue() == 0) {
                bundle.putSerializable("repairId", warnDevice.getId());
                startActivity(RepairScheduleActivity.class, bundle);
            } else {
                bundle.putSerializable("warn", RespWarnDevice.getWarn(mType, warnDevice));
                updateWarnMsgRead(warnDevice, position);
                startActivity(WarnOfflineActivity.class, bundle);
            }
        }
    }

    /**
     * Sends a one-element id array. Success is silent, a token error sends the user to login, any
     * other server error shows its message, and a missing response shows a generic error.
     */
    public void updateWarnMsgRead(RespWarnDevice.WarnDevice warnDevice, int position) {
        ServiceApi.getInstance().updateWarnMsgRead(new String[]{warnDevice.getIdStr()}, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> response) {
                if (response != null) {
                    if (!ResponseObject.isOk(response)) {
                        if (ResponseObject.isTokenError(response)) {
                            toLogin();
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                } else {
                    showToast(getString(R.string.error_problem));
                }
            }

            @Override
            public void onError(Exception e) {
                // Guarded by isAdded, since the reply can arrive after the fragment has been
                // detached.
                if (isAdded())
                    showToast(getString(R.string.error_no_network));
            }
        });
    }
}
