/*
 * Stub server endpoints of the lawyer's own profile (the My tab): the profile read and the nickname /
 * sex / age update, the certification documents with their audit state and their resubmission
 * (multipart, pictures as file parts), and the password change with an SMS code.
 * The lawyer's data are the rows of the shared members table (accounts.json).
 */
package com.ralvodor.stubserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

final class ProfileApi {

    /** Audit states (MemberPower) the app tells apart; empty or any other value is "in audit". */
    static final String AUDIT_PASSED = "54E15572-A23F-4C43-8F7E-4B23D03C3583";
    static final String AUDIT_FAILED = "BA56D853-ED41-4146-B31C-BF89EAA7F811";

    /** The certification data as the app's AuthenticationMmodel / AuthenticationMamodel read them. */
    private static final String[] MMODEL = {"MemberGuid", "MemberName", "MemberMoblie", "MemberRealName", "MemberCode",
            "MemberEmail", "MemberProvince", "MemberCity", "MemberArea", "MemberAddress", "MemberPower",
            "MemberPersonalPic"};
    private static final String[] MAMODEL = {"MemberGuid", "LawWorkCompanyName", "IDCardFront", "IDCardFace",
            "LawIndustryNumber", "LawIndustryPic", "LawBankNo", "ProfessionalField", "GoodAt"};
    /** Text fields of a certification submission: form key and member column (sent only when not empty). */
    private static final String[][] SUBMIT_FIELDS = {{"Name", "MemberName"}, {"MemberAge", "MemberAge"},
            {"LawBankNo", "LawBankNo"}, {"MemberAddress", "MemberAddress"}, {"MemberRealName", "MemberRealName"},
            {"MemberCode", "MemberCode"}, {"LawIndustryNumber", "LawIndustryNumber"},
            {"LawWorkCompanyName", "LawWorkCompanyName"}, {"ProfessionalField", "ProfessionalField"},
            {"GoodAt", "GoodAt"}, {"MemberEmail", "MemberEmail"}, {"MemberProvince", "MemberProvince"},
            {"MemberCity", "MemberCity"}, {"MemberArea", "MemberArea"}};
    /** The pictures of a submission (file parts) and the message when one is missing. */
    private static final String[][] PICTURES = {{"MemberPersonalPic", "请上传头像"}, {"IDCardFront", "请上传身份证正面照片"},
            {"IDCardFace", "请上传身份证反面照片"}, {"LawIndustryPic", "请上传执业证书"}};
    private static final String[] AGES = {"1", "2", "3", "4", "5", "6"};

    private ProfileApi() {
    }

    static void register(StubServer s) {
        s.on("api/v3/UserCenter/GetUserInfo", ProfileApi::userInfo);
        s.on("api/v3/UserCenter/UpdateUserInfo", ProfileApi::updateUserInfo);
        s.on("api/v3/UserCenter/authentication", ProfileApi::authentication);
        s.on("api/v3/UserCenter/authenticationSubmit", ProfileApi::authenticationSubmit);
        s.on("api/v3/UserCenter/ChangePSW", ProfileApi::changePassword);
    }

    private static String value(Map<String, String> form, String key) {
        String v = form.get(key);
        return v == null ? "" : v.trim();
    }

    private static String str(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    /** The member's account fields; the age (a number in the app's beans) only when it is set. */
    private static Map<String, Object> account(JsonObject member) {
        Map<String, Object> data = AccountApi.pick(member, AccountApi.USER_INFO);
        if (str(member, "MemberAge").isEmpty()) {
            data.remove("MemberAge");
        }
        return data;
    }

    /** The profile as the login answers it (UserInfo and UserInfo_Attribute). */
    private static Object userInfo(Map<String, String> form, StubServer s) {
        JsonObject member = s.find("members", "MemberGuid", form.get("MemberGuid"));
        if (member == null) {
            return StubServer.fail(1, "用户不存在");
        }
        Map<String, Object> data = new HashMap<>();
        data.put("UserInfo", AccountApi.pick(member, AccountApi.USER_INFO));
        data.put("UserInfo_Attribute", AccountApi.pick(member, AccountApi.USER_INFO_ATTRIBUTE));
        return StubServer.ok(data);
    }

    /**
     * Nickname, sex ("男" / "女") and age code ("1".."6"); each screen sends one of them. An empty
     * value leaves its field as it is, and so does the age "0" (no age: the nickname screen sends it).
     */
    private static Object updateUserInfo(Map<String, String> form, StubServer s) {
        JsonObject member = s.find("members", "MemberGuid", form.get("MemberGuid"));
        if (member == null) {
            return StubServer.fail(1, "用户不存在");
        }
        String name = value(form, "Name");
        String sex = value(form, "Sex");
        String age = value(form, "Age");
        if (!sex.isEmpty() && !"男".equals(sex) && !"女".equals(sex)) {
            return StubServer.fail(1, "性别不正确");
        }
        if (!age.isEmpty() && !"0".equals(age) && !Arrays.asList(AGES).contains(age)) {
            return StubServer.fail(1, "年龄不正确");
        }
        if (!name.isEmpty()) {
            member.addProperty("MemberName", name);
        }
        if (!sex.isEmpty()) {
            member.addProperty("MemberSex", "女".equals(sex) ? RegisterApi.SEX_FEMALE : RegisterApi.SEX_MALE);
        }
        if (!age.isEmpty() && !"0".equals(age)) {
            member.addProperty("MemberAge", age);
        }
        return StubServer.ok(account(member));
    }

    /** The submitted certification documents and the audit state (MemberPower). */
    private static Object authentication(Map<String, String> form, StubServer s) {
        JsonObject member = s.find("members", "MemberGuid", form.get("MemberGuid"));
        if (member == null) {
            return StubServer.fail(1, "用户不存在");
        }
        Map<String, Object> data = new HashMap<>();
        data.put("mmodel", AccountApi.pick(member, MMODEL));
        data.put("mamodel", AccountApi.pick(member, MAMODEL));
        return StubServer.ok(data);
    }

    /**
     * A new submission of the certification documents (after a passed or a failed audit): replaces
     * the sent fields and the four pictures (kept as upload/member guid/file name) and puts the
     * lawyer back in audit.
     */
    private static Object authenticationSubmit(Map<String, String> form, StubServer s) {
        JsonObject member = s.find("members", "MemberGuid", form.get("MemberGuid"));
        if (member == null) {
            return StubServer.fail(1, "用户不存在");
        }
        String power = str(member, "MemberPower");
        if (!AUDIT_PASSED.equalsIgnoreCase(power) && !AUDIT_FAILED.equalsIgnoreCase(power)) {
            return StubServer.fail(1, "认证资料审核中，请勿重复提交");
        }
        for (String[] picture : PICTURES) {
            if (value(form, picture[0]).isEmpty()) {
                return StubServer.fail(1, picture[1]);
            }
        }
        String sex = value(form, "Sex");
        if (!sex.isEmpty()) {
            member.addProperty("MemberSex", "女".equals(sex) ? RegisterApi.SEX_FEMALE : RegisterApi.SEX_MALE);
        }
        for (String[] field : SUBMIT_FIELDS) {
            if (!value(form, field[0]).isEmpty()) {
                member.addProperty(field[1], value(form, field[0]));
            }
        }
        String guid = str(member, "MemberGuid");
        for (String[] picture : PICTURES) {
            String file = value(form, picture[0]);
            member.addProperty(picture[0], "upload/" + guid + "/" + file.substring(file.lastIndexOf('/') + 1));
        }
        member.addProperty("MemberPower", "");
        return StubServer.ok("提交成功");
    }

    /** New password with the SMS code last sent to the lawyer's phone and the old password. */
    private static Object changePassword(Map<String, String> form, StubServer s) {
        JsonObject member = s.find("members", "MemberGuid", form.get("MemberGuid"));
        if (member == null) {
            return StubServer.fail(1, "用户不存在");
        }
        if (!str(member, "Password").equals(form.get("OldPassword"))) {
            return StubServer.fail(1, "原密码错误");
        }
        if (value(form, "Password").length() < 6) {
            return StubServer.fail(1, "密码不能少于6位");
        }
        JsonObject code = s.find("sms_codes", "Tel", str(member, "MemberMoblie"));
        if (code == null || !str(code, "Code").equals(value(form, "YZM"))) {
            return StubServer.fail(1, "验证码错误");
        }
        s.table("sms_codes").remove(code);
        member.addProperty("Password", value(form, "Password"));
        return StubServer.ok(account(member));
    }
}
