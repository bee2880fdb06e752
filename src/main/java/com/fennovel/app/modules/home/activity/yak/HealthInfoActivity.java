/*
 * Shows the health screen for one animal, picked by the intent's "id": a header with its name and
 * head icon, a vaccination history list, a step and health summary, and a temperature panel for
 * devices that pass isTBT200Device. onCreate styles the navigation bar and reads the device type.
 * initView then fills the header and sets up the list, initData asks the presenter for data, and
 * setViewListener links the bar's opacity to scrolling once the header has a height. Presenter
 * results come back through the HealthInfoView callbacks. getTempSuccess also stores a copy for
 * the "more" button and replaces the thresholds that setTmp uses to color readings.
 */
package com.fennovel.app.modules.home.activity.yak;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespHealth;
import com.fennovel.app.entitys.resp.RespTemp;
import com.fennovel.app.entitys.resp.RespVaccineHistory;
import com.fennovel.app.listener.HealthScrollListener;
import com.fennovel.app.mvp.base.BaseMvpActivity;
import com.fennovel.app.mvp.contract.HealthInfoContract;
import com.fennovel.app.mvp.model.HealthInfoModelImpl;
import com.fennovel.app.mvp.presenter.HealthInfoPersenter;
import com.fennovel.app.utils.MyRefreshHelper;
import com.fennovel.app.views.TemperatureDetailView;
import com.fennovel.app.views.YaksStepView;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.utils.GlideCircleTransform;
import com.fennovel.basesevice.view.MyElasticScrollView;
import com.fennovel.basesevice.view.NavigationView;

import java.util.List;

/**
 * 健康信息
 */

public class HealthInfoActivity extends BaseMvpActivity<HealthInfoContract.HealthInfoModel, HealthInfoContract.HealthInfoView,
        HealthInfoPersenter> implements HealthInfoContract.HealthInfoView {
    @BindView(R.id.ime_head)
    ImageView mImeHead;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.txt_yak_name)
    TextView mTxtYakName;
    @BindView(R.id.txt_yak_imei)
    TextView mTxtYakImei;
    @BindView(R.id.refresh_listView)
    RefreshListViewAnim<RespVaccineHistory.Vaccine> mRefreshListView;
    @BindView(R.id.ll_health_state)
    LinearLayout mLLHealthState;
    @BindView(R.id.tv_health_state)
    TextView mTvHealthState;
    @BindView(R.id.iv_health_tip)
    ImageView mTxtHealthTip;
    @BindView(R.id.tv_health_state_center)
    TextView mTvHealthStateText;
    @BindView(R.id.temperature_detail)
    TemperatureDetailView mTemperatureDetailView;
    @BindView(R.id.health_curren_temp)
    TextView mCurrenTemp;
    @BindView(R.id.health_average_temp)
    TextView mAverageTemp;
    @BindView(R.id.temp_layout)
    LinearLayout mTempLayout;
    @BindView(R.id.item_temp_title)
    TextView mTempTitle;
    @BindView(R.id.current_temp_layout)
    RelativeLayout mCurrentTempLayout;
    @BindView(R.id.average_temp_layout)
    RelativeLayout mAverageTempLayout;
    @BindView(R.id.tv_current_tips)
    TextView mTvCurrentTmpTip;
    @BindView(R.id.tv_average_tips)
    TextView mTvAverageTmpTip;
    @BindView(R.id.img_current)
    ImageView mImgCurrent;
    @BindView(R.id.img_average)
    ImageView mImgAverage;
    @BindView(R.id.tv_current_temp)
    TextView mTvCurrentTmp;
    @BindView(R.id.tv_average_temp)
    TextView mTvAverageTmp;
    @BindView(R.id.comm_title)
    TextView mItemTitle;
    @BindView(R.id.scroll_view)
    MyElasticScrollView mScrollView;
    @BindView(R.id.scroll_content)
    LinearLayout mScrollContent;
    @BindView(R.id.ll_im_bg)
    RelativeLayout mImBg;
    @BindView(R.id.item_yaks_step)
    YaksStepView mYaksStepView;

    /**
     * Cached in onCreate; its background alpha is switched between 0 and 255 as the page scrolls.
     */
    NavigationView mNavBar;
    /**
     * Stays 0 until initView reads "id"; while it is not positive, no request or retry is sent.
     */
    private Integer mYakId = 0;
    /**
     * The lower and upper bounds have defaults of 10 and 50. Each bound is replaced by the
     * server's min or max only when that value is non-null.
     */
    private Float mMinTemp = 10f;
    private Float mMaxTemp = 50f;
    /**
     * Both heights are measured in the first layout pass where the header height is positive.
     * Their difference is the scroll range given to HealthScrollListener.
     */
    private int mImgHeight = 0;
    private int mNavHeight = 0;
    /**
     * Null until the first layout pass, so getTempSuccess checks for null before asking it to
     * remeasure.
     */
    private HealthScrollListener mHealthScrollListener;

    /**
     * Holds the full temperature list, even though the chart gets at most six entries. The "more"
     * tap does nothing while this is null.
     */
    private RespTemp mRespTemp;
    /**
     * Set to -1 when the intent has no "deviceTypeId".
     */
    private Integer mDeviceTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNavBar = getNavigation();
        mNavBar.setBackground(getResources().getDrawable(R.drawable.comm_new_top_bg));
        getNavigation().setBackImgRes(R.drawable.nav_white_ico_back);
        getNavigation().getNavTitleView().setTextColor(getResources().getColor(R.color.common_white));
        getNavigation().setLineIsVisible(false);

        // Must be read before initView, which builds the device name from it, and before initData,
        // which decides from it whether to fetch temperatures.
        mDeviceTypeId = getIntent().getIntExtra("deviceTypeId", -1);
        //初始化数据
        initView();
        // Must run after initView, because initView is where mYakId is read from the intent.
        initData();
        setViewListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyRefreshHelper.getInstance().removeRefreshYakListener(mClassName);
    }


    @OnClick({R.id.ime_head, R.id.more, R.id.rl_exercise})
    public void OnClick(View view) {
        // Each branch puts only its own extras into this fresh bundle.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ime_head:
                bundle.putInt("id", mYakId);
                startActivity(YakDetailsActivity.class, bundle);
                // Registered after the details screen starts, so that edits made there can update
                // this header.
                MyRefreshHelper.getInstance().addRefreshYakListener(mClassName, new MyRefreshHelper.RefreshYakListener() {
                    @Override
                    public void refreshYak(MyRefreshHelper.YakInfo yak) {
                        // Updates for other animals are ignored; only an equal id redraws the name
                        // and icon.
                        if (mYakId.compareTo(yak.getYakId()) == 0) {
                            showYakInfo(yak.getName(), yak.getHeadIcon());
                        }
                    }
                });
                break;
            case R.id.more:
                // Without a temperature response, for example on devices other than TBT200, the
                // tap is ignored.
                if (mRespTemp == null) return;
                bundle.putSerializable("temp", mRespTemp);
                startActivity(YakTemperatureDetailActivity.class, bundle);
                break;
            case R.id.rl_exercise:
                // This screen gets the id under "yakId", while the details screen above gets it
                // under "id".
                bundle.putInt("yakId", mYakId);
                bundle.putInt("type", 0);
                startActivity(StepsInfoActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setNavTitle(R.string.health_txt_title);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Applies the DIN typeface to the numbers shown on the current and average temperature
        // cards.
        mCurrenTemp.setTypeface(GlobalData.TF_DIN);
        mAverageTemp.setTypeface(GlobalData.TF_DIN);
        // The list sits inside the page's own scroll view with pull refresh and nested scrolling
        // turned off, and it retries only when asked. Row binding uses the position to choose
        // connector pieces: the top pieces depend on the position being 0, and the center piece
        // and bottom line depend on it being the last index (getDataSize() - 1). So the first and
        // last entries of the timeline are drawn differently.
        mRefreshListView.setAdapter(R.layout.public_item_vacc_his_list, new RefreshListView.OnListConvert<RespVaccineHistory.Vaccine>() {
            @Override
            public void convert(CommViewHolder holder, RespVaccineHistory.Vaccine vacc, int position) {
                holder.setText(R.id.txt_vacc_time, vacc.getCreateTime());
                holder.setText(R.id.txt_company, vacc.getCompany());
                holder.setText(R.id.txt_vacc_name, vacc.getVaccineName());
                holder.setGone(R.id.extra_top, position == 0);
                holder.setVisible(R.id.view_top, position != 0);
                holder.setGone(R.id.view_center, position != mRefreshListView.getDataSize() - 1);
                holder.setGone(R.id.bottom_line, position == mRefreshListView.getDataSize() - 1);
            }
        }).setLoadingViewEmptyState(R.drawable.comm_new_norecord, getString(R.string.yak_no_vacc_data), false)
                .setOnRetry(new RefreshListView.OnRetry() {
                    @Override
                    public void onRetry() {
                        // A retry is ignored until a valid animal id is known.
                        if (mYakId > 0)
                            presenter.getVaacineHistory(mYakId);
                    }
                }).setRefreshDisable()
                .setNestedScrollingDisabled()
                .setAutoRetry(false)
                .build();
        // Set after build(), on the loading view that build() prepared.
        mRefreshListView.getLoadingView().setBackColor(R.color.common_white);

        // A missing "id" gives 0, which turns off every request in initData.
        mYakId = getIntent().getIntExtra("id", 0);
        String imei = getIntent().getStringExtra("imei");
        // The label in the imei view is built from both the device type and the IMEI.
        String deviceName = CommonUtils.getDeviceName(this, mDeviceTypeId, imei);
        mTxtYakImei.setText(deviceName);
        String yakName = getIntent().getStringExtra("devicename");
        String headIcon = getIntent().getStringExtra("icon");
        // showYakInfo calls length() on the name, so the intent must carry "devicename".
        showYakInfo(yakName, headIcon);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Health outline and vaccine history are always requested for a positive id. Temperature
        // depends on the device type.
        if (mYakId > 0) {
            //请求健康数据
            presenter.getHealthOutLine(mYakId);
            //请求免疫历史
            presenter.getVaacineHistory(mYakId);
            // Other devices hide the panel and never call getTempSuccess, so mRespTemp stays null
            // for them.
            if (CommonUtils.isTBT200Device(mDeviceTypeId)) {
                presenter.getYakTempById(mYakId);
            } else {
                mTempLayout.setVisibility(View.GONE);
            }

        }
    }

    private void setViewListener() {
        // The bar starts fully transparent over the header image.
        mNavBar.getNavBackground().setAlpha(0);
        // Heights read 0 before layout, so the work waits for a global layout pass.
        mImBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mImgHeight = mImBg.getHeight();
                mNavHeight = mNavBar.getHeight();
                // For example, a 600 px header and a 150 px bar give a scroll range of 450. Each
                // pass before the header has a height creates a new listener that replaces the
                // previous one.
                initScrollView(mImgHeight - mNavHeight);
                //只需要拿到高度,然后移除监听
                if (mImgHeight > 0) {
                    // The listener is removed only after a positive height, so zero-height passes
                    // keep trying.
                    mImBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }


    private void initScrollView(int scrollViewHight) {
        mHealthScrollListener = new HealthScrollListener(scrollViewHight, mScrollContent, new HealthScrollListener.OnTitleStateChangedListener() {
            @Override
            public void onTitleStateChanged(int viewId) {
            }

            @Override
            public void onScrollYChanged(int i) {
                // Every scroll event first resets the white back icon and title. A positive value
                // then makes the bar opaque with dark icon and text, so there is no gradual fade
                // between the two looks.
                getNavigation().setBackImgRes(R.drawable.nav_white_ico_back);
                getNavigation().getNavTitleView().setTextColor(getResources().getColor(R.color.common_white));
                if (i <= 0) {
                    mNavBar.getNavBackground().setAlpha(0);
                } else {
                    mNavBar.getNavBackground().setAlpha(255);
                    getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
                    getNavigation().getNavTitleView().setTextColor(getResources().getColor(R.color.common_text_1));
                }
            }
        });
        mScrollView.setOnMyScrollChangedListener(mHealthScrollListener);
    }

    /**
     * 展示头部信息
     */
    private void showYakInfo(String yakName, String headIcon) {
        mTxtYakName.setText(yakName);
        // The avatar text is the first two characters, so "Tashi" gives "Ta". Names of two
        // characters or fewer are shown whole.
        String name = yakName.length() > 2 ? yakName.substring(0, 2) : yakName;
        mTvName.setText(name);
        // With an empty or null icon nothing is loaded, and the image view keeps its current
        // drawable.
        if (!TextUtils.isEmpty(headIcon)) {
            Glide.with(this)
                    .load(headIcon)
                    .apply(new RequestOptions()
                            .transform(new GlideCircleTransform(this, 2, R.color.common_white_50)))
                    .into(mImeHead);
        }
    }

    /**
     * The MVP base class builds the model, the view (this activity) and the presenter through
     * these factories.
     */
    @Override
    public HealthInfoContract.HealthInfoModel createModel() {
        return new HealthInfoModelImpl();
    }

    @Override
    public HealthInfoContract.HealthInfoView createView() {
        return this;
    }

    @Override
    public HealthInfoPersenter createPresenter() {
        return new HealthInfoPersenter();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_health_info;
    }

    @Override
    public void getVaacineHistorySuccess(List<RespVaccineHistory.Vaccine> list) {
        // Receives the vaccine history requested in initData or on retry.
        mRefreshListView.setData(list);
    }

    @Override
    public void getVaacIneHistoryFail() {
        // Failure sets loading status 11; networkError uses 12.
        mRefreshListView.setLoadingStatus(11);
    }

    @Override
    public void getHealthOutLineSuccess(RespHealth respHealth) {
        // The step view takes the whole health outline response.
        mYaksStepView.setHealthData(respHealth);
    }

    @Override
    public void getTempSuccess(RespTemp respTemp) {
        // The copy keeps a reference to the full list. The subList trim below changes only
        // respTemp's list, so the "more" screen still gets every entry.
        mRespTemp = new RespTemp();
        mRespTemp.setTmpList(respTemp.getTmpList());
        mRespTemp.setMaxTmp(respTemp.getMaxTmp());
        mRespTemp.setMinTmp(respTemp.getMinTmp());
        mTempLayout.setVisibility(View.VISIBLE);
        // A null bound keeps the earlier value, either the default or one from a previous
        // response.
        if (respTemp.getMaxTmp() != null) {
            mMaxTemp = respTemp.getMaxTmp();
        }
        if (respTemp.getMinTmp() != null) {
            mMinTemp = respTemp.getMinTmp();
        }
        // The chart gets at most the first six readings: ten readings are cut to indices 0 to 5.
        // Both branches then pass the data the same way.
        if (respTemp.getTmpList() != null && respTemp.getTmpList().size() > 6) {
            respTemp.setTmpList(respTemp.getTmpList().subList(0, 6));
            mTemperatureDetailView.setData(respTemp);
        } else {
            mTemperatureDetailView.setData(respTemp);
        }

        // Runs after the thresholds are updated, so both cards are classified against this
        // response's bounds.
        setTmp(mAverageTempLayout, mAverageTemp, mTvAverageTmpTip, mTvAverageTmp, respTemp.getAvgTmp(), false);
        setTmp(mCurrentTempLayout, mCurrenTemp, mTvCurrentTmpTip, mTvCurrentTmp, respTemp.getCurrentTmp(), true);
        // Showing the panel changes the content height, so the scroll listener measures again.
        if (mHealthScrollListener != null)
            mHealthScrollListener.measureViewHeight(mScrollContent);
    }

    /**
     * Colors one temperature card by comparing its value with the thresholds. A null value gives
     * neutral colors and "-", and leaves the icon as it is. A value above mMaxTemp is red, a value
     * from mMinTemp up to mMaxTemp inclusive is neutral, and a value below mMinTemp is blue. With
     * the defaults, 52 is red, 50 is neutral and 9.5 is blue. Only healthTmp gets the number;
     * tmpValue only changes color.
     */
    private void setTmp(RelativeLayout layout, TextView healthTmp, TextView tmpTip, TextView tmpValue, Float tmp, boolean isCurrent) {
        if (tmp == null) {
            layout.setBackgroundResource(R.drawable.common_f6_4dp);
            healthTmp.setTextColor(getResources().getColor(R.color.common_text_1));
            tmpValue.setTextColor(getResources().getColor(R.color.common_text_1));
            tmpTip.setTextColor(getResources().getColor(R.color.common_text_2));
            healthTmp.setText("-");
            return;
        }
        if (tmp > mMaxTemp) {
            layout.setBackgroundResource(R.drawable.common_red_4dp);
            healthTmp.setTextColor(getResources().getColor(R.color.common_new_red));
            tmpValue.setTextColor(getResources().getColor(R.color.common_new_red));
            tmpTip.setTextColor(getResources().getColor(R.color.color_red_tip));
            if (isCurrent)
                mImgCurrent.setImageResource(R.drawable.healthy_icon_temperature_red);
            else
                mImgAverage.setImageResource(R.drawable.healthy_icon_average_red);
        } else if (tmp >= mMinTemp) {
            layout.setBackgroundResource(R.drawable.common_f6_4dp);
            healthTmp.setTextColor(getResources().getColor(R.color.common_text_1));
            tmpValue.setTextColor(getResources().getColor(R.color.common_text_1));
            tmpTip.setTextColor(getResources().getColor(R.color.common_text_2));
            if (isCurrent)
                mImgCurrent.setImageResource(R.drawable.healthy_icon_temperature);
            else
                mImgAverage.setImageResource(R.drawable.healthy_icon_average);
        } else if (tmp < mMinTemp) {
            layout.setBackgroundResource(R.drawable.common_blue_4dp);
            healthTmp.setTextColor(getResources().getColor(R.color.edit_blue_color));
            tmpValue.setTextColor(getResources().getColor(R.color.edit_blue_color));
            tmpTip.setTextColor(getResources().getColor(R.color.color_lazy_tip));
            if (isCurrent)
                mImgCurrent.setImageResource(R.drawable.healthy_icon_temperature_blue);
            else
                mImgAverage.setImageResource(R.drawable.healthy_icon_average_blue);
        }

        // String.valueOf on a Float keeps one decimal at least, so 39f shows as "39.0" and 38.5f
        // as "38.5".
        healthTmp.setText(String.valueOf(tmp));
    }

    @Override
    public void networkError() {
        // Only the list's loading view changes state here; the other sections keep what they show.
        showToast(getString(R.string.error_no_network));
        mRefreshListView.setLoadingStatus(12);
    }


}
