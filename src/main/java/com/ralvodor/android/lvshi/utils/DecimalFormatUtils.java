/*
 * A lazily created singleton, with a synchronized getInstance, that turns float values into
 * display strings. It uses DecimalFormat patterns for two decimals or one decimal, or keeps only
 * the integer part.
 */
package com.ralvodor.android.lvshi.utils;

import java.text.DecimalFormat;

/**
 * 描述：数字格式化
 */

public class DecimalFormatUtils {

    private static DecimalFormatUtils mInstance;

    private DecimalFormatUtils(){

    }

    public static synchronized DecimalFormatUtils getInstance() {
        if (mInstance == null) {
            mInstance = new DecimalFormatUtils();
        }
        return mInstance;
    }

    /**
     * 数据格式化
     */
    public String decimalFormat(float value) {
        if (value == 0.00) {
            return "0.00";
        }
        //保留两位小数
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String result = decimalFormat.format(value);
        return result;
    }

    /**
     * 换算数字为保留一位小数
     */
    public String decimalFormatOne(float value) {

        // DecimalFormat rounds half-even by default, so 0.25 gives "0.2".
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(value);
    }

    /**
     * 换算数字为保留两位小数
     */
    public String decimalFormatTwo(float value) {

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(value);
    }

    /**
     * 数据格式化 保留整数部分
     */
    public String decimalFormatNONE(float value) {
        if (value == 0) {
            return "0";
        }
        // The int cast drops the fraction toward zero, so 3.9 gives "3" and -3.9 gives "-3".
        // Values beyond int range saturate at its limits.
        return (int) value + "";
    }
}
