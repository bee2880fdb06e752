/*
 * Shows the yaks that may be linked to an enclosure and lets the user tick them one at a time, all
 * at once, or within a keyword search, then hands the chosen yaks back. The enclosure points, zoom
 * level, new/edit flag and already-linked yak ids arrive as intent extras. The points are sent to
 * the server, and the returned list becomes the full list on screen. Two lists share the checked
 * flag on each yak object and the id list mYakIdsList: the full list and the current search
 * matches, and isUseDefaultList chooses which one select-all and the counts work on. Worker
 * threads and an Rx search do their work off the main thread, and their results reach the views
 * through the handler or the main-thread scheduler.
 */
package com.fennovel.app.modules.home.activity.enclo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.adapter.EncConnectYaksAdapter;
import com.fennovel.app.entitys.bean.EnclosurePoint;
import com.fennovel.app.entitys.req.ReqNewEnclosure;
import com.fennovel.app.entitys.resp.RespConnectYaks;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.view.TopSearchView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 新增/编辑围栏时关联牦牛
 */

public class EncConnectYakActivity extends BaseActivity implements EncConnectYaksAdapter.ICheckChange {
    @BindView(R.id.top_search_view)
    TopSearchView mTopSearchView;
    @BindView(R.id.check_all_layout)
    LinearLayout mCheckAllLayout;
    @BindView(R.id.txt_selected)
    TextView mTxtSelectedCount;
    @BindView(R.id.line_tip)
    LinearLayout mLineTip;
    @BindView(R.id.check_all)
    CheckBox mChkSelectAll;
    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<RespConnectYaks.ConnectYaks> mRefreshListView;

    /**
     * Created during field initialisation on the UI thread, so runnables posted from the worker
     * threads run on the main thread, where views may be touched.
     */
    private Handler handler = new Handler();

    private EncConnectYaksAdapter mAdapter;//适配器

    /**
     * Server form of the enclosure points. It is converted once in initView and reused when a load
     * is retried.
     */
    private List<EnclosurePoint> mReqPointList;
    // 所有可关联的牦牛
    private List<RespConnectYaks.ConnectYaks> mConnectYaksList;
    // 查询到的牦牛
    private List<RespConnectYaks.ConnectYaks> mSearchtYaksList;
    // 当前的牦牛列表
    private List<RespConnectYaks.ConnectYaks> mCurrYaksList;
    // 已选中的牦牛id
    private List<String> mYakIdsList;
    // 是否使用默认的list
    private boolean isUseDefaultList = true;

    /**
     * Result code returned to the caller in edit mode, together with the selected yaks under
     * "encYakList".
     */
    public static final int SELECTED_YAKS_OK = 8194;
    private boolean isNew; // 是否是新建 true-新建
    private List<ReqNewEnclosure.Point> mPointList;
    private float zoomLevel;
    /**
     * Current search text. Null or empty means the full list is showing. The search callback also
     * compares against it to drop stale results.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowRightButton(false);
        getNavigation().setNavTitle(R.string.enclosure_connet_yak);
        getNavigation().setLineIsVisible(false);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
    }

    /**
     * Order matters here: the lists and the adapter must exist before the list view is built and
     * the search listener is registered. The server request is sent last, after the points have
     * been converted.
     */
    private void initView(){
        mConnectYaksList = new ArrayList<>();
        mSearchtYaksList = new ArrayList<>();
        mYakIdsList = new ArrayList<>();
        mAdapter = new EncConnectYaksAdapter(this);
        mAdapter.setChangeCheckLinster(this);
        // The settings are chained and take effect on build(). Pull-to-refresh is disabled and
        // automatic retry is turned off.
        mRefreshListView.setAdapter(mAdapter)
                .addItemDecoration(R.drawable.divider_list_comm)
                .setLayoutManager(new LinearLayoutManager(this))
                .setOnRetry(new RefreshListView.OnRetry() {
                    @Override
                    public void onRetry() {
                        // An empty keyword reloads the full list. Otherwise the old matches are
                        // cleared first and the search runs again.
                        if(TextUtils.isEmpty(keyword)){
                            getAllConnYaks(mReqPointList);
                        }else{
                            mSearchtYaksList.clear();
                            searchYakByStr(keyword);
                        }
                    }
                })
                .setRefreshDisable()
                .setAutoRetry(false)
                .build();

        // If these extras are missing, the screen runs in edit mode with zoom 0. encPoints may be
        // null, and changeToEncPoint turns that into an empty list.
        isNew = getIntent().getBooleanExtra("encIsNew", false);
        mLineTip.setVisibility(isNew ? View.VISIBLE : View.GONE);
        mAdapter.setIsNew(isNew);
        zoomLevel = getIntent().getFloatExtra("encZoomLevel", 0f);
        mPointList = getIntent().getParcelableArrayListExtra("encPoints");
        // Without this extra, the empty list created above stays, so nothing starts out checked.
        ArrayList<String> arrayList = getIntent().getStringArrayListExtra("encYakIdsList");
        if(arrayList != null){
            mYakIdsList = arrayList;
        }
        // Shows 0 until the first GetCheckedThread pass counts the real selection.
        mTxtSelectedCount.setText(getString(R.string.enclosure_yak_selected, "0"));
        mReqPointList = changeToEncPoint(mPointList);
        mTopSearchView.listenEditText();
        mTopSearchView.setOnSearchListener(new TopSearchView.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                EncConnectYakActivity.this.keyword = keyword;
                // The previous matches are cleared before the new search runs. Select-all
                // is hidden during a search.
                mSearchtYaksList.clear();
                mCheckAllLayout.setVisibility(View.GONE);
                searchYakByStr(EncConnectYakActivity.this.keyword);
                closeKeyboard();
            }

            @Override
            public void onReset() {
                // Select-all is re-enabled only when the full list has entries, since a search
                // with no matches made it unclickable.
                if(!mConnectYaksList.isEmpty()){
                    mChkSelectAll.setClickable(true);
                }
                EncConnectYakActivity.this.keyword = null;
                mSearchtYaksList.clear();
                isUseDefaultList = true;
                mCheckAllLayout.setVisibility(View.VISIBLE);
                mRefreshListView.setData(mConnectYaksList);
                // Recomputes the count and the select-all state against the full list.
                new Thread(new GetCheckedThread()).start();
                showNoDataForSearch(false);
                closeKeyboard();
            }
        });
        getAllConnYaks(mReqPointList);
    }

    /**
     * In new mode, the points, zoom and selected yaks go on to EditEncloInfoActivity, and this
     * screen waits for its result under request code 10000. In edit mode, the selected yaks go
     * straight back to the caller.
     */
    @OnClick(R.id.btn_confirm)
    public void submitOnClick(View view){
        if(isNew){

            Intent intent = new Intent(this, EditEncloInfoActivity.class);
            intent.putExtra("encIsNew", isNew);
            intent.putExtra("encZoomLevel", zoomLevel);
            intent.putExtra("encPoints", (ArrayList) mPointList);
            intent.putExtra("encYakList", (ArrayList) getSelectedYaks());
            startActivityForResult(intent, 10000);
        }else{

            Intent intent = new Intent();
            intent.putExtra("encYakList", (ArrayList) getSelectedYaks());
            setResult(SELECTED_YAKS_OK, intent);
            finish();
        }
    }

    @OnClick(R.id.check_all)
    public void selectAllOnClick(View v){
        // setAllYakChecked has already added or removed the ids, so the count shown here reflects
        // the change.
        setAllYakChecked(mChkSelectAll.isChecked());
        mTxtSelectedCount.setText(getString(R.string.enclosure_yak_selected, String.valueOf(mYakIdsList.size())));
    }

    @OnClick(R.id.tips_close)
    public void tipsCloseClick(View v){
        mLineTip.setVisibility(View.GONE);
    }

    /**
     * 通过名称和imei搜索
     */
    private void searchYakByStr(String searchKeys){
        // An empty keyword starts no search and leaves the list as it was.
        if(TextUtils.isEmpty(searchKeys)){
            return;
        }
        searchByKeywords(searchKeys);
    }

    /**
     * The filter runs on an I/O thread and the result is handled on the main thread. Matching is a
     * case-insensitive substring test on the name or the IMEI. For example, keyword "ab" matches
     * the name "Yak-AB1" because both upper-case to contain "AB".
     */
    private void searchByKeywords(final String keywords){
        Observable.create(new Observable.OnSubscribe<List<RespConnectYaks.ConnectYaks>>(){
            @Override
            public void call(Subscriber<? super List<RespConnectYaks.ConnectYaks>> subscriber) {
                List<RespConnectYaks.ConnectYaks> found = new ArrayList<>();
                // Iterates the full list, so the matches are the same objects and share their
                // checked flags with it.
                for(RespConnectYaks.ConnectYaks item : mConnectYaksList){
                    if(item.getYakName().toUpperCase().contains(keywords.toUpperCase())
                            || item.getImei().toUpperCase().contains(keywords.toUpperCase())){

                        found.add(item);
                    }
                }
                // Exactly one value is emitted and onCompleted is not called. The Action1
                // subscriber only handles that value.
                subscriber.onNext(found);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RespConnectYaks.ConnectYaks>>() {
                    @Override
                    public void call(List<RespConnectYaks.ConnectYaks> found) {
                        // If the user searched again before this one finished, the keyword has
                        // changed and this result is dropped. This way an older, slower search
                        // cannot overwrite the newer one.
                        if(!keywords.equals(keyword)){
                            return;
                        }
                        mSearchtYaksList.clear();
                        mSearchtYaksList.addAll(found);
                        if(mSearchtYaksList.isEmpty()){
                            // With no matches there is nothing to select, so select-all is made
                            // unclickable.
                            mChkSelectAll.setClickable(false);
                        }
                        mRefreshListView.setData(mSearchtYaksList);
                        LogUtil.e(mClassName, "已查到=" + mSearchtYaksList.size());
                        showNoDataForSearch(mSearchtYaksList.size()<=0);
                        resetWhenSearch();
                    }
                });
    }

    /**
     * 设置搜索后的数据源
     */
    private void resetWhenSearch(){
        // Switches select-all, counting and submission over to the search matches.
        isUseDefaultList = false;
        mCurrYaksList = mSearchtYaksList;
        new Thread(new GetCheckedThread()).start();
    }

    /**
     * Works on whichever list is shown. Checking adds each missing id, and unchecking removes one
     * occurrence per yak. Example: checking all three shown yaks with ids 4, 7 and 9, when "7" is
     * already present, adds only "4" and "9".
     */
    private void setAllYakChecked(boolean isChecked){
        mCurrYaksList = isUseDefaultList ? mConnectYaksList : mSearchtYaksList;
        for(int i=0; i<mCurrYaksList.size(); i++){
            mCurrYaksList.get(i).setChecked(isChecked);
            if(isChecked){
                if(!mYakIdsList.contains(String.valueOf(mCurrYaksList.get(i).getYakId()))){
                    mYakIdsList.add(String.valueOf(mCurrYaksList.get(i).getYakId()));
                }
            }else{
                mYakIdsList.remove(String.valueOf(mCurrYaksList.get(i).getYakId()));
            }
        }
        mAdapter.setIfShowDataFirst(false);
        mRefreshListView.setData(mCurrYaksList);
    }

    /**
     * 获取这个围栏可以关联的所有牦牛
     */
    private void getAllConnYaks(List<EnclosurePoint> list){
        // Select-all stays disabled until a non-empty list arrives in doOnSucc.
        mChkSelectAll.setClickable(false);
        // A token error leads to the login screen. Other failed responses reach doOnFail with the
        // response, and exceptions reach it with null.
        ServiceApi.getInstance().queryAllConnYaksByEnc(list, 0, 0, new ResponseListener<RespConnectYaks>() {
            @Override
            public void onResponse(ResponseObject<RespConnectYaks> responseObject) {
                if(ResponseObject.isOk(responseObject)){

                    // The server's list replaces this field, so later searches, select-all and
                    // submission all work on the new list object.
                    mConnectYaksList = responseObject.getResult().getYakList();
                    doOnSucc(mConnectYaksList);

                }else if(ResponseObject.isTokenError(responseObject)){
                    toLogin();
                }else{
                    doOnFail(responseObject);
                }
            }

            @Override
            public void onError(Exception e) {
                doOnFail(null);
            }
        });
    }

    /**
     * Builds the selection from the checked flags, not from mYakIdsList. It starts with the full
     * list and, when there is more than one search match, adds any match not already in it. It
     * then returns every yak whose flag is set. As a side effect, it also resets mCurrYaksList to
     * the shown list.
     */
    private List<RespConnectYaks.ConnectYaks> getSelectedYaks(){
        mCurrYaksList = isUseDefaultList ? mConnectYaksList : mSearchtYaksList;
        List<RespConnectYaks.ConnectYaks> list = new ArrayList<>();
        list.addAll(mConnectYaksList);
        if(mSearchtYaksList.size()>1){
            for(RespConnectYaks.ConnectYaks item : mSearchtYaksList){
                if(!list.contains(item)){
                    list.add(item);
                }
            }
        }
        List<RespConnectYaks.ConnectYaks> listQueried = new ArrayList<>();
        for(RespConnectYaks.ConnectYaks item: list){
            if(item.isChecked()){
                listQueried.add(item);
            }
        }
        LogUtil.e(mClassName, "----已选牦牛数量=" + listQueried.size());
        return listQueried;
    }

    /**
     * 请求成功
     */
    private void doOnSucc(List<RespConnectYaks.ConnectYaks> list){
        // When there are no yaks, a custom empty message is shown and select-all stays
        // unclickable.
        if(mRefreshListView.isDataEmpty(list)){
            mRefreshListView.setLoadingCustom(getString(R.string.common_no_data_for, getString(R.string.no_yak_data)));
        }else{
            mChkSelectAll.setClickable(true);
            mRefreshListView.setData(list);
        }

        // For a new enclosure, only the existing checks are counted. When editing, EchoYaksThread
        // first marks the previously linked ids and then starts GetCheckedThread itself.
        if(isNew){
            new Thread(new GetCheckedThread()).start();
        }else{
            new Thread(new EchoYaksThread()).start();
        }
    }

    /**
     * 请求失败
     */
    private void doOnFail(ResponseObject responseObject){
        // A failed server response and an exception pass two different statuses to the list view.
        if(responseObject != null){
            mRefreshListView.setLoadingStatus(11);
        }else{
            mRefreshListView.setLoadingStatus(12);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_enclo_connect_yak;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from EditEncloInfoActivity also closes this screen, passing
        // RESULT_OK up. Any other result returns here with the selection intact.
        if(requestCode == 10000 && resultCode == RESULT_OK){
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void checkOnClick(String yakId, boolean check, boolean isClickable) {
        mAdapter.setIfShowDataFirst(false);
        if(check){
            mYakIdsList.add(yakId);
        }else{
            mYakIdsList.remove(yakId);
        }
        mChkSelectAll.setChecked(mYakIdsList.size() == mAdapter.getDataSize());
        mTxtSelectedCount.setText(getString(R.string.enclosure_yak_selected, String.valueOf(mYakIdsList.size())));
    }

    /**
     * 设置无搜索结果
     */
    private void showNoDataForSearch(boolean noData){
        if(noData){
            mRefreshListView.setLoadingCustom(getString(R.string.common_no_data_search, getString(R.string.common_data_about)));
        }
    }

    /**
     * The worker thread only picks the list. The counting itself runs in the posted runnable on
     * the main thread. The ids of every checked yak are merged into mYakIdsList without
     * duplicates. The count is then shown, and select-all is ticked when the id count equals the
     * size of the shown list, for example 4 ids and 4 rows.
     */
    private class GetCheckedThread implements Runnable{
        @Override
        public void run() {
            mCurrYaksList = isUseDefaultList ? mConnectYaksList : mSearchtYaksList;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Read on the main thread when the posted runnable runs, from the list chosen
                    // just before posting.
                    int yakCount = mCurrYaksList.size();
                    List<RespConnectYaks.ConnectYaks> list = getSelectedYaks();
                    if(list.size()>0){
                        for(RespConnectYaks.ConnectYaks item : list){
                            if(!mYakIdsList.contains("" + item.getYakId())){
                                mYakIdsList.add("" + item.getYakId());
                            }
                        }
                    }
                    mTxtSelectedCount.setText(getString(R.string.enclosure_yak_selected, String.valueOf(mYakIdsList.size())));
                    boolean isSelectedAll = mYakIdsList.size() == yakCount;
                    mChkSelectAll.setChecked(isSelectedAll);
                }
            });
        }
    }

    /**
     * 编辑页面回显
     */
    private class EchoYaksThread implements Runnable{
        @Override
        public void run() {
            // Runs on a worker thread. Each yak in the full list gets its checked flag from
            // whether its id is in mYakIdsList, so previously linked yaks show as ticked. If no
            // ids were passed in, no flag is changed.
            if(mYakIdsList!=null && mYakIdsList.size()>0){
                for(int i=0; i<mConnectYaksList.size(); i++){
                    RespConnectYaks.ConnectYaks yaks = mConnectYaksList.get(i);
                    if(mYakIdsList.contains(String.valueOf(yaks.getYakId()))){
                        yaks.setChecked(true);
                        mConnectYaksList.add(i+1, yaks);
                        mConnectYaksList.remove(i);
                    }else{
                        yaks.setChecked(false);
                    }
                }
            }
            // The list is rebound on the main thread, and then the count and the select-all state
            // are recomputed.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshListView.setData(mConnectYaksList);
                    new Thread(new GetCheckedThread()).start();
                }
            });
        }
    }

    /**
     * Converts each point's longitude and latitude strings to doubles. Null or empty input gives
     * an empty list. A string that is not a number makes Double.parseDouble throw
     * NumberFormatException.
     */
    private List<EnclosurePoint> changeToEncPoint(List<ReqNewEnclosure.Point> reqPoints){
        List<EnclosurePoint> list = new ArrayList<>();
        if(reqPoints!=null && reqPoints.size()>0){
            for(ReqNewEnclosure.Point point : reqPoints){
                EnclosurePoint item = new EnclosurePoint();
                item.setPointLng(Double.parseDouble(point.getLng()));
                item.setPointLat(Double.parseDouble(point.getLat()));
                list.add(item);
            }
        }
        return list;
    }
}
