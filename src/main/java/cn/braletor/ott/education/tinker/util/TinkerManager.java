package cn.braletor.ott.education.tinker.util;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.utils.YkSPUtil;

/**
 * Sets Tinker up with its default reporters, listener, result service and patch. The installed
 * patch version is read from the "cibn" preferences int "recentlyPatchVersion" (written by the
 * upgrade screen after it applied a patch).
 */
public class TinkerManager {
    private static final String TAG = "TinkerManager";
    /** A crash this soon after start with a patch loaded drops the patch. */
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;

    /**
     * Null until setTinkerApplicationLike runs; until then the crash check and
     * setUpgradeRetryEnable do nothing.
     */
    private static ApplicationLike applicationLike;
    // Static state can outlive one Application: Tinker and the handler are set once.
    private static boolean isInstalled = false;
    private static boolean isCrashProtectSet = false;

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    /** Chains an uncaught-exception handler that cleans a patch which crashes right at start. */
    public static void initFastCrashProtect() {
        // The guard chains the handler only once; a second call would wrap this handler in itself.
        if (isCrashProtectSet) {
            return;
        }
        isCrashProtectSet = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Read once so the null check and the use see the same value.
                ApplicationLike like = applicationLike;
                try {
                    // The patch is cleaned only when a patch loaded and the crash comes under 10 s
                    // after the application started.
                    if (like != null && TinkerApplicationHelper.isTinkerLoadSuccess(like)
                            && SystemClock.elapsedRealtime() - like.getApplicationStartElapsedTime() < QUICK_CRASH_ELAPSE) {
                        Log.e(TAG, "crash right after loading a patch, cleaning it");
                        TinkerApplicationHelper.cleanPatch(like);
                    }
                } catch (Throwable ignored) {
                    // never hide the original crash
                }
                // The previous handler still receives the crash; without one, the crash ends here.
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        if (applicationLike != null) {
            UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
        }
    }

    public static void installTinker(ApplicationLike appLike) {
        Context context = appLike.getApplication();
        // The version is read before the isInstalled check, so every call refreshes it even when
        // Tinker is already set up.
        AppConstant.recentlyPatchVersion = YkSPUtil.getInt(context, "recentlyPatchVersion");
        if (isInstalled) {
            return;
        }
        try {
            // On failure isInstalled stays false, so a later call tries again.
            TinkerInstaller.install(appLike, new DefaultLoadReporter(context), new DefaultPatchReporter(context),
                    new DefaultPatchListener(context), DefaultTinkerResultService.class, new UpgradePatch());
            isInstalled = true;
        } catch (Throwable e) {
            Log.e(TAG, "tinker install failed", e);
        }
    }
}
