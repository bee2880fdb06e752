/*
 * Fills the pop-up panel for one yak picked on the map. setBottomText stores the device in
 * mCurrentDevice, sets the name, avatar, device label and location time at once, and starts two
 * asynchronous requests: an address lookup and a last-GPS-info fetch. Both callbacks compare their
 * device with mCurrentDevice by reference, so a late reply for a yak shown earlier is dropped and
 * does not overwrite the panel. The strip about neighbouring yaks is driven separately through
 * showOverlayYaks and setChooseYakListener. The six function buttons go through
 * SixFunctionsHelper, which receives the same device.
 */
package com.fennovel.app.views.map;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.entitys.resp.RespYakGpsDevices;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.activity.yak.YakDetailsActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.utils.SixFunctionsHelper;
import com.fennovel.app.utils.TimeUtil;
import com.fennovel.app.views.BatteryViewIn;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.utils.GlideCircleTransform;
import com.fennovel.map.sdk.Util;
import com.fennovel.map.sdk.listener.IGetAddressCallback;

public class MapMarkerDetailView extends LinearLayout{


    private LinearLayout       lineOperate;
    private TextView           mTxtYakName;
    private TextView           mTxtYakImei;
    private BatteryViewIn      mBattery;
    private TextView           mTxtAddr;
    private TextView           mTxtTime;
    private LinearLayout       mYaksOverlay;
    private TextView           mNumYaksOverlay;
    private SixFunctionsHelper mFuncHelper;

    /**
     * IMEI of the device last passed to setBottomText, returned by getCurrYakImei; it is null
     * until the first call.
     */
    private String currYakImei;

    /**
     * Device now shown, null until setBottomText runs; the info-row click and getSingleYakInfo
     * both read it, so they need that call to have happened.
     */
    public YakGpsBean mCurrentDevice;
    private Context       mContext;
    private ImageView     mImgHead;
    private TextView      mTvName;
    private TextView      mChooseYak;

    public MapMarkerDetailView(Context context) {
        super(context);
        mContext = context;
        initView();

    }

    public MapMarkerDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public MapMarkerDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }
    /**
     * Inflates the layout into this view itself and caches the children; every constructor calls
     * it, so the fields are set before any public method runs.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.in_home_map_pop, this);

        mImgHead = view.findViewById(R.id.img_head);
        mTvName = view.findViewById(R.id.tv_name);
        // line tip
        mTxtYakName = view.findViewById(R.id.txt_yak_name);

        mTxtYakImei = view.findViewById(R.id.txt_yak_imei);
        // line battery
        mBattery = view.findViewById(R.id.my_battery_view);

        // line addr
        mTxtAddr = view.findViewById(R.id.txt_addr);

        mTxtTime = view.findViewById(R.id.txt_time);

        //底部车辆超过一辆显示超过一辆的view 没有则隐藏
        mYaksOverlay = view.findViewById(R.id.yaks_overlay);
        mNumYaksOverlay = view.findViewById(R.id.num_yaks_overlay);

        lineOperate = view.findViewById(R.id.line_operate);
        lineOperate.setBackgroundColor(getResources().getColor(R.color.color_home_foot_item));

        mFuncHelper = new SixFunctionsHelper(mContext);
        // The six button ids are handed over in this order; the buttons get a device to act on
        // only later, through setOnClick in setBottomText.
        mFuncHelper.setViewItems(view,
                new int[]{R.id.home_list_func_track, R.id.home_list_func_point,
                        R.id.home_list_func_alarm, R.id.home_list_func_health,R.id.home_list_func_estrus, R.id.home_list_func_more});

        // Opens the detail screen with the shown yak's id under the key "id"; the cast needs the
        // host context to be a BaseActivity, and mCurrentDevice must already be set.
        view.findViewById(R.id.click_yak_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", mCurrentDevice.getYakId());
                ((BaseActivity)mContext).startActivity(YakDetailsActivity.class, bundle);

            }
        });

        // An empty listener still makes the row clickable, so taps on it are consumed here instead
        // of reaching views underneath.
        view.findViewById(R.id.line_operate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Placeholder time text shown until setBottomText writes a real location time.
        mTxtTime.setText(mContext.getString(R.string.track_time)+mContext.getString(R.string.get_info_failed));

    }


    public void setBottomText(YakGpsBean device) {
        // Assigned first so that getSingleYakInfo, called next, reads the new device and the
        // callbacks below have something to compare against.
        mCurrentDevice = device;
        mFuncHelper.setOnClick(device);
        getSingleYakInfo();

        // address
        Util.getAddress(mContext, device.getLatLng(), new IGetAddressCallback() {
            @Override
            public void onGetAddress(String address) {
                // Reference comparison: if setBottomText was called again with another device
                // before the address came back, this result is ignored.
                if (device == mCurrentDevice) {
                    mTxtAddr.setText(address);
                }
            }

            @Override
            public void onGetFail() {
                if (device == mCurrentDevice) {
                    mTxtAddr.setText(R.string.track_no_data_for_location);
                }
            }
        });

        // The label is the track-time prefix followed by the location time, formatted for the
        // device's time zone by TimeUtil.
        mTxtTime.setText(mContext.getString(R.string.track_time)+TimeUtil.formtTimeZone(mContext,device.getLocationTime()));



        currYakImei = device.getImei();
        // The visible device label comes from CommonUtils, built from the device type and the
        // IMEI.
        mTxtYakImei.setText(CommonUtils.getDeviceName(mContext,device.getDeviceTypeId(),currYakImei));

        // yak name
        String name = device.getYakName();
        showYakInfo(name,device.getIcon());


    }


    /**
     * With a non-empty URL the avatar is loaded through Glide, cropped to a circle, and the text
     * badge is hidden. Otherwise the badge shows at most the first two characters of name: "Bella"
     * gives "Be", and "Bo" stays "Bo". On that branch name must be non-null, because length() is
     * called on it.
     */
    public  void showYakInfo(String name,String url){
        mTxtYakName.setText(name);
        if (!TextUtils.isEmpty(url)) {
            mImgHead.setVisibility(View.VISIBLE);
            mTvName.setVisibility(View.GONE);
            RequestOptions options = new RequestOptions()
                    .transform(new GlideCircleTransform(mContext));
            Glide.with(mContext)
                    .load(url)
                    .apply(options)
                    .into(mImgHead);
        }else {
            mImgHead.setVisibility(View.GONE);
            mTvName.setVisibility(View.VISIBLE);
            mTvName.setText(name.length()>2?name.substring(0,2):name);
        }
    }


    public void showOverlayYaks(YakGpsBean device) {
        // A null count, or a count of 1 or less, means no other yak shares the spot, so the strip
        // is hidden.
        if (device.getAdjacentYakNum()==null||device.getAdjacentYakNum()<=1) {
            mYaksOverlay.setVisibility(View.GONE);
        } else {
            // For a count of 3 this is "3" plus the unit string; the count and the button label
            // are bold in an accent colour, and the other text is in a muted colour.
            String yakNum = device.getAdjacentYakNum() + mContext.getString(R.string.overlay_yaks_str_2);
            String res = "<font color='#999999'>"+mContext.getString(R.string.overlay_yaks_str_4)+"</font>"+"<font color='#02D399'><strong>" + yakNum + "</strong></font>"+"<font color='#999999'>"+mContext.getString(R.string.overlay_yaks_str_3)+"</font>"
                    +"<font color='#02D399'><strong>" + mContext.getString(R.string.overlay_yaks_btn) + "</strong></font>";

            // The HTML font and strong tags become spans that the TextView can render.
            Spanned spanned = Html.fromHtml(res);
            mNumYaksOverlay.setText(spanned);
            mYaksOverlay.setVisibility(View.VISIBLE);
        }
    }

    public String getCurrYakImei() {
        return currYakImei;
    }


    public void setChooseYakListener(View.OnClickListener listener) {
        // The whole overlay strip is the click target, not only the button text inside it.
        mYaksOverlay.setOnClickListener(listener);
    }

    /**
     * Fetches the latest GPS record for the yak id of mCurrentDevice and uses only its battery
     * level. requestedDevice captures the device when the request starts, so a reply that arrives
     * after the panel has switched devices is discarded. Errors leave the battery view unchanged.
     */
    public  void getSingleYakInfo(){
        final YakGpsBean requestedDevice = mCurrentDevice;
        ServiceApi.getInstance().queryLastGpsInfo(mCurrentDevice.getYakId(), new ResponseListener<RespYakGpsDevices>() {
            @Override
            public void onResponse(ResponseObject<RespYakGpsDevices> response) {
                if (requestedDevice == mCurrentDevice && response != null && ResponseObject.isOk(response)) {

                    // A null bean leaves the battery view as it was.
                    YakGpsBean yakBean = RespYakGpsDevices.getYakBean(response.getResult());
                    if (yakBean!=null) {
                        mBattery.setCapacity(yakBean.getElec());
                    }
                }
            }
            @Override
            public void onError(Exception e) {

            }
        });
    }
}
