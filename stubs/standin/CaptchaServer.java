/*
 * Stand-in for the slider captcha server: a JDK HttpServer on a loopback port. GET /captcha/get
 * makes a new puzzle: a background (310x155 PNG) with a hole where a 47-pixel-wide piece was cut
 * out at a random x, the piece as its own image, a random AES key and a token; it keeps the true x
 * per token. POST /captcha/check {pointJson, token} decrypts the point with that token's key and
 * passes it when x lies within TOLERANCE of the true x; each token is checked once. Answers are
 * {"repCode":"0000","data":{"repData":{...}}}. A seed makes the puzzles repeatable.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class CaptchaServer {
    public static final int WIDTH = 310, HEIGHT = 155, PIECE = 47, TOLERANCE = 5;
    /** A server across the network answers after the page's first frame; so does this one. */
    static final long LATENCY_MS = 200;
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final Random random;
    private final Map<String, Object[]> puzzles = new ConcurrentHashMap<>();
    public final HttpServer server;

    public CaptchaServer(int port, long seed) throws IOException {
        random = new Random(seed);
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/captcha/get", exchange -> {
            try {
                Thread.sleep(LATENCY_MS);
                answer(exchange, newPuzzle());
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        server.createContext("/captcha/check", exchange -> {
            try {
                JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                answer(exchange, new JSONObject().put("result", check(body.optString("token"), body.optString("pointJson"))));
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        server.start();
    }

    /** The true x of a token's piece, for a run or test that plays the user. */
    public int trueX(String token) {
        return (Integer) puzzles.get(token)[0];
    }

    private synchronized JSONObject newPuzzle() throws Exception {
        int x = PIECE + random.nextInt(WIDTH - 2 * PIECE);
        int y = 20 + random.nextInt(HEIGHT - PIECE - 40);
        BufferedImage background = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = background.createGraphics();
        for (int i = 0; i < 12; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)));
            g.fillRect(random.nextInt(WIDTH), random.nextInt(HEIGHT), 30 + random.nextInt(120), 20 + random.nextInt(80));
        }
        g.dispose();
        BufferedImage piece = new BufferedImage(PIECE, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        piece.getGraphics().drawImage(background.getSubimage(x, y, PIECE, PIECE), 0, y, null);
        Graphics2D hole = background.createGraphics();
        hole.setColor(new Color(255, 255, 255, 160));
        hole.fillRect(x, y, PIECE, PIECE);
        hole.dispose();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        String token = Long.toHexString(random.nextLong());
        puzzles.put(token, new Object[]{x, key.toString()});
        System.out.println("== captcha server: puzzle " + token + " made, piece at x=" + x);
        return new JSONObject().put("originalImageBase64", png(background)).put("jigsawImageBase64", png(piece))
                .put("secretKey", key.toString()).put("token", token);
    }

    private boolean check(String token, String pointJson) {
        Object[] puzzle = puzzles.remove(token);
        if (puzzle == null) {
            return false;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(((String) puzzle[1]).getBytes(StandardCharsets.UTF_8), "AES"));
            JSONObject point = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(pointJson)), StandardCharsets.UTF_8));
            double x = point.getDouble("x");
            boolean passed = Math.abs(x - (Integer) puzzle[0]) <= TOLERANCE;
            System.out.println("== captcha server: " + token + " x=" + Math.round(x) + (passed ? " passed" : " failed"));
            return passed;
        } catch (Exception e) {
            return false;
        }
    }

    private static String png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static void answer(HttpExchange exchange, JSONObject repData) throws Exception {
        byte[] body = new JSONObject().put("repCode", "0000").put("data", new JSONObject().put("repData", repData))
                .toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
