/*
 * Each public event method builds a map with event(), or playEvent() for playback, adds its own
 * fields and hands the map to send(). send() serialises the map with Gson and subscribes to the
 * report call on the io scheduler without waiting for it. PlayStart records the program and series
 * codes that later Pause, Resume and PlayEnd reports reuse, and the start time that PlayEnd turns
 * into a duration. PowerOn skips send() and calls DataReport on its own thread.
 */
package cn.braletor.ott.education.utils.report;

import android.text.TextUtils;
import android.util.Log;

import com.dalnotra.report.DataReport;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.http.RemoteDataSource;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Usage reports. Each event is posted as JSON to the report endpoint (url_name report) in the
 * background; failures are only logged. Body: {"event":..,"mac":..,"user":..,"version":..,
 * "channel":..,"time":ms, event fields...}. PowerOn goes through DataReport.
 */
public class ReportUtil {
    private static final String TAG = "ReportUtil";
    private static final String REPORT_PATH = "v4/device/report";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final ReportUtil INSTANCE = new ReportUtil();

    /**
     * Shared consumers: the result is ignored and an error is only logged. Passing subscribe an
     * error consumer keeps a failed report from reaching RxJava's global error handler.
     */
    private static final Consumer<Object> IGNORE = new Consumer<Object>() {
        @Override
        public void accept(Object o) {
        }
    };
    private static final Consumer<Throwable> LOG_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) {
            Log.w(TAG, "report failed: " + e);
        }
    };

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** "M"+memberCode or "U"+userCode; empty until changeUser or PowerOn sets it. */
    private String user = "";
    /**
     * Set by PlayStart and reused by every later play event until the next PlayStart; empty before
     * the first one.
     */
    private String programCode = "";
    private String seriesCode = "";
    /**
     * Start time in ms of the current play; 0 means no play is running.
     */
    private long playStartTime = 0;

    public static ReportUtil getInstance() {
        return INSTANCE;
    }

    public void Open(String page, String extra) {
        Map<String, Object> m = event("Open");
        m.put("page", page);
        m.put("extra", extra);
        send(m);
    }

    /** a and b are the caller's position/index/amount slots, -1 when unused. */
    public void Click(String type, String code, String extra, int a, int b) {
        Map<String, Object> m = event("Click");
        m.put("type", type);
        m.put("code", code);
        m.put("extra", extra);
        m.put("a", a);
        m.put("b", b);
        send(m);
    }

    public void PlayStart(String programCode, String seriesCode, String orderState, int duration, boolean isFull) {
        this.programCode = programCode;
        this.seriesCode = seriesCode;
        playStartTime = System.currentTimeMillis();
        Map<String, Object> m = playEvent("PlayStart");
        m.put("orderState", orderState);
        m.put("duration", duration);
        m.put("isFull", isFull);
        send(m);
    }

    public void Pause(boolean isFull, int position) {
        Map<String, Object> m = playEvent("Pause");
        m.put("isFull", isFull);
        m.put("position", position);
        send(m);
    }

    public void Resume(boolean isFull, int position, boolean isSeek) {
        Map<String, Object> m = playEvent("Resume");
        m.put("isFull", isFull);
        m.put("position", position);
        m.put("isSeek", isSeek);
        send(m);
    }

    /** Ends the current play; playTime is seconds since PlayStart. */
    public void PlayEnd() {
        Map<String, Object> m = playEvent("PlayEnd");
        // Whole seconds: a start at 1000000 ms and an end at 1095500 ms give 95; with no running
        // play the value is 0.
        m.put("playTime", playStartTime > 0 ? (System.currentTimeMillis() - playStartTime) / 1000 : 0);
        // Cleared so that a second PlayEnd without a new PlayStart reports 0.
        playStartTime = 0;
        send(m);
    }

    /**
     * Start-up report through DataReport on a background thread. A base URL (the configured
     * REPORT_BASE_URL) gets the endpoint path appended.
     */
    public void PowerOn(final String mac, final String ip, final String userCode, final String extUser,
                        final String sgCode, final String scCode, final String agCode, final String version,
                        final String screenId, String url) {
        // userCode is kept as given and becomes the user of later reports.
        user = userCode == null ? "" : userCode;
        String endpoint = url == null ? "" : url;
        // Example: "x/api" becomes "x/api/v4/device/report", "x/" becomes "x/v4/device/report",
        // and a URL that already holds the path is used as is; null gives "/v4/device/report".
        if (!endpoint.contains(REPORT_PATH)) {
            endpoint = (endpoint.endsWith("/") ? endpoint : endpoint + "/") + REPORT_PATH;
        }
        final String target = endpoint;
        // The report runs on a new thread, so this call returns without waiting for DataReport.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataReport.instance().PowerOn(mac, ip, userCode, extUser, sgCode, scCode, agCode, version, screenId, target);
            }
        }, "PowerOnReport").start();
    }

    /** Switches the user named in later reports and reports the change. */
    public void changeUser(String newUser) {
        Map<String, Object> m = event("ChangeUser");
        // event() has already filled "user" with the current user, so this records the previous
        // user before it is replaced.
        m.put("from", m.get("user"));
        user = newUser == null ? "" : newUser;
        m.put("user", user);
        send(m);
    }

    private Map<String, Object> event(String name) {
        // Insertion order is kept, so the JSON keys come out in this order, with the event fields
        // after them.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("event", name);
        m.put("mac", AppConstant.macAddress);
        m.put("user", currentUser());
        // Example: version name "2.1" and patch 5 give "2.1===5".
        m.put("version", AppConstant.versionName + "===" + AppConstant.recentlyPatchVersion);
        m.put("channel", AppConstant.channelApp);
        m.put("time", System.currentTimeMillis());
        return m;
    }

    private Map<String, Object> playEvent(String name) {
        Map<String, Object> m = event(name);
        m.put("programCode", programCode);
        m.put("seriesCode", seriesCode);
        return m;
    }

    private String currentUser() {
        if (!TextUtils.isEmpty(user)) {
            return user;
        }
        // Without a stored user, a non-empty memberCode wins: memberCode "7" gives "M7"; otherwise
        // userCode "42" gives "U42".
        return TextUtils.isEmpty(AppConstant.memberCode) ? "U" + AppConstant.userCode : "M" + AppConstant.memberCode;
    }

    private void send(Map<String, Object> report) {
        // Catches failures while building the body or getting the service; errors from the request
        // itself arrive in LOG_ERROR.
        try {
            RequestBody body = RequestBody.create(JSON, gson.toJson(report));
            RemoteDataSource.getInstance().Apiservice().reportInfo(body)
                    .subscribeOn(Schedulers.io())
                    .subscribe(IGNORE, LOG_ERROR);
        } catch (Throwable e) {
            Log.w(TAG, "report not sent: " + e);
        }
    }
}
