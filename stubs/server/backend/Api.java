// Stand-in backend endpoints: one handler per RetrofitService path, each reading or changing Store.
// The handlers return the envelope's data; StubServer wraps it as {"code","msg","data"}.
package backend;

import backend.StubServer.ApiError;
import backend.StubServer.Req;
import backend.Store.Member;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.flag;
import static backend.Store.num;
import static backend.Store.str;

class Api {
    interface Handler {
        Object handle(Req r);
    }

    private final Store st;
    private final Map<String, Handler> routes = new HashMap<>();

    Api(Store store) {
        st = store;
        // oms: start, home, device
        on("oms_api/device!deviceHotFix", r -> st.hotFix);
        on("oms_api/device!deviceUpgrade", r -> obj("listInfo", st.upgrade));
        on("oms_api/device!deviceAuth", this::deviceAuth);
        on("oms_api/device!deviceInit", this::deviceInit);
        on("oms_api/device!version", r -> report("version", r));
        on("oms_api/device!apklog", r -> report("apklog", r));
        on("oms_api/device!dingding", r -> report("dingding", r));
        on("oms_api/device!imServer", r -> obj("ip", "127.0.0.1", "port", "0"));
        on("oms_api/recommend/box", this::box);
        on("oms_api/detail/page/config/get", this::propaganda);
        on("oms_api/serviceGroup!getNavigationInfo", this::navigation);
        on("oms_api/recommend5/info", this::recommend);
        on("oms_api/wallpaper!getData", this::wallpaper);
        on("v4/device/report", r -> report("report", r));
        // ums: login, member, play history
        on("ums_api/member/tv/logout", this::logout);
        on("ums_api/member/obtainLoginUrl", this::loginUrl);
        on("ums_api/member/tv/isLogin", this::qrLoginState);
        on("ums_api/member/phone/login", this::sendCode);
        on("ums_api/member/phone/verify", this::verifyCode);
        on("ums_api/member/updateMemberInfo", this::updateMember);
        on("ums_api/member/uploadMemberPicture", this::memberPicture);
        on("ums_api/member/getPlayHistoryInfoByMember", this::history);
        on("ums_api/member/setPlayHistoryInfoByMember", this::addHistory);
        on("ums_api/member/deletePlayHistoryInfo", this::deleteHistory);
        on("ums_api/member/deleteAllPlayHistoryInfo", r -> clear(need(r).hist));
        // crm: student data, favourites, VIP, coupons, messages
        on("crm_api/member/studentInfo", this::studentInfo);
        on("crm_api/crm/grade", r -> st.seed.getAsJsonArray("grades"));
        on("crm_api/member/setFavouriteInfoByMember", this::setFavourite);
        on("crm_api/member/batchDelFavouriteByMember", this::deleteFavourites);
        on("crm_api/member/delAllFavouriteInfoByMember", r -> clear(need(r).fav));
        on("crm_api/member/getFaovouriteInfoByMember", this::favourites);
        on("crm_api/member/getProductIsFavourite", this::isFavourite);
        on("crm_api/member/queryMemberVipRecordByMemberCode", this::vip);
        on("crm_api/crm/vipRightsUrl", r -> st.base + "h5/vipRights.html");
        on("crm_api/vipRights/queryUpgradeRules", r -> st.seed.getAsJsonObject("upgradeRules"));
        on("crm_api/vipRights/upGrade", this::upGrade);
        on("crm_api/member/coupon", this::coupons);
        on("crm_api/member/getIsRecivedBirthdayCoupon", this::birthdayState);
        on("crm_api/member/birthdayCoupon", this::birthdayCoupon);
        on("crm_api/member/queryoOrReceiveCoupon", this::queryOrReceiveCoupon);
        on("crm_api/member/myMessages", this::messages);
        on("crm_api/member/reportMsgStatus", this::messageRead);
        // vod: detail, lists, search, specials
        on("edu_api/seriesInfo!getSeriesInfoByCode", this::detail);
        on("edu_api/commodityList!getRecommendList", this::detailRecommend);
        on("edu_api/recommend!getVIPSeriesInfo", this::vipSeries);
        on("edu_api/category!getCategoryList", this::categories);
        on("edu_api/category!getChildCategory", this::childCategories);
        on("edu_api/category!getCategoryTreeSeries", this::categorySeries);
        on("edu_api/assetList!getPackageList", this::packageSeries);
        on("edu_api/tagInfo!getTagList", this::tags);
        on("edu_api/commodityList!getCommodityListBySerach", this::search);
        on("edu_api/v1/seriesList!education", this::searchByTag);
        on("edu_api/commodityList!searchTop", this::searchTop);
        on("edu_api/packageInfo!getPackageInfoByCode", this::special);
        // wms: carousel
        on("cbms_api/channelApi/getData", this::channels);
        on("cbms_api/rotationApi/getData", this::rotation);
        // bms: prices, orders, courses
        on("bms_api/price!getProductPricing", this::productPrices);
        on("bms_api/price!getAllAssetPrices", this::allPrices);
        on("bms_api/price!getUserProductAll", this::userProducts);
        on("bms_api/member/createPreOrder", this::createPreOrder);
        on("bms_api/member/createFreeOrder", this::createFreeOrder);
        on("bms_api/order!createActivityOrder", this::createActivityOrder);
        on("bms_api/member/deletePreOrderByCode", this::cancelOrder);
        on("bms_api/member/getPayResult", this::payResult);
        on("bms_api/member/getPayResultCycle", this::payResult);
        on("bms_api/member/getOrderList", this::orderList);
        on("bms_api/member/getOrderDetail", this::orderDetail);
        on("bms_api/member/queryMemberOrderInfo", this::memberOrderInfo);
        on("bms_api/ccms/member/queryCourseOrderInfo", this::myCourses);
        // ccms: card keys
        on("ccms_api/api/card/verification", this::cardVerify);
        on("ccms_api/api/card/activate", this::cardActivate);
    }

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    Handler route(String path) {
        return routes.get(path);
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v instanceof JsonElement) {
            o.add(k, (JsonElement) v);
        } else if (v instanceof Number) {
            o.addProperty(k, (Number) v);
        } else if (v instanceof Boolean) {
            o.addProperty(k, (Boolean) v);
        } else {
            o.addProperty(k, v == null ? "" : v.toString());
        }
    }

    /** A copy of o holding only the given keys ("" for a missing one). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            JsonElement e = o.get(k);
            out.add(k, e == null ? new com.google.gson.JsonPrimitive("") : e.deepCopy());
        }
        return out;
    }

    /** Page pageNum (from 1) of pageLimit items; a limit below 1 means all. */
    static JsonArray page(List<JsonObject> list, int limit, int pageNum) {
        JsonArray a = new JsonArray();
        int from = limit < 1 ? 0 : (Math.max(pageNum, 1) - 1) * limit;
        int to = limit < 1 ? list.size() : Math.min(list.size(), from + limit);
        for (int i = from; i < to; i++) {
            a.add(list.get(i));
        }
        return a;
    }

    static ApiError err(String code, String msg) {
        return new ApiError(code, msg);
    }

    /** The caller: a valid Authorization token, else memberCode, else extraInformation's 5th field. */
    Member who(Req r) {
        String code = r.auth == null ? null : st.tokens.get(r.auth);
        if (code == null) {
            code = r.q("memberCode");
        }
        if (code.isEmpty()) {
            String[] p = r.q("extraInformation").split("_");
            code = p.length > 4 ? p[4] : "";
        }
        return st.members.get(code);
    }

    Member need(Req r) {
        Member m = who(r);
        if (m == null) {
            throw err("E0001001", "请先登录");
        }
        return m;
    }

    /** Endpoints that check the token itself: unknown or logged-out tokens give E0001001. */
    Member authed(Req r) {
        String code = r.auth == null ? null : st.tokens.get(r.auth);
        if (code == null) {
            throw err("E0001001", "登录已失效，请重新登录");
        }
        return st.members.get(code);
    }

    private Object report(String kind, Req r) {
        st.report(kind, r.rawBody.isEmpty() ? r.q.toString() : r.rawBody);
        return "";
    }

    private static Object clear(Map<?, ?> map) {
        map.clear();
        return "";
    }

    String poster(String code) {
        return "/img/" + code + ".png";
    }

    JsonObject series(String code) {
        JsonObject s = st.series.get(code);
        if (s == null) {
            throw err("E0002001", "课程不存在");
        }
        return s;
    }

    /** Short form of a series for lists, search and recommendations. */
    JsonObject brief(JsonObject s) {
        String code = str(s, "seriesCode");
        return obj("code", code, "name", str(s, "seriesName"), "action", "OPEN_DETAIL", "pictureUrl", poster(code));
    }

    List<JsonObject> seriesWhere(String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : st.series.values()) {
            if (value.isEmpty() || str(s, key).startsWith(value)) {
                list.add(brief(s));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- oms

    private Object deviceAuth(Req r) {
        if (!st.authOk || r.q("mac").isEmpty()) {
            throw err("E0000101", "设备鉴权失败");
        }
        return "";
    }

    private Object deviceInit(Req r) {
        deviceAuth(r);
        JsonObject o = st.seed.getAsJsonObject("init").deepCopy();
        o.addProperty("serverTime", System.currentTimeMillis() / 1000);
        o.addProperty("userCode", st.userCode(r.q("mac")));
        return o;
    }

    private Object box(Req r) {
        JsonObject boxes = st.seed.getAsJsonObject("box");
        String type = r.q("boxType");
        return boxes.has(type) ? boxes.get(type) : boxes.get("2");
    }

    private Object propaganda(Req r) {
        JsonObject o = st.seed.getAsJsonObject("propaganda").getAsJsonObject(r.q("modelName"));
        return o != null ? o : obj("pictureUrl", "", "action", "", "assetContent", "");
    }

    private Object navigation(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("nav")) {
            JsonObject n = e.getAsJsonObject();
            list.add(obj("navItemCode", str(n, "code"), "navItemName", str(n, "name")));
        }
        return obj("navigationList", list);
    }

    private Object recommend(Req r) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("nav")) {
            JsonObject n = e.getAsJsonObject();
            if (!str(n, "code").equals(r.q("navItemCode"))) {
                continue;
            }
            for (JsonElement re : n.getAsJsonArray("rows")) {
                JsonObject row = re.getAsJsonObject();
                JsonArray cells = new JsonArray();
                int idx = 0;
                for (JsonElement c : row.getAsJsonArray("cells")) {
                    cells.add(cell(c.getAsString(), idx++));
                }
                rows.add(obj("name", str(row, "name"), "width", num(row, "width"), "height", num(row, "height"), "contentList", cells));
            }
        }
        JsonArray remd = new JsonArray();
        remd.add(obj("remmendList", rows));
        return obj("remdList", remd);
    }

    /** One recommendation cell for a series, special or link code. */
    private JsonObject cell(String ref, int idx) {
        JsonObject c = obj("code", ref, "idx", idx, "posterUrl", poster(ref), "templateType", "", "openUrl", "",
                "assetCode", ref, "programCode", "", "playUrl", "", "params", "");
        JsonObject s = st.series.get(ref);
        JsonObject sp = st.specials.get(ref);
        if (s != null) {
            put(c, "showName", str(s, "seriesName"));
            put(c, "action", "OPEN_DETAIL");
            put(c, "programCode", ref + "_p1");
            put(c, "playUrl", "/media/" + ref + "_p1.mp4");
        } else if (sp != null) {
            put(c, "showName", str(sp, "name"));
            put(c, "action", str(sp, "template").isEmpty() ? "OPEN_SPECIAL_TEMPLATE_0" : "OPEN_SPECIAL_TEMPLATE_1");
            put(c, "templateType", str(sp, "template"));
        } else {
            for (Map.Entry<String, JsonElement> e : st.links.get(ref).entrySet()) {
                c.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        put(c, "name", str(c, "showName"));
        return c;
    }

    private Object wallpaper(Req r) {
        return obj("pictureUrl", str(st.seed.getAsJsonObject("wallpaper"), r.q("orderStatus")));
    }

    // ---------------------------------------------------------------- ums

    private Object logout(Req r) {
        st.revoke(r.q("mac"), r.q("externalUserId"));
        return "";
    }

    private Object loginUrl(Req r) {
        return st.newTicket(r.q("mac"), r.q("registeTime"));
    }

    private JsonObject loginData(Member m, String token) {
        return obj("token", token, "exteranlId", m.extId, "source", m.source, "memberName", m.name,
                "memberShowPicture", m.pic);
    }

    private Object qrLoginState(Req r) {
        String ticket = st.tickets.get(r.q("mac") + "|" + r.q("registeTime"));
        String code = ticket == null ? null : st.scanned.get(ticket);
        if (code == null || code.isEmpty()) {
            return obj("token", "", "exteranlId", "", "source", "", "memberName", "", "memberShowPicture", "");
        }
        Store.LoginResult done = st.ticketLogins.get(ticket);
        if (done == null) {
            done = new Store.LoginResult();
            done.member = st.members.containsKey(code) ? st.members.get(code) : st.newMember(code, "");
            done.member.source = "2";
            if (done.member.extId.isEmpty()) {
                done.member.extId = "wx_" + code;
            }
            done.token = st.issueToken(done.member, r.q("mac"));
            st.ticketLogins.put(ticket, done);
        }
        return loginData(done.member, done.token);
    }

    private static String phone(Req r) {
        String p = r.q("phoneNum").trim();
        if (!p.matches("1[3-9][0-9]{9}")) {
            throw err("E0001004", "手机号格式错误");
        }
        return p;
    }

    /** Sends a code; with memberCode (student data) the phone must not belong to another member. */
    private Object sendCode(Req r) {
        String p = phone(r);
        Member owner = st.byPhone(p);
        if (r.has("memberCode") && owner != null && !owner.code.equals(r.q("memberCode"))) {
            throw err("E0000012", "手机号已被绑定");
        }
        st.sendCode(p);
        return "";
    }

    /** With memberCode: binds the phone to that member (String); without: logs in (LoginData). */
    private Object verifyCode(Req r) {
        String p = phone(r);
        String bad = st.checkCode(p, r.q("verifyCode").trim());
        if (bad != null) {
            throw err(bad, "E0001002".equals(bad) ? "验证码错误" : "验证码已过期");
        }
        Member owner = st.byPhone(p);
        if (r.has("memberCode")) {
            Member m = need(r);
            if (owner != null && owner != m) {
                throw err("E0000012", "手机号已被绑定");
            }
            m.phone = p;
            return m.code;
        }
        Member m = owner != null ? owner : st.newMember(null, p);
        m.source = "1";
        m.name = p;
        m.extId = "ph_" + m.code;
        return loginData(m, st.issueToken(m, r.q("mac")));
    }

    private Object updateMember(Req r) {
        Member m = authed(r);
        if (!r.q("showName").isEmpty()) {
            m.name = r.q("showName");
        }
        if (!r.q("showPicture").isEmpty()) {
            m.pic = r.q("showPicture");
        }
        return m.code;
    }

    private Object memberPicture(Req r) {
        Member m = authed(r);
        if (r.q("source").startsWith("http")) {
            m.pic = r.q("source");
        }
        return m.pic;
    }

    private Object history(Req r) {
        Member m = who(r);
        List<JsonObject> list = new ArrayList<>();
        if (m != null) {
            for (JsonObject h : m.hist.values()) {
                if (r.q("seriesCode").isEmpty() || r.q("seriesCode").equals(str(h, "seriesCode"))) {
                    list.add(0, pick(h, "seriesCode", "seriesName", "productCode", "pictureUrl", "playPoint", "coursePoint"));
                }
            }
        }
        return obj("playHitstorys", page(list, r.i("pageLimit", 0), r.i("pageNum", 1)));
    }

    private Object addHistory(Req r) {
        Member m = need(r);
        String code = r.q("seriesCode");
        JsonObject s = series(code);
        JsonObject h = obj("seriesCode", code, "seriesName", str(s, "seriesName"), "productCode", code,
                "programCode", r.q("programCode"), "pictureUrl", r.q("pictureUrl").isEmpty() ? poster(code) : r.q("pictureUrl"),
                "playPoint", r.q("playPoint"),
                "coursePoint", r.i("coursePoint", 0));
        m.hist.remove(code);
        m.hist.put(code, h);
        return "";
    }

    private Object deleteHistory(Req r) {
        Member m = need(r);
        for (String code : r.q("seriesCodes").split(",")) {
            m.hist.remove(code.trim());
        }
        return "";
    }

    // ---------------------------------------------------------------- crm

    private Object studentInfo(Req r) {
        if ("GET".equals(r.method)) {
            Member m = authed(r);
            boolean changed = m.birthdayYear == Calendar.getInstance().get(Calendar.YEAR);
            return obj("grade", m.grade, "birthday", m.birthday, "isChangeBirthday", changed, "phoneNumber", m.phone);
        }
        Member m = need(r);
        String day = r.q("birthday");
        String phone = r.q("phoneNumber");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        if (!day.isEmpty() && !day.equals(m.birthday) && !m.birthday.isEmpty() && m.birthdayYear == year) {
            throw err("A0100001", "生日一年只能修改一次");
        }
        if (!phone.isEmpty() && !phone.equals(m.phone)) {
            Member owner = st.byPhone(phone);
            throw owner != null ? err("E0000012", "手机号已被绑定") : err("A0100001", "手机号未验证");
        }
        if (!day.isEmpty() && !day.equals(m.birthday)) {
            if (!m.birthday.isEmpty()) {
                m.birthdayYear = year;
            }
            m.birthday = day;
        }
        if (!r.q("grade").isEmpty()) {
            m.grade = r.q("grade");
        }
        return "";
    }

    private Object setFavourite(Req r) {
        Member m = need(r);
        String code = r.q("productCode");
        if (r.i("operFlag", 1) == 0) {
            m.fav.remove(code);
            return "";
        }
        series(code);
        m.fav.remove(code);
        m.fav.put(code, obj("productCode", code, "productName", r.q("productName"), "itemCode", r.q("itemCode"),
                "pictureUrl", r.q("pictureUrl").isEmpty() ? poster(code) : r.q("pictureUrl")));
        return "";
    }

    private Object deleteFavourites(Req r) {
        Member m = need(r);
        for (String code : r.q("productCodes").split(",")) {
            m.fav.remove(code.trim());
        }
        return "";
    }

    private Object favourites(Req r) {
        Member m = who(r);
        List<JsonObject> list = new ArrayList<>();
        if (m != null) {
            for (JsonObject f : m.fav.values()) {
                list.add(0, f);
            }
        }
        return obj("favoriteList", page(list, r.i("pageLimit", 0), r.i("pageNum", 1)));
    }

    private Object isFavourite(Req r) {
        Member m = who(r);
        return obj("isFavourite", m != null && m.fav.containsKey(r.q("productCode")));
    }

    private Object vip(Req r) {
        Member m = who(r);
        String until = "";
        if (m != null) {
            for (JsonObject p : st.packages.values()) {
                if (flag(p, "vip") && st.has(m, str(p, "packageCode"))) {
                    until = Store.time(m.rights.get(str(p, "packageCode")));
                }
            }
        }
        return obj("isVip", until.isEmpty() ? "0" : "1", "expireTime", until);
    }

    private Object upGrade(Req r) {
        Member m = need(r);
        JsonObject rule = st.seed.getAsJsonObject("upgradeRules");
        Long until = m.rights.get(str(rule, "fromPackageCode"));
        if (until == null || until < System.currentTimeMillis()) {
            throw err("E0000008", "没有可升级的会员");
        }
        String to = r.q("packageCode").isEmpty() ? str(rule, "packageCode") : r.q("packageCode");
        m.rights.put(to, Math.max(until, m.rights.containsKey(to) ? m.rights.get(to) : 0L));
        return "";
    }

    /** The coupons in state type ("validity", "used", "expired"); a price keeps those it can apply to. */
    private Object coupons(Req r) {
        Member m = who(r);
        List<JsonObject> list = new ArrayList<>();
        if (m != null) {
            for (JsonObject c : m.coupons) {
                boolean fits = !r.has("price") || num(c, "threshold") <= r.i("price", 0);
                if (fits && r.q("type").equals(str(c, "state"))) {
                    list.add(c);
                }
            }
        }
        return obj("time", System.currentTimeMillis(), "data", page(list, r.i("pageSize", 0), r.i("pageNum", 1)));
    }

    private Object birthdayState(Req r) {
        Member m = who(r);
        return obj("isRecived", m != null && m.birthCoupon, "pictureUrl", "/img/birthday_coupon.png");
    }

    private Object birthdayCoupon(Req r) {
        Member m = authed(r);
        if (m.birthCoupon) {
            throw err("E0000003", "已领取过生日券");
        }
        m.birthCoupon = true;
        m.coupons.add(st.seed.getAsJsonObject("birthdayCoupon").deepCopy());
        return "";
    }

    /** action 1 queries, 2 receives the birthday coupon; status "2" = received. */
    private Object queryOrReceiveCoupon(Req r) {
        Member m = need(r);
        if (r.i("action", 1) == 2 && !m.birthCoupon) {
            m.birthCoupon = true;
            m.coupons.add(st.seed.getAsJsonObject("birthdayCoupon").deepCopy());
        }
        return obj("status", m.birthCoupon ? "2" : "1");
    }

    private Object messages(Req r) {
        Member m = who(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.seed.getAsJsonArray("messages")) {
            JsonObject msg = e.getAsJsonObject().deepCopy();
            msg.addProperty("status", m != null && m.read.contains(str(msg, "msgCode")) ? "1" : "0");
            list.add(0, msg);
        }
        return page(list, r.i("pageLimit", 0), r.i("pageNum", 1));
    }

    private Object messageRead(Req r) {
        need(r).read.add(r.q("msgCode"));
        return "";
    }

    // ---------------------------------------------------------------- vod

    private Object detail(Req r) {
        // a program code ("se_1001_p2") names its series
        JsonObject s = series(r.q("productCode").replaceFirst("_p[0-9]+$", ""));
        String code = str(s, "seriesCode");
        JsonArray programs = new JsonArray();
        int n = num(s, "programs");
        for (int i = 1; i <= n; i++) {
            String pc = code + "_p" + i;
            JsonArray movies = new JsonArray();
            movies.add(obj("movieUrl", "/media/" + pc + ".mp4"));
            programs.add(obj("programCode", pc, "programName", str(s, "seriesName") + " 第" + i + "集",
                    "programSequence", i, "movieList", movies));
        }
        return obj("productCode", code, "seriesCode", code, "seriesName", str(s, "seriesName"), "programType", "series",
                "description", str(s, "description"), "programCount", n, "volumnCount", str(s, "volumnCount"),
                "pictureurl1", "/img/" + code + "_1.png", "pictureurl3", "/img/" + code + "_3.png", "programList", programs);
    }

    private Object detailRecommend(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : st.series.values()) {
            if (!str(s, "seriesCode").equals(r.q("productCode"))) {
                list.add(brief(s));
            }
        }
        return obj("listInfo", page(list, r.i("pageLimit", 0), r.i("pageNum", 1)));
    }

    private Object vipSeries(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : st.series.values()) {
            if (!flag(s, "free")) {
                String code = str(s, "seriesCode");
                list.add(obj("code", code, "name", str(s, "seriesName"), "pictureurl1", "/img/" + code + "_1.png"));
            }
        }
        return obj("listInfo", page(list, r.i("limit", 0), 1));
    }

    private Object categories(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("categories")) {
            a.add(obj("categoryCode", str(e.getAsJsonObject(), "code"), "categoryName", str(e.getAsJsonObject(), "name")));
        }
        return a;
    }

    private Object childCategories(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("categories")) {
            if (str(e.getAsJsonObject(), "code").equals(r.q("categoryCode"))) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) {
                    a.add(obj("categoryCode", str(c.getAsJsonObject(), "code"), "categoryName", str(c.getAsJsonObject(), "name")));
                }
            }
        }
        return a;
    }

    private Object categorySeries(Req r) {
        List<JsonObject> list = seriesWhere("category", r.q("categoryCode"));
        return obj("total", list.size(), "listInfo", page(list, r.i("pageLimit", 0), r.i("pageNumber", 1)));
    }

    private Object packageSeries(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : st.series.values()) {
            for (String pk : r.q("packageCodes").split(",")) {
                JsonObject p = st.packages.get(pk.trim());
                if (p != null && st.packagesOf(str(s, "seriesCode")).contains(p) && !list.contains(brief(s))) {
                    list.add(brief(s));
                }
            }
        }
        return obj("total", list.size(), "listInfo", page(list, r.i("pageLimit", 0), r.i("pageNum", 1)));
    }

    private Object tags(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("tagGroups")) {
            JsonObject g = e.getAsJsonObject();
            a.add(obj("tagCode", str(g, "code"), "tagName", str(g, "name"), "tagValues", g.get("values").deepCopy()));
        }
        return a;
    }

    /** Name or pinyin initials contain the keyword. */
    private Object search(Req r) {
        String t = r.q("keyword").trim().toUpperCase();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : st.series.values()) {
            if (!t.isEmpty() && (str(s, "seriesName").contains(t) || str(s, "initials").contains(t))) {
                list.add(brief(s));
            }
        }
        return obj("total", list.size(), "listInfo", page(list, r.i("pageLimit", 0), r.i("pageNum", 1)));
    }

    private Object searchByTag(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : st.series.values()) {
            JsonObject tags = s.getAsJsonObject("tags");
            if (r.q("topics").isEmpty() || r.q("values").isEmpty() || r.q("values").equals(str(tags, r.q("topics")))) {
                list.add(brief(s));
            }
        }
        return obj("total", list.size(), "listInfo", page(list, r.i("pageLimit", 0), r.i("pageNum", 1)));
    }

    private Object searchTop(Req r) {
        List<JsonObject> list = seriesWhere("seriesCode", "");
        return obj("listInfo", page(list, r.i("pageLimit", 0), 1));
    }

    private Object special(Req r) {
        JsonObject sp = st.specials.get(r.q("packageCode"));
        if (sp == null) {
            throw err("E0002002", "专题不存在");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : sp.getAsJsonArray("items")) {
            JsonObject s = series(e.getAsString());
            items.add(obj("productCode", str(s, "seriesCode"), "productName", str(s, "seriesName"),
                    "pictureUrl", poster(str(s, "seriesCode")), "action", "OPEN_DETAIL"));
        }
        return obj("packageName", str(sp, "name"), "packagePictureUrl", "/img/" + r.q("packageCode") + "_bg.png", "listInfo", items);
    }

    // ---------------------------------------------------------------- wms

    /** The channels (with their children) whose code starts with the platform code. */
    private Object channels(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("channels")) {
            if (str(e.getAsJsonObject(), "code").startsWith(r.q("code"))) {
                a.add(e.deepCopy());
            }
        }
        return a;
    }

    /**
     * A live child channel loops its series' programs in 10-minute slots from midnight: the slot
     * playing at the given time (the server's clock if it is missing) first, then the rest of a loop.
     */
    private Object rotation(Req r) {
        JsonObject ch = null;
        for (JsonElement e : st.seed.getAsJsonArray("channels")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) {
                if (str(c.getAsJsonObject(), "code").equals(r.q("code")) && num(c.getAsJsonObject(), "status") != 0) {
                    ch = c.getAsJsonObject();
                }
            }
        }
        if (ch == null) {
            throw err("E0002003", "频道不存在");
        }
        JsonObject s = series(str(ch, "seriesCode"));
        String sc = str(s, "seriesCode");
        long slot = 10 * 60 * 1000L;
        Calendar at = Calendar.getInstance();
        try {
            at.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.q("time")));
        } catch (java.text.ParseException e) {
            // no time sent: now
        }
        long now = at.getTimeInMillis();
        at.set(Calendar.HOUR_OF_DAY, 0);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        long first = (now - at.getTimeInMillis()) / slot;
        int n = num(s, "programs");
        JsonArray a = new JsonArray();
        for (long k = first; k < first + n; k++) {
            int p = (int) (k % n) + 1;
            long start = at.getTimeInMillis() + k * slot;
            a.add(obj("programName", str(s, "seriesName") + " 第" + p + "集", "playUrl", "/media/" + sc + "_p" + p + ".mp4",
                    "startTime", Store.time(start), "endTime", Store.time(start + slot)));
        }
        return a;
    }

    // ---------------------------------------------------------------- bms

    private JsonObject prices(Member m, String code, List<JsonObject> packs, int state) {
        JsonArray list = new JsonArray();
        for (JsonObject p : packs) {
            list.add(pick(p, "packageCode", "packageName", "backgroundImage", "prospectImage", "assetDescription", "pricingList"));
        }
        JsonObject s = st.series.get(code);
        JsonArray extra = new JsonArray();
        if (s != null) {
            extra.add(obj("extraKey", "free_program_number", "extraValue", String.valueOf(num(s, "freeNum"))));
        }
        JsonObject o = obj("isOrder", state, "packagePriceList", list, "extraAttributeList", extra);
        if (s != null && s.has("productPrice")) {
            o.add("productPriceInfo", pick(s.getAsJsonObject("productPrice"), "policyName", "policyCode", "assetDescription",
                    "description", "discountPrice", "chargeType2", "duration", "policyType", "price", "isDiscount"));
        }
        return o;
    }

    private Object productPrices(Req r) {
        Member m = who(r);
        String code = r.q("productCode");
        if (!st.series.containsKey(code) && !st.packages.containsKey(code)) {
            throw err("E0002001", "产品不存在");
        }
        return prices(m, code, st.packagesOf(code), st.packages.containsKey(code) ? (st.has(m, code) ? 1 : 0) : st.orderState(m, code));
    }

    private Object allPrices(Req r) {
        Member m = who(r);
        return prices(m, "", new ArrayList<>(st.packages.values()), st.isVip(m) ? 1 : 0);
    }

    private Object userProducts(Req r) {
        Member m = who(r);
        JsonArray owned = new JsonArray();
        if (m != null) {
            for (String code : m.rights.keySet()) {
                if (st.has(m, code)) {
                    owned.add(code);
                }
            }
        }
        return obj("productCodes", owned);
    }

    private Object createPreOrder(Req r) {
        Member m = need(r);
        String asset = r.q("productCode");
        JsonObject[] pol = st.policy(asset, r.q("vendorPolicyCode"));
        if (pol == null) {
            throw err("E0000009", "价格策略不存在");
        }
        String owner = pol[0].has("packageCode") ? str(pol[0], "packageCode") : str(pol[0], "seriesCode");
        JsonObject o = st.newOrder(m, owner, pol[1], r.q("couponCode"), r.q("seriesCode"));
        return obj("orderCode", str(o, "orderCode"), "payFee", num(o, "payFee"));
    }

    private JsonObject order(Req r, String key) {
        JsonObject o = st.orders.get(r.q(key));
        Member m = who(r);
        if (o == null || (m != null && !m.code.equals(str(o, "memberCode")))) {
            throw err("E0000010", "订单不存在");
        }
        return o;
    }

    private Object createFreeOrder(Req r) {
        JsonObject o = order(r, "orderCode");
        if (num(o, "payFee") != 0 || num(o, "orderStatus") != 0) {
            throw err("E0000011", "订单不是待支付的免费订单");
        }
        st.pay(o, 2, "免费订购");
        return "";
    }

    /** Free claims (price 0): paid at once; each once per member, at most 2 in all. */
    private Object createActivityOrder(Req r) {
        Member m = need(r);
        JsonObject[] pol = st.policy(r.q("assetCode"), r.q("priceCode"));
        if (pol == null) {
            throw err("E0000009", "价格策略不存在");
        }
        String code = str(pol[1], "pricingCode");
        if (m.freeClaims.contains(code)) {
            throw err("E0000012", "已领取过该会员");
        }
        if (num(pol[1], "discountPrice") == 0 && m.freeClaims.size() >= 2) {
            throw err("E0000013", "领取会员已达上限");
        }
        String owner = pol[0].has("packageCode") ? str(pol[0], "packageCode") : str(pol[0], "seriesCode");
        JsonObject o = st.newOrder(m, owner, pol[1], "", r.q("seriesCode"));
        if (num(o, "payFee") == 0) {
            m.freeClaims.add(code);
            st.pay(o, 2, "免费领取");
        }
        return obj("orderCode", str(o, "orderCode"));
    }

    private Object cancelOrder(Req r) {
        JsonObject o = order(r, "preOrderCode");
        if (num(o, "orderStatus") != 0) {
            throw err("E0000011", "订单已支付或已取消");
        }
        o.addProperty("orderStatus", 2);
        return "";
    }

    /** Paid: the result (url "" = no follow-up page); unpaid: an error the pollers retry on. */
    private Object payResult(Req r) {
        JsonObject o = order(r, "preOrderCode");
        if (num(o, "orderStatus") != 1) {
            throw err("E0000014", "订单未支付");
        }
        return obj("url", "", "orderCode", str(o, "orderCode"));
    }

    /** orderType 0 all, 1 paid, 3 unpaid; cancelled orders are left out. */
    private Object orderList(Req r) {
        Member m = need(r);
        int type = r.i("orderType", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : st.orders.values()) {
            int s = num(o, "orderStatus");
            if (m.code.equals(str(o, "memberCode")) && s != 2 && (type == 0 || (type == 1 && s == 1) || (type == 3 && s == 0))) {
                list.add(0, pick(o, "orderCode", "orderStatus", "assetCode", "assetName", "policyCode", "policyName",
                        "chargeType1", "couponDenomination", "payFee", "createTime", "expireTime"));
            }
        }
        return obj("orderList", page(list, r.i("pageLimit", 0), r.i("pageNum", 1)));
    }

    private Object orderDetail(Req r) {
        return pick(order(r, "orderCode"), "orderCode", "orderStatus", "assetName", "payTypeStr", "createTime", "payTime",
                "couponDenomination", "originalFee", "discountFee", "payFee", "payType", "policyType", "policyCode", "policyName");
    }

    private Object memberOrderInfo(Req r) {
        Member m = authed(r);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Long> e : m.rights.entrySet()) {
            if (st.has(m, e.getKey())) {
                list.add(obj("assetCode", e.getKey(), "assetName", st.assetName(e.getKey()), "expireTime", Store.time(e.getValue())));
            }
        }
        return obj("orderList", list);
    }

    /** The member's courses: series owned directly or through a course package (not VIP). */
    private Object myCourses(Req r) {
        Member m = need(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : st.series.values()) {
            String code = str(s, "seriesCode");
            boolean own = st.has(m, code);
            for (JsonObject p : st.packagesOf(code)) {
                own |= !flag(p, "vip") && st.has(m, str(p, "packageCode"));
            }
            if (own) {
                list.add(obj("assetCode", code, "assetName", str(s, "seriesName"), "assetPicture2", poster(code)));
            }
        }
        return page(list, r.i("pageLimit", 0), r.i("pageNum", 1));
    }

    // ---------------------------------------------------------------- ccms

    /** The card for the request's sign, after the state checks CardKeyActivity turns into toasts. */
    private JsonObject card(Req r, Member m) {
        JsonObject c = st.cardBySign(r.q("activateCode"));
        if (c == null) {
            throw err("E0000001", "卡号错误");
        }
        String state = str(c, "state");
        if ("used".equals(state)) {
            boolean mine = m != null && m.code.equals(str(c, "usedBy"));
            throw mine ? err("I0000001", "已兑换，重复兑换") : err("E0000003", "已兑换，重复兑换");
        }
        if ("invalid".equals(state)) {
            throw err("E0000004", "兑换码已失效");
        }
        if ("expired".equals(state)) {
            throw err("E0000005", "兑换码超过时效期");
        }
        if ("unbound".equals(state)) {
            throw err("E0000006", "账户未绑定渠道商");
        }
        if (c.getAsJsonArray("commodityList").size() == 0) {
            throw err("E0000007", "没有绑定的商品可供兑换");
        }
        return c;
    }

    private Object cardVerify(Req r) {
        if (!Store.md5(r.q("serviceComboCode")).equalsIgnoreCase(r.q("paramSign"))) {
            throw err("I0000000", "非法校验");
        }
        JsonObject c = card(r, who(r));
        JsonObject o = pick(c, "bind", "assetType", "commodityList");
        o.add("assetList", c.has("assetList") ? c.get("assetList").deepCopy() : new JsonArray());
        return o;
    }

    private Object cardActivate(Req r) {
        Member m = need(r);
        String sign = Store.md5(r.q("memberCode") + r.q("serviceComboCode") + r.q("serviceGroupCode") + r.q("commodityCode"));
        if (!sign.equalsIgnoreCase(r.q("paramSign"))) {
            throw err("I0000000", "非法校验");
        }
        JsonObject c = card(r, m);
        String commodity = r.q("commodityCode");
        JsonObject chosen = null;
        for (JsonElement e : c.getAsJsonArray("commodityList")) {
            if (commodity.equals(str(e.getAsJsonObject(), "commodityCode"))) {
                chosen = e.getAsJsonObject();
            }
        }
        if (chosen == null) {
            throw err("E0000002", "兑换码错误");
        }
        // the policy is the commodity's own, or one of its asset's on a card that lets the user pick
        String policy = r.q("policyCode");
        boolean known = policy.equals(str(chosen, "policyCode"));
        for (JsonElement a : c.has("assetList") ? c.getAsJsonArray("assetList") : new JsonArray()) {
            if (commodity.equals(str(a.getAsJsonObject(), "assetCode"))) {
                for (JsonElement p : a.getAsJsonObject().getAsJsonArray("policyList")) {
                    known |= policy.equals(str(p.getAsJsonObject(), "policyCode"));
                }
            }
        }
        if (!known) {
            throw err("E0000002", "兑换码错误");
        }
        JsonObject[] pol = st.policy(commodity, policy);
        int days = pol == null ? 365 : num(pol[1], "duration");
        st.grant(m, commodity, days);
        c.addProperty("state", "used");
        c.addProperty("usedBy", m.code);
        JsonArray a = new JsonArray();
        a.add(obj("commodityCode", commodity, "commodityName", str(chosen, "commodityName"),
                "policyName", pol == null ? "" : str(pol[1], "policyName"), "expireTime", Store.time(m.rights.get(commodity))));
        return a;
    }
}
