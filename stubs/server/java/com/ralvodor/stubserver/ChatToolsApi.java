/*
 * Stub server endpoints of the chat's tools: the case titles (案由) and the type added to an order,
 * the services a lawyer pushes to a client from the chat (private lawyer product, lawyer's letter,
 * document writing, phone and video consultation) and the lawyer's feedback on a client.
 *
 * A pushed service is an unpaid order of the lawyer and the client (table orders; a writing order
 * also gets its row in writing_orders), and it reaches the chat as the platform's card: a message of
 * im_messages from the client to the lawyer whose Ext holds the card's attributes (Type SystemSend,
 * ShowType PushDirectService, money, ProductTitle, OrderGuid), fetched by the lawyer's IM client.
 */
package com.ralvodor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class ChatToolsApi {

    /** The order state of a pushed service until the client pays: 待付款. */
    static final String UNPAID = "F3603255-D5B3-4EC5-9868-32D0BD5DB9D2";
    static final String ENTERPRISE = "D64B1C4D-90D8-429B-9B03-8717166F0E42";
    /** A lawyer's letter costs 300 yuan, 800 for an enterprise (the prices the letter form shows). */
    static final int LETTER_PRICE = 300;
    static final int LETTER_PRICE_ENTERPRISE = 800;
    /** A phone or video consultation for which the lawyer shows no consultation product of that title. */
    static final int CONSULT_PRICE = 99;

    private ChatToolsApi() {
    }

    static void register(StubServer s) {
        s.seed("chattools.json");
        s.on("api/v3/OrderCase/caseTitles", ChatToolsApi::caseTitles);
        s.on("api/v3/MyOrder/addOrderType", ChatToolsApi::addOrderType);
        s.on("api/v3/ChatSide/PrivateOrderType", ChatToolsApi::privateOrderTypes);
        s.on("api/v3/ChatSide/PrivateOrder", ChatToolsApi::privateOrder);
        s.on("api/v3/ChatSide/TelOrder", (form, server) -> consultOrder(form, server, "电话咨询"));
        s.on("api/v3/ChatSide/VideoOrder", (form, server) -> consultOrder(form, server, "视频咨询"));
        s.on("api/v3/ChatSide/LetterOrder", (form, server) -> letterOrder(form, server, false));
        s.on("api/v3/ChatSide/letterOrderEnterprise", (form, server) -> letterOrder(form, server, true));
        s.on("api/v3/ChatSide/WritingOrder", (form, server) -> writingOrder(form, server, false));
        s.on("api/v3/ChatSide/WritingOrderEnterprise", (form, server) -> writingOrder(form, server, true));
        s.on("api/v3/ChatPlus/feedBackLawyer", ChatToolsApi::feedback);
    }

    private static String str(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    private static String field(Map<String, String> form, String key) {
        return form.get(key) == null ? "" : form.get(key).trim();
    }

    /** The member whose field has that value, ignoring case (third ids are case-insensitive). */
    private static JsonObject member(StubServer s, String field, String value) {
        for (JsonElement e : s.table("members")) {
            JsonObject row = e.getAsJsonObject();
            if (!value.isEmpty() && str(row, field).equalsIgnoreCase(value)) {
                return row;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** The case titles that are not deleted, both levels, by DictSort. */
    private static Object caseTitles(Map<String, String> form, StubServer s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("case_titles")) {
            if (e.getAsJsonObject().get("IsDel").getAsInt() == 0) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingInt(t -> t.get("DictSort").getAsInt()));
        return StubServer.ok(list);
    }

    /** Sets the order's type (its OrderTag); an order takes one type only. */
    private static Object addOrderType(Map<String, String> form, StubServer s) {
        JsonObject order = s.find("orders", "OrderGuid", field(form, "OrderGuid"));
        if (order == null) {
            return StubServer.fail(1, "订单不存在");
        }
        if (field(form, "OrderType").isEmpty()) {
            return StubServer.fail(1, "请选择订单类型");
        }
        if (!str(order, "OrderTag").isEmpty()) {
            return StubServer.fail(1, "该订单已添加类型");
        }
        order.addProperty("OrderTag", field(form, "OrderType"));
        return StubServer.ok("");
    }

    /** The lawyer's own products (zsls) and the platform's (otherls), shown ones only, by Sort. */
    private static Object privateOrderTypes(Map<String, String> form, StubServer s) {
        if (member(s, "MemberGuid", field(form, "LawyerGuid")) == null) {
            return StubServer.fail(1, "律师信息有误");
        }
        List<JsonObject> own = new ArrayList<>();
        List<JsonObject> platform = new ArrayList<>();
        for (JsonElement e : s.table("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("IsShow").getAsInt() != 1 || p.get("IsDel").getAsInt() != 0) {
                continue;
            }
            if (str(p, "LawyerGuid").equals(field(form, "LawyerGuid"))) {
                own.add(p);
            } else if (str(p, "LawyerGuid").isEmpty()) {
                platform.add(p);
            }
        }
        Comparator<JsonObject> bySort = Comparator.comparingInt(p -> p.get("Sort").getAsInt());
        own.sort(bySort);
        platform.sort(bySort);
        Map<String, Object> data = new HashMap<>();
        data.put("zsls", own);
        data.put("otherls", platform);
        return StubServer.ok(data);
    }

    private static Object privateOrder(Map<String, String> form, StubServer s) {
        JsonObject lawyer = member(s, "MemberThirdId", field(form, "LawyerThirdId"));
        JsonObject client = member(s, "MemberThirdId", field(form, "MemberThirdId"));
        if (lawyer == null || client == null) {
            return StubServer.fail(1, "用户信息有误");
        }
        JsonObject product = s.find("products", "ProductGuid", field(form, "ProductGuid"));
        if (product == null || product.get("IsShow").getAsInt() != 1 || product.get("IsDel").getAsInt() != 0
                || !(str(product, "LawyerGuid").isEmpty() || str(product, "LawyerGuid").equals(str(lawyer, "MemberGuid")))) {
            return StubServer.fail(1, "该服务已下架");
        }
        JsonObject order = order(s, lawyer, client, str(product, "ProductTitle"), str(product, "ProductMarketPrice"), "");
        order.addProperty("ProductGuid", str(product, "ProductGuid"));
        push(s, client, lawyer, "律师向您推送了私人律师服务，请确认并付款", order);
        return StubServer.ok("");
    }

    /**
     * A phone or video consultation offered in an existing chat of lawyer and client, at the price of
     * the lawyer's shown consultation product (consult_products) of that title, else CONSULT_PRICE.
     */
    private static Object consultOrder(Map<String, String> form, StubServer s, String title) {
        JsonObject lawyer = member(s, "MemberThirdId", field(form, "LawyerThirdId"));
        JsonObject client = member(s, "MemberThirdId", field(form, "MemberThirdId"));
        if (lawyer == null || client == null || ChatApi.chat(s, str(lawyer, "MemberThirdId"), str(client, "MemberThirdId")) == null) {
            return StubServer.fail(1, "会话不存在");
        }
        String price = String.valueOf(CONSULT_PRICE);
        for (JsonObject p : OrderIncomeApi.shown(s, "consult_products", str(lawyer, "MemberGuid"))) {
            if (title.equals(str(p, "ProductTitle"))) {
                price = str(p, "ProductCommonPrice");
            }
        }
        push(s, client, lawyer, "律师向您推送了" + title + "服务，请确认并付款", order(s, lawyer, client, title, price, ""));
        return StubServer.ok("");
    }

    /** A lawyer's letter about a case (Description), due by Layefinish. */
    private static Object letterOrder(Map<String, String> form, StubServer s, boolean enterprise) {
        JsonObject lawyer = member(s, "MemberThirdId", field(form, "LawyerThirdId"));
        JsonObject client = member(s, "MemberThirdId", field(form, "MemberThirdId"));
        if (lawyer == null || client == null) {
            return StubServer.fail(1, "用户信息有误");
        }
        if (enterprise != ENTERPRISE.equalsIgnoreCase(str(client, "MemberType"))) {
            return StubServer.fail(1, enterprise ? "对方不是企业用户" : "企业用户请使用企业律师函");
        }
        if (field(form, "Description").isEmpty() || field(form, "Layefinish").isEmpty()) {
            return StubServer.fail(1, "请填写案由和交付时间");
        }
        String price = String.valueOf(enterprise ? LETTER_PRICE_ENTERPRISE : LETTER_PRICE);
        JsonObject order = order(s, lawyer, client, "律师函", price, field(form, "Layefinish"));
        order.addProperty("Description", field(form, "Description"));
        order.addProperty("Remark", field(form, "Remark"));
        push(s, client, lawyer, "律师向您推送了律师函服务，请确认并付款", order);
        return StubServer.ok("");
    }

    /**
     * A document to write or review (WritingType) at the price Money, with the lawyer's hours T1-T4
     * (TT in all); with NeedDeliver "1" it is due by Layefinish.
     */
    private static Object writingOrder(Map<String, String> form, StubServer s, boolean enterprise) {
        JsonObject lawyer = member(s, "MemberThirdId", field(form, "LawyerThirdId"));
        JsonObject client = member(s, "MemberThirdId", field(form, "MemberThirdId"));
        if (lawyer == null || client == null) {
            return StubServer.fail(1, "用户信息有误");
        }
        if (enterprise != ENTERPRISE.equalsIgnoreCase(str(client, "MemberType"))) {
            return StubServer.fail(1, enterprise ? "对方不是企业用户" : "企业用户请使用企业文书服务");
        }
        double price;
        double hours;
        try {
            price = Double.parseDouble(field(form, "Money"));
            hours = Double.parseDouble(field(form, "TT"));
        } catch (NumberFormatException e) {
            return StubServer.fail(1, "价格或工时有误");
        }
        boolean deliver = "1".equals(field(form, "NeedDeliver"));
        if (field(form, "WritingType").isEmpty() || field(form, "Description").isEmpty() || price <= 0
                || (deliver && field(form, "Layefinish").isEmpty())) {
            return StubServer.fail(1, "文书信息不完整");
        }
        JsonObject order = order(s, lawyer, client, field(form, "WritingType"), field(form, "Money"), field(form, "Layefinish"));
        order.addProperty("Description", field(form, "Description"));
        order.addProperty("Remark", field(form, "Remark"));
        JsonObject writing = new JsonObject();
        writing.addProperty("OrderGuid", str(order, "OrderGuid"));
        writing.addProperty("TotalT", hours);
        for (String t : new String[]{"T1", "T2", "T3", "T4"}) {
            writing.addProperty(t, field(form, t));
        }
        writing.addProperty("T5", "");
        writing.addProperty("T6", "");
        writing.addProperty("WritingType", field(form, "WritingType"));
        writing.addProperty("LawyerFinish", field(form, "Layefinish"));
        writing.addProperty("Price", price);
        writing.addProperty("CreateDate", str(order, "CreateDate"));
        writing.addProperty("NeedDeliver", deliver ? 1 : 0);
        writing.addProperty("Remark", field(form, "Remark"));
        writing.addProperty("IsDel", 0);
        s.table("writing_orders").add(writing);
        push(s, client, lawyer, "律师向您推送了" + field(form, "WritingType") + "服务，请确认并付款", order);
        return StubServer.ok("");
    }

    /** A new unpaid order of lawyer and client (not a directional order: IsCustomized 0). */
    private static JsonObject order(StubServer s, JsonObject lawyer, JsonObject client, String title, String price, String due) {
        JsonObject o = new JsonObject();
        o.addProperty("OrderGuid", UUID.randomUUID().toString().toUpperCase(Locale.ROOT));
        o.addProperty("OrderTitle", title);
        o.addProperty("OrderNeedPay", price);
        o.addProperty("States", UNPAID);
        o.addProperty("LawyerGuid", str(lawyer, "MemberGuid"));
        o.addProperty("MemberGuid", str(client, "MemberGuid"));
        o.addProperty("MemberMoblie", str(client, "MemberMoblie"));
        o.addProperty("ProductGuid", "");
        o.addProperty("OrderTag", "");
        o.addProperty("OrderCustomerId", "");
        o.addProperty("QuestionType", "");
        o.addProperty("IsCustomized", 0);
        o.addProperty("Layefinish", due);
        o.addProperty("IsPJ", 0);
        o.addProperty("Star", 0);
        o.addProperty("IsDel", 0);
        o.addProperty("CreateDate", now());
        o.addProperty("GetLawyerDate", "");
        o.addProperty("FinishDate", "");
        s.table("orders").add(o);
        return o;
    }

    /** The order's card in the chat of client and lawyer, waiting for the lawyer's IM client. */
    private static void push(StubServer s, JsonObject client, JsonObject lawyer, String text, JsonObject order) {
        JsonObject ext = new JsonObject();
        ext.addProperty("Type", "SystemSend");
        ext.addProperty("ShowType", "PushDirectService");
        ext.addProperty("money", str(order, "OrderNeedPay"));
        ext.addProperty("ProductTitle", str(order, "OrderTitle").replace("-推荐", ""));
        ext.addProperty("OrderGuid", str(order, "OrderGuid"));
        JsonObject message = new JsonObject();
        message.addProperty("MsgId", UUID.randomUUID().toString());
        message.addProperty("From", str(client, "MemberThirdId"));
        message.addProperty("To", str(lawyer, "MemberThirdId"));
        message.addProperty("Type", "TXT");
        message.addProperty("Body", text);
        message.addProperty("Time", System.currentTimeMillis());
        message.addProperty("Delivered", false);
        message.add("Ext", ext);
        s.table("im_messages").add(message);
    }

    /** The lawyer's feedback on a client: the problem type comes as Remark. */
    private static Object feedback(Map<String, String> form, StubServer s) {
        JsonObject lawyer = member(s, "MemberGuid", field(form, "LawyerGuid"));
        JsonObject client = member(s, "MemberGuid", field(form, "MemberGuid"));
        if (lawyer == null || client == null) {
            return StubServer.fail(1, "用户信息有误");
        }
        if (field(form, "FeedBackContent").isEmpty() || field(form, "Remark").isEmpty()) {
            return StubServer.fail(1, "请填写反馈内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("FeedBackGuid", UUID.randomUUID().toString().toUpperCase(Locale.ROOT));
        row.addProperty("LawyerGuid", str(lawyer, "MemberGuid"));
        row.addProperty("MemberGuid", str(client, "MemberGuid"));
        row.addProperty("FeedBackContent", field(form, "FeedBackContent"));
        row.addProperty("Remark", field(form, "Remark"));
        row.addProperty("CreateDate", now());
        s.table("lawyer_feedbacks").add(row);
        return StubServer.ok("");
    }
}
