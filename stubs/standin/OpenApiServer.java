/*
 * Stand-in for the video cloud's open API server (it commands cameras): a JDK HttpServer on a
 * loopback port. Requests are POST /openapi/<name> with {id, method, params, system}; "pass"
 * requests carry the real name in params.method. Answers are {id, result: {code, msg, data}},
 * code "0" for success. Each device records from 08:00 to 20:00 on the days where
 * (hash of its id + day of month) % 4 != 0, up to today; record queries list one record an hour
 * within the asked times (queryRange "a-b" picks records a to b), the month bitmaps mark those
 * days with '1'. controlMovePTZ is accepted and kept in ptzMoves; getPlayTokenKey gives a key for
 * the token. An empty deviceId or token is refused (DV1001 / TK1002), an unknown name too (OP1009).
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class OpenApiServer {
    public final HttpServer server;
    /** Accepted PTZ moves, as "deviceId channelId operation duration". */
    public final List<String> ptzMoves = Collections.synchronizedList(new ArrayList<>());

    public OpenApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/openapi/", exchange -> {
            JSONObject answer;
            try {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONObject params = request.optJSONObject("params");
                String name = exchange.getRequestURI().getPath().substring("/openapi/".length());
                if ("pass".equals(name)) {
                    name = params.optString("method");
                }
                System.out.println("   open API: " + name + " " + params);
                answer = new JSONObject().put("id", request.optString("id")).put("result", answer(name, params));
            } catch (Exception e) {
                answer = new JSONObject();
            }
            MonitorServer.reply(exchange, 200, answer);
        });
        server.start();
    }

    static JSONObject result(String code, String msg, JSONObject data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
    }

    JSONObject answer(String name, JSONObject params) throws Exception {
        if (params.optString("token").isEmpty()) {
            return result("TK1002", "token is empty", null);
        }
        if ("getPlayTokenKey".equals(name)) {
            return result("0", "ok", new JSONObject().put("playTokenKey", "ptk-" + params.optString("token")));
        }
        String deviceId = params.optString("deviceId");
        switch (name) {
            case "controlMovePTZ":
            case "queryLocalRecords":
            case "queryCloudRecords":
            case "queryLocalRecordBitmap":
            case "queryCloudRecordBitmap":
                if (deviceId.isEmpty()) {
                    return result("DV1001", "deviceId is empty", null);
                }
                break;
            default:
                return result("OP1009", "unknown method " + name, null);
        }
        if ("controlMovePTZ".equals(name)) {
            ptzMoves.add(deviceId + " " + params.optString("channelId") + " " + params.optString("operation") + " " + params.optLong("duration"));
            return result("0", "ok", new JSONObject());
        }
        if (name.endsWith("Bitmap")) {
            Calendar day = Calendar.getInstance();
            day.clear();
            day.set(params.getInt("year"), params.getInt("month") - 1, 1);
            StringBuilder bitmap = new StringBuilder();
            for (int d = 1; d <= day.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                day.set(Calendar.DAY_OF_MONTH, d);
                bitmap.append(records(deviceId, day) ? '1' : '0');
            }
            return result("0", "ok", new JSONObject().put("bitmap", bitmap));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long begin = format.parse(params.getString("beginTime")).getTime();
        long end = format.parse(params.getString("endTime")).getTime();
        String[] range = params.optString("queryRange", "1-100").split("-");
        int from = Integer.parseInt(range[0].trim());
        int to = Integer.parseInt(range[range.length - 1].trim());
        JSONArray list = new JSONArray();
        Calendar hour = Calendar.getInstance();
        hour.setTimeInMillis(begin);
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        for (int n = 0; hour.getTimeInMillis() < end; hour.add(Calendar.HOUR_OF_DAY, 1)) {
            long start = Math.max(begin, hour.getTimeInMillis());
            long stop = Math.min(end, hour.getTimeInMillis() + 3600_000L - 1000);
            int h = hour.get(Calendar.HOUR_OF_DAY);
            if (h < 8 || h >= 20 || !records(deviceId, hour) || stop <= start || ++n < from || n > to) {
                continue;
            }
            list.put(new JSONObject().put("recordId", deviceId + "-" + hour.getTimeInMillis() / 1000)
                    .put("channelId", params.optString("channelId")).put("beginTime", format.format(start))
                    .put("endTime", format.format(stop)).put("type", name.contains("Cloud") ? "cloud" : "local")
                    .put("size", (stop - start) / 1000 * 128 * 1024));
        }
        return result("0", "ok", new JSONObject().put("records", list));
    }

    /** Whether the device recorded on that day. */
    static boolean records(String deviceId, Calendar day) {
        return !day.after(Calendar.getInstance()) && Math.floorMod(deviceId.hashCode() + day.get(Calendar.DAY_OF_MONTH), 4) != 0;
    }
}
