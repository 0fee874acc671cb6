/*
 * Carries one order's data, fourteen strings, between a JSON source and Android components. Gson
 * maps each field from the JSON key named in its @SerializedName. Parcelable lets the object
 * travel through an Intent or Bundle: writeToParcel flattens the fields in a fixed order, and
 * CREATOR rebuilds an instance through the protected Parcel constructor, which reads them back in
 * that same order.
 */
package com.ralvodor.android.lvshi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OneOrder implements Parcelable {

    /**
     * The annotation value, not the Java name, is the JSON key Gson reads and writes, so Java
     * fields can be renamed freely while the keys must match the JSON exactly, capitalization
     * included.
     */
    @SerializedName("OrderTitle")
    private String orderTitle;
    @SerializedName("OrderGuid")
    private String orderGuid;
    @SerializedName("OrderTag")
    private String orderTag;
    @SerializedName("OrderNeedPay")
    private String orderNeedPay;
    @SerializedName("ProductGuid")
    private String productGuid;
    @SerializedName("Description")
    private String description;
    @SerializedName("QuestionType")
    private String questionType;
    @SerializedName("QuestionTypeName")
    private String questionTypeName;
    @SerializedName("LawyerGuid")
    private String lawyerGuid;
    @SerializedName("MemberGuid")
    private String memberGuid;
    /**
     * Unlike the other keys this one is all lower case; Gson matches keys case-sensitively, so a
     * "LawyerFinish" key in the JSON would leave this field null.
     */
    @SerializedName("lawyerfinish")
    private String lawyerFinish;
    @SerializedName("WritingType")
    private String writingType;
    @SerializedName("BingeDate")
    private String bingeDate;
    @SerializedName("OrderFrom")
    private String orderFrom;


    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getOrderGuid() {
        return orderGuid;
    }

    public void setOrderGuid(String orderGuid) {
        this.orderGuid = orderGuid;
    }

    public String getOrderTag() {
        return orderTag;
    }

    public void setOrderTag(String orderTag) {
        this.orderTag = orderTag;
    }

    public String getOrderNeedPay() {
        return orderNeedPay;
    }

    public void setOrderNeedPay(String orderNeedPay) {
        this.orderNeedPay = orderNeedPay;
    }

    public String getProductGuid() {
        return productGuid;
    }

    public void setProductGuid(String productGuid) {
        this.productGuid = productGuid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    public String getLawyerGuid() {
        return lawyerGuid;
    }

    public void setLawyerGuid(String lawyerGuid) {
        this.lawyerGuid = lawyerGuid;
    }

    public String getMemberGuid() {
        return memberGuid;
    }

    public void setMemberGuid(String memberGuid) {
        this.memberGuid = memberGuid;
    }

    public String getLawyerFinish() {
        return lawyerFinish;
    }

    public void setLawyerFinish(String lawyerFinish) {
        this.lawyerFinish = lawyerFinish;
    }

    public String getWritingType() {
        return writingType;
    }

    public void setWritingType(String writingType) {
        this.writingType = writingType;
    }

    public String getBingeDate() {
        return bingeDate;
    }

    public void setBingeDate(String bingeDate) {
        this.bingeDate = bingeDate;
    }

    public String getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderTitle);
        dest.writeString(this.orderGuid);
        dest.writeString(this.orderTag);
        dest.writeString(this.orderNeedPay);
        dest.writeString(this.productGuid);
        dest.writeString(this.description);
        dest.writeString(this.questionType);
        dest.writeString(this.questionTypeName);
        dest.writeString(this.lawyerGuid);
        dest.writeString(this.memberGuid);
        dest.writeString(this.lawyerFinish);
        dest.writeString(this.writingType);
        dest.writeString(this.bingeDate);
        dest.writeString(this.orderFrom);
    }

    /**
     * Public no-argument constructor for creating an empty order and filling it with setters;
     * every field starts null.
     */
    public OneOrder() {
    }

    /**
     * Reads the fourteen strings in exactly the order writeToParcel wrote them; for example the
     * third readString returns what was written as orderTag. Being protected, it is reached by
     * code outside the package and its subclasses only through CREATOR.
     */
    protected OneOrder(Parcel in) {
        this.orderTitle = in.readString();
        this.orderGuid = in.readString();
        this.orderTag = in.readString();
        this.orderNeedPay = in.readString();
        this.productGuid = in.readString();
        this.description = in.readString();
        this.questionType = in.readString();
        this.questionTypeName = in.readString();
        this.lawyerGuid = in.readString();
        this.memberGuid = in.readString();
        this.lawyerFinish = in.readString();
        this.writingType = in.readString();
        this.bingeDate = in.readString();
        this.orderFrom = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling, so it must
     * keep that name; createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<OneOrder> CREATOR = new Parcelable.Creator<OneOrder>() {
        @Override
        public OneOrder createFromParcel(Parcel source) {
            return new OneOrder(source);
        }

        @Override
        public OneOrder[] newArray(int size) {
            return new OneOrder[size];
        }
    };
}
