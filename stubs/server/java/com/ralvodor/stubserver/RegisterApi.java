/*
 * Stub server endpoints of registration and the forgotten password: SMS codes (kept per phone and
 * checked), register step one (the code; creates the account), step two (the whole profile with its
 * pictures, multipart), the profile completed from log in, the password reset and the user
 * agreement's address.
 */
package com.ralvodor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

final class RegisterApi {

    /** Sex as the app sends it, and the ids the server keeps (PersonalInformationActivity reads them). */
    static final String SEX_MALE = "147DE92D-8C08-4610-8E4F-A59ABCBE0E71";
    static final String SEX_FEMALE = "0858FAD1-30D9-4ABE-9D72-867F907BB8AD";
    /** Where uploaded pictures are served from: upload/member guid/file name. */
    static final String UPLOAD_URL = "http://img.legalapp.example/upload/";

    /** Step two's text fields: form key and member column. */
    private static final String[][] PROFILE_FIELDS = {{"Name", "MemberName"}, {"MemberRealName", "MemberRealName"},
            {"MemberAge", "MemberAge"}, {"MemberCode", "MemberCode"}, {"MemberEmail", "MemberEmail"},
            {"MemberProvince", "MemberProvince"}, {"MemberCity", "MemberCity"}, {"MemberArea", "MemberArea"},
            {"MemberAddress", "MemberAddress"}, {"LawBankNo", "LawBankNo"}, {"LawIndustryNumber", "LawIndustryNumber"},
            {"LawWorkCompanyName", "LawWorkCompanyName"}, {"ProfessionalField", "ProfessionalField"},
            {"GoodAt", "GoodAt"}, {"LawIndustryAge", "LawIndustryAge"}};
    /** Step two's pictures: form key (file part) and the message when it is missing. */
    private static final String[][] PICTURES = {{"MemberPersonalPic", "请上传头像"}, {"IDCardFront", "请上传身份证正面照片"},
            {"IDCardFace", "请上传身份证反面照片"}, {"LawIndustryPic", "请上传执业证书"}};

    private static final SecureRandom RANDOM = new SecureRandom();

    private RegisterApi() {
    }

    static void register(StubServer s) {
        s.on("api/v3/Register/SendVerificationCode", RegisterApi::sendCode);
        s.on("api/v3/Register/appRegisterStepOne", RegisterApi::stepOne);
        s.on("api/v3/Register/appRegisterStepTwo", RegisterApi::stepTwo);
        s.on("api/v3/Register/appRegisterUpdate", RegisterApi::update);
        s.on("api/v3/Login/ForgetPassWord", RegisterApi::forgetPassword);
        s.on("api/v3/Register/Agreement", RegisterApi::agreement);
    }

    private static boolean isMobile(String tel) {
        return tel != null && tel.matches("1[3-9]\\d{9}");
    }

    private static String value(Map<String, String> form, String key) {
        String v = form.get(key);
        return v == null ? "" : v.trim();
    }

    /** A new 6-digit code for the phone (replacing an earlier one), "sent" by SMS: printed to the log. */
    private static Object sendCode(Map<String, String> form, StubServer s) {
        String tel = form.get("Tel");
        if (!isMobile(tel)) {
            return StubServer.fail(1, "手机号码格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject row = s.find("sms_codes", "Tel", tel);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("Tel", tel);
            s.table("sms_codes").add(row);
        }
        row.addProperty("Code", code);
        System.out.println("[stub sms] " + tel + " 验证码: " + code);
        return StubServer.ok("验证码发送成功");
    }

    /** True when the code is the one last sent to the phone; a matching code is used up. */
    static boolean useCode(StubServer s, String tel, String code) {
        JsonObject row = s.find("sms_codes", "Tel", tel);
        if (row == null || code == null || !row.get("Code").getAsString().equals(code.trim())) {
            return false;
        }
        s.table("sms_codes").remove(row);
        return true;
    }

    private static boolean registered(JsonObject member) {
        return member != null && member.has("Password") && !member.get("Password").getAsString().isEmpty();
    }

    /** Checks the code and creates the account (no password yet, profile step 0); step two completes it. */
    private static Object stepOne(Map<String, String> form, StubServer s) {
        String tel = form.get("Tel");
        if (!isMobile(tel)) {
            return StubServer.fail(1, "手机号码格式不正确");
        }
        JsonObject member = s.find("members", "MemberMoblie", tel);
        if (registered(member)) {
            return StubServer.fail(1, "该手机号已注册");
        }
        if (!useCode(s, tel, form.get("VerificationCode"))) {
            return StubServer.fail(1, "验证码错误");
        }
        if (member == null) {
            member = newMember(s, tel);
        }
        return StubServer.ok(member.get("MemberGuid").getAsString());
    }

    private static JsonObject newMember(StubServer s, String tel) {
        int n = 1001;
        while (s.find("members", "MemberGuid", String.format("L%04d", n)) != null) {
            n++;
        }
        JsonObject member = new JsonObject();
        member.addProperty("MemberGuid", String.format("L%04d", n));
        member.addProperty("MemberThirdId", String.format("lawyer%04d", n));
        for (String f : AccountApi.USER_INFO) {
            if (!member.has(f)) {
                member.addProperty(f, "");
            }
        }
        for (String f : AccountApi.USER_INFO_ATTRIBUTE) {
            member.addProperty(f, "");
        }
        member.addProperty("MemberMoblie", tel);
        member.addProperty("Password", "");
        member.addProperty("ProfileStep", 0);
        member.addProperty("LawyerLevel", "1");
        s.table("members").add(member);
        return member;
    }

    /**
     * Completes the account made by step one: password, profile, licence data and the pictures
     * (file parts; the app sends the text "MemberPersonalPic" / "LawIndustryPic" when it has no file).
     */
    private static Object stepTwo(Map<String, String> form, StubServer s) {
        JsonObject member = s.find("members", "MemberMoblie", form.get("MemberMoblie"));
        if (member == null) {
            return StubServer.fail(1, "请先验证手机号");
        }
        if (registered(member)) {
            return StubServer.fail(1, "该手机号已注册");
        }
        if (value(form, "Password").length() < 6) {
            return StubServer.fail(1, "密码不能少于6位");
        }
        for (String[] picture : PICTURES) {
            String file = value(form, picture[0]);
            if (file.isEmpty() || file.equals(picture[0])) {
                return StubServer.fail(1, picture[1]);
            }
        }
        String guid = member.get("MemberGuid").getAsString();
        for (String[] field : PROFILE_FIELDS) {
            member.addProperty(field[1], value(form, field[0]));
        }
        member.addProperty("MemberSex", sexId(value(form, "Sex")));
        for (String[] picture : PICTURES) {
            member.addProperty(picture[0], UPLOAD_URL + guid + "/" + value(form, picture[0]));
        }
        member.addProperty("Password", value(form, "Password"));
        member.addProperty("ProfileStep", 2);
        return StubServer.ok("提交成功");
    }

    private static String sexId(String sex) {
        return "女".equals(sex) ? SEX_FEMALE : "男".equals(sex) ? SEX_MALE : sex;
    }

    /**
     * The profile of an account that log in found incomplete (MemberGuid and its phone), sent from the
     * login path: stores the fields and pictures sent, keeps the others, and completes the profile as
     * step two does.
     */
    private static Object update(Map<String, String> form, StubServer s) {
        JsonObject member = s.find("members", "MemberGuid", form.get("MemberGuid"));
        if (member == null || !member.get("MemberMoblie").getAsString().equals(form.get("MemberMoblie"))) {
            return StubServer.fail(1, "该账号不存在");
        }
        String guid = member.get("MemberGuid").getAsString();
        for (String[] field : PROFILE_FIELDS) {
            if (!value(form, field[0]).isEmpty()) {
                member.addProperty(field[1], value(form, field[0]));
            }
        }
        if (!value(form, "Sex").isEmpty()) {
            member.addProperty("MemberSex", sexId(value(form, "Sex")));
        }
        for (String[] picture : PICTURES) {
            String file = value(form, picture[0]);
            if (!file.isEmpty() && !file.equals(picture[0])) {
                member.addProperty(picture[0], UPLOAD_URL + guid + "/" + file);
            }
        }
        if (!value(form, "Password").isEmpty()) {
            member.addProperty("Password", value(form, "Password"));
        }
        member.addProperty("ProfileStep", 2);
        return StubServer.ok("提交成功");
    }

    /** New password for a registered phone, with the code last sent to it. */
    private static Object forgetPassword(Map<String, String> form, StubServer s) {
        String tel = form.get("MemberMoblie");
        JsonObject member = s.find("members", "MemberMoblie", tel);
        if (!registered(member)) {
            return StubServer.fail(1, "该手机号尚未注册");
        }
        if (value(form, "Password").length() < 6) {
            return StubServer.fail(1, "密码不能少于6位");
        }
        if (!useCode(s, tel, form.get("YZM"))) {
            return StubServer.fail(1, "验证码错误");
        }
        member.addProperty("Password", value(form, "Password"));
        return StubServer.ok("密码修改成功");
    }

    /** The address of the user agreement page for the app kind (Sort). */
    private static Object agreement(Map<String, String> form, StubServer s) {
        for (JsonElement e : s.table("agreements")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("Sort").getAsString().equals(form.get("Sort"))) {
                return StubServer.ok(row.get("Url").getAsString());
            }
        }
        return StubServer.fail(1, "暂无用户协议");
    }
}
