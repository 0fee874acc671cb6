/*
 * Holds two lists, dt1 and dt2, of the same row type; each row has a member's income, guid, third
 * id, picture, stars, counts, level and name, plus ranking and rankingType. The class only stores
 * values: nothing here sorts rows, fills in ranking, or decides which list a row belongs to.
 */
package com.ralvodor.android.lvshi.javabean;

import java.util.List;

public class IncomeRankBean {
    /**
     * dt1 and dt2 share their element type but are separate fields, and each stays null until its
     * own setter runs.
     */
    private List<IncomeRankDtBean> dt1;
    private List<IncomeRankDtBean> dt2;

    public List<IncomeRankDtBean> getDt1() {
        return dt1;
    }

    public void setDt1(List<IncomeRankDtBean> dt1) {
        this.dt1 = dt1;
    }

    public List<IncomeRankDtBean> getDt2() {
        return dt2;
    }

    public void setDt2(List<IncomeRankDtBean> dt2) {
        this.dt2 = dt2;
    }

    public static class IncomeRankDtBean {
        /**
         * income is a String here, unlike the int income in IncomeBillBean rows, so if rows are
         * compared by this text, "9" sorts after "10".
         */
        private String income;
        private String MemberGuid;
        private String MemberThirdId;
        /**
         * ranking starts at 0 and rankingType starts as a non-null string, so calling a method on
         * rankingType of an unset row does not throw NullPointerException.
         */
        private int ranking = 0;
        private String rankingType = "";

        private String MemberPersonalPic;
        /**
         * Stars is a double here, whereas CommentListBean rows use a float for the same kind of
         * value.
         */
        private double Stars;

        /**
         * Column1 and ServiceCount are stored as given ints; this class attaches no meaning to
         * Column1 beyond its value.
         */
        private int Column1;
        private int ServiceCount;
        private String LawyerLevel;
        private String MemberName;

        public int getColumn1() {
            return Column1;
        }

        public void setColumn1(int Column1) {
            this.Column1 = Column1;
        }


        public String getMemberPersonalPic() {
            return MemberPersonalPic;
        }

        public void setMemberPersonalPic(String MemberPersonalPic) {
            this.MemberPersonalPic = MemberPersonalPic;
        }

        public double getStars() {
            return Stars;
        }

        public void setStars(double Stars) {
            this.Stars = Stars;
        }

        public int getServiceCount() {
            return ServiceCount;
        }

        public void setServiceCount(int ServiceCount) {
            this.ServiceCount = ServiceCount;
        }

        public String getLawyerLevel() {
            return LawyerLevel;
        }

        public void setLawyerLevel(String LawyerLevel) {
            this.LawyerLevel = LawyerLevel;
        }

        public String getMemberName() {
            return MemberName;
        }

        public void setMemberName(String MemberName) {
            this.MemberName = MemberName;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }
        public String getMemberGuid() {
            return MemberGuid;
        }

        public void setMemberGuid(String MemberGuid) {
            this.MemberGuid = MemberGuid;
        }

        public String getMemberThirdId() {
            return MemberThirdId;
        }

        public void setMemberThirdId(String MemberThirdId) {
            this.MemberThirdId = MemberThirdId;
        }

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public String getRankingType() {
            return rankingType;
        }

        public void setRankingType(String rankingType) {
            this.rankingType = rankingType;
        }
    }
}
