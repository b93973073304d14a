// Stand-in for the app's backend (oms/ums/crm/bms/vod/wms/ccms groups, device report, DingTalk robot):
// one JDK HttpServer on 127.0.0.1 serving every RetrofitService path on one port, plus poster images,
// tiny media files, the QR-login scan page and plain H5 pages.
package backend;

import cn.braletor.ott.education.base.BaseEntity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {
    public static final int DEFAULT_PORT = 18080;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static volatile StubServer current;
    private final HttpServer http;
    private final ExecutorService pool;
    final Store store;
    final Api api;
    private final Map<String, byte[]> images = new HashMap<>();

    /** Error envelope: an 8-char code and a message. */
    static class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: path, query (+ form or JSON body fields), body and headers. */
    static class Req {
        String method;
        String path;
        final Map<String, String> q = new HashMap<>();
        JsonObject body;
        String rawBody = "";
        String auth;

        String q(String key) {
            String v = q.get(key);
            return v == null ? "" : v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(q(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean has(String key) {
            return q.containsKey(key);
        }
    }

    private StubServer(int port) throws IOException {
        store = new Store();
        api = new Api(store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        store.base = "http://127.0.0.1:" + getPort() + "/";
    }

    /** Starts a server on the port (0 = ephemeral); it becomes the one the static hooks act on. */
    public static synchronized StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        current = s;
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (current == this) {
            current = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = start(port);
        System.out.println("backend stand-in on http://127.0.0.1:" + s.getPort() + "/");
    }

    // ---------------------------------------------------------------- test hooks

    private static Store cur() {
        if (current == null) {
            throw new IllegalStateException("server not started");
        }
        return current.store;
    }

    /** Marks an unpaid order paid (the pay platform's callback); false for an unknown order. */
    public static boolean markPaid(String orderCode) {
        return cur().markPaid(orderCode);
    }

    /** Bodies posted to v4/device/report, DingTalk and the apk log, oldest first. */
    public static List<String> reports() {
        return cur().reportsCopy();
    }

    /** Publishes an app package newer than the app: deviceUpgrade then lists it as type 3. */
    public static void publishUpgrade(int versionSeq, String packageUrl) {
        cur().publishUpgrade(versionSeq, packageUrl);
    }

    /** Publishes a hot-fix patch number (restart = needs the upgrade screen). */
    public static void publishPatch(int fix, boolean restart, String patchUrl) {
        cur().publishPatch(fix, restart, patchUrl);
    }

    /** false: deviceAuth and deviceInit fail (E0000101), as for a device the backend refuses. */
    public static void setDeviceAuthOk(boolean ok) {
        cur().authOk = ok;
    }

    /** From now on the path answers HTTP 500, as a failing backend would (e.g. "oms_api/recommend/box"). */
    public static void breakPath(String path) {
        cur().broken.add(path);
    }

    /** The last verification code sent to a phone (what the SMS said), or null. */
    public static String smsCode(String phone) {
        return cur().smsCode(phone);
    }

    /** Lets the last code sent to a phone run out (as if its 5 minutes had passed). */
    public static void expireSmsCode(String phone) {
        cur().expireCode(phone);
    }

    /** The last QR-login URL handed out (open it to "scan"). */
    public static String lastQrUrl() {
        return cur().lastQrUrl;
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            String p = r.path;
            if (store.broken.contains(p)) {
                send(ex, 500, "text/plain", "broken".getBytes(StandardCharsets.UTF_8));
            } else if (p.startsWith("img/")) {
                send(ex, 200, "image/png", image(p.substring(4)));
            } else if (p.startsWith("media/")) {
                send(ex, 200, p.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", new byte[2048]);
            } else if (p.equals("qr/scan")) {
                boolean ok = store.scan(r.q("ticket"), r.q("member"));
                page(ex, ok ? "登录成功" : "二维码已失效");
            } else if (p.endsWith(".html") || p.startsWith("h5/") || p.equals("bms_api/redireactOrder")) {
                page(ex, p);
            } else if (p.equals("robot/send")) {
                store.report("ding", r.rawBody);
                send(ex, 200, "application/json", "{\"errcode\":0,\"errmsg\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                Api.Handler h = api.route(p);
                if (h == null) {
                    send(ex, 404, "text/plain", ("no such path: " + p).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                BaseEntity<Object> env;
                try {
                    Object data;
                    synchronized (store) {
                        data = h.handle(r);
                    }
                    env = new BaseEntity<>(BaseEntity.SUCCESS_CODE, "ok", data == null ? "" : data);
                } catch (ApiError e) {
                    // No data on errors: "" would not parse where the payload is an object or list.
                    env = new BaseEntity<>(e.code, e.getMessage(), null);
                }
                send(ex, 200, "application/json;charset=utf-8", json(env).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Serialises, turning the seed's server-relative URLs ("/img/…") into absolute ones. */
    private String json(Object o) {
        String s = GSON.toJson(o);
        for (String dir : new String[]{"img/", "media/", "h5/", "qr/"}) {
            s = s.replace("\"/" + dir, "\"" + store.base + dir);
        }
        return s;
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
        r.path = path.startsWith("/") ? path.substring(1) : path;
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        parseForm(ex.getRequestURI().getRawQuery(), r.q);
        try (InputStream in = ex.getRequestBody()) {
            r.rawBody = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String b = r.rawBody.trim();
        if (b.startsWith("{")) {
            try {
                r.body = JsonParser.parseString(b).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
                    if (e.getValue().isJsonPrimitive() && !r.q.containsKey(e.getKey())) {
                        r.q.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: kept as raw text
            }
        } else if (type != null && type.contains("x-www-form-urlencoded")) {
            Map<String, String> form = new HashMap<>();
            parseForm(b, form);
            for (Map.Entry<String, String> e : form.entrySet()) {
                r.q.putIfAbsent(e.getKey(), e.getValue());
            }
        }
        return r;
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void page(HttpExchange ex, String text) throws IOException {
        String html = "<html><head><meta charset=\"utf-8\"></head><body><p>" + text + "</p></body></html>";
        send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A small PNG whose colour comes from the name's hash, with the name (a code) written on it unless it is a background. */
    private synchronized byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            float hue = (name.hashCode() & 0xffff) / 65535f;
            BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB(hue, 0.55f, 0.85f)));
            g.fillRect(0, 0, 320, 180);
            try {
                String label = name.contains("bg") ? "" : name.replace(".png", "");
                g.setColor(Color.WHITE);
                g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 30));
                g.drawString(label, (320 - g.getFontMetrics().stringWidth(label)) / 2, 102);
            } catch (Throwable noFonts) {
                // a plain colour then
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }
}
