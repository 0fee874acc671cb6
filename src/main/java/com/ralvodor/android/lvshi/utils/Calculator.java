/*
 * Turns a long amount into fee text for several case types: either one figure formatted with the
 * "0.00" pattern, or a low-high range joined by a hyphen. property hands nonzero amounts to
 * propertyCase, while the other methods compute on their own or return fixed strings. Each banded
 * formula adds the full charge of every lower band as a constant, so results meet at band edges.
 */
package com.ralvodor.android.lvshi.utils;

import java.text.DecimalFormat;

public class Calculator {
    /**
     * 行政类计算
     */
    public static String administrative(long value) {
        // Ignores value and returns a fixed string, as labor, otherNotProperty and jurisdiction do
        // too.
        return "100";
    }

    /**
     * 民商事案件计算
     */
    public static String property(long value) {
        String result = "";
        // Zero yields a range instead of propertyCase's "50.00".
        if (value == 0) {
            return "500-1000";
        }
        result = propertyCase(value);
        return result;
    }

    public static String bao(long value) {
        double resultD = 30;
        double resultD1 = 0;
        String result = "";
        // Amounts from 0 to 1000 skip this block and keep 30, while negatives drop to 0. For
        // example, 500000 gives 30 + 990 + 2000 = 3020, and the 5000 cap below applies from 896000
        // up.
        if (value < 0 || value > 1000) {
            if (value > 1000 && value <= 100000) {
                resultD = ((value - 1000) * 0.01) + 30;
            } else if (value > 100000) {
                resultD = 30 + ((value - 100000) * 0.005 + 990);
            } else {
                //费用小于0时结果为0
                resultD = 0;
            }
        }
        //最高不超过5000
        if (resultD >= 5000) {
            resultD1 = 5000;
        } else {
            resultD1 = resultD;
        }
        result = new DecimalFormat("0.00").format(resultD1);
        return result;
    }

    public static String zhi(long value) {
        String result = "";
        double resultD = 50;
        if (value == 0) {
            return "50-500";
        } else if (value <= 0 || value >= 10000) {
            if (value >= 10000 && value <= 500000) {
                resultD = ((value - 10000) * 0.015) + 50;
            } else if (value >= 500000 && value <= 5000000) {
                resultD = 50 + ((value - 500000) * 0.01 + 7350);
            } else if (value >= 5000000 && value <= 10000000) {
                resultD = 50 + ((value - 5000000) * 0.005 + 45000 + 7350);
            } else if (value > 10000000) {
                resultD = 50 + ((value - 10000000) * 0.001 + 25000 + 45000 + 7350);
            } else {
                //费用小于0时结果为0
                resultD = 0;
            }
        }
        result = new DecimalFormat("0.00").format(resultD);
        return result;
    }

    /**
     * 婚姻类计算（离婚官司）
     */
    public static String divorce(long value) {
        String result = "";
        if (value <= 200000) {
            return "50-300";
        } else {
            // 0.5% of the excess over 200000 raises both ends: 400000 adds 1000, giving
            // "1050.00-1300.00". Amounts at or below 200000, negatives included, get the fixed
            // range.
            double resultD = (value - 200000) * 0.005;
            DecimalFormat df = new DecimalFormat("0.00");
            result = df.format(50 + resultD) + "-" + df.format(300 + resultD);

        }

        return result;
    }

    /**
     * 人身损害赔偿计算
     */
    public static String personality(long value) {
        String result = "";
        double resultD = 0;
        if (value <= 50000) {
            return "100-500";
        } else if (value > 50000 && value <= 100000) {
            resultD = 0.01 * (value - 50000);
        } else if (value > 100000) {
            // The 500 equals the 1% charge on the whole 50000-100000 band. For example, 80000 adds
            // 300, giving "400.00-800.00".
            resultD = 0.005 * (value - 100000) + 500;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        result = df.format(100 + resultD) + "-" + df.format(500 + resultD);
        return result;
    }


    /**
     * 劳动争议
     */
    public static String labor(long value) {
        return "10";
    }


    /**
     * 非商业性案件（除婚姻家事，劳动争议，知识产权之外）(法律顾问)
     */
    public static String otherNotProperty(long value) {
        return "50-100";
    }


    /**
     * 地域管辖计算
     */
    public static String jurisdiction(long value) {
        return "50-100";
    }


    /**
     * 民事，商事案件计算(诉讼费计算)
     */
    public static String propertyCase(long value) {
        double result = 0;
        // Negative amounts leave result at 0 and return "0.00". Each constant is a lower band's
        // full charge, e.g. 2250 = 0.025 × 90000, so 150000 gives 0.02 × 50000 + 2250 + 50 =
        // "3300.00".
        if (value < 0) {
            //不可计算
        } else if (value <= 10000 && value >= 0) {
            result = 50.00;
        } else if (value > 10000 && value <= 100000) {
            result = 0.025 * (value - 10000) + 50;
        } else if (value > 100000 && value <= 200000) {
            result = 0.02 * (value - 100000) + 2250 + 50;
        } else if (value > 200000 && value <= 500000) {
            result = 0.015 * (value - 200000) + 2000 + 2250 + 50;
        } else if (value > 500000 && value <= 1000000) {
            result = 0.01 * (value - 500000) + 4500 + 2000 + 2250 + 50;
        } else if (value > 1000000 && value <= 2000000) {
            result = 0.009 * (value - 1000000) + 5000 + 4500 + 2000 + 2250 + 50;
        } else if (value > 2000000 && value <= 5000000) {
            result = 0.008 * (value - 2000000) + 9000 + 5000 + 4500 + 2000 + 2250 + 50;
        } else if (value > 5000000 && value <= 10000000) {
            result = 0.007 * (value - 5000000) + 24000 + 9000 + 5000 + 4500 + 2000 + 2250 + 50;
        } else if (value > 10000000 && value <= 20000000) {
            result = 0.006 * (value - 10000000) + 35000 + 24000 + 9000 + 5000 + 4500 + 2000 + 2250 + 50;
        } else if (value > 20000000) {
            result = 0.005 * (value - 20000000) + 60000 + 35000 + 24000 + 9000 + 5000 + 4500 + 2000 + 2250 + 50;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(result);
    }


}
