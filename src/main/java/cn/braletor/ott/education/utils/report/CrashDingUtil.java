/*
 * Posts crash log files one at a time through the shared API service, blocking on each. A file is
 * deleted only after its post succeeds. The first failure ends the run and leaves that file and
 * the rest for a later call. Both sendDing modes go through sendAll, whose lock runs them one
 * after another. The file list is read inside that lock, so a file removed by one run is not
 * listed again.
 */
package cn.braletor.ott.education.utils.report;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.http.RemoteDataSource;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import xcrash.TombstoneManager;

/**
 * Sends xCrash log files (tombstones) as DingTalk robot text messages (url_name ding) and deletes
 * each one once it was sent. sendDing(ctx, true) runs right after a crash and waits a few seconds
 * so the sending ends before the process dies; sendDing(ctx, false) flushes older logs in the
 * background.
 */
public class CrashDingUtil {
    private static final String TAG = "CrashDingUtil";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /** DingTalk limits a text message; longer logs are cut. */
    private static final int MAX_CHARS = 15000;
    private static final CrashDingUtil INSTANCE = new CrashDingUtil();

    public static CrashDingUtil getInstance() {
        return INSTANCE;
    }

    public void sendDing(final Context context, boolean crashNow) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                sendAll(context);
            }
        };
        // Background mode returns at once, and the flush runs on the Rx io pool.
        if (!crashNow) {
            Schedulers.io().scheduleDirect(task);
            return;
        }
        // Crash mode uses a plain thread so the caller can join it. join waits at most 8 seconds,
        // after which the caller goes on while the send may still be running.
        Thread thread = new Thread(task, "CrashDing");
        thread.start();
        try {
            thread.join(8000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private synchronized void sendAll(Context context) {
        for (File file : logFiles(context)) {
            try {
                // timeout limits each post to 5 seconds, and blockingFirst turns a failure or
                // timeout into an exception that is caught below.
                RemoteDataSource.getInstance().Apiservice().reportDingDingInfo(message(file))
                        .timeout(5, TimeUnit.SECONDS)
                        .blockingFirst();
                // Falls back to a plain delete when xCrash reports that it did not remove the
                // file.
                if (!TombstoneManager.deleteTombstone(file)) {
                    file.delete();
                }
            } catch (Throwable e) {
                // Keep the file for the next start.
                Log.w(TAG, "crash log not sent: " + file.getName() + " " + e);
                return;
            }
        }
    }

    private static Iterable<File> logFiles(Context context) {
        File[] files = null;
        try {
            files = TombstoneManager.getAllTombstones();
        } catch (Throwable e) {
            Log.w(TAG, "xCrash not ready: " + e);
        }
        // When xCrash throws or lists nothing, the tombstones folder under the app files directory
        // is scanned directly.
        if (files == null || files.length == 0) {
            files = new File(context.getFilesDir(), "tombstones").listFiles();
        }
        if (files == null) {
            return Collections.emptyList();
        }
        List<File> list = new ArrayList<>();
        for (File f : files) {
            if (f.isFile() && f.getName().endsWith(".xcrash")) {
                list.add(f);
            }
        }
        return list;
    }

    /** {"msgtype":"text","text":{"content":"[channel version mac] file\nlog"}} */
    private static RequestBody message(File file) throws Exception {
        StringBuilder text = new StringBuilder();
        text.append('[').append(AppConstant.channelApp).append(' ').append(AppConstant.versionName)
                .append(" patch ").append(AppConstant.recentlyPatchVersion)
                .append(" mac ").append(AppConstant.macAddress).append("] ").append(file.getName()).append('\n');
        // Reads at most 4 bytes per allowed char (60000 bytes), which is enough for a full-length
        // message; a shorter file is read whole.
        byte[] buf = new byte[(int) Math.min(file.length(), MAX_CHARS * 4L)];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            // read gives -1 at end of file, so the loop stops at end of file or when the buffer is
            // full.
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) {
                off += n;
            }
            text.append(new String(buf, 0, off, "UTF-8"));
        }
        // The cut covers header and log together, so the content never exceeds 15000 chars.
        String content = text.length() > MAX_CHARS ? text.substring(0, MAX_CHARS) : text.toString();
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("msgtype", "text");
        body.put("text", Collections.singletonMap("content", content));
        return RequestBody.create(JSON, new GsonBuilder().disableHtmlEscaping().create().toJson(body));
    }
}
