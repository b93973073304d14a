package cn.braletor.ott.education.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import cn.braletor.dalnotra.edu.BuildConfig;
import cn.braletor.ott.education.AppConstant;

/**
 * Reads device and package facts into AppConstant (hardwareVersion, versionCode, versionName,
 * packageName, appName, apkMD5, phoneIP). Never throws; a failed read leaves a fallback value.
 */
public class AppInfoUtil {
    private static final AppInfoUtil INSTANCE = new AppInfoUtil();

    public static AppInfoUtil getInstance() {
        return INSTANCE;
    }

    public String getSystemHardwareVersion() {
        // A null Build.HARDWARE is stored as "".
        String hw = Build.HARDWARE == null ? "" : Build.HARDWARE;
        AppConstant.hardwareVersion = hw;
        return hw;
    }

    public void getVersionInfo(Context context) {
        AppConstant.packageName = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long version code is read; the int cast keeps its low 32 bits, which
            // hold versionCode.
            AppConstant.versionCode = Build.VERSION.SDK_INT >= 28 ? (int) info.getLongVersionCode() : info.versionCode;
            AppConstant.versionName = info.versionName == null ? "" : info.versionName;
            if (info.applicationInfo != null) {
                AppConstant.appName = String.valueOf(info.applicationInfo.loadLabel(pm));
            }
        } catch (Throwable e) {
            // A failed read leaves the fields as they were; the fallbacks below then apply.
            e.printStackTrace();
        }
        // A package without version data (e.g. a manifest without versionCode) uses the build's values,
        // so a listed upgrade is not forced on every start.
        if (AppConstant.versionCode <= 0) {
            AppConstant.versionCode = BuildConfig.VERSION_CODE;
        }
        if (AppConstant.versionName.isEmpty()) {
            AppConstant.versionName = BuildConfig.VERSION_NAME;
        }
    }

    /** MD5 (lowercase hex) of the installed APK file; "" when it cannot be read. */
    public String getVodCurrentMD5(Context context) {
        String md5 = "";
        try (InputStream in = new FileInputStream(context.getPackageCodePath())) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            // read() returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two hex digits, e.g. 0x0a gives "0a", so the 16-byte digest
                // gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            md5 = sb.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // On any failure the stored value is "".
        AppConstant.apkMD5 = md5;
        return md5;
    }

    public String getLocalIPAddress() {
        String ip = IPUtil.getIpAddress(null);
        AppConstant.phoneIP = ip;
        return ip;
    }
}
