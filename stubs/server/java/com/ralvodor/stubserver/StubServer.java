/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that answers
 * the endpoints the app calls (retrofit/ApiService.kt and httputils/HttpRequestUtil.java) with the
 * shapes the app's beans read. It keeps its state in memory (seeded from the data files in
 * resources/seed/) and computes every answer from that state. Each area of the app has its own class
 * of endpoints (StartApi, AccountApi, ...), registered below.
 */
package com.ralvodor.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubServer {

    /** One endpoint: computes the JSON answer from the request's form fields and the state. */
    public interface Handler {
        Object handle(Map<String, String> form, StubServer server);
    }

    private final Gson gson = new Gson();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private int tokensIssued;
    /** The server's data: tables (JSON arrays) by name, seeded from resources/seed/ and changed by requests. */
    public final JsonObject state = new JsonObject();
    private HttpServer http;

    public StubServer() {
        StartApi.register(this);
        AccountApi.register(this);
        RegisterApi.register(this);
        MessageApi.register(this);
        CaseApi.register(this);
        ChatApi.register(this);
        ChatToolsApi.register(this);
        CooperationApi.register(this);
        HomeApi.register(this);
        OrderIncomeApi.register(this);
        ContactsApi.register(this);
        LevelApi.register(this);
        ProfileApi.register(this);
    }

    /** Adds the tables of the data file resources/seed/NAME to the state. */
    public void seed(String name) {
        InputStream in = StubServer.class.getResourceAsStream("/seed/" + name);
        JsonObject tables = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : tables.entrySet()) {
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                table(table.getKey()).add(row);
            }
        }
    }

    /** The first row of the table whose field has that value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** host:port, the value of the app's lvshi.server setting. */
    public String hostPort() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Ends every issued token, as the real server does when they expire. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    public synchronized int tokensIssued() {
        return tokensIssued;
    }

    synchronized String issueToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        tokensIssued++;
        return token;
    }

    private synchronized boolean authorized(String header) {
        if (header == null) {
            return false;
        }
        String[] parts = header.trim().split(" ");
        return parts.length == 2 && parts[0].equalsIgnoreCase("bearer") && tokens.contains(parts[1]);
    }

    /** The state's array of that name (created empty when missing). */
    public com.google.gson.JsonArray table(String name) {
        if (!state.has(name)) {
            state.add(name, new com.google.gson.JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    /** The usual envelope: state 0 with data, or another state with its message. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new HashMap<>();
        m.put("state", 0);
        m.put("data", data);
        m.put("des", "成功");
        return m;
    }

    public static Map<String, Object> fail(int state, String des) {
        Map<String, Object> m = new HashMap<>();
        m.put("state", state);
        m.put("data", null);
        m.put("des", des);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Handler handler = routes.get(path);
            int code;
            String body;
            if (handler == null) {
                code = 404;
                body = gson.toJson(fail(404, "no such endpoint: " + path));
            } else if (path.startsWith("api/") && !authorized(ex.getRequestHeaders().getFirst("Authorization"))) {
                code = 401;
                body = "{\"Message\":\"Authorization has been denied for this request.\"}";
            } else {
                Map<String, String> form = readForm(ex);
                Object answer;
                synchronized (this) {
                    answer = handler.handle(form, this);
                }
                code = 200;
                body = answer instanceof JsonElement ? answer.toString() : gson.toJson(answer);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** Form fields of a url-encoded or multipart body, and of the query string. */
    static Map<String, String> readForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseUrlEncoded(query, form);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(bos.toByteArray(), StandardCharsets.ISO_8859_1);
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head < 0 || name < 0 || name > head) {
                    continue;
                }
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                // 文件只记下文件名
                int file = part.indexOf("filename=\"");
                if (file >= 0 && file < head) {
                    value = part.substring(file + 10, part.indexOf('"', file + 10));
                }
                form.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            parseUrlEncoded(new String(bos.toByteArray(), StandardCharsets.UTF_8), form);
        }
        return form;
    }

    private static void parseUrlEncoded(String text, Map<String, String> form) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(key, value);
        }
    }

    /** Runs the server alone: java ... StubServer [port]. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server on " + server.hostPort());
    }
}
