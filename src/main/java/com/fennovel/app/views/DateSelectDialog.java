/*
 * Shows a bottom-anchored, full-width dialog of cyclic wheels for year, month, day and, unless the
 * year-month-day style is set, hour and minute, and reports the chosen values to registered
 * listeners. The builder-style setters and setCurrDate must run before the dialog is first shown,
 * because onCreate reads their flags to build each wheel's string list, adapter and starting
 * position. Each wheel's change listener parses its current label into a select field, then
 * rebuilds the lists of the wheels below it and rebinds them, clamping their positions. Confirming
 * checks the selection against the stored current time, unless predicted mode is on, before
 * calling the listeners.
 */
package com.fennovel.app.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovel.app.R;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.utils.TimeZoneUtil;
import com.fennovel.basesevice.view.wheelview.adapters.AbstractWheelTextAdapter;
import com.fennovel.basesevice.view.wheelview.views.OnWheelChangedListener;
import com.fennovel.basesevice.view.wheelview.views.OnWheelScrollListener;
import com.fennovel.basesevice.view.wheelview.views.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Serves as the click listener for its own confirm and cancel buttons, so onClick tells them apart
 * by comparing view references.
 */
public class DateSelectDialog extends Dialog implements android.view.View.OnClickListener {
    private static final boolean mLogTag = false;
    private Context context;
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvHour;
    private WheelView wvMin;
    private TextView btnSure;
    private TextView btnCancel;
    /**
     * The current-time field initializers below call getYear() and the other clock getters, which
     * read mTimeZone and mLocale; Java runs field initializers in textual order, so these two must
     * stay declared above them.
     */
    private final TimeZone mTimeZone = TimeZone.getTimeZone(TimeZoneUtil.getCurrentTimeZone());
    private final Locale mLocale = Locale.getDefault();
    private ArrayList<String> arry_years = new ArrayList<String>();
    private ArrayList<String> arry_months = new ArrayList<String>();
    private ArrayList<String> arry_days = new ArrayList<String>();
    private ArrayList<String> arry_hours = new ArrayList<String>();
    private ArrayList<String> arry_mins = new ArrayList<String>();
    private CalendarTextAdapter mYearAdapter;
    private CalendarTextAdapter mMonthAdapter;
    private CalendarTextAdapter mDaydapter;
    private CalendarTextAdapter mHourAdapter;
    private CalendarTextAdapter mMinAdapter;
    /**
     * Upper bounds for the month, hour and minute lists; day is overwritten by calculateDays with
     * the length of the month being shown.
     */
    private int month = 12, day = 31, hour = 23, min = 59;  // 最大月份、当月天数、最大小时、最大分钟
    private int currentYear = getYear(); // 当前年
    private int currentMonth = getMonth(); // 当前年的月份
    private int currentDay = getDay(); // 当前日
    private int currentHour = getHour(); // 当前小时
    private int currentMin = getMin(); // 当前分钟
    private int maxTextSize = 18; // 选中时字体大小
    private int minTextSize = 18; // 正常时字体大小
    /**
     * Set by setCurrDate so that onCreate keeps caller-supplied values instead of reloading the
     * clock.
     */
    private boolean issetdata = false;
    private int visibleItems = 5;

    /**
     * These three flags are read in onCreate and the list builders, so they only affect a dialog
     * that has not been shown yet.
     */
    private boolean isStyleYMD = false;
    private boolean isPredictedTime = false;
    private boolean isStartByCurrentDate = false;

    private OnDateChooseListener onDateChooseListener;

    private OnDateTimeChooseListener onDateTimeChooseListener;

    /**
     * Numeric values currently under each wheel, updated by the change listeners and passed to the
     * listeners on confirm.
     */
    private int selectYear ;
    private int selectMonth;
    private int selectDay ;
    private int selectHour;
    private int selectMin ;

    /**
     * First year, month and day offered; setCurrentToBeStartDate replaces them with the current
     * date.
     */
    private int mStartYear = 1970;
    private int mStartMonth = 1;
    private int mStartDay = 1;

    /**
     * Number of years after the current one that predicted mode appends to the year list.
     */
    private static final int predictedYear = 20;
    public interface OnDateChooseListener {
        public void onChoose(String years, String months, String days);
    }

    public interface OnDateTimeChooseListener {
        public void onChoose(String years, String months, String days, String hour, String min);
    }

    public DateSelectDialog(Context context) {
        super(context, R.style.views_reply_input_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("DateSelect onCreate");
        setContentView(R.layout.views_timepicker_pop);

        Window window = getWindow();
        window.setWindowAnimations(R.style.views_date_select_dialog);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        wvYear = findViewById(R.id.views_year);
        wvMonth = findViewById(R.id.views_month);
        wvDay = findViewById(R.id.views_date);
        wvHour = findViewById(R.id.views_hour);
        wvMin = findViewById(R.id.views_min);
        View line = findViewById(R.id.views_colon);
        // In the year-month-day style the hour and minute wheels and the colon between them are
        // hidden, and their setup and listeners below are skipped.
        if (isStyleYMD) {
            wvHour.setVisibility(View.GONE);
            wvMin.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        TextView mTitle = findViewById(R.id.views_title_text);
        mTitle.setText(getContext().getString(R.string.views_text_select_time));
        btnSure = findViewById(R.id.id_right_ok_text);
        btnCancel = findViewById(R.id.views_left_cancel_text);
        btnCancel.setText(getContext().getString(R.string.common_cancel));
        btnSure.setText(getContext().getString(R.string.common_complete));
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // Without an earlier setCurrDate call, the current and selected values are reloaded from
        // the clock here, replacing the values captured when the dialog was constructed.
        if (!issetdata) {
            updateCurrDate();
        }

        initYears();
        //计算年份的位置
        int yearIndex = getYearIndex(currentYear);

        mYearAdapter = new CalendarTextAdapter(context, arry_years,
                yearIndex, maxTextSize, minTextSize);
        initCommWheel(wvYear, mYearAdapter, yearIndex);

        // 月
        initMonths(month);
        int monthIndex = getMonthIndex(currentMonth);
        mMonthAdapter = new CalendarTextAdapter(context, arry_months, monthIndex,
                maxTextSize, minTextSize);
        // The month list starts at mStartMonth here, so subtracting it turns the month number into
        // a list position; with start month 1, month 3 lands at position 2.
        initCommWheel(wvMonth, mMonthAdapter, currentMonth - mStartMonth);

        // 日
        initDays(day);
        mDaydapter = new CalendarTextAdapter(context, arry_days, currentDay - 1, maxTextSize, minTextSize);
        // Same offset logic for days: with mStartDay 1, day 15 sits at position 14.
        initCommWheel(wvDay, mDaydapter, currentDay - mStartDay);
        // 时分
        if (!isStyleYMD) {
            // 时
            initHours(hour);
            mHourAdapter = new CalendarTextAdapter(context, arry_hours,
                    currentHour, maxTextSize, minTextSize);
            initCommWheel(wvHour, mHourAdapter, currentHour);
            // 分
            initMins(min);
            mMinAdapter = new CalendarTextAdapter(context, arry_mins,
                    currentMin, maxTextSize, minTextSize);
            initCommWheel(wvMin, mMinAdapter, currentMin);
        }
        // 添加change事件
        wvYear.addChangingListener(new OnWheelChangedListener() {
            // The year drives all lower wheels: selectYear must be set before initMonths, which
            // reads it, and selectMonth must be parsed before calculateDays and initDays so the
            // day list matches the new year and month.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //年需要监听更新月天时
                selectYear = setWheelTextSize(mYearAdapter, wheel);
                log("selectYear=" + selectYear);
                //更新月的适配器
                initMonths(month);
                updateNextWheel(wvMonth, mMonthAdapter, arry_months);
                int currentMonthIndex = wvMonth.getCurrentItem();
                // The month list may have shrunk, for example when a start-by-current year is left
                // or re-entered, so the old position is clamped to the last entry before its label
                // is read.
                int cIndex = currentMonthIndex > (arry_months.size() - 1) ?
                        (arry_months.size() - 1) : currentMonthIndex;
                String selectedMonthValue = (String)mMonthAdapter.getItemText(cIndex);
                selectMonth = Integer.parseInt(selectedMonthValue);

                //重新计算该月的天数
                calculateDays(selectYear, selectMonth);
                //更新天的适配器
                initDays(day);
                updateNextWheel(wvDay, mDaydapter, arry_days);

                //更新小时的适配器
                initHours(hour);
                updateNextWheel(wvHour, mHourAdapter, arry_hours);

                //更新分钟的适配器
                initMins(min);
                updateNextWheel(wvMin, mMinAdapter, arry_mins);
            }
        });
        // 添加滚动事件
        wvYear.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Re-applies the selected and normal text sizes once the wheel settles.
                setWheelTextSize(mYearAdapter, wheel);
            }
        });

        // 添加change事件
        wvMonth.addChangingListener(new OnWheelChangedListener() {
            // A month change only affects days and the time wheels; it relies on selectYear
            // already holding the year wheel's value.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectMonth = setWheelTextSize(mMonthAdapter, wheel);
                log("selectMonth=" + selectMonth);

                //重新计算该月的天数
                calculateDays(selectYear, selectMonth);

                //更新天的适配器
                initDays(day);

                updateNextWheel(wvDay, mDaydapter, arry_days);

                //更新小时的适配器
                initHours(hour);

                updateNextWheel(wvHour, mHourAdapter, arry_hours);

                //更新分钟的适配器
                initMins(min);

                updateNextWheel(wvMin, mMinAdapter, arry_mins);

            }
        });
        // 添加滚动事件
        wvMonth.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                setWheelTextSize(mMonthAdapter, wheel);
            }
        });

        // 添加change事件
        wvDay.addChangingListener(new OnWheelChangedListener() {
            // A day change only rebuilds the hour and minute wheels, whose lists do not depend on
            // the date.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectDay = setWheelTextSize(mDaydapter, wheel);
                log("selectDay=" + selectDay);


                //更新小时的适配器
                initHours(hour);
                updateNextWheel(wvHour, mHourAdapter, arry_hours);

                //更新分钟的适配器
                initMins(min);
                updateNextWheel(wvMin, mMinAdapter, arry_mins);
            }
        });
        // 添加滚动事件
        wvDay.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                setWheelTextSize(mDaydapter, wheel);
            }
        });
        // 时分
        if (!isStyleYMD) {
            // 添加change事件
            wvHour.addChangingListener(new OnWheelChangedListener() {
                // A new hour rebuilds only the minute list.
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    selectHour = setWheelTextSize(mHourAdapter, wheel);

                    log("selectHour=" + selectHour);
                    //更新分钟的适配器
                    initMins(min);
                    updateNextWheel(wvMin, mMinAdapter, arry_mins);
                }
            });
            // 添加滚动事件
            wvHour.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    setWheelTextSize(mHourAdapter, wheel);
                }
            });

            // 添加change事件
            wvMin.addChangingListener(new OnWheelChangedListener() {
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    selectMin = setWheelTextSize(mMinAdapter, wheel);
                    log("selectMin=" + selectMin);
                }
            });
            // 添加滚动事件
            wvMin.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    setWheelTextSize(mMinAdapter, wheel);
                }
            });
        }
    }

    /**
     * Read by initCommWheel, so it must be set before the dialog is shown.
     */
    public DateSelectDialog setVisibleItems(int count) {
        visibleItems = count;
        return this;
    }
    public DateSelectDialog setStyleYMD() {
        isStyleYMD = true;
        return this;
    }

    /**
     * Lets the year list run predictedYear years past the current year and turns off the
     * not-after-now check on confirm.
     */
    public DateSelectDialog setStylePredicted() {
        isPredictedTime = true;
        return this;

    }

    /**
     * Copies the current date fields as they stand when called, so any setCurrDate call must come
     * first; the flag then makes month and day lists begin at the start values only while the
     * selection is still in the start year or month.
     */
    public DateSelectDialog setCurrentToBeStartDate() {
        mStartYear = currentYear;
        mStartMonth = currentMonth;
        mStartDay = currentDay;
        isStartByCurrentDate = true;
        return this;
    }


    /**
     * Shared setup for every wheel: cyclic scrolling, row count, adapter, then the starting
     * position, which must be valid for the adapter's list.
     */
    private void initCommWheel(WheelView wheel, CalendarTextAdapter adapter, int index) {
        // 设置循环滚动
        wheel.setCyclic(true);
        wheel.setVisibleItems(visibleItems);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(index);
    }

    /**
     * Keeps the wheel's old position where possible: with 31 days shown at position 30 and a new
     * 30-day list, the index is clamped to 29.
     */
    private void updateNextWheel(WheelView wvNext, CalendarTextAdapter adapter,
                                 ArrayList<String> arry) {
        int index = wvNext.getCurrentItem();
        index = index > (arry.size() - 1) ?  (arry.size() - 1) : index;
        // The new adapter is kept only in this local variable; the field passed in still holds the
        // earlier adapter, which reads the same shared list object and so sees the rebuilt
        // contents.
        adapter = new CalendarTextAdapter(context, arry,
                index, maxTextSize, minTextSize);
        wvNext.setNotifyNow(isStartByCurrentDate);
        wvNext.setViewAdapter(adapter);
        wvNext.setCurrentItem(index);
    }

    /**
     * Labels are zero-padded, so "05" parses to 5; a non-numeric label would make parseInt throw.
     */
    private int setWheelTextSize(CalendarTextAdapter adapter, WheelView wheel) {
        String currentStr = (String) adapter.getItemText(wheel.getCurrentItem());
        setTextviewSize(currentStr, adapter);
        return  Integer.parseInt(currentStr);
    }

    /**
     * Appends without clearing and is called once from onCreate; with a current year of start plus
     * 5 it adds 6 years, or 26 in predicted mode.
     */
    private void initYears() {
        int curYear = currentYear;
        int endY = isPredictedTime ? curYear + predictedYear : curYear;
        for (int i = mStartYear; i <= endY; i++) {
            arry_years.add(String.valueOf(i));
        }
    }

    /**
     * With start month 5 and the selected year equal to the start year, the list is "05" to "12",
     * 8 entries; any other year, or the flag being off, gives the result of starting at
     * mStartMonth, which defaults to 1.
     */
    private void initMonths(int end) {
        arry_months.clear();
        //所选年份与起始年份不同时从1月开始
        int start = (isStartByCurrentDate && (selectYear != mStartYear))? 1 : mStartMonth;
        for (int i = start; i <= end; i++) {
            arry_months.add(String.format("%02d", i));
        }
    }

    /**
     * Starts at mStartDay only while the selection is still in the start year and month; otherwise
     * it begins at 1, and end comes from calculateDays.
     */
    private void initDays(int end) {
        arry_days.clear();
        //所选年月与起始年月不同时从1日开始
        int start = (isStartByCurrentDate &&
                                ((selectYear != mStartYear) ||(selectMonth != mStartMonth)))
                ? 1 : mStartDay;
        for (int i = start; i <= end; i++) {
            arry_days.add(String.format("%02d", i));
        }
    }

    /**
     * Hours always cover 00 to end and do not depend on the selected date.
     */
    private void initHours(int end) {
        arry_hours.clear();
        for (int i = 0; i <= end; i++) {
            arry_hours.add(String.format("%02d", i));
        }
    }

    private void initMins(int end) {
        arry_mins.clear();
        for (int i = 0; i <= end; i++) {
            arry_mins.add(String.format("%02d", i));
        }
    }

    public void setDateChooseListener(OnDateChooseListener onDateChooseListener) {
        this.onDateChooseListener = onDateChooseListener;
    }

    public void setOnDateTimeChooseListener(OnDateTimeChooseListener onDateChooseListener) {
        this.onDateTimeChooseListener = onDateChooseListener;
    }

    @Override
    public void onClick(View v) {
        // Java binds && tighter than ||, so each line is one case of a field-by-field comparison:
        // the selection is later than now if the year is greater, or the year is equal and the
        // month greater, and so on down to minutes.
        if (v == btnSure) {
            //非预测模式下，所选时间不能晚于当前时间
            if (!isPredictedTime && (selectYear > currentYear ||
                    selectYear == currentYear && selectMonth > currentMonth ||
                    selectYear == currentYear && selectMonth ==currentMonth && selectDay > currentDay ||
                    selectYear == currentYear && selectMonth ==currentMonth && selectDay == currentDay &&
                            selectHour > currentHour ||
                    selectYear == currentYear && selectMonth ==currentMonth && selectDay == currentDay &&
                            selectHour == currentHour && selectMin > currentMin)) {
                Toast.makeText(context, getContext().getString(R.string.date_end_cant_after_today),
                        Toast.LENGTH_LONG).show();
                return;
            }
            // Both listeners may be set and both are then called; values are unpadded, so month 5
            // is sent as "5"; the dialog stays open after confirming.
            if (this.onDateChooseListener != null) {
                this.onDateChooseListener.onChoose(""+selectYear, ""+selectMonth, ""+selectDay);
            }
            if (this.onDateTimeChooseListener != null) {
                this.onDateTimeChooseListener.onChoose(""+selectYear, ""+selectMonth, ""+selectDay,
                        ""+selectHour, ""+selectMin);
            }
        } else {
            // Any click other than confirm, which here means cancel, closes the dialog.
            dismiss();
        }
    }

    /**
     * Pads single-digit strings, so "7" becomes "07" while "07" and "12" are returned unchanged; a
     * non-numeric string makes parseInt throw.
     */
    public String addZero(String oldNumberStr) {
        String realNumberStr = oldNumberStr;
        if (Integer.parseInt(oldNumberStr) < 10 && oldNumberStr.length() < 2) {
            realNumberStr = "0" + oldNumberStr;
        }
        return realNumberStr;
    }

    /**
     * 根据年 , 月 , 获取对应的月份 天数
     * */
    public static int getMonthLastDay(int year, int month) {
        // The month argument goes straight into Calendar.MONTH, which counts January as 0; rolling
        // day 1 back by one wraps within that month to its last day without changing month or
        // year.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.YEAR, year);
        // Calendar对象默认一月为0,month为传入的月份值
        time.set(Calendar.MONTH, month);
        time.set(Calendar.DAY_OF_MONTH, 1);// 设置为该月第一天
        // 回滚到该月最后一天
        time.roll(Calendar.DAY_OF_MONTH, -1);
        // 获得天数
        return time.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 设置字体大小
     */
    public void setTextviewSize(String curriteType,
                                CalendarTextAdapter mAdapter) {
        // Walks the adapter's cached item views and enlarges the one whose text, once the
        // adapter's type string is removed, equals the selected label.
        ArrayList<View> arrayList = mAdapter.getTestViews();
        synchronized (this) {
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                TextView tempTextView = (TextView) arrayList.get(i);
                if (curriteType.equals(tempTextView.getText().toString()
                        .replace(mAdapter.getType(), ""))) {
                    tempTextView.setTextSize(maxTextSize);
                } else {
                    tempTextView.setTextSize(minTextSize);
                }
            }
        }
    }

    /**
     * Each getter builds a fresh Calendar in the configured zone and locale, so separate calls
     * read the clock separately.
     */
    public int getYear() {
        Calendar cal = Calendar.getInstance(mTimeZone, mLocale);
        return cal.get(Calendar.YEAR);
    }

    /**
     * Calendar months run from 0, so one is added to give 1 to 12.
     */
    public int getMonth() {
        Calendar cal = Calendar.getInstance(mTimeZone, mLocale);
        return  cal.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        Calendar cal = Calendar.getInstance(mTimeZone, mLocale);
        return  cal.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        Calendar cal = Calendar.getInstance(mTimeZone, mLocale);
        return  cal.get(Calendar.HOUR_OF_DAY);
    }

    public int getMin() {
        Calendar cal = Calendar.getInstance(mTimeZone, mLocale);
        return  cal.get(Calendar.MINUTE);
    }

    /**
     * Uses the device's default zone rather than mTimeZone; offset -1 gives yesterday as
     * yyyy-MM-dd, and an empty string is returned if formatting throws.
     */
    public String getNextDay(int offset) {
        Date dNow = new Date(); //当前时间
        java.text.SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = new GregorianCalendar();
        cal.setTime(dNow);
        String tmpResult = "";
        try {
            cal.add(Calendar.DATE, offset);
            tmpResult = sdf.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmpResult;
    }

    public void updateCurrDate() {
        setCurrDate(getYear(), getMonth(), getDay(), getHour(), getMin());
    }

    /**
     * Sets both the reference time used by the confirm check and the initial selection, so the
     * wheels open on this moment.
     */
    public void setCurrDate(int year, int month, int day, int hour, int min) {
        currentYear = year;
        currentMonth = month;
        currentDay = day;
        currentHour = hour;
        currentMin = min;

        selectYear = currentYear;
        selectMonth = currentMonth;
        selectDay = currentDay;
        selectHour = currentHour;
        selectMin = currentMin;

        // Marks the values as supplied so onCreate does not reload them, then sizes the day list
        // for this month.
        issetdata = true;
        calculateDays(currentYear, currentMonth);
    }

    /**
     * Counts positions from mStartYear; with start year S and year S+5 the index is 5, and a year
     * outside the range yields the list length.
     */
    public int getYearIndex(int year) {
        int curYear = currentYear;
        int endY = isPredictedTime ? curYear + predictedYear : curYear;
        int index = 0;
        for (int i = mStartYear; i <= endY; i++) {
            if (i == year) {
                break;
            }
            index ++;
        }

        return index;
    }

    public int getMonthIndex(int result) {
        // Side effect: sets day for the selected year and this month before the index is computed.
        calculateDays(selectYear, result);
        int index = 0;
        // Counts from currentMonth up to month, exclusive, so for current month 3 and result 3 the
        // index is 0, and for result 7 it is 4.
        for (int i = currentMonth; i < month; i++) {
            if (result == i) {
                break;
            }
            index ++;
        }

        return index;
    }

    public void calculateDays(int year, int monthRange) {
        boolean leayYear = false;
        // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400; a year
        // divisible by 100 but not 400 gives February 28.
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            //闰年
            leayYear = true;
        }
        // Only months 1 to 12 change day; any other monthRange leaves the previous value in place.
        for (int i = 1; i <= 12; i++) {
            switch (monthRange) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    day = 31;
                    break;
                case 2:
                    if (leayYear) {
                        day = 29;
                    } else {
                        day = 28;
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    day = 30;
                    break;
            }
        }
    }

    /**
     * Wraps a shifted position back into the list; for size 12, cur 11 and offset 2, next is 13
     * and the result is 1.
     */
    private int getPosition(int size, int cur, int offset) {
        int result = 0;
        int next = cur + offset;
        if (next < 0) {
            result = size + next - 1;
        } else if (next > size - 1) {
            result = next - size;
        } else {
            result = next;
        }
        return result;
    }

    /**
     * Wheel adapter over one of the dialog's shared string lists, which the list builders clear
     * and refill in place, so its count and texts follow those rebuilds.
     */
    private class CalendarTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> list;

        private CalendarTextAdapter(Context context, ArrayList<String> list,
                                      int currentItem, int maxsize, int minsize) {
            super(context, R.layout.views_item_year, 0, currentItem, maxsize, minsize);
            setItemTextResource(R.id.views_tempValue);
            this.list = list;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        public CharSequence getItemText(int index) {
            // Concatenation turns the stored string into the CharSequence the wheel expects; index
            // must be within the list.
            return list.get(index) + "";
        }

        /**
         * Replaces the list reference, unlike the builders, which mutate the existing list.
         */
        public void setItems(ArrayList<String> list) {
            this.list = list;
        }

        @Override
        public void setCurrentIndex(int index) {
            super.setCurrentIndex(index);
        }
    }

    /**
     * The flag is a compile-time false constant, so these messages are dropped unless it is
     * changed.
     */
    private void log(String txt) {
        if (mLogTag) {
            LogUtil.e("DateSelectDialog " + txt);
        }
    }
}
