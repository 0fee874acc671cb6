/*
 * Models a lawyer's product listing: a top-level IsRecommended value plus a list of LsBean
 * entries, each one product with its owner, titles, description, picture, price, service time and
 * sort key. Both classes are plain mutable holders with no logic, filled by setters or by a
 * name-based mapper. Field names carry their exact capitalization, so renaming any field changes
 * the key it corresponds to.
 */
package com.ralvodor.android.lvshi.bean;

import java.util.List;

public class LawyerPersonalProductsBean {
    /**
     * An int, so it reads 0 until set.
     */
    private int IsRecommended;
    /**
     * Null until setLs is called; getLs hands back the stored list itself, so edits made through
     * it change this bean's content.
     */
    private List<LsBean> ls;

    public int getIsRecommended() {
        return IsRecommended;
    }

    public void setIsRecommended(int IsRecommended) {
        this.IsRecommended = IsRecommended;
    }

    public List<LsBean> getLs() {
        return ls;
    }

    public void setLs(List<LsBean> ls) {
        this.ls = ls;
    }

    /**
     * Static nested class, so entries can be built or mapped on their own without an enclosing
     * LawyerPersonalProductsBean.
     */
    public static class LsBean {
        private String LawyerGuid;
        private String ProductGuid;
        private String ProductTitle;
        private String ProductSecondTitle;
        private String ProductDescripiton;
        /**
         * Typed as Object rather than String, so any value that arrives is kept as is and readers
         * must check its runtime type before use.
         */
        private Object ProductDefaultPic;
        /**
         * The price and both service-time values are text, so any arithmetic on them needs parsing
         * first.
         */
        private String ProductCommonPrice;
        private String SeviceTimeType;
        private String SeviceTimeNumber;
        /**
         * Sort defaults to 0; nothing here orders the entries by it, so sorting is left to the
         * caller.
         */
        private int Sort;

        public String getLawyerGuid() {
            return LawyerGuid;
        }

        public void setLawyerGuid(String LawyerGuid) {
            this.LawyerGuid = LawyerGuid;
        }

        public String getProductGuid() {
            return ProductGuid;
        }

        public void setProductGuid(String ProductGuid) {
            this.ProductGuid = ProductGuid;
        }

        public String getProductTitle() {
            return ProductTitle;
        }

        public void setProductTitle(String ProductTitle) {
            this.ProductTitle = ProductTitle;
        }

        public String getProductSecondTitle() {
            return ProductSecondTitle;
        }

        public void setProductSecondTitle(String ProductSecondTitle) {
            this.ProductSecondTitle = ProductSecondTitle;
        }

        public String getProductDescripiton() {
            return ProductDescripiton;
        }

        public void setProductDescripiton(String ProductDescripiton) {
            this.ProductDescripiton = ProductDescripiton;
        }

        public Object getProductDefaultPic() {
            return ProductDefaultPic;
        }

        public void setProductDefaultPic(Object ProductDefaultPic) {
            this.ProductDefaultPic = ProductDefaultPic;
        }

        public String getProductCommonPrice() {
            return ProductCommonPrice;
        }

        public void setProductCommonPrice(String ProductCommonPrice) {
            this.ProductCommonPrice = ProductCommonPrice;
        }

        public String getSeviceTimeType() {
            return SeviceTimeType;
        }

        public void setSeviceTimeType(String SeviceTimeType) {
            this.SeviceTimeType = SeviceTimeType;
        }

        public String getSeviceTimeNumber() {
            return SeviceTimeNumber;
        }

        public void setSeviceTimeNumber(String SeviceTimeNumber) {
            this.SeviceTimeNumber = SeviceTimeNumber;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }
    }


}
