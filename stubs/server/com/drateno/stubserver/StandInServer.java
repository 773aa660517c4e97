// Stand-in for the ads SDK's servers: online config, its CDN copy, the GA REST API and the feedback collector.
package com.drateno.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One HTTP server on 127.0.0.1 (port 0). Each app key has a data file beside this class,
 * {@code <appKey>.json}: {@code data_identifer}, {@code location_identifer(_ttl)}, {@code sign_key}
 * (feedback) and {@code data} (the params; GA's keys are its Platform_GA_GameKey/SecretKey).
 * <ul>
 * <li>POST /config: error_code 1 unknown key, 2 bad sign, 10 when the client's data_identifer is
 * current, else 0 with the params.</li>
 * <li>GET /cdn/&lt;md5(appKey)&gt;.json: the app's data_identifer and params.</li>
 * <li>POST /v2/&lt;gameKey&gt;/init and /events: checked against the Authorization HMAC (401 if
 * wrong); events answer {}.</li>
 * <li>POST /feedback: checks the sign, keeps the report.</li>
 * </ul>
 */
public final class StandInServer {

    private final HttpServer server;
    private final Map<String, JSONObject> apps = new ConcurrentHashMap<>();
    /** Every /config request body, in order. */
    public final List<JSONObject> configRequests = new CopyOnWriteArrayList<>();
    /** The md5 names of the CDN copies served. */
    public final List<String> cdnRequests = new CopyOnWriteArrayList<>();
    /** The game keys of the accepted GA init calls. */
    public final List<String> gaInits = new CopyOnWriteArrayList<>();
    /** The accepted GA event batches. */
    public final List<JSONArray> gaEventBatches = new CopyOnWriteArrayList<>();
    /** The accepted feedback reports. */
    public final List<JSONObject> feedbackReports = new CopyOnWriteArrayList<>();

    private StandInServer() throws Exception {
        File dir = new File(StandInServer.class.getResource("StandInServer.class").getPath()).getParentFile();
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files != null) {
            for (File file : files) {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                apps.put(file.getName().substring(0, file.getName().length() - 5), new JSONObject(text));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer();
            s.server.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The app's data (live: a test may change it), null for an unknown key. */
    public JSONObject app(String appKey) {
        return apps.get(appKey);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (path.equals("/config")) {
                reply(exchange, 200, config(new JSONObject(new String(body, StandardCharsets.UTF_8))));
            } else if (path.startsWith("/cdn/") && path.endsWith(".json")) {
                String hash = path.substring(5, path.length() - 5);
                for (Map.Entry<String, JSONObject> app : apps.entrySet()) {
                    if (md5(app.getKey()).equals(hash)) {
                        cdnRequests.add(hash);
                        reply(exchange, 200, new JSONObject().put("data_identifer", app.getValue().getString("data_identifer"))
                                .put("data", app.getValue().getJSONObject("data")).toString());
                        return;
                    }
                }
                reply(exchange, 404, "");
            } else if (path.startsWith("/v2/")) {
                ga(exchange, path.substring(4).split("/"), body);
            } else if (path.equals("/feedback")) {
                reply(exchange, 200, feedback(new JSONObject(new String(body, StandardCharsets.UTF_8))));
            } else {
                reply(exchange, 404, "");
            }
        } catch (Exception e) {
            reply(exchange, 400, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private String config(JSONObject request) throws Exception {
        configRequests.add(request);
        String appKey = request.optString("game_appkey");
        JSONObject app = apps.get(appKey);
        if (app == null) return "{\"error_code\":1,\"error\":\"unknown game_appkey\"}";
        String sign = md5(appKey + request.optString("version") + request.optString("channel") + request.optString("timestamp"));
        if (!sign.equals(request.optString("sign"))) return "{\"error_code\":2,\"error\":\"bad sign\"}";
        if (app.getString("data_identifer").equals(request.optString("data_identifer"))) return "{\"error_code\":10}";
        return new JSONObject().put("error_code", 0).put("data_identifer", app.getString("data_identifer"))
                .put("location_identifer", app.optString("location_identifer"))
                .put("location_identifer_ttl", app.optString("location_identifer_ttl"))
                .put("data", app.getJSONObject("data")).toString();
    }

    /**
     * Bodies are read as plain JSON and Content-Encoding is ignored. A gzip-compressed body, which
     * the GameAnalytics API accepts, fails to parse here and the request gets 400.
     */
    private void ga(HttpExchange exchange, String[] parts, byte[] body) throws Exception {
        String secret = null;
        for (JSONObject app : apps.values()) {
            JSONObject data = app.getJSONObject("data");
            if (parts[0].equals(data.optString("Platform_GA_GameKey"))) secret = data.optString("Platform_GA_SecretKey");
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (secret == null || parts.length != 2 || auth == null || !auth.equals(hmac(secret, body))) {
            reply(exchange, 401, "{\"error\":\"unauthorized\"}");
        } else if (parts[1].equals("init")) {
            new JSONObject(new String(body, StandardCharsets.UTF_8));
            gaInits.add(parts[0]);
            reply(exchange, 200, "{\"enabled\":true,\"server_ts\":" + System.currentTimeMillis() / 1000 + "}");
        } else if (parts[1].equals("events")) {
            gaEventBatches.add(new JSONArray(new String(body, StandardCharsets.UTF_8)));
            reply(exchange, 200, "{}");
        } else {
            reply(exchange, 404, "");
        }
    }

    private String feedback(JSONObject report) throws Exception {
        JSONObject app = apps.get(report.getJSONObject("data").optString("game_appkey"));
        if (app == null) return "{\"error_code\":1,\"error\":\"unknown game_appkey\"}";
        String sign = md5(report.optString("record") + report.optString("timestamp") + app.optString("sign_key"));
        if (!sign.equals(report.optString("sign"))) return "{\"error_code\":2,\"error\":\"bad sign\"}";
        feedbackReports.add(report);
        return "{\"error_code\":0}";
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** MD5, lower-case hex. */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmac(String secret, byte[] body) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(body));
    }
}
