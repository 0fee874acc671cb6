/*
 * Stub server endpoints of the app's start: the OAuth-style token, the advert slots and the
 * version check.
 */
package com.ralvodor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class StartApi {

    private StartApi() {
    }

    static void register(StubServer s) {
        s.seed("start.json");
        s.on("token", StartApi::token);
        s.on("api/v3/HomePage/Advertisement", StartApi::advertisement);
        s.on("api/v3/Version/Version", StartApi::version);
    }

    private static Object token(Map<String, String> form, StubServer s) {
        boolean known = false;
        for (JsonElement e : s.table("clients")) {
            JsonObject c = e.getAsJsonObject();
            known |= c.get("client_id").getAsString().equals(form.get("client_id"))
                    && c.get("client_secret").getAsString().equals(form.get("client_secret"));
        }
        Map<String, Object> answer = new HashMap<>();
        if (!"client_credentials".equals(form.get("grant_type")) || !known) {
            answer.put("error", "invalid_client");
            return answer;
        }
        answer.put("access_token", s.issueToken());
        answer.put("token_type", "bearer");
        answer.put("expires_in", 7199);
        return answer;
    }

    private static Object advertisement(Map<String, String> form, StubServer s) {
        for (JsonElement e : s.table("adverts")) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("Sort").getAsString().equals(form.get("Sort"))
                    && ad.get("Position").getAsString().equals(form.get("Position"))) {
                Map<String, Object> data = new HashMap<>();
                data.put("picUrl", ad.get("picUrl").getAsString());
                data.put("browserUrl", ad.get("browserUrl").getAsString());
                data.put("linkUrl", ad.get("linkUrl").getAsString());
                data.put("isshow", ad.get("isshow").getAsString());
                return StubServer.ok(data);
            }
        }
        return StubServer.fail(1, "暂无广告");
    }

    /** The newest release (highest InnerVersion) for the asked Sort and Platform. */
    private static Object version(Map<String, String> form, StubServer s) {
        JsonObject newest = null;
        for (JsonElement e : s.table("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("Sort").getAsString().equals(form.get("Sort"))
                    && v.get("Platform").getAsString().equals(form.get("Platform"))
                    && (newest == null || v.get("InnerVersion").getAsInt() > newest.get("InnerVersion").getAsInt())) {
                newest = v;
            }
        }
        if (newest == null) {
            return StubServer.fail(1, "没有版本信息");
        }
        // the apk is downloaded from this server (HomeApi serves it at that path)
        JsonObject answer = newest.deepCopy();
        String address = answer.get("SaveAddress").getAsString();
        if (!address.startsWith("http")) {
            answer.addProperty("SaveAddress", "http://" + s.hostPort() + "/" + address);
        }
        return StubServer.ok(answer);
    }
}
