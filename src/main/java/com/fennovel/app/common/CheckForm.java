/*
 * Validates EditText and TextView input for forms: a failed check shakes the field with one shared
 * animation and shows a long toast from a string resource, and some checks also move focus.
 * Instances come from getINSTANCE, whose constructor loads the animation from the application
 * context. The return sense differs: isEmpty, isEmptys and simplePassword return true when input
 * is bad, while the other checks return true when it passes. Static helpers detect weak passwords
 * and convert between comma-separated strings and lists.
 */
package com.fennovel.app.common;

import android.app.Application;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovel.app.MainApplication;
import com.fennovel.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckForm {
	private Application mAppContext;
	private Animation mAnim;
	public CheckForm() {
		this.mAppContext = MainApplication.getAppContext();
		this.mAnim = AnimationUtils.loadAnimation(mAppContext, R.anim.common_shake);
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards, so every caller
	 * shares its context and animation.
	 */
	public static CheckForm getINSTANCE() {
		if (INSTANCE == null) {
			INSTANCE = new CheckForm();
		}
		return INSTANCE;
	}

	/**
	 * 获取内容
	 */
	private static String getText(EditText view) {
		return view.getText().toString().trim();
	}
	
	/**
	 * 其他界面验证接口
	 * @param view
	 * @return true为不合规范
	 */
	public boolean isEmpty(EditText view) {
		// getText already trims, so text made only of spaces counts as empty.
		if (getText(view).toString().trim().length() == 0) {
			view.startAnimation(mAnim);
			Toast.makeText(mAppContext, mAppContext.getString(R.string.common_input_is_null), Toast.LENGTH_LONG).show();
			view.requestFocus();
			return true;
		}
		return false;
	}

	/**
	 * 密码小于六位验证
	 * @param view
	 * @return false为不合规范
	 */

	public boolean isGreater6(EditText... view) {

		// Stops at the first field under six characters after trimming and animates only that one;
		// calling with no arguments returns true.
		for (EditText views : view) {
			if (getText(views).length() < 6) { //false
				views.startAnimation(mAnim);
				Toast.makeText(mAppContext, mAppContext.getString(R.string.common_input_is_least_than_6), Toast.LENGTH_LONG).show();
				views.requestFocus();
				return false;
			}
		}
		return true;
	}

	private static CheckForm INSTANCE;
	/**
	 * With String.matches the whole text must fit: regex1 is one or more non-space characters,
	 * regex3 exactly six digits, regex2 eleven characters starting with '1'.
	 */
	public final String regex1 = "\\S+";
	public final String regex3 = "^\\d{6}$";
	public static final String regex2 = "^1[3|4|5|6|7|8|9][0-9]{9}$";
	public static String regex4 = "^\\w+([^@]*\\w+)*@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

	public boolean isMobileNo(EditText view) {
		return regex(view, regex2, mAppContext.getString(R.string.common_input_phone_no));
	}
	public boolean isEmailNo(EditText view) {
		return regex(view, regex4, mAppContext.getString(R.string.common_input_email_no));
	}

	public boolean isNumber6(EditText view) {
		return regex(view, regex3, mAppContext.getString(R.string.common_input2_is_least_than_6));
	}

	public boolean isEmptys(EditText... view) {
		for (EditText views : view) {
			if (isEmpty(views)) {
				return true;
			}
		}
		return false;
	}

	public static boolean regex(String mactcher, String regex) {
		return mactcher.matches(regex);
	}

	public boolean regex(EditText view, String regex, String contorl) {
		// A null view is treated as passing; unlike isEmpty, this path does not request focus.
		if (view != null && !regex(getText(view), regex)) {
			view.startAnimation(mAnim);
			Toast.makeText(mAppContext, contorl, Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	public boolean among(EditText view1, EditText view2) {
		// Fails only when both fields fail regex1, so one filled field is enough; since regex1
		// rejects inner spaces, trimmed text such as "a b" also counts as not filled.
		if (!regex(getText(view1), regex1) && !regex(getText(view2), regex1)) {
			view1.startAnimation(mAnim);
			view2.startAnimation(mAnim);
			Toast.makeText(mAppContext, mAppContext.getString(R.string.common_input_is_required), Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	public boolean equality(EditText view1, EditText view2) {
		//等于true
		if (getText(view1).equals(getText(view2))) {
			return true;
		} else {
			view1.startAnimation(mAnim);
			view2.startAnimation(mAnim);
			Toast.makeText(mAppContext, mAppContext.getString(R.string.common_input_must_same), Toast.LENGTH_LONG).show();
			return false;
		}
	}

	//true为弱密码，不合规范
	public boolean simplePassword(TextView view) {
		String pwd = view.getText().toString().trim();
		// equalStr runs first and reads charAt(0), so an empty password throws
		// StringIndexOutOfBoundsException instead of returning.
		return equalStr(pwd)|| isOrderNumeric(pwd) || isOrderNumeric_(pwd);

	}

	public boolean simplePasswords(TextView... view) {
		for (TextView views : view) {
			if (simplePassword(views)) {
				views.startAnimation(mAnim);
				Toast.makeText(mAppContext, mAppContext.getString(R.string.common_input_pwd_is_easy), Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}
	/**
	 * 弱密码匹配AAAAAA
	 */
	public static boolean equalStr(String words)
	{
		// A single character returns true; "aaaaab" returns false once index 5 differs.
		boolean hasSame = true;
		char ff = words.charAt(0);
		for (int i = 0; i < words.length(); i++) {
			if(ff!=words.charAt(i)){
				hasSame = false;
				break;
			}
		}
		return hasSame;
	}

	/**
	 * 弱密码匹配 123456
	 * @param str --> 输入的密码
	 * @return boolean 若密码符合弱密规则，则返回true
	 */
	public static boolean isOrderNumeric(String str) {
		boolean flag = true;
		// The first loop rejects any non-digit; the second requires each digit to be one more than
		// the previous, e.g. "123456" true, "1235" false, "7890" false because 0 is not 9+1. An
		// empty string leaves flag true.
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				flag = false;
				break;
			}
		}
		if (flag) {
			// 符合数字类型
			for (int i = 0; i < str.length(); i++) {
				if (i > 0) {
					if(Integer.parseInt(str.charAt(i) + "") != Integer.parseInt(str.charAt(i-1) + "")+1){
						flag = false;
						break;
					}
				}
			}
		}
		return flag;
	}

	/**
	  * 弱密码匹配 654321
	  * @param str --> 输入的密码
	  * @return boolean 若密码符合弱密规则，则返回true
	  */
	public static boolean isOrderNumeric_(String str) {
		boolean flag = true;
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				flag = false;
				break;
			}
		}
		if (flag) {
			// 符合数字类型
			for (int i = 0; i < str.length(); i++) {
				if (i > 0) {
					// Mirror of isOrderNumeric with each digit one less than the previous:
					// "654321" and "3210" are true.
					if(Integer.parseInt(str.charAt(i) + "") != Integer.parseInt(str.charAt(i-1) + "")-1){
						flag = false;
						break;
					}
				}
			}
		}
		return flag;
	}

	public static List<String> toChangeList(String str) {
		List<String> list = new ArrayList<String>();
		// null or "" gives an empty list; split keeps inner empty pieces but drops trailing ones,
		// so "a,,b," gives [a, , b].
		if (str != null && !str.equals("")) {
			list.addAll(Arrays.asList(str.split(",")));
		}
		return list;
	}

	public static String toChangeStr(List<String> listStr) {
		StringBuilder strBuilder = new StringBuilder();
		String str = "";
		// Every element gets a trailing comma, so [a, b] becomes "a,b,", which toChangeList splits
		// back to [a, b]; null or empty input returns "".
		if (listStr != null && listStr.size() > 0) {

			for (String s : listStr) {
				strBuilder.append(s).append(",");
			}
		}
		str = strBuilder.toString();
		return str;
	}
}
