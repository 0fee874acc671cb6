/*
 * Holds one page of case orders as plain data: the outer object carries a page number, a total and
 * a list of entries, and each entry pairs an order-case record with a case-attribute record plus
 * an int item type that a multi-item list adapter reads through getItemType. Every field is set
 * and read only through plain setters and getters, with no validation, defaults or cross-field
 * checks, so an unset object reference reads as null and an unset int as 0. The toString methods
 * nest: the outer one prints the list, whose elements print both of their records, giving one text
 * dump of the whole page.
 */
package com.ralvodor.android.lvshi.javabean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Carries no logic beyond field access; pageNum, total and the size of ls are never checked
 * against one another, so a caller paging through results has to apply its own bounds.
 */
public class CaseOrderBean {

    /**
     * Reads 0 when unset, which a caller cannot tell apart from a page explicitly numbered 0.
     */
    private int pageNum;
    /**
     * Set independently of ls; nothing here keeps it equal to or larger than ls.size().
     */
    private int total;
    /**
     * Null until setLs is called, so getLs on a fresh object returns null rather than an empty
     * list and any loop over it needs a null check first.
     */
    private List<LsBean> ls;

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
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object's contents.
     */
    public List<LsBean> getLs() {
        return ls;
    }

    /**
     * Keeps the given reference, so later changes the caller makes to that list show through
     * getLs; passing null puts the field back to null.
     */
    public void setLs(List<LsBean> ls) {
        this.ls = ls;
    }

    /**
     * Concatenation turns a null ls into the text null; otherwise the list's own toString calls
     * LsBean.toString on each element, which in turn prints both nested records, so the output
     * grows with every entry and every field.
     */
    @Override
    public String toString() {
        return "CaseOrderBean{" +
                "pageNum=" + pageNum +
                ", total=" + total +
                ", ls=" + ls +
                '}';
    }

    /**
     * One list entry. It implements MultiItemEntity from the BaseRecyclerViewAdapterHelper
     * library, whose multi-type adapters call getItemType on each item to pick the layout
     * registered for that int; the constants below are the named values for that int.
     */
    public static class LsBean implements MultiItemEntity {

        /**
         * Capitalised field name kept as is, exposed through getOrderCase and setOrderCase; null
         * until set, so callers reading its fields must check for null.
         */
        private OrderCaseBean OrderCase;
        /**
         * Independent of OrderCase: nothing links the two records, so one may be set while the
         * other stays null.
         */
        private CaseAttributeBean CaseAttribute;

        /**
         * Starts at 0, the same value as HTJF, so an entry whose type is never set is reported by
         * getItemType as that first kind.
         */
        private int itemType;
        /**
         * 列表条目类型
         */
        public static final int  HTJF = 0;
        /**
         * The nine constants run 0 through 8 with no gaps; setItemType does not restrict its
         * argument to them, so any other int passes straight through to getItemType.
         */
        public static final int HYJT =1;
        public static final int JD = 2;
        public static final int LDJF =3;
        public static final int GSSP = 4;
        public static final int JTSG =5 ;
        public static final int XS = 6;
        public static final int QT = 7;
        public static final int OLD = 8;

        /**
         * Prints itemType first and then the two nested records through their own toString; a null
         * record appears as the text null instead of throwing.
         */
        @Override
        public String toString() {
            return "LsBean{" +
                    "itemType=" + itemType +
                    ", OrderCase=" + OrderCase +
                    ", CaseAttribute=" + CaseAttribute +
                    '}';
        }

        /**
         * Plain assignment with no range check; since getItemType reads the field live, the type
         * reported is whatever was set last.
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * Required by MultiItemEntity; returns the stored int unchanged, or 0 if setItemType was
         * never called.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * Returns the nested record by reference, so edits made through it change this entry
         * directly.
         */
        public OrderCaseBean getOrderCase() {
            return OrderCase;
        }

        public void setOrderCase(OrderCaseBean OrderCase) {
            this.OrderCase = OrderCase;
        }

        public CaseAttributeBean getCaseAttribute() {
            return CaseAttribute;
        }

        public void setCaseAttribute(CaseAttributeBean CaseAttribute) {
            this.CaseAttribute = CaseAttribute;
        }

        /**
         * Static nested class, so it can be created with new CaseOrderBean.LsBean.OrderCaseBean()
         * without an outer instance. All fields but IsDel are Strings, so dates and amounts are
         * held as text and this class does no parsing or formatting of them.
         */
        public static class OrderCaseBean {

            /**
             * Stored as given; nothing here compares it with the CaseGuid held in
             * CaseAttributeBean, so the two records of one entry are not checked to belong
             * together.
             */
            private String CaseGuid;
            private String MemberGuid;
            private String LayerGuid;
            private String CaseTitle;
            /**
             * Spelled CaseBiaoDi here but CaseBiaodi in CaseAttributeBean; the two are separate
             * fields with separate accessors, and setting one leaves the other untouched.
             */
            private String CaseBiaoDi;
            private String CaseP;
            private String CaseC;
            /**
             * Kept as a String, so any sorting or comparison by this date is text-based unless a
             * caller parses it.
             */
            private String CreateDate;
            private String CaseDes;
            private String States;
            private String Remark;
            /**
             * The only int field in this record; it reads 0 when unset and toString prints it
             * without the quotes used for the String fields.
             */
            private int IsDel;
            private String CaseA;
            private String Registrant;
            private String RegistrantMobile;
            private String MemberName;
            private String MemberMobile;
            /**
             * Amount kept as text; a caller needing a number must parse it and handle null or
             * non-numeric content itself.
             */
            private String PayMoney;
            private String Reason;
            private String MaintenanceStaff;

            /**
             * Wraps each String field in single quotes, so a null field shows as 'null', while
             * IsDel is printed bare; fields appear in declaration order.
             */
            @Override
            public String toString() {
                return "OrderCaseBean{" +
                        "CaseGuid='" + CaseGuid + '\'' +
                        ", MemberGuid='" + MemberGuid + '\'' +
                        ", LayerGuid='" + LayerGuid + '\'' +
                        ", CaseTitle='" + CaseTitle + '\'' +
                        ", CaseBiaoDi='" + CaseBiaoDi + '\'' +
                        ", CaseP='" + CaseP + '\'' +
                        ", CaseC='" + CaseC + '\'' +
                        ", CreateDate='" + CreateDate + '\'' +
                        ", CaseDes='" + CaseDes + '\'' +
                        ", States='" + States + '\'' +
                        ", Remark='" + Remark + '\'' +
                        ", IsDel=" + IsDel +
                        ", CaseA='" + CaseA + '\'' +
                        ", Registrant='" + Registrant + '\'' +
                        ", RegistrantMobile='" + RegistrantMobile + '\'' +
                        ", MemberName='" + MemberName + '\'' +
                        ", MemberMobile='" + MemberMobile + '\'' +
                        ", PayMoney='" + PayMoney + '\'' +
                        ", Reason='" + Reason + '\'' +
                        ", MaintenanceStaff='" + MaintenanceStaff + '\'' +
                        '}';
            }

            public String getCaseGuid() {
                return CaseGuid;
            }

            public void setCaseGuid(String CaseGuid) {
                this.CaseGuid = CaseGuid;
            }

            public String getMemberGuid() {
                return MemberGuid;
            }

            public void setMemberGuid(String MemberGuid) {
                this.MemberGuid = MemberGuid;
            }

            public String getLayerGuid() {
                return LayerGuid;
            }

            public void setLayerGuid(String LayerGuid) {
                this.LayerGuid = LayerGuid;
            }

            public String getCaseTitle() {
                return CaseTitle;
            }

            public void setCaseTitle(String CaseTitle) {
                this.CaseTitle = CaseTitle;
            }

            public String getCaseBiaoDi() {
                return CaseBiaoDi;
            }

            public void setCaseBiaoDi(String CaseBiaoDi) {
                this.CaseBiaoDi = CaseBiaoDi;
            }

            public String getCaseP() {
                return CaseP;
            }

            public void setCaseP(String CaseP) {
                this.CaseP = CaseP;
            }

            public String getCaseC() {
                return CaseC;
            }

            public void setCaseC(String CaseC) {
                this.CaseC = CaseC;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public void setCreateDate(String CreateDate) {
                this.CreateDate = CreateDate;
            }

            public String getCaseDes() {
                return CaseDes;
            }

            public void setCaseDes(String CaseDes) {
                this.CaseDes = CaseDes;
            }

            public String getStates() {
                return States;
            }

            public void setStates(String States) {
                this.States = States;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            /**
             * Returns the raw int; which values mean what is not defined in this class.
             */
            public int getIsDel() {
                return IsDel;
            }

            public void setIsDel(int IsDel) {
                this.IsDel = IsDel;
            }

            public String getCaseA() {
                return CaseA;
            }

            public void setCaseA(String CaseA) {
                this.CaseA = CaseA;
            }

            public String getRegistrant() {
                return Registrant;
            }

            public void setRegistrant(String Registrant) {
                this.Registrant = Registrant;
            }

            public String getRegistrantMobile() {
                return RegistrantMobile;
            }

            public void setRegistrantMobile(String RegistrantMobile) {
                this.RegistrantMobile = RegistrantMobile;
            }

            public String getMemberName() {
                return MemberName;
            }

            public void setMemberName(String MemberName) {
                this.MemberName = MemberName;
            }

            public String getMemberMobile() {
                return MemberMobile;
            }

            public void setMemberMobile(String MemberMobile) {
                this.MemberMobile = MemberMobile;
            }

            public String getPayMoney() {
                return PayMoney;
            }

            /**
             * Stores the text as given, with no check that it parses as a number.
             */
            public void setPayMoney(String PayMoney) {
                this.PayMoney = PayMoney;
            }

            public String getReason() {
                return Reason;
            }

            public void setReason(String Reason) {
                this.Reason = Reason;
            }

            public String getMaintenanceStaff() {
                return MaintenanceStaff;
            }

            public void setMaintenanceStaff(String MaintenanceStaff) {
                this.MaintenanceStaff = MaintenanceStaff;
            }
        }

        /**
         * Second static nested record of an entry, mixing int fields whose names begin with Has or
         * Is with String fields for places, amounts and free text. Like OrderCaseBean it only
         * stores values, so every int reads 0 and every String reads null until set.
         */
        public static class CaseAttributeBean {

            private String CaseGuid;
            /**
             * Separate from the IsDel in OrderCaseBean; the two may differ and nothing here
             * reconciles them.
             */
            private int IsDel;
            /**
             * Flags of this kind are held as int rather than boolean, so they can carry values
             * other than 0 and 1; this class does not restrict them.
             */
            private int HasContract;
            private String CaseBiaodi;
            /**
             * Date held as text, like CreateDate in OrderCaseBean, with no parsing here.
             */
            private String Editdate;
            private String Placeofdefendant;
            private String Placeoflitigation;
            private String EvidenceMaterial;
            private int HasConsult;
            private int HasDebt;
            private int HasSignDate;
            private int HasIDcode;
            /**
             * Lower-case field name, unlike most of its neighbours, as is way below; the accessors
             * are still getMoney and setMoney.
             */
            private String money;
            private String way;
            private int IsYourOwn;
            private int HasDivorce;
            private String Commonproperty;
            private int HasSon;
            private String DivorceReason;
            private int HasPaySocialSecurity;
            private int HasLaborArbitration;
            private String WorkAge;
            private String AvgWages;
            private int HasWorkPaper;
            /**
             * PlaceWork and the lower-case workplace further down are two distinct String fields
             * with separate accessors; setting one leaves the other unchanged.
             */
            private String PlaceWork;
            private int HasFixedOver;
            private int HasConfirm;
            private String workplace;
            private String WorkLevel;
            /**
             * Spelled HasCofirmPaper and distinct from HasConfirm above; it is read through
             * getHasCofirmPaper with that exact spelling.
             */
            private int HasCofirmPaper;
            private String FixedMoney;
            private String Wages;
            private int HasInsurance;
            /**
             * Kept as text, so a caller doing arithmetic with it must parse and validate it first.
             */
            private String DutyProportion;
            private int HasNeedMeet;
            private String Stage;
            private String Problems;
            private int IsClose;
            private int HasRelatedToProperty;
            private String Compensation;
            /**
             * Last field, and the last one toString prints; a field added to this class stays out
             * of toString until it is appended there as well.
             */
            private int AccompanyingNegotiation;

            /**
             * Lists the fields in declaration order, quoting Strings and leaving ints bare, so a
             * dump lines up one to one with the field list above.
             */
            @Override
            public String toString() {
                return "CaseAttributeBean{" +
                        "CaseGuid='" + CaseGuid + '\'' +
                        ", IsDel=" + IsDel +
                        ", HasContract=" + HasContract +
                        ", CaseBiaodi='" + CaseBiaodi + '\'' +
                        ", Editdate='" + Editdate + '\'' +
                        ", Placeofdefendant='" + Placeofdefendant + '\'' +
                        ", Placeoflitigation='" + Placeoflitigation + '\'' +
                        ", EvidenceMaterial='" + EvidenceMaterial + '\'' +
                        ", HasConsult=" + HasConsult +
                        ", HasDebt=" + HasDebt +
                        ", HasSignDate=" + HasSignDate +
                        ", HasIDcode=" + HasIDcode +
                        ", money='" + money + '\'' +
                        ", way='" + way + '\'' +
                        ", IsYourOwn=" + IsYourOwn +
                        ", HasDivorce=" + HasDivorce +
                        ", Commonproperty='" + Commonproperty + '\'' +
                        ", HasSon=" + HasSon +
                        ", DivorceReason='" + DivorceReason + '\'' +
                        ", HasPaySocialSecurity=" + HasPaySocialSecurity +
                        ", HasLaborArbitration=" + HasLaborArbitration +
                        ", WorkAge='" + WorkAge + '\'' +
                        ", AvgWages='" + AvgWages + '\'' +
                        ", HasWorkPaper=" + HasWorkPaper +
                        ", PlaceWork='" + PlaceWork + '\'' +
                        ", HasFixedOver=" + HasFixedOver +
                        ", HasConfirm=" + HasConfirm +
                        ", workplace='" + workplace + '\'' +
                        ", WorkLevel='" + WorkLevel + '\'' +
                        ", HasCofirmPaper=" + HasCofirmPaper +
                        ", FixedMoney='" + FixedMoney + '\'' +
                        ", Wages='" + Wages + '\'' +
                        ", HasInsurance=" + HasInsurance +
                        ", DutyProportion='" + DutyProportion + '\'' +
                        ", HasNeedMeet=" + HasNeedMeet +
                        ", Stage='" + Stage + '\'' +
                        ", Problems='" + Problems + '\'' +
                        ", IsClose=" + IsClose +
                        ", HasRelatedToProperty=" + HasRelatedToProperty +
                        ", Compensation='" + Compensation + '\'' +
                        ", AccompanyingNegotiation=" + AccompanyingNegotiation +
                        '}';
            }

            public String getCaseGuid() {
                return CaseGuid;
            }

            public void setCaseGuid(String CaseGuid) {
                this.CaseGuid = CaseGuid;
            }

            public int getIsDel() {
                return IsDel;
            }

            public void setIsDel(int IsDel) {
                this.IsDel = IsDel;
            }

            public int getHasContract() {
                return HasContract;
            }

            public void setHasContract(int HasContract) {
                this.HasContract = HasContract;
            }

            public String getCaseBiaodi() {
                return CaseBiaodi;
            }

            public void setCaseBiaodi(String CaseBiaodi) {
                this.CaseBiaodi = CaseBiaodi;
            }

            public String getEditdate() {
                return Editdate;
            }

            public void setEditdate(String Editdate) {
                this.Editdate = Editdate;
            }

            public String getPlaceofdefendant() {
                return Placeofdefendant;
            }

            public void setPlaceofdefendant(String Placeofdefendant) {
                this.Placeofdefendant = Placeofdefendant;
            }

            public String getPlaceoflitigation() {
                return Placeoflitigation;
            }

            public void setPlaceoflitigation(String Placeoflitigation) {
                this.Placeoflitigation = Placeoflitigation;
            }

            public String getEvidenceMaterial() {
                return EvidenceMaterial;
            }

            public void setEvidenceMaterial(String EvidenceMaterial) {
                this.EvidenceMaterial = EvidenceMaterial;
            }

            public int getHasConsult() {
                return HasConsult;
            }

            public void setHasConsult(int HasConsult) {
                this.HasConsult = HasConsult;
            }

            public int getHasDebt() {
                return HasDebt;
            }

            public void setHasDebt(int HasDebt) {
                this.HasDebt = HasDebt;
            }

            public int getHasSignDate() {
                return HasSignDate;
            }

            public void setHasSignDate(int HasSignDate) {
                this.HasSignDate = HasSignDate;
            }

            public int getHasIDcode() {
                return HasIDcode;
            }

            public void setHasIDcode(int HasIDcode) {
                this.HasIDcode = HasIDcode;
            }

            /**
             * The accessor capitalises the first letter even though the field itself is
             * lower-case.
             */
            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getWay() {
                return way;
            }

            public void setWay(String way) {
                this.way = way;
            }

            public int getIsYourOwn() {
                return IsYourOwn;
            }

            public void setIsYourOwn(int IsYourOwn) {
                this.IsYourOwn = IsYourOwn;
            }

            public int getHasDivorce() {
                return HasDivorce;
            }

            public void setHasDivorce(int HasDivorce) {
                this.HasDivorce = HasDivorce;
            }

            public String getCommonproperty() {
                return Commonproperty;
            }

            public void setCommonproperty(String Commonproperty) {
                this.Commonproperty = Commonproperty;
            }

            public int getHasSon() {
                return HasSon;
            }

            public void setHasSon(int HasSon) {
                this.HasSon = HasSon;
            }

            public String getDivorceReason() {
                return DivorceReason;
            }

            public void setDivorceReason(String DivorceReason) {
                this.DivorceReason = DivorceReason;
            }

            public int getHasPaySocialSecurity() {
                return HasPaySocialSecurity;
            }

            public void setHasPaySocialSecurity(int HasPaySocialSecurity) {
                this.HasPaySocialSecurity = HasPaySocialSecurity;
            }

            public int getHasLaborArbitration() {
                return HasLaborArbitration;
            }

            public void setHasLaborArbitration(int HasLaborArbitration) {
                this.HasLaborArbitration = HasLaborArbitration;
            }

            public String getWorkAge() {
                return WorkAge;
            }

            public void setWorkAge(String WorkAge) {
                this.WorkAge = WorkAge;
            }

            public String getAvgWages() {
                return AvgWages;
            }

            public void setAvgWages(String AvgWages) {
                this.AvgWages = AvgWages;
            }

            public int getHasWorkPaper() {
                return HasWorkPaper;
            }

            public void setHasWorkPaper(int HasWorkPaper) {
                this.HasWorkPaper = HasWorkPaper;
            }

            public String getPlaceWork() {
                return PlaceWork;
            }

            public void setPlaceWork(String PlaceWork) {
                this.PlaceWork = PlaceWork;
            }

            public int getHasFixedOver() {
                return HasFixedOver;
            }

            public void setHasFixedOver(int HasFixedOver) {
                this.HasFixedOver = HasFixedOver;
            }

            public int getHasConfirm() {
                return HasConfirm;
            }

            public void setHasConfirm(int HasConfirm) {
                this.HasConfirm = HasConfirm;
            }

            /**
             * Reads workplace, not PlaceWork; the two getter names differ only in word order and
             * case.
             */
            public String getWorkplace() {
                return workplace;
            }

            public void setWorkplace(String workplace) {
                this.workplace = workplace;
            }

            public String getWorkLevel() {
                return WorkLevel;
            }

            public void setWorkLevel(String WorkLevel) {
                this.WorkLevel = WorkLevel;
            }

            public int getHasCofirmPaper() {
                return HasCofirmPaper;
            }

            public void setHasCofirmPaper(int HasCofirmPaper) {
                this.HasCofirmPaper = HasCofirmPaper;
            }

            public String getFixedMoney() {
                return FixedMoney;
            }

            public void setFixedMoney(String FixedMoney) {
                this.FixedMoney = FixedMoney;
            }

            public String getWages() {
                return Wages;
            }

            public void setWages(String Wages) {
                this.Wages = Wages;
            }

            public int getHasInsurance() {
                return HasInsurance;
            }

            public void setHasInsurance(int HasInsurance) {
                this.HasInsurance = HasInsurance;
            }

            public String getDutyProportion() {
                return DutyProportion;
            }

            public void setDutyProportion(String DutyProportion) {
                this.DutyProportion = DutyProportion;
            }

            public int getHasNeedMeet() {
                return HasNeedMeet;
            }

            public void setHasNeedMeet(int HasNeedMeet) {
                this.HasNeedMeet = HasNeedMeet;
            }

            public String getStage() {
                return Stage;
            }

            public void setStage(String Stage) {
                this.Stage = Stage;
            }

            public String getProblems() {
                return Problems;
            }

            public void setProblems(String Problems) {
                this.Problems = Problems;
            }

            public int getIsClose() {
                return IsClose;
            }

            public void setIsClose(int IsClose) {
                this.IsClose = IsClose;
            }

            public int getHasRelatedToProperty() {
                return HasRelatedToProperty;
            }

            public void setHasRelatedToProperty(int HasRelatedToProperty) {
                this.HasRelatedToProperty = HasRelatedToProperty;
            }

            public String getCompensation() {
                return Compensation;
            }

            public void setCompensation(String Compensation) {
                this.Compensation = Compensation;
            }

            public int getAccompanyingNegotiation() {
                return AccompanyingNegotiation;
            }

            /**
             * Last setter; like every other one it overwrites the field with no check, so a later
             * call replaces an earlier value.
             */
            public void setAccompanyingNegotiation(int AccompanyingNegotiation) {
                this.AccompanyingNegotiation = AccompanyingNegotiation;
            }
        }
    }
}
