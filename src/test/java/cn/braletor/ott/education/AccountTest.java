/*
 * Drives the account screens end to end. Each test launches real activities through box, presses
 * remote keys, calls StubServer over HTTP, and then checks both the screens and the server's
 * stored data. Before each test the saved login is cleared and isSecondJump is reset. After each
 * test, RxJava's scheduler hooks are reset. Tests that need timeouts swap the computation
 * scheduler for time and advance it with pass. login and loginData create a session without the UI
 * by completing a QR login through the models and the server.
 */
package cn.braletor.ott.education;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowJsPromptResult;
import org.robolectric.shadows.ShadowJsResult;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.StubServer;
import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.entity.StudentData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.interactor.*;
import cn.braletor.ott.education.mvp.view.*;
import cn.braletor.ott.education.utils.InitDataUtil;
import cn.braletor.ott.education.utils.TokenUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Account jobs C1-C12 through the real screens and the stand-in, then the rules they rest on. */
public class AccountTest extends AppTest {

    private final android.content.Context app = RuntimeEnvironment.getApplication();
    /**
     * Virtual clock. Only tests that install it as the computation scheduler see it, and it moves
     * only when pass advances it.
     */
    private final TestScheduler time = new TestScheduler();

    @Before
    public void loggedOut() {
        InitDataUtil.clearData(app);
        AppConstant.isSecondJump = false;
    }

    @After
    public void realTime() {
        // Without this, one test's TestScheduler hook would stay installed, and later tests' Rx
        // timers would never fire.
        RxJavaPlugins.reset();
    }

    // C1: the phone's scan of the QR logs in, and the caller's target opens
    @Test
    public void qrLogin() throws Exception {
        // The extras mark the login as coming from a web page with OPEN_FAVOR as its target, which
        // the assertion below expects to be PersonalActivity.
        open(LoginActivity.class, "formWay", "h5", "jumpAction", "OPEN_FAVOR");
        get(StubServer.lastQrUrl());
        // Requesting the QR URL the screen last asked for acts as the phone's scan. The screen's
        // polling then sees the login, and the in-memory token must equal the saved one.
        assertTrue(box.waitFor(PersonalActivity.class, 10000));
        assertEquals("M0001", AppConstant.memberCode);
        assertEquals(AppConstant.hqhy_token, YkSPUtil.getString(app, "hqhy_token"));
    }

    @Test
    public void expiredQrStopsPollingUntilRefreshed() throws Exception {
        // With the clock virtual, pass(300) jumps 300 s ahead, far enough for the expiry view to
        // show without real waiting.
        RxJavaPlugins.setComputationSchedulerHandler(s -> time);
        open(LoginActivity.class);
        pass(300);
        assertEquals(View.VISIBLE, view(R.id.container_error_qr).getVisibility());
        get(StubServer.lastQrUrl());
        // Scanning after expiry and waiting 30 virtual seconds must not log in, because the
        // expired code is no longer polled.
        pass(30);
        assertEquals("", AppConstant.hqhy_token);
        ok(R.id.btn_login_refresh);
        // After refresh, the test expects MainActivity within 3 virtual seconds of polling.
        pass(3);
        assertTrue(box.waitFor(MainActivity.class, 5000));
    }

    // C2: number pad, the code sent (the SMS), six digits
    @Test
    public void phoneLogin() {
        open(LoginActivity.class);
        // OK on the first focus opens phone login. Digits are then typed on the on-screen pad
        // through key.
        box.press("ok");
        keys("13900000021");
        ok(R.id.btn_common);
        // StubServer.smsCode reads the code the server issued for the number, as the SMS would
        // carry it.
        keys(StubServer.smsCode("13900000021"));
        ok(R.id.btn_common);
        assertTrue(box.waitFor(MainActivity.class, 3000));
        // Login way 1 marks a phone login, and the user name is the phone number.
        assertEquals("1", AppConstant.hqhy_way);
        assertEquals("13900000021", AppConstant.hqhy_userName);
    }

    @Test
    public void badNumberWrongOrExpiredCodeAndTheResendMinute() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> time);
        String phone = "13900000022";
        open(LoginActivity.class);
        box.press("ok");                        // 手机号登录 has the first focus
        // A number starting with 12 is rejected at once: the error shows and the submit button is
        // not focusable.
        keys("12000000000");
        assertEquals(View.VISIBLE, view(R.id.tv_common_error).getVisibility());
        assertFalse(view(R.id.btn_common).isFocusable());
        key("清空");
        keys(phone);
        ok(R.id.btn_common);
        String code = StubServer.smsCode(phone);
        // Chooses a six-digit code certain to differ from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        keys(code.equals("000000") ? "111111" : "000000");
        ok(R.id.btn_common);
        TextView error = view(R.id.tv_common_error);
        assertEquals(app.getString(R.string.login_three_error_str), error.getText().toString());
        key("清空");
        // The server now treats the correct code as expired, so entering it again must still show
        // the error.
        StubServer.expireSmsCode(phone);
        keys(code);
        ok(R.id.btn_common);
        assertTrue(error.isShown());
        // Resend stays unfocusable during its one-minute countdown. pass(60) ends the countdown,
        // and the new code then logs in.
        assertFalse(view(R.id.btn_resend).isFocusable());
        pass(60);
        ok(R.id.btn_resend);
        key("清空");
        keys(StubServer.smsCode(phone));
        ok(R.id.btn_common);
        assertTrue(box.waitFor(MainActivity.class, 3000));
    }

    // C3, and a plain login after a deep-link start goes Home, not to the old secondAction
    @Test
    public void visitorGoesOnWithoutALogin() {
        // Set before launch as if a deep link had started the app. A visitor login must still open
        // MainActivity and leave the token empty.
        AppConstant.isSecondJump = true;
        open(LoginActivity.class, "action", "OPEN_LOGIN", "isShowBtnVisitor", "true");
        ok(R.id.btn_visitor_login);
        assertTrue(box.waitFor(MainActivity.class, 3000));
        assertEquals("", AppConstant.hqhy_token);
    }

    // C6 and C4: orders dialog, a shortcut, logout; Home's My tab is then a guest's
    @Test
    public void settingsOrdersShortcutLogout() throws Exception {
        String member = login("M0107");
        buy(member);
        open(SettingActivity.class);
        ok(R.id.tv_login);
        assertEquals(1, ((RecyclerView) box.dialog().findViewById(R.id.recyclerView_order)).getAdapter().getItemCount());
        box.press("back");
        // The shortcut opens PersonalActivity, and a second order is created while the settings
        // screen is in the background.
        ok(R.id.btn_collect);
        assertTrue(box.waitFor(PersonalActivity.class, 1000));
        buy(member);
        back();                                 // the orders are read again on return
        ok(R.id.tv_login);
        assertEquals(2, ((RecyclerView) box.dialog().findViewById(R.id.recyclerView_order)).getAdapter().getItemCount());
        box.press("back");
        String token = AppConstant.hqhy_token;
        ok(R.id.iv_out_login);
        // Token, user name and saved member code joined together equal the empty string only if
        // logout cleared all three.
        assertEquals("", AppConstant.hqhy_token + AppConstant.hqhy_userName + YkSPUtil.getString(app, "memberCode"));
        assertFalse(AppConstant.extraInformation.contains(member));
        // Restores the old token only to check that the server no longer accepts it: the
        // student-info request fails with E0001001.
        AppConstant.hqhy_token = token;
        assertEquals("E0001001", code(Box.await(new StudentModel().requestStudentInfo()).errors().get(0)));
        AppConstant.hqhy_token = "";
        open(MainActivity.class);
        ViewGroup nav = view(R.id.ll_nav);
        // The last navigation entry is the My tab. Focusing it with no one logged in shows the
        // guest name.
        nav.getChildAt(nav.getChildCount() - 1).requestFocus();
        box.settle(1500);
        assertEquals("游客", ((TextView) view(R.id.tv_my_name)).getText().toString());
    }

    // C5: a member with a stored grade picks another birthday year by remote keys; the grade stays
    @Test
    public void studentData() {
        login("M0002");
        open(StudentDataActivity.class);
        ok(R.id.tv_student_year);
        assertNotNull(box.popup());
        // One step down in the year popup must land on a year other than 2017.
        box.press("down");
        box.press("ok");
        box.settle(300);
        String year = ((TextView) view(R.id.tv_student_year)).getText().toString();
        assertNotEquals("2017", year);
        ok(R.id.tv_student_commint);
        StudentData data = Box.await(new StudentModel().requestStudentInfo()).values().get(0);
        // Only the year changed. The grade stays as stored, and the birthday becomes the chosen
        // year with 09-01.
        assertEquals("一年级", data.getGrade());
        assertEquals(year + "-09-01", data.getBirthday());
    }

    @Test
    public void gradeFromTheListAndANewPhoneWithItsCode() {
        login("M0102");
        open(StudentDataActivity.class);
        ok(R.id.tv_student_grade);
        // pick clicks the popup entry directly instead of moving focus to it.
        pick("一年级");
        ((TextView) view(R.id.et_student_phoneName)).setText("13900000023");
        // Requests a code for the new phone before typing it in. Both fields are filled by setText
        // rather than the key pad.
        ok(R.id.tv_student_verification_code);
        ((TextView) view(R.id.et_student_verification_code)).setText(StubServer.smsCode("13900000023"));
        ok(R.id.tv_student_commint);
        StudentData data = Box.await(new StudentModel().requestStudentInfo()).values().get(0);
        assertEquals("一年级", data.getGrade());
        assertEquals("13900000023", data.getPhoneNumber());
    }

    @Test
    public void birthdayChangesOnlyOnceAYear() {
        login("M0001");
        // Submits two birth years in a row for the same member. The second is refused, so the
        // screen stays open and the server keeps 2019-06-01.
        for (String year : new String[]{"2019", "2020"}) {
            open(StudentDataActivity.class);
            ok(R.id.tv_student_year);
            pick(year);
            ok(R.id.tv_student_commint);
        }
        assertTrue(box.current() instanceof StudentDataActivity);
        assertEquals("2019-06-01", Box.await(new StudentModel().requestStudentInfo()).values().get(0).getBirthday());
    }

    // C7
    @Test
    public void aboutAgreementAndDecoder() {
        open(AboutUsActivity.class);
        box.press("ok");                        // 播放器配置 has the first focus
        assertTrue(box.waitFor(BasisConfigActivity.class, 3000));
        // This choice stores player code 2 both in AppConstant and in the saved settings under
        // PLAYER_CODE.
        ok(R.id.ll_yj);
        assertEquals(2, AppConstant.playerCode);
        assertEquals(2, YkSPUtil.getIntTwo(app, "PLAYER_CODE"));
        back();
        ok(R.id.rl_agreement);
        assertTrue(box.current() instanceof AgreementActivity);
    }

    // C8: the newest message opens its series and is reported read; the unread counts follow
    @Test
    public void messageOpensAndIsRead() {
        login("M0104");
        open(MyMessageActivivy.class);
        // M0104 starts with three unread other messages and one unread coupon message. Opening the
        // newest must lower the other count to two and mark it read (status 1) on the server.
        assertEquals(3, YkSPUtil.getInt(app, "MESSAGE_OTHER"));
        assertEquals(1, YkSPUtil.getInt(app, "MESSAGE_COUPON"));
        box.press("ok");
        assertTrue(box.waitFor(DetailPlayerActivity.class, 3000));
        assertEquals("se_1005", box.current().getIntent().getStringExtra("code"));
        assertEquals(2, YkSPUtil.getInt(app, "MESSAGE_OTHER"));
        assertEquals("1", Box.await(new MyMessageModel().requestMyMessages(1, 50)).values().get(0).get(0).getStatus());
    }

    // C9: delete one, open one, delete all (the empty page comes as an error)
    @Test
    public void favourites() throws Exception {
        String member = login("M0105");
        // Adds three favourites through the server API directly; the list shows them newest first.
        for (String s : new String[]{"se_1001", "se_1002", "se_1003"}) {
            get("crm_api/member/setFavouriteInfoByMember?memberCode=" + member + "&productCode=" + s);
        }
        open(PersonalActivity.class);
        ok(R.id.btn_delete);
        okPoster();                             // newest first: se_1003
        // The test expects a second press on delete to end delete mode, so the next poster press
        // opens its series instead of removing it.
        ok(R.id.btn_delete);
        okPoster();
        assertTrue(box.waitFor(DetailPlayerActivity.class, 3000));
        assertEquals("se_1002", box.current().getIntent().getStringExtra("code"));
        back();
        ok(R.id.btn_delete_all);
        assertTrue(view(R.id.tv_empty).isShown());
        // An emptied favourites list comes from the model as an ApiException with DEAL_DATA_ERROR,
        // not as an empty result.
        assertEquals(AppConstant.DEAL_DATA_ERROR, code(Box.await(new CollectionModel().requestAllCollection(1, 9, 0)).errors().get(0)));
    }

    // C10
    @Test
    public void playHistory() throws Exception {
        String member = login("M0109");
        for (String s : new String[]{"se_1001", "se_1002"}) {
            get("ums_api/member/setPlayHistoryInfoByMember?playPoint=0&memberCode=" + member + "&seriesCode=" + s);
        }
        open(PlayHistoryActivity.class);
        ok(R.id.btn_delete);
        okPoster();                             // se_1002
        // After one deletion, the server holds one history entry for the member.
        assertEquals(1, Box.await(new PlayHistoryModel().requestAllPlayHistory(9, 1)).values().get(0).size());
        ok(R.id.btn_delete);
        okPoster();
        assertTrue(box.waitFor(DetailPlayerActivity.class, 3000));
        assertEquals("se_1001", box.current().getIntent().getStringExtra("code"));
    }

    // C11
    @Test
    public void myCourses() throws Exception {
        buy(login("M0106"));
        open(MyCourseActivity.class);
        // One package purchase gives two course posters, se_1001 and se_1004.
        assertEquals(2, ((RecyclerView) view(R.id.rv_poster)).getAdapter().getItemCount());
        box.press("ok");                        // the first course has the focus
        assertTrue(box.waitFor(DetailPlayerActivity.class, 3000));
        assertEquals("se_1001", box.current().getIntent().getStringExtra("code"));
    }

    @Test
    public void noCoursesSaysSo() {
        login("M0110");
        open(MyCourseActivity.class);
        assertTrue(view(R.id.tv_empty).isShown());
    }

    // C12: the page loads, and the bridge does what the page asks
    @Test
    public void webPageBridge() {
        // The page address goes in as the code extra, and the WebView must load exactly that
        // address.
        Activity h5 = open(CommonH5Activity.class, "code", url("h5/vipRights.html"));
        WebView web = h5.findViewById(R.id.h5_webview);
        assertEquals(url("h5/vipRights.html"), shadowOf(web).getLastLoadedUrl());
        // The object registered under the name android is the activity itself, so its bridge
        // methods can be called directly.
        CommonH5Activity page = (CommonH5Activity) shadowOf(web).getJavascriptInterface("android");
        page.jumpWhere("", "");                 // no page: nothing to log in for
        box.settle(300);
        assertSame(h5, box.current());
        page.jumpWhere("OPEN_FAVOR", "");
        // Without a login, a page asking for OPEN_FAVOR sends the user to LoginActivity carrying
        // that jumpAction.
        assertTrue(box.waitFor(LoginActivity.class, 1000));
        assertEquals("OPEN_FAVOR", box.current().getIntent().getStringExtra("jumpAction"));
        back();
        LoginData data = loginData("M0108");
        // The page hands over login data as JSON. The screen must apply it and give the token back
        // through getData.
        page.setMessage(new com.google.gson.Gson().toJson(data));
        assertEquals("M0108", AppConstant.memberCode);
        assertTrue(page.getData().contains(data.getToken()));
        page.doStudentData();
        assertTrue(box.waitFor(StudentDataActivity.class, 2000));
        back();
        // The bridge splits this argument at ----, and the part before it becomes the playUrl of
        // PlayerActivity.
        page.startPlay("http://live/1.m3u8----1&直播课");
        assertTrue(box.waitFor(PlayerActivity.class, 2000));
        assertEquals("http://live/1.m3u8", box.current().getIntent().getStringExtra("playUrl"));
        back();
        page.finishH5Activity();
        assertTrue(h5.isFinishing());
    }

    // both web screens: a link off the page's site is not followed, a missing picture is no page
    // error, a prompt is answered, and the page and its bridge go with the screen
    @Test
    public void webPagesKeepToTheirSiteAndEndWithTheirScreen() {
        for (Class<? extends Activity> screen : Arrays.asList(CommonH5Activity.class, OrderPayH5Activity.class)) {
            Activity h5 = open(screen, "code", url("h5/vipRights.html"), "postUrl", "1");
            WebView web = h5.findViewById(R.id.h5_webview);
            WebViewClient client = shadowOf(web).getWebViewClient();
            // false lets the WebView load a page of the same site; true blocks a link to another
            // host.
            assertFalse(client.shouldOverrideUrlLoading(web, request(url("h5/orderPay.html"), true)));
            assertTrue(client.shouldOverrideUrlLoading(web, request("http://other.example/page.html", true)));
            client.onReceivedHttpError(web, request(url("img/missing.png"), false), new WebResourceResponse("image/png", null, 404, "Not Found", null, null));
            // A 404 for an image inside the page, not the main frame, must not show the page's
            // error view.
            assertNotEquals(View.VISIBLE, h5.findViewById(R.id.error_tv).getVisibility());
            JsPromptResult prompt = ShadowJsPromptResult.newInstance();
            shadowOf(web).getWebChromeClient().onJsPrompt(web, url("h5/vipRights.html"), "?", "", prompt);
            // The screen's WebChromeClient must cancel the prompt result.
            assertTrue(((ShadowJsResult) Shadow.extract(prompt)).wasCancelled());
            back();
            assertTrue(shadowOf(web).wasDestroyCalled());
            // Leaving the screen must destroy the WebView and remove the android bridge.
            assertNull(shadowOf(web).getJavascriptInterface("android"));
        }
    }

    // ---------------------------------------------------------------- helpers

    /** A request of the page (main frame) or of something in it. */
    private static WebResourceRequest request(String url, boolean page) {
        // Only the URL and the main-frame flag vary. hasGesture follows the flag, so page requests
        // look user-initiated.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return page; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return page; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private Activity open(Class<? extends Activity> cls, String... extras) {
        Intent intent = new Intent(app, cls);
        // Extras come in key, value pairs, and an odd count fails with an index out of bounds. The
        // value "true" becomes a boolean extra; every other value stays a string.
        for (int i = 0; i < extras.length; i += 2) {
            if ("true".equals(extras[i + 1])) intent.putExtra(extras[i], true);
            else intent.putExtra(extras[i], extras[i + 1]);
        }
        box.launch(intent);
        box.settle(1500);
        return box.current();
    }

    private void back() {
        box.current().finish();
        box.settle(1000);
    }

    private void pass(int seconds) {
        // Moves the virtual clock so that Rx timers due within that span fire, then lets the
        // screens handle the results.
        time.advanceTimeBy(seconds, TimeUnit.SECONDS);
        box.settle(2000);
    }

    /** In the page showing (LoginActivity has a fragment per page). */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // Searches the visible fragments first, since a hidden fragment may hold a view with the
        // same id, then falls back to the activity.
        if (box.current() instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) box.current()).getSupportFragmentManager().getFragments()) {
                View v = f.isHidden() || f.getView() == null ? null : f.getView().findViewById(id);
                if (v != null) return (T) v;
            }
        }
        return box.current().findViewById(id);
    }

    private void ok(View v) {
        // Focus followed by the OK key, as a remote would do it, rather than performClick, so the
        // screen's key handling runs.
        v.requestFocus();
        box.press("ok");
        box.settle(1500);
    }

    private void ok(int id) {
        ok(view(id));
    }

    private void okPoster() {
        ok(((RecyclerView) view(R.id.rv_poster)).getChildAt(0));
    }

    private void key(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text containing the key, ignoring case, so "1" would also
        // match a phone number label. Only shown views inside a RecyclerView, the on-screen pad,
        // are pressed.
        box.current().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown() && v.getParent() instanceof RecyclerView) {
                v.requestFocus();
                box.press("ok");
                box.settle(100);
                return;
            }
        }
        fail("no key " + text);
    }

    private void keys(String digits) {
        box.settle(800);
        for (char c : digits.toCharArray()) key(String.valueOf(c));
    }

    /** An entry of the open drop-down (a popup window). */
    private void pick(String text) {
        ArrayList<View> found = new ArrayList<>();
        box.popup().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        box.settle(300);
    }

    private static String get(String path) throws Exception {
        // Relative paths are resolved with url(), and the reply is read whole as UTF-8.
        try (InputStream in = new URL(path.startsWith("http") ? path : url(path)).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static String code(Throwable e) {
        // Throws ClassCastException if the error is not an ApiException, which fails the test.
        return ((ApiException) e).getErrorCode();
    }

    private static LoginData loginData(String member) {
        try {
            LoginWayModel model = new LoginWayModel();
            // Asks the server for a login QR for the member and confirms it by requesting that QR
            // URL with the member added. It then reads the completed login state.
            Box.await(model.requestLoginUrl(member));
            get(StubServer.lastQrUrl() + "&member=" + member);
            return Box.await(model.requestLoginState(member)).values().get(0);
        } catch (Exception e) {
            // Checked exceptions become AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    private static String login(String member) {
        LoginData data = loginData(member);
        AppConstant.hqhy_token = data.getToken();
        AppConstant.hqhy_exteranlId = data.getExteranlId();
        AppConstant.hqhy_way = data.getSource();
        AppConstant.hqhy_userName = data.getMemberName();
        // Sets the session fields the screens read. The member code is taken from the token by
        // TokenUtil.dealToken.
        AppConstant.memberCode = TokenUtil.dealToken(data.getToken());
        AppConstant.extraInformation = "mac_c_a_u_" + AppConstant.memberCode + "_v_m";
        return AppConstant.memberCode;
    }

    /** A paid maths course package (se_1001, se_1004). */
    private static void buy(String member) throws Exception {
        String reply = get("bms_api/member/createPreOrder?memberCode=" + member + "&productCode=PK_MATH&vendorPolicyCode=PL_MATH_M3");
        // The regex replaces the whole reply with its orderCode value, and markPaid must confirm
        // that order as paid.
        assertTrue(StubServer.markPaid(reply.replaceAll(".*\"orderCode\":\"([^\"]+)\".*", "$1")));
    }
}
