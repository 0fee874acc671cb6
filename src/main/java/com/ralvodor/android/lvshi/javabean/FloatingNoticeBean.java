/*
 * Holds one notice payload made of six separately nullable parts: two order records with the same
 * field names, a wrapper around a message record plus a reply count, and three cooperation
 * records. Every type here is a plain holder. A getter returns its field and a setter replaces it,
 * with no validation, copying or cross-field logic. Because no method reads another field, setters
 * may run in any order and any subset of parts may stay null. Only the two cooperation types that
 * add third-party id strings implement Serializable. Callers must null-check each part, and each
 * nested field, before use.
 */
package com.ralvodor.android.lvshi.javabean;

import java.io.Serializable;

/**
 * Nothing forces exactly one part to be filled. Code that decides which kind of notice this is
 * must test each getter for null in its own priority order, because two non-null parts are allowed
 * and neither wins here. There is no equals or hashCode, so two holders with equal parts still
 * compare unequal under equals.
 */
public class FloatingNoticeBean {

    /**
     * Stays null until setDirectionalOrder is called, since the holder never creates a part
     * itself. A freshly constructed FloatingNoticeBean therefore returns null from all six
     * getters.
     */
    private DirectionalOrderBean DirectionalOrder;
    /**
     * Its type uses the same field names as DirectionalOrder's type, but not the same field types.
     * The two order parts share no common type beyond Object, so one typed helper cannot serve
     * both.
     */
    private EnterpriseOrderBean EnterpriseOrder;
    /**
     * Typed as the wrapper, not the message record. The record itself is reached through
     * getMessageOrder().getMessageOrder(), which needs a null test at both steps.
     */
    private MessageOrderBeanX MessageOrder;
    /**
     * One of only two part types here that implement Serializable. The holder does not, so writing
     * a FloatingNoticeBean to an ObjectOutputStream throws NotSerializableException even when only
     * this part is set. The part on its own can be written.
     */
    private RemoteCooperationBean RemoteCooperation;
    /**
     * Its type carries the same fields as RemoteCooperation's type, minus the two third-party id
     * strings, and is not Serializable.
     */
    private QuestionCooperationBean QuestionCooperation;
    /**
     * Field for field the same as RemoteCooperation's type, Serializable included, but a separate
     * class. A cast between the two fails, so moving data across means calling each setter.
     */
    private OtherCooperationBean OtherCooperation;

    /**
     * Returns the stored reference itself, so changes made through the returned object are seen by
     * every later call to this getter.
     */
    public DirectionalOrderBean getDirectionalOrder() {
        return DirectionalOrder;
    }

    /**
     * The parameter has the field's name, so the left side must use this. Without it the parameter
     * would be assigned to itself and the field would keep its old value.
     */
    public void setDirectionalOrder(DirectionalOrderBean DirectionalOrder) {
        this.DirectionalOrder = DirectionalOrder;
    }

    /**
     * May return null. Chaining such as getEnterpriseOrder().getOrderGuid() on a holder where this
     * part was never set throws NullPointerException.
     */
    public EnterpriseOrderBean getEnterpriseOrder() {
        return EnterpriseOrder;
    }

    /**
     * Passing null clears the part, and the previous reference is dropped, not kept anywhere.
     */
    public void setEnterpriseOrder(EnterpriseOrderBean EnterpriseOrder) {
        this.EnterpriseOrder = EnterpriseOrder;
    }

    /**
     * Returns the wrapper, so both the message record and its reply count are one getter further
     * in.
     */
    public MessageOrderBeanX getMessageOrder() {
        return MessageOrder;
    }

    /**
     * A wrapper whose own MessageOrder is null is accepted. A non-null result from getMessageOrder
     * therefore does not promise a message record.
     */
    public void setMessageOrder(MessageOrderBeanX MessageOrder) {
        this.MessageOrder = MessageOrder;
    }

    public RemoteCooperationBean getRemoteCooperation() {
        return RemoteCooperation;
    }

    /**
     * The instance is stored as passed. Setting one instance on two holders makes them share it,
     * so an edit through either holder shows in both.
     */
    public void setRemoteCooperation(RemoteCooperationBean RemoteCooperation) {
        this.RemoteCooperation = RemoteCooperation;
    }

    public QuestionCooperationBean getQuestionCooperation() {
        return QuestionCooperation;
    }

    /**
     * A caller that keeps the argument and edits it after this call is editing this holder's part.
     */
    public void setQuestionCooperation(QuestionCooperationBean QuestionCooperation) {
        this.QuestionCooperation = QuestionCooperation;
    }

    /**
     * Returns null until setOtherCooperation is called, like the other five getters.
     */
    public OtherCooperationBean getOtherCooperation() {
        return OtherCooperation;
    }

    public void setOtherCooperation(OtherCooperationBean OtherCooperation) {
        this.OtherCooperation = OtherCooperation;
    }

    /**
     * Order record with fields of three kinds: String, int and Object. It has no constructor, so
     * every String and Object field starts null and every int starts 0. Its field names and order
     * match EnterpriseOrderBean, which differs only in the types of Linkman, LinkPhone and
     * Description.
     */
    public static class DirectionalOrderBean {

        /**
         * Plain text identifier. No format, length or uniqueness check is made, and null is
         * accepted.
         */
        private String OrderGuid;
        private String OrderTitle;
        private String ProductGuid;
        /**
         * Fields typed Object carry no static type. A reader must test with instanceof before
         * casting, because a cast to the wrong type throws ClassCastException.
         */
        private Object OrderCustomerId;
        private Object TmpPay;
        /**
         * The amount is held as text, while OrderRealPay below is an Object, so arithmetic needs
         * parsing first. For example, new BigDecimal("199.00") yields 199.00, whereas a
         * non-numeric string throws NumberFormatException.
         */
        private String OrderNeedPay;
        private Object OrderRealPay;
        /**
         * String here but Object in EnterpriseOrderBean, so code copying contacts between the two
         * order types needs a conversion in one direction.
         */
        private String Linkman;
        private String LinkPhone;
        private Object LinkEmail;
        private String MemberGuid;
        private Object MemberThirdId;
        private Object MemberName;
        /**
         * Each date field is raw text with no parsing and no check that, say, FinishDate is later
         * than CreateDate. Comparing two of them as strings gives time order only if every value
         * uses one fixed-width, largest-unit-first format.
         */
        private String CreateDate;
        private String LastUpdateDate;
        private String ConfrimDate;
        private String PayDate;
        private String GetLawyerDate;
        private String CancelDate;
        private String FinishDate;
        /**
         * A String, not an enum. Compare it with equals rather than ==, since two equal strings
         * can be different objects.
         */
        private String States;
        private String AdminiGuid;
        private Object AdminName;
        private Object Remark;
        /**
         * Typed Object here but String in EnterpriseOrderBean, one of the three type differences
         * between the order records.
         */
        private Object Description;
        /**
         * An int flag that defaults to 0 when never set, so "unset" and "set to 0" cannot be told
         * apart from this field.
         */
        private int IsFast;
        private String QuestionType;
        private String QuestionType2;
        private String LawyerGuid;
        private Object LawyerThirdId;
        private Object LawyerName;
        private Object ProductTimeType;
        private Object ProductTimeNumber;
        private Object SeviceTimeType;
        private Object SeviceTimeNumber;
        /**
         * Lower-case field name, but its accessors still capitalise the first letter:
         * getThirdorderid and setThirdorderid.
         */
        private Object thirdorderid;
        private Object TBid;
        private Object Local;
        private Object Layefinish;
        private Object CustomerChooseFinish;
        /**
         * Another int that is 0 unless set. Any int is accepted, so treating it as a yes or no
         * flag is up to the reader.
         */
        private int Immediately;
        private Object OrderFrom;
        private int OrderCommissionState;
        private Object OrderTag;
        private int IsShare;
        private int IsPJ;
        /**
         * No range is enforced. setStar(-1) or setStar(100) is stored exactly as given.
         */
        private int Star;
        private int Invoiced;
        private int IsCustomized;
        private Object MoblieFrom;
        private Object IP;
        private Object IPFrom;
        /**
         * Defaults to 0. Any filtering on this value happens outside this class.
         */
        private int IsDel;

        public String getOrderGuid() {
            return OrderGuid;
        }

        public void setOrderGuid(String OrderGuid) {
            this.OrderGuid = OrderGuid;
        }

        public String getOrderTitle() {
            return OrderTitle;
        }

        public void setOrderTitle(String OrderTitle) {
            this.OrderTitle = OrderTitle;
        }

        public String getProductGuid() {
            return ProductGuid;
        }

        public void setProductGuid(String ProductGuid) {
            this.ProductGuid = ProductGuid;
        }

        /**
         * Returns whatever object was stored, possibly null, with no conversion.
         */
        public Object getOrderCustomerId() {
            return OrderCustomerId;
        }

        public void setOrderCustomerId(Object OrderCustomerId) {
            this.OrderCustomerId = OrderCustomerId;
        }

        public Object getTmpPay() {
            return TmpPay;
        }

        public void setTmpPay(Object TmpPay) {
            this.TmpPay = TmpPay;
        }

        /**
         * Returns the unparsed text. Callers doing sums parse it first and must handle null as
         * well as malformed text.
         */
        public String getOrderNeedPay() {
            return OrderNeedPay;
        }

        public void setOrderNeedPay(String OrderNeedPay) {
            this.OrderNeedPay = OrderNeedPay;
        }

        public Object getOrderRealPay() {
            return OrderRealPay;
        }

        public void setOrderRealPay(Object OrderRealPay) {
            this.OrderRealPay = OrderRealPay;
        }

        /**
         * Returns String here, while the same getter in EnterpriseOrderBean returns Object.
         */
        public String getLinkman() {
            return Linkman;
        }

        public void setLinkman(String Linkman) {
            this.Linkman = Linkman;
        }

        public String getLinkPhone() {
            return LinkPhone;
        }

        public void setLinkPhone(String LinkPhone) {
            this.LinkPhone = LinkPhone;
        }

        public Object getLinkEmail() {
            return LinkEmail;
        }

        public void setLinkEmail(Object LinkEmail) {
            this.LinkEmail = LinkEmail;
        }

        public String getMemberGuid() {
            return MemberGuid;
        }

        public void setMemberGuid(String MemberGuid) {
            this.MemberGuid = MemberGuid;
        }

        public Object getMemberThirdId() {
            return MemberThirdId;
        }

        public void setMemberThirdId(Object MemberThirdId) {
            this.MemberThirdId = MemberThirdId;
        }

        public Object getMemberName() {
            return MemberName;
        }

        public void setMemberName(Object MemberName) {
            this.MemberName = MemberName;
        }

        /**
         * Returns the stored text unchanged, so its display format depends on whatever set it.
         */
        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getLastUpdateDate() {
            return LastUpdateDate;
        }

        public void setLastUpdateDate(String LastUpdateDate) {
            this.LastUpdateDate = LastUpdateDate;
        }

        public String getConfrimDate() {
            return ConfrimDate;
        }

        public void setConfrimDate(String ConfrimDate) {
            this.ConfrimDate = ConfrimDate;
        }

        public String getPayDate() {
            return PayDate;
        }

        public void setPayDate(String PayDate) {
            this.PayDate = PayDate;
        }

        public String getGetLawyerDate() {
            return GetLawyerDate;
        }

        public void setGetLawyerDate(String GetLawyerDate) {
            this.GetLawyerDate = GetLawyerDate;
        }

        public String getCancelDate() {
            return CancelDate;
        }

        public void setCancelDate(String CancelDate) {
            this.CancelDate = CancelDate;
        }

        public String getFinishDate() {
            return FinishDate;
        }

        public void setFinishDate(String FinishDate) {
            this.FinishDate = FinishDate;
        }

        /**
         * Switching on this value throws NullPointerException when it was never set, because a
         * Java switch on a null String does so. Test for null first.
         */
        public String getStates() {
            return States;
        }

        public void setStates(String States) {
            this.States = States;
        }

        public String getAdminiGuid() {
            return AdminiGuid;
        }

        public void setAdminiGuid(String AdminiGuid) {
            this.AdminiGuid = AdminiGuid;
        }

        public Object getAdminName() {
            return AdminName;
        }

        public void setAdminName(Object AdminName) {
            this.AdminName = AdminName;
        }

        public Object getRemark() {
            return Remark;
        }

        public void setRemark(Object Remark) {
            this.Remark = Remark;
        }

        /**
         * Returns Object. String.valueOf(getDescription()) turns an unset value into the
         * four-letter text "null", so check for null before display.
         */
        public Object getDescription() {
            return Description;
        }

        public void setDescription(Object Description) {
            this.Description = Description;
        }

        /**
         * Returns 0 on a bean where setIsFast was never called.
         */
        public int getIsFast() {
            return IsFast;
        }

        public void setIsFast(int IsFast) {
            this.IsFast = IsFast;
        }

        public String getQuestionType() {
            return QuestionType;
        }

        public void setQuestionType(String QuestionType) {
            this.QuestionType = QuestionType;
        }

        public String getQuestionType2() {
            return QuestionType2;
        }

        public void setQuestionType2(String QuestionType2) {
            this.QuestionType2 = QuestionType2;
        }

        public String getLawyerGuid() {
            return LawyerGuid;
        }

        public void setLawyerGuid(String LawyerGuid) {
            this.LawyerGuid = LawyerGuid;
        }

        public Object getLawyerThirdId() {
            return LawyerThirdId;
        }

        public void setLawyerThirdId(Object LawyerThirdId) {
            this.LawyerThirdId = LawyerThirdId;
        }

        public Object getLawyerName() {
            return LawyerName;
        }

        public void setLawyerName(Object LawyerName) {
            this.LawyerName = LawyerName;
        }

        public Object getProductTimeType() {
            return ProductTimeType;
        }

        public void setProductTimeType(Object ProductTimeType) {
            this.ProductTimeType = ProductTimeType;
        }

        public Object getProductTimeNumber() {
            return ProductTimeNumber;
        }

        public void setProductTimeNumber(Object ProductTimeNumber) {
            this.ProductTimeNumber = ProductTimeNumber;
        }

        public Object getSeviceTimeType() {
            return SeviceTimeType;
        }

        public void setSeviceTimeType(Object SeviceTimeType) {
            this.SeviceTimeType = SeviceTimeType;
        }

        public Object getSeviceTimeNumber() {
            return SeviceTimeNumber;
        }

        public void setSeviceTimeNumber(Object SeviceTimeNumber) {
            this.SeviceTimeNumber = SeviceTimeNumber;
        }

        /**
         * Accessor for the lower-case field; the value is an untyped Object, possibly null.
         */
        public Object getThirdorderid() {
            return thirdorderid;
        }

        public void setThirdorderid(Object thirdorderid) {
            this.thirdorderid = thirdorderid;
        }

        public Object getTBid() {
            return TBid;
        }

        public void setTBid(Object TBid) {
            this.TBid = TBid;
        }

        public Object getLocal() {
            return Local;
        }

        public void setLocal(Object Local) {
            this.Local = Local;
        }

        public Object getLayefinish() {
            return Layefinish;
        }

        public void setLayefinish(Object Layefinish) {
            this.Layefinish = Layefinish;
        }

        public Object getCustomerChooseFinish() {
            return CustomerChooseFinish;
        }

        public void setCustomerChooseFinish(Object CustomerChooseFinish) {
            this.CustomerChooseFinish = CustomerChooseFinish;
        }

        public int getImmediately() {
            return Immediately;
        }

        public void setImmediately(int Immediately) {
            this.Immediately = Immediately;
        }

        public Object getOrderFrom() {
            return OrderFrom;
        }

        public void setOrderFrom(Object OrderFrom) {
            this.OrderFrom = OrderFrom;
        }

        public int getOrderCommissionState() {
            return OrderCommissionState;
        }

        public void setOrderCommissionState(int OrderCommissionState) {
            this.OrderCommissionState = OrderCommissionState;
        }

        public Object getOrderTag() {
            return OrderTag;
        }

        public void setOrderTag(Object OrderTag) {
            this.OrderTag = OrderTag;
        }

        public int getIsShare() {
            return IsShare;
        }

        public void setIsShare(int IsShare) {
            this.IsShare = IsShare;
        }

        public int getIsPJ() {
            return IsPJ;
        }

        public void setIsPJ(int IsPJ) {
            this.IsPJ = IsPJ;
        }

        /**
         * Returns the raw int. Any display as a bounded rating has to clamp it, because the setter
         * does not.
         */
        public int getStar() {
            return Star;
        }

        public void setStar(int Star) {
            this.Star = Star;
        }

        public int getInvoiced() {
            return Invoiced;
        }

        public void setInvoiced(int Invoiced) {
            this.Invoiced = Invoiced;
        }

        public int getIsCustomized() {
            return IsCustomized;
        }

        public void setIsCustomized(int IsCustomized) {
            this.IsCustomized = IsCustomized;
        }

        public Object getMoblieFrom() {
            return MoblieFrom;
        }

        public void setMoblieFrom(Object MoblieFrom) {
            this.MoblieFrom = MoblieFrom;
        }

        public Object getIP() {
            return IP;
        }

        public void setIP(Object IP) {
            this.IP = IP;
        }

        public Object getIPFrom() {
            return IPFrom;
        }

        public void setIPFrom(Object IPFrom) {
            this.IPFrom = IPFrom;
        }

        public int getIsDel() {
            return IsDel;
        }

        /**
         * Accepts any int with no check, replacing the 0 default.
         */
        public void setIsDel(int IsDel) {
            this.IsDel = IsDel;
        }
    }

    /**
     * Second order record with the same field names and order as DirectionalOrderBean. Here
     * Linkman and LinkPhone are Object and Description is String, so the two classes cannot share
     * accessor code without casts. Like its sibling, it starts with null references and zero ints
     * and does no validation.
     */
    public static class EnterpriseOrderBean {

        private String OrderGuid;
        private String OrderTitle;
        private String ProductGuid;
        private Object OrderCustomerId;
        private Object TmpPay;
        private String OrderNeedPay;
        private Object OrderRealPay;
        /**
         * Object here, where DirectionalOrderBean uses String. Test with instanceof String before
         * treating it as text.
         */
        private Object Linkman;
        private Object LinkPhone;
        private Object LinkEmail;
        private String MemberGuid;
        private Object MemberThirdId;
        private Object MemberName;
        private String CreateDate;
        private String LastUpdateDate;
        private String ConfrimDate;
        private String PayDate;
        private String GetLawyerDate;
        private String CancelDate;
        private String FinishDate;
        private String States;
        private String AdminiGuid;
        private Object AdminName;
        private Object Remark;
        /**
         * String here, where DirectionalOrderBean stores Object.
         */
        private String Description;
        private int IsFast;
        private String QuestionType;
        private String QuestionType2;
        private String LawyerGuid;
        private Object LawyerThirdId;
        private Object LawyerName;
        private Object ProductTimeType;
        private Object ProductTimeNumber;
        private Object SeviceTimeType;
        private Object SeviceTimeNumber;
        private Object thirdorderid;
        private Object TBid;
        private Object Local;
        private Object Layefinish;
        private Object CustomerChooseFinish;
        private int Immediately;
        private Object OrderFrom;
        private int OrderCommissionState;
        private Object OrderTag;
        private int IsShare;
        private int IsPJ;
        private int Star;
        private int Invoiced;
        private int IsCustomized;
        private Object MoblieFrom;
        private Object IP;
        private Object IPFrom;
        private int IsDel;

        public String getOrderGuid() {
            return OrderGuid;
        }

        public void setOrderGuid(String OrderGuid) {
            this.OrderGuid = OrderGuid;
        }

        public String getOrderTitle() {
            return OrderTitle;
        }

        public void setOrderTitle(String OrderTitle) {
            this.OrderTitle = OrderTitle;
        }

        public String getProductGuid() {
            return ProductGuid;
        }

        public void setProductGuid(String ProductGuid) {
            this.ProductGuid = ProductGuid;
        }

        public Object getOrderCustomerId() {
            return OrderCustomerId;
        }

        public void setOrderCustomerId(Object OrderCustomerId) {
            this.OrderCustomerId = OrderCustomerId;
        }

        public Object getTmpPay() {
            return TmpPay;
        }

        public void setTmpPay(Object TmpPay) {
            this.TmpPay = TmpPay;
        }

        public String getOrderNeedPay() {
            return OrderNeedPay;
        }

        public void setOrderNeedPay(String OrderNeedPay) {
            this.OrderNeedPay = OrderNeedPay;
        }

        public Object getOrderRealPay() {
            return OrderRealPay;
        }

        public void setOrderRealPay(Object OrderRealPay) {
            this.OrderRealPay = OrderRealPay;
        }

        /**
         * Returns Object. Calling toString() on it when unset throws NullPointerException, whereas
         * String.valueOf gives "null"; a null test avoids both.
         */
        public Object getLinkman() {
            return Linkman;
        }

        public void setLinkman(Object Linkman) {
            this.Linkman = Linkman;
        }

        /**
         * Also Object in this class. Phone handling written against DirectionalOrderBean's String
         * getter will not compile against this one without a cast.
         */
        public Object getLinkPhone() {
            return LinkPhone;
        }

        public void setLinkPhone(Object LinkPhone) {
            this.LinkPhone = LinkPhone;
        }

        public Object getLinkEmail() {
            return LinkEmail;
        }

        public void setLinkEmail(Object LinkEmail) {
            this.LinkEmail = LinkEmail;
        }

        public String getMemberGuid() {
            return MemberGuid;
        }

        public void setMemberGuid(String MemberGuid) {
            this.MemberGuid = MemberGuid;
        }

        public Object getMemberThirdId() {
            return MemberThirdId;
        }

        public void setMemberThirdId(Object MemberThirdId) {
            this.MemberThirdId = MemberThirdId;
        }

        public Object getMemberName() {
            return MemberName;
        }

        public void setMemberName(Object MemberName) {
            this.MemberName = MemberName;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getLastUpdateDate() {
            return LastUpdateDate;
        }

        public void setLastUpdateDate(String LastUpdateDate) {
            this.LastUpdateDate = LastUpdateDate;
        }

        public String getConfrimDate() {
            return ConfrimDate;
        }

        public void setConfrimDate(String ConfrimDate) {
            this.ConfrimDate = ConfrimDate;
        }

        public String getPayDate() {
            return PayDate;
        }

        public void setPayDate(String PayDate) {
            this.PayDate = PayDate;
        }

        public String getGetLawyerDate() {
            return GetLawyerDate;
        }

        public void setGetLawyerDate(String GetLawyerDate) {
            this.GetLawyerDate = GetLawyerDate;
        }

        public String getCancelDate() {
            return CancelDate;
        }

        public void setCancelDate(String CancelDate) {
            this.CancelDate = CancelDate;
        }

        public String getFinishDate() {
            return FinishDate;
        }

        public void setFinishDate(String FinishDate) {
            this.FinishDate = FinishDate;
        }

        public String getStates() {
            return States;
        }

        public void setStates(String States) {
            this.States = States;
        }

        public String getAdminiGuid() {
            return AdminiGuid;
        }

        public void setAdminiGuid(String AdminiGuid) {
            this.AdminiGuid = AdminiGuid;
        }

        public Object getAdminName() {
            return AdminName;
        }

        public void setAdminName(Object AdminName) {
            this.AdminName = AdminName;
        }

        public Object getRemark() {
            return Remark;
        }

        public void setRemark(Object Remark) {
            this.Remark = Remark;
        }

        /**
         * Returns String here, so no cast is needed, unlike DirectionalOrderBean's Object-typed
         * getter.
         */
        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public int getIsFast() {
            return IsFast;
        }

        public void setIsFast(int IsFast) {
            this.IsFast = IsFast;
        }

        public String getQuestionType() {
            return QuestionType;
        }

        public void setQuestionType(String QuestionType) {
            this.QuestionType = QuestionType;
        }

        public String getQuestionType2() {
            return QuestionType2;
        }

        public void setQuestionType2(String QuestionType2) {
            this.QuestionType2 = QuestionType2;
        }

        public String getLawyerGuid() {
            return LawyerGuid;
        }

        public void setLawyerGuid(String LawyerGuid) {
            this.LawyerGuid = LawyerGuid;
        }

        public Object getLawyerThirdId() {
            return LawyerThirdId;
        }

        public void setLawyerThirdId(Object LawyerThirdId) {
            this.LawyerThirdId = LawyerThirdId;
        }

        public Object getLawyerName() {
            return LawyerName;
        }

        public void setLawyerName(Object LawyerName) {
            this.LawyerName = LawyerName;
        }

        public Object getProductTimeType() {
            return ProductTimeType;
        }

        public void setProductTimeType(Object ProductTimeType) {
            this.ProductTimeType = ProductTimeType;
        }

        public Object getProductTimeNumber() {
            return ProductTimeNumber;
        }

        public void setProductTimeNumber(Object ProductTimeNumber) {
            this.ProductTimeNumber = ProductTimeNumber;
        }

        public Object getSeviceTimeType() {
            return SeviceTimeType;
        }

        public void setSeviceTimeType(Object SeviceTimeType) {
            this.SeviceTimeType = SeviceTimeType;
        }

        public Object getSeviceTimeNumber() {
            return SeviceTimeNumber;
        }

        public void setSeviceTimeNumber(Object SeviceTimeNumber) {
            this.SeviceTimeNumber = SeviceTimeNumber;
        }

        /**
         * Untyped and nullable, same as in the sibling order type.
         */
        public Object getThirdorderid() {
            return thirdorderid;
        }

        public void setThirdorderid(Object thirdorderid) {
            this.thirdorderid = thirdorderid;
        }

        public Object getTBid() {
            return TBid;
        }

        public void setTBid(Object TBid) {
            this.TBid = TBid;
        }

        public Object getLocal() {
            return Local;
        }

        public void setLocal(Object Local) {
            this.Local = Local;
        }

        public Object getLayefinish() {
            return Layefinish;
        }

        public void setLayefinish(Object Layefinish) {
            this.Layefinish = Layefinish;
        }

        public Object getCustomerChooseFinish() {
            return CustomerChooseFinish;
        }

        public void setCustomerChooseFinish(Object CustomerChooseFinish) {
            this.CustomerChooseFinish = CustomerChooseFinish;
        }

        public int getImmediately() {
            return Immediately;
        }

        public void setImmediately(int Immediately) {
            this.Immediately = Immediately;
        }

        public Object getOrderFrom() {
            return OrderFrom;
        }

        public void setOrderFrom(Object OrderFrom) {
            this.OrderFrom = OrderFrom;
        }

        /**
         * Returns 0 by default. Any meaning of particular values lives outside this class.
         */
        public int getOrderCommissionState() {
            return OrderCommissionState;
        }

        public void setOrderCommissionState(int OrderCommissionState) {
            this.OrderCommissionState = OrderCommissionState;
        }

        public Object getOrderTag() {
            return OrderTag;
        }

        public void setOrderTag(Object OrderTag) {
            this.OrderTag = OrderTag;
        }

        public int getIsShare() {
            return IsShare;
        }

        public void setIsShare(int IsShare) {
            this.IsShare = IsShare;
        }

        public int getIsPJ() {
            return IsPJ;
        }

        public void setIsPJ(int IsPJ) {
            this.IsPJ = IsPJ;
        }

        public int getStar() {
            return Star;
        }

        public void setStar(int Star) {
            this.Star = Star;
        }

        public int getInvoiced() {
            return Invoiced;
        }

        public void setInvoiced(int Invoiced) {
            this.Invoiced = Invoiced;
        }

        public int getIsCustomized() {
            return IsCustomized;
        }

        public void setIsCustomized(int IsCustomized) {
            this.IsCustomized = IsCustomized;
        }

        public Object getMoblieFrom() {
            return MoblieFrom;
        }

        public void setMoblieFrom(Object MoblieFrom) {
            this.MoblieFrom = MoblieFrom;
        }

        public Object getIP() {
            return IP;
        }

        public void setIP(Object IP) {
            this.IP = IP;
        }

        public Object getIPFrom() {
            return IPFrom;
        }

        public void setIPFrom(Object IPFrom) {
            this.IPFrom = IPFrom;
        }

        /**
         * Defaults to 0 like the other int fields of this class.
         */
        public int getIsDel() {
            return IsDel;
        }

        /**
         * Stores any int as given. No other field changes with it.
         */
        public void setIsDel(int IsDel) {
            this.IsDel = IsDel;
        }
    }

    /**
     * Wrapper pairing one message record with an int count. Nothing ties the count to the record:
     * it is not computed from it, and it stays as set even when the record is replaced or null.
     */
    public static class MessageOrderBeanX {

        /**
         * Same field name as the holder's MessageOrder field but a different type: this one is the
         * inner record, the holder's is this wrapper.
         */
        private MessageOrderBean MessageOrder;
        /**
         * Defaults to 0, so a wrapper built without calling setReplycount reports 0, the same as
         * an explicit count of zero. Negative values are also accepted.
         */
        private int replycount;

        public MessageOrderBean getMessageOrder() {
            return MessageOrder;
        }

        public void setMessageOrder(MessageOrderBean MessageOrder) {
            this.MessageOrder = MessageOrder;
        }

        public int getReplycount() {
            return replycount;
        }

        public void setReplycount(int replycount) {
            this.replycount = replycount;
        }

        /**
         * Static nested inside a static nested class, so it can be created as new
         * FloatingNoticeBean.MessageOrderBeanX.MessageOrderBean() with no outer instance.
         */
        public static class MessageOrderBean {

            /**
             * Fields are declared in a different order from their accessors, which has no effect
             * on behaviour in plain Java.
             */
            private String CreateDate;
            private int IsDel;
            private String MemberGuid;
            private String MessageContent;
            /**
             * The title is an untyped Object, while its guid next to it is a String. Cast only
             * after an instanceof test.
             */
            private Object MessageTitle;
            private String MessageTitleGuid;
            private String OrderGuid;
            private String States;

            public String getOrderGuid() {
                return OrderGuid;
            }

            /**
             * Writes the field without this because the parameter name starts lower case and so
             * does not shadow it. Renaming the parameter to OrderGuid would turn this into a
             * self-assignment that leaves the field unchanged.
             */
            public void setOrderGuid(String orderGuid) {
                OrderGuid = orderGuid;
            }

            public Object getMessageTitle() {
                return MessageTitle;
            }

            public void setMessageTitle(Object messageTitle) {
                MessageTitle = messageTitle;
            }

            public String getMessageTitleGuid() {
                return MessageTitleGuid;
            }

            public void setMessageTitleGuid(String messageTitleGuid) {
                MessageTitleGuid = messageTitleGuid;
            }

            public String getMessageContent() {
                return MessageContent;
            }

            /**
             * Stored exactly as passed, with no trimming, length limit or null check.
             */
            public void setMessageContent(String messageContent) {
                MessageContent = messageContent;
            }

            public String getMemberGuid() {
                return MemberGuid;
            }

            public void setMemberGuid(String memberGuid) {
                MemberGuid = memberGuid;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public void setCreateDate(String createDate) {
                CreateDate = createDate;
            }

            public String getStates() {
                return States;
            }

            public void setStates(String states) {
                States = states;
            }

            /**
             * Returns 0 when never set.
             */
            public int getIsDel() {
                return IsDel;
            }

            /**
             * Same unqualified-write pattern as the other setters here: it only works while the
             * parameter name differs from the field name.
             */
            public void setIsDel(int isDel) {
                IsDel = isDel;
            }
        }
    }

    /**
     * Implements Serializable but declares no serialVersionUID, so the JVM computes one from the
     * class's shape. Adding, removing or retyping a field changes that id, and bytes written
     * before the change then fail to read back with InvalidClassException.
     */
    public static class RemoteCooperationBean implements Serializable {

        /**
         * Every field in this class is a String or an int, so default Java serialization writes
         * all of them without needing any other class to be Serializable.
         */
        private String CooperationGuid;
        private String CustomerId;
        private String RequirementType;
        private String CooperationType;
        private String CooperationTitle;
        private String EventP;
        private String EventC;
        private String EventA;
        private String Address;
        /**
         * Whole numbers only, up to 2147483647. An amount with a fractional part has to be rounded
         * or scaled by the caller before setPrice.
         */
        private int Price;
        private String PriceType;
        /**
         * Kept apart from Price with its own type text. No method links the two or checks that one
         * matches the other.
         */
        private int TransactionPrice;
        private String TransactionPriceType;
        private String GetServiceDate;
        private String EndDate;
        private String CustomerGuid;
        private String ServiceManGuid;
        private String Description;
        private String States;
        private String Remark;
        private String CreateDate;
        private int IsDel;
        /**
         * Declared last but accessed first below, an ordering that has no effect.
         */
        private String CustomerThirdId;
        private String ServiceManThirdId;

        public String getCustomerThirdId() {
            return CustomerThirdId;
        }

        /**
         * The parameter is lower case, so the unqualified name on the left resolves to the field;
         * renaming the parameter to match the field would break this.
         */
        public void setCustomerThirdId(String customerThirdId) {
            CustomerThirdId = customerThirdId;
        }

        public String getServiceManThirdId() {
            return ServiceManThirdId;
        }

        public void setServiceManThirdId(String serviceManThirdId) {
            ServiceManThirdId = serviceManThirdId;
        }

        public String getCooperationGuid() {
            return CooperationGuid;
        }

        public void setCooperationGuid(String CooperationGuid) {
            this.CooperationGuid = CooperationGuid;
        }

        public String getCustomerId() {
            return CustomerId;
        }

        public void setCustomerId(String CustomerId) {
            this.CustomerId = CustomerId;
        }

        public String getRequirementType() {
            return RequirementType;
        }

        public void setRequirementType(String RequirementType) {
            this.RequirementType = RequirementType;
        }

        public String getCooperationType() {
            return CooperationType;
        }

        public void setCooperationType(String CooperationType) {
            this.CooperationType = CooperationType;
        }

        public String getCooperationTitle() {
            return CooperationTitle;
        }

        public void setCooperationTitle(String CooperationTitle) {
            this.CooperationTitle = CooperationTitle;
        }

        public String getEventP() {
            return EventP;
        }

        public void setEventP(String EventP) {
            this.EventP = EventP;
        }

        public String getEventC() {
            return EventC;
        }

        public void setEventC(String EventC) {
            this.EventC = EventC;
        }

        public String getEventA() {
            return EventA;
        }

        public void setEventA(String EventA) {
            this.EventA = EventA;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        /**
         * Returns 0 when never set, which is indistinguishable from a real zero price.
         */
        public int getPrice() {
            return Price;
        }

        public void setPrice(int Price) {
            this.Price = Price;
        }

        public String getPriceType() {
            return PriceType;
        }

        public void setPriceType(String PriceType) {
            this.PriceType = PriceType;
        }

        public int getTransactionPrice() {
            return TransactionPrice;
        }

        public void setTransactionPrice(int TransactionPrice) {
            this.TransactionPrice = TransactionPrice;
        }

        public String getTransactionPriceType() {
            return TransactionPriceType;
        }

        public void setTransactionPriceType(String TransactionPriceType) {
            this.TransactionPriceType = TransactionPriceType;
        }

        public String getGetServiceDate() {
            return GetServiceDate;
        }

        public void setGetServiceDate(String GetServiceDate) {
            this.GetServiceDate = GetServiceDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public String getCustomerGuid() {
            return CustomerGuid;
        }

        public void setCustomerGuid(String CustomerGuid) {
            this.CustomerGuid = CustomerGuid;
        }

        public String getServiceManGuid() {
            return ServiceManGuid;
        }

        public void setServiceManGuid(String ServiceManGuid) {
            this.ServiceManGuid = ServiceManGuid;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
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

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public int getIsDel() {
            return IsDel;
        }

        public void setIsDel(int IsDel) {
            this.IsDel = IsDel;
        }
    }

    /**
     * Has the same fields as RemoteCooperationBean except the two third-party id strings, and does
     * not implement Serializable. Copying into a RemoteCooperationBean leaves those two ids null
     * unless set separately. Passing this part through Java serialization throws
     * NotSerializableException.
     */
    public static class QuestionCooperationBean {

        private String CooperationGuid;
        private String CustomerId;
        private String RequirementType;
        private String CooperationType;
        private String CooperationTitle;
        private String EventP;
        private String EventC;
        private String EventA;
        private String Address;
        /**
         * Int like its counterparts in the other cooperation types, so it defaults to 0 and holds
         * whole numbers only.
         */
        private int Price;
        private String PriceType;
        private int TransactionPrice;
        private String TransactionPriceType;
        private String GetServiceDate;
        private String EndDate;
        private String CustomerGuid;
        private String ServiceManGuid;
        private String Description;
        private String States;
        private String Remark;
        private String CreateDate;
        /**
         * Last field of this class, and an int that defaults to 0 when never set.
         */
        private int IsDel;

        public String getCooperationGuid() {
            return CooperationGuid;
        }

        public void setCooperationGuid(String CooperationGuid) {
            this.CooperationGuid = CooperationGuid;
        }

        public String getCustomerId() {
            return CustomerId;
        }

        public void setCustomerId(String CustomerId) {
            this.CustomerId = CustomerId;
        }

        public String getRequirementType() {
            return RequirementType;
        }

        public void setRequirementType(String RequirementType) {
            this.RequirementType = RequirementType;
        }

        public String getCooperationType() {
            return CooperationType;
        }

        public void setCooperationType(String CooperationType) {
            this.CooperationType = CooperationType;
        }

        public String getCooperationTitle() {
            return CooperationTitle;
        }

        public void setCooperationTitle(String CooperationTitle) {
            this.CooperationTitle = CooperationTitle;
        }

        public String getEventP() {
            return EventP;
        }

        public void setEventP(String EventP) {
            this.EventP = EventP;
        }

        public String getEventC() {
            return EventC;
        }

        public void setEventC(String EventC) {
            this.EventC = EventC;
        }

        public String getEventA() {
            return EventA;
        }

        public void setEventA(String EventA) {
            this.EventA = EventA;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public int getPrice() {
            return Price;
        }

        public void setPrice(int Price) {
            this.Price = Price;
        }

        public String getPriceType() {
            return PriceType;
        }

        public void setPriceType(String PriceType) {
            this.PriceType = PriceType;
        }

        public int getTransactionPrice() {
            return TransactionPrice;
        }

        public void setTransactionPrice(int TransactionPrice) {
            this.TransactionPrice = TransactionPrice;
        }

        public String getTransactionPriceType() {
            return TransactionPriceType;
        }

        public void setTransactionPriceType(String TransactionPriceType) {
            this.TransactionPriceType = TransactionPriceType;
        }

        public String getGetServiceDate() {
            return GetServiceDate;
        }

        public void setGetServiceDate(String GetServiceDate) {
            this.GetServiceDate = GetServiceDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public String getCustomerGuid() {
            return CustomerGuid;
        }

        public void setCustomerGuid(String CustomerGuid) {
            this.CustomerGuid = CustomerGuid;
        }

        public String getServiceManGuid() {
            return ServiceManGuid;
        }

        public void setServiceManGuid(String ServiceManGuid) {
            this.ServiceManGuid = ServiceManGuid;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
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

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        /**
         * Returns 0 unless setIsDel has been called.
         */
        public int getIsDel() {
            return IsDel;
        }

        public void setIsDel(int IsDel) {
            this.IsDel = IsDel;
        }
    }

    /**
     * Same fields, types and Serializable marker as RemoteCooperationBean, and likewise no
     * serialVersionUID. Changing its fields changes the computed id, which breaks reading earlier
     * serialized copies. Being a distinct class, an instance is never accepted where a
     * RemoteCooperationBean is expected.
     */
    public static class OtherCooperationBean implements Serializable{

        private String CooperationGuid;
        private String CustomerId;
        private String RequirementType;
        private String CooperationType;
        private String CooperationTitle;
        private String EventP;
        private String EventC;
        private String EventA;
        private String Address;
        private int Price;
        private String PriceType;
        private int TransactionPrice;
        private String TransactionPriceType;
        private String GetServiceDate;
        private String EndDate;
        private String CustomerGuid;
        private String ServiceManGuid;
        private String Description;
        private String States;
        private String Remark;
        private String CreateDate;
        private int IsDel;
        /**
         * These two ids exist here and in RemoteCooperationBean but not in
         * QuestionCooperationBean, so they are null after copying from that type.
         */
        private String CustomerThirdId;
        private String ServiceManThirdId;

        public String getCustomerThirdId() {
            return CustomerThirdId;
        }

        /**
         * Relies on the lower-case parameter name to reach the field without this.
         */
        public void setCustomerThirdId(String customerThirdId) {
            CustomerThirdId = customerThirdId;
        }

        public String getServiceManThirdId() {
            return ServiceManThirdId;
        }

        public void setServiceManThirdId(String serviceManThirdId) {
            ServiceManThirdId = serviceManThirdId;
        }

        public String getCooperationGuid() {
            return CooperationGuid;
        }

        public void setCooperationGuid(String CooperationGuid) {
            this.CooperationGuid = CooperationGuid;
        }

        public String getCustomerId() {
            return CustomerId;
        }

        public void setCustomerId(String CustomerId) {
            this.CustomerId = CustomerId;
        }

        public String getRequirementType() {
            return RequirementType;
        }

        public void setRequirementType(String RequirementType) {
            this.RequirementType = RequirementType;
        }

        public String getCooperationType() {
            return CooperationType;
        }

        public void setCooperationType(String CooperationType) {
            this.CooperationType = CooperationType;
        }

        public String getCooperationTitle() {
            return CooperationTitle;
        }

        public void setCooperationTitle(String CooperationTitle) {
            this.CooperationTitle = CooperationTitle;
        }

        public String getEventP() {
            return EventP;
        }

        public void setEventP(String EventP) {
            this.EventP = EventP;
        }

        public String getEventC() {
            return EventC;
        }

        public void setEventC(String EventC) {
            this.EventC = EventC;
        }

        public String getEventA() {
            return EventA;
        }

        public void setEventA(String EventA) {
            this.EventA = EventA;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public int getPrice() {
            return Price;
        }

        public void setPrice(int Price) {
            this.Price = Price;
        }

        public String getPriceType() {
            return PriceType;
        }

        public void setPriceType(String PriceType) {
            this.PriceType = PriceType;
        }

        /**
         * Returns 0 when never set, so a transaction price of zero and a missing one look alike.
         */
        public int getTransactionPrice() {
            return TransactionPrice;
        }

        public void setTransactionPrice(int TransactionPrice) {
            this.TransactionPrice = TransactionPrice;
        }

        public String getTransactionPriceType() {
            return TransactionPriceType;
        }

        public void setTransactionPriceType(String TransactionPriceType) {
            this.TransactionPriceType = TransactionPriceType;
        }

        public String getGetServiceDate() {
            return GetServiceDate;
        }

        public void setGetServiceDate(String GetServiceDate) {
            this.GetServiceDate = GetServiceDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public String getCustomerGuid() {
            return CustomerGuid;
        }

        public void setCustomerGuid(String CustomerGuid) {
            this.CustomerGuid = CustomerGuid;
        }

        public String getServiceManGuid() {
            return ServiceManGuid;
        }

        public void setServiceManGuid(String ServiceManGuid) {
            this.ServiceManGuid = ServiceManGuid;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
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

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public int getIsDel() {
            return IsDel;
        }

        /**
         * Replaces the stored int with no check, like every setter in this class.
         */
        public void setIsDel(int IsDel) {
            this.IsDel = IsDel;
        }
    }
}
