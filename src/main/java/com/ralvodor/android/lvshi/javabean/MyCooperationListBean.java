/*
 * Models one page of cooperation entries. The outer object holds pageNum, total and the list dt,
 * and each list element is a MyCooperationDt holding the flat values of one entry. Neither type
 * does paging arithmetic or checks, so pageNum and total are whatever the setters were given. Only
 * the inner type implements Serializable: a single entry can go through Java serialization, while
 * writing the page object with ObjectOutputStream would throw NotSerializableException.
 */
package com.ralvodor.android.lvshi.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的合作集合实体
 */
public class MyCooperationListBean {

    /**
     * Both default to 0. Nothing compares total with the size of dt, so total 57 alongside a list
     * of 10 entries is stored as it is.
     */
    private int pageNum;
    private int total;
    /**
     * Null until setDt is called. Code that loops over getDt must handle that case, or it gets a
     * NullPointerException.
     */
    private List<MyCooperationDt> dt;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from it changes this
     * object.
     */
    public List<MyCooperationDt> getDt() {
        return dt;
    }

    /**
     * Keeps the caller's list by reference. Later changes the caller makes to that list are
     * visible here too.
     */
    public void setDt(List<MyCooperationDt> dt) {
        this.dt = dt;
    }

    /**
     * No serialVersionUID is declared, so Java computes one from the class structure. Adding,
     * removing or retyping a field changes that value, and reading back entries serialized before
     * the change then fails with InvalidClassException.
     */
    public static class MyCooperationDt implements Serializable{

        /**
         * An int that defaults to 0 and is stored as given. This class does not set it from the
         * entry's position in dt.
         */
        private int Row;
        private String CooperationGuid;
        private String CustomerId;
        private String RequirementType;
        private String CooperationType;
        private String CooperationTitle;
        /**
         * Three separate Strings. The class neither combines them nor checks them against each
         * other.
         */
        private String EventP;
        private String EventC;
        private String EventA;
        private String Address;
        /**
         * Each amount is an int paired with a separate String field, PriceType or
         * TransactionPriceType. The class does not read either pair, and an unset amount reads 0.
         */
        private int Price;
        private String PriceType;
        private int TransactionPrice;
        private String TransactionPriceType;
        /**
         * Dates are held as text without parsing, so any ordering or comparison is left to
         * callers.
         */
        private String GetServiceDate;
        private String EndDate;
        /**
         * The customer and service-man groups below each hold their own values. Nothing here keeps
         * a Guid in line with the matching ThirdId, name or picture.
         */
        private String CustomerGuid;
        private String ServiceManGuid;
        private String Description;
        /**
         * A String compared by content, so callers use equals rather than ==.
         */
        private String States;
        private String Remark;
        private String CreateDate;
        /**
         * Defaults to 0 and accepts any int.
         */
        private int IsDel;
        private String CustomerThirdId;
        private String ServiceManThirdId;
        private String CustomerPersonalPic;
        private String CustomerName;
        private String CustomerCity;
        private String CustomerCompanyName;
        private String ServiceManPersonalPic;
        private String ServiceManName;
        private String ServiceManCity;
        private String ServiceManCompanyName;

        public int getRow() {
            return Row;
        }

        public void setRow(int value) {
            this.Row = value;
        }

        public String getCooperationGuid() {
            return CooperationGuid;
        }

        public void setCooperationGuid(String value) {
            this.CooperationGuid = value;
        }

        public String getCustomerId() {
            return CustomerId;
        }

        public void setCustomerId(String value) {
            this.CustomerId = value;
        }

        public String getRequirementType() {
            return RequirementType;
        }

        public void setRequirementType(String value) {
            this.RequirementType = value;
        }

        public String getCooperationType() {
            return CooperationType;
        }

        public void setCooperationType(String value) {
            this.CooperationType = value;
        }

        public String getCooperationTitle() {
            return CooperationTitle;
        }

        public void setCooperationTitle(String value) {
            this.CooperationTitle = value;
        }

        public String getEventP() {
            return EventP;
        }

        public void setEventP(String value) {
            this.EventP = value;
        }

        public String getEventC() {
            return EventC;
        }

        public void setEventC(String value) {
            this.EventC = value;
        }

        public String getEventA() {
            return EventA;
        }

        public void setEventA(String value) {
            this.EventA = value;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String value) {
            this.Address = value;
        }

        /**
         * Returns 0 both for an unset price and for a stored zero.
         */
        public int getPrice() {
            return Price;
        }

        public void setPrice(int value) {
            this.Price = value;
        }

        public String getPriceType() {
            return PriceType;
        }

        public void setPriceType(String value) {
            this.PriceType = value;
        }

        public int getTransactionPrice() {
            return TransactionPrice;
        }

        public void setTransactionPrice(int value) {
            this.TransactionPrice = value;
        }

        public String getTransactionPriceType() {
            return TransactionPriceType;
        }

        public void setTransactionPriceType(String value) {
            this.TransactionPriceType = value;
        }

        public String getGetServiceDate() {
            return GetServiceDate;
        }

        public void setGetServiceDate(String value) {
            this.GetServiceDate = value;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String value) {
            this.EndDate = value;
        }

        public String getCustomerGuid() {
            return CustomerGuid;
        }

        public void setCustomerGuid(String value) {
            this.CustomerGuid = value;
        }

        public String getServiceManGuid() {
            return ServiceManGuid;
        }

        public void setServiceManGuid(String value) {
            this.ServiceManGuid = value;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String value) {
            this.Description = value;
        }

        public String getStates() {
            return States;
        }

        public void setStates(String value) {
            this.States = value;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String value) {
            this.Remark = value;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String value) {
            this.CreateDate = value;
        }

        /**
         * Reads 0 when the field was never set.
         */
        public int getIsDel() {
            return IsDel;
        }

        public void setIsDel(int value) {
            this.IsDel = value;
        }

        public String getCustomerThirdId() {
            return CustomerThirdId;
        }

        public void setCustomerThirdId(String value) {
            this.CustomerThirdId = value;
        }

        public String getServiceManThirdId() {
            return ServiceManThirdId;
        }

        public void setServiceManThirdId(String value) {
            this.ServiceManThirdId = value;
        }

        public String getCustomerPersonalPic() {
            return CustomerPersonalPic;
        }

        public void setCustomerPersonalPic(String value) {
            this.CustomerPersonalPic = value;
        }

        public String getCustomerName() {
            return CustomerName;
        }

        public void setCustomerName(String value) {
            this.CustomerName = value;
        }

        public String getCustomerCity() {
            return CustomerCity;
        }

        public void setCustomerCity(String value) {
            this.CustomerCity = value;
        }

        public String getCustomerCompanyName() {
            return CustomerCompanyName;
        }

        public void setCustomerCompanyName(String value) {
            this.CustomerCompanyName = value;
        }

        public String getServiceManPersonalPic() {
            return ServiceManPersonalPic;
        }

        public void setServiceManPersonalPic(String value) {
            this.ServiceManPersonalPic = value;
        }

        public String getServiceManName() {
            return ServiceManName;
        }

        public void setServiceManName(String value) {
            this.ServiceManName = value;
        }

        public String getServiceManCity() {
            return ServiceManCity;
        }

        public void setServiceManCity(String value) {
            this.ServiceManCity = value;
        }

        public String getServiceManCompanyName() {
            return ServiceManCompanyName;
        }

        /**
         * The last setter in the file, storing its argument without checks like all the others.
         */
        public void setServiceManCompanyName(String value) {
            this.ServiceManCompanyName = value;
        }
    }
}
