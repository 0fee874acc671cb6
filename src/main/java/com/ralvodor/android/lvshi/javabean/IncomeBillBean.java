/*
 * Holds a total row count and a list of Dt1Bean rows, each with an order customer id, an int
 * income, a create-date string, a float monthly total and a selecttype string; all values pass
 * through the setters and getters unchanged.
 */
package com.ralvodor.android.lvshi.javabean;

import java.util.List;

public class IncomeBillBean {
    /**
     * totalrows is stored as set and is never checked against the size of dt1.
     */
    private int totalrows;

    public int getTotalrows() {
        return totalrows;
    }

    public void setTotalrows(int totalrows) {
        this.totalrows = totalrows;
    }

    /**
     * dt1 is null until setDt1 is called, and getDt1 returns the stored list itself rather than a
     * copy.
     */
    private List<Dt1Bean> dt1;

    public List<Dt1Bean> getDt1() {
        return dt1;
    }

    public void setDt1(List<Dt1Bean> dt1) {
        this.dt1 = dt1;
    }

    public static class Dt1Bean {
        private String OrderCustomerId;
        /**
         * income is an int while monthTotal is a float, so only monthTotal can keep a fraction
         * such as 12.5.
         */
        private int income;
        private String CreateDate;
        private float monthTotal;
        private String selecttype;

        public String getOrderCustomerId() {
            return OrderCustomerId;
        }

        public void setOrderCustomerId(String OrderCustomerId) {
            this.OrderCustomerId = OrderCustomerId;
        }

        public int getIncome() {
            return income;
        }

        public void setIncome(int income) {
            this.income = income;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getSelecttype() {
            return selecttype;
        }

        public void setSelecttype(String selecttype) {
            this.selecttype = selecttype;
        }

        public float getMonthTotal() {
            return monthTotal;
        }

        public void setMonthTotal(float monthTotal) {
            this.monthTotal = monthTotal;
        }
    }
}
