/*
 * Runs process-wide startup through Tinker's DefaultApplicationLike delegate, using
 * getApplication() wherever an Application or Context is needed. onBaseContextAttached runs first
 * and installs multidex and the Tinker patch machinery. onCreate then copies the bundled
 * properties into static AppConstant fields and starts the terminal SDK, analytics, crash
 * reporting and logging. It also restores saved user and player settings from YkSPUtil into
 * AppConstant, opens the GreenDao database, registers xCrash handlers and sets the global toast
 * look. The order in onCreate matters because later steps read AppConstant values, such as
 * channelApp and the Umeng key, that getGlobalProperties sets.
 */
package cn.braletor.ott.education.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.tinker.Log.MyLogImp;
import cn.braletor.ott.education.tinker.util.TinkerManager;
import cn.braletor.ott.education.utils.AppInfoUtil;
import cn.braletor.ott.education.utils.DirValidUtil;
import cn.braletor.ott.education.utils.LogUtil;
import cn.braletor.ott.education.utils.MacUtil;
import cn.braletor.ott.education.utils.PropertiesUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.ott.education.utils.report.CrashDingUtil;
import cn.braletor.terminalsdk.TerminalsSdk;

import com.bytedance.boost_multidex.BoostMultiDex;
import com.hjq.toast.IToastStyle;
import com.hjq.toast.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Properties;

import xcrash.ICrashCallback;
import xcrash.XCrash;

public class DalnotraApp extends DefaultApplicationLike {

    /**
     * Passes Tinker's launch arguments straight to DefaultApplicationLike; nothing is stored here.
     */
    public DalnotraApp(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        // The delegate's base onCreate runs before any of this app's own setup.
        super.onCreate();
        // Must stay first: goCIBNAuth and init read channelApp, UM_appkey and UM_channel from
        // AppConstant, which this call fills.
        getGlobalProperties();
        goCIBNAuth();
        init();
        initXCrash();
        initToast();
    }

    private void getGlobalProperties() {
        // Properties.getProperty without a default returns null for a missing key, so each absent
        // key sets its AppConstant field to null, replacing whatever value the field held before.
        Properties globalProperties = PropertiesUtil.getProperties(getApplication());
        AppConstant.BMS_BASE_URL = globalProperties.getProperty("BMS_BASE_URL");
        AppConstant.OMS_BASE_URL = globalProperties.getProperty("OMS_BASE_URL");
        AppConstant.UMS_BASE_URL = globalProperties.getProperty("UMS_BASE_URL");
        AppConstant.CRM_BASE_URL = globalProperties.getProperty("CRM_BASE_URL");
        AppConstant.VOD_BASE_URL = globalProperties.getProperty("VOD_BASE_URL");
        AppConstant.CARD_BASE_URL = globalProperties.getProperty("CARD_BASE_URL");
        AppConstant.REPORT_BASE_URL = globalProperties.getProperty("REPORT_BASE_URL");
        AppConstant.WMS_BASE_URL = globalProperties.getProperty("WMS_BASE_URL");
        // Only this key has a default: the field keeps its current value when the file lacks
        // DING_BASE_URL.
        AppConstant.DING_BASE_URL = globalProperties.getProperty("DING_BASE_URL", AppConstant.DING_BASE_URL);
        AppConstant.H5_ORDER_URL = globalProperties.getProperty("H5_ORDER_URL");
        // Property and field names differ for some entries: payCallbackUrl fills
        // COOCAA_PAY_CALLBACK, and shafaKey and shafaSecret below fill shafa_key and shafa_secret.
        AppConstant.COOCAA_PAY_CALLBACK = globalProperties.getProperty("payCallbackUrl");
        AppConstant.CARD_QRCODE_BASE_URL = globalProperties.getProperty("CARD_QRCODE_BASE_URL");
        AppConstant.comboCode = globalProperties.getProperty("comboCode");
        AppConstant.agentCode = globalProperties.getProperty("agentCode");
        AppConstant.channelApp = globalProperties.getProperty("channelApp"); //渠道
        AppConstant.downApkPath = globalProperties.getProperty("downApkPath");
        AppConstant.downPatchPath = globalProperties.getProperty("downPatchPath");
        AppConstant.ALIYUNAddress = globalProperties.getProperty("ALIYUNAddress");
        AppConstant.UM_appkey = globalProperties.getProperty("UM_appkey");
        AppConstant.UM_channel= globalProperties.getProperty("UM_channel");
        AppConstant.shafa_key= globalProperties.getProperty("shafaKey");
        AppConstant.shafa_secret= globalProperties.getProperty("shafaSecret");
    }


    /**
     * CIBN 终端认证
     */
    private void goCIBNAuth() {
        try {
            // Any Exception thrown by TerminalsSdk.init is caught and dropped, so a failed
            // terminal init does not stop onCreate from going on to init(), initXCrash and
            // initToast.
            TerminalsSdk.getInstance().init(getApplication(), AppConstant.channelApp);
        } catch (Exception e) {

        }
    }


    private void init() {
        String channelApp = AppConstant.channelApp;
        // Umeng is started with the key and channel from the properties file, as a TV box device,
        // and the push secret is null.
        UMConfigure.init(getApplication(), AppConstant.UM_appkey, AppConstant.UM_channel, UMConfigure.DEVICE_TYPE_BOX, null);
        // Uses the SDK's legacy manual page mode, so page statistics come from explicit page calls
        // rather than automatic collection.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplication());//获取自定义策略
        strategy.setAppChannel(channelApp);//设置渠道
        // Bugly starts with the strategy built above, so its reports carry channelApp; the boolean
        // argument is Bugly's debug switch, turned off here.
        CrashReport.initCrashReport(getApplication(), "YOUR_BUGLY_APP_ID", false, strategy);
        LogUtil.setLevel(LogUtil.verbose);
        MacUtil.getInstance().getLocalMacAddress();
        DirValidUtil.getValidPath(getApplication());
        AppInfoUtil.getInstance().getSystemHardwareVersion();
        AppInfoUtil.getInstance().getVersionInfo(getApplication());
        AppInfoUtil.getInstance().getVodCurrentMD5(getApplication());
        AppInfoUtil.getInstance().getLocalIPAddress();

        // Restores the saved login token and two int player settings from YkSPUtil on each process
        // start.
        AppConstant.hqhy_token = YkSPUtil.getString(getApplication(), "hqhy_token");
        AppConstant.playerCode = YkSPUtil.getIntTwo(getApplication(),"PLAYER_CODE");
        AppConstant.isAutomaticSwitching = YkSPUtil.getIntTwo(getApplication(),"AUTOMATIC_SWITCHING");
        // The profile fields and memberCode are loaded only when a token was saved; with no token
        // they keep whatever values AppConstant already holds.
        if (!TextUtils.isEmpty(AppConstant.hqhy_token)) {
            AppConstant.hqhy_exteranlId = YkSPUtil.getString(getApplication(), "hqhy_exteranlId");
            AppConstant.hqhy_way = YkSPUtil.getString(getApplication(), "hqhy_way");
            AppConstant.hqhy_userName = YkSPUtil.getString(getApplication(), "hqhy_userName");
            AppConstant.hqhy_userPic = YkSPUtil.getString(getApplication(), "hqhy_userPic");
            AppConstant.hqhy_userPhoneH5 = YkSPUtil.getString(getApplication(), "hqhy_userPhoneH5");

            AppConstant.memberCode = YkSPUtil.getString(getApplication(), "memberCode");
        }
        AppConstant.bgName = YkSPUtil.getString(getApplication(),"wallPagerBg","currentBg");
        AppConstant.userCode = YkSPUtil.getString(getApplication(), "userCode");
        AppConstant.serviceGroupCode = YkSPUtil.getString(getApplication(), "serviceGroupCode");

        /**
         * 初始化GreenDao本地数据库
         */
        DaoManager.getInstance();
        DaoManager.getInstance().initGreenDao(getApplication());
    }

    @Override
    public void onBaseContextAttached(Context base) {
        // Runs before onCreate. BoostMultiDex is installed right after the base context is
        // attached, before code that may live in secondary dex files is used.
        super.onBaseContextAttached(base);
        BoostMultiDex.install(base);
        // TinkerManager receives this ApplicationLike and its crash and retry options before
        // installTinker, which runs last and loads any installed patch.
        TinkerManager.setTinkerApplicationLike(this);
        TinkerManager.initFastCrashProtect();
        TinkerManager.setUpgradeRetryEnable(true);
        TinkerInstaller.setLogIml(new MyLogImp());
        TinkerManager.installTinker(this);

    }

    public void initXCrash() {
        // One callback serves Java crashes, ANRs and native crashes. It logs the dump path and
        // emergency text, printing (null) for missing values, then asks CrashDingUtil to send a
        // report with the flag true.
        ICrashCallback callback = new ICrashCallback() {
            @Override
            public void onCrash(String logPath, String emergency) {
                Log.d("DalnotraApp", "log path: " + (logPath == null ? "(null)" : logPath) + ", emergency: " + (emergency == null ? "(null)" : emergency));
                CrashDingUtil.getInstance().sendDing(getApplication(), true);
            }
        };
        // Each crash type keeps 10000 main-log lines and 100 system and events lines in its dump;
        // network info is left out of Java crash dumps.
        XCrash.init(getApplication(), new XCrash.InitParameters().setJavaLogcatEventsLines(100).setJavaLogcatMainLines(10000)
                .setJavaLogcatSystemLines(100).setJavaDumpNetworkInfo(false)
                .setJavaCallback(callback).setAnrLogcatMainLines(10000)
                .setAnrLogcatSystemLines(100).setAnrLogcatEventsLines(100)
                .setAnrCallback(callback).setNativeLogcatMainLines(10000)
                .setNativeLogcatSystemLines(100).setNativeLogcatEventsLines(100)
                .setNativeCallback(callback));
    }

    private void initToast() {
        // Sets the app-wide toast style once, so every ToastUtils.show call, including the
        // router's not-yet-open message in BaseFragment, uses this view.
        ToastUtils.init(getApplication(), new IToastStyle<TextView>() {
            @Override
            public TextView createView(Application application) {
                TextView textView = new TextView(application);
                // 设置居中显示
                textView.setGravity(Gravity.CENTER);
                // 设置文本颜色
                textView.setTextColor(Color.WHITE);
                // 设置文字大小
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // 设置填充的间距
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, application.getResources().getDisplayMetrics());
                // setPaddingRelative needs API 17 (JELLY_BEAN_MR1); older versions fall back to
                // plain left/right padding. Both use 20dp sides and 12dp top and bottom.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // At density 2.0 this gives 40px left and right and 24px top and bottom. The
                    // casts truncate, so at density 1.5 the values are 30px and 18px.
                    textView.setPaddingRelative(padding, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, application.getResources().getDisplayMetrics()), padding, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, application.getResources().getDisplayMetrics()));
                } else {
                    textView.setPadding(padding, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, application.getResources().getDisplayMetrics()), padding, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, application.getResources().getDisplayMetrics()));
                }

                // 宽高自适应内容
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // A rounded, mostly opaque dark background: 0xE6333333 is ARGB with alpha 0xE6
                // (230 of 255) over gray 333333, and the corner radius is 20dp.
                final GradientDrawable drawable = new GradientDrawable();
// 设置颜色
                drawable.setColor(0xE6333333);
// 设置圆角大小
                drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, application.getResources().getDisplayMetrics()));

// 设置 View 的背景
                textView.setBackground(drawable);
                // setZ exists from API 21 (LOLLIPOP); on older versions the toast gets no raised
                // elevation. The 10dp value becomes 20px at density 2.0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    textView.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, application.getResources().getDisplayMetrics()));
                }
                textView.setMaxLines(5);

                return textView;
            }

            @Override
            public int getYOffset() {
                // Places the toast 60dp above the bottom edge, for example 120px at density 2.0;
                // it reads metrics from getApplication() because this method gets no Application
                // parameter.
                return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getApplication().getResources().getDisplayMetrics());
            }

            @Override
            public int getGravity() {
                // Bottom-center placement; with getXOffset returning 0, the toast stays on the
                // horizontal center line.
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }

            @Override
            public int getXOffset() {
                return 0;
            }
        });
    }
}
