/*
 * Forwards each Tinker log call to the LogUtil method of the same level, formatting the message
 * with its arguments first.
 */
package cn.braletor.ott.education.tinker.Log;

import com.tencent.tinker.lib.util.TinkerLog;

import cn.braletor.ott.education.utils.LogUtil;

/**
 * Tinker's log hook: Tinker messages go to LogUtil (and so follow its level).
 */
public class MyLogImp implements TinkerLog.TinkerLogImp {

    private static String format(String msg, Object... obj) {
        // With no arguments the message passes unformatted, so text like "100%" is not parsed as a
        // format and cannot throw.
        return obj == null || obj.length == 0 ? msg : String.format(msg, obj);
    }

    @Override
    public void v(String tag, String msg, Object... obj) {
        LogUtil.v(tag, format(msg, obj));
    }

    @Override
    public void i(String tag, String msg, Object... obj) {
        LogUtil.i(tag, format(msg, obj));
    }

    @Override
    public void w(String tag, String msg, Object... obj) {
        LogUtil.w(tag, format(msg, obj));
    }

    @Override
    public void d(String tag, String msg, Object... obj) {
        LogUtil.d(tag, format(msg, obj));
    }

    @Override
    public void e(String tag, String msg, Object... obj) {
        LogUtil.e(tag, format(msg, obj));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
        // The stack trace is appended after two spaces, so message and trace go out as one error
        // entry.
        LogUtil.e(tag, format(format, obj) + "  " + android.util.Log.getStackTraceString(tr));
    }
}
