/*
 * Stub server endpoints of the cooperation between lawyers: cooperation posts (the square of
 * others' open posts by type, my sent and accepted orders, detail, post, accept, confirm, share),
 * paying for a cash post (never paid: no pay provider answers), the lawyer's 律豆, lawyer cards
 * with the lawyer chat's remark, complaints, the lawyer's certified field, and the time-slot bids
 * of the recommendation list (Bid/bidList, Add, update) and of the carefully selected lawyers
 * (Bid/Choice*), paid in 律豆.
 *
 * A cash post stays unpaid ("Paid": false) and shows in no list; a 律豆 post is paid from the
 * publisher's 律豆 at once. Accepting a waiting post puts it in service with the accepting lawyer
 * (and opens a lawyer chat between the two); the publisher then confirms it done. A waiting post
 * whose end date has passed is overdue.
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
import java.util.Locale;
import java.util.Map;

final class CooperationApi {

    static final String WAIT = "3C1822E0-F841-41BC-9B44-5A5828470C7D";
    static final String IN_SERVICE = "AA4AB06B-EDB1-40D6-84A0-2FF651588799";
    static final String COMPLETED = "4B12F24F-E91A-451B-ADAC-CE4C212C4E33";
    static final String OVERDUE = "B12712C1-F91B-4FD4-A2BF-7E32AFD64C25";
    static final String PRICE_MONEY = "1C703D07-7817-46EF-99E6-192F04EA9935";
    static final String PRICE_LVDOU = "FB406D50-63C2-4CAB-BBE7-D109D6C8B174";
    private static final String FEMALE = "0858FAD1-30D9-4ABE-9D72-867F907BB8AD";
    /** Start hours of the day's bid slots: 00:00-06:00, then two-hour slots up to 24:00. */
    private static final int[] SLOT_HOURS = {0, 6, 8, 10, 12, 14, 16, 18, 20, 22};
    private static final String NO_BID = "00000000-0000-0000-0000-000000000000";

    private CooperationApi() {
    }

    static void register(StubServer s) {
        s.seed("cooperation.json");
        s.on("api/v3/Cooperation/myCooperationList", CooperationApi::list);
        s.on("api/v3/Cooperation/cooperationDetail", CooperationApi::detail);
        s.on("api/v3/Cooperation/sendCooperation", CooperationApi::send);
        s.on("api/v3/Cooperation/receiveCooperation", CooperationApi::receive);
        s.on("api/v3/Cooperation/confirmCooperation", CooperationApi::confirm);
        s.on("api/v3/Cooperation/ShareCooperation", CooperationApi::share);
        s.on("api/v3/Cooperation/CooperationRules", (form, server) ->
                StubServer.ok(str(server.table("cooperation_settings").get(0).getAsJsonObject(), "RulesUrl")));
        s.on("api/v3/Cooperation/GetLvdou", CooperationApi::lvdou);
        s.on("api/v3/Cooperation/GetLawyerInfoByGuid", CooperationApi::lawyerInfo);
        s.on("api/v3/Cooperation/SetRemarkByChatGuid", CooperationApi::setRemark);
        s.on("api/v3/LawyerCard/complain", CooperationApi::complain);
        s.on("api/v3/Pay/lscommonPay", CooperationApi::pay);
        s.on("api/v3/Bid/bidList", (form, server) -> bidList(server, "recommend", "", form.get("LawyerGuid")));
        s.on("api/v3/Bid/Add", (form, server) -> addBid(form, server, "recommend", ""));
        s.on("api/v3/Bid/update", CooperationApi::updateBid);
        s.on("api/v3/Bid/CanBid", CooperationApi::canBid);
        s.on("api/v3/Bid/ChoiceBidList", (form, server) -> {
            JsonObject field = fieldOf(server, form.get("LawyerGuid"));
            return bidList(server, "choice", field == null ? "" : str(field, "dictGuid"), form.get("LawyerGuid"));
        });
        s.on("api/v3/Bid/ChoiceAdd", (form, server) -> addBid(form, server, "choice", form.get("TypeGuid")));
        s.on("api/v3/Bid/ChoiceUpdate", CooperationApi::updateBid);
        s.on("api/v3/Bid/ChoiceCanBid", CooperationApi::choiceCanBid);
        s.on("api/v3/UserCenter/AuthenticationField", CooperationApi::authenticationField);
    }

    static String str(JsonObject row, String field) {
        return row != null && row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    private static int intOf(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String nextId(StubServer s, String table, String prefix) {
        return prefix + String.format(Locale.ROOT, "%04d", s.table(table).size() + 9001);
    }

    private static JsonObject member(StubServer s, String guid) {
        for (JsonElement e : s.table("members")) {
            if (str(e.getAsJsonObject(), "MemberGuid").equalsIgnoreCase(guid == null ? "" : guid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The name a lawyer shows to other lawyers: the real name, else the member name. */
    private static String displayName(JsonObject member) {
        return str(member, "MemberRealName").isEmpty() ? str(member, "MemberName") : str(member, "MemberRealName");
    }

    /** A waiting post whose end date has passed becomes overdue. */
    private static void expire(JsonObject row) {
        if (WAIT.equalsIgnoreCase(str(row, "States")) && str(row, "EndDate").compareTo(now("yyyy-MM-dd HH:mm:ss")) < 0) {
            row.addProperty("States", OVERDUE);
        }
    }

    /** The post as the app's beans read it: its own fields and those of both lawyers. */
    private static JsonObject view(StubServer s, JsonObject row) {
        JsonObject out = row.deepCopy();
        out.remove("Paid");
        String[] sides = {"Customer", "ServiceMan"};
        for (String side : sides) {
            JsonObject lawyer = member(s, str(row, side + "Guid"));
            out.addProperty(side + "ThirdId", str(lawyer, "MemberThirdId"));
            out.addProperty(side + "PersonalPic", str(lawyer, "MemberPersonalPic"));
            out.addProperty(side + "Name", lawyer == null ? "" : displayName(lawyer));
            out.addProperty(side + "City", str(lawyer, "MemberCity"));
            out.addProperty(side + "CompanyName", str(lawyer, "LawWorkCompanyName"));
        }
        return out;
    }

    private static JsonObject cooperation(StubServer s, String guid) {
        JsonObject row = s.find("cooperations", "CooperationGuid", guid == null ? "" : guid);
        if (row != null) {
            expire(row);
        }
        return row;
    }

    /**
     * With LawyerGuid: that lawyer's posts (SendOrReceive "send") or the posts he accepted
     * ("receive"), of one type ("全部" = all) and state ("" = all). With MyGuid: the waiting posts of
     * other lawyers of that type. Paid posts only, newest first, one page.
     */
    private static Object list(Map<String, String> form, StubServer s) {
        String type = form.getOrDefault("RequirementType", "全部");
        String lawyer = form.get("LawyerGuid");
        String side = form.getOrDefault("SendOrReceive", "");
        String states = form.getOrDefault("States", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table("cooperations")) {
            JsonObject row = e.getAsJsonObject();
            expire(row);
            if (!row.get("Paid").getAsBoolean() || row.get("IsDel").getAsInt() != 0
                    || !("全部".equals(type) || type.equals(str(row, "RequirementType")))) {
                continue;
            }
            boolean match;
            if (lawyer != null) {
                String who = "receive".equals(side) ? "ServiceManGuid" : "CustomerGuid";
                match = str(row, who).equalsIgnoreCase(lawyer) && (states.isEmpty() || states.equalsIgnoreCase(str(row, "States")));
            } else {
                match = WAIT.equalsIgnoreCase(str(row, "States")) && !str(row, "CustomerGuid").equalsIgnoreCase(form.getOrDefault("MyGuid", ""));
            }
            if (match) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> str(b, "CreateDate").compareTo(str(a, "CreateDate")));
        int size = Math.max(1, intOf(form.getOrDefault("pageSize", "10"), 10));
        int page = Math.max(1, intOf(form.getOrDefault("pageNum", "1"), 1));
        JsonArray dt = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            JsonObject out = view(s, rows.get(i));
            out.addProperty("Row", i + 1);
            dt.add(out);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("pageNum", page);
        data.put("total", rows.size());
        data.put("dt", dt);
        return StubServer.ok(data);
    }

    private static Object detail(Map<String, String> form, StubServer s) {
        JsonObject row = cooperation(s, form.get("CooperationGuid"));
        if (row == null || row.get("IsDel").getAsInt() != 0) {
            return StubServer.fail(1, "该协作不存在");
        }
        JsonArray list = new JsonArray();
        list.add(view(s, row));
        return StubServer.ok(list);
    }

    private static JsonObject lvdouAccount(StubServer s, String guid) {
        JsonObject account = s.find("lvdou_accounts", "MemberGuid", guid);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("MemberGuid", guid);
            account.addProperty("Lvdou", 0);
            s.table("lvdou_accounts").add(account);
        }
        return account;
    }

    private static Object lvdou(Map<String, String> form, StubServer s) {
        if (member(s, form.get("MemberGuid")) == null) {
            return StubServer.fail(1, "律师不存在");
        }
        Map<String, Object> data = new HashMap<>();
        data.put("lvdou", lvdouAccount(s, form.get("MemberGuid")).get("Lvdou").getAsInt());
        return StubServer.ok(data);
    }

    /** A new waiting post; a 律豆 post is paid from the publisher's 律豆, a cash post waits for payment. */
    private static Object send(Map<String, String> form, StubServer s) {
        String lawyer = form.getOrDefault("LawyerGuid", "");
        if (member(s, lawyer) == null) {
            return StubServer.fail(1, "律师不存在");
        }
        String type = form.getOrDefault("RequirementType", "");
        if (!type.equals("异地调档") && !type.equals("请教问题") && !type.equals("其他")) {
            return StubServer.fail(1, "需求类型错误");
        }
        int price = intOf(form.getOrDefault("Price", ""), -1);
        String priceType = form.getOrDefault("PriceType", "").toUpperCase(Locale.ROOT);
        if (price <= 0 || !(PRICE_MONEY.equals(priceType) || PRICE_LVDOU.equals(priceType))) {
            return StubServer.fail(1, "赏金金额错误");
        }
        String endDate = form.getOrDefault("EndDate", "");
        if (!endDate.matches("\\d{4}-\\d{2}-\\d{2}") || endDate.compareTo(now("yyyy-MM-dd")) < 0) {
            return StubServer.fail(1, "订单时效错误");
        }
        if (form.getOrDefault("Description", "").trim().isEmpty()) {
            return StubServer.fail(1, "请简单描述一下您的需求");
        }
        boolean lvdou = PRICE_LVDOU.equals(priceType);
        if (lvdou) {
            JsonObject account = lvdouAccount(s, lawyer);
            if (account.get("Lvdou").getAsInt() < price) {
                return StubServer.fail(1, "可用律豆不足");
            }
            account.addProperty("Lvdou", account.get("Lvdou").getAsInt() - price);
        }
        JsonObject row = new JsonObject();
        row.addProperty("CooperationGuid", nextId(s, "cooperations", "C"));
        row.addProperty("CustomerId", "XZ" + now("yyyyMMddHHmmss"));
        row.addProperty("RequirementType", type);
        row.addProperty("CooperationType", form.getOrDefault("CooperationType", ""));
        row.addProperty("CooperationTitle", form.getOrDefault("CooperationType", ""));
        for (String f : new String[]{"EventP", "EventC", "EventA", "Address"}) {
            row.addProperty(f, form.getOrDefault(f, ""));
        }
        row.addProperty("Price", price);
        row.addProperty("PriceType", priceType);
        row.addProperty("TransactionPrice", 0);
        row.addProperty("TransactionPriceType", "");
        row.addProperty("GetServiceDate", "");
        row.addProperty("EndDate", endDate + " 23:59:59");
        row.addProperty("CustomerGuid", lawyer);
        row.addProperty("ServiceManGuid", "");
        row.addProperty("Description", form.getOrDefault("Description", ""));
        row.addProperty("States", WAIT);
        row.addProperty("Remark", form.getOrDefault("Remark", ""));
        row.addProperty("CreateDate", now("yyyy-MM-dd HH:mm:ss"));
        row.addProperty("IsDel", 0);
        row.addProperty("Paid", lvdou);
        s.table("cooperations").add(row);
        JsonObject data = row.deepCopy();
        data.remove("Paid");
        return StubServer.ok(data);
    }

    /**
     * The chat between two lawyers (a row of the shared chats table, by their third ids; each side's
     * remark for the other in its Remarks; never in the phone book of customers), opened when missing.
     */
    private static JsonObject lawyerChat(StubServer s, String one, String other, boolean open) {
        String a = str(member(s, one), "MemberThirdId");
        String b = str(member(s, other), "MemberThirdId");
        for (JsonElement e : s.table("chats")) {
            JsonObject chat = e.getAsJsonObject();
            String lawyer = str(chat, "LawyerThirdId");
            String peer = str(chat, "MemberThirdId");
            if (!a.isEmpty() && !b.isEmpty() && ((lawyer.equalsIgnoreCase(a) && peer.equalsIgnoreCase(b))
                    || (lawyer.equalsIgnoreCase(b) && peer.equalsIgnoreCase(a)))) {
                return chat;
            }
        }
        if (!open) {
            return null;
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("ChatGuid", nextId(s, "chats", "LC"));
        chat.addProperty("LawyerThirdId", a);
        chat.addProperty("MemberThirdId", b);
        chat.addProperty("MemberNameRemark", "");
        chat.addProperty("FinishDate", "");
        chat.addProperty("PhoneBookDel", true);
        chat.add("Remarks", new JsonObject());
        s.table("chats").add(chat);
        return chat;
    }

    /** Another lawyer takes a waiting post: it goes in service with him; the answer is the lawyers' chat. */
    private static Object receive(Map<String, String> form, StubServer s) {
        JsonObject row = cooperation(s, form.get("CooperationGuid"));
        String lawyer = form.getOrDefault("LawyerGuid", "");
        if (row == null || !row.get("Paid").getAsBoolean() || row.get("IsDel").getAsInt() != 0) {
            return StubServer.fail(1, "该协作不存在");
        }
        if (member(s, lawyer) == null) {
            return StubServer.fail(1, "律师不存在");
        }
        if (OVERDUE.equalsIgnoreCase(str(row, "States"))) {
            return StubServer.fail(1, "该协作已过期");
        }
        if (!WAIT.equalsIgnoreCase(str(row, "States"))) {
            return StubServer.fail(1, "该协作已被接单");
        }
        if (str(row, "CustomerGuid").equalsIgnoreCase(lawyer)) {
            return StubServer.fail(1, "不能接自己发布的协作");
        }
        row.addProperty("ServiceManGuid", lawyer);
        row.addProperty("States", IN_SERVICE);
        row.addProperty("GetServiceDate", now("yyyy-MM-dd HH:mm:ss"));
        row.addProperty("TransactionPrice", row.get("Price").getAsInt());
        row.addProperty("TransactionPriceType", str(row, "PriceType"));
        return StubServer.ok(str(lawyerChat(s, str(row, "CustomerGuid"), lawyer, true), "ChatGuid"));
    }

    private static Object confirm(Map<String, String> form, StubServer s) {
        JsonObject row = cooperation(s, form.get("CooperationGuid"));
        if (row == null || row.get("IsDel").getAsInt() != 0) {
            return StubServer.fail(1, "该协作不存在");
        }
        if (!IN_SERVICE.equalsIgnoreCase(str(row, "States"))) {
            return StubServer.fail(1, "该协作不在服务中，不能确认完成");
        }
        row.addProperty("States", COMPLETED);
        return StubServer.ok("已确认完成");
    }

    private static Object share(Map<String, String> form, StubServer s) {
        JsonObject row = cooperation(s, form.get("CooperationGuid"));
        if (row == null || !row.get("Paid").getAsBoolean()) {
            return StubServer.fail(1, "该协作不存在");
        }
        return StubServer.ok(String.format("【律师协作】%s：%s %s%s", str(row, "RequirementType"), str(row, "Description"),
                str(s.table("cooperation_settings").get(0).getAsJsonObject(), "ShareUrl"), str(row, "CooperationGuid")));
    }

    /** A lawyer's card for the viewing lawyer (MyGuid): the profile, and their chat with the viewer's remark. */
    private static Object lawyerInfo(Map<String, String> form, StubServer s) {
        JsonObject lawyer = member(s, form.get("MemberGuid"));
        if (lawyer == null) {
            return StubServer.fail(1, "律师不存在");
        }
        Map<String, Object> profile = AccountApi.pick(lawyer, new String[]{"MemberPersonalPic", "MemberName", "MemberProvince",
                "MemberCity", "MemberArea", "LawWorkCompanyName", "ProfessionalField", "GoodAt", "MemberThirdId"});
        profile.put("Sex", FEMALE.equalsIgnoreCase(str(lawyer, "MemberSex")) ? "女" : "男");
        List<Object> dt = new ArrayList<>();
        dt.add(profile);
        List<Object> chatDt = new ArrayList<>();
        String me = form.getOrDefault("MyGuid", "");
        JsonObject chat = lawyerChat(s, me, str(lawyer, "MemberGuid"), false);
        if (chat != null && chat.has("Remarks")) {
            Map<String, Object> c = new HashMap<>();
            c.put("ChatGuid", str(chat, "ChatGuid"));
            c.put("remark", str(chat.getAsJsonObject("Remarks"), me));
            chatDt.add(c);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("dt", dt);
        data.put("chat_dt", chatDt);
        return StubServer.ok(data);
    }

    /** The remark one side of a lawyer chat gives the other. */
    private static Object setRemark(Map<String, String> form, StubServer s) {
        JsonObject chat = s.find("chats", "ChatGuid", form.getOrDefault("chatGuid", ""));
        String me = form.getOrDefault("MemberGuid", "");
        String myThirdId = str(member(s, me), "MemberThirdId");
        if (chat == null || !chat.has("Remarks") || myThirdId.isEmpty() || !(str(chat, "LawyerThirdId").equalsIgnoreCase(myThirdId)
                || str(chat, "MemberThirdId").equalsIgnoreCase(myThirdId))) {
            return StubServer.fail(1, "会话不存在");
        }
        String remark = form.getOrDefault("Remark", "").trim();
        if (remark.isEmpty()) {
            return StubServer.fail(1, "请输入备注");
        }
        chat.getAsJsonObject("Remarks").addProperty(me, remark);
        return StubServer.ok("设置成功");
    }

    private static Object complain(Map<String, String> form, StubServer s) {
        String from = form.getOrDefault("ComplainantMemberGuid", "");
        String to = form.getOrDefault("RespondentMemberGuid", "");
        if (member(s, from) == null || member(s, to) == null) {
            return StubServer.fail(1, "律师不存在");
        }
        if (from.equalsIgnoreCase(to)) {
            return StubServer.fail(1, "不能投诉自己");
        }
        if (form.getOrDefault("ComplainRemark", "").isEmpty()) {
            return StubServer.fail(1, "请说明投诉原因");
        }
        JsonObject row = new JsonObject();
        row.addProperty("ComplainGuid", nextId(s, "complaints", "CP"));
        row.addProperty("ComplainantMemberGuid", from);
        row.addProperty("RespondentMemberGuid", to);
        row.addProperty("ComplainType", form.getOrDefault("ComplainType", ""));
        row.addProperty("ComplainRemark", form.get("ComplainRemark"));
        row.addProperty("CreateDate", now("yyyy-MM-dd HH:mm:ss"));
        s.table("complaints").add(row);
        return StubServer.ok("投诉成功");
    }

    /**
     * Starts paying for an unpaid cash post (paytype "07"): records the payment and answers the
     * parameters for the pay app. The post stays unpaid: only the pay provider's notice would pay
     * it, and there is none.
     */
    private static Object pay(Map<String, String> form, StubServer s) {
        JsonObject row = "07".equals(form.get("paytype")) ? cooperation(s, form.get("OrderGuid")) : null;
        if (row == null) {
            return StubServer.fail(1, "订单不存在");
        }
        if (row.get("Paid").getAsBoolean()) {
            return StubServer.fail(1, "订单已支付");
        }
        if (intOf(form.getOrDefault("money", ""), -1) != row.get("Price").getAsInt()) {
            return StubServer.fail(1, "支付金额有误");
        }
        String bank = form.getOrDefault("bankname", "");
        if (!"wx".equals(bank) && !"zfb".equals(bank)) {
            return StubServer.fail(1, "支付方式错误");
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("PayCustomerId", nextId(s, "payments", "PAY"));
        payment.addProperty("OrderGuid", str(row, "CooperationGuid"));
        payment.addProperty("needpaymoney", String.valueOf(row.get("Price").getAsInt()));
        payment.addProperty("bankname", bank);
        payment.addProperty("webremark", form.getOrDefault("webremark", ""));
        payment.addProperty("States", "unpaid");
        payment.addProperty("CreateDate", now("yyyy-MM-dd HH:mm:ss"));
        s.table("payments").add(payment);
        Map<String, Object> data = new HashMap<>();
        data.put("PayCustomerId", str(payment, "PayCustomerId"));
        data.put("needpaymoney", str(payment, "needpaymoney"));
        if ("wx".equals(bank)) {
            JsonObject req = new JsonObject();
            req.addProperty("appid", "WX_APP_ID_PLACEHOLDER");
            req.addProperty("partnerid", "1900000109");
            req.addProperty("prepayid", "wx" + str(payment, "PayCustomerId"));
            req.addProperty("package", "Sign=WXPay");
            req.addProperty("noncestr", str(payment, "PayCustomerId"));
            req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign here is the upper-case hex of Java's String.hashCode over the request's
            // JSON text (all fields but sign). WeChat Pay instead signs the sorted key=value
            // parameters together with the merchant key, using MD5 or HMAC-SHA256. So this value
            // will not pass a real WeChat Pay check.
            req.addProperty("sign", Integer.toHexString(req.toString().hashCode()).toUpperCase(Locale.ROOT));
            data.put("bankname", req.toString());
        } else {
            data.put("bankname", bank);
        }
        return StubServer.ok(data);
    }

    /** The field the lawyer is certified in: the first of his professional fields. */
    static JsonObject fieldOf(StubServer s, String lawyerGuid) {
        JsonObject lawyer = member(s, lawyerGuid);
        String first = str(lawyer, "ProfessionalField").split(",")[0].trim();
        return first.isEmpty() ? null : s.find("law_fields", "dictName", first);
    }

    private static boolean sameBidKind(JsonObject bid, String kind, String typeGuid) {
        return kind.equals(str(bid, "Kind")) && str(bid, "TypeGuid").equalsIgnoreCase(typeGuid);
    }

    /** The bid's place among the bids on the same slot, highest price first. */
    private static int rank(StubServer s, JsonObject bid) {
        int rank = 1;
        for (JsonElement e : s.table("bids")) {
            JsonObject other = e.getAsJsonObject();
            if (other != bid && sameBidKind(other, str(bid, "Kind"), str(bid, "TypeGuid"))
                    && str(other, "BidDate").equals(str(bid, "BidDate")) && other.get("StartHour").getAsInt() == bid.get("StartHour").getAsInt()
                    && other.get("BidPrice").getAsInt() > bid.get("BidPrice").getAsInt()) {
                rank++;
            }
        }
        return rank;
    }

    /** 律豆 the lawyer still has for bids: his 律豆 less his bids of today and later. */
    private static int leftPoint(StubServer s, String lawyer) {
        int left = lvdouAccount(s, lawyer).get("Lvdou").getAsInt();
        for (JsonElement e : s.table("bids")) {
            JsonObject bid = e.getAsJsonObject();
            if (str(bid, "LawyerGuid").equalsIgnoreCase(lawyer) && str(bid, "BidDate").compareTo(now("yyyy-MM-dd")) >= 0) {
                left -= bid.get("BidPrice").getAsInt();
            }
        }
        return left;
    }

    private static Map<String, Object> slot(StubServer s, JsonObject bid, int hour, String date, boolean textRank) {
        Map<String, Object> m = new HashMap<>();
        m.put("startHour", hour);
        m.put("Date", date);
        m.put("price", bid == null ? 0 : bid.get("BidPrice").getAsInt());
        m.put("BidGuid", bid == null ? NO_BID : str(bid, "BidGuid"));
        int rank = bid == null ? 0 : rank(s, bid);
        m.put("Rank", textRank ? (rank == 0 ? "" : "第" + rank + "名") : rank);
        return m;
    }

    /** Today's slots with the lawyer's bid on each, his 律豆 left, and his last bid before today. */
    private static Object bidList(StubServer s, String kind, String typeGuid, String lawyer) {
        if (member(s, lawyer) == null) {
            return StubServer.fail(1, "律师不存在");
        }
        String today = now("yyyy-MM-dd");
        List<Object> ls = new ArrayList<>();
        JsonObject last = null;
        for (int hour : SLOT_HOURS) {
            JsonObject mine = null;
            for (JsonElement e : s.table("bids")) {
                JsonObject bid = e.getAsJsonObject();
                if (sameBidKind(bid, kind, typeGuid) && str(bid, "LawyerGuid").equalsIgnoreCase(lawyer)
                        && str(bid, "BidDate").equals(today) && bid.get("StartHour").getAsInt() == hour) {
                    mine = bid;
                }
            }
            ls.add(slot(s, mine, hour, today, false));
        }
        for (JsonElement e : s.table("bids")) {
            JsonObject bid = e.getAsJsonObject();
            if (sameBidKind(bid, kind, typeGuid) && str(bid, "LawyerGuid").equalsIgnoreCase(lawyer) && str(bid, "BidDate").compareTo(today) < 0
                    && (last == null || (str(bid, "BidDate") + bid.get("StartHour").getAsInt()).compareTo(str(last, "BidDate") + last.get("StartHour").getAsInt()) > 0)) {
                last = bid;
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("Today", today);
        data.put("LeftPoint", leftPoint(s, lawyer));
        data.put("last", last == null ? null : slot(s, last, last.get("StartHour").getAsInt(), str(last, "BidDate"), true));
        data.put("ls", ls);
        return StubServer.ok(data);
    }

    private static Object addBid(Map<String, String> form, StubServer s, String kind, String typeGuid) {
        String lawyer = form.getOrDefault("LawyerGuid", "");
        if (member(s, lawyer) == null) {
            return StubServer.fail(1, "律师不存在");
        }
        if ("choice".equals(kind) && (fieldOf(s, lawyer) == null || !str(fieldOf(s, lawyer), "dictGuid").equalsIgnoreCase(typeGuid))) {
            return StubServer.fail(1, "未满足竞价条件");
        }
        int hour = intOf(form.getOrDefault("TimeInerval", ""), -1);
        boolean knownHour = false;
        for (int h : SLOT_HOURS) {
            knownHour |= h == hour;
        }
        String date = form.getOrDefault("BidDate", "");
        if (!knownHour || !date.equals(now("yyyy-MM-dd"))) {
            return StubServer.fail(1, "该时间段不能竞价");
        }
        int price = intOf(form.getOrDefault("BidPrice", ""), -1);
        if (price < 50) {
            return StubServer.fail(1, "竞价不能低于50律豆");
        }
        for (JsonElement e : s.table("bids")) {
            JsonObject bid = e.getAsJsonObject();
            if (sameBidKind(bid, kind, typeGuid) && str(bid, "LawyerGuid").equalsIgnoreCase(lawyer)
                    && str(bid, "BidDate").equals(date) && bid.get("StartHour").getAsInt() == hour) {
                return StubServer.fail(1, "该时间段已竞价");
            }
        }
        if (price > leftPoint(s, lawyer)) {
            return StubServer.fail(1, "可用律豆不足");
        }
        JsonObject bid = new JsonObject();
        bid.addProperty("BidGuid", nextId(s, "bids", "B"));
        bid.addProperty("Kind", kind);
        bid.addProperty("TypeGuid", typeGuid == null ? "" : typeGuid);
        bid.addProperty("LawyerGuid", lawyer);
        bid.addProperty("BidDate", date);
        bid.addProperty("StartHour", hour);
        bid.addProperty("BidPrice", price);
        s.table("bids").add(bid);
        return StubServer.ok(str(bid, "BidGuid"));
    }

    private static Object updateBid(Map<String, String> form, StubServer s) {
        JsonObject bid = s.find("bids", "BidGuid", form.getOrDefault("BidGuid", ""));
        if (bid == null) {
            return StubServer.fail(1, "竞价不存在");
        }
        if (str(bid, "BidDate").compareTo(now("yyyy-MM-dd")) < 0) {
            return StubServer.fail(1, "该时间段竞价已结束");
        }
        int price = intOf(form.getOrDefault("BidPrice", ""), -1);
        if (price < 50) {
            return StubServer.fail(1, "竞价不能低于50律豆");
        }
        if (price - bid.get("BidPrice").getAsInt() > leftPoint(s, str(bid, "LawyerGuid"))) {
            return StubServer.fail(1, "可用律豆不足");
        }
        bid.addProperty("BidPrice", price);
        return StubServer.ok(str(bid, "BidGuid"));
    }

    /** The recommendation list is open to lawyers with a complete profile. */
    private static Object canBid(Map<String, String> form, StubServer s) {
        JsonObject lawyer = member(s, form.get("LawyerGuid"));
        if (lawyer == null || !lawyer.has("ProfileStep") || lawyer.get("ProfileStep").getAsInt() < 2) {
            return StubServer.fail(1, "未满足推荐榜申请条件");
        }
        return StubServer.ok("满足申请条件");
    }

    /** The field a lawyer with a complete profile is certified in (no data when he has none). */
    private static Object authenticationField(Map<String, String> form, StubServer s) {
        JsonObject lawyer = member(s, form.get("MemberGuid"));
        if (lawyer == null) {
            return StubServer.fail(1, "律师不存在");
        }
        if (!lawyer.has("ProfileStep") || lawyer.get("ProfileStep").getAsInt() < 2) {
            return StubServer.fail(1, "未认证");
        }
        return StubServer.ok(fieldOf(s, form.get("MemberGuid")));
    }

    /** Carefully selected lawyers bid in the field they are certified in. */
    private static Object choiceCanBid(Map<String, String> form, StubServer s) {
        JsonObject field = fieldOf(s, form.get("LawyerGuid"));
        if (field == null || !str(field, "dictGuid").equalsIgnoreCase(form.getOrDefault("TypeGuid", ""))) {
            return StubServer.fail(1, "未满足精选律师竞价条件");
        }
        return StubServer.ok("满足竞价条件");
    }
}
