/*
 * Lists the user's orders under three filter buttons and lets a remote-control user view, cancel
 * or pay for each one. Focusing a filter button sets type to 0, 3 or 1 and calls clearData, which
 * discards the adapter, shows loading and requests page 1 of up to 100 orders. setOrderData builds
 * a new adapter when none exists and otherwise updates the existing one. isMenuFocused records
 * whether D-pad focus is in the menu or in the list, and dispatchKeyEvent moves focus between the
 * two, throttles up/down presses and keeps focus from leaving the ends of the list. Item clicks
 * arrive through globalClick and open the details, cancel through the presenter, or open a payment
 * screen. onResume reloads the current filter once an item has been clicked.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.OrderListAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.OrderListData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.OrderListContract;
import cn.braletor.ott.education.mvp.interactor.OrderListModel;
import cn.braletor.ott.education.mvp.presenter.OrderListPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.YkVerTopRecyclerView;

import com.hjq.toast.ToastUtils;

public class OrderListActivity extends BaseActivity<OrderListContract.Presenter> implements OrderListContract.View, View.OnFocusChangeListener, OrderListAdapter.GlobalItemListener {
    private LinearLayout root;
    private TextView noDataBg;
    private TextView btnAll;
    private TextView btnWait;
    private TextView btnAlready;
    private YkVerTopRecyclerView orderListRecycler;
    private String TAG = "OrderDetailsActivity";
    /**
     * Cleared by any item click, so onResume reloads the list only after the user has acted on an
     * item.
     */
    private boolean isFirstInto = true;
    /**
     * Starts at -1 so the first focus on any filter button differs from it and triggers a load.
     */
    private int type = -1;
    private int pageNumber = 1;
    /**
     * Every request built in this class asks for page 1 with up to 100 orders.
     */
    private int pageLimit = 100;
    /**
     * Routes D-pad keys in dispatchKeyEvent. It is true while the filter menu holds focus and
     * false while the list does.
     */
    private boolean isMenuFocused = true;
    /**
     * Last list item that gained focus. Pressing right returns focus to it, and it is reset to
     * null whenever a fresh list pulls focus back to the menu.
     */
    private View currentFocusView = null;
    /**
     * Filter button that last triggered a load. Pressing left and reloads send focus back to it.
     */
    private View currentMenuFocusView = null;
    private OrderListAdapter listAdapter;
    /**
     * Adapter position of the focused list item, -1 until an item gains focus. It is compared with
     * 0 and totalCount - 1 to detect the ends of the list.
     */
    private int currPosition = -1;
    /**
     * Time of the last accepted up or down press in the list. Up and down share it for the 300 ms
     * throttle.
     */
    private long preTime = 0;
    /**
     * Remembered when a cancel starts so that both the success and failure reports can name the
     * order.
     */
    private String cancleCode = "";
    /**
     * Size of the last non-empty result. It is not reset by empty results.
     */
    private int totalCount = 0;

    @Override
    protected void initPresenter() {
        presenter = new OrderListPresenter(this, new OrderListModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initView() {
        root = findViewById(R.id.root);
        noDataBg = findViewById(R.id.no_data_bg);
        btnAll = findViewById(R.id.btn_all);
        btnWait = findViewById(R.id.btn_wait);
        btnAlready = findViewById(R.id.btn_already);
        orderListRecycler = findViewById(R.id.order_list_recycler);
    }

    @Override
    protected void initListener() {
        btnAll.setOnFocusChangeListener(this);
        btnWait.setOnFocusChangeListener(this);
        btnAlready.setOnFocusChangeListener(this);
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_BUT_ORD_L", "");
        // Focusing the "all" button fires onFocusChange, which loads the list because type is
        // still -1.
        btnAll.requestFocus();
    }

    @Override
    public void setCancleOrder(String key) {
        hideLoading();
        ToastUtils.show("订单已取消");
        // Reloads the current filter so the list shows the order's new status.
        clearData(type);
        ReportUtil.getInstance().Click("EDU_MO_QXZF_RESULT", cancleCode, "", -1, 1);
    }

    @Override
    public void setOrderData(OrderListData orderListData) {
        hideLoading();
        // On an empty result, focus returns to the menu and the empty view is shown only when no
        // adapter exists, as after clearData. An existing adapter keeps its old rows.
        if (orderListData.getOrderList() == null || orderListData.getOrderList().size() == 0) {
            if (listAdapter == null) {
                if (currentMenuFocusView != null) {
                    setTextColor(false);
                    isMenuFocused = true;
                    currentMenuFocusView.requestFocus();
                    currentFocusView = null;
                }
                noDataBg.setVisibility(View.VISIBLE);
            }
        } else {
            totalCount = orderListData.getOrderList().size();
            noDataBg.setVisibility(View.GONE);
            // clearData always nulls the adapter, so a reload lands here. Focus is pulled back to
            // the menu first so that currentFocusView cannot point at an item of the discarded
            // list.
            if (listAdapter == null) {
                if (currentMenuFocusView != null) {
                    setTextColor(false);
                    isMenuFocused = true;
                    currentMenuFocusView.requestFocus();
                    currentFocusView = null;
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                orderListRecycler.setLayoutManager(linearLayoutManager);
                listAdapter = new OrderListAdapter(this, orderListData.getOrderList());
                listAdapter.setClickOverAllListener(this);
                listAdapter.setOnItemSelectListener(onListItemSelectedListener);
                orderListRecycler.setAdapter(listAdapter);
            } else {
                listAdapter.updateData(orderListData.getOrderList());
            }
        }
    }

    @Override
    public void onError(ApiException apiException) {
        hideLoading();
        // Failures are told apart by error name. A cancel failure only reports result 0 and shows
        // a toast, while list failures are handled only when no adapter exists.
        if (apiException.getErrorName().equals(AppConstant.REQUEST_CANCLE_ORDER)) {
            ReportUtil.getInstance().Click("EDU_MO_QXZF_RESULT", cancleCode, "", -1, 0);
            ToastUtils.show("取消失败,请稍后重试");
        } else {
            if (listAdapter == null) {
                if (currentMenuFocusView != null) {
                    setTextColor(false);
                    isMenuFocused = true;
                    currentMenuFocusView.requestFocus();
                    currentFocusView = null;
                }
                // When offline, the error pop-up is shown. When online, the failure is shown as an
                // empty list.
                if (!AppConstant.isNetConnect) {
                    showErrorPop(AppConstant.REQUEST_ORDER_LIST, apiException.getErrorCode());
                } else {
                    noDataBg.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void globalClick(String key, String orderCode, String chargeType, OrderListData.OrderData itemData) {
        isFirstInto = false;
        // chargeType "0" opens the detail screen and "2" cancels the order. Any other value starts
        // payment.
        if ("0".equals(chargeType)) {
            ReportUtil.getInstance().Click("EDU_MO_DETAIL", orderCode, "", -1, -1);
            Bundle bundle = new Bundle();
            bundle.putString("code", orderCode);
            doAction("OPEN_ORDER_DETAIL", bundle);
        } else if ("2".equals(chargeType)) {
            ReportUtil.getInstance().Click("EDU_MO_QXZF", orderCode, "", -1, -1);
            showLoading();
            // Stored before the request because the cancel callbacks report this code.
            cancleCode = orderCode;
            presenter.goCancleOrder(orderCode);
        } else {
            // The payment report marks chargeType1 == 0 as "M===MO" and any other value as
            // "U===MO". The asset and policy codes are joined with "===".
            if (itemData.getChargeType1() == 0) {
                ReportUtil.getInstance().Click("EDU_ORDER_LJZF", itemData.getAssetCode() + "===" + itemData.getPolicyCode(), "M===MO", itemData.getCouponDenomination(), itemData.getPayFee());
            } else {
                ReportUtil.getInstance().Click("EDU_ORDER_LJZF", itemData.getAssetCode() + "===" + itemData.getPolicyCode(), "U===MO", itemData.getCouponDenomination(), itemData.getPayFee());
            }
            // These four channel names open the app's own payment-detail screen. Any other channel
            // opens the H5 payment page with orderCode and from=eduTv in the query.
            if (TextUtils.equals("edutv-shafa", AppConstant.channelApp) || TextUtils.equals("edutv-coocaa", AppConstant.channelApp) || TextUtils.equals("edutv-dangbei", AppConstant.channelApp) || TextUtils.equals("edutv-funshion", AppConstant.channelApp)) {
                Bundle bundle = new Bundle();
                bundle.putString("code", orderCode);
                doAction("OPEN_ORDER_PAY_DETAIL", bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("postUrl", "1");
                bundle.putString("code", AppConstant.H5_ORDER_URL + "orderPay.html?orderCode=" + orderCode + "&from=eduTv");
                doAction("OPEN_PAY_H5", bundle);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        // Only key-down events are examined, so key-up events always go to super.
        if (action == KeyEvent.ACTION_DOWN) {
            if (isMenuFocused) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right moves focus into the list only when the loading indicator is hidden
                    // and the list has child views. The key is consumed in every case, so right
                    // never moves focus by default from the menu.
                    if (ivLoading.getVisibility() != View.VISIBLE && orderListRecycler.getChildCount() > 0) {
                        setTextColor(true);
                        isMenuFocused = false;
                        if (currentFocusView != null) {
                            currentFocusView.requestFocus();
                        } else {
                            // When no item has been focused since the last load, focus goes to the
                            // first visible child.
                            orderListRecycler.getChildAt(0).requestFocus();
                        }
                    }
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // Up on the first button and down on the last button are consumed so that
                    // focus stays inside the menu.
                    if (btnAll.isFocused()) {
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (btnAlready.isFocused()) {
                        return true;
                    }
                }
            } else {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Left is always consumed. It restores the menu colours and returns focus to
                    // the active filter button, but only sets isMenuFocused when that button is
                    // known.
                    setTextColor(false);
                    if (currentMenuFocusView != null) {
                        currentMenuFocusView.requestFocus();
                        isMenuFocused = true;
                    }
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // An up press within 300 ms of the last accepted up or down press is
                    // swallowed. For example, presses at 1000 ms and 1200 ms are 200 apart, so the
                    // second is dropped.
                    long current = System.currentTimeMillis();
                    if (preTime != 0) {
                        if ((current - preTime) < 300) {
                            return true;
                        }
                    }
                    preTime = current;
                    // Up from the cancel button returns false without passing through super,
                    // unlike the other up cases.
                    if (getCurrentFocus().getId() == R.id.btn_cancle_pay) {
                        return false;
                    } else if (getCurrentFocus().getId() == R.id.btn_pay && currPosition == 0) {
                        return true;
                    } else if (getCurrentFocus().getId() == R.id.rl_father && currPosition == 0) {
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Down from the pay button returns false before the throttle check. Down from
                    // the cancel button on the last row is consumed.
                    if (getCurrentFocus().getId() == R.id.btn_pay) {
                        return false;
                    } else if (getCurrentFocus().getId() == R.id.btn_cancle_pay && currPosition == totalCount - 1) {
                        return true;
                    }
                    long current = System.currentTimeMillis();
                    if (preTime != 0) {
                        if ((current - preTime) < 300) {
                            return true;
                        }
                    }
                    preTime = current;
                    // After the throttle check, down on the last row is consumed, so focus cannot
                    // leave the bottom of the list.
                    if (currPosition == totalCount - 1) {
                        return true;
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * On gaining focus, an item records its position, scrolls itself to the top and becomes the
     * target that right-arrow focus returns to.
     */
    OrderListAdapter.OnListItemSelectedListener onListItemSelectedListener = new OrderListAdapter.OnListItemSelectedListener() {
        @Override
        public void onItemSelectedListening(View itemView, boolean hasFocus, int position) {
            if (hasFocus) {
                currPosition = position;
                orderListRecycler.scrollToTop(itemView);
                currentFocusView = itemView;
            }
        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each button loads only when it gains focus and its type differs from the current one, so
        // returning to the active filter from the list does not reload. The mapping is all 0,
        // waiting 3 and already paid 1.
        switch (v.getId()) {
            case R.id.btn_all:
                if (hasFocus && (type != 0)) {
                    currentMenuFocusView = v;
                    ReportUtil.getInstance().Click("EDU_MO_MENU", "QB", "", -1, -1);
                    clearData(0);
                }
                break;
            case R.id.btn_wait:
                if (hasFocus && type != 3) {
                    currentMenuFocusView = v;
                    ReportUtil.getInstance().Click("EDU_MO_MENU", "DZF", "", -1, -1);
                    clearData(3);
                }
                break;
            case R.id.btn_already:
                if (hasFocus && type != 1) {
                    currentMenuFocusView = v;
                    ReportUtil.getInstance().Click("EDU_MO_MENU", "YZF", "", -1, -1);
                    clearData(1);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // isFirstInto never returns to true, so after the first item click every resume reloads
        // the current filter.
        if (!isFirstInto) {
            clearData(type);
        }
    }

    /**
     * Discarding the adapter makes the next setOrderData build a new one, which also resets focus
     * to the menu. The empty view stays hidden while loading.
     */
    public void clearData(int typeName) {
        type = typeName;
        if (listAdapter != null) {
            listAdapter.clearData();
            listAdapter = null;
        }
        showLoading();
        noDataBg.setVisibility(View.GONE);
        pageNumber = 1;
        presenter.goOrderList(type, pageNumber, pageLimit);
    }

    /**
     * true gives the active filter's button a fixed colour while the list holds focus, and false
     * restores its selector colour list. Only the button that matches type changes, so with type
     * -1 none does.
     */
    public void setTextColor(boolean dim) {
        if (dim) {
            if (type == 0) {
                btnAll.setTextColor(getResources().getColor(R.color.color32));
            } else if (type == 3) {
                btnWait.setTextColor(getResources().getColor(R.color.color32));
            } else if (type == 1) {
                btnAlready.setTextColor(getResources().getColor(R.color.color32));
            }
        } else {
            if (type == 0) {
                btnAll.setTextColor(getResources().getColorStateList(R.color.selector_order_list));
            } else if (type == 3) {
                btnWait.setTextColor(getResources().getColorStateList(R.color.selector_order_list));
            } else if (type == 1) {
                btnAlready.setTextColor(getResources().getColorStateList(R.color.selector_order_list));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A back report is sent each time the activity is destroyed.
        ReportUtil.getInstance().Click("BACK", "EDU_USER_PROFILE", "", -1, -1);
        if (root != null) {
            root.setBackground(null);
            root = null;
        }
        GlideApp.get(this).clearMemory();
        System.gc();
        System.runFinalization();
        System.gc();
    }
}
