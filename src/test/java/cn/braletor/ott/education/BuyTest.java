/*
 * Drives the buying screens end to end against the stub server. Each test that needs a member
 * calls login first, which fills the AppConstant token, member code and extra-information fields.
 * Tests then create or pay orders through the order models and StubServer.markPaid, launch screens
 * with box, press remote keys and read views, toasts and dialogs. Every key press and launch is
 * followed by a settle, so the screen's requests to the stub server answer before the next read.
 * Toasts are read through ShadowToast, so a test resets it before checking a toast that may not
 * appear.
 */
package cn.braletor.ott.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.coocaa.ccapi.CcApi;
import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.funshion.sdk.api.FunSdkHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.xmxgame.pay.XMXPayManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import backend.StubServer;
import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.OrderSelectPriceAdapter;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.mvp.interactor.*;
import cn.braletor.ott.education.mvp.view.*;
import cn.braletor.ott.education.utils.TokenUtil;

/** E1-E6 buying, then its rules: unpaid polls, SDK results, free claims, a coupon-paid order, cancelling. */
public class BuyTest extends AppTest {

    /**
     * Robolectric's application, the context for the intents and for the adapter built by hand in
     * hiddenPriceOptionLeavesItsRowReusable.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs in by phone (a new member per number) as LoginCodeFragment does. */
    private static <T> T get(Observable<T> request) {
        // Blocks on the request through Box.await and returns its first emitted value. A request
        // that errors or emits nothing ends in an IndexOutOfBoundsException from get(0) rather
        // than an assertion.
        return Box.await(request).values().get(0);
    }

    private static void login(String phone) {
        // The verify code is requested first, and the login call then passes the code
        // StubServer.smsCode gives for the same phone, so a new phone number makes a new member.
        Box.await(new LoginCodeModel().requestVerifyCode(phone));
        LoginData data = get(new LoginCodeModel().requestPhoneLogin(phone, StubServer.smsCode(phone)));
        // Stores the token and the member code TokenUtil derives from it; the extra-information
        // string embeds that code, e.g. member M1 gives mac_combo_agent_user_M1_ver_model.
        AppConstant.hqhy_token = data.getToken();
        AppConstant.memberCode = TokenUtil.dealToken(data.getToken());
        AppConstant.extraInformation = "mac_combo_agent_user_" + AppConstant.memberCode + "_ver_model";
    }

    private static String order(String packageCode, String vendorPolicyCode) {
        // Creates a pre-order for the package and vendor policy with the other fields blank and a
        // final "1", keeping only the order code, which tests hand to StubServer.markPaid so the
        // member holds that package.
        return get(new OrderCodeModel().createPreOrder(packageCode, vendorPolicyCode, "", "", "", "", "1")).getOrderCode();
    }

    private static OrderPricesData.PackagePriceListBean pack(int index) {
        // Fetches the price list afresh on every call and picks the package at that index, so
        // indexes follow the server's order; e1 expects three packages there.
        return get(new DredgeVipsModel().requestOrderPriceList()).getPackagePriceList().get(index);
    }

    /** Launches with extras given as name, value pairs. */
    private Activity open(Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(app, screen);
        // Extras come in name, value pairs, so an odd count throws ArrayIndexOutOfBoundsException
        // on the last name. Each value is cast to Serializable, so it goes through that overload
        // of putExtra whatever its type.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
        }
        Activity activity = box.launch(intent);
        // 1.5 s lets the screen's first requests answer and its lists draw before the test counts
        // rows.
        box.settle(1500);
        return activity;
    }

    private void at(Class<? extends Activity> screen) {
        // Fails unless the expected screen is on top within 6 s, then gives it 0.8 s more to load
        // its data.
        assertTrue(box.waitFor(screen, 6000));
        box.settle(800);
    }

    private void keys(String... keys) {
        for (String key : keys) {
            // Half a second after each key lets focus moves and clicks be handled before the next
            // key.
            box.press(key);
            box.settle(500);
        }
    }

    private String text(int id) {
        // Reads from whichever activity is on top now; throws if it has no view with that id or
        // the view is not a TextView.
        return ((TextView) box.current().findViewById(id)).getText().toString();
    }

    private int count(int id) {
        // Counts laid-out children, which for a RecyclerView are the rows drawn, not the adapter's
        // item count.
        return ((ViewGroup) box.current().findViewById(id)).getChildCount();
    }

    private String line(int list) {
        // Text of the first child of a list whose rows are TextViews, such as a member's first
        // holding line.
        return ((TextView) ((ViewGroup) box.current().findViewById(list)).getChildAt(0)).getText().toString();
    }

    private static String toast() {
        // Null when no toast has been shown; otherwise the toast's own view must be a TextView for
        // the cast to hold.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void e1PackagesOpenTheirPrices() {
        // A new member: the package list shows three rows and the course list four, and OK on the
        // focused package opens its prices.
        login("13900000001");
        open(DredgeVipsActivity.class);
        assertEquals(3, count(R.id.recyclerView_package));
        assertEquals(4, count(R.id.recyclerView_course));
        keys("ok");
        at(OrderPriceActivity.class);
        keys("back");
        // With code se_1002, one right then OK on the VIP order screen picks the card whose
        // package is PK_ENG, as the passed extra confirms.
        open(OrderVipActivity.class, "code", "se_1002");
        keys("right", "ok");
        at(OrderPriceActivity.class);
        // The price screen receives the chosen package as the serializable extra orderPriceData.
        Object chosen = box.current().getIntent().getSerializableExtra("orderPriceData");
        assertEquals("PK_ENG", ((OrderPricesData.PackagePriceListBean) chosen).getPackageCode());
    }

    // a list row once bound to an option the server hides shows the next option it is bound to
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void hiddenPriceOptionLeavesItsRowReusable() {
        // Copies the first package's options and puts in front a clone of the first with isShow
        // set to 1, so position 0 is an option the adapter hides and position 1 a visible one.
        List<OrderPricesData.PackagePriceListBean.PricingListBean> options = new ArrayList<>(pack(0).getPricingList());
        JsonObject hidden = new Gson().toJsonTree(options.get(0)).getAsJsonObject();
        hidden.addProperty("isShow", 1);
        options.add(0, new Gson().fromJson(hidden, OrderPricesData.PackagePriceListBean.PricingListBean.class));
        RecyclerView.Adapter adapter = new OrderSelectPriceAdapter(app, options);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app, LinearLayoutManager.HORIZONTAL, false));
        // One holder is bound to both positions, as RecyclerView reuses rows; the width read
        // before any bind must still hold after hiding and showing again.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        int width = row.itemView.getLayoutParams().width;
        adapter.bindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.getVisibility());
        adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.getVisibility());
        assertEquals(width, row.itemView.getLayoutParams().width);
    }

    @Test
    public void e2PriceToOrderToQrCodeKeepsPollingUntilPaid() {
        login("13900000002");
        open(DredgeVipsActivity.class);
        keys("ok");
        at(OrderPriceActivity.class);
        keys("ok");
        at(OrderCodeActivity.class);
        // The order screen shows the first package's first price, 19.9元.
        assertEquals("19.9元", text(R.id.tv_pay));
        keys("ok");
        at(OrderQrCodeActivity.class);
        // Seven seconds on the QR screen while the order is unpaid: the screen must stay and no
        // dialog may open, so polling alone does not end it.
        box.settle(7000);
        assertTrue(box.current() instanceof OrderQrCodeActivity);
        assertNull(box.dialog());
        // markPaid returns true when the stub server knows the order code the QR screen was opened
        // with; the next 4 s let a poll see the payment and open the success dialog.
        assertTrue(StubServer.markPaid(box.current().getIntent().getStringExtra("orderCode")));
        box.settle(4000);
        assertTrue(box.dialog() != null);
        keys("ok");
        // OK on the success dialog leaves no activity on top and sets isOrderFlagTwo, and the
        // recommend price list for se_1001 then reports isOrder 1.
        assertNull(box.current());
        assertTrue(AppConstant.isOrderFlagTwo);
        assertEquals(1, get(new RecomFrgModel().requestOrderPriceList("se_1001", AppConstant.userCode, AppConstant.memberCode)).getIsOrder());
    }

    private static boolean failureReported(String order) {
        // True when the stub server got an EDU_ORDER_LJZF_RESULT report naming this order in
        // quotes with "b":0; e3 expects one for each unpaid run and none for a paid run.
        return StubServer.reports().stream().anyMatch(r -> r.contains("EDU_ORDER_LJZF_RESULT") && r.contains("\"" + order + "\"") && r.contains("\"b\":0"));
    }

    @Test
    public void e3H5PayHandsEachSdkResultOn() {
        CookieSyncManager.createInstance(app);   // as the box's WebView does
        // Four channels, each paid once with a failing and once with a succeeding SDK result,
        // eight runs; only the SDK matching the channel is told to complete its next pay.
        for (String channel : new String[]{"edutv-shafa", "edutv-dangbei", "edutv-coocaa", "edutv-funshion"}) {
            for (boolean paid : new boolean[]{false, true}) {
                AppConstant.channelApp = channel;
                // Order codes differ per run, e.g. H5-edutv-coocaa-false, so the report check
                // finds only this run's report.
                String order = "H5-" + channel + "-" + paid;
                // Reset so a toast from an earlier run cannot meet this run's null expectation.
                ShadowToast.reset();
                OrderPayH5Activity h5 = (OrderPayH5Activity) open(OrderPayH5Activity.class, "code", url("h5/orderPay.html?orderCode=" + order), "postUrl", "1");
                if (paid && channel.endsWith("shafa")) XMXPayManager.completeNextPayForTest();
                if (paid && channel.endsWith("dangbei")) DangBeiPayActivity.completeNextPayForTest();
                if (paid && channel.endsWith("coocaa")) CcApi.completeNextPayForTest();
                if (paid && channel.endsWith("funshion")) FunSdkHelper.completeNextPayForTest();
                h5.tripartitePayment(order, 1990, "PL_VIP_M1", "月卡", 1, "VIP会员", "0");
                box.settle(800);
                if (!channel.endsWith("dangbei")) {
                    // back from the SDK's own screen (dangbei's is an activity the box follows)
                    InstrumentationRegistry.getInstrumentation().callActivityOnResume(h5);
                }
                box.settle(1000);
                // A failure report is expected exactly for unpaid runs; only unpaid coocaa also
                // shows the retry toast, and every other run shows no toast.
                assertEquals(order, !paid, failureReported(order));
                assertEquals(order, !paid && channel.endsWith("coocaa") ? "支付失败，请重试~" : null, toast());
                h5.finish();
                box.settle(300);
            }
        }
        // With the token cleared there is no member: jumpWhere ALL keeps the H5 screen on top,
        // while OPEN_ORDER_LIST leads to LoginActivity.
        AppConstant.hqhy_token = "";
        OrderPayH5Activity h5 = (OrderPayH5Activity) open(OrderPayH5Activity.class, "code", url("h5/orderPay.html"));
        h5.jumpWhere("ALL", "");
        box.settle(500);
        assertTrue(box.current() == h5);
        h5.jumpWhere("OPEN_ORDER_LIST", "");
        at(LoginActivity.class);
    }

    @Test
    public void e4AnUnpaidOrderIsPaidFromTheList() {
        login("13900000004");
        // An unpaid ENG order for this member; one right from the first row focuses its pay
        // button.
        String order = order("PK_ENG", "VP_ENG_M1");
        open(OrderListActivity.class);
        keys("right");
        assertEquals(R.id.btn_pay, box.focused().getId());
        keys("ok");
        at(OrderPayDetailActivity.class);
        assertEquals("15.0元", text(R.id.tv_price));
        // The next XMX pay completes, yet after 4 s the detail screen is still on top; only after
        // markPaid does it return to the list with the success toast.
        XMXPayManager.completeNextPayForTest();
        keys("ok");
        box.settle(4000);
        assertTrue(box.current() instanceof OrderPayDetailActivity);
        StubServer.markPaid(order);
        at(OrderListActivity.class);
        assertEquals("订购成功", toast());
    }

    @Test
    public void cancellingAnOrderAndTheDetailOfAPaidOne() {
        login("13900000005");
        // One paid VIP order and one unpaid ENG order; right then down reaches the unpaid row's
        // cancel button, and after cancelling one row remains.
        StubServer.markPaid(order("PK_VIP", "VP_VIP_M1"));
        order("PK_ENG", "VP_ENG_M1");
        open(OrderListActivity.class);
        keys("right", "down");
        assertEquals(R.id.btn_cancle_pay, box.focused().getId());
        keys("ok");
        box.settle(1000);
        assertEquals("订单已取消", toast());
        assertEquals(1, count(R.id.order_list_recycler));
        // Right then OK on the remaining paid order opens its detail, showing a 30.0 total, a 19.9
        // discounted price and 19.9 paid.
        keys("right", "ok");
        at(OrderDetailActivity.class);
        assertEquals("¥ 30.0", text(R.id.total_price));
        assertEquals("¥ 19.9", text(R.id.zkj_price));
        assertEquals("19.9", text(R.id.pay_price));
    }

    @Test
    public void e5MyOrderAndAllOrdersShowWhatTheMemberHolds() {
        login("13900000006");
        // A fresh member first sees the no-data view; after a paid VIP order, My Order lists one
        // holding line and the PPTV order screen leads with the VIP validity line.
        open(MyOrderActivity.class);
        assertEquals(View.VISIBLE, box.current().findViewById(R.id.tv_no_data).getVisibility());
        keys("back");
        StubServer.markPaid(order("PK_VIP", "VP_VIP_M1"));
        open(MyOrderActivity.class);
        assertEquals(1, count(R.id.ll_orders));
        assertTrue(line(R.id.ll_orders).startsWith("VIP会员  有效期至 "));
        keys("back");
        open(PPTVOrderVipActivity.class);
        assertTrue(line(R.id.recyclerView_order).startsWith("VIP会员会员有效期截止至"));
        assertEquals(3, count(R.id.recyclerView_package));
        keys("ok");
        at(OrderPriceActivity.class);
    }

    @Test
    public void e6MemberCentreUpgradesACoursePackageMember() {
        login("13900000007");
        // A paid PK_MATH M3 order leaves the member an ordinary user holding that pack. Two rights
        // focus the upgrade button and OK moves focus to confirm. Confirming opens a dialog with
        // btn_enter, the state reads VIP会员 and the upgrade button is gone.
        StubServer.markPaid(order("PK_MATH", "VP_MATH_M3"));
        open(MemberCenterActivity.class);
        assertEquals("普通用户", text(R.id.tv_state));
        assertTrue(text(R.id.tv_expire).startsWith("数学语文课包  有效期至 "));
        keys("right", "right");
        assertEquals(R.id.btn_up, box.focused().getId());
        keys("ok");
        assertEquals(R.id.btn_confirm, box.focused().getId());
        keys("ok");
        box.settle(1000);
        assertTrue(box.dialog().findViewById(R.id.btn_enter) != null);
        assertEquals("VIP会员", text(R.id.tv_state));
        assertEquals(View.GONE, box.current().findViewById(R.id.btn_up).getVisibility());
        keys("ok");
        assertNull(box.dialog());
    }

    /** Opens the prices of a package and claims its free price (card index); gives the toast. */
    private String claim(int pack, int card) {
        // Reset first, so a claim that shows no toast returns null rather than the previous
        // claim's text.
        ShadowToast.reset();
        open(OrderPriceActivity.class, "orderPriceData", pack(pack));
        // card is the number of right presses from the first price card.
        for (int i = 0; i < card; i++) {
            keys("right");
        }
        keys("ok");
        box.settle(1000);
        // The screen may already have closed after the claim, leaving box.current() null, so only
        // a screen still on top is finished.
        if (box.current() != null) {
            box.current().finish();
        }
        return toast();
    }

    @Test
    public void freeClaimsAreOncePerPriceAndTwoInAll() {
        login("13900000008");
        // Package 0's free price is claimed once and refused the second time; package 1's
        // succeeds, and a third claim, from package 2, hits the limit of two.
        assertEquals("订购成功", claim(0, 2));
        assertEquals("您已领过此会员，还可以免费领取其他年级会员哦~", claim(0, 2));
        assertEquals("订购成功", claim(1, 1));
        assertEquals("您已领取会员达上限", claim(2, 1));
    }

    @Test
    public void aCouponCoveringThePriceMakesAFreeOrder() {
        login("13800000002");
        // The package at index 2, opened straight on its first price with policyType 1; the coupon
        // list then holds only the coupons its price reaches.
        OrderPricesData.PackagePriceListBean eng = pack(2);
        open(OrderCodeActivity.class, "code", eng.getPackageCode(), "productName", eng.getPackageName(),
                "orderCodeData", eng.getPricingList().get(0), "policyType", 1);
        ViewGroup coupons = box.current().findViewById(R.id.rv_coupon);
        assertEquals(2, coupons.getChildCount());   // 满10元减5元, 无门槛15元 (满30元减10元 does not reach)
        coupons.getChildAt(1).requestFocus();
        keys("ok");
        assertEquals("无门槛15元", text(R.id.tv_coupon));
        // Choosing 无门槛15元 brings the pay amount to 0.0元; left then OK submits, the screen closes
        // with the success toast, and the member's order list has one entry.
        assertEquals("0.0元", text(R.id.tv_pay));
        keys("left", "ok");
        box.settle(1000);
        assertNull(box.current());
        assertEquals("订购成功", toast());
        assertEquals(1, get(new MyOrderModel().requestOrder()).getOrderList().size());
    }
}
