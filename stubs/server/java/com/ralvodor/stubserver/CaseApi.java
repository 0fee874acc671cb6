/*
 * Stub server endpoints of case registration: the eight case forms the lawyer fills for a customer
 * (each keeps a new case) and the lawyer's case list.
 */
package com.ralvodor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class CaseApi {

    /** States of a case (OrderCase.States): a new registration waits for review. */
    static final String STATE_IN_AUDIT = "7D0DCF06-33E6-4125-B13C-CD696EDE21D9";

    private CaseApi() {
    }

    /*
     * Each form: its path, the case title the app's list knows, and its fields. A field is the form
     * key, "#" before it when the case keeps it as a number (0/1 flags), ">name" after it when the
     * case keeps it under another key.
     */
    static void register(StubServer s) {
        s.seed("cases.json");
        form(s, "ContractDispute", "合同纠纷", "#HasContract", "CaseBiaodi", "Placeoflitigation", "EvidenceMaterial", "#HasConsult");
        form(s, "Marriage", "婚姻家庭", "#IsYourOwn", "#HasDivorce", "Placeofdefendant", "Commonproperty", "#HasDebt", "#HasSon", "DivorceReason");
        form(s, "Debt", "借贷", "#HasDebt", "#HasSignDate", "#HasIDcode", "Money>money", "Way>way", "Placeoflitigation");
        form(s, "LaborDispute", "劳动人事", "#HasContract", "#HasPaySocialSecurity", "#HasLaborArbitration", "WorkAge", "AvgWages", "#HasWorkPaper", "PlaceWork");
        form(s, "Claims", "工伤赔偿", "#HasContract", "#HasPaySocialSecurity", "AvgWages", "#HasFixedOver", "#HasConfirm", "Workplace>workplace", "WorkLevel");
        form(s, "Traffic", "交通事故纠纷", "#HasCofirmPaper", "#HasFixedOver", "FixedMoney", "Wages", "#HasInsurance", "DutyProportion");
        form(s, "Criminal", "刑事", "#HasNeedMeet", "Stage", "Problems", "#IsClose");
        form(s, "Other", "其他", "#HasRelatedToProperty", "Placeoflitigation", "Compensation", "#AccompanyingNegotiation");
        s.on("api/v3/Case/CaseInfoList", CaseApi::list);
    }

    private static void form(StubServer s, String name, String title, String... fields) {
        s.on("api/v3/Case/" + name, (form, server) -> register(form, server, title, fields));
    }

    /** Keeps a new case of the lawyer for the customer; answers its CaseGuid. */
    private static Object register(Map<String, String> form, StubServer s, String title, String[] fields) {
        JsonObject lawyer = s.find("members", "MemberGuid", form.get("LawyerGuid"));
        if (lawyer == null) {
            return StubServer.fail(1, "律师不存在");
        }
        JsonObject customer = s.find("members", "MemberGuid", form.get("MemberGuid"));
        if (customer == null) {
            return StubServer.fail(1, "该客户不存在");
        }
        String caseGuid = UUID.randomUUID().toString().toUpperCase();
        JsonObject attribute = new JsonObject();
        attribute.addProperty("CaseGuid", caseGuid);
        attribute.addProperty("IsDel", 0);
        for (String field : fields) {
            boolean number = field.startsWith("#");
            String[] names = field.replace("#", "").split(">");
            String value = form.get(names[0]);
            if (value == null) {
                return StubServer.fail(1, "缺少参数" + names[0]);
            }
            String key = names.length > 1 ? names[1] : names[0];
            if (number) {
                try {
                    attribute.addProperty(key, Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    return StubServer.fail(1, "参数有误" + names[0]);
                }
            } else {
                attribute.addProperty(key, value);
            }
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        attribute.addProperty("Editdate", now);
        JsonObject order = new JsonObject();
        order.addProperty("CaseGuid", caseGuid);
        order.addProperty("MemberGuid", form.get("MemberGuid"));
        order.addProperty("LayerGuid", form.get("LawyerGuid"));
        order.addProperty("CaseTitle", title);
        order.addProperty("CreateDate", now);
        order.addProperty("CaseDes", "");
        order.addProperty("States", STATE_IN_AUDIT);
        order.addProperty("Remark", "");
        order.addProperty("IsDel", 0);
        order.addProperty("Registrant", text(lawyer, "MemberRealName"));
        order.addProperty("RegistrantMobile", text(lawyer, "MemberMoblie"));
        order.addProperty("MemberName", text(customer, "MemberName"));
        order.addProperty("MemberMobile", text(customer, "MemberMoblie"));
        JsonObject row = new JsonObject();
        row.add("OrderCase", order);
        row.add("CaseAttribute", attribute);
        s.table("cases").add(row);
        return StubServer.ok(caseGuid);
    }

    /** The lawyer's cases not deleted, newest first, one page (pageNum from 1). */
    private static Object list(Map<String, String> form, StubServer s) {
        String lawyerGuid = form.get("LawyerGuid");
        if (s.find("members", "MemberGuid", lawyerGuid) == null) {
            return StubServer.fail(1, "律师不存在");
        }
        int pageSize;
        int pageNum;
        try {
            pageSize = Integer.parseInt(form.get("pageSize"));
            pageNum = Integer.parseInt(form.get("pageNum"));
        } catch (NumberFormatException e) {
            return StubServer.fail(1, "分页参数有误");
        }
        List<JsonObject> mine = new ArrayList<>();
        JsonArray cases = s.table("cases");
        // 后登记的在前；同一时刻的按登记顺序倒排
        for (int i = cases.size() - 1; i >= 0; i--) {
            JsonObject row = cases.get(i).getAsJsonObject();
            JsonObject order = row.getAsJsonObject("OrderCase");
            if (text(order, "LayerGuid").equals(lawyerGuid) && order.get("IsDel").getAsInt() == 0) {
                mine.add(row);
            }
        }
        mine.sort((a, b) -> text(b.getAsJsonObject("OrderCase"), "CreateDate")
                .compareTo(text(a.getAsJsonObject("OrderCase"), "CreateDate")));
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, (pageNum - 1) * pageSize); i < Math.min(mine.size(), pageNum * pageSize); i++) {
            page.add(mine.get(i));
        }
        Map<String, Object> data = new HashMap<>();
        data.put("pageNum", pageNum);
        data.put("total", mine.size());
        data.put("ls", page);
        return StubServer.ok(data);
    }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
