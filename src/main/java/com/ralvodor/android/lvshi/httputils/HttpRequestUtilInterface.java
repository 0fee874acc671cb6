/*
 * Declares the asynchronous server calls for a lawyer's profile (filling it in, updating it,
 * submitting it for authentication) and for bids (listing, adding, changing the price). Every
 * argument is a plain String form value with the Handler last. Each method returns void, so
 * callers wait for the Message instead of a return value.
 */
package com.ralvodor.android.lvshi.httputils;

import android.os.Handler;

/**
 * http 请求接口: 结果以 Message(what, obj = 响应字符串) 发给 mHandler
 */
public interface HttpRequestUtilInterface {

    void improvePersonalInformation(String Name, String Password, String MemberMoblie, String Sex,
            String MemberAge, String MemberRealName, String MemberCode, String IDCardFront,
            String IDCardFace, String MemberEmail, String MemberProvince, String MemberCity,
            String MemberArea, String MemberAddress, String LawBankNo, String MemberPersonalPic,
            String LawIndustryNumber, String LawWorkCompanyName, String ProfessionalField, String GoodAt,
            String LawIndustryPic, String LawIndustryAge, Handler mHandler);

    /**
     * Same parameters as improvePersonalInformation with MemberGuid inserted after MemberAge. All
     * of them are Strings, so the compiler cannot catch swapped arguments; keep this order
     * exactly.
     */
    void updatePersonalInformation(String Name, String Password, String MemberMoblie, String Sex,
            String MemberAge, String MemberGuid, String MemberRealName, String MemberCode,
            String IDCardFront, String IDCardFace, String MemberEmail, String MemberProvince,
            String MemberCity, String MemberArea, String MemberAddress, String LawBankNo,
            String MemberPersonalPic, String LawIndustryNumber, String LawWorkCompanyName,
            String ProfessionalField, String GoodAt, String LawIndustryPic, String LawIndustryAge,
            Handler mHandler);

    void bidList(String LawyerGuid, Handler mHandler);

    void bidAdd(String LawyerGuid, String BidDate, String TimeInerval, String BidPrice, Handler mHandler);

    void bidUpdate(String BidGuid, String BidPrice, Handler mHandler);

    /**
     * The order differs from the two profile methods above: MemberGuid comes first, and there is
     * no Password or LawIndustryAge. Values cannot be passed through in the same order.
     */
    void authenticationSubmit(String MemberGuid, String Name, String MemberMoblie, String Sex,
            String MemberAge, String LawBankNo, String MemberAddress, String MemberPersonalPic,
            String MemberRealName, String MemberCode, String IDCardFront, String IDCardFace,
            String LawIndustryNumber, String LawIndustryPic, String LawWorkCompanyName,
            String ProfessionalField, String GoodAt, String MemberEmail, String MemberProvince,
            String MemberCity, String MemberArea, Handler mHandler);
}
