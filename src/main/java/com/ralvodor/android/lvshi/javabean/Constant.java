/*
 * Gathers fixed strings under one class: lower-case keys named LAWYER_* for a lawyer's guid,
 * avatar, names, mobile, identity and bank numbers; GUID values for member types, question types,
 * payment kinds, and order, review, withdrawal and docking states; and action and
 * message-attribute strings for instant messaging. Every field is public and static, so callers
 * read them directly without creating an instance. Because the class extends EaseConstant,
 * references made through Constant also reach the fields it inherits from that library class.
 */
package com.ralvodor.android.lvshi.javabean;

import com.hyphenate.easeui.EaseConstant;

/**
 * Some GUIDs share a value: ALREADY_INCLUDED with CASE_DOCKING_IN, NOT_INCLUDED with
 * CASE_AUDIT_NOT_PASSED, and CASE_PENDING_AUDIT with ALREADY_REGISTERED, so an equality test
 * against one member of each pair also matches the other. REVIEW_FAILED and Audit_FAIL carry the
 * same description but different values, so they are not interchangeable in comparisons. Final
 * String fields here are compile-time constants and are copied into classes that use them, so a
 * changed value reaches those classes only when they are recompiled. OLDHEADPICPATH is not final,
 * so any code can reassign it at runtime and every later reader sees the new path.
 */
public class Constant extends EaseConstant {
    /**
     * 用户接口guid
     */
    public static final String LAWYER_GUID = "lawyer_guid";

    /**
     * 律师用户头像地址
     */
    public static final String LAWYER_AVATAR_URL = "lawyer_avatar_url";

    /**
     * 律师名字
     */
    public static final String LAWYER_REAL_NAME = "lawyer_real_name";

    /**
     * 律师账号名称
     */
    public static final String LAWYER_NAME = "lawyer_name";

    /**
     * 律师手机号
     */
    public static final String LAWYER_MOBILE = "lawyer_mobile";

    /**
     * 律师实名认证信息guid
     */
    public static final String LAWYER_AUTHORITY_GUID = "lawyer_authority_guid";

    /**
     * 律师身份证号
     */
    public static final String LAWYER_THIRD_ID = "lawyer_third_id";
    /**
     * 律师银行卡号
     */
    public static final String LAWYER_BANK_NO = "lawyer_bank_no";
    /**
     * 空订单Guid
     */
    public static final String EMPTY_ORDER_GUID = "00000000-0000-0000-0000-000000000000";

    /**
     * 旧头像路径
     */
    public static String OLDHEADPICPATH = "/Ralvodor_Lvshi/HeadPic/";

    /**
     * 律师 --  律师会员
     */
    public static final String TYPE_LAWYER = "B58415A0-3558-49C2-A735-7B84102A8206";

    /**
     * 客户 --  客户会员
     */
    public static final String TYPE_CUSTOMER = "A8950F81-4B47-4758-BAF0-A9D0CAD3D5DF";

    /**
     * 全国平台律师
     */
    public static final String PLATFORM_LAWYER = "0F09C677-BA03-4579-82A2-8F9714A562D0";
    /**
     * 上海平台律师
     */
    public static final String SHANGHAI_PLATFORM_LAWYER = "1F509292-10FD-426C-93F6-F2CCC9880E40";

    /**
     * 上海律所律师
     */
    public static final String SHANGHAI_LAWYER = "D2AE8D15-BFBC-4475-ABEC-BE424634BD8D";

    /**
     * 公司 --  公司会员
     */
    public static final String TYPE_ENTERPRISE = "D64B1C4D-90D8-429B-9B03-8717166F0E42";
    /**
     * 问题类型 - 交通
     */
    public static final String QUESITON_TYPE_JIAOTONG = "C28158A6-9868-4AE3-840F-6C80ECC8996B";

    /**
     * 问题类型 -劳动
     */
    public static final String QUESITON_TYPE_LAODONG = "AF55723B-029C-49C0-8690-EB7FA0AEECF7";

    /**
     * 问题类型 -合同
     */
    public static final String QUESITON_TYPE_HETONG = "982576B0-EDD9-460E-AAC2-07259D7560ED";

    /**
     * 问题类型 -合伙
     */
    public static final String QUESITON_TYPE_HEHUO = "64CADB04-014F-4A87-AC22-0B5DCD7EA911";

    /**
     * 问题类型 -婚姻
     */
    public static final String QUESITON_TYPE_HUNYIN = "0AF2570F-E6D8-4D2D-A5B3-B920E95B41FA";

    /**
     * 问题类型 -房产
     */
    public static final String QUESITON_TYPE_FANGCHAN = "48DCBE38-42A5-4A99-ADFA-2FF108E9679C";

    /**
     * 问题类型 -产权
     */
    public static final String QUESITON_TYPE_CHANQUAN = "58EC9AB8-EF79-4033-B15D-F7C1BB85404B";

    /**
     * 问题类型 -刑事
     */
    public static final String QUESITON_TYPE_XINGSHI = "A3E12597-0D09-4F8D-AB32-EBC34AC89B9B";

    /**
     * 问题类型 - 其他
     */
    public static final String QUESITON_TYPE_QITA = "C05FE8AA-00BB-402A-97AF-0ED18F7D069A";

    /**
     * 积分支付
     */
    public static final String PRICE_POINT = "FB406D50-63C2-4CAB-BBE7-D109D6C8B174";

    /**
     * 微信，支付宝支付
     */
    public static final String PRICE_RMB = "1C703D07-7817-46EF-99E6-192F04EA9935";

    /**
     * 婚品热线客资
     */
    public static final String DOCKING_SUCCESS = "201CB871-D98E-418F-8416-2FB8E3FC2800";

    /**
     * 婚品热线失败
     */
    public static final String DOCKING_FIALED = "854E4A30-9F16-4232-9E04-8EB443960314";

    /**
     * 婚品热线对接中
     */
    public static final String UNDER_DOCKING = "24FB2289-0364-4882-9B60-E56B37579988";

    /**
     * 资料审核中
     */
    public static final String UNDER_REVIEW = "7D0DCF06-33E6-4125-B13C-CD696EDE21D9";

    /**
     * 资料审核不通过
     */
    public static final String REVIEW_FAILED = "31C16EB8-45C6-4465-BDAB-EDB322837763";

    /**
     * 客资待确认
     */
    public static final String TO_BE_CONFIRMED = "97610CA6-F080-4A31-932B-57C34A8CA7D1";

    /**
     * 资料待审核
     */
    public static final String Audit_IN = "1716964A-D00E-4917-A6FC-F60FAF5D8BCA";

    /**
     * 资料审核通过
     */
    public static final String Audit_PASS = "54E15572-A23F-4C43-8F7E-4B23D03C3583";

    /**
     * 资料审核不通过
     */
    public static final String Audit_FAIL = "BA56D853-ED41-4146-B31C-BF89EAA7F811";

    /**
     * 打款待处理
     */
    public static final String DFK = "F3603255-D5B3-4EC5-9868-32D0BD5DB9D2";

    /**
     * 提现中
     */
    public static final String TKZ = "616BBD9D-450F-4C80-9720-5A2B04F48C0A";

    /**
     * 已提现
     */
    public static final String YTK = "C5A49D45-BD0E-4B32-A949-2C074FBC4AAA";

    /**
     * 已完成
     */
    public static final String YWC = "4B12F24F-E91A-451B-ADAC-CE4C212C4E33";

    /**
     * 已过期
     */
    public static final String YGQ = "B12712C1-F91B-4FD4-A2BF-7E32AFD64C25";

    /**
     * 待接单
     */
    public static final String DJD = "3C1822E0-F841-41BC-9B44-5A5828470C7D";

    /**
     * 已付费未完成
     */
    public static final String YFH = "84760251-46B8-4073-97FE-37C93BD58A01";

    /**
     * 预发起未完成
     */
    public static final String YFPWFK = "267B421F-24D6-495E-BBE4-779FF924D272";

    /**
     * 服务中
     */
    public static final String FWZ = "AA4AB06B-EDB1-40D6-84A0-2FF651588799";

    /**
     * 待回复
     */
    public static final String DFH = "47F82B2C-3122-4D12-A7ED-292B8CB51EAA";

    /**
     * dh and dhtj carry no description here; like the other GUID fields they are upper-case
     * strings, and String.equals is case-sensitive, so a value differing only in letter case would
     * not match them.
     */
    public static final String dh = "A544A19A-3E9B-497B-95E3-AB6519B0B76A";

    public static final String dhtj = "2146E5A6-A215-4993-8B1F-646DB1E6B48E";

    /**
     * 已结清未评价
     */
    public static final String YJS = "745DA8C3-DF47-47B7-9A34-767A8BB70166";

    /**
     * 已取消
     */
    public static final String YQX = "968FB64B-F591-4BB7-A080-1064DAD9371F";

    /**
     * wz is defined only by its value; this class gives it no description and no link to the
     * states around it.
     */
    public static final String wz = "DAEE457E-61CB-43EE-93E2-741F02C4180F";

    /**
     * 已关闭
     */
    public static final String YGB = "D8F60A4E-CCBE-48C7-BE78-A046EF4F4779";

    /**
     * lsh, wztj, srls, srlstj, ty and wsdx are likewise bare GUID values; changing a value changes
     * what matches it, while renaming a field changes every reference to it.
     */
    public static final String lsh = "16C37C2C-A98C-4A2D-ACF9-17E48924B815";

    public static final String wztj = "14B8C7BA-62BF-4A17-8EA1-9F1A54C6083A";

    public static final String srls = "E4E3DF21-E9FD-4237-B811-5F9C4B0E8648";

    public static final String srlstj = "4FE79846-C884-4082-9D78-2644A6AC930D";

    public static final String ty = "02C6A29E-7FA8-42CA-809A-1379F11F9753";

    public static final String wsdx = "02F96960-BA3E-4D23-8370-D51F76D00059";

    /**
     * 男
     */
    public static final String CONSTANT_MALE = "147DE92D-8C08-4610-8E4F-A59ABCBE0E71";

    /**
     * 女
     */
    public static final String CONSTANT_FEMALE = "0858FAD1-30D9-4ABE-9D72-867F907BB8AD";

    /**
     * 律所已经在系统中不可重复添加
     */
    public static final String ALREADY_INCLUDED = "10A99037-C804-4D6C-A0FF-9A0D77957D11";

    /**
     * 律所尚未注册婚品律师
     */
    public static final String NOT_INCLUDED = "339205E7-981B-43E9-9FF1-23E960B5F0B1";

    /**
     * 案件待审核
     */
    public static final String CASE_PENDING_AUDIT = "86351E33-BF53-41C9-ABEA-623EB648C252";

    /**
     * 案件审核未通过
     */
    public static final String CASE_AUDIT_NOT_PASSED = "339205E7-981B-43E9-9FF1-23E960B5F0B1";

    /**
     * 案件待对接
     */
    public static final String CASE_DOCKING_IN = "10A99037-C804-4D6C-A0FF-9A0D77957D11";

    /**
     * 律所已经添加过此婚品律师
     */
    public static final String ALREADY_REGISTERED = "86351E33-BF53-41C9-ABEA-623EB648C252";

    /**
     * 婚品律师取消此对接案件
     */
    public static final String CANCEL = "678C91FE-7C91-4442-88D8-A8DB14766006";

    /**
     * 案件对接成功
     */
    public static final String CASE_DOCKING_SUCCESS = "84C6C932-EFB0-47B9-B6AB-151448F97B66";

    /**
     * 案件对接失败
     */
    public static final String CASE_DOCKING_FAIL = "973A0334-A294-4192-8705-734F17AF3A24";

    //----im消息
    //新增加好友
    public static final String ACTION_CONTACT_CHANAGED_ADDED = "easemob.action.contact.chanaged.added";
    //发送好友请求
    public static final String ACTION_CONTACT_CHANAGED_INVITED = "easemob.action.contact.chanaged.invited";
    //删除好友
    public static final String ACTION_CONTACT_CHANAGED_DElETED = "easemob.action.contact.chanaged.deleted";
    //同意好友邀请
    public static final String ACTION_CONTACT_CHANAGED_AGREED = "easemob.action.contact.chanaged.agreed";

    /**
     * Unlike the GUID values, these are plain lower-case attribute keys, and voice and video each
     * use their own distinct key.
     */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
}
