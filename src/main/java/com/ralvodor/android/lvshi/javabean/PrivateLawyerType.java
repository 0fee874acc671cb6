/*
 * Describes one product entry: titles, description and content text, SEO strings, credit and
 * percentage ints, several prices and time settings, a lawyer guid, sort and visibility ints, and
 * three local boolean flags. It is a plain holder with one getter and setter per field and no
 * validation. Since equals and hashCode are not overridden, two instances with identical values
 * are still different objects, so List.contains or remove with a copy will not find the original.
 */
package com.ralvodor.android.lvshi.javabean;

public class PrivateLawyerType {

    private String ProductGuid;
    private String ProductTitle;
    private String ProductSecondTitle;
    /**
     * The spelling ProductDescripiton is used consistently in the field, getter and setter. A
     * mapper binding by name therefore expects that exact key.
     */
    private String ProductDescripiton;
    private String ProductRemain;
    private String ProductContent;
    private String ProductCreatedate;
    private String ProductStates;
    private String CreateUserGuid;
    private String CreateUserName;
    private String ProductDefaultPic;
    private String ProductSEOTitle;
    private String ProductSEOKeywords;
    private String ProductSEODescription;
    /**
     * These four ints default to 0 when absent. They are stored as given, with no range check,
     * including ProductFrontMoneyPerCent.
     */
    private int ProductGiveMostCredit;
    private int ProductUseMostCredit;
    private int ProductIsAtuoConfirm;
    private int ProductFrontMoneyPerCent;
    private String ProductTags;
    /**
     * All prices are Strings, including the field spelled ProductStartPirce. Any comparison or
     * arithmetic needs parsing that handles null or non-numeric text.
     */
    private String ProductStartPirce;
    private String ProductMarketPrice;
    private String ProductMemberPrice;
    private String ProductCommonPrice;
    private String ProductFastPrice;
    private String ProductType;
    private String ProductConfig;
    /**
     * Time type and number are both Strings, and the Sevice spelling carries through to the
     * accessors. Nothing here checks that a number is numeric or that it matches its type.
     */
    private String ProductTimeType;
    private String ProductTimeNumber;
    private String SeviceTimeType;
    private String SeviceTimeNumber;
    private String LawyerGuid;
    /**
     * Sort is only stored. The class does not implement Comparable, so ordering by it happens
     * wherever the list is sorted.
     */
    private int Sort;
    private int IsShow;
    private int IsDel;
    /**
     * These lowercase booleans default to false. Unlike the capitalized fields, they are set only
     * through their own setters, and nothing here derives them from the other data.
     */
    private boolean exclusive;
    private boolean fromService;
    private boolean select;


    /**
     * Setters assign without this. because each lowercase parameter differs from its capitalized
     * field. Giving a parameter the field's exact name would turn the assignment into a no-op.
     */
    public String getProductGuid() {
        return ProductGuid;
    }

    public void setProductGuid(String productGuid) {
        ProductGuid = productGuid;
    }

    public String getProductTitle() {
        return ProductTitle;
    }

    public void setProductTitle(String productTitle) {
        ProductTitle = productTitle;
    }

    public String getProductSecondTitle() {
        return ProductSecondTitle;
    }

    public void setProductSecondTitle(String productSecondTitle) {
        ProductSecondTitle = productSecondTitle;
    }

    public String getProductDescripiton() {
        return ProductDescripiton;
    }

    public void setProductDescripiton(String productDescripiton) {
        ProductDescripiton = productDescripiton;
    }

    public String getProductRemain() {
        return ProductRemain;
    }

    public void setProductRemain(String productRemain) {
        ProductRemain = productRemain;
    }

    public String getProductContent() {
        return ProductContent;
    }

    public void setProductContent(String productContent) {
        ProductContent = productContent;
    }

    public String getProductCreatedate() {
        return ProductCreatedate;
    }

    public void setProductCreatedate(String productCreatedate) {
        ProductCreatedate = productCreatedate;
    }

    public String getProductStates() {
        return ProductStates;
    }

    public void setProductStates(String productStates) {
        ProductStates = productStates;
    }

    public String getCreateUserGuid() {
        return CreateUserGuid;
    }

    public void setCreateUserGuid(String createUserGuid) {
        CreateUserGuid = createUserGuid;
    }

    public String getCreateUserName() {
        return CreateUserName;
    }

    public void setCreateUserName(String createUserName) {
        CreateUserName = createUserName;
    }

    public String getProductDefaultPic() {
        return ProductDefaultPic;
    }

    public void setProductDefaultPic(String productDefaultPic) {
        ProductDefaultPic = productDefaultPic;
    }

    public String getProductSEOTitle() {
        return ProductSEOTitle;
    }

    public void setProductSEOTitle(String productSEOTitle) {
        ProductSEOTitle = productSEOTitle;
    }

    public String getProductSEOKeywords() {
        return ProductSEOKeywords;
    }

    public void setProductSEOKeywords(String productSEOKeywords) {
        ProductSEOKeywords = productSEOKeywords;
    }

    public String getProductSEODescription() {
        return ProductSEODescription;
    }

    public void setProductSEODescription(String productSEODescription) {
        ProductSEODescription = productSEODescription;
    }

    public int getProductGiveMostCredit() {
        return ProductGiveMostCredit;
    }

    public void setProductGiveMostCredit(int productGiveMostCredit) {
        ProductGiveMostCredit = productGiveMostCredit;
    }

    public int getProductUseMostCredit() {
        return ProductUseMostCredit;
    }

    public void setProductUseMostCredit(int productUseMostCredit) {
        ProductUseMostCredit = productUseMostCredit;
    }

    public int getProductIsAtuoConfirm() {
        return ProductIsAtuoConfirm;
    }

    public void setProductIsAtuoConfirm(int productIsAtuoConfirm) {
        ProductIsAtuoConfirm = productIsAtuoConfirm;
    }

    public int getProductFrontMoneyPerCent() {
        return ProductFrontMoneyPerCent;
    }

    public void setProductFrontMoneyPerCent(int productFrontMoneyPerCent) {
        ProductFrontMoneyPerCent = productFrontMoneyPerCent;
    }

    public String getProductTags() {
        return ProductTags;
    }

    public void setProductTags(String productTags) {
        ProductTags = productTags;
    }

    public String getProductStartPirce() {
        return ProductStartPirce;
    }

    public void setProductStartPirce(String productStartPirce) {
        ProductStartPirce = productStartPirce;
    }

    public String getProductMarketPrice() {
        return ProductMarketPrice;
    }

    public void setProductMarketPrice(String productMarketPrice) {
        ProductMarketPrice = productMarketPrice;
    }

    public String getProductMemberPrice() {
        return ProductMemberPrice;
    }

    public void setProductMemberPrice(String productMemberPrice) {
        ProductMemberPrice = productMemberPrice;
    }

    public String getProductCommonPrice() {
        return ProductCommonPrice;
    }

    public void setProductCommonPrice(String productCommonPrice) {
        ProductCommonPrice = productCommonPrice;
    }

    public String getProductFastPrice() {
        return ProductFastPrice;
    }

    public void setProductFastPrice(String productFastPrice) {
        ProductFastPrice = productFastPrice;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }

    public String getProductConfig() {
        return ProductConfig;
    }

    public void setProductConfig(String productConfig) {
        ProductConfig = productConfig;
    }

    public String getProductTimeType() {
        return ProductTimeType;
    }

    public void setProductTimeType(String productTimeType) {
        ProductTimeType = productTimeType;
    }

    public String getProductTimeNumber() {
        return ProductTimeNumber;
    }

    public void setProductTimeNumber(String productTimeNumber) {
        ProductTimeNumber = productTimeNumber;
    }

    public String getSeviceTimeType() {
        return SeviceTimeType;
    }

    public void setSeviceTimeType(String seviceTimeType) {
        SeviceTimeType = seviceTimeType;
    }

    public String getSeviceTimeNumber() {
        return SeviceTimeNumber;
    }

    public void setSeviceTimeNumber(String seviceTimeNumber) {
        SeviceTimeNumber = seviceTimeNumber;
    }

    public String getLawyerGuid() {
        return LawyerGuid;
    }

    public void setLawyerGuid(String lawyerGuid) {
        LawyerGuid = lawyerGuid;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int isShow) {
        IsShow = isShow;
    }

    public int getIsDel() {
        return IsDel;
    }

    public void setIsDel(int isDel) {
        IsDel = isDel;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public boolean isFromService() {
        return fromService;
    }

    public void setFromService(boolean fromService) {
        this.fromService = fromService;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
