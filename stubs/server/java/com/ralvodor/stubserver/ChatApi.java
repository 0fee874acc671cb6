/*
 * Stub server endpoints of the chat with clients: session data and member types by third id, the
 * chat header (chat info, the order's service time, ending the session, inviting an evaluation),
 * call set-up, the lawyer's quick replies (often words), and the IM stand-in's server (paths
 * im/send and im/receive, used by stubs/sdk/com/hyphenate/chat/EMServerLink).
 *
 * The client side of a conversation: a client's message is a row of im_messages addressed to the
 * lawyer; it stays pending until the lawyer's IM client fetches it from im/receive. Clients post
 * through im/send like the lawyer does. A seeded client also answers: each message the lawyer
 * sends it releases the client's next line of im_client_lines (if any are left) as a message back.
 */
package com.ralvodor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class ChatApi {

    /** The authority of Shanghai lawyers, whose orders show a fixed label instead of a countdown. */
    private static final String SHANGHAI_LAWYER = "D2AE8D15-BFBC-4475-ABEC-BE424634BD8D";

    private ChatApi() {
    }

    static void register(StubServer s) {
        s.seed("chat.json");
        s.on("api/v3/Chat/GetInfoByThirdIds", ChatApi::sessionData);
        s.on("api/v3/Chat/GetMemberTypeByThirdIds", ChatApi::memberTypes);
        s.on("api/v3/Chat/ChatInfo_ThirdId", ChatApi::chatInfo);
        s.on("api/v3/Chat/ChatInfo_ThirdId_L", ChatApi::lawyerChatInfo);
        s.on("api/v3/ChatAbove/serviceTime", ChatApi::serviceTime);
        s.on("api/v3/Chat/FinishChatRemind", ChatApi::finishChatRemind);
        s.on("api/v3/Chat/FinishChat", ChatApi::finishChat);
        s.on("api/v3/ChatAbove/InviteComment", ChatApi::inviteComment);
        s.on("api/v3/Call/getSaveNumber", ChatApi::saveNumber);
        s.on("api/v3/Call/twoWayCall", ChatApi::twoWayCall);
        s.on("api/v3/chat/canVideo", ChatApi::canVideo);
        s.on("api/v3/ChatPlus/OftenWordQuery", ChatApi::oftenWordQuery);
        s.on("api/v3/ChatPlus/OftenWordAdd", ChatApi::oftenWordAdd);
        s.on("api/v3/ChatPlus/OftenWordUpdate", ChatApi::oftenWordUpdate);
        s.on("api/v3/ChatPlus/OftenWordDelete", ChatApi::oftenWordDelete);
        s.on("im/send", ChatApi::imSend);
        s.on("im/receive", ChatApi::imReceive);
    }

    private static String str(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    /** The first row whose field equals value, ignoring case (third ids are case-insensitive). */
    private static JsonObject findIgnoreCase(StubServer s, String table, String field, String value) {
        for (JsonElement e : s.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (value != null && str(row, field).equalsIgnoreCase(value)) {
                return row;
            }
        }
        return null;
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : (joined == null ? "" : joined).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** The members with those third ids, as the session list caches them. */
    private static Object sessionData(Map<String, String> form, StubServer s) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids(form.get("ThirdIds"))) {
            JsonObject member = findIgnoreCase(s, "members", "MemberThirdId", id);
            if (member != null) {
                list.add(AccountApi.pick(member, new String[]{"MemberGuid", "MemberThirdId", "MemberName",
                        "MemberPersonalPic", "MemberType", "MemberRealName"}));
            }
        }
        return StubServer.ok(list);
    }

    /** The type name (个人会员, 律师会员, 企业会员) of each member, in the order asked. */
    private static Object memberTypes(Map<String, String> form, StubServer s) {
        List<String> names = new ArrayList<>();
        for (String id : ids(form.get("ThirdIds"))) {
            JsonObject member = findIgnoreCase(s, "members", "MemberThirdId", id);
            JsonObject type = member == null ? null : findIgnoreCase(s, "member_types", "MemberType", str(member, "MemberType"));
            if (type == null) {
                return StubServer.fail(1, "用户不存在");
            }
            names.add(str(type, "TypeName"));
        }
        return StubServer.ok(names);
    }

    static JsonObject chat(StubServer s, String lawyerThirdId, String memberThirdId) {
        for (JsonElement e : s.table("chats")) {
            JsonObject chat = e.getAsJsonObject();
            if (str(chat, "LawyerThirdId").equalsIgnoreCase(lawyerThirdId) && str(chat, "MemberThirdId").equalsIgnoreCase(memberThirdId)) {
                return chat;
            }
        }
        return null;
    }

    /** The chat between the lawyer and the member given by their guids. */
    private static JsonObject chatByGuids(StubServer s, String lawyerGuid, String memberGuid) {
        JsonObject lawyer = findIgnoreCase(s, "members", "MemberGuid", lawyerGuid);
        JsonObject member = findIgnoreCase(s, "members", "MemberGuid", memberGuid);
        return lawyer == null || member == null ? null : chat(s, str(lawyer, "MemberThirdId"), str(member, "MemberThirdId"));
    }

    /** Milliseconds left of the chat's service (negative once it is over). */
    private static long restMillis(JsonObject chat) {
        try {
            Date finish = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(str(chat, "FinishDate"));
            return finish.getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** Both sides of the chat: the client (_kh) and the lawyer (_ls). */
    private static Object chatInfo(Map<String, String> form, StubServer s) {
        JsonObject lawyer = findIgnoreCase(s, "members", "MemberThirdId", form.get("LawyerThirdId"));
        JsonObject member = findIgnoreCase(s, "members", "MemberThirdId", form.get("MemberThirdId"));
        if (lawyer == null || member == null) {
            return StubServer.fail(1, "用户不存在");
        }
        JsonObject chat = chat(s, str(lawyer, "MemberThirdId"), str(member, "MemberThirdId"));
        Map<String, Object> info = new HashMap<>();
        info.put("ChatGuid", chat == null ? "" : str(chat, "ChatGuid"));
        info.put("MemberNameRemark", chat == null ? "" : str(chat, "MemberNameRemark"));
        for (String f : new String[]{"MemberGuid", "MemberName", "MemberThirdId", "MemberPersonalPic", "MemberType"}) {
            info.put(f + "_kh", str(member, f));
            info.put(f + "_ls", str(lawyer, f));
        }
        info.put("MemberRealName_ls", str(lawyer, "MemberRealName"));
        return StubServer.ok(Arrays.asList(info));
    }

    /**
     * A chat of two lawyers: the first (the peer) as _kh and _ls1, the second (the asking lawyer)
     * as _ls.
     */
    private static Object lawyerChatInfo(Map<String, String> form, StubServer s) {
        JsonObject first = findIgnoreCase(s, "members", "MemberThirdId", form.get("FirstThirdId"));
        JsonObject second = findIgnoreCase(s, "members", "MemberThirdId", form.get("SecondThirdId"));
        if (first == null || second == null) {
            return StubServer.fail(1, "用户不存在");
        }
        Map<String, Object> info = new HashMap<>();
        info.put("ChatGuid", "");
        info.put("MemberNameRemark", "");
        for (String f : new String[]{"MemberGuid", "MemberName", "MemberThirdId"}) {
            info.put(f + "_kh", str(first, f));
            info.put(f + "_ls1", str(first, f));
            info.put(f + "_ls", str(second, f));
        }
        info.put("MemberPersonalPic_kh", str(first, "MemberPersonalPic"));
        info.put("LMemberPersonalPic_ls1", str(first, "MemberPersonalPic"));
        info.put("MemberPersonalPic_ls", str(second, "MemberPersonalPic"));
        info.put("MemberRealName_ls", str(second, "MemberRealName"));
        return StubServer.ok(Arrays.asList(info));
    }

    /**
     * The order state of the chat header. RestTime is a .NET time span ("[-][d.]HH:mm:ss.fffffff");
     * IsOnlySH is 1 for a Shanghai lawyer, else 2 while the service runs and 0 once it is over;
     * IsShowButton ("end session") is "1" only while it runs.
     */
    private static Object serviceTime(Map<String, String> form, StubServer s) {
        JsonObject chat = chat(s, form.get("LawyerThirdid"), form.get("MemberThirdId"));
        if (chat == null) {
            return StubServer.fail(1, "暂无服务信息");
        }
        long rest = restMillis(chat);
        long seconds = Math.abs(rest) / 1000;
        long days = seconds / 86400;
        String span = (rest < 0 ? "-" : "") + (days > 0 ? days + "." : "")
                + String.format(Locale.ROOT, "%02d:%02d:%02d.%07d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60, 0);
        JsonObject lawyer = findIgnoreCase(s, "members", "MemberThirdId", form.get("LawyerThirdid"));
        Map<String, Object> data = new HashMap<>();
        data.put("RestTime", span);
        data.put("FinishDate", str(chat, "FinishDate"));
        data.put("IsShowButton", rest > 0 ? "1" : "0");
        data.put("IsOnlySH", lawyer != null && SHANGHAI_LAWYER.equalsIgnoreCase(str(lawyer, "AuthorityGuid")) ? 1 : rest > 0 ? 2 : 0);
        return StubServer.ok(data);
    }

    /** Tells the client the lawyer wants to end the session (kept as the chat's RemindDate). */
    private static Object finishChatRemind(Map<String, String> form, StubServer s) {
        JsonObject chat = chat(s, form.get("LawyerThirdId"), form.get("MemberThirdId"));
        if (chat == null || restMillis(chat) <= 0) {
            return StubServer.fail(1, "会话已结束");
        }
        chat.addProperty("RemindDate", now());
        return StubServer.ok("");
    }

    /** Ends the service now: the chat's FinishDate becomes the current time. */
    private static Object finishChat(Map<String, String> form, StubServer s) {
        JsonObject chat = chatByGuids(s, form.get("LawyerGuid"), form.get("MemberGuid"));
        if (chat == null || restMillis(chat) <= 0) {
            return StubServer.fail(1, "会话已结束");
        }
        chat.addProperty("FinishDate", now());
        return StubServer.ok("");
    }

    /** The lawyer invites the client to evaluate the chat's service (kept as the chat's InviteDate). */
    private static Object inviteComment(Map<String, String> form, StubServer s) {
        JsonObject chat = chat(s, form.get("LawyerThirdid"), form.get("MemberThirdId"));
        if (chat == null) {
            return StubServer.fail(1, "会话不存在");
        }
        chat.addProperty("InviteDate", now());
        return StubServer.ok("");
    }

    /** The number the lawyer dials for the member: the member's phone. */
    private static Object saveNumber(Map<String, String> form, StubServer s) {
        JsonObject member = findIgnoreCase(s, "members", "MemberGuid", form.get("MemberGuid"));
        if (member == null || str(member, "MemberMoblie").isEmpty()) {
            return StubServer.fail(1, "未找到对方号码");
        }
        return StubServer.ok(str(member, "MemberMoblie"));
    }

    /** A free call: the platform rings both sides; kept in the calls table. */
    private static Object twoWayCall(Map<String, String> form, StubServer s) {
        if (chatByGuids(s, form.get("LawyerGuid"), form.get("MemberGuid")) == null) {
            return StubServer.fail(1, "呼叫失败");
        }
        JsonObject call = new JsonObject();
        call.addProperty("LawyerGuid", form.get("LawyerGuid"));
        call.addProperty("MemberGuid", form.get("MemberGuid"));
        call.addProperty("CallDate", now());
        s.table("calls").add(call);
        return StubServer.ok("");
    }

    /** A video call is allowed while the chat's service runs. */
    private static Object canVideo(Map<String, String> form, StubServer s) {
        JsonObject chat = chatByGuids(s, form.get("LawyerGuid"), form.get("MemberGuid"));
        if (chat == null || restMillis(chat) <= 0) {
            return StubServer.fail(1, "服务已结束，不能视频通话");
        }
        return StubServer.ok("");
    }

    /** The member's quick replies that are not deleted, newest first. */
    private static Object oftenWordQuery(Map<String, String> form, StubServer s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("often_words")) {
            JsonObject word = e.getAsJsonObject();
            if (str(word, "MemberGuid").equals(form.get("MemberGuid")) && word.get("Isdel").getAsInt() == 0) {
                list.add(0, word);
            }
        }
        return StubServer.ok(list);
    }

    private static JsonObject oftenWord(StubServer s, String guid) {
        JsonObject word = s.find("often_words", "OfenWordGuid", guid);
        return word != null && word.get("Isdel").getAsInt() == 0 ? word : null;
    }

    private static Object oftenWordAdd(Map<String, String> form, StubServer s) {
        String text = form.get("Oftenword") == null ? "" : form.get("Oftenword").trim();
        if (text.isEmpty()) {
            return StubServer.fail(1, "常用语不能为空");
        }
        JsonObject word = new JsonObject();
        word.addProperty("OfenWordGuid", UUID.randomUUID().toString().toUpperCase(Locale.ROOT));
        word.addProperty("OfenWord", text);
        word.addProperty("MemberGuid", form.get("MemberGuid"));
        word.addProperty("Createdate", now());
        word.addProperty("Isdel", 0);
        s.table("often_words").add(word);
        return StubServer.ok("");
    }

    private static Object oftenWordUpdate(Map<String, String> form, StubServer s) {
        JsonObject word = oftenWord(s, form.get("OftenwordGuid"));
        if (word == null || !str(word, "MemberGuid").equals(form.get("MemberGuid"))) {
            return StubServer.fail(1, "常用语不存在");
        }
        String text = form.get("Oftenword") == null ? "" : form.get("Oftenword").trim();
        if (text.isEmpty()) {
            return StubServer.fail(1, "常用语不能为空");
        }
        word.addProperty("OfenWord", text);
        return StubServer.ok("");
    }

    /** OftenwordGuid holds one guid or several joined by commas; each is marked deleted. */
    private static Object oftenWordDelete(Map<String, String> form, StubServer s) {
        List<JsonObject> words = new ArrayList<>();
        for (String guid : ids(form.get("OftenwordGuid"))) {
            JsonObject word = oftenWord(s, guid);
            if (word == null) {
                return StubServer.fail(1, "常用语不存在");
            }
            words.add(word);
        }
        if (words.isEmpty()) {
            return StubServer.fail(1, "请选择要删除的常用语");
        }
        for (JsonObject word : words) {
            word.addProperty("Isdel", 1);
        }
        return StubServer.ok("");
    }

    /**
     * A message from one IM user to another (Type TXT or IMAGE; an image's Body is its file name),
     * kept pending until its receiver fetches it. A seeded client answers the sender with its next
     * line, if it has one left.
     */
    private static Object imSend(Map<String, String> form, StubServer s) {
        String from = form.get("From");
        String to = form.get("To");
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return StubServer.fail(1, "缺少收发方");
        }
        queue(s, form.get("MsgId"), from, to, form.get("Type"), form.get("Body"));
        for (JsonElement e : s.table("im_client_lines")) {
            JsonObject line = e.getAsJsonObject();
            if (str(line, "From").equalsIgnoreCase(to) && str(line, "To").equalsIgnoreCase(from)) {
                s.table("im_client_lines").remove(e);
                queue(s, null, str(line, "From"), from, "TXT", str(line, "Body"));
                break;
            }
        }
        return StubServer.ok("");
    }

    private static void queue(StubServer s, String msgId, String from, String to, String type, String body) {
        JsonObject message = new JsonObject();
        message.addProperty("MsgId", msgId == null || msgId.isEmpty() ? UUID.randomUUID().toString() : msgId);
        message.addProperty("From", from);
        message.addProperty("To", to);
        message.addProperty("Type", type == null || type.isEmpty() ? "TXT" : type);
        message.addProperty("Body", body == null ? "" : body);
        message.addProperty("Time", System.currentTimeMillis());
        message.addProperty("Delivered", false);
        s.table("im_messages").add(message);
    }

    /** The messages waiting for User, oldest first; from now on they count as delivered. */
    private static Object imReceive(Map<String, String> form, StubServer s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("im_messages")) {
            JsonObject message = e.getAsJsonObject();
            if (str(message, "To").equalsIgnoreCase(form.get("User")) && !message.get("Delivered").getAsBoolean()) {
                message.addProperty("Delivered", true);
                if (!message.has("Time")) {
                    // 种子里的消息没有时间：以送达时间为准
                    message.addProperty("Time", System.currentTimeMillis());
                }
                list.add(message);
            }
        }
        return StubServer.ok(list);
    }
}
