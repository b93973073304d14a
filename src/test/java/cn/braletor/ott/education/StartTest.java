/*
 * Drives the app's start from the launcher screen, under Robolectric, against a stub backend. The
 * screens, the key presses and the waits all go through `box`. Before each test the setup replaces
 * the stub server with a fresh one seeded with the same data, points the app at it and clears
 * saved app data. As a result, nothing done to the server or the app in one test carries into the
 * next. Tests then launch GuideActivity (or another screen), wait for the screen or text they
 * expect, and check what the app sent to the server through `reported`.
 */
package cn.braletor.ott.education;

import static cn.braletor.ott.education.HomeTest.get;
import static cn.braletor.ott.education.HomeTest.login;
import static cn.braletor.ott.education.HomeTest.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.StubServer;
import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.mvp.view.*;
import cn.braletor.ott.education.service.AAAService;
import cn.braletor.ott.education.utils.InitDataUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.CrashDingUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;

/** Start and platform jobs (A1-A6) from the launcher, then the error paths the start rests on. */
public class StartTest extends AppTest {

    /**
     * The Robolectric application context; it is used to build intents, read and write
     * preferences, reach the files directory and start the service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The stop-and-start runs before the base setup, so the base setup points the app at the new
     * server and not at the one just stopped.
     */
    @Override
    @Before
    public void pointAppAtServer() throws Exception {
        server.stop();
        server = StubServer.start(0);   // every test starts from the seed
        super.pointAppAtServer();
        // The saved data and AppConstant's static fields live for the whole test JVM, so they are
        // reset here and not in each test.
        InitDataUtil.clearData(app);
        AppConstant.isShowBirthDialog = true;
    }

    // A1: hot fix, upgrade, auth + init, version report, the posters' countdown, then Home
    @Test
    public void startRunsItsSequenceAndEndsOnHome() {
        box.launch(guide());
        TextView time = box.current().findViewById(R.id.tv_time);
        // The recommend layout is only checked once the countdown text has appeared, waiting up to
        // 10 seconds.
        until(box, () -> time.getText().toString().startsWith("倒计时："), 10000);
        assertEquals(View.VISIBLE, box.current().findViewById(R.id.rl_recommend).getVisibility());
        assertTrue(box.waitFor(MainActivity.class, 20000));
        assertEquals("SG01", AppConstant.serviceGroupCode);
        // Each check is a substring match over every report body the stub server received.
        assertTrue(reported("version: ") && reported("PowerOn") && reported("TV===APK===AndroidOS"));
    }

    @Test
    public void countdownEndsWithTheStartScreen() {
        box.launch(guide());
        TextView time = box.current().findViewById(R.id.tv_time);
        until(box, () -> time.getText().toString().startsWith("倒计时："), 10000);
        // The screen is finished mid-countdown, and the text is sampled 300 ms later. If it has
        // not changed 2.5 seconds after that, the countdown stopped with the screen.
        box.current().finish();
        box.settle(300);
        String shown = time.getText().toString();
        box.settle(2500);
        assertEquals(shown, time.getText().toString());
    }

    @Test
    public void failedDeviceAuthShowsTheErrorPopAndStops() {
        // With device auth refused, the error dialog's message must carry the error code. After
        // three more seconds the app must still be on the Guide screen, which means the start went
        // no further.
        StubServer.setDeviceAuthOk(false);
        box.launch(guide());
        until(box, () -> box.dialog() != null, 5000);
        Dialog pop = box.dialog();
        assertTrue(((TextView) pop.findViewById(android.R.id.message)).getText().toString().contains("1001-E0000101"));
        box.settle(3000);
        assertTrue(box.current() instanceof GuideActivity);
    }

    // a saved token the server no longer takes, and posters that fail: the start still ends on Home,
    // logged out
    @Test
    public void expiredTokenAndFailedPostersStillEndOnHome() {
        // The token is saved both in memory and in preferences, so the app finds it whichever
        // place it reads.
        AppConstant.hqhy_token = "expired.token.sig";
        YkSPUtil.put(app, "hqhy_token", AppConstant.hqhy_token);
        StubServer.breakPath("oms_api/recommend/box");
        box.launch(guide());
        assertTrue(box.waitFor(MainActivity.class, 20000));
        // The two values are concatenated, so this passes only when both are empty: a leftover
        // "expired.token.sig" in either one fails it.
        assertEquals("", AppConstant.hqhy_token + YkSPUtil.getString(app, "hqhy_token"));
    }

    // A2: a launch param opens its screen, through Login when it needs a login
    @Test
    public void deepLinkOpensItsScreenThroughLogin() throws Exception {
        // The launch param carries an action that needs a login and an empty code. Login must
        // receive the action as `secondAction`, so that the scan can continue on to Personal.
        box.launch(guide().putExtra("param", "action=OPEN_FAVOR&code="));
        assertTrue(box.waitFor(LoginActivity.class, 20000));
        assertEquals("OPEN_FAVOR", box.current().getIntent().getStringExtra("secondAction"));
        get(StubServer.lastQrUrl());                       // the phone's scan
        assertTrue(box.waitFor(PersonalActivity.class, 10000));
    }

    // A3: a newer package is downloaded and handed to the installer
    @Test
    public void newerPackageIsDownloadedAndHandedToTheInstaller() {
        // The version one above the app's own makes the upgrade count as newer. `box.outside`
        // collects the intents sent outside the app, and the downloaded file must be exactly the
        // stub's 2048 bytes.
        StubServer.publishUpgrade(AppConstant.versionCode + 1, url("media/edu-new.apk"));
        box.launch(guide());
        assertTrue(box.waitFor(UpgradeActivity.class, 10000));
        until(box, () -> !box.outside.isEmpty(), 5000);
        assertEquals(Intent.ACTION_VIEW, box.outside.get(0).getAction());
        assertEquals("application/vnd.android.package-archive", box.outside.get(0).getType());
        assertEquals(2048, new File(AppConstant.sdcardPath + AppConstant.downApkPath).length());
    }

    @Test
    public void restartPatchGoesToTinkerOnceThenHome() {
        // Patch version 3, with the flag the test's name calls restart. After the restart the
        // version recorded in preferences must be 3, and the patch file must still be on disk.
        StubServer.publishPatch(3, true, url("media/patch.apk"));
        box.launch(guide());
        assertTrue(box.waitFor(UpgradeActivity.class, 10000));
        assertTrue(box.waitFor(MainActivity.class, 30000));   // restarted with patch 3 recorded
        assertEquals(3, YkSPUtil.getInt(app, "recentlyPatchVersion"));
        assertTrue(new File(AppConstant.sdcardPath + AppConstant.downPatchPath).exists());
    }

    // A4 (PowerOn through DataReport is in A1): Click on a Home cell, Open of a page, play events
    @Test
    public void usageReportsReachTheReportEndpoint() {
        // Home is launched directly, and the down and ok keys click a cell. Opening Login then
        // produces the page event, and the two ReportUtil calls produce the play events.
        box.launch(new Intent(app, MainActivity.class));
        box.settle(1500);
        box.press("down");
        box.press("ok");
        box.launch(new Intent(app, LoginActivity.class));
        ReportUtil.getInstance().PlayStart("se_1001_p1", "se_1001", "free", 600, true);
        ReportUtil.getInstance().PlayEnd();
        // The wait is on PlayEnd, the last event sent, before the earlier events are checked.
        until(box, () -> reported("\"event\":\"PlayEnd\""), 5000);
        assertTrue(reported("\"type\":\"HED\",\"code\":\"sp_summer\"") && reported("\"page\":\"EDU_LOGIN_HOME\""));
        assertTrue(reported("\"programCode\":\"se_1001_p1\"") && reported(AppConstant.macAddress));
    }

    // A5: a pending crash log is sent at start, a new crash's log at once; both are deleted
    @Test
    public void crashLogsGoToTheRobot() throws Exception {
        File dir = new File(app.getFilesDir(), "tombstones");
        // The file is written before the launch, so the start finds it as a pending log.
        File pending = tombstone(dir, "1", "pending crash log");
        box.launch(guide());
        until(box, () -> reported("pending crash log"), 10000);
        assertTrue(reported("ding: ") && !pending.exists());
        File fresh = tombstone(dir, "2", "new crash log");
        // The new crash's report and deletion are asserted with no wait, so the test expects
        // sendDing to finish both before it returns.
        CrashDingUtil.getInstance().sendDing(app, true);
        assertTrue(reported("new crash log") && !fresh.exists());
        assertTrue(box.waitFor(MainActivity.class, 20000));   // no start left running into the next test
    }

    // A6: AAAService keeps the network state and the member's unread counts
    @Test
    public void aaaServiceKeepsNetworkStateAndUnreadCounts() {
        login("M0001");
        // The service is started directly here instead of through the Guide screen.
        app.startService(new Intent(app, AAAService.class));   // as Guide does
        until(box, () -> YkSPUtil.getInt(app, "MESSAGE_OTHER") == 3, 10000);
        assertEquals(1, YkSPUtil.getInt(app, "MESSAGE_COUPON"));
        assertTrue(AppConstant.isNetConnect);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network and then sending the connectivity broadcast is what makes
        // the service set the net type to 0 and mark the network as down.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        box.settle(300);
        assertEquals(0, AppConstant.netType);
        assertFalse(AppConstant.isNetConnect);
    }

    private Intent guide() {
        return new Intent(app, GuideActivity.class);
    }

    /**
     * Matches a substring against each report body the stub received, in any order.
     */
    private static boolean reported(String text) {
        return StubServer.reports().stream().anyMatch(r -> r.contains(text));
    }

    /**
     * For example, n "1" gives a name beginning "tombstone_00001_". The file is returned so the
     * caller can check that it was deleted.
     */
    private static File tombstone(File dir, String n, String text) throws Exception {
        dir.mkdirs();
        File f = new File(dir, "tombstone_0000" + n + "_V2.8.3__cn.braletor.dalnotra.edu.java.xcrash");
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }
}
