/*
 * Stub server endpoints of the My tab's level and evaluations: the lawyer's level (from his
 * experience and the level thresholds), the evaluations he received by kind, and his appeal against
 * one of them.
 *
 * Tables: levels (the 20 levels: ExpStart..ExpEnd of experience each, name, badge tier A-D, limits
 * and rights), exp_records (the lawyer's experience gains and deductions; his experience is their
 * sum), comments and orders (shared with the orders area: a comment's appeal is AppealDes,
 * AppealDate, AppealResult 0 in treatment, 1 upheld, -1 rejected; the order's IsPJ is 1 evaluated
 * and open to appeal, 2 appealing, 3 upheld, 4 expired, 5 rejected). The 律豆 records
 * (api/v3/Point/Detail) are served by OrderIncomeApi.
 */
package com.ralvodor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class LevelApi {

    static final String[] LEVEL = {"LawyerLevel", "LevelName", "Badge", "CreateDate"};
    static final String[] LEVEL_NUMBERS = {"ExpStart", "ExpEnd", "GetOrderLimit", "SubsidyLimit", "Right1", "Right2",
            "Right3", "Right4", "Right5", "Right6", "Right7", "Right8", "IsDel"};
    static final String[] SIDE = {"MemberGuid", "MemberName", "MemberThirdId", "MemberPersonalPic", "MemberMoblie"};
    static final String[] ORDER = {"OrderTitle", "ProductGuid", "OrderGuid", "States", "OrderNeedPay", "QuestionType",
            "Layefinish", "OrderCustomerId"};
    /** Evaluation kinds (the list's level field): 4-5 stars good, 3 moderate, 1-2 bad. */
    static final String ALL = "2", GOOD = "1", MODERATE = "0", BAD = "-1";
    /** IsPJ of an order: evaluated (may appeal) and appealing. */
    static final String MAY_APPEAL = "1", APPEALING = "2";

    private LevelApi() {
    }

    static void register(StubServer s) {
        s.seed("level.json");
        s.on("api/v3/Level/levelDetail", LevelApi::levelDetail);
        s.on("api/v3/Comment/CommentList", LevelApi::commentList);
        s.on("api/v3/MyOrder/AppealOrder", LevelApi::appealOrder);
    }

    private static String str(JsonObject row, String field) {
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

    // ---------------------------------------------------------------- level

    /** The lawyer's experience: the sum of his experience records. */
    static int experience(StubServer s, String lawyerGuid) {
        int exp = 0;
        for (JsonElement e : s.table("exp_records")) {
            if (str(e.getAsJsonObject(), "MemberGuid").equals(lawyerGuid)) {
                exp += integer(e.getAsJsonObject(), "AddExp");
            }
        }
        return exp;
    }

    /** The levels, lowest first. */
    private static List<JsonObject> levels(StubServer s) {
        List<JsonObject> levels = new ArrayList<>();
        for (JsonElement e : s.table("levels")) {
            if (integer(e.getAsJsonObject(), "IsDel") == 0) {
                levels.add(e.getAsJsonObject());
            }
        }
        levels.sort(Comparator.comparingInt(l -> integer(l, "LawyerLevel")));
        return levels;
    }

    /**
     * The level whose ExpStart..ExpEnd holds the lawyer's experience (the lowest below it, the highest
     * above it), the experience, and LevUpExp: the next level's ExpStart (the top level's ExpEnd).
     */
    private static Object levelDetail(Map<String, String> form, StubServer s) {
        String guid = form.get("MemberGuid");
        if (guid == null || s.find("members", "MemberGuid", guid) == null) {
            return StubServer.fail(1, "律师信息错误");
        }
        List<JsonObject> levels = levels(s);
        int exp = experience(s, guid);
        int at = 0;
        while (at < levels.size() - 1 && exp > integer(levels.get(at), "ExpEnd")) {
            at++;
        }
        JsonObject level = levels.get(at);
        Map<String, Object> lmodel = new LinkedHashMap<>();
        for (String f : LEVEL) {
            lmodel.put(f, str(level, f));
        }
        for (String f : LEVEL_NUMBERS) {
            lmodel.put(f, integer(level, f));
        }
        int levUpExp = at + 1 < levels.size() ? integer(levels.get(at + 1), "ExpStart") : integer(level, "ExpEnd");
        Map<String, Object> data = new HashMap<>();
        data.put("lmodel", lmodel);
        data.put("Exp", String.valueOf(exp));
        data.put("LevUpExp", String.valueOf(levUpExp));
        return StubServer.ok(data);
    }

    // ---------------------------------------------------------------- evaluations

    /** The kind of an evaluation by its stars. */
    static String kind(JsonObject comment) {
        double stars = Double.parseDouble(str(comment, "Stars").isEmpty() ? "0" : str(comment, "Stars"));
        return stars >= 4 ? GOOD : stars >= 3 ? MODERATE : BAD;
    }

    /** The lawyer's evaluations (one row per CommentGuid), not deleted. */
    private static List<JsonObject> comments(StubServer s, String lawyerGuid) {
        List<JsonObject> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : s.table("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "LawyerGuid").equals(lawyerGuid) && integer(c, "Isdel") == 0 && seen.add(str(c, "CommentGuid"))) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * The lawyer's evaluations of one kind (level "2" all, "1" good, "0" moderate, "-1" bad), newest
     * first, a page (pageNum from 1, pageSize) of them with their order and client; the counts of each
     * kind; total is the number of the asked kind.
     */
    private static Object commentList(Map<String, String> form, StubServer s) {
        JsonObject lawyer = form.get("LawyerGuid") == null ? null : s.find("members", "MemberGuid", form.get("LawyerGuid"));
        if (lawyer == null) {
            return StubServer.fail(1, "律师信息错误");
        }
        String level = form.get("level") == null ? ALL : form.get("level");
        int good = 0, common = 0, bad = 0;
        List<JsonObject> asked = new ArrayList<>();
        for (JsonObject c : comments(s, str(lawyer, "MemberGuid"))) {
            String kind = kind(c);
            good += GOOD.equals(kind) ? 1 : 0;
            common += MODERATE.equals(kind) ? 1 : 0;
            bad += BAD.equals(kind) ? 1 : 0;
            if (ALL.equals(level) || level.equals(kind)) {
                asked.add(c);
            }
        }
        asked.sort(Comparator.comparing((JsonObject c) -> str(c, "CreateDate")).reversed());
        int pageNum = number(form, "pageNum", 1);
        int pageSize = number(form, "pageSize", 10);
        int from = Math.max(0, (pageNum - 1) * pageSize);
        List<Map<String, Object>> dt = new ArrayList<>();
        for (int i = from; i < asked.size() && i < from + pageSize; i++) {
            dt.add(row(s, asked.get(i), lawyer, i + 1));
        }
        Map<String, Object> data = new HashMap<>();
        data.put("good", good);
        data.put("common", common);
        data.put("bad", bad);
        data.put("pageNum", pageNum);
        data.put("total", asked.size());
        data.put("dt", dt);
        return StubServer.ok(data);
    }

    /** A row of the evaluation list: the evaluation, its order (IsPJ: its appeal state) and both sides. */
    private static Map<String, Object> row(StubServer s, JsonObject c, JsonObject lawyer, int number) {
        JsonObject order = s.find("orders", "OrderGuid", str(c, "OrderGuid"));
        JsonObject client = s.find("members", "MemberGuid", str(c, "MemberGuid"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Row", number);
        m.put("CommentGuid", str(c, "CommentGuid"));
        m.put("ParentGuid", str(c, "CommentGuid"));
        m.put("Stars", Double.parseDouble(str(c, "Stars")));
        m.put("CommentDes", str(c, "CommentDes"));
        m.put("CreateDate", str(c, "CreateDate"));
        for (String f : ORDER) {
            m.put(f, str(order, f));
        }
        m.put("IsPJ", str(order, "IsPJ"));
        m.put("OCreateDate", str(order, "CreateDate"));
        m.put("OOrderTag", str(order, "OrderTag"));
        m.put("MemberMoblie", str(order, "MemberMoblie").isEmpty() ? str(client, "MemberMoblie") : str(order, "MemberMoblie"));
        for (String f : SIDE) {
            m.put(f + "_kh", str(client, f));
            m.put(f + "_ls", str(lawyer, f));
        }
        m.put("MemberRealName_ls", str(lawyer, "MemberRealName"));
        return m;
    }

    /**
     * The lawyer's appeal (CommentDes: his reason) against the evaluation of the order: only while the
     * order's IsPJ is 1; the appeal is then in treatment (AppealResult 0) and the order's IsPJ 2.
     */
    private static Object appealOrder(Map<String, String> form, StubServer s) {
        String reason = form.get("CommentDes") == null ? "" : form.get("CommentDes").trim();
        String orderGuid = form.get("OrderGuid") == null ? "" : form.get("OrderGuid");
        JsonObject order = s.find("orders", "OrderGuid", orderGuid);
        JsonObject comment = null;
        for (JsonElement e : s.table("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (comment == null && str(c, "OrderGuid").equals(orderGuid) && integer(c, "Isdel") == 0) {
                comment = c;
            }
        }
        if (order == null || comment == null) {
            return StubServer.fail(1, "该订单还没有评价");
        }
        if (!MAY_APPEAL.equals(str(order, "IsPJ"))) {
            return StubServer.fail(1, "4".equals(str(order, "IsPJ")) ? "申诉已过期" : "该评价已申诉过");
        }
        if (reason.isEmpty()) {
            return StubServer.fail(1, "请填写申诉理由");
        }
        comment.addProperty("AppealDes", reason);
        comment.addProperty("AppealDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        comment.addProperty("AppealResult", 0);
        comment.addProperty("AppealRemark", "");
        order.addProperty("IsPJ", Integer.parseInt(APPEALING));
        Map<String, Object> data = new LinkedHashMap<>();
        for (String f : new String[]{"CommentGuid", "MemberGuid", "LawyerGuid", "OrderGuid", "CommentDes", "CreateDate",
                "AppealDate"}) {
            data.put(f, str(comment, f));
        }
        data.put("ParentGuid", str(comment, "CommentGuid"));
        data.put("Stars", integer(comment, "Stars"));
        data.put("AppealResult", 0);
        data.put("Isdel", 0);
        return StubServer.ok(data);
    }
}
