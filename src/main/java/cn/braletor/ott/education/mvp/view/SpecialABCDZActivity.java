/*
 * Shows a content package in one of six layouts picked by the "action" extra: a horizontal list
 * (TEMPLATE_ZERO and any unknown value), a paged ViewPager with a fixed number of items per page
 * (A to D), or a cover-flow gallery with a name label (E). getLayoutId reads the extras and sets
 * templateIndex, which initView, setSpecialData, the key handler and the focus runnable all branch
 * on, so it must run before them. initData asks the presenter for the package by its "code", and
 * setSpecialData then loads the background, wires listeners, builds the adapters and posts a
 * delayed runnable that gives the content its first focus. For A to D, dispatchKeyEvent turns
 * pages when left or right is pressed on an edge item, and the page listener then moves focus into
 * the new page. Item clicks arrive as EventBus events and are forwarded to doAction.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.SpecialABCDZAdapter;
import cn.braletor.ott.education.adapter.SpecialEFancyAdapter;
import cn.braletor.ott.education.adapter.SpecialTempletAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.SpecialEClickListener;
import cn.braletor.ott.education.listener.SpecialEFocusCallBack;
import cn.braletor.ott.education.mvp.contract.SpecialContract;
import cn.braletor.ott.education.mvp.interactor.SpecialModel;
import cn.braletor.ott.education.mvp.presenter.SpecialPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.specia.AutoTextView;
import cn.braletor.ott.education.widget.specia.BaseHorRecyclerView;
import cn.braletor.ott.education.widget.specia.custom.SpecialTempletRl;
import cn.braletor.ott.education.widget.specia.fancycoverflow.CommonGallery;
import cn.braletor.ott.education.widget.specia.fluxay.FocusBorder;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 普通推荐位 ABCD ACTIVITY
 */
public class SpecialABCDZActivity extends BaseActivity<SpecialContract.Presenter> implements SpecialContract.View,
        FocusBorder.OnFocusCallback {
    private String TAG = SpecialActivity.class.getSimpleName();
    private String packageCode = "";
    private int pageLimit = 100;
    private int pageNum = 0;
    private boolean isRequestCollectState = false;
    private boolean fileExit = false;

    private Handler mHandler;
    private ImageView specialBg;
    private String lastPage;
    private String templateIndex = "TEMPLATE_ZERO";
    /**
     * Items per ViewPager page for the chosen template, copied from one of the four counts below
     * in getLayoutId; it stays 0 for TEMPLATE_E and TEMPLATE_ZERO, whose code paths never divide
     * by it.
     */
    private int currentItervalCount = 0;
    private int AItervalCount = 5;
    private int BItervalCount = 4;
    private int CItervalCount = 5;
    private int DItervalCount = 5;
    //普通推荐位
    private BaseHorRecyclerView specialRv;
    //ABCD模板
    private FocusBorder mFocusBorder;
    /**
     * Direction of the last page turn made by dispatchKeyEvent: 2 after RIGHT, 1 after LEFT, 0
     * before any turn; it is passed to requestFirstOrLastItem of the page turned to.
     */
    private int orientation = 0;
    /**
     * Page index kept by the key handler and changed before setCurrentItem is called;
     * onPageSelected reads this field rather than its position argument.
     */
    private int currentFocusPager = 0;
    /**
     * Number of ViewPager pages, the item count divided by currentItervalCount and rounded up; 0
     * for an empty list.
     */
    private int pagerSize = 0;
    ViewPager specialTemplateViewpager;
    ImageView specialTemplateIconLeft;
    ImageView specialTemplateIconRight;
    //E模板
    CommonGallery specialEFancycoverflow;
    AutoTextView specialEName;
    private List<SpecialData.ListInfoBean> listInfo;
    //是否页面滚动中
    private boolean isPageScrolling = false;
    private SpecialEFocusCallBack specialEFocusCallBack;
    /**
     * Gallery position last reported by specialEFocusCallBack; the click listener reads the item
     * at this position.
     */
    private int specialEFocusPosition = 0;

    @Override
    public int getLayoutId() {
        // templateIndex and packageCode are set here and used later by initView and initData; an
        // absent "action" means TEMPLATE_ZERO, and an absent "code" leaves packageCode null.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle arguments = intent.getExtras();
            if (arguments != null) {
                templateIndex = arguments.getString("action", "TEMPLATE_ZERO");
                packageCode = arguments.getString("code");
            }
        }
        int layout = R.layout.activity_special_a;
        switch (templateIndex) {
            case "TEMPLATE_A":
                layout = R.layout.activity_special_a;
                currentItervalCount = AItervalCount;
                break;
            case "TEMPLATE_B":
                layout = R.layout.activity_special_b;
                currentItervalCount = BItervalCount;
                break;
            case "TEMPLATE_C":
                layout = R.layout.activity_special_c;
                currentItervalCount = CItervalCount;
                break;
            case "TEMPLATE_D":
                layout = R.layout.activity_special_d;
                currentItervalCount = DItervalCount;
                break;
            case "TEMPLATE_E":
                layout = R.layout.activity_special_e;
                break;
            default:
                layout = R.layout.activity_special;
                // Any unknown action, and TEMPLATE_ZERO itself, ends here and is normalised to
                // TEMPLATE_ZERO, so every later string comparison picks the list layout.
                templateIndex = "TEMPLATE_ZERO";
                break;
        }
        return layout;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        specialRv = findViewById(R.id.special_rv);
        specialBg = findViewById(R.id.special_bg);
        // The ViewPager, arrow and gallery views are looked up only for their own template; the
        // others stay null, and each later use sits behind the same templateIndex check.
        if (TextUtils.equals("TEMPLATE_ZERO", templateIndex)) {
            specialRv = findViewById(R.id.special_rv);
        }else if (TextUtils.equals("TEMPLATE_A", templateIndex) || TextUtils.equals("TEMPLATE_B", templateIndex) || TextUtils
                .equals
                        ("TEMPLATE_C", templateIndex) || TextUtils.equals("TEMPLATE_D", templateIndex)){
            specialTemplateViewpager = findViewById(R.id.special_template_viewpager);
            specialTemplateIconLeft = findViewById(R.id.special_template_icon_left);
            specialTemplateIconRight = findViewById(R.id.special_template_icon_right);
        }else if (TextUtils.equals("TEMPLATE_E",templateIndex)){
            specialEFancycoverflow = findViewById(R.id.special_e_fancycoverflow);
            specialEName = findViewById(R.id.special_e_name);
        }
    }

    @Override
    protected void initData() {
        // Reports the page open, then reads lastPage; packageCode was already read in getLayoutId.
        ReportUtil.getInstance().Open("SPE", "");
        Bundle b = getIntent().getExtras();
        if (b != null) {
            lastPage = b.getString("lastPage", "");
        }
        // A null or empty code shows the error popup with code "0000" and makes no request.
        if (packageCode != null && packageCode.length() > 0) {
            showLoading();
            presenter.getSpecialData(packageCode);
        } else {
            showErrorPop(AppConstant.SPECIAL_REQUEST_DATA, "0000");
            return;
        }

    }


    @Override
    protected void initPresenter() {
        presenter = new SpecialPresenter(this, new SpecialModel());
    }

    @Override
    public void setSpecialData(SpecialData data) {
        // The background is always loaded, with app_bg as both placeholder and error image;
        // everything else is skipped when the list is null, and then no first-focus runnable is
        // posted either.
        hideLoading();
        GlideApp.with(this)
                .load(data.getPackagePictureUrl()).placeholder(R.drawable.app_bg)
                .error(R.drawable.app_bg).transition(DrawableTransitionOptions.withCrossFade())
                .into(specialBg);
        if (data.getListInfo() != null) {
            listInfo = data.getListInfo();

            // Must run before the E adapter is built, because it creates specialEFocusCallBack
            // that the adapter receives; it runs once, so one page listener is added.
            initBtnListener();

            if (TextUtils.equals("TEMPLATE_ZERO", templateIndex)){
                specialRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                specialRv.setDifferenceValue(0);
                // The list widget is told the total item count, and its adapter receives the whole
                // SpecialData rather than only the list.
                specialRv.setCount(listInfo.size());
                SpecialABCDZAdapter specialAdapter = new SpecialABCDZAdapter(this);
                specialAdapter.setData(data);
                specialRv.setAdapter(specialAdapter);
            }else if (TextUtils.equals("TEMPLATE_A", templateIndex) || TextUtils.equals("TEMPLATE_B", templateIndex) ||
                    TextUtils
                            .equals
                                    ("TEMPLATE_C", templateIndex) || TextUtils.equals("TEMPLATE_D", templateIndex)) {
                // Rounds the page count up so a partial last page is kept: 12 items in TEMPLATE_A
                // (5 per page) give remainder 2 and 3 pages, while 12 items in TEMPLATE_B (4 per
                // page) give remainder 0 and exactly 3 pages.
                int remainder = listInfo.size() % currentItervalCount;
                if (remainder > 0) {
                    pagerSize = (listInfo.size() / currentItervalCount) + 1;
                } else {
                    pagerSize = listInfo.size() / currentItervalCount;
                }
                List<SpecialTempletRl> templetRls = new ArrayList<>();
                for (int i = 0; i < pagerSize; i++) {
                    int startInt = i * currentItervalCount;
                    int endInt = (i + 1) * currentItervalCount;
                    // Clamps the last page's end to the list size: with 12 items at 5 per page,
                    // page 2 has start 10 and end 15, which is clamped to 12, so it holds indexes
                    // 10 and 11.
                    endInt = endInt <= listInfo.size() ? endInt : listInfo.size();
                    // subList returns a view backed by listInfo, so each page reads from the same
                    // list rather than from a copy.
                    List<SpecialData.ListInfoBean> pageItems = listInfo.subList(startInt, endInt);
                    SpecialTempletRl templetRl = new SpecialTempletRl(SpecialABCDZActivity.this, pageItems, templateIndex);
                    templetRls.add(templetRl);
                }
                SpecialTempletAdapter templetAdapter = new SpecialTempletAdapter(templetRls);
                specialTemplateViewpager.setAdapter(templetAdapter);
                // The right arrow is shown only when a second page exists; onPageSelected manages
                // both arrows after that.
                if (pagerSize > 1) {
                    specialTemplateIconRight.setVisibility(View.VISIBLE);
                }
                // Only B and C draw a focus border; mFocusBorder stays null for A and D, which is
                // why the key handler checks it before hiding it.
                if ("TEMPLATE_B".equals(templateIndex) || "TEMPLATE_C".equals(templateIndex)) {
                    mFocusBorder = new FocusBorder.Builder()
                            .asColor()
                            .shimmerColor(0x8fffffff)
                            .build(SpecialABCDZActivity.this);
                    // Registers this activity as the callback, so onFocus below supplies the
                    // border options.
                    mFocusBorder.boundGlobalFocusListener(this);
                }
            } else if (TextUtils.equals("TEMPLATE_E", templateIndex)) {
                SpecialEFancyAdapter specialEFancyAdapter = new SpecialEFancyAdapter(listInfo);
                specialEFancycoverflow.setSpacing(-(int) getResources().getDimension(R.dimen.px110));
                specialEFancyAdapter.setmSpecialEFocusCallBack(specialEFocusCallBack);
                specialEFancycoverflow.setAdapter(specialEFancyAdapter);
            }
            // First focus waits 500 ms to give the views time to lay out children, because firstRn
            // only focuses a child that already exists; onDestroy removes the runnable if it is
            // still pending.
            mHandler = new Handler();
            mHandler.postDelayed(firstRn, 500);

        }
    }

    private void initBtnListener() {
        // Wires listeners for the template's widgets; TEMPLATE_ZERO has no case and gets none.
        switch (templateIndex) {
            case "TEMPLATE_A":
            case "TEMPLATE_B":
            case "TEMPLATE_C":
            case "TEMPLATE_D":
                specialTemplateViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Arrows change only when there are several pages: with 3 pages, page 0
                        // shows only the right arrow, page 2 only the left, and page 1 both.
                        if (pagerSize > 1) {
                            if (position == 0) {
                                specialTemplateIconLeft.setVisibility(View.GONE);
                                specialTemplateIconRight.setVisibility(View.VISIBLE);
                            } else if (position == pagerSize - 1) {
                                specialTemplateIconLeft.setVisibility(View.VISIBLE);
                                specialTemplateIconRight.setVisibility(View.GONE);
                            } else {
                                specialTemplateIconLeft.setVisibility(View.VISIBLE);
                                specialTemplateIconRight.setVisibility(View.VISIBLE);
                            }
                        }
                        // the page turned to, from the adapter (a page has no view id)
                        SpecialTempletRl specialTemplate = ((SpecialTempletAdapter) specialTemplateViewpager.getAdapter()).getPage(currentFocusPager);

                        // The page is taken at currentFocusPager, which the key handler has
                        // already moved, and orientation passes the direction of that turn; a null
                        // page is skipped.
                        if (specialTemplate != null) {
                            specialTemplate.requestFirstOrLastItem(orientation);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                break;
            case "TEMPLATE_E":
                specialEFocusCallBack = new SpecialEFocusCallBack() {
                    @Override
                    public void callBack(int position) {
                        Log.e(TAG, "position : " + position);
                        // Positions past the list end are ignored; a valid one is stored for the
                        // click listener and its product name is shown in the label.
                        if (listInfo != null && position < listInfo.size()) {
                            specialEFocusPosition = position;
                            specialEName.setText(listInfo.get(position).getProductName());
                            specialEName.setSelect(true);
                        }
                    }
                };
                specialEFancycoverflow.setSpecialEClickListener(new SpecialEClickListener() {
                    @Override
                    public void onItemClick() {
                        // Uses the position last stored by the focus callback and does nothing if
                        // that position is past the list end.
                        if (listInfo != null && listInfo.size() > specialEFocusPosition) {
                            SpecialData.ListInfoBean listInfoBean = listInfo.get(specialEFocusPosition);
                            Bundle b = new Bundle();
                            b.putString("productCode", listInfoBean.getProductCode());
                            b.putString("movieName", listInfoBean.getProductName());
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onError(ApiException e) {
        // Hides the loader and shows the error popup with the exception's error code.
        hideLoading();
        showErrorPop(AppConstant.SPECIAL_REQUEST_DATA, e.getErrorCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending first-focus runnable so it cannot touch views after destroy; mHandler
        // is null when no list arrived, because then nothing was posted.
        if (mHandler != null) {
            mHandler.removeCallbacks(firstRn);
            mHandler = null;
        }
    }

    /**
     * 显示第一行第一个视频
     */
    Runnable firstRn = new Runnable() {
        @Override
        public void run() {
            // For the list and the ViewPager, focus goes to the first child only if one exists;
            // for TEMPLATE_E the gallery selects position 4 instead.
            switch (templateIndex) {
                case "TEMPLATE_ZERO":
                    if (specialRv.getChildAt(0) != null) {//列表为空时没有可聚焦的项
                        specialRv.getChildAt(0).requestFocus();
                    }
                    break;
                case "TEMPLATE_A":
                case "TEMPLATE_B":
                case "TEMPLATE_C":
                case "TEMPLATE_D":
                    if (specialTemplateViewpager.getChildAt(0) != null) {
                        specialTemplateViewpager.getChildAt(0).requestFocus();
                    }
                    break;
                case "TEMPLATE_E":
                    if (specialEFancycoverflow != null) {
                        specialEFancycoverflow.setSelection(4);
                    }
                    break;
            }
        }
    };

    @Override
    public FocusBorder.Options onFocus(View oldFocus, View newFocus) {
        Log.e(TAG, "oldFocus : " + oldFocus + "  newFocus : " + newFocus + "  isPageScrolling : " + isPageScrolling);
        // While a key-driven page turn is in progress, or when either focus end is null, no
        // options are returned; otherwise options built from 0.0f are used.
        if (isPageScrolling) {
            return null;
        }
        if (newFocus == null || oldFocus == null) {
            return null;
        }
        return FocusBorder.OptionsFactory.get(0.0f);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events on the A to D layouts are intercepted, and every other event goes
        // to normal dispatch; each intercepted press first clears isPageScrolling.
        if(event.getAction() == KeyEvent.ACTION_DOWN && ("TEMPLATE_A".equals(templateIndex) || "TEMPLATE_B".equals(templateIndex)
                || "TEMPLATE_C".equals(templateIndex) || "TEMPLATE_D".equals(templateIndex))){
            isPageScrolling = false;
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View currentFocus = getCurrentFocus();
                // RIGHT on one of these item ids turns the page instead of moving focus.
                if (currentFocus != null && (currentFocus.getId() == R.id.special_a_item_three ||
                        currentFocus.getId() == R.id.special_b_item_two ||
                        currentFocus.getId() == R.id.special_b_item_four ||
                        currentFocus.getId() == R.id.special_c_item_five ||
                        currentFocus.getId() == R.id.special_d_item_five)
                ) {
                    // On the last page the press is still consumed, so focus stays put; otherwise
                    // the border is hidden, currentFocusPager is advanced and the ViewPager is
                    // moved, which fires onPageSelected.
                    if (currentFocusPager < pagerSize - 1) {
                        if (mFocusBorder != null) {
                            mFocusBorder.setVisible(false);
                        }
                        isPageScrolling = true;
                        currentFocusPager++;
                        orientation = 2;
                        specialTemplateViewpager.setCurrentItem(currentFocusPager);
                    }

                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View currentFocus = getCurrentFocus();
                // LEFT on one of these item ids turns back a page; B, C and D each list two ids
                // and A lists one.
                if (currentFocus != null && (currentFocus.getId() == R.id.special_a_item_one ||
                        currentFocus.getId() == R.id.special_b_item_one ||
                        currentFocus.getId() == R.id.special_b_item_three ||
                        currentFocus.getId() == R.id.special_c_item_one ||
                        currentFocus.getId() == R.id.special_c_item_three ||
                        currentFocus.getId() == R.id.special_d_item_one ||
                        currentFocus.getId() == R.id.special_d_item_three)
                ) {
                    Log.e(TAG, "currentFocusPager : " + currentFocusPager);
                    // On page 0 the press is consumed without effect; otherwise currentFocusPager
                    // drops by one and orientation becomes 1 before the ViewPager moves.
                    if (currentFocusPager > 0) {
                        if (mFocusBorder != null) {
                            mFocusBorder.setVisible(false);
                        }
                        isPageScrolling = true;
                        currentFocusPager--;
                        orientation = 1;
                        specialTemplateViewpager.setCurrentItem(currentFocusPager);
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * EventBus接收点击事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClickEvent(ItemClickEvent event) {
        // Only type 4 events are handled: the event's code is passed to doAction with lastPage
        // "SPE", and the click is reported against this package's code.
        if (event.getType() == 4) {
            Bundle b = new Bundle();
            b.putString("code", event.getCode());
            b.putString("lastPage", "SPE");
            doAction(event.getActionName(), b);
            ReportUtil.getInstance().Click("SPE", packageCode, "", -1, -1);
        }
    }
}
