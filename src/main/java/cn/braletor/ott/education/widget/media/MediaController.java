/*
 * Shows a playback bar with title, play state, a position and duration text and a progress bar.
 * Each show call refills all four from its arguments, makes the bar visible and, unless paused,
 * schedules hide three seconds later. hide cancels that timer, so a paused bar stays until
 * something hides it.
 */
package cn.braletor.ott.education.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;

import java.util.Locale;

/**
 * The full-play bar with title, play state,
 * progress and time, shown by ZkVideoView on a key and hidden 3 s later (kept while paused).
 */
public class MediaController extends RelativeLayout {

    private final TextView tvTitle;
    private final TextView tvState;
    private final TextView tvTime;
    private final ProgressBar progressBar;
    /**
     * One shared Runnable instance, so removeCallbacks in show and hide can cancel exactly the
     * pending auto-hide.
     */
    private final Runnable hideRunnable = this::hide;

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_media_controller, this);
        tvTitle = findViewById(R.id.mc_title);
        tvState = findViewById(R.id.mc_state);
        tvTime = findViewById(R.id.mc_time);
        progressBar = findViewById(R.id.mc_progress);
    }

    /** Positions in milliseconds. */
    public void show(String title, int position, int duration, boolean isPaused) {
        tvTitle.setText(title);
        tvState.setText(isPaused ? "已暂停" : "播放中");
        tvTime.setText(time(position) + " / " + time(duration));
        // A duration of 0 would give a zero maximum; with 1 the bar stays valid and simply shows
        // empty at progress 0.
        progressBar.setMax(Math.max(duration, 1));
        progressBar.setProgress(position);
        setVisibility(View.VISIBLE);
        // Drops any earlier pending hide, so repeated shows restart the 3 s count instead of
        // stacking timers.
        removeCallbacks(hideRunnable);
        if (!isPaused) postDelayed(hideRunnable, 3000);
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        setVisibility(View.GONE);
    }

    private static String time(int ms) {
        // Whole seconds, truncated: 125999 ms gives 125 s, shown as 02:05. Minutes are not capped
        // at 59, so 6000000 ms prints 100:00.
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
