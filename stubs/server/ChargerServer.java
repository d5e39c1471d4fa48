/*
 * Stand-in for the charging backend that the app calls at http://203.0.113.10:8751/appApi/...
 * The real backend commands the charging machines and can't be had, so this is a plain,
 * in-memory replacement that lets the app's code run: an HTTP server on 127.0.0.1 (free port),
 * reached through the JVM proxy setting (http.proxyHost / http.proxyPort), so the full URL
 * arrives in the request line and no URL in the app changes. It speaks the app's envelope
 * (AES/CBC/PKCS5Padding + Base64 with the key and IV that SpUtils stores, plain JSON, bare
 * customer, multipart, GET query, path and form requests; always HTTP 200) and computes every
 * answer from what it was sent and what it holds (Backend). It uses none of the app's classes.
 * Payments by Alipay/WeChat stay pending: gatewayPays() plays the payment gateway's notification.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class ChargerServer {

    /** Key and IV as the app stores them in SpUtils (datasecret / datasecretiv). */
    static final String KEY = "YOUR_SECRET_KEY_";
    static final String IV = "YOUR_SECRET_IV__";

    /** Requests whose body is Base64(AES(json)). */
    private static final String[] ENCRYPTED = {"customer/login", "appointment/sweepCharge",
            "appointment/payment", "customer/addDeposit", "customer/updateDeposit"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend = new Backend();

    private ChargerServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "charger-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts a server with the seeded data on 127.0.0.1 and a free port. */
    public static ChargerServer start() throws IOException {
        ChargerServer s = new ChargerServer();
        s.http.start();
        System.out.println("[ChargerServer] listening on 127.0.0.1:" + s.port());
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- what a test may do in the place of outside parties -------------------------------

    /** The last SMS code sent to this phone (what the phone received), or null. */
    public String smsCode(String phone) {
        synchronized (backend) {
            return backend.smsCode(phone);
        }
    }

    /**
     * The payment gateway notifies that the customer's newest pending Alipay/WeChat payment
     * (a deposit, a charge order or a wallet top-up) is paid. Returns its trade number, or null
     * when the customer has none pending.
     */
    public String gatewayPays(String phone) {
        synchronized (backend) {
            return backend.gatewayPays(phone);
        }
    }

    /** Gives the customer's wallet this many cents (an operator's credit). */
    public void giveBalance(String phone, int cents) {
        synchronized (backend) {
            backend.giveBalance(phone, cents);
        }
    }

    /** The app version that versionApi/checkCustomerVersion offers (110 = the app's own). */
    public void setLatestVersion(int versionCode, String url, String note) {
        synchronized (backend) {
            backend.setLatestVersion(versionCode, url, note);
        }
    }

    /** Makes an appointment (预约成功) for the customer at the station; returns its id or null. */
    public String addAppointment(String phone, String stationId, long beginTime, long endTime) {
        synchronized (backend) {
            return backend.addAppointment(phone, stationId, beginTime, endTime, null, null);
        }
    }

    /** The last comment ("comment") or feedback ("feedback") received, with fileBytes = size of its file part; or null. */
    public JsonObject lastReceived(String kind) {
        synchronized (backend) {
            return backend.lastReceived(kind);
        }
    }

    // ---- transport ------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        boolean found;
        synchronized (backend) {
            found = backend.hasImage(path.substring(1));
        }
        if (!path.contains("/appApi/")) {
            out = found ? picture(path) : new byte[0];
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(found ? 200 : 404, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
            return;
        }
        String answer;
        try {
            answer = handle(ex);
        } catch (Exception e) {
            e.printStackTrace();
            answer = "false";
        }
        out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private String handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int at = path.indexOf("/appApi/");
        byte[] body = readAll(ex.getRequestBody());
        String route = path.substring(at + "/appApi/".length());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = query(ex.getRequestURI().getRawQuery());
        Map<String, byte[]> parts = new HashMap<>();
        JsonObject req = new JsonObject();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type != null && type.startsWith("multipart/")) {
            parts = multipart(body, type);
            byte[] p = parts.remove("parameters");
            if (p != null) {
                req = parse(new String(p, StandardCharsets.UTF_8));
            }
            for (Map.Entry<String, byte[]> e : new HashMap<>(parts).entrySet()) {
                if (!e.getKey().equals("file")) {
                    form.put(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
                }
            }
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(query(text));
        } else if (isEncrypted(route)) {
            String plain = open(text);
            req = plain == null ? new JsonObject() : parse(plain);
        } else if (!text.isEmpty()) {
            req = parse(text);
        }
        synchronized (backend) {
            return backend.handle(route, req, form, parts.get("file"));
        }
    }

    /** A station's picture: a plain placeholder, one solid colour per path. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.8f)));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static boolean isEncrypted(String route) {
        for (String r : ENCRYPTED) {
            if (r.equals(route)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject parse(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String q) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (q == null || q.isEmpty()) {
            return m;
        }
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(byte[] body, String type) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) {
            return parts;
        }
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String p : all.split(Pattern.quote("--" + b.group(1).trim()))) {
            int head = p.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            Matcher n = name.matcher(p.substring(0, head));
            if (n.find()) {
                String v = p.substring(head + 4);
                if (v.endsWith("\r\n")) {
                    v = v.substring(0, v.length() - 2);
                }
                parts.put(n.group(1), v.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    // ---- the app's envelope: AES/CBC/PKCS5Padding, standard Base64 -------------------------

    static String seal(String json) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text of an encrypted body, or null when it does not decrypt. */
    static String open(String sealed) {
        try {
            byte[] data = Base64.getDecoder().decode(sealed.replaceAll("\\s", ""));
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return c;
    }
}
