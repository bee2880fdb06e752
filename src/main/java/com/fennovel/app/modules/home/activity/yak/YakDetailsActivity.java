/*
 * Shows one animal record, fetched by the id passed in the intent: device details, animal
 * attributes, the last position turned into an address, the battery level and a banner of up to
 * four photos. onCreate reads the id and requests the record. The response callback stores it in
 * mYakDetail, and refreshView fills every row, starts the address lookup and builds the banner.
 * The edit actions pass the stored record to an edit screen with request code 1. A result code of
 * 2 reloads the record and makes every later refresh notify MyRefreshHelper. A one-time layout
 * pass measures the photo header and the navigation bar, so that scrolling can keep the bar hidden
 * until the header has scrolled under it.
 */
package com.fennovel.app.modules.home.activity.yak;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennovel.app.R;
import com.fennovel.app.common.Functions;
import com.fennovel.app.entitys.bean.YakDetails;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.utils.MyRefreshHelper;
import com.fennovel.app.utils.TimeUtil;
import com.fennovel.app.views.BatteryViewIn;
import com.fennovel.app.views.GradationScrollView;
import com.fennovel.basesevice.entitys.BrowsImg;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.view.LinearItemView;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.Util;
import com.fennovel.map.sdk.listener.IGetAddressCallback;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own scroll listener, but registers itself only once setViewListener's layout pass
 * has run, so the heights used in onScrollChanged are already measured.
 */
public class YakDetailsActivity extends BaseActivity implements GradationScrollView.ScrollViewListener {

    @BindView(R.id.txt_yak_name)
    TextView mTxtYakName;
    @BindView(R.id.txt_yak_instll_time)
    LinearItemView mTxtInstallTime;
    @BindView(R.id.txt_animals_type)
    LinearItemView mTxtAniType;
    @BindView(R.id.txt_type)
    LinearItemView mTxtType;
    @BindView(R.id.txt_sex)
    LinearItemView mTxtSex;
    @BindView(R.id.txt_weight)
    LinearItemView mTxtWeight;
    @BindView(R.id.vgrid_yak_img)
    GridView mvGridYakImg;
    @BindView(R.id.txt_now_state)
    LinearItemView mTxtNowState;
    @BindView(R.id.txt_next_uptime)
    LinearItemView mTxtNextUp;
    @BindView(R.id.txt_location_time)
    LinearItemView mTxtLocationTime;
    @BindView(R.id.txt_location_address)
    TextView mTxtLocationAddress;
    @BindView(R.id.txt_pos_type)
    LinearItemView mPosType;
    @BindView(R.id.txt_gsm_level)
    LinearItemView mGsmLevel;
    @BindView(R.id.txt_gps_level)
    LinearItemView mGpsLevel;
    @BindView(R.id.my_battery_view)
    BatteryViewIn mBatteryView;
    @BindView(R.id.txt_imei_battery)
    LinearItemView mTxtImeiBattery;
    @BindView(R.id.txt_imei_detail)
    LinearItemView mTxtImeiDetail;
    @BindView(R.id.txt_imei_state)
    LinearItemView mTxtImeiState;
    @BindView(R.id.txt_imei_type)
    LinearItemView mTxtImeiType;
    @BindView(R.id.txt_age)
    LinearItemView mTxtAge;
    @BindView(R.id.txt_isneuter)
    LinearItemView mTxtIsneuter;
    @BindView(R.id.scroll_view)
    GradationScrollView mScrollView;
    @BindView(R.id.top_img_banner)
    Banner mTopBanner;
    @BindView(R.id.top_img_holder)
    RelativeLayout mImgHolder;
    @BindView(R.id.tv_top_imei)
    TextView mTvTopImei;
    @BindView(R.id.default_icon_layout)
    LinearLayout mDefaultIcon;

    /**
     * Defaults to -1 when the intent has no "id" extra; it is kept so the same record can be
     * reloaded after an edit.
     */
    private int mYakId;
    /**
     * Stays null until the first successful response, and toEditActivity passes whatever it holds
     * at that moment.
     */
    private YakDetails mYakDetail;
    /**
     * Both heights stay 0 until the first layout pass with a non-zero header height fills them in.
     */
    private int mImgHeight = 0;
    private int mNavHeight = 0;
    /**
     * Set only after a successful edit and never cleared, so every refresh after that notifies the
     * list listeners.
     */
    private boolean ifUpdateInfo;
    private YakDetails.FileMap mfileMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setViewListener();
    }

    @Override
    public void initNavigationBar() {
        // The right button opens the same edit screen as the btn_edit view in the layout.
        getNavigation().setShowBackButton(true);
        getNavigation().setShowRightButton(true);
        getNavigation().setNavTitle(R.string.yak_txt_title);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().getRightButton().setImageResource(R.drawable.nav_ico_edit);
        getNavigation().getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toEditActivity();
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_yak_details;
    }

    /**
     * Handles the back and edit buttons bound from the layout: back closes the screen, and edit
     * matches the navigation bar's right button.
     */
    @OnClick({R.id.btn_back, R.id.btn_edit})
    public void OnMyClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_edit:
                toEditActivity();
                break;
        }
    }

    private void initView() {
        mYakId = getIntent().getIntExtra("id", -1);
        // An id of 0 or a missing id sends no request, so the rows keep their layout defaults.
        if (mYakId > 0) {
            getYakDetailsById(mYakId);
        }
    }

    private void toEditActivity() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("yak", mYakDetail);
        // Request code 1 is the one onActivityResult checks before reloading.
        startActivity(EditYakDetailActivity.class, bundle, 1);
    }

    private void getYakDetailsById(int id) {
        // Used for the first load and again after an edit. Each successful response replaces
        // mYakDetail and redraws everything.
        ServiceApi.getInstance().getYakdetailsById(id, new ResponseListener<YakDetails>() {

            @Override
            public void onResponse(ResponseObject<YakDetails> responseObject) {
                // The reply can arrive after the screen has closed; returning early keeps it from
                // touching views that are gone.
                if (isDestroyed()) return;
                if (responseObject != null) {
                    // An ok reply with a null result changes nothing. A token error sends the user
                    // to login, any other failure shows the server's message, and a null reply
                    // shows a generic error.
                    if (ResponseObject.isOk(responseObject)) {
                        mYakDetail = responseObject.getResult();
                        if (mYakDetail != null) {
                            refreshView();
                        }
                    } else {
                        if (ResponseObject.isTokenError(responseObject)) {
                            toLogin();
                        } else {
                            showToast(responseObject.getMessage());
                        }
                    }
                } else {
                    showToast(getString(R.string.error_problem));
                }
            }

            @Override
            public void onError(Exception exception) {
                // Any transport failure shows the same no-network message, whatever the exception
                // is.
                showToast(getString(R.string.error_no_network));
            }
        });
    }

    private void refreshView() {
        // The header label gets the device name built from both type and IMEI. The detail row
        // below puts the type-only name on the left and the IMEI on the right.
        mTvTopImei.setText(CommonUtils.getDeviceName(this, mYakDetail.getDeviceTypeId(), mYakDetail.getImei()));

        mTxtImeiDetail.setRightText(mYakDetail.getImei());
        String deviceName = CommonUtils.getDeviceName(YakDetailsActivity.this, mYakDetail.getDeviceTypeId());
        mTxtImeiDetail.setLeftText(deviceName);
        mTxtImeiState.setRightText(mYakDetail.getImeiStateName());
        mTxtImeiType.setRightText(mYakDetail.getDeviceType());
        mTxtAge.setRightText(mYakDetail.getAge());
        mTxtAniType.setRightText(mYakDetail.getAnimalTypeName());
        mTxtType.setRightText(mYakDetail.getTypeName());
        mTxtSex.setRightText(mYakDetail.getGenderName());
        // A null weight leaves the row as it was. A positive weight gets two decimals, so 12.5
        // shows as "12.50", and zero or a negative value shows the no-data text.
        if (mYakDetail.getWeight() != null) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            mTxtWeight.setRightText(mYakDetail.getWeight() > 0 ? decimalFormat.format(mYakDetail.getWeight()) : getString(R.string.no_more_data));
        }
        mTxtInstallTime.setRightText(mYakDetail.getCreateTime());
        mTxtNowState.setRightText(mYakDetail.getStateName());
        // An empty next-upload time shows "-" instead of a blank row.
        mTxtNextUp.setRightText(mYakDetail.getNextUptime().isEmpty() ? "-" : mYakDetail.getNextUptime());
        mTxtLocationTime.setRightText(TimeUtil.formtTimeZone(this, mYakDetail.getLocationTime()));
        // The address fills in later, through the geocoding callback, after the rest of the rows
        // are set.
        getYakLocation(mYakDetail);
        mPosType.setRightText(CommonUtils.getLocationType(this, mYakDetail.getSourceId(), mYakDetail.getPosType()));
        mGsmLevel.setRightTextIfVis(mYakDetail.getSignalStrength());
        mGpsLevel.setRightTextIfVis(mYakDetail.getGpsInfo());

        // The battery view gets the raw string. The text row shows "-" for an empty or negative
        // value, and otherwise the parsed number with a percent sign, so "87" becomes "87%".
        String ele = mYakDetail.getElec();
        mBatteryView.setCapacity(ele);
        if (TextUtils.isEmpty(ele) || Integer.parseInt(ele) < 0) {
            mTxtImeiBattery.setRightText("-");
        } else {
            mTxtImeiBattery.setRightText(Integer.parseInt(ele) + "%");
        }

        String icon = mYakDetail.getIcon();
        // Falls back to the IMEI when the animal has no name.
        String name = TextUtils.isEmpty(mYakDetail.getName()) ? mYakDetail.getImei() : mYakDetail.getName();
        mTxtYakName.setText(name);
        mfileMap = mYakDetail.getFileMap();
        // Runs only after an edit, so other screens holding this animal can update its name and
        // icon.
        if (ifUpdateInfo) {//更新列表
            MyRefreshHelper.getInstance().notifyAll(name, icon, mYakDetail.getId());
        }
        if (mYakDetail.getIsNeuter() != null) {
            mTxtIsneuter.setRightText(mYakDetail.getIsNeuterName());
        }
        // initYakImg never returns null. pathList keeps the same front, left, right, back order,
        // so a banner position is also an index into temp.
        List<BrowsImg> temp = initYakImg(mfileMap);
        List<String> pathList = new ArrayList<>();
        if (temp != null && temp.size() > 0) {
            for (int i = 0; i < temp.size(); i++) {
                pathList.add(temp.get(i).getImgPath());
            }
        }
        //轮播图
        GlideImageLoader mIm = new GlideImageLoader();
        // The banner shows this generated placeholder when pathList is empty.
        mTopBanner.setEmptyDefaultImg(mIm.getImgBitMap(GlideImageLoader.NO_IMG));
        // Slides change every 3000 ms. A tap opens the image browser at the tapped index with the
        // full list, so titles and the stored paths travel with it.
        mTopBanner.setImages(pathList).setImageLoader(mIm).setDelayTime(3000).setOnBannerListener(new OnBannerListener() {

            @Override
            public void OnBannerClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                bundle.putSerializable("imgList", (Serializable) temp);
                startActivity(BrowseImgActivity.class, bundle);

            }
        }).start();
    }

    private void getYakLocation(YakDetails yak) {
        // The coordinates go through gpsConversion before the reverse-geocoding call. An empty
        // address and a failed lookup both show the same no-location text.
        double latitude = yak.latitudeAsDouble();
        double longitude = yak.longitudeAsDouble();
        Util.getAddress(this, Util.gpsConversion(new JMLatLng(latitude, longitude)), new IGetAddressCallback() {

            @Override
            public void onGetAddress(String address) {
                if (TextUtils.isEmpty(address)) {
                    mTxtLocationAddress.setText(getString(R.string.yak_no_location));
                } else {
                    mTxtLocationAddress.setText(address);
                }
            }

            @Override
            public void onGetFail() {
                mTxtLocationAddress.setText(getString(R.string.yak_no_location));
            }
        });
    }

    /**
     * 加载牦牛图片
     */
    private List<BrowsImg> initYakImg(YakDetails.FileMap fileMap) {
        // Builds one entry for each non-empty photo side, in the order front, left, right, back.
        // Each entry keeps the stored path, a display URL from Functions.getOriginalImgUrl and a
        // side title. Missing sides are skipped, not left as gaps: with only left and back
        // present, left is index 0 and back is index 1. A null map gives an empty list.
        List<BrowsImg> imgList = new ArrayList<>();
        if (fileMap == null) {
            return imgList;
        }

        if (!TextUtils.isEmpty(fileMap.getFront())) {
            BrowsImg browsImg = new BrowsImg();
            browsImg.setOldImgPath(fileMap.getFront());
            browsImg.setImgPath(Functions.getOriginalImgUrl(fileMap.getFront()));
            browsImg.setTitle(getString(R.string.edit_yak_img_face));
            imgList.add(browsImg);
        }

        if (!TextUtils.isEmpty(fileMap.getLeft())) {
            BrowsImg browsImg = new BrowsImg();
            browsImg.setOldImgPath(fileMap.getLeft());
            browsImg.setImgPath(Functions.getOriginalImgUrl(fileMap.getLeft()));
            browsImg.setTitle(getString(R.string.edit_yak_img_left));
            imgList.add(browsImg);
        }

        if (!TextUtils.isEmpty(fileMap.getRight())) {
            BrowsImg browsImg = new BrowsImg();
            browsImg.setOldImgPath(fileMap.getRight());
            browsImg.setImgPath(Functions.getOriginalImgUrl(fileMap.getRight()));
            browsImg.setTitle(getString(R.string.edit_yak_img_right));
            imgList.add(browsImg);
        }

        if (!TextUtils.isEmpty(fileMap.getBack())) {
            BrowsImg browsImg = new BrowsImg();
            browsImg.setOldImgPath(fileMap.getBack());
            browsImg.setImgPath(Functions.getOriginalImgUrl(fileMap.getBack()));
            browsImg.setTitle(getString(R.string.edit_yak_img_back));
            imgList.add(browsImg);
        }
        return imgList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //编辑了数据 返回后更新页面
        if (requestCode == 1 && resultCode == 2) {
            ifUpdateInfo = true;
            getYakDetailsById(mYakId);
        }
    }

    private void setViewListener() {
        // The bar starts hidden because the screen opens with the photo header in full view.
        getNavigation().setVisibility(View.INVISIBLE);
        ViewTreeObserver vto = mImgHolder.getViewTreeObserver();
        // Heights are only known after layout. The listener stays attached until the header
        // reports a non-zero height, and each pass before that sets the same scroll listener
        // again.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mImgHeight = mImgHolder.getHeight();
                mNavHeight = getNavigation().getHeight();
                mScrollView.setScrollViewListener(YakDetailsActivity.this);
                if (mImgHeight > 0) {
                    mImgHolder.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The bar appears once the scroll offset passes the header height minus the bar height.
        // For example, with 600 and 150 it stays hidden up to y = 450 and shows from 451.
        int i = mImgHeight - mNavHeight;
        if (y <= i) {
            getNavigation().setVisibility(View.INVISIBLE);
        } else {
            getNavigation().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the banner slides with Glide. An empty path, or a load that fails, gets a placeholder
     * bitmap drawn from a layout.
     */
    private class GlideImageLoader extends ImageLoader {
        private static final int LOAD_FAIL = 1;
        private static final int NO_IMG = 2;

        @Override
        public void displayImage(Context context, Object path, final ImageView imageView) {
            // The path arrives as Object, so it is compared with equals rather than TextUtils.
            if (path == null || path.equals("")) {
                imageView.setImageBitmap(getImgBitMap(NO_IMG));
            } else {
                Glide.with(context).load(path).listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imageView.setImageBitmap(getImgBitMap(LOAD_FAIL));
                        // Returning true tells Glide the failure is handled, so it does not put
                        // its own error drawable over the placeholder set here.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setImageDrawable(resource);
                        // Returning false lets Glide also deliver the drawable to its target as
                        // usual, after it is set here.
                        return false;
                    }
                }).into(imageView);
            }
        }

        /**
         * Each call inflates the placeholder layout off-screen, fixes its width to the screen
         * width and draws it into a new ARGB_8888 bitmap. Any type other than LOAD_FAIL gives the
         * no-image version.
         */
        public Bitmap getImgBitMap(int type) {
            LayoutInflater lay = LayoutInflater.from(YakDetailsActivity.this);
            View viewLayout = lay.inflate(R.layout.img_load_error, null);
            LinearLayout linLayout = viewLayout.findViewById(R.id.ll_load_img);
            ViewGroup.LayoutParams lp = linLayout.getLayoutParams();
            lp.width = Functions.getScreenWidth(YakDetailsActivity.this);
            linLayout.setLayoutParams(lp);
            TextView tvLoad = viewLayout.findViewById(R.id.tv_load_info);
            ImageView imgLoad = viewLayout.findViewById(R.id.img_load);
            if (type == LOAD_FAIL) {
                tvLoad.setText(getString(R.string.img_load_fail));
                imgLoad.setImageResource(R.drawable.details_img_file);
            } else {
                tvLoad.setText(R.string.no_img);
                imgLoad.setImageResource(R.drawable.details_img_none);
            }
            // Measuring with UNSPECIFIED lets the view take its natural height. Without the
            // measure and layout steps its size would stay 0, and Bitmap.createBitmap throws when
            // the width or height is 0.
            viewLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int contentHeight = viewLayout.getMeasuredHeight();
            int contentWidth = viewLayout.getMeasuredWidth();
            Bitmap bmp = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.ARGB_8888);
            Canvas cas = new Canvas(bmp);
            viewLayout.layout(0, 0, contentWidth, contentHeight);
            viewLayout.draw(cas);
            return bmp;
        }
    }
}
