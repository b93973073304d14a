package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.listener.MediaPlayStateListener;
import cn.braletor.ott.education.utils.PlayUrlUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.media.ZkVideoView;

/**
 * Full-screen player of OPEN_LIVE_PLAYER and OPEN_TV_PLAYER. It plays the URL its caller puts
 * under "playUrl" (CommonH5; "" for a replay) or "code" (home cells, free zone, deep links) with
 * the "title" (or "name"). OK pauses, left and right seek, BACK leaves as CommonH5 does.
 */
public class PlayerActivity extends BaseActivity<IPresenter> {

    private ZkVideoView mVideoView;
    private String playUrl = "";
    private String title = "";
    private String programCode = "";
    private String seriesCode = "";
    private boolean isLive;
    /**
     * isStartPlay is set once the player is prepared and cleared in stop(), so PlayEnd is reported
     * once per started play and never for a play that did not prepare.
     */
    private boolean isStartPlay = false;

    private final MediaPlayStateListener stateListener = new MediaPlayStateListener() {
        @Override
        public void onPrepared() {
            mVideoView.hideShade();
            isStartPlay = true;
            // The start report carries the duration, which is only known once the player is
            // prepared.
            ReportUtil.getInstance().PlayStart(programCode, seriesCode, "", mVideoView.getDuration(), true);
        }

        @Override
        public void onComplet() {
            stop();
            // isLive picks the end message: a live stream has ended, a recording has finished
            // playing.
            mVideoView.showShade(isLive ? "直播已结束" : "播放完成");
        }

        // the first error switches the decoder and plays again; later ones show the error
        @Override
        public void onPlayerError() {
            ZkVideoView.switchPlayerCode(PlayerActivity.this);
            play();
        }

        @Override
        public void onError(int what, int extra) {
        }

        @Override
        public void onInfo() {
        }

        @Override
        public void onPause() {
            ReportUtil.getInstance().Pause(true, mVideoView.getCurrentPosition());
        }

        @Override
        public void onResume(boolean isFull, boolean isSeek) {
            ReportUtil.getInstance().Resume(true, mVideoView.getCurrentPosition(), isSeek);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        mVideoView = findViewById(R.id.videoView);
        mVideoView.setMediaController(findViewById(R.id.mediacontroller));
        mVideoView.setMediaPlayStateListener(stateListener);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // getExtras() is null when the intent carries no extras; an empty Bundle lets every lookup
        // below fall back to "".
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        playUrl = bundle.getString("playUrl", "");
        // A non-empty "playUrl" wins; an empty one, as a replay sends, falls back to "code".
        if (TextUtils.isEmpty(playUrl))
            playUrl = bundle.getString("code", "");
        // The title comes from "title", else "name", else "".
        title = bundle.getString("title", bundle.getString("name", ""));
        programCode = bundle.getString("programCode", "");
        seriesCode = bundle.getString("seriesCode", "");
        // a free-zone trial and a replay ("isStartLive" 0) are recordings; the rest are live
        isLive = !bundle.getBoolean("isTryTvPlay") && !"0".equals(bundle.getString("isStartLive"));
    }

    private void play() {
        // Without a URL the shade tells the user and no playback starts.
        if (TextUtils.isEmpty(playUrl)) {
            mVideoView.showShade("暂无可播放的视频");
            return;
        }
        mVideoView.showShade("即将播放 : " + title);
        // PlayUrlUtil turns the stored value into the path handed to the view.
        mVideoView.setVideoPath(PlayUrlUtil.getPlayUrl(playUrl), title);
        // the first start fills the screen and shows the title bar
        if (!mVideoView.isFullPlay())
            mVideoView.changeVideoSize(true);
    }

    private void stop() {
        mVideoView.stopPlayback();
        if (isStartPlay) {
            isStartPlay = false;
            ReportUtil.getInstance().PlayEnd();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // play() runs each time the screen becomes visible, so coming back to it loads the URL
        // again.
        play();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping in onStop releases the player while the screen is hidden and closes the report
        // of a started play.
        stop();
    }

    // As CommonH5: a player that is the task's root goes to the home page (returnHome "home") or
    // closes the app; otherwise BACK just finishes it.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot()) {
            if (TextUtils.equals("home", AppConstant.returnHome)) {
                doAction("OPEN_MAIN", null);
                AppConstant.isOpenHome = true;
                // returnHome is cleared so this redirect to home is used once.
                AppConstant.returnHome = "";
                finish();
            } else {
                finishApp();
            }
            // The key is consumed, so super does not also handle BACK.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
