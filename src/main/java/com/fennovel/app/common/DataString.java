/*
 * Builds zero-padded date strings in the time zone named by TimeZoneUtil.getCurrentTimeZone().
 * mCalendar is captured when the object is built, so getYesDate and the week methods measure from
 * that moment, while getTodayData reads a fresh calendar on each call. addZero pads each field to
 * two digits.
 */
package com.fennovel.app.common;

import android.content.Context;

import com.fennovel.basesevice.utils.CalendarHelper;
import com.fennovel.basesevice.utils.TimeZoneUtil;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日期字符串处理
 */

public class DataString {
	private Context mContext;
	/**
	 * Static, so every instance overwrites these same fields whenever getTodayData runs.
	 */
	private static String mYear;
	private static String mMonth;
	private static String mDay;
	private static String mHour;
	private static String mMin;
	private Calendar mCalendar;
	private static String mWay;
	
	public DataString(Context context){
		this.mContext = context;
		mCalendar = Calendar.getInstance();
		mCalendar.setTimeZone(TimeZone.getTimeZone(TimeZoneUtil.getCurrentTimeZone()));
	}
	
	/** 获取当前终端的日期 */
	public String getTodayData() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone(TimeZoneUtil.getCurrentTimeZone()));

		mYear = String.valueOf(calendar.get(Calendar.YEAR));
		mMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		mDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		mHour =  String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		mMin = String.valueOf(calendar.get(Calendar.MINUTE));
		// Gives yyyy-MM-dd HH:mm; the month is shifted by one because Calendar.MONTH counts from
		// 0.
		return String.format("%s-%s-%s %s:%s",mYear,addZero(mMonth),addZero(mDay),addZero(mHour),addZero(mMin));
	}
	/**
	 * Returns the date number days before mCalendar: on the 5th of March in a non-leap year,
	 * number 3 gives day 2 through the last branch, and number 7 takes the earlier branch with
	 * month 2 and day 28+5-7=26.
	 */
	public String getYesDate(int number){
		String date = "";
		int year = mCalendar.get(Calendar.YEAR);
		int month = mCalendar.get(Calendar.MONTH) + 1;
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);
		int today = mCalendar.get(Calendar.DAY_OF_MONTH);
		int ayear = mCalendar.get(Calendar.DAY_OF_YEAR);
		if(number>=ayear) {
		    year--;
        }

		if (number>=today&&number<=(today+getMDays(month==1 ? 12 : month - 1, year))) {
			if (month==1) {
				year = mCalendar.get(Calendar.YEAR) - 1;
				month=12;
				day=getMDays(month, year)+today-number;
			}else{
				month=month-1;
				day=getMDays(month,year)+today-number;
			}
			if (day==0) {
				month = month==1 ? 12 : month-1;
				day=getMDays(month,year);
			}

		}
		if (number<today) {
			day=today-number;
		}

		date = year +""+"-"+ addZero(month+"")+"-"+addZero(day+"");
        return date;
		
	}
	
	/**
	 * Months outside 1 to 12 give 0; February uses the Gregorian leap rule, so 1900 gives 28 and
	 * 2000 gives 29.
	 */
	public int getMDays(int month,int year){
		int  maxDay=0;
	      
        switch(month)

        {

                case 1:

                case 3:

                case 5:

                case 7:

                case 8:

                case 10:

                case 12:

                        maxDay=31;

                        break;

                case 4:

                case 6:

                case 9:

                case 11:

                        maxDay=30;
                        break;

                case 2:

                        if((year%4==0&&year%100!=0)||year%400==0){

                                maxDay=29;

                        }else{

                                maxDay=28;

                        }

        }
        
		return maxDay;
		
	}
	
	//距上周一的天数
	public int getLastWeek1(){
		// DAY_OF_WEEK counts Sunday as 1: a Wednesday (4) gives 4-2+7=9, and a Sunday gives 13.
		int day=mCalendar.get(Calendar.DAY_OF_WEEK);
		CalendarHelper.getCurrentDate();
		int day1=0;
		if (day==1) {
			day1=13;
		}else {
			day=day-2;
			day1=day+7;
		}
		return day1;
	}
	
	//距上周日的天数
	public int getLastWeek7(){
		// A Wednesday (4) gives 3; a Sunday gives 7.
		int day=mCalendar.get(Calendar.DAY_OF_WEEK);
		if (day==1) {
			return 7;
		}else {
			return day-1;
		}
	}
	
	//距本周一的天数
	public int getThisWeek1(){
		// A Wednesday (4) gives 2 and a Monday 0; a Sunday gives 6.
		int day=mCalendar.get(Calendar.DAY_OF_WEEK);
		if (day==1) {
			return 6;
		}else {
			day=day-2;
		}
		return day;
	}
	
	public String addZero(String data){
		// Parses first, so non-numeric text throws NumberFormatException; "5" becomes "05", "0"
		// becomes "00", and "07" or "12" stay as they are.
		int number=Integer.parseInt(data);
		if (number==0) {
			data="0"+data;
		}else if (number<10) {
			if (!data.startsWith("0")) {
				data="0"+data;
			}
		}
		
		return data;
		
	}

}
