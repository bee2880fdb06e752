/*
 * Shows one yak's estrus record and lets the user act on it. On create, the screen reads the yak
 * id from the launching extras, then asks the presenter for the yak's info and its current
 * predicted estrus date. The user can pick a new predicted date, which is sent to the presenter.
 * The user can also confirm the current record through a dialog, which clears it and reloads the
 * history list, or open the breeding screen after a breed-history check. mEstrusId carries the
 * pending record between these steps, and the confirm button is enabled according to it. Each
 * presenter result arrives through one of the callback methods at the bottom.
 */
package com.fennovel.app.modules.home.activity.yak;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.YakDetails;
import com.fennovel.app.entitys.resp.EstrusHistory;
import com.fennovel.app.entitys.resp.EstrusPreDate;
import com.fennovel.app.mvp.base.BaseMvpActivity;
import com.fennovel.app.mvp.contract.YakEstrusContract;
import com.fennovel.app.mvp.model.YakEstrusModeImpl;
import com.fennovel.app.mvp.presenter.YakEstrusPresenter;
import com.fennovel.app.utils.MyRefreshHelper;
import com.fennovel.app.views.DateSelectDialog;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.utils.CustomMyAlertDialog;
import com.fennovel.basesevice.utils.GlideCircleTransform;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.view.LinearItemView;
import com.fennovel.basesevice.view.MyAlertDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity supplies its own model, presenter and view through the create methods. It acts as
 * the view, so the presenter reports results back to it.
 */
public class YakEstrusActivity extends BaseMvpActivity<YakEstrusContract.YakEstrusModel
        , YakEstrusContract.YakEstrusView, YakEstrusPresenter> implements YakEstrusContract.YakEstrusView {

    @BindView(R.id.list_title)
    TextView mListTitle;
    @BindView(R.id.btn_apply)
    TextView mBtnApply;
    @BindView(R.id.ime_head)
    ImageView mImeHead;
    @BindView(R.id.tv_name)
    TextView mImgTxtName;
    @BindView(R.id.txt_yak_name)
    TextView mTxtYakName;
    @BindView(R.id.txt_yak_imei)
    TextView mTxtYakImei;
    @BindView(R.id.estrus_next_time)
    LinearItemView mEstrusNextTime;
    @BindView(R.id.refresh_listView)
    RefreshListView<EstrusHistory.Data> mRefreshListView;
    /**
     * Stays -1 when the intent carries no "id". It is passed to every presenter request as it
     * stands.
     */
    private Integer mYakId = -1;//牦牛ID
    /**
     * -1 means there is no pending record. It is set by getCurrentEstrusDateSuccess or
     * setEstrusDateSuccess and reset after a confirm. confirmEstrusDate sends whatever value it
     * holds.
     */
    private Integer mEstrusId = -1;//发情日期ID
    /**
     * Kept between the date pick and setEstrusDateSuccess, which turns it into the shown text.
     */
    private String mPreEstrusTime;//预估发情时间
    private DateSelectDialog mDateSelectDialog;//发情时间选择弹窗
    private MyAlertDialog mConfirmDialog;//发情确认弹窗
    /**
     * The launching extras. getYakInfoSuccess adds imei, name and icon to this same bundle, and
     * getBreedSuccess forwards it whole to the breeding screen.
     */
    private Bundle mBundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the bar a transparent background, a white back icon and a white title, with no
        // divider line.
        getNavigation().setNavBackgroundColor(getResources().getColor(R.color.transparent_all));
        getNavigation().setBackImgRes(R.drawable.nav_white_ico_back);
        getNavigation().getNavTitleView().setTextColor(getResources().getColor(R.color.common_white));
        getNavigation().setLineIsVisible(false);
        // initView reads the extras and starts the requests, so it runs after super.onCreate has
        // set up the views.
        initView();

    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_white_back);
        getNavigation().getNavTitleView().setTextColor(getResources().getColor(R.color.common_white));
        getNavigation().setNavTitle(getString(R.string.common_estrus));
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_yak_estrus;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener that yakDetailOnClick registers under mClassName. Without this, the
        // helper could keep calling a destroyed screen.
        MyRefreshHelper.getInstance().removeRefreshYakListener(mClassName);
    }

    @OnClick(R.id.ime_head)
    public void yakDetailOnClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", mYakId);
        startActivity(YakDetailsActivity.class, bundle);
        // The listener is registered on each tap so that name or icon edits made on the details
        // screen show here on return.
        MyRefreshHelper.getInstance().addRefreshYakListener(mClassName, new MyRefreshHelper.RefreshYakListener() {
            @Override
            public void refreshYak(MyRefreshHelper.YakInfo yakInfo) {
                // Updates only for the same yak id; updates for any other yak are ignored.
                if (mYakId.compareTo(yakInfo.getYakId()) == 0) {
                    showYakInfo(yakInfo.getName(), yakInfo.getHeadIcon());
                }
            }
        });
    }

    @OnClick(R.id.btn_apply)
    public void applyOnClick(View view) {
        showEstrusDialog();
    }

    @OnClick(R.id.btn_breeding)
    public void breedingOnClick(View view) {
        // The progress dialog is closed again by getBreedSuccess, getBreedFail or networkError.
        showProgressDialog(R.string.txt_loading);
        // This request only decides whether the breeding screen opens; its result carries no data
        // into this screen.
        presenter.getBreedHistory(mYakId);
    }

    private void initView() {
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // Falls back to -1 when the key is missing.
            mYakId = mBundle.getInt("id", -1);
        }

        mRefreshListView.setAdapter(R.layout.item_yak_estrus_list
                , new RefreshListView.OnListConvert<EstrusHistory.Data>() {
                    @Override
                    public void convert(CommViewHolder holder, EstrusHistory.Data t, int position) {
                        holder.setText(R.id.txt_pre_time, t.getPredictedTime());
                        holder.setText(R.id.txt_act_time, t.getActualTime());
                        // These lines draw the timeline connectors. The first row hides its top
                        // line; the last row drops its bottom line and hides its center line. With
                        // three rows, row 0 has no top line and row 2 has neither bottom nor
                        // center.
                        holder.setVisible(R.id.view_top, position != 0);
                        holder.setGone(R.id.view_bottom, position == mRefreshListView.getDataSize() - 1);
                        holder.setVisible(R.id.view_center, position != mRefreshListView.getDataSize() - 1);
                    }
                })
                .setLayoutManager(new LinearLayoutManager(this))
                .setOnRetry(new RefreshListView.OnRetry() {
                    @Override
                    public void onRetry() {
                        // A retry refetches the history for the same yak.
                        presenter.getEstrusHistory(mYakId);
                    }
                })
                .setRefreshDisable()
                .build();

        // Tapping the right-hand text of the next-time row opens the date picker. The picker is
        // built a few lines below, before any tap can arrive.
        mEstrusNextTime.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDateSelectDialog.show();
            }
        });
        initDateSelectDialog();
        // These two requests run independently; their results arrive in getYakInfoSuccess and
        // getCurrentEstrusDateSuccess.
        presenter.getYakInfoById(mYakId);
        presenter.getCurrentEstrusDate(mYakId);

    }

    /**
     * 初始化日期选择窗
     */
    private void initDateSelectDialog() {
        mDateSelectDialog = new DateSelectDialog(this)
                .setStyleYMD()
                .setStylePredicted()
                .setCurrentToBeStartDate();

        mDateSelectDialog.setDateChooseListener(new DateSelectDialog.OnDateChooseListener() {
            @Override
            public void onChoose(String year, String month, String day) {
                // Month and day are zero-padded, so month 3 and day 7 become 03 and 07 in the
                // year-month-day text.
                mPreEstrusTime = String.format("%s-%s-%s", year, addZero(month), addZero(day));
                mDateSelectDialog.dismiss();
                //网络请求设置发情日期
                presenter.setEstrusDate(mYakId, mPreEstrusTime);
                LogUtil.i("PreEstrusTime", mPreEstrusTime);
            }
        });
    }


    /**
     * 发情提醒
     */
    private void showEstrusDialog() {
        // The dialog is built once and reused. Its message is refreshed on every show, so it names
        // the yak currently shown.
        if (mConfirmDialog == null) {
            mConfirmDialog = new CustomMyAlertDialog(this
                    , getString(R.string.estrus_if_confirm)
                    , new MyAlertDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    presenter.confirmEstrusDate(mEstrusId);
                }
            });
        }
        // The string resource takes the shown yak name as its format argument.
        mConfirmDialog.setTxtMsg(getString(R.string.estrus_if_confirm, mTxtYakName.getText().toString()));
        mConfirmDialog.show();
    }

    /**
     * 添加时间前缀0, 时间需要使用08格式
     */
    private String addZero(String tiem) {
        // Delegates to the dialog, so it works only after initDateSelectDialog has run.
        return mDateSelectDialog.addZero(tiem);
    }

    /**
     * 把应该的日期显示成今天或明天
     */
    private String initShowDate(String data) {
        // Matches the exact strings from getNextDay(0) and getNextDay(1). Any other date is
        // returned unchanged.
        if (data.equals(mDateSelectDialog.getNextDay(0))) {
            return getString(R.string.estrus_today);
        } else if (data.equals(mDateSelectDialog.getNextDay(1))) {
            return getString(R.string.estrus_tomorrow);
        } else {
            return data;
        }
    }

    private void showYakInfo(String name, String headIcon) {
        mTxtYakName.setText(name);
        // The avatar text is the first two characters of the name, so "ABCD" becomes "AB". Names
        // of two characters or fewer are shown whole.
        mImgTxtName.setText(name.length() > 2 ? name.substring(0, 2) : name);
        // The head icon is loaded through a circle transform into the avatar image.
        Glide.with(this).load(headIcon)
                .apply(new RequestOptions().transform(new GlideCircleTransform(this, 2, R.color.common_white_50))).into(mImeHead);
    }

    @Override
    public YakEstrusPresenter createPresenter() {
        return new YakEstrusPresenter();
    }

    @Override
    public YakEstrusContract.YakEstrusModel createModel() {
        return new YakEstrusModeImpl();
    }

    @Override
    public YakEstrusContract.YakEstrusView createView() {
        return this;
    }

    @Override
    public void getYakInfoSuccess(YakDetails yakDetails) {
        // A null result leaves the views as they were.
        if (yakDetails != null) {
            String imei = yakDetails.getImei();
            String name = yakDetails.getName();
            String icon = yakDetails.getIcon();
            mTxtYakImei.setText(imei);
            // An empty name falls back to the IMEI, both on screen and in the extras.
            name = TextUtils.isEmpty(name) ? imei : name;
            showYakInfo(name, icon);
            // The breeding screen shows the animal from these extras; a push gives only the id.
            mBundle.putString("imei", imei);
            mBundle.putString("devicename", name);
            mBundle.putString("icon", icon);
        }
    }

    @Override
    public void confirmEstrusDateSuccess() {
        //发情确认成功后，刷新发情列表
        presenter.getEstrusHistory(mYakId);
        // With the id reset, the confirm button disabled and the prompt text restored, the same
        // record cannot be confirmed a second time.
        mEstrusId = -1;
        mEstrusNextTime.setRightText(getString(R.string.estrus_time_choose));
        mBtnApply.setEnabled(false);

    }

    @Override
    public void setEstrusDateSuccess(Object data) {
        try {
            // The id of the new record is read from the reply's "data" field. If parsing fails,
            // mEstrusId keeps its earlier value and the shown date stays unchanged.
            mEstrusId = new JSONObject(data.toString()).getInt("data");
            String  mShowDate = initShowDate(mPreEstrusTime);
            mEstrusNextTime.setRightText(mShowDate);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure. Only a positive id enables confirming, so 0 or -1
        // leaves the button disabled.
        mBtnApply.setEnabled(mEstrusId > 0);
    }

    @Override
    public void getCurrentEstrusDateSuccess(List<EstrusPreDate.Data> datas) {
        // Only the first entry is used. An empty list leaves the id and the button as they were.
        if (datas.size() > 0) {
            mEstrusId = datas.get(0).getId();
            String preDate = datas.get(0).getPredictedTime();
            String mShowDate = initShowDate(preDate);
            mEstrusNextTime.setRightText(mShowDate);
            mBtnApply.setEnabled(true);
        }
    }

    @Override
    public void getEstrusHistorySuccess(List<EstrusHistory.Data> datas) {
        // An empty history shows a hint instead of rows. The list title is made visible only when
        // there are rows.
        if (datas.size() == 0) {
            mRefreshListView.setLoadingCustom(getString(R.string.no_estrus_tips));
        } else {
            mListTitle.setVisibility(View.VISIBLE);
            mRefreshListView.setData(datas);
        }
    }

    @Override
    public void getEstrusHistoryFail() {
        mRefreshListView.setLoadingStatus(12);
    }

    @Override
    public void getBreedFail() {
        closeProgressDialog();
        showToast(R.string.breed_error_tips);
    }

    @Override
    public void getBreedSuccess() {
        closeProgressDialog();
        // Opens the breeding screen with the extras. If the yak info has not arrived yet, they
        // lack the imei, name and icon.
        if (mBundle != null) {
            startActivity(BreedingActivity.class, mBundle);
        }
    }

    @Override
    public void networkError() {
        // Closes the progress dialog that breedingOnClick may have opened, then shows a generic
        // error.
        closeProgressDialog();
        showToast(R.string.common_network_error1);
    }
}
