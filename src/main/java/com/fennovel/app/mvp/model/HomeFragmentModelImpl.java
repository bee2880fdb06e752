/*
 * Model for the home screen. It keeps the flash ring usage counters stored in SharedPre up to
 * date, caches the server's flash ring limit in SharedPre, and forwards the enclosure, video and
 * auto report requests to ServiceApi. refreshFlashRing reads, changes and writes back the counters
 * kept locally on the device, while getFlashRingLimit only writes the limit and gives the caller
 * no result.
 */
package com.fennovel.app.mvp.model;

import com.fennovel.app.MainApplication;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.resp.RespAutoReport;
import com.fennovel.app.entitys.resp.RespEnclosureInfo;
import com.fennovel.app.entitys.resp.RespEnclosuresList;
import com.fennovel.app.entitys.resp.RespFlashRing;
import com.fennovel.app.entitys.resp.VideoBaseInfo;
import com.fennovel.app.mvp.contract.HomeFragmentContract;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.DateToStringUtils;

import java.util.Calendar;
import java.util.Date;

public class HomeFragmentModelImpl implements HomeFragmentContract.HomeFragmentModel {

    /**
     * Resets the day, week and month flash ring counters once their period has passed, then saves
     * the record again. For example, with dayTime set to yesterday, weekTime in the current week
     * and monthTime in last month, the day count goes to 0, the week count stays and the month
     * count goes to 0, and each reset time is set to now.
     */
    @Override
    public void refreshFlashRing() {
        Calendar calendar=Calendar.getInstance();
        RespFlashRing.FlashRing flashRing= SharedPre.getInstance(MainApplication.getInstance()).getFlashRinged();
        // With nothing stored yet, or a month time of zero or less, no counter is reset and
        // nothing is written back.
        if(flashRing==null || flashRing.getMonthTime()<=0){
            return;
        }
        calendar.setTime(new Date(flashRing.getMonthTime()));
        // The month is read from the stored monthTime before the calendar is reused for today, so
        // that the two months can be compared.
        int last_month=calendar.get(Calendar.MONTH);
        if(DateToStringUtils.compare_date(flashRing.getDayTime(), System.currentTimeMillis())){//不是同一天
            flashRing.setDay(0);
            flashRing.setDayTime(System.currentTimeMillis());
            // The week and month checks sit inside the day-change branch, so they run only on the
            // first refresh of a new day.
            if(!DateToStringUtils.isSameWeekWithToday(new Date(flashRing.getWeekTime()))){//不是同一周
                flashRing.setWeek(0);
                flashRing.setWeekTime(System.currentTimeMillis());
            }
            calendar.setTime(new Date());
            int new_month=calendar.get(Calendar.MONTH);
            if(last_month!=new_month){
                flashRing.setMonth(0);
                flashRing.setMonthTime(System.currentTimeMillis());
            }
        }
        // Reached on every path past the early return, so the record is saved even when no counter
        // changed.
        SharedPre.getInstance(MainApplication.getInstance()).setFlashRinged(flashRing);
    }

    @Override
    public void getFlashRingLimit() {
        // Stores the limit in SharedPre only when the response is not null and passes
        // ResponseObject.isOk. Errors are dropped, and no caller is told either way.
        ServiceApi.getInstance().getFlashRingCount(new ResponseListener<RespFlashRing>() {
            @Override
            public void onResponse(ResponseObject<RespFlashRing> responseObject) {
                if(responseObject!=null && ResponseObject.isOk(responseObject)){
                    SharedPre.getInstance(MainApplication.getInstance()).setFlashRingLimit(responseObject.getResult().getData());
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public void getAutoReportResult(ResponseListener<RespAutoReport> listener) {
        ServiceApi.getInstance().getAutoReportResult(listener);
    }

    /**
     * Passes null for the first two arguments, asking for the enclosure list with neither of them
     * set.
     */
    @Override
    public void getEnclosuresList(ResponseListener<RespEnclosuresList> listener) {
        ServiceApi.getInstance().getEnclosuresList(null, null, listener);
    }

    @Override
    public void getHomeVideoNum(ResponseListener<VideoBaseInfo> listener) {
        ServiceApi.getInstance().getVideoBaseInfo(listener);
    }

    /**
     * Sends the opposite of the enclosure's current isCall flag, so each call asks the server to
     * flip that switch. The position is not sent.
     */
    @Override
    public void checkEncloSwitch(RespEnclosuresList.EnclosureSimple enclosureSimple, int position, ResponseListener<Object> listener) {
        ServiceApi.getInstance().checkEnclosureSwich(enclosureSimple.getId(), !enclosureSimple.getIsCall(), listener);
    }

    /**
     * Only the enclosure id is sent to the server.
     */
    @Override
    public void deleteEnclosure(int enclosureId, int position, ResponseListener<Object> listener) {
        ServiceApi.getInstance().deleteEnclosure(enclosureId, listener);
    }

    @Override
    public void getEnclosureDetail(Integer id, ResponseListener<RespEnclosureInfo> listener) {
        ServiceApi.getInstance().getEnclosureInfo(id, listener);
    }
}
