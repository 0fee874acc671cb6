/*
 * Stub server endpoints of the My tab's orders and income: the lawyer's orders (by service type and
 * state, a page at a time) with their client, a writing order's hours, an order's evaluation and
 * appeal; the income bill of a month (by income type); the deposit and its records; the withdrawal
 * (Alipay) account; the 律豆 records; the service contents (the platform's and the lawyer's own
 * consultation products, and his private lawyer service).
 *
 * Tables: orders (shared with Home and the chat tools; the client is the member MemberGuid),
 * writing_orders (shared with the chat tools), comments (a client's evaluation of an order, with
 * the lawyer's appeal: AppealDate set when appealed, AppealResult 0 in treatment, 1 upheld, -1
 * rejected; the order's IsPJ follows: 1 evaluated, 2, 3, 5), incomes (shared with Home; ordertype
 * is the bill's income type), deposits, points, consult_products, and products (the chat tools'
 * private lawyer products). Seed dates may be written "today-N HH:mm:ss".
 */
package com.ralvodor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OrderIncomeApi {

    /** The order fields of a row of the order list (MyOrdersBean.DtBean). */
    static final String[] ORDER = {"OrderGuid", "OrderCustomerId", "OrderTitle", "OrderNeedPay", "States", "LawyerGuid",
            "MemberGuid", "QuestionType", "ProductGuid", "Layefinish", "CreateDate", "GetLawyerDate", "FinishDate"};
    static final String[] SIDE = {"MemberGuid", "MemberName", "MemberThirdId", "MemberPersonalPic"};
    static final String[] COMMENT = {"CommentGuid", "MemberGuid", "LawyerGuid", "OrderGuid", "CommentQuick", "CommentDes",
            "CreateDate", "Impressions", "AppealDate"};
    static final String[] BANK_ACCOUNT = {"MemberGuid", "LawyerLevel", "LawWorkCompanyName", "LawIndustryNumber",
            "LawIndustryPic", "LawBankNo", "ProfessionalField", "GoodAt"};
    /** The income types of the bill's filter and their names. */
    static final Map<String, String> INCOME_TYPES = new LinkedHashMap<>();
    /** The deposit a lawyer keeps with the platform. */
    static final double DEPOSIT_REQUIRED = 1000;
    static final String PRIVATE_LAWYER = "私人律师";

    private static final Pattern RELATIVE_DATE = Pattern.compile("today([+-]\\d+) (\\d\\d:\\d\\d:\\d\\d)");

    static {
        INCOME_TYPES.put("wzzx", "文字咨询");
        INCOME_TYPES.put("dhzx", "电话咨询");
        INCOME_TYPES.put("srls", "私人律师");
        INCOME_TYPES.put("wsdx", "文书代写");
        INCOME_TYPES.put("lsh", "律师函");
        INCOME_TYPES.put("bzsy", "补助收益");
        INCOME_TYPES.put("xyf", "协议费");
    }

    private OrderIncomeApi() {
    }

    static void register(StubServer s) {
        s.seed("orders.json");
        resolveDates(s, "incomes");
        s.on("api/v3/MyOrder/myOrders", OrderIncomeApi::orders);
        s.on("api/v3/MyOrder/WritingOrder", OrderIncomeApi::writingOrder);
        s.on("api/v3/MyOrder/CommentDetail", OrderIncomeApi::commentDetail);
        s.on("api/v3/MyOrder/AppealDetail", OrderIncomeApi::appealDetail);
        s.on("api/v3/Income/IncomeBill", OrderIncomeApi::incomeBill);
        s.on("api/v3/Deposit/DepositList", OrderIncomeApi::depositList);
        s.on("api/v3/UserCenter/ChangeBankNo", OrderIncomeApi::changeBankNo);
        s.on("api/v3/Point/Detail", OrderIncomeApi::pointDetail);
        s.on("api/v3/Product/LawyerCommonProducts", OrderIncomeApi::commonProducts);
        s.on("api/v3/Product/LawyerPersonalProducts", OrderIncomeApi::personalProducts);
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject row, String field) {
        return row != null && row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    private static int integer(JsonObject row, String field) {
        String v = str(row, field);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    private static int number(Map<String, String> form, String key, int fallback) {
        try {
            return Integer.parseInt(form.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject member(StubServer s, String guid) {
        return guid == null ? null : s.find("members", "MemberGuid", guid);
    }

    /** Replaces seed dates "today-N HH:mm:ss" by the date N days from the server's start. */
    private static void resolveDates(StubServer s, String table) {
        for (JsonElement e : s.table(table)) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                if (field.getValue().isJsonPrimitive() && field.getValue().getAsJsonPrimitive().isString()) {
                    Matcher m = RELATIVE_DATE.matcher(field.getValue().getAsString());
                    if (m.matches()) {
                        Calendar c = Calendar.getInstance();
                        c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
                        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
                        field.setValue(new JsonPrimitive(day + " " + m.group(2)));
                    }
                }
            }
        }
    }

    /** The rows of the page pageNum (from 1) of pageSize rows. */
    private static <T> List<T> page(List<T> rows, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return from >= rows.size() || pageSize <= 0 ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + pageSize));
    }

    private static List<JsonObject> rows(StubServer s, String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    // ---------------------------------------------------------------- orders

    /**
     * The lawyer's orders, newest first: IsCustomized "1" directional ones, "0" the others, "2"
     * all; States one state or "" all. pageSize rows of page pageNum.
     */
    private static Object orders(Map<String, String> form, StubServer s) {
        JsonObject lawyer = member(s, form.get("MemberGuid"));
        if (lawyer == null) {
            return StubServer.fail(1, "律师信息错误");
        }
        String states = form.get("States") == null ? "" : form.get("States");
        String customized = form.get("IsCustomized");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : rows(s, "orders", "LawyerGuid", str(lawyer, "MemberGuid"))) {
            boolean directional = integer(o, "IsCustomized") == 1;
            if (integer(o, "IsDel") == 0 && (states.isEmpty() || states.equalsIgnoreCase(str(o, "States")))
                    && ("1".equals(customized) ? directional : !"0".equals(customized) || !directional)) {
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparing((JsonObject o) -> str(o, "CreateDate")).reversed());
        int pageNum = number(form, "pageNum", 1);
        int pageSize = number(form, "pageSize", 20);
        int row = (pageNum - 1) * pageSize;
        List<Map<String, Object>> dt = new ArrayList<>();
        for (JsonObject o : page(mine, pageNum, pageSize)) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String f : ORDER) {
                m.put(f, str(o, f));
            }
            // 未添加类别的订单没有类别(null)
            m.put("OrderTag", str(o, "OrderTag").isEmpty() ? null : str(o, "OrderTag"));
            for (String f : new String[]{"IsPJ", "Star", "IsCustomized", "IsDel"}) {
                m.put(f, integer(o, f));
            }
            JsonObject client = member(s, str(o, "MemberGuid"));
            m.put("MemberMoblie", str(o, "MemberMoblie").isEmpty() ? str(client, "MemberMoblie") : str(o, "MemberMoblie"));
            for (String f : SIDE) {
                m.put(f + "_ls", str(lawyer, f));
                m.put(f + "_kh", client == null ? str(o, f + "_kh") : str(client, f));
            }
            m.put("MemberRealName_ls", str(lawyer, "MemberRealName"));
            m.put("Row", ++row);
            dt.add(m);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("pageNum", pageNum);
        data.put("total", mine.size());
        data.put("dt", dt);
        return StubServer.ok(data);
    }

    /** The writing order's type, the lawyer's hours (T1-T4, TotalT), due date and price. */
    private static Object writingOrder(Map<String, String> form, StubServer s) {
        JsonObject writing = form.get("OrderGuid") == null ? null : s.find("writing_orders", "OrderGuid", form.get("OrderGuid"));
        return writing == null ? StubServer.fail(1, "文书订单不存在") : StubServer.ok(writing);
    }

    private static JsonObject comment(StubServer s, String orderGuid) {
        for (JsonObject c : rows(s, "comments", "OrderGuid", orderGuid == null ? "" : orderGuid)) {
            if (integer(c, "Isdel") == 0) {
                return c;
            }
        }
        return null;
    }

    /** The client's evaluation of the order (none before the client evaluates). */
    private static Object commentDetail(Map<String, String> form, StubServer s) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonObject c = comment(s, form.get("OrderGuid"));
        if (c != null) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String f : COMMENT) {
                m.put(f, str(c, f));
            }
            JsonObject client = member(s, str(c, "MemberGuid"));
            m.put("MemberName", str(client, "MemberName"));
            m.put("MemberMoblie", str(client, "MemberMoblie"));
            for (String f : SIDE) {
                m.put(f + "_kh", str(client, f));
            }
            m.put("MemberMoblie_kh", str(client, "MemberMoblie"));
            m.put("Stars", Double.parseDouble(str(c, "Stars")));
            m.put("AppealResult", integer(c, "AppealResult"));
            m.put("AppealRemark", str(c, "AppealRemark"));
            m.put("Isdel", 0);
            list.add(m);
        }
        return StubServer.ok(list);
    }

    /** The lawyer's appeal against the evaluation: his reason (CommentDes), the result and its remark. */
    private static Object appealDetail(Map<String, String> form, StubServer s) {
        JsonObject c = comment(s, form.get("OrderGuid"));
        if (c == null || str(c, "AppealDate").isEmpty()) {
            return StubServer.fail(1, "该订单没有申诉");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CommentGuid", str(c, "CommentGuid"));
        m.put("ParentGuid", str(c, "CommentGuid"));
        m.put("MemberGuid", str(c, "LawyerGuid"));
        m.put("LawyerGuid", str(c, "LawyerGuid"));
        m.put("OrderGuid", str(c, "OrderGuid"));
        m.put("Stars", integer(c, "Stars"));
        m.put("CommentDes", str(c, "AppealDes"));
        m.put("CreateDate", str(c, "AppealDate"));
        m.put("AppealResult", str(c, "AppealResult"));
        m.put("AppealRemark", str(c, "AppealRemark"));
        m.put("AppealDate", str(c, "AppealDate"));
        m.put("Isdel", 0);
        return StubServer.ok(m);
    }

    // ---------------------------------------------------------------- income and deposit

    /**
     * The lawyer's incomes of the month Year-Month of one type (ordertype "all" for every type),
     * newest first: totalrows of them, one page (pageindex, pagesize) in dt1.
     */
    private static Object incomeBill(Map<String, String> form, StubServer s) {
        if (member(s, form.get("MemberGuid")) == null) {
            return StubServer.fail(1, "律师信息错误");
        }
        String type = form.get("ordertype") == null ? "all" : form.get("ordertype");
        String month = String.format(Locale.ROOT, "%04d-%02d-", number(form, "Year", 0), number(form, "Month", 0));
        List<JsonObject> bill = new ArrayList<>();
        for (JsonObject i : rows(s, "incomes", "MemberGuid", form.get("MemberGuid"))) {
            if (str(i, "CreateDate").startsWith(month) && ("all".equals(type) || type.equals(str(i, "ordertype")))) {
                bill.add(i);
            }
        }
        bill.sort(Comparator.comparing((JsonObject i) -> str(i, "CreateDate")).reversed());
        List<Map<String, Object>> dt1 = new ArrayList<>();
        for (JsonObject i : page(bill, number(form, "pageindex", 1), number(form, "pagesize", 10))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("OrderCustomerId", str(i, "OrderCustomerId"));
            m.put("income", integer(i, "income"));
            m.put("CreateDate", str(i, "CreateDate"));
            String name = INCOME_TYPES.get(str(i, "ordertype"));
            m.put("selecttype", name == null ? "" : name);
            dt1.add(m);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("totalrows", bill.size());
        data.put("dt1", dt1);
        return StubServer.ok(data);
    }

    /** The lawyer's deposit: the sum of his deposit records. */
    static double deposit(StubServer s, String lawyerGuid) {
        double sum = 0;
        for (JsonObject d : rows(s, "deposits", "MemberGuid", lawyerGuid == null ? "" : lawyerGuid)) {
            sum += d.get("money").getAsDouble();
        }
        return sum;
    }

    /** The deposit, what is missing of the required deposit, and the records, newest first. */
    private static Object depositList(Map<String, String> form, StubServer s) {
        if (member(s, form.get("MemberGuid")) == null) {
            return StubServer.fail(1, "律师信息错误");
        }
        List<JsonObject> records = rows(s, "deposits", "MemberGuid", form.get("MemberGuid"));
        records.sort(Comparator.comparing((JsonObject d) -> str(d, "time")).reversed());
        double deposit = deposit(s, form.get("MemberGuid"));
        Map<String, Object> data = new HashMap<>();
        data.put("Deposit", deposit);
        data.put("DepositNeedPay", Math.max(0, DEPOSIT_REQUIRED - deposit));
        data.put("Dls", records);
        return StubServer.ok(data);
    }

    /** Saves the lawyer's withdrawal (Alipay) account, with the SMS code last sent to his phone; answers his account data. */
    private static Object changeBankNo(Map<String, String> form, StubServer s) {
        JsonObject lawyer = member(s, form.get("MemberGuid"));
        String bankNo = form.get("BankNo") == null ? "" : form.get("BankNo").trim();
        if (lawyer == null) {
            return StubServer.fail(1, "律师信息错误");
        }
        if (bankNo.length() < 10 || bankNo.length() > 50) {
            return StubServer.fail(1, "支付宝账号长度应为10至50位");
        }
        if (!RegisterApi.useCode(s, str(lawyer, "MemberMoblie"), form.get("YZM"))) {
            return StubServer.fail(1, "验证码错误");
        }
        lawyer.addProperty("LawBankNo", bankNo);
        Map<String, Object> data = new LinkedHashMap<>();
        for (String f : BANK_ACCOUNT) {
            data.put(f, str(lawyer, f));
        }
        data.put("Deposit", deposit(s, str(lawyer, "MemberGuid")));
        return StubServer.ok(data);
    }

    // ---------------------------------------------------------------- 律豆 records

    /** The lawyer's 律豆 records, newest first: type "1" gains, "-1" spending, "0" all. */
    private static Object pointDetail(Map<String, String> form, StubServer s) {
        if (member(s, form.get("MemberGuid")) == null) {
            return StubServer.fail(1, "律师信息错误");
        }
        String type = form.get("type") == null ? "0" : form.get("type");
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject p : rows(s, "points", "MemberGuid", form.get("MemberGuid"))) {
            int add = integer(p, "AddPoint");
            if (integer(p, "IsDel") == 0 && ("1".equals(type) ? add > 0 : !"-1".equals(type) || add < 0)) {
                records.add(p);
            }
        }
        records.sort(Comparator.comparing((JsonObject p) -> str(p, "CreateDate")).reversed());
        int pageNum = number(form, "pageNum", 1);
        int pageSize = number(form, "pageSize", 20);
        int row = (pageNum - 1) * pageSize;
        List<JsonObject> dt = new ArrayList<>();
        for (JsonObject p : page(records, pageNum, pageSize)) {
            JsonObject m = p.deepCopy();
            m.addProperty("Row", ++row);
            dt.add(m);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("pageNum", pageNum);
        data.put("total", records.size());
        data.put("dt", dt);
        return StubServer.ok(data);
    }

    // ---------------------------------------------------------------- service contents

    static List<JsonObject> shown(StubServer s, String table, String lawyerGuid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : rows(s, table, "LawyerGuid", lawyerGuid)) {
            if (integer(p, "IsShow") == 1 && integer(p, "IsDel") == 0) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingInt(p -> integer(p, "Sort")));
        return list;
    }

    /** The platform's consultation products (平台限时速约), by Sort. */
    private static Object commonProducts(Map<String, String> form, StubServer s) {
        return StubServer.ok(shown(s, "consult_products", ""));
    }

    /**
     * The lawyer's consultation products, then his private lawyer service from its lowest price;
     * IsRecommended 1 while one of his products is recommended (titled "-推荐").
     */
    private static Object personalProducts(Map<String, String> form, StubServer s) {
        String guid = form.get("MemberGuid");
        if (member(s, guid) == null) {
            return StubServer.fail(1, "律师信息错误");
        }
        List<Map<String, Object>> ls = new ArrayList<>();
        boolean recommended = false;
        for (JsonObject p : shown(s, "consult_products", guid)) {
            recommended |= str(p, "ProductTitle").contains("-推荐");
            ls.add(product(p, str(p, "ProductTitle"), str(p, "ProductCommonPrice")));
        }
        JsonObject cheapest = null;
        for (JsonObject p : shown(s, "products", guid)) {
            recommended |= str(p, "ProductTitle").contains("-推荐");
            if (PRIVATE_LAWYER.equals(str(p, "ProductType")) && (cheapest == null
                    || Double.parseDouble(str(p, "ProductMarketPrice")) < Double.parseDouble(str(cheapest, "ProductMarketPrice")))) {
                cheapest = p;
            }
        }
        if (cheapest != null) {
            ls.add(product(cheapest, PRIVATE_LAWYER, str(cheapest, "ProductMarketPrice")));
        }
        Map<String, Object> data = new HashMap<>();
        data.put("IsRecommended", recommended ? 1 : 0);
        data.put("ls", ls);
        return StubServer.ok(data);
    }

    private static Map<String, Object> product(JsonObject p, String title, String price) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("LawyerGuid", str(p, "LawyerGuid"));
        m.put("ProductGuid", str(p, "ProductGuid"));
        m.put("ProductTitle", title);
        m.put("ProductSecondTitle", str(p, "ProductSecondTitle"));
        m.put("ProductDescripiton", str(p, "ProductSecondTitle"));
        m.put("ProductCommonPrice", price);
        m.put("Sort", integer(p, "Sort"));
        return m;
    }
}
