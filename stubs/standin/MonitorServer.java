/*
 * Stand-in for the monitoring server: a JDK HttpServer on a loopback port. Every request must carry
 * the SDK's sign headers (x-mccs-sign, x-mccs-timestamp, x-mccs-contentmd5), which it checks against
 * the body it un-gzips; it keeps what it receives (report batches, crashes, uploaded log files,
 * which it decrypts with the app key) and prints each. The visual-event list it answers is made of
 * the click events it has received; bindings and custom names are recorded against them.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MonitorServer {
    public final HttpServer server;
    public final File uploads;
    /** What arrived, by path: each entry one request's records. */
    public final Map<String, List<String>> received = new LinkedHashMap<>();
    /** Visual events by config id: made from the click events received. */
    public final Map<String, JSONObject> visualEvents = new LinkedHashMap<>();
    public final Map<String, String> aliases = new LinkedHashMap<>();

    public MonitorServer(int port, File uploads) throws IOException {
        this.uploads = uploads;
        uploads.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        server.start();
    }

    private void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        JSONObject answer = new JSONObject().put("code", 200).put("success", true);
        if (type.startsWith("multipart/form-data")) {
            answer.put("data", upload(exchange, raw, type));
            reply(exchange, 200, answer);
            return;
        }
        String body = new String(raw, StandardCharsets.UTF_8);
        String records = body;
        JSONObject wrapped = body.startsWith("{") ? new JSONObject(body) : null;
        for (String field : new String[]{"view", "event", "track", "session", "eventScene"}) {
            if (wrapped != null && wrapped.has(field)) {
                records = gunzip(wrapped.getString(field).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        if (!signed(exchange, records)) {
            reply(exchange, 401, new JSONObject().put("code", 401).put("success", false).put("message", "bad sign"));
            return;
        }
        keep(path, records);
        if (path.endsWith("/events/eventTrackGzip")) {
            JSONArray clicks = new JSONArray(records);
            for (int i = 0; i < clicks.length(); i++) {
                JSONObject click = new JSONObject(clicks.getString(i));
                String id = "cfg-" + click.optString("event_id");
                if (!visualEvents.containsKey(id)) {
                    visualEvents.put(id, new JSONObject().put("appEventConfigId", id).put("eventId", click.optString("event_id"))
                            .put("eventName", click.optString("event_name")).put("moduleName", "app").put("collected", 1));
                }
            }
        } else if (path.endsWith("/getAppVisualEventListByAppKey")) {
            answer = visualEventPage(new JSONObject(body));
        } else if (path.endsWith("/bindAppVisualEventConfig")) {
            JSONObject bind = new JSONObject(body);
            JSONObject event = visualEvents.get(bind.optString("appEventConfigId"));
            answer.put("success", event != null);
            if (event != null) {
                event.put("bindEventId", bind.optString("bindEventId")).put("bindEventViewName", bind.optString("bindEventViewName"));
            }
        } else if (path.endsWith("/saveEventTrack")) {
            JSONObject custom = new JSONObject(body);
            aliases.put(custom.optString("event_id"), custom.optString("event_alias"));
        }
        reply(exchange, 200, answer);
    }

    private JSONObject visualEventPage(JSONObject query) throws Exception {
        String key = query.optString("searchKey");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject event : visualEvents.values()) {
            if (key.isEmpty() || event.optString("eventName").contains(key) || event.optString("eventId").contains(key)) {
                found.add(event);
            }
        }
        int size = Math.max(1, query.optInt("pageSize", 20));
        int from = Math.min(found.size(), (Math.max(1, query.optInt("pageNo", 1)) - 1) * size);
        JSONArray page = new JSONArray();
        for (JSONObject event : found.subList(from, Math.min(found.size(), from + size))) {
            page.put(event);
        }
        return new JSONObject().put("code", 200).put("success", true).put("total_size", found.size()).put("data", page);
    }

    private boolean signed(HttpExchange exchange, String body) throws Exception {
        String sign = exchange.getRequestHeaders().getFirst("x-mccs-sign");
        String timestamp = exchange.getRequestHeaders().getFirst("x-mccs-timestamp");
        String contentMd5 = exchange.getRequestHeaders().getFirst("x-mccs-contentmd5");
        if (sign == null || timestamp == null || !md5(body).toUpperCase().equals(contentMd5)) {
            return false;
        }
        Map<String, String> parts = new LinkedHashMap<>();
        for (String part : sign.split(",")) {
            String[] kv = part.split("=", 2);
            parts.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String expected = md5(parts.get("appKey") + '&' + contentMd5 + '&' + parts.get("deviceId") + '&'
                + parts.get("nonce") + '&' + parts.get("platform") + '&' + timestamp + '&').toUpperCase();
        return expected.equals(parts.get("sign"));
    }

    /** A multipart log upload: the file part is AES-encrypted with MD5(appKey). */
    private String upload(HttpExchange exchange, byte[] raw, String type) throws Exception {
        String appKey = "";
        for (String part : String.valueOf(exchange.getRequestHeaders().getFirst("x-mccs-sign")).split(",")) {
            if (part.startsWith("appKey=")) {
                appKey = part.substring(7);
            }
        }
        List<String> stored = new ArrayList<>();
        for (Multipart part : Multipart.parse(raw, type)) {
            if (part.fileName == null) {
                continue;
            }
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(appKey).getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(part.content);
            String name = new File(part.fileName).getName();
            Files.write(new File(uploads, name).toPath(), plain);
            stored.add(name + " (" + plain.length + " bytes)");
        }
        keep(exchange.getRequestURI().getPath(), stored.toString());
        return stored.toString();
    }

    private synchronized void keep(String path, String records) {
        received.computeIfAbsent(path, k -> new ArrayList<>()).add(records);
        System.out.println("== monitor server: " + path + " <- " + (records.length() > 300 ? records.substring(0, 300) + "…" : records));
    }

    private static String gunzip(byte[] data) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String md5(String text) throws Exception {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static void reply(HttpExchange exchange, int code, JSONObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
