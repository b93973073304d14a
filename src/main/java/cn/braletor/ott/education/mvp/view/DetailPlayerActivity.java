/*
 * Runs a TV course detail page that shows a series' texts, two episode lists and an embedded
 * player, and holds back paid episodes until the series is ordered. initData reads the intent
 * extras and requests the details; setDetailData fills the header and requests order prices, and
 * initUI builds the episode lists and starts playback either at once or after play history arrives
 * in setPlayHistory. The fields currentPlayPosition, breakTime, orderState and tryPlayNum are
 * shared by every playback path. playTargetVideo either streams the current episode, shows an
 * order prompt through showOrderOrShade, or marks the series as finished with index -1.
 * dispatchKeyEvent routes remote keys by focusIndex on the small page and by the open overlay in
 * full play.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.DetailDramaAdapter;
import cn.braletor.ott.education.adapter.DetailRecomAdapter;
import cn.braletor.ott.education.adapter.DetailSelectionsAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.FnKeyCallback;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.DetailRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.event.GlobalEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.DetailDramaNotifListener;
import cn.braletor.ott.education.listener.DetailSelectionNotIfListener;
import cn.braletor.ott.education.listener.MediaPlayStateListener;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.mvp.contract.DetailPlayerContract;
import cn.braletor.ott.education.mvp.interactor.DetailPlayerModel;
import cn.braletor.ott.education.mvp.presenter.DetailPlayerPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.PlayUrlUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.DetailDesDialog;
import cn.braletor.ott.education.widget.DetailDramaRecyclerView;
import cn.braletor.ott.education.widget.DetailRecommendRecyclerView;
import cn.braletor.ott.education.widget.DetailSelectionsRecyclerView;
import cn.braletor.ott.education.widget.YkFocusRelativeLayout;
import cn.braletor.ott.education.widget.YkHFocusRelativeLayout;
import cn.braletor.ott.education.widget.media.MediaController;
import cn.braletor.ott.education.widget.media.ZkVideoView;
import cn.braletor.terminalsdk.bean.PlayerClientBean;
import cn.braletor.terminalsdk.player.PlayerClient;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.hjq.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DetailPlayerActivity extends BaseActivity<DetailPlayerContract.Presenter>
        implements DetailPlayerContract.View, View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Log tag used by onStop and by the order-page name log in onClick.
     */
    private String TAG = "DetailPlayerActivity";

    private AppBarLayout appbar;

    private ImageView ivAboutUs;

    /**
     * Frame around the small player; its selected state is set from the video view's focus in
     * onFocusChange, and is forced on whenever the page drops back from full screen.
     */
    private View framePlayer;
    private ZkVideoView mVideoView;
    private MediaController mMediaController;
    private TextView movieName;
    private TextView movieCount;
    private TextView playerSelectionsBg;
    private DetailSelectionsRecyclerView recyclerViewSelections;
    private DetailDramaRecyclerView recyclerViewDrama;
    private DetailRecommendRecyclerView recyclerViewRecom;
    private ImageView detailMaskTop;
    private ImageView detailMaskBottom;
    private TextView tvRecommendTitle;

    private TextView btnDesMore;
    private TextView movieDes;
    private DetailDesDialog desDialog;

    /**
     * Local copy of the series' episodes, refilled in initRecyclerView; currentPlayPosition
     * indexes into it, and an index equal to its size means the last episode has been passed.
     */
    private List<DetailData.ProgramListBean> programList = new ArrayList<>();
    private DetailSelectionsAdapter detailSelectionsAdapter;
    private DetailDramaAdapter detailDramaAdapter;
    private DetailRecomAdapter recomAdapter;
    private DetailData mDetailData;
    private OrderPricesData mOrderPricesData;
    /**
     * Code sent with the detail, price, order and collection requests; initData replaces it with
     * programCode when that extra is present, and setDetailData overwrites it with the code from
     * the returned details.
     */
    private String productCode = "";
    private String programCode = "";
    private String seriesCode = "";
    /**
     * Kept so the description dialog can show the same count line and description as the page.
     */
    private String movieCountStr = "";
    private String movieDesStr = "";
    private String programType;

    private String pictureUrl = "";//详情图片
    /*图片url 、产品名称*/
    private String picUrl = "";
    private String name = "";
    /*
       0 未订购
       1 已订购
       2 无需订购
   */
    private int orderState = 2;
    /**
     * Episodes published so far according to the details; it becomes the drama adapter's total
     * count and the denominator of the progress uploaded in onBackPressed.
     */
    private int programCount = 0;
    /**
     * Row of the small page that holds focus, stepped by DPAD_DOWN and DPAD_UP in
     * dispatchKeyEvent: -2 about-us icon, -1 description button, 0 top button row, 1 selections
     * list, 2 drama list, 3 recommendation list.
     */
    private int focusIndex = 0;
    /**
     * Index of the episode being played; -1 after the series ends, which makes the full-play click
     * restart the last episode and makes onResume skip replaying.
     */
    private int currentPlayPosition = 0;
    /**
     * Count of free episodes for an unordered series, read from the free_program_number extra
     * attribute; while orderState is 0, any index at or past this value is stopped by
     * showOrderOrShade.
     */
    private int tryPlayNum = 0;
    /**
     * True while the selections list sits over the bottom of the full-screen player; it is written
     * only at the end of changeSelectionLayout.
     */
    private boolean isShowBigSelection = false;
    private boolean collectState = false;
    /**
     * Set when the order button sends a guest to the login page; onResume then re-fetches prices,
     * and setOrderPricesData clears it and restarts playback.
     */
    private boolean isToLogin = false;

    private YkFocusRelativeLayout btnFullPlay;
    private YkFocusRelativeLayout btnCollect;

    private YkFocusRelativeLayout btnOrder;
    private YkHFocusRelativeLayout btnPropaganda;
    private ImageView ivPropaganda;
    private ImageView ivFram;
    private RelativeLayout guideOrder;
    private Button guideOrderBtn;
    private Button guideBackBtn;

    /**
     * True from onPrepared until the stream is stopped, so PlayEnd is reported once per started
     * episode, either by playTargetVideo or by onStop.
     */
    private boolean isStartPlay = false;
    /**
     * Position to seek to once the next stream is prepared; filled from history, in onPause and
     * before leaving for other pages, and reset to 0 after its single use in onPrepared.
     */
    private int breakTime = 0;

    private String lastPage;
    private String propagandaAction;
    private String propagandaCode;
    private RelativeLayout root;
    /**
     * Resume position and episode index passed in the extras only on the channel checked in
     * initData; for guests initUI turns them into a play-history record.
     */
    private int oppoPosition = 0;
    private int oppoEpisode = 0;

    /**
     * Callbacks from the selections list: focus movement keeps the drama list on the same index,
     * and a click plays that episode in full screen with the drama list hidden.
     */
    private DetailSelectionNotIfListener selectionNotIfListener = new DetailSelectionNotIfListener() {
        @Override
        public void selectionNotif(int i) {
            // Mirrors the focused selection in the drama list and scrolls there without the smooth
            // flag.
            detailDramaAdapter.notifyItemHalfed(i);
            recyclerViewDrama.scrollToPosition(i, false);
        }

        @Override
        public void clickItem(int i) {
            // The index must be set before playTargetVideo, which reads currentPlayPosition to
            // pick the episode and to decide on gating.
            currentPlayPosition = i;
            mVideoView.changeVideoSize(true);
            framePlayer.setSelected(false);
            recyclerViewDrama.setVisibility(View.INVISIBLE);
            playTargetVideo();
        }
    };

    /**
     * Reverse link: when the drama list moves to index i, the selections list marks and scrolls to
     * the same index.
     */
    private DetailDramaNotifListener dramaNotifListener = new DetailDramaNotifListener() {
        @Override
        public void dramaNotif(int i) {
            detailSelectionsAdapter.setCurrentFocused(i);
            recyclerViewSelections.scrollToPosition(i, false);
        }
    };

    /**
     * Player events drive auto-advance, the one-time resume seek, play reporting and the switch
     * between stored player codes.
     */
    private MediaPlayStateListener mediaPlayStateListener = new MediaPlayStateListener() {

        @Override
        public void onComplet() {
            // Advances past the finished episode; after the last one the index equals
            // programList.size(), playTargetVideo shows the finished state and sets -1, and the
            // bounds check then skips the list refresh. Example: 5 episodes, finishing index 4
            // gives 5, then -1.
            currentPlayPosition = currentPlayPosition + 1;
            playTargetVideo();
            if (currentPlayPosition > -1 && currentPlayPosition < programList.size()) {
                recyclerViewSelections.refreshTargetItemState(currentPlayPosition);
                recyclerViewDrama.refreshTargetItemState(currentPlayPosition);
            }
        }

        @Override
        public void onPrepared() {
            // Seeks to the saved resume point and clears it, so episodes prepared afterwards start
            // at their beginning.
            if (breakTime > 0) {
                mVideoView.seekTo(breakTime);
                breakTime = 0;
            }
            isStartPlay = true;

            // Start report carries the episode code, the order status label from getReport, the
            // duration and whether play is full screen.
            ReportUtil.getInstance().PlayStart(programList.get(currentPlayPosition).getProgramCode(),
                    seriesCode, getReport(), mVideoView.getDuration(), mVideoView.isFullPlay());

            presenter.preparedPlayer(500);
        }

        @Override
        public void onError(int what, int extra) {
            // A playback error returns the selections list to its normal place below the player if
            // it was enlarged.
            if (isShowBigSelection)
                changeSelectionLayout(false);
        }

        @Override
        public void onInfo() {
        }

        @Override
        public void onPause() {
            ReportUtil.getInstance().Pause(mVideoView.isFullPlay(), mVideoView.getCurrentPosition());
        }

        @Override
        public void onResume(boolean isFullScreen, boolean isSeek) {
            ReportUtil.getInstance().Resume(isFullScreen, mVideoView.getCurrentPosition(), isSeek);
        }

        @Override
        public void onPlayerError() {
            // Toggles the stored player code: 3 becomes 1 and any other value becomes 3; both
            // AppConstant and preferences get the new code and the switching flag 2, then the
            // current episode is started again.
            if (AppConstant.playerCode == 3) {
                AppConstant.playerCode = 1;

                YkSPUtil.putInt(DetailPlayerActivity.this, "PLAYER_CODE", 1);
            } else {
                AppConstant.playerCode = 3;

                YkSPUtil.putInt(DetailPlayerActivity.this, "PLAYER_CODE", 3);
            }

            AppConstant.isAutomaticSwitching = 2;
            YkSPUtil.putInt(DetailPlayerActivity.this, "AUTOMATIC_SWITCHING", 2);
            playTargetVideo();
        }
    };

    /**
     * Opens the given action with the program code under "code" and then finishes this page.
     */
    private OverAllClickListener overAllClickListener = (action, programCode, type) -> {
        Bundle bundle = new Bundle();
        bundle.putString("code", programCode);
        doAction(action, bundle);
        finish();
    };

    @Override
    protected void initView() {
        // The ijkplayer native libraries are loaded before the video view is used;
        // native_profileBegin here is paired with native_profileEnd in onDestroy.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayerhqhyedu.so");

        root = this.findViewById(R.id.root);

        appbar = this.findViewById(R.id.appbar);

        ivAboutUs = this.findViewById(R.id.iv_about_us);

        // Plain view lookups; initListener attaches listeners to these fields, so it depends on
        // them being set here.
        framePlayer = this.findViewById(R.id.frame_player);
        mVideoView = this.findViewById(R.id.videoView);
        mMediaController = this.findViewById(R.id.mediacontroller);
        movieName = this.findViewById(R.id.movie_name);
        movieCount = this.findViewById(R.id.movie_count);
        movieDes = this.findViewById(R.id.movie_des);
        btnDesMore = this.findViewById(R.id.btn_des_more);
        btnFullPlay = this.findViewById(R.id.btn_full_play);
        btnCollect = this.findViewById(R.id.btn_collect);
        btnOrder = this.findViewById(R.id.btn_order);
        playerSelectionsBg = this.findViewById(R.id.player_selections_bg);
        recyclerViewSelections = this.findViewById(R.id.recyclerView_selections);
        recyclerViewDrama = this.findViewById(R.id.recyclerView_drama);
        detailMaskTop = this.findViewById(R.id.detail_mask_top);
        detailMaskBottom = this.findViewById(R.id.detail_mask_bottom);
        tvRecommendTitle = this.findViewById(R.id.tv_recommend_title);
        recyclerViewRecom = this.findViewById(R.id.recyclerView_recom);

        // Order guide overlay with its order and back buttons; showOrderOrShade shows it over
        // full-screen play when a paid episode is reached.
        guideOrderBtn = this.findViewById(R.id.order_btn);
        guideBackBtn = this.findViewById(R.id.back_btn);
        guideOrder = this.findViewById(R.id.guide_order);

        btnPropaganda = this.findViewById(R.id.btn_propaganda);

        ivPropaganda = this.findViewById(R.id.iv_propaganda);
        ivFram = this.findViewById(R.id.iv_fram);
    }

    @Override
    protected void initListener() {
        // Focus changes update focusIndex and the selected frames; every click goes through
        // onClick, which switches on the view id.
        ivAboutUs.setOnFocusChangeListener(this);
        btnDesMore.setOnFocusChangeListener(this);
        btnFullPlay.setOnFocusChangeListener(this);
        btnCollect.setOnFocusChangeListener(this);
        btnOrder.setOnFocusChangeListener(this);
        mVideoView.setOnFocusChangeListener(this);
        btnPropaganda.setOnFocusChangeListener(this);

        btnFullPlay.setOnClickListener(this);
        btnCollect.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
        mVideoView.setOnClickListener(this);
        btnDesMore.setOnClickListener(this);
        guideBackBtn.setOnClickListener(this);
        guideOrderBtn.setOnClickListener(this);

        btnPropaganda.setOnClickListener(this);

        ivAboutUs.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The top button row starts with focus, matching the focusIndex default of 0.
        btnFullPlay.requestFocus();

        ReportUtil.getInstance().Open("DET", "");

        // Cleared on entry, so onResume treats an order as completed only if the flag is set again
        // after this page opened.
        AppConstant.isOrderFlagTwo = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lastPage = bundle.getString("lastPage", "");
            productCode = bundle.getString("code", "");
            programCode = bundle.getString("programCode", "");
            name = bundle.getString("name", "");
            picUrl = bundle.getString("picUrl", "");

            // Only this channel passes a resume position and episode; on other channels both stay
            // 0.
            if (TextUtils.equals("edutv-oppo", AppConstant.channelApp)) {
                oppoPosition = bundle.getInt("position");
                oppoEpisode = bundle.getInt("episode");
            }
        }

        // A programCode extra wins over code; the extra is also kept for the guest history lookup
        // in initUI.
        if (!TextUtils.isEmpty(programCode))
            productCode = programCode;
        // Without any code the page shows the detail-request error with code 0000 and sends no
        // request.
        if (TextUtils.isEmpty(productCode)) {
            showErrorPop(AppConstant.DETAIL_REQUEST_DATA, "0000");
        } else {
            showLoading();
            presenter.getDetailData(productCode);
            presenter.CIBNReportPlayPerMin();
        }
    }

    @Override
    public void setDetailData(DetailData detailData) {
        // Stores the details, fills the header texts and ends by requesting order prices for the
        // product code from the details rather than the one from the intent.
        mDetailData = detailData;
        productCode = mDetailData.getProductCode();
        seriesCode = mDetailData.getSeriesCode();
        // The video view becomes focusable only once details exist.
        mVideoView.setFocusable(true);
        name = mDetailData.getSeriesName();
        programType = mDetailData.getProgramType();
        movieName.setText(name);
        programCount = mDetailData.getProgramCount();

        // Count line from volume count and programCount; e.g. 20 and 12 give "20集  (更新至12集)".
        movieCountStr = mDetailData.getVolumnCount() + "集  (更新至" + programCount + "集)";
        movieCount.setText(movieCountStr);
        movieDesStr = mDetailData.getDescription();
        movieDes.setText(movieDesStr);
        btnDesMore.setVisibility(View.VISIBLE);
        pictureUrl = detailData.getPictureurl1();

        // Analytics event for opening the page with series name, user code and member code; the
        // key miveName is used as written.
        HashMap<String, Object> map = new HashMap<>();
        //课程名称、用户ID、会员ID
        map.put("miveName", name);
        map.put("userCode", AppConstant.userCode);
        map.put("memberCode", AppConstant.memberCode);
        MobclickAgent.onEventObject(this, "open_detail", map);
        presenter.getOrderPriceList(productCode, AppConstant.userCode, AppConstant.memberCode);
    }

    @Override
    public void setOrderPricesData(OrderPricesData orderPricesData) {
        // When the answer carries a single-product price with a policy name, it is wrapped as a
        // package flagged single and inserted first, so the order click handles it like any other
        // package.
        mOrderPricesData = orderPricesData;
        if (mOrderPricesData.getProductPriceInfo() != null
                && mOrderPricesData.getProductPriceInfo().getPolicyName() != null) {
            OrderPricesData.ProductPriceInfoBean productPriceInfo = mOrderPricesData.getProductPriceInfo();
            OrderPricesData.PackagePriceListBean packLit = new OrderPricesData.PackagePriceListBean();
            // The package code is the product itself and its only pricing entry copies the product
            // price; a null or empty policy code or name becomes an empty string.
            packLit.setPackageCode(productCode);
            packLit.setPackageName("单点课程");
            packLit.setBackgroundImage("");
            packLit.setProspectImage("");
            packLit.setAssetDescription(productPriceInfo.getAssetDescription());

            OrderPricesData.PackagePriceListBean.PricingListBean priceLit = new OrderPricesData.PackagePriceListBean.PricingListBean();
            priceLit.setDiscountPrice(productPriceInfo.getDiscountPrice());
            priceLit.setPolicyCode(TextUtils.isEmpty(productPriceInfo.getPolicyCode()) ? "" : productPriceInfo.getPolicyCode());
            priceLit.setPolicyName(TextUtils.isEmpty(productPriceInfo.getPolicyName()) ? "" : productPriceInfo.getPolicyName());
            priceLit.setChargeType2(productPriceInfo.getChargeType2());
            priceLit.setDuration(productPriceInfo.getDuration());
            priceLit.setPolicyType(productPriceInfo.getPolicyType());
            priceLit.setPrice(productPriceInfo.getPrice());
            priceLit.setDescription(productPriceInfo.getDescription());
            priceLit.setIsDiscount(productPriceInfo.getIsDiscount());
            List<OrderPricesData.PackagePriceListBean.PricingListBean> pricingList = new ArrayList<>();
            pricingList.add(priceLit);
            packLit.setPricingList(pricingList);
            packLit.setSingle(true);
            // Creates the list when none was sent, so the single package can still be inserted at
            // index 0.
            if (mOrderPricesData.getPackagePriceList() == null) {
                mOrderPricesData.setPackagePriceList(new ArrayList<>());
            }
            mOrderPricesData.getPackagePriceList().add(0, packLit);
        }

        // 0 shows the order button and looks up the free episode count; 1 shows it with the
        // ordered background; any other value leaves the button untouched.
        orderState = mOrderPricesData.getIsOrder();
        if (orderState == 0) {
            btnOrder.setVisibility(View.VISIBLE);
            List<OrderPricesData.ExtraAttributeListBean> extraAttributeList = mOrderPricesData.getExtraAttributeList();
            if (extraAttributeList != null) {
                // Stops at the first free_program_number attribute; when none is present
                // tryPlayNum keeps its previous value, 0 on the first call.
                for (int i = 0; i < extraAttributeList.size(); i++) {
                    OrderPricesData.ExtraAttributeListBean extraAttributeListBean = extraAttributeList.get(i);
                    if ("free_program_number".equals(extraAttributeListBean.getExtraKey())) {
                        tryPlayNum = Integer.parseInt(extraAttributeListBean.getExtraValue());
                        break;
                    }
                }
            }
        } else if (orderState == 1) {
            btnOrder.setBackgroundResource(R.drawable.detail_top_ordered_btn_selector);
            btnOrder.setVisibility(View.VISIBLE);
        }

        // Back from login: onResume re-fetched the prices, so playback restarts here with the
        // updated order state.
        if (isToLogin) {
            isToLogin = false;
            hideLoading();
            playTargetVideo();
        }
    }

    @Override
    public void setRecommendData(List<DetailRecommendData.ListInfoBean> recommendData) {
    }

    @Override
    public void initUI() {
        // Builds the lists, then picks how playback starts: with a token, history and collection
        // state are requested and playback waits for setPlayHistory or a history error; without
        // one, playback starts at the end of this branch.
        ReportUtil.getInstance().Click("DET", seriesCode, "", -1, -1);
        initRecyclerView(mDetailData);
        // Collect stays disabled until the collection state is known; for guests it is enabled
        // again below.
        btnCollect.setEnabled(false);
        if (!TextUtils.isEmpty(AppConstant.hqhy_token)) {
            presenter.getPlayHistory(3, seriesCode, 1, 100);
            presenter.getIsCollection(productCode);
        } else {
            if (!TextUtils.isEmpty(programCode)) {
                // Passes no server record, only the details and the requested programCode.
                presenter.getPlayHistoryData(null, mDetailData, programCode);
            }

            if (TextUtils.equals("edutv-oppo", AppConstant.channelApp)) {
                // Turns the passed position and episode into a history record, so setPlayHistory
                // takes the resume point and episode index from it.
                PlayRecordData.PlayHitstorysBean playHitstorysBean = new PlayRecordData.PlayHitstorysBean();
                playHitstorysBean.setPlayPoint("" + oppoPosition);
                playHitstorysBean.setCoursePoint(oppoEpisode);
                setPlayHistory(playHitstorysBean);
            }
            btnCollect.setEnabled(true);
            hideLoading();
            initPlayer();
        }

        // The promo slot is requested in both branches, whether or not a user is logged in.
        presenter.getDetailPropaganda("SERIES_DETAIL_POPULARIZE");
    }


    @Override
    public void setPropagandaData(DetailPropagandaData detailPropagandaData) {
        // The promo button appears only when a picture URL exists; its action and code are kept
        // for jumpWhere, and Glide shows the default promo drawable while loading and on error.
        if (!TextUtils.isEmpty(detailPropagandaData.getPictureUrl())) {
            propagandaAction = detailPropagandaData.getAction();
            propagandaCode = detailPropagandaData.getAssetContent();
            btnPropaganda.setVisibility(View.VISIBLE);

            GlideApp.with(this).load(detailPropagandaData.getPictureUrl()).placeholder(R.drawable.bg_detail_tuiguang)
                    .error(R.drawable.bg_detail_tuiguang).transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivPropaganda);
        }
    }

    @Override
    public void setPlayHistoryData(PlayRecordData.PlayHitstorysBean playRecordData) {
        // Hands the server record to the presenter together with the details and the requested
        // programCode.
        presenter.getPlayHistoryData(playRecordData, mDetailData, programCode);
    }

    @Override
    public void setPlayHistory(PlayRecordData.PlayHitstorysBean playRecordData) {
        hideLoading();

        if (playRecordData != null) {
            // Resume point and episode come from the record; an index outside programList resets
            // both, e.g. episode 7 in a 5-episode list plays episode 0 from its start.
            breakTime = Integer.parseInt(playRecordData.getPlayPoint());
            currentPlayPosition = playRecordData.getCoursePoint();
            if (currentPlayPosition < 0 || currentPlayPosition >= programList.size()) {
                currentPlayPosition = 0;
                breakTime = 0;
            }
        }
        // A null record keeps the current index and resume point.
        initPlayer();
    }

    @Override
    public void setIsCollection(boolean isFavourite) {
        // Only a true answer switches to the liked background; false leaves the button look
        // unchanged before enabling it.
        collectState = isFavourite;
        if (collectState)
            btnCollect.setBackgroundResource(R.drawable.detail_top_liked_btn_selector);
        btnCollect.setEnabled(true);
    }

    @Override
    public void setCollectionOrCancle(boolean succeeded) {
        // Flips the local state and the button look, then mirrors it into AppConstant:
        // isCurrentFavorite becomes 1 or 0, and isRefresh is true after a removal.
        collectState = !collectState;
        if (collectState)
            btnCollect.setBackgroundResource(R.drawable.detail_top_liked_btn_selector);
        else
            btnCollect.setBackgroundResource(R.drawable.detail_top_like_btn_selector);
        btnCollect.setEnabled(true);
        AppConstant.isCurrentFavorite = collectState ? 1 : 0;
        AppConstant.isRefresh = !collectState;
    }

    @Override
    public void hideShade() {
        mVideoView.hideShade();
    }

    @Override
    public void updateOrderState() {
        // Marks the series ordered, so showOrderOrShade stops holding back episodes, and swaps the
        // order button to its ordered look.
        orderState = 1;
        btnOrder.setBackgroundResource(R.drawable.detail_top_ordered_btn_selector);
    }

    @Override
    public void showMaskLayout(boolean isShowRecommend) {
        // Showing recommendations hides their title and shows the top and bottom masks; the other
        // case restores the title and hides both masks.
        if (isShowRecommend) {
            tvRecommendTitle.setVisibility(View.GONE);
            detailMaskTop.setVisibility(View.VISIBLE);
            detailMaskBottom.setVisibility(View.VISIBLE);
        } else {
            tvRecommendTitle.setVisibility(View.VISIBLE);
            detailMaskTop.setVisibility(View.GONE);
            detailMaskBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void CIBNReportPlayPerMin() {
        // Pushes the position only while the player is in a playback state, so calls during
        // loading or after a stop send nothing.
        if (mVideoView.isInPlaybackState()) {
            PlayerClient.getInstance().setTimeTick(mVideoView.getCurrentPosition());
        }
    }

    @Override
    public void setFinish() {
        finish();
    }

    @Override
    public void onError(ApiException apiException) {
        // Dispatches on the failed request name: detail and order failures show the error popup,
        // and the order failure also drops the pending login resume; collection failures re-enable
        // the button; a history failure still starts playback without history. Other names are
        // ignored.
        String errorName = apiException.getErrorName();
        if (AppConstant.DETAIL_REQUEST_DATA.equals(errorName)) {
            hideLoading();
            showErrorPop(errorName, apiException.getErrorCode());
        } else if (AppConstant.ORDER_REQUEST_PRODUCT.equals(errorName)) {
            hideLoading();
            isToLogin = false;
            showErrorPop(errorName, apiException.getErrorCode());
        } else if (AppConstant.DETAIL_REQUEST_IS_FAVORITE.equals(errorName)
                || AppConstant.DETAIL_REQUEST_COLLECT.equals(errorName)) {
            btnCollect.setEnabled(true);
        } else if (AppConstant.DETAIL_REQUEST_GET_HISTORY.equals(errorName)) {
            hideLoading();
            initPlayer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNet(GlobalEvent event) {
        // For event type 2, when AppConstant reports no connection, the stream stops and the
        // player shows error -10000.
        if (event.getEventType() == 2) {
            if (!AppConstant.isNetConnect) {
                if (mVideoView != null) {
                    mVideoView.stopPlayback();
                    mVideoView.showErrorTv(-10000);
                }
            }
        }
    }


    @Override
    public void letPageScrollToTop() {
        // Expands the app bar and player and puts focus on the current drama item, with focusIndex
        // 2 matching that row.
        appbar.setExpanded(true);
        mVideoView.setExpanded(true, false);
        focusIndex = 2;
        recyclerViewDrama.letTargetItemFocused(detailDramaAdapter.getCurrentDramaIndex());
    }

    private void initRecyclerView(DetailData detailData) {
        // programList gets its own list of the episodes while the selections adapter receives the
        // details' list; the adapter also takes tryPlayNum and orderState as they are when initUI
        // runs.
        programList.clear();
        programList.addAll(detailData.getProgramList());
        LinearLayoutManager selectionsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        detailSelectionsAdapter = new DetailSelectionsAdapter(this, detailData.getProgramList(), tryPlayNum,
                orderState);
        recyclerViewSelections.setLayoutManager(selectionsLayoutManager);
        // No item animator, so state changes on focus redraw without animation.
        recyclerViewSelections.setItemAnimator(null);
        detailSelectionsAdapter.setListener(selectionNotIfListener);
        recyclerViewSelections.setAdapter(detailSelectionsAdapter);

        LinearLayoutManager dramaLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        detailDramaAdapter = new DetailDramaAdapter(this);
        // The drama adapter receives only the total count and the listener, not the episode list.
        detailDramaAdapter.setTotalCount(programCount);
        detailDramaAdapter.setListener(dramaNotifListener);
        recyclerViewDrama.setLayoutManager(dramaLayoutManager);
        recyclerViewDrama.setItemAnimator(null);
        recyclerViewDrama.setAdapter(detailDramaAdapter);

    }

    private void initPlayer() {
        // The controller and state listener are attached before the first play so onPrepared can
        // seek to breakTime; both lists then scroll to the episode unless the index is past the
        // end.
        mVideoView.setMediaController(mMediaController);
        mVideoView.setMediaPlayStateListener(mediaPlayStateListener);
        playTargetVideo();

        if (currentPlayPosition < programList.size()) {
            recyclerViewSelections.scrollToPosition(currentPlayPosition, true);
            recyclerViewDrama.scrollToPosition(currentPlayPosition, true);
        }
    }

    private void playTargetVideo() {
        // Every switch first stops the current stream, closes the enlarged selections and ends the
        // previous episode's play report.
        mVideoView.stopPlayback();
        if (isShowBigSelection) {
            changeSelectionLayout(false);
        }

        if (isStartPlay) {
            isStartPlay = false;
            ReportUtil.getInstance().PlayEnd();
        }


        // showOrderOrShade returns true when it handled a held-back episode, and only otherwise is
        // a stream started; the shade announces the episode, CIBNReport passes it to PlayerClient,
        // and only the first movie URL is resolved through PlayUrlUtil.
        if (!showOrderOrShade()) {
            if (currentPlayPosition < programList.size()) {
                DetailData.ProgramListBean programListBean = programList.get(currentPlayPosition);
                mVideoView.showShade("即将播放 : " + programListBean.getProgramName());
                CIBNReport(programListBean);
                List<DetailData.ProgramListBean.MovieListBean> movieList = programListBean.getMovieList();
                String playUrl = PlayUrlUtil.getPlayUrl(movieList.get(0).getMovieUrl());
                mVideoView.setVideoPath(playUrl, programListBean.getProgramName());

            } else {
                // Past the last episode: shows the finished shade, drops back to the small player
                // with the drama list visible, marks the end with -1 and resets the selections
                // adapter.
                mVideoView.showShade("播放完成");
                mMediaController.hide();
                mVideoView.changeVideoSize(false);
                framePlayer.setSelected(true);
                recyclerViewDrama.setVisibility(View.VISIBLE);

                currentPlayPosition = -1;
                detailSelectionsAdapter.restState();
            }
        }
    }

    // 上报
    public void CIBNReport(DetailData.ProgramListBean programListBean) {
        try {

            // Maps the programType names to the category numbers 10 to 14, and any other type to
            // -1, then hands them with the product code, episode sequence and name to
            // PlayerClient; any exception is caught here and does not reach playTargetVideo.
            int businessCategoryName = -1;
            if ("电影".equals(programType)) {
                businessCategoryName = 10;//影片
            } else if ("电视剧".equals(programType)) {
                businessCategoryName = 11;//剧集
            } else if ("少儿".equals(programType)) {
                businessCategoryName = 12;//少儿
            } else if ("综艺".equals(programType)) {
                businessCategoryName = 13;//综艺
            } else if ("教育".equals(programType)) {
                businessCategoryName = 14;//教育
            }
            PlayerClientBean playerClientBean = new PlayerClientBean(productCode, programListBean.getProgramSequence(),
                    name, 1, programType, businessCategoryName);
            PlayerClient.getInstance().setVideoDisc(playerClientBean);
        } catch (Exception e) {
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus sets focusIndex to -1 for the description button and to 0 for every other
        // registered view; the about-us branch below sets -2 on both gain and loss of focus.
        int id = v.getId();
        if (hasFocus) {
            if (id == R.id.btn_des_more)
                focusIndex = -1;
            else
                focusIndex = 0;
        }

        // The player frame follows the video view's focus only in the small layout.
        if (id == R.id.videoView && !mVideoView.isFullPlay()) {
            framePlayer.setSelected(hasFocus);
        }

        // The promo frame is selected while the promo button holds focus.
        if (id == R.id.btn_propaganda) {
            ivFram.setSelected(hasFocus);
        }

        if (id == R.id.iv_about_us) {
            focusIndex = -2;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The video view and the full-play button both enter full screen; after the series
            // ended (-1) the last episode restarts, otherwise showOrderOrShade puts up the order
            // guide if the current episode is held back.
            case R.id.videoView:
            case R.id.btn_full_play:
                mVideoView.changeVideoSize(true);
                framePlayer.setSelected(false);
                recyclerViewDrama.setVisibility(View.INVISIBLE);

                if (currentPlayPosition == -1) {
                    currentPlayPosition = programList.size() - 1;
                    playTargetVideo();
                    recyclerViewSelections.scrollToPosition(currentPlayPosition, true);
                    recyclerViewDrama.scrollToPosition(currentPlayPosition, true);
                } else {
                    showOrderOrShade();
                }

                // Reports the full-screen click with position and duration divided by 1000, e.g.
                // 90000 and 1800000 are sent as 90 and 1800.
                if (currentPlayPosition >= 0 && currentPlayPosition < programList.size()) {
                    ReportUtil.getInstance().Click("DETAIL_FULL_SCREEN",
                            programList.get(currentPlayPosition).getProgramCode(), "",
                            mVideoView.getCurrentPosition() / 1000, mVideoView.getDuration() / 1000);
                }
                // A resume report is sent only when the episode has already started.
                if (isStartPlay) {
                    ReportUtil.getInstance().Resume(true, mVideoView.getCurrentPosition(), true);
                }
                break;

            case R.id.btn_des_more:
                showDesDialog();
                break;
            case R.id.btn_collect:
                // Guests get a toast pointing to the login entry; otherwise the button stays
                // disabled until setCollectionOrCancle or onError enables it, and state 1 adds
                // while 0 removes, chosen from the current collectState.
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    ToastUtils.show("请前往“首页—我的—立即登录”");
                    return;
                }

                int state = collectState ? 0 : 1;
                btnCollect.setEnabled(false);

                presenter.getCollectionOrCancle(AppConstant.memberCode, AppConstant.comboCode,
                        productCode, mDetailData.getSeriesCode(), mDetailData.getProgramType(),
                        0, state, AppConstant.serviceGroupCode,
                        mDetailData.getPictureurl1(), mDetailData.getPictureurl3(), mDetailData.getSeriesName());
                // The report name is chosen before the state flips, so it names the action being
                // requested.
                ReportUtil.getInstance().Click(collectState ? "DETAIL_FAV_CANCEL" : "DETAIL_FAV_ADD",
                        seriesCode, "", -1, -1);
                break;
            // Both order buttons clear the view and save the position into breakTime; the order
            // flow itself runs only while orderState is 0.
            case R.id.btn_order:
            case R.id.order_btn:
                //关闭时间
                mVideoView.clearVideoView();
                breakTime = mVideoView.getCurrentPosition();
                if (orderState == 0) {
                    // Guests go to login with isToLogin set, so onResume re-fetches prices on
                    // return.
                    if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("formWay", "detail");
                        doAction("OPEN_LOGIN", bundle);
                        isToLogin = true;
                    } else if ((mOrderPricesData != null) && (mOrderPricesData.getPackagePriceList() != null)) {

                        AppConstant.orderWay = "SERIES_DET";
                        ReportUtil.getInstance().Click("ORDER", productCode, "", -1, -1);
                        Bundle bundle = new Bundle();
                        List<OrderPricesData.PackagePriceListBean> packagePriceList = mOrderPricesData.getPackagePriceList();
                        bundle.putString("seriesCode", seriesCode);
                        if (packagePriceList.size() > 1) {
                            String showName = name;
                            try {
                                // Spaces are removed before URL-encoding the name; if encoding
                                // throws, the unencoded name is kept.
                                showName = URLEncoder.encode(showName.replaceAll(" ", ""), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "showName:" + showName);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("code", AppConstant.H5_ORDER_URL + "selectPackage.html?productCode="
                                    + productCode + "&name=" + showName + "&source=1&from="
                                    + "eduTv" + "&recommendAction=" + "SERIES_DET");
                            bundle1.putString("postUrl", "");
                            doAction("OPEN_PAY_H5", bundle1);
                        } else if (packagePriceList.size() == 1) {
                            OrderPricesData.PackagePriceListBean packagePriceListBean = packagePriceList.get(0);
                            boolean isSingle = packagePriceList.get(0).isSingle();
                            if (isSingle) {
                                Bundle bundle1 = new Bundle();
                                try {

                                    // Uses only the first pricing entry; the policy name, package
                                    // name and description are space-stripped and URL-encoded,
                                    // while price, discount price, policy code and policy type are
                                    // appended as they are.
                                    bundle1.putString("code", AppConstant.H5_ORDER_URL + "createOrderSingle.html?"
                                            + "code=" + productCode + "&name="
                                            + URLEncoder.encode(
                                            packagePriceListBean.getPricingList().get(0).getPolicyName().replaceAll(" ", ""), "utf-8")
                                            + "&productName="
                                            + URLEncoder.encode(packagePriceListBean.getPackageName().replaceAll(" ", ""), "utf-8")
                                            + "&desc="
                                            + URLEncoder.encode(packagePriceListBean.getPricingList().get(0).getDescription().replaceAll(" ", ""), "utf-8")
                                            + "&price=" + packagePriceListBean.getPricingList().get(0).getPrice()
                                            + "&discountPrice=" + packagePriceListBean.getPricingList().get(0).getDiscountPrice()
                                            + "&policyCode=" + packagePriceListBean.getPricingList().get(0).getPolicyCode()
                                            + "&policyType=" + packagePriceListBean.getPricingList().get(0).getPolicyType()

                                            + "&source=3&from=" + "eduTv" + "&recommendAction=" + "SERIES_DET");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                bundle1.putString("postUrl", "");
                                doAction("OPEN_PAY_H5", bundle1);
                            } else {
                                String showName = name;
                                try {
                                    showName = URLEncoder.encode(showName.replaceAll(" ", ""), "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("code", AppConstant.H5_ORDER_URL + "selectDuration.html?productCode="
                                        + productCode + "&name=" + showName + "&source=2&from="
                                        + "eduTv" + "&recommendAction=" + "SERIES_DET");
                                bundle1.putString("postUrl", packagePriceListBean.getBackgroundImage());
                                doAction("OPEN_PAY_H5", bundle1);
                            }
                        }
                    }

                }

                // Only the guide's order button asks the presenter to close the guide later; the
                // top order button does not.
                if (v.getId() == R.id.order_btn) {
                    presenter.delayCloseGuideOrder();
                }
                break;
            // The promo saves the position and clears the view before jumpWhere opens its target.
            case R.id.btn_propaganda:
                //关闭时间
                breakTime = mVideoView.getCurrentPosition();
                mVideoView.clearVideoView();
                jumpWhere(propagandaAction, propagandaCode);
                break;

            case R.id.back_btn:
                backChangeVideoSize(true);
                break;

            // The about-us icon also clears the view and keeps the position before opening the
            // settings page.
            case R.id.iv_about_us:
                //关闭时间
                mVideoView.clearVideoView();
                breakTime = mVideoView.getCurrentPosition();
                doAction("OPEN_BASIS_CONFIG", new Bundle());
                break;
            default:
                break;
        }
    }

    //宣传位跳转
    public void jumpWhere(String action, String code) {
        // An action matches when it equals one of the listed names. These pages need a login:
        // without a token the login page gets the target action and code, so it can continue there
        // after login.
        if ("OPEN_ORDER_ALL".equals(action)
                || "OPEN_ORDER_VIP".equals(action)
                || "OPEN_ORDER_LIST".equals(action)
                || "OPEN_ORDER_DETAIL".equals(action)
                || "OPEN_MEMBER_CENTER".equals(action)
                || "OPEN_MY_COURSE".equals(action)
                || "OPEN_DREDGE_VIP".equals(action)
                || "OPEN_CARD_KEY".equals(action)
                || "OPEN_FAVOR".equals(action)
                || "OPEN_COUPON".equals(action)
                || "OPEN_MESSAGE".equals(action)
                || "OPEN_PLAY_HISTORY".equals(action)
                || "OPEN_STUDENT_DATA".equals(action)) {
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                Bundle bundle = new Bundle();
                bundle.putString("formWay", "detailTg");
                bundle.putString("code", code);
                bundle.putString("jumpAction", action);
                doAction("OPEN_LOGIN", bundle);
            } else {
                // With a token the target opens directly, marked with DET as the page it came
                // from.
                Bundle bundle = new Bundle();
                bundle.putString("lastPage", "DET");
                bundle.putString("code", code);
                doAction(action, bundle);
            }
        } else {
            // Actions outside the login list open directly with the same lastPage and code.
            Bundle bundle = new Bundle();
            bundle.putString("lastPage", "DET");
            bundle.putString("code", code);
            doAction(action, bundle);
        }
    }

    public boolean showOrderOrShade() {
        // Holds back only unordered series at or past the free count; e.g. tryPlayNum 2 lets
        // indices 0 and 1 play and stops index 2. Past the end it shows the finished state as
        // playTargetVideo does; in full play it opens the guide with focus on its order button; in
        // the small player it shows the paid notice. False means playback may go on.
        if (orderState == 0 && this.currentPlayPosition >= tryPlayNum) {
            if (currentPlayPosition >= programList.size()) {
                mVideoView.showShade("播放完成");
                mMediaController.hide();
                mVideoView.changeVideoSize(false);
                framePlayer.setSelected(true);
                recyclerViewDrama.setVisibility(View.VISIBLE);

                currentPlayPosition = -1;
                detailSelectionsAdapter.restState();
            } else if (mVideoView.isFullPlay()) {
                guideOrder.setVisibility(View.VISIBLE);
                mVideoView.hideShade();
                guideOrderBtn.requestFocus();
            } else {
                mVideoView.showShade("该节目为付费节目～ 请先订购后观看");
            }
            return true;
        }
        return false;
    }

    public void backChangeVideoSize(boolean isShowTip) {
        // Closes the guide and returns to the small player with the frame selected and the drama
        // list shown; isShowTip adds the paid notice, which a plain BACK from full play does not
        // show.
        guideOrder.setVisibility(View.GONE);
        presenter.nextSetPlay(true);
        mMediaController.hide();
        mVideoView.changeVideoSize(false);
        framePlayer.setSelected(true);
        recyclerViewDrama.setVisibility(View.VISIBLE);
        if (isShowTip)
            mVideoView.showShade("该节目为付费节目～ 请先订购后观看");
    }

    private void showDesDialog(){
        // Created once with the texts known at its first opening and reused afterwards; the player
        // collapses while it shows and expands again when it is dismissed.
        if(desDialog==null){
            desDialog = new DetailDesDialog(this, R.style.Dialog_Fullscreen, name, movieCountStr, movieDesStr);
            desDialog.setOnDismissListener(dialog -> mVideoView.setExpanded(true,false));
        }
        mVideoView.setExpanded(false,false);
        desDialog.show();
    }

    public boolean isBtnRightFocused() {
        // The rightmost visible top button is the promo if shown, else order if shown, else
        // collect; true when it, the description button or the about-us icon has focus, so
        // DPAD_RIGHT stops at the right edge.
        if (btnPropaganda.getVisibility() == View.VISIBLE) {
            if (btnPropaganda.isFocused() || btnDesMore.isFocused() || ivAboutUs.isFocused()) {
                return true;
            }
        } else if (btnOrder.getVisibility() == View.VISIBLE) {
            if (btnOrder.isFocused() || btnDesMore.isFocused() || ivAboutUs.isFocused()) {
                return true;
            }
        } else {
            if (btnCollect.isFocused() || btnDesMore.isFocused() || ivAboutUs.isFocused()) {
                return true;
            }
        }

        return false;
    }

    public void setBtnRightFocused() {
        // Focuses the same rightmost top button that isBtnRightFocused checks.
        if (btnPropaganda.getVisibility() == View.VISIBLE) {
            btnPropaganda.requestFocus();
        } else if (btnOrder.getVisibility() == View.VISIBLE) {
            btnOrder.requestFocus();
        } else {
            btnCollect.requestFocus();
        }
    }

    @Override
    public void changeSelectionLayout(boolean isShowBigSelection) {
        // Enlarged mode anchors the selections list to the bottom over the player with a
        // background, focuses the current item and starts the presenter's timer; normal mode stops
        // the timer, puts the list back below the video view and gives the video view focus.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerViewSelections.getLayoutParams();
        if (isShowBigSelection) {
            mMediaController.hide();
            playerSelectionsBg.setVisibility(View.VISIBLE);
            // Any non-zero subject turns on a boolean rule such as ALIGN_PARENT_BOTTOM, so passing
            // the video view id simply enables it.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, mVideoView.getId());
            layoutParams.removeRule(RelativeLayout.BELOW);
            recyclerViewSelections.setLayoutParams(layoutParams);
            recyclerViewSelections.letTargetItemFocused(detailSelectionsAdapter.getCurrentFocused());
            presenter.timerSelectionLayout(true);
        } else {
            presenter.timerSelectionLayout(false);
            playerSelectionsBg.setVisibility(View.GONE);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.BELOW, mVideoView.getId());
            recyclerViewSelections.setLayoutParams(layoutParams);
            mVideoView.requestFocus();
        }
        this.isShowBigSelection = isShowBigSelection;
    }

    @Override
    public void lastEpisodePlay() {
        // At the first episode a toast is shown instead of stepping back.
        if (currentPlayPosition == 0)
            ToastUtils.show("已是第一集");
        else
            switchDrama(-1);
    }

    @Override
    public void nextSetPlay(boolean isFullPlay) {
        // Outside full play this opens the enlarged selections unless a shade is showing; in full
        // play it steps forward, or shows a toast at the last episode.
        if (!isFullPlay) {
            if (!mVideoView.isShowShade())
                changeSelectionLayout(true);
        } else {
            if (currentPlayPosition == programList.size() - 1)
                ToastUtils.show("已是最后一集");
            else
                switchDrama(1);
        }
    }

    @Override
    public void closeGuideOrder() {
        backChangeVideoSize(true);
    }

    public void switchDrama(int operation) {
        // The index changes by operation (-1 or 1 from the callers) before playTargetVideo, so the
        // new episode is played, or held back by showOrderOrShade like any other.
        currentPlayPosition += operation;
        mMediaController.hide();
        playTargetVideo();
        recyclerViewSelections.scrollToPosition(currentPlayPosition, true);
        recyclerViewDrama.scrollToPosition(currentPlayPosition, true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; key-up events go straight to the default
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();

            // HOME stops the stream and exits the app whatever state the page is in.
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                if (mVideoView != null)
                    mVideoView.stopPlayback();
                finishApp();
                return true;
            }

            // While loading, or until initRecyclerView has created the selections adapter, every
            // key except BACK is consumed, because the handlers below use the adapters.
            if (keyCode != KeyEvent.KEYCODE_BACK && (isLoading() || detailSelectionsAdapter == null))
                return true;

            // Full play is handled by overlay: the order guide first, then the enlarged
            // selections, then bare playback.
            if (mVideoView.isFullPlay()) {
                if (guideOrder.getVisibility() == View.VISIBLE) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        backChangeVideoSize(true);
                        return true;
                    }
                    // In the guide, up and down are blocked and left and right stop at the outer
                    // buttons, keeping focus on its two buttons.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (guideBackBtn.isFocused())
                            return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (guideOrderBtn.isFocused())
                            return true;
                    }
                } else if (isShowBigSelection) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        changeSelectionLayout(false);
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }

                    // Left and right restart the presenter's timer while the enlarged selections
                    // list is open.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                        presenter.timerSelectionLayout(true);
                } else {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        backChangeVideoSize(false);
                        return true;
                    }

                    // Bare playback: DOWN goes through the presenter to the selections, and UP
                    // asks for the previous episode but is still passed on to the default
                    // dispatch.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        presenter.nextSetPlay(false);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        presenter.lastEpisodePlay();
                    }
                }
            } else {
                // LEFT stops at the video view and jumps from the full-play button to the video
                // view.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (mVideoView.isFocused()) {
                        return true;
                    } else if (btnFullPlay.isFocused()) {
                        focusIndex = 0;
                        mVideoView.requestFocus();
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (isBtnRightFocused())
                        return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // DOWN walks focusIndex from -2 to 3, focusing the description button, the
                    // rightmost top button, the selections item, the drama item and finally the
                    // first recommendation with bar and player collapsed; when recomAdapter is
                    // null the key stops at row 2.
                    if (focusIndex == -2) {
                        focusIndex = -1;
                        btnDesMore.requestFocus();
                        return true;
                    } else if (focusIndex == -1) {
                        focusIndex = 0;
                        setBtnRightFocused();
                        return true;
                    } else if (focusIndex == 0) {
                        focusIndex = 1;
                        recyclerViewSelections.letTargetItemFocused(detailSelectionsAdapter.getCurrentFocused());
                        return true;
                    } else if (focusIndex == 1) {
                        focusIndex = 2;
                        recyclerViewDrama.letTargetItemFocused(detailDramaAdapter.getCurrentDramaIndex());
                        return true;
                    } else if (focusIndex == 2) {
                        if (recomAdapter != null) {
                            focusIndex = 3;
                            appbar.setExpanded(false);
                            mVideoView.setExpanded(false, false);
                            recyclerViewRecom.letTargetItemFocused(0);

                        }
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // UP from the selections only updates the index and lets the default dispatch
                    // move focus; UP from the drama list calls notifyItemHalfed and refocuses the
                    // selections item.
                    if (focusIndex == 1)
                        focusIndex = 0;
                    else if (focusIndex == 2) {
                        focusIndex = 1;
                        detailDramaAdapter.notifyItemHalfed();
                        recyclerViewSelections.letTargetItemFocused(detailSelectionsAdapter.getCurrentFocused());
                        return true;
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * BACK outside full play ends here (the key falls through dispatchKeyEvent). On the OPPO
     * channel the position is broadcast to the launcher first. With a login, history is uploaded,
     * and a valid episode index is required; the page finishes after the upload or at once.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.equals("edutv-oppo", AppConstant.channelApp)) {
            if (mDetailData != null && currentPlayPosition >= 0) {
                addHistory(mVideoView.getCurrentPosition());
            }
        }

        if (!TextUtils.isEmpty(AppConstant.hqhy_token) && mDetailData != null && currentPlayPosition >= 0) {
            AppConstant.isRefresh = true;
            long currentPosition = mVideoView.getCurrentPosition();
            if (currentPlayPosition == -1) {
                currentPlayPosition = programList.size() - 1;
                currentPosition = 0;
            }
            // Progress is the share of published episodes reached; e.g. index 2 with programCount
            // 10 gives 0.3.
            float progress = (float) (currentPlayPosition + 1) / programCount;
            if (programList != null && currentPlayPosition >= 0 && currentPlayPosition < programList.size())
                presenter.uploadHistory(mDetailData.getPictureurl1(),mDetailData.getPictureurl3(), name, seriesCode,
                        programList.get(currentPlayPosition).getProgramCode(),
                        programList.get(currentPlayPosition).getProgramName(),
                        productCode, currentPosition + "", programCount + "", currentPlayPosition, progress);
            else
                finish();//防止后台数据位置为空的
        } else
            finish();
    }

    // 向桌面启动器广播播放记录
    private void addHistory(int currentTime) {
        // Broadcast to the launcher package: the param string holds OPEN_DETAIL with product code,
        // position and the 0-based episode index, while the episode extra is 1-based; e.g. index 3
        // sends episode=3 in param and 4 as the extra.
        long totalTime = mVideoView.getDuration();
        Intent intent = new Intent();
        intent.setPackage("com.heytap.tv.launcher");
        intent.setAction("com.heytap.tv.launcher.action.USER_DATA_INTERACTION");
        intent.putExtra("launch_mode", 1);
        intent.putExtra("package_name", "cn.braletor.dalnotra.edu");
        intent.putExtra("sub_action", "add_history");
        intent.putExtra("class_name", "cn.braletor.ott.education.mvp.view.GuideActivity");

        Bundle paramsBundle = new Bundle();

        paramsBundle.putString("param", "action=OPEN_DETAIL&code=" + productCode + "&position=" + currentTime
                + "&episode=" + currentPlayPosition);

        Bundle bundle = new Bundle();
        bundle.putBundle("params", paramsBundle);
        intent.putExtras(bundle);

        intent.putExtra("cp", "CIBNDFEDU");
        intent.putExtra("video_id", mDetailData.getProgramList().get(currentPlayPosition).getProgramCode());
        intent.putExtra("video_title", mDetailData.getProgramList().get(currentPlayPosition).getProgramName());
        intent.putExtra("album_id", mDetailData.getSeriesCode());
        intent.putExtra("album_title", mDetailData.getSeriesName());
        intent.putExtra("duration", totalTime);
        intent.putExtra("position", currentTime);
        intent.putExtra("category", "education");
        intent.putExtra("episode", currentPlayPosition + 1);
        intent.putExtra("poster", mDetailData.getPictureurl3());
        sendBroadcast(intent);
    }

    @Override
    protected void initPresenter() {
        // The presenter is created with a new model; the view methods above reach it through the
        // presenter field.
        presenter = new DetailPlayerPresenter(this, new DetailPlayerModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_player;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Fn key callback returns false for every event, so no Fn key is consumed on this
        // page.
        setFnKeyCallback(new FnKeyCallback(this) {
            @Override
            public boolean dispatchFnKeyEvent(KeyEvent event) {
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Does nothing after the series ended (-1). Back from login with a token, prices are
        // re-fetched and setOrderPricesData replays; a completed order marks the series ordered
        // and replays; otherwise the episode replays only if it is within the free range or no
        // free count is set, from the breakTime saved in onPause.
        if (currentPlayPosition > -1) {
            if (isToLogin && !TextUtils.isEmpty(AppConstant.hqhy_token)) {
                showLoading();
                presenter.getOrderPriceList(productCode, AppConstant.userCode, AppConstant.memberCode);
            } else if (AppConstant.isOrderFlagTwo && orderState == 0) {
                updateOrderState();
                if (programList != null) {
                    playTargetVideo();
                }
            } else {
                if (currentPlayPosition < tryPlayNum || tryPlayNum == 0) {
                    if (programList != null && programList.size() > 0)
                        playTargetVideo();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the position for the replay in onResume and passes it to PlayerClient as the
        // player is left.
        breakTime = mVideoView.getCurrentPosition();

        PlayerClient.getInstance().onPlayerDestroy(mVideoView.getCurrentPosition());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
        // Stopping here ends the play report once, through the same isStartPlay check as
        // playTargetVideo.
        mVideoView.stopPlayback();
        if (isStartPlay) {
            isStartPlay = false;
            ReportUtil.getInstance().PlayEnd();
        }
    }

    public String getReport() {
        String report = "";

        // Maps orderState to the label sent with PlayStart; any value other than 0, 1 or 2 gives
        // an empty string.
        switch (orderState) {
            case 0:
                report = "未订购";
                break;
            case 1:
                report = "已订购";
                break;
            case 2:
                report = "无需订购";
                break;
        }

        return report;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses the dialog so it does not outlive the page.
        if (desDialog != null) {
            desDialog.dismiss();
            desDialog = null;
        }

        // Ends the native profiling started in initView.
        IjkMediaPlayer.native_profileEnd();

        if (!TextUtils.isEmpty(lastPage)) {
            ReportUtil.getInstance().Click("BACK", lastPage, "", -1, -1);
        }


        if (root != null) {
            root.setBackground(null);
            root = null;
        }

        // Clears Glide's memory cache and requests garbage collection and finalization as the page
        // closes.
        GlideApp.get(this).clearMemory();
        System.gc();
        System.runFinalization();
        System.gc();
    }
}
