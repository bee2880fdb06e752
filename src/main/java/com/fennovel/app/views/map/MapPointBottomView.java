/*
 * Runs the bottom panel that picks a device and a time range for track points. The quick radio
 * options or two date-time dialogs write mStartTime and mEndTime, and confirm passes both strings
 * to an IEventListener. The range, the IMEI and the device name are static, so every instance
 * shares them and they outlive any one view. A new view first shows the stored range, then checks
 * the today option. Choosing a device starts SelectYakActivity for a result from the host, which
 * must be a DevicePointActivity.
 */
package com.fennovel.app.views.map;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennovel.app.R;
import com.fennovel.app.common.DataString;
import com.fennovel.app.modules.home.activity.track.DevicePointActivity;
import com.fennovel.app.modules.home.activity.yak.SelectYakActivity;
import com.fennovel.app.views.DateSelectDialog;
import com.fennovel.app.views.autofittextview.AutofitHelper;
import com.fennovel.basesevice.utils.CalendarHelper;
import com.fennovel.basesevice.utils.DateToStringUtils;
import com.fennovel.basesevice.utils.ToastUtil;

public class MapPointBottomView  extends LinearLayout implements View.OnClickListener {
    private static String  mStartTime = "";
    private static String  mEndTime = "";
    private static String  mRealStartTime = "";
    private static String  mRealEndTime = "";
    /**
     * Shared with any other code that reads it, because it is public and static; setDeviceName
     * writes it, and the device-choice click passes it to SelectYakActivity.
     */
    public static  String mImei = "";
    public static  String mDeviceName = "";
    private DataString  mDataString;
    private TextView  mDeviceTV;
    private TextView  mStartTimeTV;
    private TextView  mEndTimeTV;
    private RadioButton lastWeek;
    private RadioButton thisWeek;
    private RadioButton yesterday;
    private RadioButton today;
    private Context                mContext;
    private DateSelectDialog vDateSelectDialogStart;
    private DateSelectDialog vDateSelectDialogEnd;
    /**
     * Largest allowed gap in whole days between a chosen time and now; compareTime rejects picks
     * older than this.
     */
    private int mSection = 60;
    /**
     * Optional listener; besides confirm and cancel, it also decides whether compareTime rejects
     * anything at all.
     */
    private IEventListener mEventListener;


    public MapPointBottomView(Context context) {
        super(context);
        mContext = context;
        initView();

    }

    public MapPointBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }



    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.device_trace_foot_layout, this);
        lastWeek = view.findViewById(R.id.common_layout_radi1);
        thisWeek = view.findViewById(R.id.common_layout_radi2);
        yesterday = view.findViewById(R.id.common_layout_radi4);
        today = view.findViewById(R.id.common_layout_radi5);
        lastWeek.setText(mContext.getString(R.string.common_lastweek));
        thisWeek.setText(mContext.getString(R.string.common_thisweek));
        yesterday.setText(mContext.getString(R.string.common_yesterday));
        today.setText(mContext.getString(R.string.common_today));
        AutofitHelper.create(lastWeek);
        AutofitHelper.create(thisWeek);
        AutofitHelper.create(yesterday);
        AutofitHelper.create(today);
        mDeviceTV = view.findViewById(R.id.device_trace_choose_text);
        mDeviceTV.setOnClickListener(this);
        mStartTimeTV = view.findViewById(R.id.device_trace_start_text);
        mStartTimeTV.setOnClickListener(this);
        mEndTimeTV = view.findViewById(R.id.device_trace_end_text);
        mEndTimeTV.setOnClickListener(this);
        view.findViewById(R.id.device_trace_button_confirm).setOnClickListener(this);
        view.findViewById(R.id.device_trace_button_cancel).setOnClickListener(this);
        RadioGroup radioGroup =  view.findViewById(R.id.common_layout_group);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        mStartTimeTV.setText(mStartTime);
        mEndTimeTV.setText(mEndTime);

        // Falls back to the IMEI only when the name is null; with both at their empty defaults the
        // text is blank.
        mDeviceTV.setText(mDeviceName==null?mImei:mDeviceName);

        // Must exist before the check below, because the radio listener calls mDataString to build
        // today's range.
        mDataString = new DataString(mContext);
        // If this changes the checked button, the listener fires and the stored range is replaced
        // with today, from midnight to getTodayData.
        radioGroup.check(R.id.common_layout_radi5);

    }


    public void setDeviceName(String imei,String yakName) {
        mImei = imei;
        mDeviceName = yakName;
        // Same fallback as in initView: a null yakName shows the IMEI instead.
        mDeviceTV.setText(mDeviceName==null?imei:yakName);
    }

    public void setEnventListener(IEventListener listener) {
        mEventListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 设备选择
            case R.id.device_trace_choose_text:
                // Request code 1000 marks this pick in the host's onActivityResult; the cast needs
                // the view to sit in a DevicePointActivity, and the current IMEI goes along as the
                // "imei" extra.
                Intent intent = new Intent(mContext, SelectYakActivity.class);
                intent.putExtra("imei", mImei);
                ((DevicePointActivity)mContext).startActivityForResult(intent,1000);
                break;
            // 开始时间
            case R.id.device_trace_start_text:
                showStartDateDialog();
                break;
            // 结束时间
            case R.id.device_trace_end_text:
                showEndDateDialog();
                break;
            // 确定
            case R.id.device_trace_button_confirm:
                if (mEventListener != null) {
                    // The strings are sent as stored, without further checks here, because each
                    // one was validated when a dialog set it.
                    mEventListener.selectTime(mStartTime,mEndTime);
                }
                break;
            // 取消
            case R.id.device_trace_button_cancel:
                // Hides the panel before telling the listener, so the listener sees it already
                // gone.
                setVisibility(GONE);
                if (mEventListener != null) {
                    mEventListener.onTimeViewGone();
                }

                break;
            default:
                break;
        }
    }

    public  interface IEventListener{
        void selectTime(String startTime,String endTime);
        void onTimeViewGone();

    }

    // 显示开始日期选择框
    private void showStartDateDialog() {
        // The dialog is built once and reused. When compareTime rejects a pick, the dialog stays
        // open and the old start value stays in place.
        if (vDateSelectDialogStart == null) {
            vDateSelectDialogStart = new DateSelectDialog(mContext);
            vDateSelectDialogStart.setOnDateTimeChooseListener(new DateSelectDialog.OnDateTimeChooseListener() {
                @Override
                public void onChoose(String year, String month, String day, String hour, String minute) {
                    // Only a choice that passes validation replaces the value sent on confirm.
                    String time = String.format("%s-%s-%s %s:%s", year, addZero(month), addZero(day), addZero(hour), addZero(minute));
                    if (compareTime(false, DateToStringUtils.dateStr2LongNos(time), System.currentTimeMillis())) {
                        mStartTime = time;
                        vDateSelectDialogStart.dismiss();
                        mStartTimeTV.setText(mStartTime);
                    }
                }
            });
        }
        vDateSelectDialogStart.show();
    }

    // 显示结束日期选择框
    private void showEndDateDialog() {
        // Works like the start dialog; passing true to compareTime only changes which message a
        // too-old pick shows.
        if (vDateSelectDialogEnd == null) {
            vDateSelectDialogEnd = new DateSelectDialog(mContext);
            vDateSelectDialogEnd.setOnDateTimeChooseListener(new DateSelectDialog.OnDateTimeChooseListener() {
                @Override
                public void onChoose(String year, String month, String day, String hour, String minute) {
                    String time = String.format("%s-%s-%s %s:%s", year, addZeroEnd(month), addZeroEnd(day), addZeroEnd(hour), addZeroEnd(minute));
                    if (compareTime(true, DateToStringUtils.dateStr2LongNos(time), System.currentTimeMillis())) {
                        mEndTime = time;
                        vDateSelectDialogEnd.dismiss();
                        mEndTimeTV.setText(mEndTime);
                    }
                }
            });
        }
        vDateSelectDialogEnd.show();
    }


    /**
     * Relies on the start dialog to format a field; that dialog exists whenever its own listener
     * calls this, and an empty string comes back otherwise.
     */
    private String addZero(String time) {
        return vDateSelectDialogStart != null ? vDateSelectDialogStart.addZero(time) : "";
    }
    /**
     * The end-dialog counterpart of addZero.
     */
    private String addZeroEnd(String time) {
        return vDateSelectDialogEnd != null ? vDateSelectDialogEnd.addZero(time) : "";
    }

    // 对比时间
    private boolean compareTime(boolean end, long time1, long time2) {
        // The span is counted in whole days, truncated, from time1 to now. A pick 61.5 days back
        // gives 61, which is over 60 and rejected; 60.9 days back gives 60 and passes. A future
        // pick is caught by the first check before its negative span matters. Both rejections
        // apply only while mEventListener is set; without a listener every time passes.
        long days = (time2 - time1) / (24 * 60 * 60 * 1000L);
        if (time1 > time2 && mEventListener != null) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.date_end_cant_after_today));
            return false;
        }
        if (days > mSection && mEventListener != null) {
            ToastUtil.showToast(mContext, String.format(mContext.getString(end ? R.string.date_days_more_than_end : R.string.date_days_more_than_start),
                    mSection));
            return false;
        }
        return true;
    }

    /**
     * Each option writes both strings and then shows them. For an unknown id the old range stays,
     * but the text views are still refreshed.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                // 上周
                case R.id.common_layout_radi1:

                    // Whole days are taken from getLastweekDay with arguments 1 and 0, from 00:00
                    // to 23:59.
                    mStartTime = CalendarHelper.getLastweekDay(1) + " " + "00:00";
                    mEndTime = CalendarHelper.getLastweekDay(0) + " " + "23:59";
                    break;
                // 本周
                case R.id.common_layout_radi2:

                    // The start is the week offset from getThisWeek1 at 00:00; the end is whatever
                    // getTodayData returns, not a fixed 23:59.
                    mStartTime = mDataString.getYesDate(mDataString.getThisWeek1()) + " " + "00:00";

                    mEndTime = mDataString.getTodayData();
                    break;
                // 昨天
                case R.id.common_layout_radi4:
                    // Yesterday covers the whole day, 00:00 to 23:59.
                    mStartTime = mDataString.getYesDate(1) + " " + "00:00";
                    mEndTime = mDataString.getYesDate(1) + " " + "23:59";
                    break;
                //  今日
                case R.id.common_layout_radi5:

                    mStartTime = mDataString.getYesDate(0) + " " + "00:00";
                    mEndTime =  mDataString.getTodayData();
                    break;
                default:
                    break;
            }

            mStartTimeTV.setText(mStartTime);
            mEndTimeTV.setText(mEndTime);
        }
    };
}
