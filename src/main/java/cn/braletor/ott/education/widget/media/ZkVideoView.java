package cn.braletor.ott.education.widget.media;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.listener.MediaPlayStateListener;
import cn.braletor.ott.education.utils.LogUtil;
import cn.braletor.ott.education.utils.YkSPUtil;

/**
 * The video of the detail, player and carousel screens.
 * android.media.MediaPlayer draws on a SurfaceView; a shade shows messages over the picture, an
 * error text shows failures, and the view can fill its parent (full play), where OK pauses and
 * left/right seek. Every state change goes to the MediaPlayStateListener. Positions are in
 * milliseconds.
 */
public class ZkVideoView extends FrameLayout implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    private static final String TAG = "ZkVideoView";
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_COMPLETED = 4;
    private static final int SEEK_STEP = 10000;

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private final TextView shadeTv;
    private final TextView errorTv;
    private MediaController mediaController;
    private MediaPlayStateListener listener;
    private int state = STATE_IDLE;
    private String title = "";
    private boolean isFullPlay = false;
    private boolean isExpanded = true;
    private boolean isPausedByCollapse = false;
    // width, height, left and top margin of the small window, kept while playing full screen
    private int[] smallBounds;

    public ZkVideoView(Context context) {
        this(context, null);
    }

    public ZkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shadeTv = addText(0xE0000000);
        errorTv = addText(0xFF000000);
    }

    private TextView addText(int bgColor) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp36));
        tv.setBackgroundColor(bgColor);
        tv.setVisibility(GONE);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    /**
     * After a player error (onPlayerError): the other decoder (3 software, 1 default), kept as
     * BasisConfig keeps it, and no further automatic switch.
     */
    public static void switchPlayerCode(Context context) {
        AppConstant.playerCode = AppConstant.playerCode == 3 ? 1 : 3;
        YkSPUtil.putInt(context, "PLAYER_CODE", AppConstant.playerCode);
        AppConstant.isAutomaticSwitching = 2;
        YkSPUtil.putInt(context, "AUTOMATIC_SWITCHING", 2);
    }

    public void setMediaController(MediaController controller) {
        this.mediaController = controller;
    }

    public void setMediaPlayStateListener(MediaPlayStateListener listener) {
        this.listener = listener;
    }

    /** Starts preparing the URL; playback starts when it is prepared (onPrepared). */
    public void setVideoPath(String url, String title) {
        release();
        this.title = title == null ? "" : title;
        errorTv.setVisibility(GONE);
        // android.media.MediaPlayer picks its decoder itself; the chosen code is only logged
        LogUtil.d(TAG, "play " + url + " playerCode=" + AppConstant.playerCode);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setDataSource(getContext(), Uri.parse(fullUrl(url)));
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            state = STATE_PREPARING;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.d(TAG, "setVideoPath failed: " + e);
            // reported after the caller's own call has returned, unless another path was set since
            final MediaPlayer failed = mediaPlayer;
            post(() -> onError(failed, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        }
    }

    // the server may send paths relative to the VOD address
    private static String fullUrl(String url) {
        String base = AppConstant.VOD_BASE_URL;
        if (TextUtils.isEmpty(url) || url.contains("://") || TextUtils.isEmpty(base)) {
            return url == null ? "" : url;
        }
        return base.endsWith("/") && url.startsWith("/") ? base + url.substring(1) : base + url;
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = STATE_IDLE;
        isPausedByCollapse = false;
    }

    public void stopPlayback() {
        release();
        if (mediaController != null) mediaController.hide();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // a player prepared while the page is collapsed waits for setExpanded(true)
        if (isExpanded) {
            mp.start();
            state = STATE_PLAYING;
        } else {
            state = STATE_PAUSED;
            isPausedByCollapse = true;
        }
        // in full play each new episode shows its title bar for a moment
        if (isFullPlay) showController();
        if (listener != null) listener.onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        state = STATE_COMPLETED;
        if (mediaController != null) mediaController.hide();
        if (listener != null) listener.onComplet();
    }

    /**
     * The first failure asks the host to switch the decoder (onPlayerError, which retries); once
     * it has switched automatically (isAutomaticSwitching 2), failures show the error text.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp != mediaPlayer) return true;
        release();
        state = STATE_ERROR;
        if (AppConstant.isAutomaticSwitching != 2 && listener != null) {
            listener.onPlayerError();
            return true;
        }
        showErrorTv(what);
        if (listener != null) listener.onError(what, extra);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (listener != null) listener.onInfo();
        return false;
    }

    public boolean isInPlaybackState() {
        return mediaPlayer != null && (state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_COMPLETED);
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) mediaPlayer.seekTo(msec);
    }

    public boolean isFullPlay() {
        return isFullPlay;
    }

    /** Fills the parent (full play) or goes back to the small window; either way it takes focus. */
    public void changeVideoSize(boolean full) {
        if (full == isFullPlay) return;
        isFullPlay = full;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (full) {
            smallBounds = new int[]{lp.width, lp.height, lp.leftMargin, lp.topMargin};
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.leftMargin = 0;
            lp.topMargin = 0;
            requestFocus();
            showController();
        } else {
            lp.width = smallBounds[0];
            lp.height = smallBounds[1];
            lp.leftMargin = smallBounds[2];
            lp.topMargin = smallBounds[3];
            if (mediaController != null) mediaController.hide();
            // the small window keeps the focus (the host marks its frame selected)
            requestFocus();
        }
        setLayoutParams(lp);
    }

    /** Collapsed (covered by a dialog or the lower page) pauses; expanded plays on. */
    public void setExpanded(boolean expanded, boolean animate) {
        isExpanded = expanded;
        if (!expanded && state == STATE_PLAYING) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            isPausedByCollapse = true;
            if (listener != null) listener.onPause();
        } else if (expanded && isPausedByCollapse) {
            isPausedByCollapse = false;
            if (state == STATE_PAUSED) {
                mediaPlayer.start();
                state = STATE_PLAYING;
                if (listener != null) listener.onResume(isFullPlay, false);
            }
        }
    }

    public void showShade(String text) {
        shadeTv.setText(text);
        shadeTv.setVisibility(VISIBLE);
        errorTv.setVisibility(GONE);
    }

    public void hideShade() {
        shadeTv.setVisibility(GONE);
    }

    public boolean isShowShade() {
        return shadeTv.getVisibility() == VISIBLE;
    }

    /** -10000: the network is lost; other codes are player errors. */
    public void showErrorTv(int code) {
        shadeTv.setVisibility(GONE);
        errorTv.setText(code == -10000 ? getResources().getString(R.string.no_network) : "播放失败，请稍后重试（" + code + "）");
        errorTv.setVisibility(VISIBLE);
    }

    /** Stops the timer of the view (the controller's auto-hide) before the page leaves. */
    public void clearVideoView() {
        if (mediaController != null) mediaController.hide();
    }

    private void showController() {
        if (mediaController != null) {
            mediaController.show(title, getCurrentPosition(), getDuration(), state == STATE_PAUSED);
        }
    }

    /** In full play OK pauses or resumes, left/right seek 10 s, up/down stay here. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isFullPlay) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (state == STATE_PLAYING) {
                        mediaPlayer.pause();
                        state = STATE_PAUSED;
                        if (listener != null) listener.onPause();
                    } else if (state == STATE_PAUSED) {
                        mediaPlayer.start();
                        state = STATE_PLAYING;
                        if (listener != null) listener.onResume(true, false);
                    }
                    showController();
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (isInPlaybackState()) {
                        int step = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? SEEK_STEP : -SEEK_STEP;
                        mediaPlayer.seekTo(Math.max(0, Math.min(getDuration(), getCurrentPosition() + step)));
                        if (listener != null) listener.onResume(true, true);
                    }
                    showController();
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) mediaPlayer.setDisplay(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
