/*
 * Stub server endpoints of the lawyer's account: log in (with the profile steps the app routes on)
 * and the customer hotline.
 */
package com.ralvodor.stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class AccountApi {

    static final String[] USER_INFO = {"MemberGuid", "MemberThirdId", "MemberName", "MemberCode", "MemberRealName",
            "MemberSex", "MemberProvince", "MemberCity", "MemberArea", "MemberMoblie", "MemberEmail", "MemberHeadPic",
            "MemberPersonalPic", "MemberAge", "AuthorityGuid"};
    static final String[] USER_INFO_ATTRIBUTE = {"LawyerLevel", "LawWorkCompanyName", "LawIndustryNumber",
            "LawIndustryPic", "LawBankNo", "ProfessionalField", "GoodAt"};

    private AccountApi() {
    }

    static void register(StubServer s) {
        s.seed("accounts.json");
        s.on("api/v3/Login/appLogin", AccountApi::login);
        s.on("api/v3/Login/CustomerHotline", AccountApi::hotline);
    }

    /** The named fields of a member row. */
    static Map<String, Object> pick(JsonObject member, String[] fields) {
        Map<String, Object> m = new HashMap<>();
        for (String f : fields) {
            m.put(f, member.has(f) ? member.get(f).getAsString() : "");
        }
        return m;
    }

    /**
     * State 0 with the lawyer's data; -2 while the first profile step is missing, -3 while the second
     * is; 1 for an unknown phone or a wrong password.
     */
    private static Object login(Map<String, String> form, StubServer s) {
        JsonObject member = s.find("members", "MemberMoblie", form.get("Tel"));
        if (member == null) {
            return StubServer.fail(1, "该手机号尚未注册");
        }
        if (!member.get("Password").getAsString().equals(form.get("Password"))) {
            return StubServer.fail(1, "密码错误");
        }
        Map<String, Object> data = new HashMap<>();
        data.put("UserInfo", pick(member, USER_INFO));
        int step = member.get("ProfileStep").getAsInt();
        if (step == 0) {
            Map<String, Object> answer = StubServer.fail(-2, "请完善个人信息");
            answer.put("data", data);
            return answer;
        }
        if (step == 1) {
            Map<String, Object> answer = StubServer.fail(-3, "请完善执业信息");
            answer.put("data", data);
            return answer;
        }
        data.put("UserInfo_Attribute", pick(member, USER_INFO_ATTRIBUTE));
        return StubServer.ok(data);
    }

    private static Object hotline(Map<String, String> form, StubServer s) {
        JsonObject setting = s.find("settings", "Sort", form.get("Sort"));
        return setting == null ? StubServer.fail(1, "暂无客服热线") : StubServer.ok(setting.get("CustomerHotline").getAsString());
    }
}
