/*
 * Provides number checks and an InputFilter that limits typed text to a number with at most two
 * decimal places lying within an inclusive min..max range. Android calls filter for each edit.
 * Returning null accepts the edit, "" rejects it, and any other text replaces the inserted
 * characters.
 */
package com.fennovel.app.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class InputFilterUtil {
    /**
     * 判断当前字符串是不是数字和.
     */
    private static boolean isCurrentString(String s) {
        return isNum(s) || s.equals(".");
    }


    public static boolean isNum(String str) {
        boolean valid = false;
        try {
            if (str != null) {
                // The dot in the pattern is unescaped, so any string that starts with an optional
                // minus sign and a digit matches, for example "5" and "12a". A lone "." fails,
                // which is why isCurrentString allows it separately.
                String regExp = "-?[0-9]+.*[0-9]*";
                valid = Pattern.compile(regExp).matcher(str).matches();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valid;
    }

    /**
     * 判断当前数值是否处于该区间 包括上下限值
     */
    private static boolean isInRange(int min, int max, float value) {
        if (value >= min && value <= max) {
            return true;
        }
        return false;
    }

     /**
     * 体重输入值过滤
     *增加起始值过。min最小 max最大值
     */
     public static class InputFilterWeight implements InputFilter {
        private int min;//范围最小值
        private int max;//范围最大值

        public InputFilterWeight(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //阻止点（.）作为起始字符
            if (dest.length() == 0 && source.equals(".")) {
                return "0.";
            }
            if (!isCurrentString(source.toString())) {
                return "";
            }
            String currentContentText = dest.toString();
            //若当前输入为点，且已有数值不小于最大值，则不允许输入点
            if (source.equals(".") && (Float.valueOf(dest.toString()) >= max)) {
                return "";
            }
            //小数点后最多2位
            String[] split = currentContentText.split("\\.");
            // With two digits already after the point, any insertion to the right of the integer
            // part is rejected, for example typing at the end of "12.34". An insertion before the
            // point goes on to the later checks.
            if (split.length > 1) {
                if(split[1].length() ==2){//小数点后2位
                    if(dstart>split[0].length()){//小数点后面
                        return "";
                    }
                }
            }


            // An empty field or a deletion (empty source) is accepted with no range check, so the
            // first character typed is never range-checked.
            if (TextUtils.isEmpty(dest.toString()) || TextUtils.isEmpty(source.toString())) {
                return null;
            }

            String newContentText = dest.toString().substring(0, dstart) + source.toString() + dest.toString().substring(dend);

            //check if the result string is in the input range
            try {
                float currentValue = Float.valueOf(newContentText);
                if (newContentText.length() >= 2) {
                    // A leading 0 must be followed by the point, so "05" is rejected while "0.5"
                    // passes.
                    if(newContentText.charAt(0) == '0'){//第一位是0且第二位不是.
                        if(!newContentText.substring(1,2).equals(".")){
                            return "";
                        }

                    }
                }

                // Bounds are inclusive. With min 0 and max 200, "12" becoming "123" is accepted
                // and "25" becoming "250" is rejected. Text that does not parse is rejected as
                // well.
                if (isInRange(this.min, this.max, currentValue)) {
                    return null;
                }
            } catch (NumberFormatException e) {
            }
            return "";
        }
    }
}
