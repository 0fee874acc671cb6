/*
 * Stub server endpoints of the contacts: the lawyer's phone book of customers and its deletion,
 * the remark a lawyer gives a customer, the customer card (member info with character tags, the
 * customer's orders with the lawyer), and the IM stand-in's contact lists (paths im/contacts,
 * im/contacts/add and im/contacts/delete, used by stubs/sdk/com/hyphenate/chat/EMServerLink).
 *
 * The phone book is the lawyer's chats with customers (table chats): a customer is in service
 * while the chat's FinishDate lies ahead; the whole book lists every chat the lawyer has not
 * deleted from it (PhoneBookDel). A friendship of two IM users is one row of im_contacts and holds
 * both ways.
 */
package com.ralvodor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ContactsApi {

    /** The member fields the customer card reads (MemberInfoBean.InfoBean). */
    private static final String[] CARD_INFO = {"MemberGuid", "MemberThirdId", "MemberName", "MemberRealName", "MemberSex",
            "MemberProvince", "MemberCity", "MemberArea", "MemberMoblie", "MemberEmail", "MemberHeadPic",
            "MemberPersonalPic", "MemberType", "MemberAge"};

    private ContactsApi() {
    }

    static void register(StubServer s) {
        s.seed("contacts.json");
        s.on("api/v3/PhoneBook/getPhoneBook", ContactsApi::phoneBook);
        s.on("api/v3/PhoneBook/deletePhoneBook", ContactsApi::deletePhoneBook);
        s.on("api/v3/MemberCard/memberRemark", ContactsApi::memberRemark);
        s.on("api/v3/MemberCard/MemberInfo", ContactsApi::memberInfo);
        s.on("api/v3/MemberCard/MemberOrders", ContactsApi::memberOrders);
        s.on("im/contacts", ContactsApi::imContacts);
        s.on("im/contacts/add", ContactsApi::imAddContact);
        s.on("im/contacts/delete", ContactsApi::imDeleteContact);
    }

    private static String str(JsonObject row, String field) {
        return row != null && row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    /** The member with that field's value, ignoring case (third ids are case-insensitive). */
    private static JsonObject member(StubServer s, String field, String value) {
        for (JsonElement e : s.table("members")) {
            JsonObject row = e.getAsJsonObject();
            if (value != null && !value.isEmpty() && str(row, field).equalsIgnoreCase(value)) {
                return row;
            }
        }
        return null;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The lawyer's chats with customers that are still in his phone book, in table order. */
    private static List<JsonObject> book(StubServer s, JsonObject lawyer) {
        List<JsonObject> chats = new ArrayList<>();
        for (JsonElement e : s.table("chats")) {
            JsonObject chat = e.getAsJsonObject();
            if (str(chat, "LawyerThirdId").equalsIgnoreCase(str(lawyer, "MemberThirdId")) && !str(chat, "MemberThirdId").isEmpty()
                    && !(chat.has("PhoneBookDel") && chat.get("PhoneBookDel").getAsBoolean())
                    && member(s, "MemberThirdId", str(chat, "MemberThirdId")) != null) {
                chats.add(chat);
            }
        }
        return chats;
    }

    private static boolean inService(JsonObject chat) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        return str(chat, "FinishDate").compareTo(now) > 0;
    }

    /** The customer's orders with the lawyer that are not deleted, newest first. */
    private static List<JsonObject> orders(StubServer s, String memberGuid, String lawyerGuid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (str(order, "MemberGuid").equals(memberGuid) && str(order, "LawyerGuid").equals(lawyerGuid)
                    && number(str(order, "IsDel"), 0) == 0) {
                list.add(order);
            }
        }
        list.sort((a, b) -> str(b, "CreateDate").compareTo(str(a, "CreateDate")));
        return list;
    }

    /**
     * One page of the lawyer's phone book: IsService "1" for the customers in service, otherwise
     * all of them. MemberPower names the services (product guids) the customer has bought from
     * the lawyer.
     */
    private static Object phoneBook(Map<String, String> form, StubServer s) {
        JsonObject lawyer = member(s, "MemberGuid", form.get("LawyerGuid"));
        if (lawyer == null) {
            return StubServer.fail(1, "律师不存在");
        }
        boolean serviceOnly = "1".equals(form.get("IsService"));
        int size = Math.max(1, number(form.get("pageSize"), 20));
        int page = Math.max(1, number(form.get("pageNum"), 1));
        List<JsonObject> chats = new ArrayList<>();
        for (JsonObject chat : book(s, lawyer)) {
            if (!serviceOnly || inService(chat)) {
                chats.add(chat);
            }
        }
        List<Map<String, Object>> dt = new ArrayList<>();
        for (JsonObject chat : chats.subList(Math.min(chats.size(), (page - 1) * size), Math.min(chats.size(), page * size))) {
            JsonObject customer = member(s, "MemberThirdId", str(chat, "MemberThirdId"));
            Set<String> power = new LinkedHashSet<>();
            for (JsonObject order : orders(s, str(customer, "MemberGuid"), str(lawyer, "MemberGuid"))) {
                if (!str(order, "ProductGuid").isEmpty()) {
                    power.add(str(order, "ProductGuid"));
                }
            }
            Map<String, Object> row = new HashMap<>();
            row.put("ChatGuid", str(chat, "ChatGuid"));
            row.put("MemberGuid", str(customer, "MemberGuid"));
            row.put("MemberName", str(customer, "MemberName"));
            row.put("MemberName_kh", str(customer, "MemberName"));
            row.put("MemberNameRemark", str(chat, "MemberNameRemark"));
            row.put("MemberPersonalPic_kh", str(customer, "MemberPersonalPic"));
            row.put("MemberThirdId", str(customer, "MemberThirdId"));
            row.put("MemberMoblie", str(customer, "MemberMoblie"));
            row.put("MemberPower", String.join(",", power));
            dt.add(row);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("dt", dt);
        return StubServer.ok(data);
    }

    /** cids: the chat guids, joined by commas, whose customers leave the phone book. */
    private static Object deletePhoneBook(Map<String, String> form, StubServer s) {
        List<JsonObject> chats = new ArrayList<>();
        for (String cid : (form.get("cids") == null ? "" : form.get("cids")).split(",")) {
            if (cid.trim().isEmpty()) {
                continue;
            }
            JsonObject chat = s.find("chats", "ChatGuid", cid.trim());
            if (chat == null) {
                return StubServer.fail(1, "联系人不存在");
            }
            chats.add(chat);
        }
        if (chats.isEmpty()) {
            return StubServer.fail(1, "请选择要删除的联系人");
        }
        for (JsonObject chat : chats) {
            chat.addProperty("PhoneBookDel", true);
        }
        return StubServer.ok("");
    }

    /** The remark (name) the lawyer gives a customer of his, kept with their chat. */
    private static Object memberRemark(Map<String, String> form, StubServer s) {
        JsonObject lawyer = member(s, "MemberGuid", form.get("LawyerGuid"));
        JsonObject customer = member(s, "MemberGuid", form.get("MemberGuid"));
        JsonObject chat = null;
        if (lawyer != null && customer != null) {
            for (JsonObject c : book(s, lawyer)) {
                if (str(c, "MemberThirdId").equalsIgnoreCase(str(customer, "MemberThirdId"))) {
                    chat = c;
                }
            }
        }
        if (chat == null) {
            return StubServer.fail(1, "该客户不在您的联系人中");
        }
        String remark = form.get("Remark") == null ? "" : form.get("Remark");
        if (remark.isEmpty()) {
            return StubServer.fail(1, "备注不能为空");
        }
        chat.addProperty("MemberNameRemark", remark);
        return StubServer.ok("");
    }

    /** The customer card: the member's data and character tags (comma-separated). */
    private static Object memberInfo(Map<String, String> form, StubServer s) {
        JsonObject customer = member(s, "MemberGuid", form.get("MemberGuid"));
        if (customer == null) {
            return StubServer.fail(1, "用户不存在");
        }
        Map<String, Object> attribute = new HashMap<>();
        attribute.put("MemberGuid", str(customer, "MemberGuid"));
        attribute.put("CharacterTags", str(customer, "CharacterTags"));
        Map<String, Object> data = new HashMap<>();
        data.put("info", AccountApi.pick(customer, CARD_INFO));
        data.put("attribute", attribute);
        return StubServer.ok(data);
    }

    /** The customer's orders with the lawyer, with both sides' names (_kh customer, _ls lawyer). */
    private static Object memberOrders(Map<String, String> form, StubServer s) {
        JsonObject customer = member(s, "MemberGuid", form.get("MemberGuid"));
        JsonObject lawyer = member(s, "MemberGuid", form.get("LawyerGuid"));
        if (customer == null || lawyer == null) {
            return StubServer.fail(1, "用户不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : orders(s, str(customer, "MemberGuid"), str(lawyer, "MemberGuid"))) {
            JsonObject row = order.deepCopy();
            for (String f : new String[]{"MemberGuid", "MemberName", "MemberThirdId", "MemberPersonalPic"}) {
                row.addProperty(f + "_kh", str(customer, f));
                row.addProperty(f + "_ls", str(lawyer, f));
            }
            row.addProperty("MemberRealName_ls", str(lawyer, "MemberRealName"));
            list.add(row);
        }
        return StubServer.ok(list);
    }

    private static boolean friends(JsonObject row, String user, String contact) {
        return str(row, "User").equalsIgnoreCase(user) && str(row, "Contact").equalsIgnoreCase(contact)
                || str(row, "User").equalsIgnoreCase(contact) && str(row, "Contact").equalsIgnoreCase(user);
    }

    /** User's contacts, in the order the friendships were made. */
    private static Object imContacts(Map<String, String> form, StubServer s) {
        String user = form.getOrDefault("User", "");
        List<String> contacts = new ArrayList<>();
        for (JsonElement e : s.table("im_contacts")) {
            JsonObject row = e.getAsJsonObject();
            if (str(row, "User").equalsIgnoreCase(user)) {
                contacts.add(str(row, "Contact").toLowerCase(Locale.ROOT));
            } else if (str(row, "Contact").equalsIgnoreCase(user)) {
                contacts.add(str(row, "User").toLowerCase(Locale.ROOT));
            }
        }
        return StubServer.ok(contacts);
    }

    /** Makes User and Contact friends; data is false when they were already. */
    private static Object imAddContact(Map<String, String> form, StubServer s) {
        String user = form.getOrDefault("User", "");
        String contact = form.getOrDefault("Contact", "");
        if (user.isEmpty() || contact.isEmpty() || user.equalsIgnoreCase(contact)) {
            return StubServer.fail(1, "无效的联系人");
        }
        for (JsonElement e : s.table("im_contacts")) {
            if (friends(e.getAsJsonObject(), user, contact)) {
                return StubServer.ok(false);
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("User", user);
        row.addProperty("Contact", contact);
        s.table("im_contacts").add(row);
        return StubServer.ok(true);
    }

    /** Ends the friendship of User and Contact; data is false when there was none. */
    private static Object imDeleteContact(Map<String, String> form, StubServer s) {
        String user = form.getOrDefault("User", "");
        String contact = form.getOrDefault("Contact", "");
        boolean removed = false;
        for (int i = s.table("im_contacts").size() - 1; i >= 0; i--) {
            if (friends(s.table("im_contacts").get(i).getAsJsonObject(), user, contact)) {
                s.table("im_contacts").remove(i);
                removed = true;
            }
        }
        return StubServer.ok(removed);
    }
}
