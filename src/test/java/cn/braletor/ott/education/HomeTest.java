/*
 * Runs home, the My tab, logout and the birthday coupon through the real activities.
 * pointAppAtServer restarts the stub server before each test and clears stored data. login does a
 * QR login through LoginWayModel and fills the AppConstant member fields, and home launches
 * MainActivity and waits for its nav bar. tab, page, grid and ok reach a tab's RecommendFragment
 * and grid by index, relying on pages being added in tab order. get and authed call the stub
 * server's HTTP paths directly to seed data or check tokens.
 */
package cn.braletor.ott.education;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.BooleanSupplier;

import backend.StubServer;
import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.mvp.fragment.RecommendFragment;
import cn.braletor.ott.education.mvp.interactor.LoginWayModel;
import cn.braletor.ott.education.mvp.interactor.RecomFrgModel;
import cn.braletor.ott.education.mvp.view.*;
import cn.braletor.ott.education.service.AAAService;
import cn.braletor.ott.education.utils.InitDataUtil;
import cn.braletor.ott.education.utils.TokenUtil;
import cn.braletor.ott.education.widget.SettingUserOrderDialog;

/** Home, the My tab and the birthday coupon (B1-B3) through the real screens and the stand-in. */
public class HomeTest extends AppTest {


    @Override
    @Before
    public void pointAppAtServer() throws Exception {
        // Stops the shared server and starts another on port 0, a free port; the parent's method
        // then points the app at whatever port it got.
        server.stop();
        server = StubServer.start(0);   // every test starts from the seed
        super.pointAppAtServer();
        // Clears stored data so no login or unread state carries over from an earlier test.
        InitDataUtil.clearData(RuntimeEnvironment.getApplication());
        AppConstant.isShowBirthDialog = true;              // only the birthday test wants the pop
    }

    // B1: tabs from the server plus 我的; a cell opens what it names; tabs are shown and hidden;
    // every cell type draws
    @Test
    public void homeTabsAndCells() {
        home();
        ViewGroup nav = box.current().findViewById(R.id.ll_nav);
        StringBuilder names = new StringBuilder();
        // Joins the nav titles in order: the three server tabs, then 我的.
        for (int i = 0; i < nav.getChildCount(); i++) names.append(((TextView) nav.getChildAt(i)).getText());
        assertEquals("精选数学英语我的", names.toString());
        assertTrue(nav.getChildAt(0).isFocused());
        box.press("down");
        box.press("ok");                                  // sp_summer, template A
        assertTrue(box.waitFor(SpecialABCDZActivity.class, 5000));
        box.press("back");
        assertTrue(box.waitFor(MainActivity.class, 3000));
        box.press("up");                                  // from the first row to the nav bar
        assertTrue(nav.getChildAt(0).isFocused());
        box.press("right");
        box.settle(1000);
        // After one right there are two pages, the first hidden and the second visible, so
        // switching tabs hides pages rather than replacing them.
        List<Fragment> pages = ((FragmentActivity) box.current()).getSupportFragmentManager().getFragments();
        assertTrue(pages.size() == 2 && pages.get(0).isHidden() && pages.get(1).isVisible());
        Set<Integer> types = new HashSet<>();
        // Binds every item of the first three tabs' grids by hand, without scrolling, and collects
        // the distinct view types; the three tabs together use 13.
        for (int tab = 0; tab < 3; tab++) {
            RecyclerView grid = grid(tab);
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                adapter.bindViewHolder(adapter.createViewHolder(grid, adapter.getItemViewType(i)), i);
                types.add(adapter.getItemViewType(i));
            }
        }
        assertEquals(13, types.size());
    }

    // the price check: login first; one package -> its prices, several -> the choice, bought -> a
    // toast; a failed check -> a toast; an empty package list opens nothing
    @Test
    public void orderCellsCheckThePrice() throws Exception {
        home();
        ok(1, "lk_math");
        assertTrue(box.waitFor(LoginActivity.class, 3000));
        assertEquals("recommend", box.current().getIntent().getStringExtra("formWay"));
        close();
        login("M0001");
        ok(1, "lk_math");
        assertTrue(box.waitFor(OrderPriceActivity.class, 10000));
        assertTrue(box.current().getIntent().hasExtra("orderPriceData"));
        close();
        ok(1, "lk_order");
        assertTrue(box.waitFor(OrderVipActivity.class, 10000));
        close();
        // Creates a pre-order straight on the stub server and pulls orderCode out of the JSON with
        // a regex; once paid, the same cell gives 已订购.
        String order = get("bms_api/member/createPreOrder?memberCode=M0001&productCode=PK_MATH&vendorPolicyCode=PL_MATH_M3");
        assertTrue(StubServer.markPaid(order.replaceAll(".*\"orderCode\":\"([^\"]+)\".*", "$1")));
        ok(1, "lk_math");
        assertEquals("已订购", toast());
        // With the pricing path broken the cell gives the failure toast, and isRequestPrice must
        // be false afterwards.
        StubServer.breakPath("bms_api/price!getProductPricing");
        ok(1, "lk_math");
        assertEquals("订购信息获取失败，请稍后重试", toast());
        assertFalse(((MainActivity) box.current()).isRequestPrice);
        // Handing page 1 a result whose package list is empty must leave MainActivity on top.
        page(1).setOrderPricesData(new Gson().fromJson("{\"isOrder\":0,\"packagePriceList\":[]}", OrderPricesData.class));
        box.settle(500);
        assertTrue(box.current() instanceof MainActivity);
    }

    // B2: the member's card, rows and unread dots; the header actions open their pages
    @Test
    public void myTabShowsTheMembersRowsAndOpensItsActions() throws Exception {
        // Seeds a play history and a favourite for M0001 by direct calls and starts AAAService
        // before home.
        login("M0001");
        get("ums_api/member/setPlayHistoryInfoByMember?memberCode=M0001&seriesCode=se_1002&playPoint=10");
        get("crm_api/member/setFavouriteInfoByMember?memberCode=M0001&productCode=se_1003&operFlag=1");
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), AAAService.class));
        home();
        tab(3);
        View top = box.current().findViewById(R.id.my_top_item);
        assertEquals("微信用户", ((TextView) top.findViewById(R.id.tv_my_name)).getText().toString());
        assertEquals(View.VISIBLE, top.findViewById(R.id.iv_my_msg).getVisibility());
        RecyclerView list = box.current().findViewById(R.id.recycle_my);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Only type 1 rows are bound, each to a fresh holder whose item view is the title
            // TextView.
            if (adapter.getItemViewType(i) != 1) continue;
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 1);
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView).getText().toString());
        }
        assertTrue(titles.containsAll(List.of("学习记录", "我的收藏", "VIP精选课程")));
        int[] ids = {R.id.iv_edit_data, R.id.iv_mem_data, R.id.btn_my_order, R.id.btn_my_cou, R.id.btn_my_msg};
        Class<?>[] targets = {StudentDataActivity.class, MemberCenterActivity.class, OrderListActivity.class,
                CouponActivity.class, MyMessageActivivy.class};
        // For each header action: focus, OK, wait up to 5 s for another screen, check its class,
        // then close back to MainActivity.
        for (int i = 0; i < ids.length; i++) {
            box.current().findViewById(ids[i]).requestFocus();
            box.press("ok");
            until(box, () -> !(box.current() instanceof MainActivity), 5000);
            assertTrue(targets[i].isInstance(box.current()));
            close();
        }
    }

    // C4 from the My tab: the logout request carries the member's ids; only that member's token goes
    @Test
    public void logoutRevokesOnlyThatMembersToken() throws Exception {
        // Two members log in, M0001 last, so the app holds M0001's token; after logout only that
        // token gets E0001001 from studentInfo.
        String other = login("M0002");
        String token = login("M0001");
        logOutFromMyTab();
        assertEquals("", AppConstant.hqhy_token);
        assertEquals("游客", ((TextView) box.current().findViewById(R.id.tv_my_name)).getText().toString());
        assertTrue(authed(token).contains("E0001001"));
        assertFalse(authed(other).contains("E0001001"));
    }

    // a failed logout call ends the loading and says so, instead of the logout message
    @Test
    public void failedLogoutIsShown() throws Exception {
        login("M0001");
        // The broken logout path makes the call fail; the loading flag must be off afterwards.
        StubServer.breakPath("ums_api/member/tv/logout");
        logOutFromMyTab();
        assertEquals("退出失败，请稍后重试", toast());
        assertFalse(AppConstant.isLoading);
    }

    private void logOutFromMyTab() {
        home();
        tab(3);
        RecyclerView list = box.current().findViewById(R.id.recycle_my);
        // The exit button sits at the list's end, so the list is scrolled to its last item before
        // the button is focused.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        box.settle(500);
        box.current().findViewById(R.id.my_exit_btn).requestFocus();
        box.press("ok");
        box.settle(1500);
    }

    // the settings page's orders dialog as the system recreates it (no list set) takes Down
    @Test
    public void recreatedOrdersDialogTakesDown() {
        box.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        new SettingUserOrderDialog().show(((FragmentActivity) box.current()).getSupportFragmentManager(), "settingUserOrder");
        box.settle(300);
        assertNotNull(box.dialog());
        box.press("down");
        // Still a dialog after Down: the key did not close it.
        assertNotNull(box.dialog());
    }

    // B3: offered once to a logged-in member, received, not offered again
    @Test
    public void birthdayCouponIsOfferedAndReceived() throws Exception {
        // false lets home offer the dialog; pointAppAtServer sets true for every other test.
        AppConstant.isShowBirthDialog = false;
        login("M0001");
        home();
        until(box, () -> box.dialog() != null, 3000);
        box.press("ok");
        box.settle(1000);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertNull(box.dialog());
        // After OK, CP_BIRTH is among M0001's valid coupons.
        assertTrue(get("crm_api/member/coupon?memberCode=M0001&type=validity").contains("CP_BIRTH"));
        AppConstant.isShowBirthDialog = false;             // as at the next start
        home();
        assertNull(box.dialog());
    }

    private void home() {
        box.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Waits up to 5 s for the nav bar to get its tabs, then 1 s for the first page.
        until(box, () -> ((ViewGroup) box.current().findViewById(R.id.ll_nav)).getChildCount() > 0, 5000);
        box.settle(1000);
    }

    private void tab(int index) {
        ((ViewGroup) box.current().findViewById(R.id.ll_nav)).getChildAt(index).requestFocus();
        // The wait lets the page selected by the new focus load.
        box.settle(1500);
    }

    /** Fragment n is tab n's page: tabs add their page in order, and these tests visit them in order. */
    private RecommendFragment page(int index) {
        return (RecommendFragment) ((FragmentActivity) box.current()).getSupportFragmentManager().getFragments().get(index);
    }

    private RecyclerView grid(int tab) {
        tab(tab);
        return page(tab).getView().findViewById(R.id.recycler_recommend);
    }

    /** OK on the cell of that code in the tab. */
    private void ok(int tab, String code) {
        // Finds the cell's position from the model's answer for NAV0n, where tab 1 gives NAV02. It
        // scrolls there so the holder exists before focusing, and a code not in the list runs past
        // the end and throws.
        List<ContentListBean> cells = Box.await(new RecomFrgModel().requestRecommendData("NAV0" + (tab + 1))).values().get(0);
        int position = 0;
        while (!code.equals(cells.get(position).getCode())) position++;
        RecyclerView grid = grid(tab);
        grid.scrollToPosition(position);
        box.settle(500);
        grid.findViewHolderForAdapterPosition(position).itemView.requestFocus();
        box.press("ok");
        box.settle(1000);
    }

    private void close() {
        box.current().finish();
        box.waitFor(MainActivity.class, 3000);
    }

    /** The text of the last toast (ToastUtils shows its own view). */
    private static String toast() {
        // Throws NullPointerException when no toast has been shown.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static void until(Box box, BooleanSupplier done, long ms) {
        // Settles 100 ms at a time until the condition holds or ms elapse; it returns without
        // failing on timeout, so callers assert afterwards.
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) box.settle(100);
    }

    static String get(String path) throws Exception {
        // Accepts a full URL or a path under the stub server root and returns the body as UTF-8.
        try (InputStream in = new URL(path.startsWith("http") ? path : url(path)).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** An endpoint that checks the token (E0001001 for a revoked one). */
    private static String authed(String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url("crm_api/member/studentInfo")).openConnection();
        // Sends the token raw in Authorization and returns the body, where a revoked token shows
        // E0001001.
        c.setRequestProperty("Authorization", token);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The member's QR login through the model (the scan names the member), as the login page leaves it. */
    static String login(String member) {
        LoginWayModel model = new LoginWayModel();
        // Requests the QR URL, plays the scan by fetching StubServer.lastQrUrl with the member
        // appended, then reads the login state, which carries the member's token.
        Box.await(model.requestLoginUrl(member));
        try {
            get(StubServer.lastQrUrl() + "&member=" + member);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        LoginData data = Box.await(model.requestLoginState(member)).values().get(0);
        AppConstant.hqhy_token = data.getToken();
        AppConstant.hqhy_exteranlId = data.getExteranlId();
        AppConstant.hqhy_userName = data.getMemberName();
        AppConstant.memberCode = TokenUtil.dealToken(data.getToken());
        // Unlike BuyTest's login, this string puts the MAC address first, giving the MAC followed
        // by _c_a_u_M0001_v_m for M0001.
        AppConstant.extraInformation = AppConstant.macAddress + "_c_a_u_" + AppConstant.memberCode + "_v_m";
        return data.getToken();
    }
}
