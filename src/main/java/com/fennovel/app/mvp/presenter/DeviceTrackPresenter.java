/*
 * Reads a device's GPS position for display, enforces a day, week and month limit on a flash-ring
 * command, and reports route-planning events from a navigation engine. GPS replies close the
 * progress dialog first. They then show the position, go to login on a token error, or show a
 * failure message once per presenter. The flash-ring limit is a copy cached in SharedPre and
 * refreshed from the server, and the sent counts are kept in SharedPre as well.
 * checkRingFlashLimit decides whether a ring may go ahead, setCmdFlashLimit records one more ring,
 * and both reset counts from past periods through dropPassedCounts first.
 */
package com.fennovel.app.mvp.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.fennovel.app.R;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.app.entitys.resp.RespFlashRing;
import com.fennovel.app.entitys.resp.RespYakGpsDevices;
import com.fennovel.app.modules.home.activity.track.DeviceTrackActivity;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.DeviceTrackContract;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.map.sdk.BaiduNaviImpl;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.JMRotuePlanListnerImpl;
import com.fennovel.map.sdk.base.IBaseNavi;

import java.io.File;

public class DeviceTrackPresenter extends BasePresenter<DeviceTrackContract.DeviceTrackModel, DeviceTrackContract.DeviceTrackView> {
    private static final String TAG = "DeviceTrackPresenter";
    /**
     * Navigation engine built in the constructor with impl as its listener, so route-planning
     * events arrive through impl's callbacks.
     */
    private IBaseNavi mBaseNavi;
    private Context mContext;
    private static final String[] authComArr = { Manifest.permission.READ_PHONE_STATE };
    /**
     * Limit loaded from SharedPre and replaced when a server reply arrives; its day, week and
     * month fields are the counts a ring must stay below.
     */
    private RespFlashRing.FlashRing mFlashRing;
    /**
     * Starts true and is cleared after the first failure message from either GPS request, so later
     * failed requests stay silent for the rest of this presenter's life.
     */
    private boolean mIsShowTipOfLocation = true;
    private String authInfo = null;
    private static final String APP_FOLDER_NAME = "herdsman";
    private String mSDCardPath = null;

    public DeviceTrackPresenter(Context context) {
        super();
        mContext = context;
        // impl is a field initializer, which Java runs before the constructor body, so it is
        // already set when it is passed here.
        mBaseNavi = new BaiduNaviImpl(mContext,impl);
    }

    public void getDeviceGps(String imie) {
        if(model!=null)
        model.getDeviceGps(imie,new ResponseListener<RespYakGpsDevices>() {
            @Override
            public void onResponse(ResponseObject<RespYakGpsDevices> object) {
                if(getView() == null){
                    return;
                }
                // The dialog is closed before any branch, so it goes away on success, a token
                // error, a silenced failure or a null reply alike.
                getView().closeProgressDialog();
                if(object!=null) {
                    if (ResponseObject.isOk(object)) {
                        YakGpsBean yakObj = RespYakGpsDevices.getYakBean(object.getResult());
                        getView().showSingleGpsInfo(yakObj);

                    } else if (ResponseObject.isTokenError(object)){
                        getView().toLoginPage();
                    }else if (mIsShowTipOfLocation) {
                        getView().showToast(object.getMessage());
                        mIsShowTipOfLocation = false;
                    }
                }else{
                    // A null reply always gets the generic error text, whatever the state of
                    // mIsShowTipOfLocation.
                    getView().showToast(mContext.getString(R.string.error_problem));
                }
            }

            @Override
            public void onError(Exception e) {
                if(getView()!=null) {
                    getView().closeProgressDialog();
                    getView().showToast(mContext.getString(R.string.error_no_network));
                }
            }
        });
    }

    /**
     * Handles the reply the same way as getDeviceGps, but asks the model by a numeric imei instead
     * of a string.
     */
    public void getSingleGps(int imei) {
        if(model!=null)
        model.getSingleGps(imei, new ResponseListener<RespYakGpsDevices>() {
            @Override
            public void onResponse(ResponseObject<RespYakGpsDevices> object) {
                if(getView() == null){
                    return;
                }
                getView().closeProgressDialog();
                if(object!=null) {
                    if (ResponseObject.isOk(object)) {
                        YakGpsBean yakObj = RespYakGpsDevices.getYakBean(object.getResult());
                        getView().showSingleGpsInfo(yakObj);
                    }else if (ResponseObject.isTokenError(object)){
                        getView().toLoginPage();
                    } else if (mIsShowTipOfLocation) {
                        getView().showToast(object.getMessage());
                        mIsShowTipOfLocation = false;
                    }
                }else{
                    getView().showToast(mContext.getString(R.string.error_problem));
                }
            }

            @Override
            public void onError(Exception e) {
                if(getView()!=null) {
                    getView().closeProgressDialog();
                    getView().showToast(mContext.getString(R.string.error_no_network));
                }
            }
        });
    }

    public void checkRingFlashLimit() {
        // The comparison below uses the limit cached in SharedPre; the reply to getFlashRingLimit
        // replaces mFlashRing and the cache when it arrives, for later checks.
        mFlashRing = SharedPre.getInstance(mContext).getFlashRingLimit();
        getFlashRingLimit();
        RespFlashRing.FlashRing ringed = SharedPre.getInstance(mContext).getFlashRinged();
        // Counts from past periods are reset in memory so that yesterday's count no longer blocks
        // today; this reset copy is not saved here, because only setCmdFlashLimit stores counts.
        if (ringed != null) dropPassedCounts(ringed);
        // The ring goes ahead only if the day, week and month counts are all below their limits.
        // With limits 3/10/20, counts 2/9/15 allow it, while a day count of 3 refuses it. With no
        // counts stored yet, the ring is allowed. This method needs an attached view and model,
        // since neither is checked for null.
        if(ringed != null) {
            if (ringed.getMonth() < mFlashRing.getMonth()) {
                if (ringed.getWeek() < mFlashRing.getWeek()) {
                    if (ringed.getDay() < mFlashRing.getDay()) {
                        getView().falshOnClick();
                    } else {
                        getView().showToast(mContext.getString(R.string.flash_ring_limit));
                    }
                } else {
                    getView().showToast(mContext.getString(R.string.flash_ring_limit));
                }
            } else {
                getView().showToast(mContext.getString(R.string.flash_ring_limit));
            }
        } else {
            getView().falshOnClick();
        }
    }

    /**
     * Records one sent ring, but only once a limit has been cached, so rings sent before any limit
     * is known are not counted.
     */
    public void setCmdFlashLimit() {
        if(SharedPre.getInstance(mContext).getFlashRingLimit() != null) {
            RespFlashRing.FlashRing ringed = SharedPre.getInstance(mContext).getFlashRinged();
            // The first stored ring starts every count at 1 and stamps all three periods with the
            // current time.
            if(ringed == null) {
                RespFlashRing resp = new RespFlashRing();
                ringed = resp.new FlashRing();
                ringed.setDay(1);
                ringed.setDayTime(System.currentTimeMillis());
                ringed.setWeek(1);
                ringed.setWeekTime(System.currentTimeMillis());
                ringed.setMonth(1);
                ringed.setMonthTime(System.currentTimeMillis());
            } else {
                // Stale periods are reset first and then incremented, so a day count of 2 stamped
                // yesterday becomes 1, not 3, while a count still inside its period just grows by
                // one. All three timestamps then move to now.
                dropPassedCounts(ringed);
                ringed.setDay(ringed.getDay() + 1);
                ringed.setDayTime(System.currentTimeMillis());
                ringed.setWeek(ringed.getWeek() + 1);
                ringed.setWeekTime(System.currentTimeMillis());
                ringed.setMonth(ringed.getMonth() + 1);
                ringed.setMonthTime(System.currentTimeMillis());
            }
            SharedPre.getInstance(mContext).setFlashRinged(ringed);
        }
    }

    /** Counts made in an earlier day, week or month than now start again from 0. */
    private static void dropPassedCounts(RespFlashRing.FlashRing ringed) {
        // A count is kept only when its timestamp falls in the same calendar year and the same day
        // of year, week of year or month as now, using the default Calendar time zone and locale.
        // For example, a month count stamped in March of this year is zeroed in April.
        java.util.Calendar now = java.util.Calendar.getInstance(), then = java.util.Calendar.getInstance();
        then.setTimeInMillis(ringed.getDayTime());
        if (now.get(java.util.Calendar.YEAR) != then.get(java.util.Calendar.YEAR) || now.get(java.util.Calendar.DAY_OF_YEAR) != then.get(java.util.Calendar.DAY_OF_YEAR)) ringed.setDay(0);
        then.setTimeInMillis(ringed.getWeekTime());
        if (now.get(java.util.Calendar.YEAR) != then.get(java.util.Calendar.YEAR) || now.get(java.util.Calendar.WEEK_OF_YEAR) != then.get(java.util.Calendar.WEEK_OF_YEAR)) ringed.setWeek(0);
        then.setTimeInMillis(ringed.getMonthTime());
        if (now.get(java.util.Calendar.YEAR) != then.get(java.util.Calendar.YEAR) || now.get(java.util.Calendar.MONTH) != then.get(java.util.Calendar.MONTH)) ringed.setMonth(0);
    }

    private void getFlashRingLimit() {
        // There is no model null check here, so a model must be attached before
        // checkRingFlashLimit runs.
        model.getFlashRingLimit(new ResponseListener<RespFlashRing>() {
            @Override
            public void onResponse(ResponseObject<RespFlashRing> object) {
                if(object!=null){
                    if(ResponseObject.isOk(object)) {
                        // The in-memory limit and the cache are replaced together, so the next
                        // check and setCmdFlashLimit both see the new limit; a null reply changes
                        // nothing.
                        mFlashRing = object.getResult().getData();
                        SharedPre.getInstance(mContext).setFlashRingLimit(mFlashRing);
                    } else if (getView() != null) {
                        getView().showToast(object.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // A network error keeps the cached limit, which checkRingFlashLimit has already
                // applied.
            }
        });
    }

    /**
     * Route-planning listener given to the navigation engine: failures show a message and close
     * the progress dialog, and success closes it.
     */
    private JMRotuePlanListnerImpl impl = new JMRotuePlanListnerImpl(){
        @Override
        public void onRoutePlanFail() {
            super.onRoutePlanFail();
            if(getView()!=null) {
                getView().showToast(mContext.getString(R.string.track_no_route));
                getView().closeProgressDialog();
            }
        }

        @Override
        public void engineInitSuccess() {
            // The cast below needs the presenter's Context to be a DeviceTrackActivity; the dialog
            // is shown on that activity directly rather than through the view.
            super.engineInitSuccess();
            ((DeviceTrackActivity)mContext).showProgressDialog(R.string.common_loading);
        }

        @Override
        public void perssionError() {
            super.perssionError();
            if(getView()!=null) {
                getView().showToast(mContext.getString(R.string.track_notall_problem));
                getView().closeProgressDialog();
            }
        }

        @Override
        public void onRoutePlanSuccess() {
            super.onRoutePlanSuccess();
            if(getView()!=null) {
                getView().closeProgressDialog();
            }
        }
    };

    @Override
    protected void onViewDestroy() {

    }

    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    public JMLatLng getCurrenPostion() {
        // Delegates to the model without a null check, so a model must be attached first.
        return model.getCurrenPostion(mContext);
    }
}
