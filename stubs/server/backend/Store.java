// Stand-in backend state: the catalogue loaded from seed.json plus what the calls change (members,
// tokens, SMS codes, QR tickets, favourites, history, orders, rights, card keys, reports).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {
    static final long DAY = 24L * 3600 * 1000;
    static final long CODE_TTL = 5 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    String base = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/";
    final JsonObject seed;
    final Map<String, JsonObject> series = new LinkedHashMap<>();
    final Map<String, JsonObject> packages = new LinkedHashMap<>();
    final Map<String, JsonObject> specials = new LinkedHashMap<>();
    final Map<String, JsonObject> links = new LinkedHashMap<>();
    final Map<String, JsonObject> cards = new LinkedHashMap<>();
    JsonArray upgrade;
    JsonObject hotFix;
    volatile boolean authOk = true;

    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();      // token -> memberCode
    final Map<String, String> tokenMac = new HashMap<>();    // token -> device mac
    final Map<String, String> userCodes = new HashMap<>();   // mac -> userCode
    final Map<String, String[]> sms = new HashMap<>();       // phone -> {code, expiry millis}
    final Map<String, String> tickets = new HashMap<>();     // mac|registeTime -> ticket
    final Map<String, String> scanned = new HashMap<>();     // ticket -> memberCode ("" = not yet)
    final Map<String, LoginResult> ticketLogins = new HashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final List<String> reports = new ArrayList<>();
    final Set<String> broken = java.util.concurrent.ConcurrentHashMap.newKeySet();   // paths answering 500
    String lastQrUrl;
    private int seq = 1000;

    /** One member's data. */
    static class Member {
        String code;
        String phone = "";
        String name = "";
        String pic = "";
        String source = "1";
        String extId = "";
        String grade = "";
        String birthday = "";
        int birthdayYear;
        boolean birthCoupon;
        final LinkedHashMap<String, JsonObject> fav = new LinkedHashMap<>();
        final LinkedHashMap<String, JsonObject> hist = new LinkedHashMap<>();
        final List<JsonObject> coupons = new ArrayList<>();
        final Set<String> read = new HashSet<>();
        final Map<String, Long> rights = new HashMap<>();   // package/series code -> expiry millis
        final Set<String> freeClaims = new HashSet<>();      // free pricing codes taken
    }

    /** What a QR ticket's login produced, handed out on every poll after the scan. */
    static class LoginResult {
        String token;
        Member member;
    }

    Store() {
        InputStream in = Store.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            throw new IllegalStateException("backend/seed.json not on the classpath");
        }
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        index("series", "seriesCode", series);
        index("packages", "packageCode", packages);
        index("specials", "packageCode", specials);
        index("links", "code", links);
        index("cards", "cardKey", cards);
        upgrade = seed.getAsJsonArray("upgrade").deepCopy();
        hotFix = seed.getAsJsonObject("hotFix").deepCopy();
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject o = e.getAsJsonObject();
            Member m = newMember(str(o, "memberCode"), str(o, "phone"));
            m.name = str(o, "name");
            m.source = "2";
            m.extId = "wx_" + m.code;
            m.grade = str(o, "grade");
            m.birthday = str(o, "birthday");
            for (JsonElement c : o.has("coupons") ? o.getAsJsonArray("coupons") : new JsonArray()) {
                m.coupons.add(c.getAsJsonObject().deepCopy());   // the member's own coupons
            }
        }
    }

    private void index(String key, String id, Map<String, JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            into.put(str(o, id), o);
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static boolean flag(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    synchronized String next(String prefix) {
        return prefix + (++seq);
    }

    // ---------------------------------------------------------------- members, tokens, codes

    Member newMember(String code, String phone) {
        Member m = new Member();
        int n = members.size();
        m.code = code;
        while (m.code == null || members.containsKey(m.code)) {
            m.code = String.format("M%04d", ++n);
        }
        m.phone = phone;
        m.name = phone;
        m.pic = "/img/avatar_" + m.code + ".png";
        for (JsonElement c : seed.getAsJsonArray("coupons")) {
            m.coupons.add(c.getAsJsonObject().deepCopy());
        }
        members.put(m.code, m);
        return m;
    }

    Member byPhone(String phone) {
        for (Member m : members.values()) {
            if (phone.equals(m.phone)) {
                return m;
            }
        }
        return null;
    }

    /** Issues a JWT-style token ({"alg":"none"}.{"memberCode","iat"}.sig) that TokenUtil reads. */
    String issueToken(Member m, String mac) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8));
        String body = "{\"memberCode\":\"" + m.code + "\",\"iat\":" + System.currentTimeMillis() / 1000 + "}";
        String token = head + "." + b64.encodeToString(body.getBytes(StandardCharsets.UTF_8)) + ".sig";
        tokens.put(token, m.code);
        tokenMac.put(token, mac == null ? "" : mac);
        return token;
    }

    /** Logout: drops the tokens of the member with that external id on that device (none for an unknown id). */
    void revoke(String mac, String extId) {
        String who = null;
        for (Member m : members.values()) {
            if (!extId.isEmpty() && extId.equals(m.extId)) {
                who = m.code;
            }
        }
        for (String t : new ArrayList<>(tokens.keySet())) {
            if (who != null && mac.equals(tokenMac.get(t)) && who.equals(tokens.get(t))) {
                tokens.remove(t);
                tokenMac.remove(t);
            }
        }
    }

    String sendCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL)});
        System.out.println("[SMS] " + phone + " verification code: " + code + " (valid 5 minutes)");
        return code;
    }

    /** null when the code is right (it is used up), else the error code. */
    String checkCode(String phone, String code) {
        String[] sent = sms.get(phone);
        if (sent == null || !sent[0].equals(code)) {
            return "E0001002";
        }
        if (System.currentTimeMillis() > Long.parseLong(sent[1])) {
            return "E0001003";
        }
        sms.remove(phone);
        return null;
    }

    synchronized void expireCode(String phone) {
        String[] sent = sms.get(phone);
        if (sent != null) {
            sent[1] = "0";
        }
    }

    synchronized String smsCode(String phone) {
        String[] sent = sms.get(phone);
        return sent == null ? null : sent[0];
    }

    String newTicket(String mac, String registeTime) {
        String ticket = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        tickets.put(mac + "|" + registeTime, ticket);
        scanned.put(ticket, "");
        lastQrUrl = base + "qr/scan?ticket=" + ticket;
        return lastQrUrl;
    }

    /** The phone's scan: the ticket logs in as the given member (default M0001). */
    synchronized boolean scan(String ticket, String memberCode) {
        if (!"".equals(scanned.get(ticket))) {
            return false;
        }
        scanned.put(ticket, memberCode.isEmpty() ? "M0001" : memberCode);
        return true;
    }

    // ---------------------------------------------------------------- rights and orders

    void grant(Member m, String code, int days) {
        long now = System.currentTimeMillis();
        Long old = m.rights.get(code);
        long from = old != null && old > now ? old : now;
        m.rights.put(code, from + Math.max(days, 1) * DAY);
    }

    boolean has(Member m, String code) {
        Long until = m == null ? null : m.rights.get(code);
        return until != null && until > System.currentTimeMillis();
    }

    boolean isVip(Member m) {
        for (JsonObject p : packages.values()) {
            if (flag(p, "vip") && has(m, str(p, "packageCode"))) {
                return true;
            }
        }
        return false;
    }

    /** 2 free, 1 the member may watch it (own right or a package holding it), 0 not ordered. */
    int orderState(Member m, String code) {
        JsonObject s = series.get(code);
        if (s != null && flag(s, "free")) {
            return 2;
        }
        if (has(m, code)) {
            return 1;
        }
        for (JsonObject p : packagesOf(code)) {
            if (has(m, str(p, "packageCode"))) {
                return 1;
            }
        }
        return 0;
    }

    /** Packages that sell a series (or the package itself for a package code). */
    List<JsonObject> packagesOf(String code) {
        List<JsonObject> list = new ArrayList<>();
        if (packages.containsKey(code)) {
            list.add(packages.get(code));
            return list;
        }
        for (JsonObject p : packages.values()) {
            if (flag(p, "all") || (p.has("series") && p.getAsJsonArray("series").toString().contains("\"" + code + "\""))) {
                list.add(p);
            }
        }
        return list;
    }

    /** {asset, policy} for a policy, pricing or vendor code, searched in the asset first. */
    JsonObject[] policy(String asset, String code) {
        List<JsonObject> owners = new ArrayList<>();
        if (packages.containsKey(asset)) {
            owners.add(packages.get(asset));
        }
        owners.addAll(packages.values());
        for (JsonObject p : owners) {
            for (JsonElement e : p.getAsJsonArray("pricingList")) {
                JsonObject pl = e.getAsJsonObject();
                if (code.equals(str(pl, "policyCode")) || code.equals(str(pl, "pricingCode")) || code.equals(str(pl, "vendorPolicyCode"))) {
                    return new JsonObject[]{p, pl};
                }
            }
        }
        for (JsonObject s : series.values()) {
            JsonObject pl = s.getAsJsonObject("productPrice");
            if (pl != null && (code.equals(str(pl, "policyCode")) || code.equals(str(pl, "pricingCode")) || code.equals(str(pl, "vendorPolicyCode")))) {
                return new JsonObject[]{s, pl};
            }
        }
        return null;
    }

    String assetName(String code) {
        JsonObject p = packages.get(code);
        if (p != null) {
            return str(p, "packageName");
        }
        JsonObject s = series.get(code);
        return s == null ? code : str(s, "seriesName");
    }

    JsonObject newOrder(Member m, String asset, JsonObject policy, String couponCode, String seriesCode) {
        JsonObject o = new JsonObject();
        String code = next("ORD");
        int original = num(policy, "price");
        int discount = num(policy, "discountPrice");
        int coupon = 0;
        for (JsonObject c : m.coupons) {
            if (!couponCode.isEmpty() && couponCode.equals(str(c, "couponCode")) && "validity".equals(str(c, "state"))
                    && num(c, "threshold") <= discount) {
                coupon = Math.min(num(c, "denomination"), discount);
            }
        }
        o.addProperty("orderCode", code);
        o.addProperty("memberCode", m.code);
        o.addProperty("assetCode", asset);
        o.addProperty("assetName", assetName(asset));
        o.addProperty("seriesCode", seriesCode);
        o.addProperty("policyCode", str(policy, "policyCode"));
        o.addProperty("policyName", str(policy, "policyName"));
        o.addProperty("policyType", num(policy, "policyType"));
        o.addProperty("duration", num(policy, "duration"));
        o.addProperty("chargeType1", packages.containsKey(asset) ? 0 : 1);
        o.addProperty("originalFee", original);
        o.addProperty("discountFee", discount);   // 折扣价: the discounted price, before the coupon
        o.addProperty("couponCode", coupon > 0 ? couponCode : "");
        o.addProperty("couponDenomination", coupon);
        o.addProperty("payFee", discount - coupon);
        o.addProperty("payType", 0);
        o.addProperty("payTypeStr", "");
        o.addProperty("orderStatus", 0);
        o.addProperty("createTime", time(System.currentTimeMillis()));
        o.addProperty("payTime", "");
        o.addProperty("expireTime", "");
        orders.put(code, o);
        return o;
    }

    /** Pays an order: status 1, the right granted, the coupon used up. */
    void pay(JsonObject o, int payType, String payTypeStr) {
        Member m = members.get(str(o, "memberCode"));
        o.addProperty("orderStatus", 1);
        o.addProperty("payType", payType);
        o.addProperty("payTypeStr", payTypeStr);
        o.addProperty("payTime", time(System.currentTimeMillis()));
        grant(m, str(o, "assetCode"), num(o, "duration"));
        o.addProperty("expireTime", time(m.rights.get(str(o, "assetCode"))));
        for (JsonObject c : m.coupons) {
            if (str(c, "couponCode").equals(str(o, "couponCode"))) {
                c.addProperty("state", "used");
            }
        }
    }

    synchronized boolean markPaid(String orderCode) {
        JsonObject o = orders.get(orderCode);
        if (o == null || num(o, "orderStatus") != 0) {
            return false;
        }
        pay(o, 1, "扫码支付");
        return true;
    }

    // ---------------------------------------------------------------- card keys, device, reports

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The card whose sign (MD5 of "CARD_SIGN_SALT" + key, as CardKeyModel sends it) matches. */
    JsonObject cardBySign(String sign) {
        for (JsonObject c : cards.values()) {
            if (md5("CARD_SIGN_SALT" + str(c, "cardKey")).equalsIgnoreCase(sign)) {
                return c;
            }
        }
        return null;
    }

    String userCode(String mac) {
        String u = userCodes.get(mac);
        if (u == null) {
            u = String.format("U%04d", userCodes.size() + 1);
            userCodes.put(mac, u);
        }
        return u;
    }

    synchronized void report(String kind, String body) {
        reports.add(kind + ": " + body);
    }

    synchronized List<String> reportsCopy() {
        return new ArrayList<>(reports);
    }

    synchronized void publishUpgrade(int versionSeq, String url) {
        JsonObject o = new JsonObject();
        o.addProperty("type", 3);
        o.addProperty("versionSeq", String.valueOf(versionSeq));
        o.addProperty("packageLocation", url);
        upgrade.add(o);
    }

    synchronized void publishPatch(int fix, boolean restart, String url) {
        hotFix.addProperty("fix", String.valueOf(fix));
        hotFix.addProperty("restart", restart);
        hotFix.addProperty("url", url);
    }
}
