/*
 * Stand-in for the community platform's HTTP API (it commands doors): a JDK HttpServer on a
 * loopback port that setExtendData's host points at. Requests are JSON POSTs; all but the
 * show-name lookup must carry "Authorization: Bearer <token>" (else 401). The door stations are
 * added with station(); each is known by its call number and device code:
 * - /dsc-community/cs/community/getCallChannelInfo {callNum}: the station and its video channel,
 *   whose playInfo (not encrypted here) names an RTSV1 stream;
 * - /dsc-door/accessControl/openDoor/new {deviceId}: success for a known station, kept in opened;
 * - /dsc-mas/v1.0/down/sync {method: mas.visitor.authFlag, params: {deviceCode}}: the visitor at
 *   that station is authorised, kept in authorised;
 * - /dsc-vims/siptalk/getShowName {deviceId}: the station's name.
 * Answers are {"success": true|false, "data": ...}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommunityServer {
    public final HttpServer server;
    /** Stations by call number: {deviceCode, deviceName}. */
    public final Map<String, String[]> stations = new ConcurrentHashMap<>();
    public final List<String> opened = Collections.synchronizedList(new ArrayList<>());
    public final List<String> authorised = Collections.synchronizedList(new ArrayList<>());

    public CommunityServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** A door station with that call number, device code (its serial number) and name. */
    public void station(String callNumber, String deviceCode, String name) {
        stations.put(callNumber, new String[]{deviceCode, name});
    }

    String[] byCode(String deviceCode) {
        for (String[] station : stations.values()) {
            if (deviceCode.equals(station[0]) || deviceCode.endsWith("-" + station[0])) {
                return station;
            }
        }
        return null;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        int status = 200;
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            System.out.println("   community: " + path + " " + request);
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (!path.endsWith("/getShowName") && (authorization == null || !authorization.startsWith("Bearer ")
                    || authorization.length() <= "Bearer ".length() || authorization.endsWith("null"))) {
                status = 401;
            } else if (path.endsWith("/getCallChannelInfo")) {
                String callNumber = request.optString("callNum");
                String[] station = stations.get(callNumber);
                JSONArray data = new JSONArray();
                if (station != null) {
                    JSONObject playInfo = new JSONObject().put("userToken", "ut-" + station[0]).put("devLoginName", "admin")
                            .put("devLoginPassword", "admin").put("sourceType", "paas")
                            .put("streamInfo", new JSONObject().put("encrypt", "0").toString())
                            .put("ability", "RTSV1").put("secret", "");
                    data.put(new JSONObject().put("accessSource", 5).put("deviceCode", station[0]).put("deviceName", station[1])
                            .put("deviceCategory", "VTO").put("deviceType", "VTO").put("deviceSn", station[0])
                            .put("videoChannelInfo", new JSONObject().put("channelId", "0").put("chennelName", station[1])
                                    .put("playInfo", playInfo.toString()).put("ability", "RTSV1").put("unitSeq", 1)));
                }
                answer.put("success", station != null).put("data", data);
            } else if (path.endsWith("/openDoor/new")) {
                String[] station = byCode(request.optString("deviceId"));
                if (station != null) {
                    opened.add(station[0]);
                }
                answer.put("success", station != null);
            } else if (path.endsWith("/down/sync")) {
                JSONObject params = request.optJSONObject("params");
                String[] station = params == null ? null : byCode(params.optString("deviceCode"));
                boolean ok = station != null && "mas.visitor.authFlag".equals(request.optString("method"));
                if (ok) {
                    authorised.add(station[0]);
                }
                answer.put("success", ok);
            } else if (path.endsWith("/getShowName")) {
                String[] station = byCode(request.optString("deviceId"));
                answer.put("success", station != null).put("data", new JSONObject().put("name", station == null ? "" : station[1]));
            } else {
                status = 404;
            }
        } catch (Exception e) {
            status = 400;
        }
        MonitorServer.reply(exchange, status, answer);
    }
}
