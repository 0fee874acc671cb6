/*
 * Validates user-entered strings. Mobile numbers, email addresses and 17-digit practice numbers
 * are each trimmed and matched against a regex. ID card numbers go through a chain of checks that
 * returns the first failure as a message for the user. That chain first turns 15-digit numbers
 * into the 18-digit layout, then checks the digits, the birth month and day, a strict date parse
 * bounded by 1900 and now, the province code, and for 18-digit numbers the weighted check
 * character.
 */
package com.ralvodor.android.lvshi.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 字符串校验：手机号、邮箱、律师执业证号、身份证号
 */
public class StringUtils {

    /**
     * Eleven digits, starting with 1 and then a digit from 3 to 9, e.g. 13800000001.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * 律师执业证号：17 位数字
     */
    private static final Pattern LAW_INDUSTRY_NUMBER = Pattern.compile("^\\d{17}$");

    /**
     * 身份证前两位：省级行政区划代码
     */
    private static final Set<String> AREA_CODES = new HashSet<>(Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91"));

    /**
     * 18 位身份证前 17 位的加权因子
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * 校验码：加权和除以 11 的余数对应的字符
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isMobile(String mobile) {
        // Trimming lets surrounding spaces pass, but the caller's string still contains them.
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isLawIndustryNumber(String number) {
        return !TextUtils.isEmpty(number) && LAW_INDUSTRY_NUMBER.matcher(number.trim()).matches();
    }

    /**
     * 校验身份证号（15 位或 18 位）
     *
     * @return 合法时为 ""，否则为给用户看的错误提示
     * @throws ParseException 出生日期无法解析
     */
    public static String IDCardValidate(String idCard) throws ParseException {
        if (idCard == null) {
            return "身份证号码不能为空";
        }
        // Uppercasing lets a lowercase x as the check character match 'X'.
        String id = idCard.trim().toUpperCase(Locale.CHINA);
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        // 15 位号码补上世纪 "19" 后按 18 位的前 17 位校验
        String base17 = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6);
        if (!base17.matches("\\d+")) {
            return id.length() == 18 ? "身份证号码除最后一位外都应为数字" : "身份证号码应全部为数字";
        }

        // Characters 6 to 13 hold yyyyMMdd, e.g. 19491231 in the example above.
        String birth = base17.substring(6, 14);
        int year = Integer.parseInt(birth.substring(0, 4));
        int month = Integer.parseInt(birth.substring(4, 6));
        int day = Integer.parseInt(birth.substring(6, 8));
        if (month < 1 || month > 12) {
            return "身份证号码中的出生月份无效";
        }
        // Only the 1 to 31 range is checked here. A day such as 0230 passes and reaches the
        // non-lenient parse, which throws ParseException to the caller instead of returning a
        // message.
        if (day < 1 || day > 31) {
            return "身份证号码中的出生日期无效";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        Date birthday = format.parse(birth);
        Calendar now = Calendar.getInstance();
        // A 15-digit number always yields a year from 1900 to 1999, so for it only the future-date
        // test can fail here.
        if (year < 1900 || birthday.after(now.getTime())) {
            return "身份证号码中的出生日期不在有效范围内";
        }

        if (!AREA_CODES.contains(base17.substring(0, 2))) {
            return "身份证号码中的地区编码错误";
        }

        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (base17.charAt(i) - '0') * WEIGHTS[i];
            }
            // Worked example: the digits 1,1,0,1,0,5,1,9,4,9,1,2,3,1,0,0,2 times the weights sum
            // to 167. Since 167 % 11 = 2, the check character must be CHECK_CODES[2], 'X'.
            if (id.charAt(17) != CHECK_CODES[sum % 11]) {
                return "身份证号码无效，不是合法的身份证号码";
            }
        }
        // An empty result means every check passed.
        return "";
    }
}
