/*
 * Stub server endpoints of the main screen and its Home tab: fetching and grabbing a client order
 * (the centre button), accepting a directional order, the chat an accepted order opens, the
 * floating order cards, the lawyer's card with the grab switch, sign-in for service hours, income
 * and the income ranking. Also serves the new version's apk (the version rows' SaveAddress paths).
 *
 * Orders (table orders) waiting for a lawyer have the state 待接单. With no LawyerGuid they are open
 * to every lawyer (the grab pool; an enterprise member's one is shown as the enterprise card);
 * with a LawyerGuid and IsCustomized 1 they are directional orders waiting for that lawyer's
 * acceptance. Grabbing or accepting one makes it 服务中 for that lawyer and opens (or reopens) the
 * chat between the lawyer and the client for a day.
 *
 * Seed dates may be written "today-N HH:mm:ss" (N days before the server's start), so that
 * today's and yesterday's figures exist whenever the server runs.
 */
package com.ralvodor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class HomeApi {

    static final String PENDING = "3C1822E0-F841-41BC-9B44-5A5828470C7D"; // 待接单
    static final String SERVING = "AA4AB06B-EDB1-40D6-84A0-2FF651588799"; // 服务中
    static final String ZERO_GUID = "00000000-0000-0000-0000-000000000000";
    static final String ENTERPRISE = "D64B1C4D-90D8-429B-9B03-8717166F0E42";
    /** Orders one lawyer may take in a day. */
    static final int ORDERS_A_DAY = 20;
    /** A sign-in covers three hours of service. */
    static final int SIGN_SECONDS = 10800;
    static final int RANKING_SIZE = 5;

    static final String[] ONE_ORDER = {"OrderTitle", "OrderGuid", "OrderTag", "OrderNeedPay", "ProductGuid", "Description",
            "QuestionType", "QuestionTypeName", "LawyerGuid", "MemberGuid", "lawyerfinish", "WritingType", "BingeDate", "OrderFrom"};
    static final String[] CARD_ORDER = {"OrderGuid", "OrderTitle", "ProductGuid", "OrderCustomerId", "OrderNeedPay", "Linkman",
            "LinkPhone", "MemberGuid", "CreateDate", "PayDate", "GetLawyerDate", "FinishDate", "States", "Description",
            "QuestionType", "LawyerGuid", "OrderFrom"};
    static final String[] COOPERATION = {"CooperationGuid", "CustomerId", "RequirementType", "CooperationType",
            "CooperationTitle", "EventP", "EventC", "EventA", "Address", "PriceType", "GetServiceDate", "EndDate",
            "CustomerGuid", "ServiceManGuid", "Description", "States", "Remark", "CreateDate"};
    static final String[] LAWYER_CARD = {"MemberGuid", "MemberPersonalPic", "ProfessionalField", "MemberName", "MemberThirdId",
            "MemberSex", "MemberRealName", "LawWorkCompanyName", "LawIndustryNumber", "MemberProvince", "MemberCity"};
    static final String[] CHAT_SIDE = {"MemberGuid", "MemberName", "MemberThirdId", "MemberPersonalPic"};

    private static final Pattern RELATIVE_DATE = Pattern.compile("today([+-]\\d+) (\\d\\d:\\d\\d:\\d\\d)");

    private HomeApi() {
    }

    static void register(StubServer s) {
        s.seed("home.json");
        for (String table : new String[]{"orders", "incomes", "signs", "comments"}) {
            resolveDates(s, table);
        }
        s.on("api/v3/Fetch/getOneOrder", HomeApi::oneOrder);
        s.on("api/v3/Fetch/GetAndCheckOrder", HomeApi::grab);
        s.on("api/v3/MyOrder/ConfirmOrders", HomeApi::confirm);
        s.on("api/v3/Chat/ChatInfo", HomeApi::chatInfo);
        s.on("api/v3/HomePage/floatingNotice", HomeApi::floatingNotice);
        s.on("api/v3/HomePage/serviceInfo", HomeApi::serviceInfo);
        s.on("api/v3/HomePage/startGetOrder", (form, server) -> switchGrab(form, server, true));
        s.on("api/v3/HomePage/stopGetOrder", (form, server) -> switchGrab(form, server, false));
        s.on("api/v3/HomePage/LawyerSignStates", HomeApi::signState);
        s.on("api/v3/HomePage/LawyerSign", HomeApi::sign);
        s.on("api/v3/HomePage/IncomeRank", HomeApi::incomeRank);
        s.on("api/v3/Income/IncomeDetail", HomeApi::incomeDetail);
        for (JsonElement e : s.table("versions")) {
            String path = str(e.getAsJsonObject(), "SaveAddress").replaceFirst("^https?://[^/]+", "").replaceAll("^/+", "");
            s.on(path, (form, server) -> new RawBody(apk(path)));
        }
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject row, String field) {
        return row != null && row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    private static int integer(JsonObject row, String field) {
        String v = str(row, field);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    static String now() {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The day N days from today, yyyy-MM-dd. */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return format("yyyy-MM-dd").format(c.getTime());
    }

    private static Date parse(String date) {
        try {
            return format("yyyy-MM-dd HH:mm:ss").parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Replaces seed dates "today-N HH:mm:ss" by the date N days before now. */
    private static void resolveDates(StubServer s, String table) {
        for (JsonElement e : s.table(table)) {
            JsonObject row = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : row.entrySet()) {
                if (field.getValue().isJsonPrimitive() && field.getValue().getAsJsonPrimitive().isString()) {
                    Matcher m = RELATIVE_DATE.matcher(field.getValue().getAsString());
                    if (m.matches()) {
                        field.setValue(new JsonPrimitive(day(Integer.parseInt(m.group(1))) + " " + m.group(2)));
                    }
                }
            }
        }
    }

    private static Map<String, Object> pick(JsonObject row, String[] fields) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : fields) {
            m.put(f, str(row, f));
        }
        return m;
    }

    private static JsonObject member(StubServer s, String guid) {
        return guid == null ? null : s.find("members", "MemberGuid", guid);
    }

    /** The lawyer's grab settings (the auto-grab switch and the orders pushed to him). */
    private static JsonObject grabState(StubServer s, String lawyerGuid) {
        JsonObject row = s.find("grab_states", "MemberGuid", lawyerGuid);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("MemberGuid", lawyerGuid);
            row.addProperty("started", true);
            row.addProperty("hasPush", 0);
            s.table("grab_states").add(row);
        }
        return row;
    }

    private static boolean isEnterprise(StubServer s, JsonObject order) {
        return ENTERPRISE.equalsIgnoreCase(str(member(s, str(order, "MemberGuid")), "MemberType"));
    }

    /** Orders the lawyer took (grabbed or accepted) on the days whose date starts with prefix. */
    private static int taken(StubServer s, String lawyerGuid, String prefix) {
        int n = 0;
        for (JsonElement e : s.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "LawyerGuid").equals(lawyerGuid) && !str(o, "GetLawyerDate").isEmpty()
                    && str(o, "GetLawyerDate").startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    /** Open orders of the grab pool, oldest payment first. */
    private static List<JsonObject> pool(StubServer s) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonElement e : s.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (integer(o, "IsDel") == 0 && PENDING.equalsIgnoreCase(str(o, "States")) && str(o, "LawyerGuid").isEmpty()
                    && integer(o, "IsCustomized") != 1 && !isEnterprise(s, o)) {
                open.add(o);
            }
        }
        open.sort(Comparator.comparing(o -> str(o, "PayDate")));
        return open;
    }

    /**
     * The lawyer takes the order: it is in service with him from now, and his chat with the
     * client is open for a day. Returns the chat's guid.
     */
    private static String take(StubServer s, JsonObject order, JsonObject lawyer) {
        JsonObject client = member(s, str(order, "MemberGuid"));
        order.addProperty("LawyerGuid", str(lawyer, "MemberGuid"));
        order.addProperty("States", SERVING);
        order.addProperty("GetLawyerDate", now());
        for (String f : CHAT_SIDE) {
            order.addProperty(f + "_ls", str(lawyer, f));
            order.addProperty(f + "_kh", str(client, f));
        }
        order.addProperty("MemberRealName_ls", str(lawyer, "MemberRealName"));
        JsonObject chat = null;
        for (JsonElement e : s.table("chats")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "LawyerThirdId").equalsIgnoreCase(str(lawyer, "MemberThirdId"))
                    && str(c, "MemberThirdId").equalsIgnoreCase(str(client, "MemberThirdId"))) {
                chat = c;
            }
        }
        if (chat == null) {
            chat = new JsonObject();
            chat.addProperty("ChatGuid", UUID.randomUUID().toString());
            chat.addProperty("LawyerThirdId", str(lawyer, "MemberThirdId"));
            chat.addProperty("MemberThirdId", str(client, "MemberThirdId"));
            chat.addProperty("MemberNameRemark", "");
            s.table("chats").add(chat);
        }
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 1);
        chat.addProperty("FinishDate", format("yyyy-MM-dd HH:mm:ss").format(end.getTime()));
        chat.addProperty("OrderGuid", str(order, "OrderGuid"));
        return str(chat, "ChatGuid");
    }

    private static Map<String, Object> cid(String chatGuid) {
        Map<String, Object> data = new HashMap<>();
        data.put("cid", chatGuid);
        return data;
    }

    // ---------------------------------------------------------------- orders

    /** One order of the grab pool for the lawyer (counted as pushed to him). */
    private static Object oneOrder(Map<String, String> form, StubServer s) {
        JsonObject lawyer = member(s, form.get("LawyerGuid"));
        if (lawyer == null) {
            return StubServer.fail(1, "律师信息错误");
        }
        if (taken(s, str(lawyer, "MemberGuid"), day(0)) >= ORDERS_A_DAY) {
            return StubServer.fail(1, "今日接单数已满，请明天再来");
        }
        List<JsonObject> open = pool(s);
        if (open.isEmpty()) {
            return StubServer.fail(1, "暂时没有可抢的订单，请稍后再试");
        }
        JsonObject state = grabState(s, str(lawyer, "MemberGuid"));
        state.addProperty("hasPush", integer(state, "hasPush") + 1);
        return StubServer.ok(pick(open.get(0), ONE_ORDER));
    }

    /** Grabs an open order: the first lawyer to ask gets it. */
    private static Object grab(Map<String, String> form, StubServer s) {
        JsonObject lawyer = member(s, form.get("LawyerGuid"));
        JsonObject order = form.get("OrderGuid") == null ? null : s.find("orders", "OrderGuid", form.get("OrderGuid"));
        if (lawyer == null || order == null || integer(order, "IsDel") != 0) {
            return StubServer.fail(1, "订单不存在");
        }
        if (!pool(s).contains(order)) {
            return StubServer.fail(1, "手慢了，该订单已被其他律师接走");
        }
        if (taken(s, str(lawyer, "MemberGuid"), day(0)) >= ORDERS_A_DAY) {
            return StubServer.fail(1, "今日接单数已满，请明天再来");
        }
        return StubServer.ok(cid(take(s, order, lawyer)));
    }

    /** The lawyer accepts a directional order waiting for him. */
    private static Object confirm(Map<String, String> form, StubServer s) {
        JsonObject order = form.get("OrderGuid") == null ? null : s.find("orders", "OrderGuid", form.get("OrderGuid"));
        if (order == null || integer(order, "IsDel") != 0) {
            return StubServer.fail(1, "订单不存在");
        }
        JsonObject lawyer = member(s, str(order, "LawyerGuid"));
        if (lawyer == null || !PENDING.equalsIgnoreCase(str(order, "States"))) {
            return StubServer.fail(1, "该订单已接单或已取消");
        }
        return StubServer.ok(cid(take(s, order, lawyer)));
    }

    /**
     * Both sides of a chat: the client (_kh) and the lawyer (_ls); _ls1 repeats the other side,
     * which is the second lawyer when two lawyers chat.
     */
    private static Object chatInfo(Map<String, String> form, StubServer s) {
        JsonObject chat = null;
        for (JsonElement e : s.table("chats")) {
            if (str(e.getAsJsonObject(), "ChatGuid").equalsIgnoreCase(form.get("ChatGuid"))) {
                chat = e.getAsJsonObject();
            }
        }
        if (chat == null) {
            return StubServer.fail(1, "会话不存在");
        }
        JsonObject lawyer = null;
        JsonObject other = null;
        for (JsonElement e : s.table("members")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "MemberThirdId").equalsIgnoreCase(str(chat, "LawyerThirdId"))) {
                lawyer = m;
            }
            if (str(m, "MemberThirdId").equalsIgnoreCase(str(chat, "MemberThirdId"))) {
                other = m;
            }
        }
        Map<String, Object> info = new HashMap<>();
        info.put("ChatGuid", str(chat, "ChatGuid"));
        info.put("MemberNameRemark", str(chat, "MemberNameRemark"));
        for (String f : CHAT_SIDE) {
            info.put(f + "_kh", str(other, f));
            info.put(f + "_ls", str(lawyer, f));
            info.put(f + "_ls1", str(other, f));
        }
        info.put("MemberRealName_ls", str(lawyer, "MemberRealName"));
        info.put("LMemberPersonalPic_ls1", str(other, "MemberPersonalPic"));
        return StubServer.ok(Arrays.asList(info));
    }

    // ---------------------------------------------------------------- floating cards

    private static JsonObject newest(List<JsonObject> rows, String dateField) {
        JsonObject best = null;
        for (JsonObject r : rows) {
            if (best == null || str(r, dateField).compareTo(str(best, dateField)) > 0) {
                best = r;
            }
        }
        return best;
    }

    private static Map<String, Object> orderCard(JsonObject order) {
        if (order == null) {
            Map<String, Object> none = new HashMap<>();
            none.put("OrderGuid", ZERO_GUID);
            return none;
        }
        Map<String, Object> card = pick(order, CARD_ORDER);
        card.put("IsCustomized", integer(order, "IsCustomized"));
        return card;
    }

    /** The newest open cooperation of that kind that another lawyer posted. */
    private static Map<String, Object> cooperationCard(StubServer s, String lawyerGuid, String requirementType) {
        List<JsonObject> open = new ArrayList<>();
        Date now = new Date();
        for (JsonElement e : s.table("cooperations")) {
            JsonObject c = e.getAsJsonObject();
            Date end = parse(str(c, "EndDate"));
            if (integer(c, "IsDel") == 0 && PENDING.equalsIgnoreCase(str(c, "States")) && str(c, "ServiceManGuid").isEmpty()
                    && !str(c, "CustomerGuid").equals(lawyerGuid) && requirementType.equals(str(c, "RequirementType"))
                    && end != null && end.after(now)) {
                open.add(c);
            }
        }
        JsonObject c = newest(open, "CreateDate");
        Map<String, Object> card = new HashMap<>();
        if (c == null) {
            card.put("CooperationGuid", ZERO_GUID);
            return card;
        }
        card.putAll(pick(c, COOPERATION));
        card.put("Price", integer(c, "Price"));
        card.put("TransactionPrice", integer(c, "TransactionPrice"));
        card.put("IsDel", 0);
        return card;
    }

    /**
     * The cards on Home: the newest directional order waiting for the lawyer, the newest open
     * enterprise order, the newest question he may still answer (with its answer count) and the
     * newest open cooperation of each kind. A section with nothing to show carries the zero guid.
     */
    private static Object floatingNotice(Map<String, String> form, StubServer s) {
        String lawyerGuid = form.get("MemberGuid");
        if (member(s, lawyerGuid) == null) {
            return StubServer.fail(1, "律师信息错误");
        }
        List<JsonObject> directional = new ArrayList<>();
        List<JsonObject> enterprise = new ArrayList<>();
        for (JsonElement e : s.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (integer(o, "IsDel") != 0 || !PENDING.equalsIgnoreCase(str(o, "States"))) {
                continue;
            }
            if (str(o, "LawyerGuid").equals(lawyerGuid) && integer(o, "IsCustomized") == 1) {
                directional.add(o);
            } else if (str(o, "LawyerGuid").isEmpty() && isEnterprise(s, o)) {
                enterprise.add(o);
            }
        }
        List<JsonObject> questions = new ArrayList<>();
        for (JsonElement e : s.table("messageorders")) {
            JsonObject q = e.getAsJsonObject();
            boolean answered = false;
            for (JsonElement r : s.table("messagereplies")) {
                answered |= str(r.getAsJsonObject(), "ParentGuid").equals(str(q, "OrderGuid"))
                        && str(r.getAsJsonObject(), "ReplyMemberGuid").equals(lawyerGuid);
            }
            if (integer(q, "IsDel") == 0 && "0".equals(str(q, "States")) && !answered) {
                questions.add(q);
            }
        }
        JsonObject question = newest(questions, "CreateDate");
        Map<String, Object> messageOrder = new HashMap<>();
        Map<String, Object> questionCard = new HashMap<>();
        int replies = 0;
        if (question == null) {
            questionCard.put("OrderGuid", ZERO_GUID);
        } else {
            questionCard.putAll(pick(question, new String[]{"OrderGuid", "MessageTitleGuid", "MessageContent", "MemberGuid",
                    "CreateDate", "States"}));
            questionCard.put("IsDel", 0);
            for (JsonElement r : s.table("messagereplies")) {
                if (str(r.getAsJsonObject(), "ParentGuid").equals(str(question, "OrderGuid"))) {
                    replies++;
                }
            }
        }
        messageOrder.put("MessageOrder", questionCard);
        messageOrder.put("replycount", replies);

        Map<String, Object> data = new HashMap<>();
        data.put("DirectionalOrder", orderCard(newest(directional, "PayDate")));
        data.put("EnterpriseOrder", orderCard(newest(enterprise, "PayDate")));
        data.put("MessageOrder", messageOrder);
        data.put("QuestionCooperation", cooperationCard(s, lawyerGuid, "请教问题"));
        data.put("RemoteCooperation", cooperationCard(s, lawyerGuid, "异地调档"));
        data.put("OtherCooperation", cooperationCard(s, lawyerGuid, "其他"));
        return StubServer.ok(data);
    }

    // ---------------------------------------------------------------- lawyer card, switch, sign-in

    /** Average stars of the lawyer's evaluations (table comments) made on days starting with prefix. */
    private static double stars(StubServer s, String lawyerGuid, String prefix) {
        int sum = 0;
        int n = 0;
        for (JsonElement e : s.table("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "LawyerGuid").equals(lawyerGuid) && integer(c, "Isdel") == 0 && str(c, "CreateDate").startsWith(prefix)) {
                sum += integer(c, "Stars");
                n++;
            }
        }
        return n == 0 ? 0.0 : (double) sum / n;
    }

    /**
     * The lawyer's card (level; rating and services overall and this month, from his evaluations
     * and the orders he took) and his grab state (switch, orders pushed, orders taken this month).
     */
    private static Object serviceInfo(Map<String, String> form, StubServer s) {
        JsonObject lawyer = member(s, form.get("MemberGuid"));
        if (lawyer == null) {
            return StubServer.fail(1, "律师信息错误");
        }
        String guid = str(lawyer, "MemberGuid");
        String month = day(0).substring(0, 7);
        Map<String, Object> card = pick(lawyer, LAWYER_CARD);
        card.put("IsRecommended", 0);
        card.put("MemberCredit", 0);
        card.put("Star", stars(s, guid, ""));
        card.put("StarMonth", stars(s, guid, month));
        card.put("ServiceCount", taken(s, guid, ""));
        card.put("ServiceCountMonth", taken(s, guid, month));
        card.put("MindCount", 0);
        card.put("MindCountMonth", 0);
        card.put("LawyerLevel", integer(lawyer, "LawyerLevel"));
        JsonObject grab = grabState(s, guid);
        Map<String, Object> state = new HashMap<>();
        state.put("started", grab.get("started").getAsBoolean());
        state.put("hasPush", integer(grab, "hasPush"));
        state.put("getCount", taken(s, guid, month));
        Map<String, Object> data = new HashMap<>();
        data.put("LawyerCard", card);
        data.put("getorderState", state);
        return StubServer.ok(data);
    }

    private static Object switchGrab(Map<String, String> form, StubServer s, boolean on) {
        if (member(s, form.get("MemberGuid")) == null) {
            return StubServer.fail(1, "律师信息错误");
        }
        JsonObject grab = grabState(s, form.get("MemberGuid"));
        if (grab.get("started").getAsBoolean() == on) {
            return StubServer.fail(1, on ? "接单已开启" : "接单已暂停");
        }
        grab.addProperty("started", on);
        return StubServer.ok(on ? "已开启接单" : "已暂停接单");
    }

    /** Seconds since the lawyer's last sign-in, or -1 without one. */
    private static long sinceSign(StubServer s, String lawyerGuid) {
        long since = -1;
        for (JsonElement e : s.table("signs")) {
            JsonObject sign = e.getAsJsonObject();
            Date date = parse(str(sign, "SignDate"));
            if (str(sign, "MemberGuid").equals(lawyerGuid) && date != null) {
                long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
                since = since < 0 ? seconds : Math.min(since, seconds);
            }
        }
        return since;
    }

    private static Map<String, Object> signData(long seconds, String date) {
        Map<String, Object> data = new HashMap<>();
        data.put("ts", (double) seconds);
        data.put("SignDate", date);
        return data;
    }

    /** The seconds elapsed of the current three-hour service (ts); fails when not signed in. */
    private static Object signState(Map<String, String> form, StubServer s) {
        long since = sinceSign(s, form.get("MemberGuid"));
        if (since < 0) {
            return StubServer.fail(1, "今日尚未签到");
        }
        return StubServer.ok(signData(since, ""));
    }

    /** Signs the lawyer in for three hours of service; not again while those run. */
    private static Object sign(Map<String, String> form, StubServer s) {
        if (member(s, form.get("MemberGuid")) == null) {
            return StubServer.fail(1, "律师信息错误");
        }
        long since = sinceSign(s, form.get("MemberGuid"));
        if (since >= 0 && since < SIGN_SECONDS) {
            return StubServer.fail(1, "服务时段内已签到");
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("MemberGuid", form.get("MemberGuid"));
        sign.addProperty("SignDate", now());
        s.table("signs").add(sign);
        return StubServer.ok(signData(0, str(sign, "SignDate")));
    }

    // ---------------------------------------------------------------- income

    /** Sum of the lawyer's incomes on the days whose date starts with prefix. */
    private static double income(StubServer s, String lawyerGuid, String prefix) {
        double sum = 0;
        for (JsonElement e : s.table("incomes")) {
            JsonObject i = e.getAsJsonObject();
            if (str(i, "MemberGuid").equals(lawyerGuid) && str(i, "CreateDate").startsWith(prefix)) {
                sum += Double.parseDouble(str(i, "income"));
            }
        }
        return sum;
    }

    private static Map<String, Object> money(double money) {
        Map<String, Object> m = new HashMap<>();
        m.put("money", money);
        return m;
    }

    /** Today's, yesterday's, this and last month's and the total income of the lawyer. */
    private static Object incomeDetail(Map<String, String> form, StubServer s) {
        String guid = form.get("MemberGuid");
        if (member(s, guid) == null) {
            return StubServer.fail(1, "律师信息错误");
        }
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(Calendar.MONTH, -1);
        Map<String, Object> data = new HashMap<>();
        data.put("tmoney", income(s, guid, day(0)));
        data.put("ymoney", income(s, guid, day(-1)));
        data.put("totalmoney", income(s, guid, ""));
        data.put("deposit", OrderIncomeApi.deposit(s, guid));
        data.put("thismonth", money(income(s, guid, day(0).substring(0, 7))));
        data.put("lastmonth", money(income(s, guid, format("yyyy-MM").format(lastMonth.getTime()))));
        return StubServer.ok(data);
    }

    /** One ranking row: the lawyer and the amount shown. */
    private static Map<String, Object> rankRow(JsonObject lawyer, double amount, int services) {
        Map<String, Object> row = new HashMap<>();
        row.put("income", String.format(Locale.ROOT, "%.2f", amount));
        row.put("MemberGuid", str(lawyer, "MemberGuid"));
        row.put("MemberThirdId", str(lawyer, "MemberThirdId"));
        row.put("MemberPersonalPic", str(lawyer, "MemberPersonalPic"));
        row.put("MemberName", str(lawyer, "MemberName"));
        row.put("LawyerLevel", str(lawyer, "LawyerLevel"));
        row.put("ServiceCount", services);
        row.put("Column1", services);
        row.put("Stars", 0.0);
        return row;
    }

    /**
     * dt1: yesterday's highest incomes; dt2: the highest income per order over the last seven
     * days (shown "/次"). Top five lawyers each, highest first.
     */
    private static Object incomeRank(Map<String, String> form, StubServer s) {
        Map<String, double[]> yesterday = new HashMap<>();
        Map<String, double[]> week = new HashMap<>();
        String weekStart = day(-6);
        for (JsonElement e : s.table("incomes")) {
            JsonObject i = e.getAsJsonObject();
            String date = str(i, "CreateDate");
            double amount = Double.parseDouble(str(i, "income"));
            if (date.startsWith(day(-1))) {
                double[] sum = yesterday.computeIfAbsent(str(i, "MemberGuid"), k -> new double[2]);
                sum[0] += amount;
                sum[1]++;
            }
            if (date.compareTo(weekStart) >= 0) {
                double[] sum = week.computeIfAbsent(str(i, "MemberGuid"), k -> new double[2]);
                sum[0] += amount;
                sum[1]++;
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("dt1", ranking(s, yesterday, false));
        data.put("dt2", ranking(s, week, true));
        return StubServer.ok(data);
    }

    private static List<Map<String, Object>> ranking(StubServer s, Map<String, double[]> sums, boolean perOrder) {
        List<Map.Entry<String, double[]>> entries = new ArrayList<>(sums.entrySet());
        entries.sort(Comparator.comparingDouble((Map.Entry<String, double[]> en)
                -> perOrder ? en.getValue()[0] / en.getValue()[1] : en.getValue()[0]).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> en : entries) {
            JsonObject lawyer = member(s, en.getKey());
            if (lawyer != null && rows.size() < RANKING_SIZE) {
                double[] v = en.getValue();
                rows.add(rankRow(lawyer, perOrder ? v[0] / v[1] : v[0], (int) v[1]));
            }
        }
        return rows;
    }

    // ---------------------------------------------------------------- the new version's apk

    /** Stand-in bytes of the apk at that path: a zip head and the path, so each file differs. */
    private static String apk(String path) {
        StringBuilder b = new StringBuilder("PK\u0003\u0004");
        while (b.length() < 4096) {
            b.append(path).append('\n');
        }
        return b.toString();
    }

    /**
     * An answer written as it is (not as JSON text): StubServer writes a JsonElement answer by its
     * toString().
     */
    @SuppressWarnings("deprecation")
    static final class RawBody extends JsonElement {
        private final String body;

        RawBody(String body) {
            this.body = body;
        }

        @Override
        public JsonElement deepCopy() {
            return this;
        }

        @Override
        public String toString() {
            return body;
        }
    }
}
