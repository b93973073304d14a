/*
 * Exercises coupon listing and card-key redeeming. A @Before method sets a fixed member, M0001,
 * and its extra-information string without any login request. Tests open CouponActivity or
 * CardKeyActivity through box and follow the screens and dialogs by remote keys. enter types and
 * submits a key, dialog polls for a titled dialog and returns its message, and toast and error
 * read the outcome. The last test calls the card API and CardKeySelectModel directly to check the
 * sign, the policy and a single redeem per card.
 */
package cn.braletor.ott.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnotra.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.StubServer;
import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.interactor.CardKeySelectModel;
import cn.braletor.ott.education.mvp.view.CardKeyActivity;
import cn.braletor.ott.education.mvp.view.CardKeyCourseSelectActivity;
import cn.braletor.ott.education.mvp.view.CardKeyPriceSelectActivity;
import cn.braletor.ott.education.mvp.view.CardKeySelectActivity;
import cn.braletor.ott.education.mvp.view.CouponActivity;
import cn.braletor.ott.education.utils.YkSPUtil;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

/** E7 coupons and E8 card-key redeem, then the card rules: error codes, one redeem per card, the sign. */
public class CardTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        AppConstant.memberCode = "M0001";
        AppConstant.extraInformation = "mac_combo_agent_user_M0001_ver_model";
    }

    @Test
    public void couponsListTheUsableOnesAndClearTheUnreadMark() {
        // Seeds two unread coupon messages and five others; after the list opens, the coupon count
        // is expected to be 0 and the other count to drop from 5 to 3.
        YkSPUtil.putInt(app, "MESSAGE_COUPON", 2);
        YkSPUtil.putInt(app, "MESSAGE_OTHER", 5);
        Activity coupons = box.launch(new Intent(app, CouponActivity.class));
        box.settle(1500);
        assertEquals("优惠券（2）", text(coupons.findViewById(R.id.tv_coupon_count)));
        RecyclerView list = coupons.findViewById(R.id.rv_coupon);
        // Row 1 is the second usable coupon in the list.
        assertEquals("满30元减10元", text(list.getChildAt(1).findViewById(R.id.tv_coupon_name)));
        assertEquals(0, YkSPUtil.getInt(app, "MESSAGE_COUPON"));
        assertEquals(3, YkSPUtil.getInt(app, "MESSAGE_OTHER"));
        box.press("ok");
        assertEquals("【优惠券可用，快去学习吧】", toast());
    }

    @Test
    public void boundPackageCardIsRedeemedFromTheGradeChoice() {
        // A card bound to the VIP package lands on the grade choice. Confirming shows the VIP
        // month-card dialog, and closing it returns to an emptied key field with a 兑换成功 toast.
        CardKeyActivity keyPad = enter("vipm2024aaaa0001");
        assertTrue(box.waitFor(CardKeySelectActivity.class, 5000));
        box.settle(600);
        box.press("ok");
        assertEquals("确定开通【VIP会员】吗？\n选择后不可更改", dialog("确认开通"));
        box.press("ok");
        assertTrue(dialog("会员开通成功").startsWith("VIP会员 月卡\n有效期至："));
        box.press("ok");
        assertTrue(box.waitFor(CardKeyActivity.class, 3000));
        assertEquals("", text(keyPad.findViewById(R.id.et_course)));
        assertEquals("兑换成功", toast());
    }

    @Test
    public void courseCardIsRedeemedFromTheCourseChoice() {
        // A course card lists courses, and one right selects 拼音入门. After redeeming, a report
        // EDU_KTVIP_LJDH_RESULT naming se_1005 has reached the stub server.
        enter("COURSE2024BBBB01");
        assertTrue(box.waitFor(CardKeyCourseSelectActivity.class, 5000));
        box.settle(600);
        box.press("right");
        box.press("ok");
        assertEquals("确定兑换【拼音入门】吗？", dialog("确认兑换"));
        box.press("ok");
        assertEquals("【拼音入门】已开通，快去学习吧", dialog("课程兑换成功"));
        box.press("ok");
        assertTrue(box.waitFor(CardKeyActivity.class, 3000));
        assertTrue(StubServer.reports().stream().anyMatch(r -> r.contains("EDU_KTVIP_LJDH_RESULT") && r.contains("se_1005")));
    }

    @Test
    public void unboundCardIsRedeemedFromThePackageThenTheDuration() {
        // An unbound card asks for the package first, then the duration; row 1 of the price list
        // is the year card, chosen with one right.
        enter("CHOOSE2024CCCC01");
        assertTrue(box.waitFor(CardKeySelectActivity.class, 5000));
        box.settle(600);
        box.press("ok");
        assertTrue(box.waitFor(CardKeyPriceSelectActivity.class, 3000));
        box.settle(600);
        Activity prices = box.current();
        assertEquals("VIP会员", text(prices.findViewById(R.id.tv_card_select_title)));
        RecyclerView list = prices.findViewById(R.id.rv_card_select);
        assertEquals("年卡", text(list.getChildAt(1).findViewById(R.id.tv_name)));
        box.press("right");
        box.press("ok");
        assertEquals("确定开通【VIP会员 年卡】吗？\n选择后不可更改", dialog("确认开通"));
        box.press("ok");
        assertTrue(dialog("会员开通成功").startsWith("VIP会员 年卡\n"));
        box.press("ok");
        assertTrue(box.waitFor(CardKeyActivity.class, 3000));
    }

    @Test
    public void eachCardErrorCodeGivesItsMessage() {
        String[][] cases = {{"ABCD2024ZZZZ0001", "卡号错误"}, {"USED2024DDDD0001", "已兑换，重复兑换"},
                {"VOID2024FFFF0001", "兑换码已失效"}, {"EXPD2024EEEE0001", "兑换码超过时效期！"},
                {"NOCH2024GGGG0001", "账户未绑定渠道商！"}, {"NONE2024HHHH0001", "没有绑定的商品可供兑换！"}};
        // Each key yields its message as a toast and leaves the key pad on top; the key is passed
        // as the assertion message so a failure names it.
        for (String[] c : cases) {
            enter(c[0]);
            assertEquals(c[0], c[1], toast());
            assertTrue(box.current() instanceof CardKeyActivity);
        }
        // an unlisted code (here: no answer) opens the error dialog
        AppConstant.CARD_BASE_URL = "http://127.0.0.1:1/";
        enter("VIPM2024AAAA0001");
        // An unlisted failure gives the 兑换失败 dialog instead of a toast.
        assertEquals("兑换码校验失败，请稍后再试", dialog("兑换失败"));
    }

    @Test
    public void aCardIsRedeemedOnceWithTheRightSignAndPolicy() throws Exception {
        // cardSign is the MD5 of the salt followed by the key, in UTF-8; both raw calls below send
        // it.
        String key = "REDO2024IIII0001", cardSign = MD5Util.md5("CARD_SIGN_SALT" + key, "UTF-8");
        // Both raw calls with "bad" just before extraInformation are answered I0000000, and
        // neither uses up the card, since the model's redeem below still succeeds once.
        assertEquals("I0000000", Box.await(RemoteDataSource.getInstance().Apiservice().getVerification("", cardSign,
                AppConstant.comboCode, "bad", AppConstant.extraInformation).subscribeOn(Schedulers.io())).values().get(0).getCode());
        assertEquals("I0000000", Box.await(RemoteDataSource.getInstance().Apiservice().getActivate("", cardSign, "M0001",
                AppConstant.comboCode, AppConstant.serviceGroupCode, "PK_VIP", "PL_VIP_T7", false, "bad",
                AppConstant.extraInformation).subscribeOn(Schedulers.io())).values().get(0).getCode());
        // A policy the card does not grant, Y1, fails with E0000002; T7 redeems to 7天体验, and the
        // same redeem again fails with I0000001.
        assertEquals("E0000002", error(new CardKeySelectModel().requestActivate(key, "PK_VIP", "PL_VIP_Y1")));
        TestObserver<List<ActivateData>> first = Box.await(new CardKeySelectModel().requestActivate(key, "PK_VIP", "PL_VIP_T7"));
        assertEquals("7天体验", first.values().get(0).get(0).getPolicyName());
        assertEquals("I0000001", error(new CardKeySelectModel().requestActivate(key, "PK_VIP", "PL_VIP_T7")));
    }

    /** Opens the card-key screen, types the key and presses the exchange button. */
    private CardKeyActivity enter(String key) {
        // Launches a fresh key pad on every call, so a test can enter several keys one after
        // another.
        CardKeyActivity keyPad = (CardKeyActivity) box.launch(new Intent(app, CardKeyActivity.class));
        ((EditText) keyPad.findViewById(R.id.et_course)).setText(key);
        // Focus goes to the exchange image so OK presses it; 1.5 s lets the verify request answer.
        keyPad.findViewById(R.id.iv_course).requestFocus();
        box.press("ok");
        box.settle(1500);
        return keyPad;
    }

    /** Waits for the dialog with this title; its message. */
    private String dialog(String title) {
        // Polls up to 50 times with 100 ms settles, about 5 s, matching on the title so a dialog
        // with another title is skipped.
        for (int i = 0; i < 50; i++) {
            Dialog d = box.dialog();
            if (d != null && title.equals(text(d.findViewById(R.id.tv_title)))) {
                return text(d.findViewById(R.id.tv_msg));
            }
            box.settle(100);
        }
        // The failure message carries box.describe(), showing which screen and focus were current.
        throw new AssertionError("no dialog " + title + ": " + box.describe());
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView());
    }

    private static String error(Observable<?> request) {
        // Takes the first error, which must be an ApiException; a request that succeeded throws
        // IndexOutOfBoundsException here.
        return ((ApiException) Box.await(request).errors().get(0)).getErrorCode();
    }
}
