/*
 * Drives a carousel player. initData asks the presenter for channels, setCarouselChannels builds
 * the channel list and selects the adapter's first channel, and selectChannel stops playback and
 * requests that channel's rotation. setRotationData stores the entries and resets the index, and
 * playEntry plays the entry at rotationIndex. The completion listener moves the index on and plays
 * the next entry, or requests the rotation again once past the end. Stopping the activity stops
 * playback; restarting it plays the current entry again.
 */
package cn.braletor.ott.education.mvp.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.CarouselChannelAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.CarouseThreeData;
import cn.braletor.ott.education.entity.CarouselChannelData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.MediaPlayStateListener;
import cn.braletor.ott.education.mvp.contract.CarouselContract;
import cn.braletor.ott.education.mvp.interactor.CarouselModel;
import cn.braletor.ott.education.mvp.presenter.CarouselPresenter;
import cn.braletor.ott.education.utils.PlayUrlUtil;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.widget.media.ZkVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * OPEN_ROTATION: the carousel channels of the platform code ("code") on the left, under their
 * groups, and the chosen channel's rotation on the right. The rotation starts with the program
 * playing now and goes on with the next ones; after the last it is asked for again. The first
 * channel plays at once, OK on another switches to it.
 */
public class CarouselActivity extends BaseActivity<CarouselContract.Presenter> implements CarouselContract.View {

    private RecyclerView rvChannels;
    private ZkVideoView mVideoView;
    private TextView tvPlaying;
    private CarouselChannelAdapter adapter;
    private String channelCode = "";
    /**
     * The channel's program list and the position playing in it; each setRotationData replaces the
     * list whole and starts again at index 0.
     */
    private List<CarouseThreeData> rotation = new ArrayList<>();
    private int rotationIndex = 0;

    private final MediaPlayStateListener stateListener = new MediaPlayStateListener() {
        @Override
        public void onPrepared() {
            // The shade with the channel or program name covers the video until the player reports
            // it is prepared.
            mVideoView.hideShade();
        }

        @Override
        public void onComplet() {
            // Example: with three entries, finishing index 2 makes it 3, which equals the size, so
            // the same channel's rotation is requested again.
            rotationIndex++;
            if (rotationIndex < rotation.size())
                playEntry();
            else
                presenter.getRotationData(channelCode);
        }

        // the first error switches the decoder and plays again; later ones show the error
        @Override
        public void onPlayerError() {
            // After switching, the same entry at rotationIndex is played again rather than the
            // next one.
            ZkVideoView.switchPlayerCode(CarouselActivity.this);
            playEntry();
        }

        @Override
        public void onError(int what, int extra) {
        }

        @Override
        public void onInfo() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume(boolean isFull, boolean isSeek) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_carousel;
    }

    @Override
    protected void initPresenter() {
        presenter = new CarouselPresenter(this, new CarouselModel());
    }

    @Override
    protected void initView() {
        rvChannels = findViewById(R.id.carousel_channels);
        rvChannels.setLayoutManager(new LinearLayoutManager(this));
        // Without an item animator, the highlight change from setPlaying redraws with no
        // animation.
        rvChannels.setItemAnimator(null);
        mVideoView = findViewById(R.id.videoView);
        mVideoView.setMediaPlayStateListener(stateListener);
        tvPlaying = findViewById(R.id.carousel_playing);
        ((TextView) findViewById(R.id.carousel_title)).setText(getIntent().getStringExtra("name"));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        showLoading();
        String code = getIntent().getStringExtra("code");
        // A missing code extra is sent as an empty string rather than null.
        presenter.getCarouselChannels(code == null ? "" : code);
    }

    @Override
    public void setCarouselChannels(ArrayList<CarouselChannelData> channels) {
        hideLoading();
        adapter = new CarouselChannelAdapter(channels, this::selectChannel);
        rvChannels.setAdapter(adapter);
        // A negative index from the adapter means there is no channel to play; the shade says so
        // and no rotation is requested.
        int first = adapter.getFirstChannel();
        if (first < 0) {
            mVideoView.showShade("暂无轮播频道");
            return;
        }
        selectChannel(adapter.getChannel(first));
        // Posted so the list has laid out its rows first; if the row is still not laid out,
        // findViewByPosition gives null and focus is left alone.
        rvChannels.post(() -> {
            View item = rvChannels.getLayoutManager().findViewByPosition(first);
            if (item != null) item.requestFocus();
        });
    }

    private void selectChannel(CarouselChannelData.ChildrenBean channel) {
        // Kept so completion can ask for this same channel's rotation again.
        channelCode = channel.getCode();
        adapter.setPlaying(channelCode);
        // Stopping first keeps the old channel's video from playing under the new name while the
        // rotation loads.
        mVideoView.stopPlayback();
        mVideoView.showShade(channel.getName());
        presenter.getRotationData(channelCode);
    }

    @Override
    public void setRotationData(ArrayList<CarouseThreeData> list) {
        rotation = list;
        rotationIndex = 0;
        // An empty rotation keeps the shade up with a no-programs message and never calls
        // playEntry.
        if (rotation.isEmpty()) {
            tvPlaying.setText("");
            mVideoView.showShade("该频道暂无节目");
        } else {
            playEntry();
        }
    }

    private void playEntry() {
        // Returns without playing when the rotation is empty or the index has run past its end.
        if (rotationIndex >= rotation.size()) return;
        CarouseThreeData entry = rotation.get(rotationIndex);
        tvPlaying.setText("正在播放：" + entry.getProgramName() + "    " + hm(entry.getStartTime()) + " - " + hm(entry.getEndTime()));
        mVideoView.showShade("即将播放 : " + entry.getProgramName());
        // The stored play URL goes through PlayUrlUtil before playback, and the program name is
        // passed along with it.
        mVideoView.setVideoPath(PlayUrlUtil.getPlayUrl(entry.getPlayUrl()), entry.getProgramName());
    }

    private static String hm(String time) {
        // Keeps only hours and minutes of a "yyyy-MM-dd HH:mm:ss" time, so a time of 08:30:00
        // shows as "08:30"; an empty or null time gives an empty string.
        return TextUtils.isEmpty(time) ? "" : YkDateUtils.timeStrToTimeStr(time, "yyyy-MM-dd HH:mm:ss", "HH:mm");
    }

    @Override
    public void onError(ApiException e) {
        showErrorPop(e.getErrorName(), e.getErrorCode());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop stopped playback, so the current entry is played again from its start.
        playEntry();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVideoView.stopPlayback();
    }
}
