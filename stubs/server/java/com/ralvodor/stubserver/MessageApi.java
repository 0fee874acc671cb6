/*
 * Stub server endpoints of the message centre: system notices, and the users' questions (message
 * orders) that lawyers answer: the open questions a lawyer may still answer, the check before
 * answering, the answer itself and the lawyer's own answers.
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

final class MessageApi {

    /** The fields of a question (the app's javabean.Model). */
    static final String[] ORDER = {"OrderGuid", "MessageTitle", "MessageTitleGuid", "MessageContent", "MemberGuid",
            "CreateDate", "States"};
    static final String[] REPLY = {"ReplyGuid", "ParentGuid", "ReplyMemberGuid", "ReplyContent", "ReplyDate"};
    /** Answers one lawyer may give in a day. */
    static final int REPLIES_A_DAY = 10;

    private MessageApi() {
    }

    static void register(StubServer s) {
        s.seed("message.json");
        s.on("api/v3/HomePage/SystemNotice", MessageApi::systemNotice);
        s.on("api/v3/MessageOrder/GetAllOrder", MessageApi::allOrders);
        s.on("api/v3/MessageOrder/MessageCanReply", MessageApi::canReply);
        s.on("api/v3/MessageOrder/MessageReply", MessageApi::reply);
        s.on("api/v3/MessageOrder/myMessageOrderReply", MessageApi::myReplies);
    }

    /** The notices shown (NoticeShowTag "1", not deleted), newest first. */
    private static Object systemNotice(Map<String, String> form, StubServer s) {
        List<JsonObject> notices = new ArrayList<>();
        for (JsonElement e : s.table("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("IsDel").getAsInt() == 0 && "1".equals(n.get("NoticeShowTag").getAsString())) {
                notices.add(n);
            }
        }
        notices.sort(Comparator.comparing((JsonObject n) -> n.get("Createdate").getAsString()).reversed());
        return StubServer.ok(notices);
    }

    /** Open questions the lawyer has not answered yet, newest first, one page of them. */
    private static Object allOrders(Map<String, String> form, StubServer s) {
        String lawyer = form.get("LawyerGuid");
        List<JsonObject> open = new ArrayList<>();
        for (JsonElement e : s.table("messageorders")) {
            JsonObject o = e.getAsJsonObject();
            if (isOpen(o) && findReply(s, o.get("OrderGuid").getAsString(), lawyer) == null) {
                open.add(o);
            }
        }
        open.sort(Comparator.comparing((JsonObject o) -> o.get("CreateDate").getAsString()).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject o : page(open, form)) {
            Map<String, Object> row = new HashMap<>();
            row.put("model", order(o));
            row.put("replycount", replyCount(s, o.get("OrderGuid").getAsString()));
            rows.add(row);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("pageNum", pageNum(form));
        data.put("total", open.size());
        data.put("listdesc", rows);
        return StubServer.ok(data);
    }

    private static Object canReply(Map<String, String> form, StubServer s) {
        String refusal = refusal(s, form.get("OrderGuid"), form.get("LawyerGuid"));
        return refusal == null ? StubServer.ok("可以回复") : StubServer.fail(1, refusal);
    }

    /** Stores the answer; the question then leaves the lawyer's open list and joins his answers. */
    private static Object reply(Map<String, String> form, StubServer s) {
        String orderGuid = form.get("OrderGuid");
        String lawyer = form.get("LawyerGuid");
        String refusal = refusal(s, orderGuid, lawyer);
        if (refusal != null) {
            return StubServer.fail(1, refusal);
        }
        String content = form.get("ReplyContent");
        if (content == null || content.length() < 30 || content.length() > 500) {
            return StubServer.fail(1, "回复失败，回复内容需在30到500字之间");
        }
        JsonObject r = new JsonObject();
        r.addProperty("ReplyGuid", UUID.randomUUID().toString());
        r.addProperty("ParentGuid", orderGuid);
        r.addProperty("ReplyMemberGuid", lawyer);
        r.addProperty("ReplyContent", content);
        r.addProperty("Adopted", 0);
        r.addProperty("ReplyDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        s.table("messagereplies").add(r);
        return StubServer.ok(r.get("ReplyGuid").getAsString());
    }

    /** The lawyer's answers with their questions, newest answer first, one page of them. */
    private static Object myReplies(Map<String, String> form, StubServer s) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : s.table("messagereplies")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("ReplyMemberGuid").getAsString().equals(form.get("MemberGuid"))
                    && s.find("messageorders", "OrderGuid", r.get("ParentGuid").getAsString()) != null) {
                mine.add(r);
            }
        }
        mine.sort(Comparator.comparing((JsonObject r) -> r.get("ReplyDate").getAsString()).reversed());
        int row = (pageNum(form) - 1) * pageSize(form);
        List<Map<String, Object>> dt = new ArrayList<>();
        for (JsonObject r : page(mine, form)) {
            JsonObject o = s.find("messageorders", "OrderGuid", r.get("ParentGuid").getAsString());
            Map<String, Object> m = order(o);
            m.put("OrderFrom", o.get("OrderFrom").getAsString());
            for (String f : REPLY) {
                m.put(f, r.get(f).getAsString());
            }
            m.put("Adopted", r.get("Adopted").getAsInt());
            m.put("Row", ++row);
            dt.add(m);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("pageNum", pageNum(form));
        data.put("total", mine.size());
        data.put("dt", dt);
        return StubServer.ok(data);
    }

    /** Why the lawyer may not answer the question now, or null when he may. */
    private static String refusal(StubServer s, String orderGuid, String lawyer) {
        JsonObject o = orderGuid == null ? null : s.find("messageorders", "OrderGuid", orderGuid);
        if (o == null || o.get("IsDel").getAsInt() != 0) {
            return "该留言不存在";
        }
        if (!isOpen(o)) {
            return "该留言已结束";
        }
        if (findReply(s, orderGuid, lawyer) != null) {
            return "您已回复过该留言";
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        int todays = 0;
        for (JsonElement e : s.table("messagereplies")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("ReplyMemberGuid").getAsString().equals(lawyer) && r.get("ReplyDate").getAsString().startsWith(today)) {
                todays++;
            }
        }
        return todays >= REPLIES_A_DAY ? "今日回复已达10次，请明天再来" : null;
    }

    private static boolean isOpen(JsonObject o) {
        return o.get("IsDel").getAsInt() == 0 && "0".equals(o.get("States").getAsString());
    }

    private static JsonObject findReply(StubServer s, String orderGuid, String lawyer) {
        for (JsonElement e : s.table("messagereplies")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("ParentGuid").getAsString().equals(orderGuid) && r.get("ReplyMemberGuid").getAsString().equals(lawyer)) {
                return r;
            }
        }
        return null;
    }

    private static int replyCount(StubServer s, String orderGuid) {
        int n = 0;
        for (JsonElement e : s.table("messagereplies")) {
            if (e.getAsJsonObject().get("ParentGuid").getAsString().equals(orderGuid)) {
                n++;
            }
        }
        return n;
    }

    private static Map<String, Object> order(JsonObject o) {
        Map<String, Object> m = AccountApi.pick(o, ORDER);
        m.put("IsDel", o.get("IsDel").getAsInt());
        return m;
    }

    private static int pageNum(Map<String, String> form) {
        return Math.max(1, Integer.parseInt(form.getOrDefault("pageNum", "1")));
    }

    private static int pageSize(Map<String, String> form) {
        return Math.max(1, Integer.parseInt(form.getOrDefault("pageSize", "10")));
    }

    private static <T> List<T> page(List<T> all, Map<String, String> form) {
        int from = Math.min(all.size(), (pageNum(form) - 1) * pageSize(form));
        return all.subList(from, Math.min(all.size(), from + pageSize(form)));
    }
}
