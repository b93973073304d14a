/*
 * Drives the detail, player and carousel screens through key presses on the real activities,
 * against the stub backend. It also checks the rules for locked episodes, favourites, play history
 * and decoder fallback. The `@Before` method resets AppConstant's static login and decoder fields,
 * since those outlive a single test. Logging in does not go through the login screen: it calls the
 * login models directly. `Box.await` blocks on each model call, and `values().get(0)` takes the
 * first value it produced. The server's side of favourites and history is likewise read back
 * through the models, not through the screens.
 */
package cn.braletor.ott.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import backend.StubServer;
import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.mvp.interactor.DetailPlayerModel;
import cn.braletor.ott.education.mvp.interactor.LoginCodeModel;
import cn.braletor.ott.education.mvp.interactor.OrderCodeModel;
import cn.braletor.ott.education.mvp.view.*;
import cn.braletor.ott.education.utils.TokenUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.widget.media.ZkVideoView;

/** Watching jobs D1 detail and playback, D2 player, D6 carousel through the real screens, then their rules. */
public class WatchTest extends AppTest {


    /**
     * The decoder code 1 and the switching flag 1 are the starting values that the decoder test
     * expects to see change, to 3 and 2.
     */
    @Before
    public void loggedOutDefaultDecoder() {
        AppConstant.hqhy_token = "";
        AppConstant.memberCode = "";
        AppConstant.playerCode = 1;
        AppConstant.isAutomaticSwitching = 1;
        AppConstant.isOrderFlagTwo = false;
    }

    /** Logs in by phone (a new member per number) as LoginCodeFragment does. */
    private static void login(String phone) {
        // The verify code is requested first, so that the stub has a code for this phone when
        // `smsCode` reads it back.
        Box.await(new LoginCodeModel().requestVerifyCode(phone));
        LoginData data = Box.await(new LoginCodeModel().requestPhoneLogin(phone, StubServer.smsCode(phone))).values().get(0);
        AppConstant.hqhy_token = data.getToken();
        // The member code is derived from the token. For a member code "M1", `extraInformation`
        // would be "mac_combo_agent_user_M1_ver_model".
        AppConstant.memberCode = TokenUtil.dealToken(data.getToken());
        AppConstant.extraInformation = "mac_combo_agent_user_" + AppConstant.memberCode + "_ver_model";
    }

    private Activity open(Class<? extends Activity> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // The extras are read as key and value pairs. An odd count throws on `extras[i + 1]`.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        box.launch(intent);
        box.settle(2500);
        return box.current();
    }

    private void keys(String... keys) {
        for (String k : keys) {
            box.press(k);
            box.settle(400);
            // Prints the box's state after each key, so a failing key sequence can be traced in
            // the output.
            System.out.println("KEY " + k + " -> " + box.describe());
        }
    }

    private static ZkVideoView video(Activity a) {
        return a.findViewById(R.id.videoView);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean isFavourite(String code) {
        // Asks the server directly, so the result does not depend on what the screen shows.
        return Box.await(new DetailPlayerModel().requestIsCollection(code)).values().get(0).isFavourite();
    }

    // D1: the series, its episodes, the first one playing; full play and back, then back leaves
    @Test
    public void detailShowsTheSeriesAndPlaysItsFirstEpisode() {
        Activity detail = open(DetailPlayerActivity.class, "code", "se_1001");
        assertEquals("数学启蒙", text(detail, R.id.movie_name));
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.recyclerView_selections)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_propaganda).getVisibility());
        // The first episode is already playing when the screen opens, before any key is pressed.
        assertTrue(video(detail).isInPlaybackState());
        keys("ok");
        assertTrue(video(detail).isFullPlay());
        keys("back");
        assertFalse(video(detail).isFullPlay());
        // The first Back only leaves full play. The second one finishes the detail screen, leaving
        // no current activity.
        keys("back");
        assertNull(box.current());
    }

    // D2: CommonH5's live class plays full screen with its title ("playUrl"); home cells put the URL under "code"
    @Test
    public void playerPlaysTheUrlOfEitherKeyFullScreen() {
        CommonH5Activity h5 = (CommonH5Activity) open(CommonH5Activity.class, "code", url("h5/live.html"));
        // The URL and the title travel in one string. Here the player must show "直播课", the text
        // after the "&" in the "----1&直播课" suffix.
        h5.startPlay(url("media/live.mp4") + "----1&直播课");
        assertTrue(box.waitFor(PlayerActivity.class, 3000));
        box.settle(1000);
        Activity player = box.current();
        assertTrue(video(player).isFullPlay() && video(player).isInPlaybackState());
        assertEquals("直播课", text(player, R.id.mc_title));
        // The player is marked as not being the task root before Back, and the H5 screen is
        // expected on top afterwards.
        shadowOf(player).setIsTaskRoot(false);
        keys("back");
        assertSame(h5, box.current());

        // The second path gives the URL under "code" and the title under "name".
        player = open(PlayerActivity.class, "code", url("media/se_1003_p1.mp4"), "name", "免费试看");
        assertTrue(video(player).isInPlaybackState());
        assertEquals("免费试看", text(player, R.id.mc_title));
    }

    // D6: live channels under their groups; the first plays its current program, OK switches channel
    @Test
    public void carouselPlaysTheChosenChannelsRotation() {
        Activity carousel = open(CarouselActivity.class, "code", "CH", "name", "轮播频道");
        // The channel list must show 4 items, and the first channel's program is playing before
        // any key is pressed.
        assertEquals(4, ((RecyclerView) carousel.findViewById(R.id.carousel_channels)).getAdapter().getItemCount());
        assertTrue(text(carousel, R.id.carousel_playing).startsWith("正在播放：数学启蒙 第"));
        assertTrue(video(carousel).isInPlaybackState());
        // Down moves to the next channel, and OK switches playback to it.
        keys("down", "ok");
        box.settle(1000);
        assertTrue(text(carousel, R.id.carousel_playing).startsWith("正在播放：英语儿歌 第"));
        assertTrue(video(carousel).isInPlaybackState());
    }

    // Episodes past free_program_number are locked: logged out the order goes to login, logged in to
    // the pay pages, and after paying the episode plays.
    @Test
    public void episodePastTheFreeOnesIsLockedUntilOrdered() {
        Activity detail = open(DetailPlayerActivity.class, "code", "se_1001");
        // Down, right and OK pick an episode past the free ones. The order guide shows, and
        // playback stops.
        keys("down", "right", "ok");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.guide_order).getVisibility());
        assertFalse(video(detail).isInPlaybackState());
        keys("ok");
        assertTrue(box.waitFor(LoginActivity.class, 3000));
        // "formWay" is how the login screen learns it was opened from the detail screen.
        assertEquals("detail", box.current().getIntent().getStringExtra("formWay"));

        // The login happens through the models while the login screen is still open. Finishing
        // that screen returns to the same detail instance, which still does not play.
        login("13900000601");
        box.current().finish();
        box.settle(2500);
        assertSame(detail, box.current());
        assertFalse(video(detail).isInPlaybackState());
        detail.findViewById(R.id.btn_order).requestFocus();
        keys("ok");
        assertTrue(box.waitFor(OrderPayH5Activity.class, 3000));
        assertTrue(box.current().getIntent().getStringExtra("code").contains("selectPackage.html?productCode=se_1001"));

        // The cookie manager must exist before the order model runs, as it would when the box's
        // WebView is in place.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());   // as the box's WebView does
        String order = Box.await(new OrderCodeModel().createPreOrder("PK_MATH", "VP_MATH_M3", "", "", "", "", "1")).values().get(0).getOrderCode();
        assertTrue(StubServer.markPaid(order));
        // The order is paid on the stub and the flag is set before the pay screen finishes, so the
        // detail screen sees both when it resumes and plays.
        AppConstant.isOrderFlagTwo = true;
        box.current().finish();
        box.settle(2500);
        assertTrue(video(detail).isInPlaybackState());
    }

    // Logged out the favourite asks for a login; logged in it toggles on and off on the server.
    @Test
    public void favouriteTogglesBothWays() {
        open(DetailPlayerActivity.class, "code", "se_1002");
        keys("right", "ok");
        // Logged out, OK on the favourite button only shows this toast and calls the server for
        // nothing.
        assertEquals("请前往“首页—我的—立即登录”", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        keys("back");

        login("13900000602");
        open(DetailPlayerActivity.class, "code", "se_1002");
        keys("right", "ok");
        assertTrue(isFavourite("se_1002"));
        keys("ok");
        assertFalse(isFavourite("se_1002"));
    }

    // Leaving uploads the episode and position; the next visit resumes there. A program code starts its episode.
    @Test
    public void playbackResumesFromHistoryOrTheProgramCode() {
        login("13900000603");
        Activity detail = open(DetailPlayerActivity.class, "code", "se_1004");
        // Plays the episode at adapter position 1 for three seconds. Then two Backs leave full
        // play and then the detail screen, which uploads the record.
        keys("down", "right", "ok");
        box.settle(3000);
        keys("back", "back");
        box.settle(1000);
        assertNull(box.current());
        PlayRecordData.PlayHitstorysBean h = Box.await(new DetailPlayerModel().requestPlayHistory(3, "se_1004", 1, 100))
                .values().get(0).getPlayHitstorys().get(0);
        // The record's course point is 1, matching the adapter position used above, and its play
        // point is a position greater than zero.
        assertEquals(1, h.getCoursePoint());
        int point = Integer.parseInt(h.getPlayPoint());
        assertTrue(point > 0);

        detail = open(DetailPlayerActivity.class, "code", "se_1004");
        // Reopening the detail screen resumes at or past the saved point and selects the same
        // episode.
        assertTrue(video(detail).getCurrentPosition() >= point);
        RecyclerView episodes = detail.findViewById(R.id.recyclerView_selections);
        assertTrue(episodes.findViewHolderForAdapterPosition(1).itemView.isSelected());

        // Opened by program code, with no history for this series, "se_1003_p2" must select
        // position 1 as well.
        detail = open(DetailPlayerActivity.class, "programCode", "se_1003_p2");
        episodes = detail.findViewById(R.id.recyclerView_selections);
        assertTrue(episodes.findViewHolderForAdapterPosition(1).itemView.isSelected());
    }

    // A stream that fails switches the decoder once (kept in the settings), then shows the error.
    @Test
    public void playerErrorSwitchesTheDecoderOnce() {
        // Every open of this URL fails, so the detail screen hits the error on its first episode.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url("media/se_1003_p1.mp4")), new IOException("unreachable"));
        Activity detail = open(DetailPlayerActivity.class, "code", "se_1003");
        // The decoder moves from 1 to 3 and is saved under "PLAYER_CODE". The switching flag moves
        // from 1 to 2, so the second failure shows the error instead of switching again.
        assertEquals(3, AppConstant.playerCode);
        assertEquals(3, YkSPUtil.getInt(detail, "PLAYER_CODE"));
        assertEquals(2, AppConstant.isAutomaticSwitching);
        assertFalse(video(detail).isInPlaybackState());
    }
}
