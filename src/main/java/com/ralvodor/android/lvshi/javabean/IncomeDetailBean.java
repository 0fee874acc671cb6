/*
 * Read-only holder for the income summary. There are no setters, so values come only from Gson
 * filling the private fields, and a missing numeric key leaves 0.0.
 */
package com.ralvodor.android.lvshi.javabean;

/**
 * 收入详情 (api/v3/Income/IncomeDetail). Gson reads the JSON keys named exactly as the fields.
 */
public class IncomeDetailBean {
    /**
     * 今日收入
     */
    private double tmoney;
    /**
     * 昨日收入
     */
    private double ymoney;
    /**
     * 累计收入
     */
    private double totalmoney;
    /**
     * 押金
     */
    private double deposit;
    /**
     * 本月
     */
    private MonthBean thismonth;
    /**
     * 上月
     */
    private MonthBean lastmonth;

    public double getTmoney() {
        return tmoney;
    }

    public double getYmoney() {
        return ymoney;
    }

    public double getTotalmoney() {
        return totalmoney;
    }

    public double getDeposit() {
        return deposit;
    }

    public MonthBean getThismonth() {
        return thismonth;
    }

    public MonthBean getLastmonth() {
        return lastmonth;
    }

    /**
     * Only the month's total is read. A missing thismonth or lastmonth key leaves that outer field
     * null, so check it before calling getMoney.
     */
    public static class MonthBean {
        private double money;

        public double getMoney() {
            return money;
        }
    }
}
