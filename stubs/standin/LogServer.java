/*
 * Stand-in for the trace logger's log server: a JDK HttpServer on a loopback port. POST
 * /stat/loghub/loghub/appUploadFile takes a multipart body with a "sign" field and the uploaded
 * file; the sign must be MD5(x-mccs-sign header & MD5(file)). It stores the file and answers
 * {"success":true,"data":<where it stored it>}, or {"success":false} for a bad sign.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LogServer {
    public final HttpServer server;
    public final File uploads;

    public LogServer(int port, File uploads) throws IOException {
        this.uploads = uploads;
        uploads.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/stat/loghub/loghub/appUploadFile", exchange -> {
            try {
                String header = exchange.getRequestHeaders().getFirst("x-mccs-sign");
                String sign = null;
                Multipart file = null;
                for (Multipart part : Multipart.parse(exchange.getRequestBody().readAllBytes(),
                        exchange.getRequestHeaders().getFirst("Content-Type"))) {
                    if ("sign".equals(part.name)) {
                        sign = new String(part.content, StandardCharsets.UTF_8);
                    } else if (part.fileName != null) {
                        file = part;
                    }
                }
                JSONObject answer = new JSONObject().put("success", false);
                if (file != null && sign != null && sign.equals(MonitorServer.md5(header + "&" + MonitorServer.md5(file.content)))) {
                    File stored = new File(uploads, System.currentTimeMillis() + "-" + new File(file.fileName).getName());
                    Files.write(stored.toPath(), file.content);
                    answer.put("success", true).put("data", stored.getName());
                }
                System.out.println("== log server: upload " + (file == null ? "without a file" : file.fileName
                        + " (" + file.content.length + " bytes)") + " -> " + answer);
                byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        server.start();
    }
}
