/*
 * Shows an order-payment web page in a WebView and links it to native code through this activity,
 * registered for scripts as "android": the page reads session data, opens native screens through
 * jumpWhere and starts a channel-specific payment through tripartitePayment. tripartitePayment
 * stores the order details in fields and then picks one start*Pay method by
 * AppConstant.channelApp. Each start*Pay method hands the order to a payment SDK, and its
 * callback, onActivityResult or setToast sets isThreePaySuccess. If the activity resumes after its
 * first showing without that flag set, it reports an unpaid result and calls the page's
 * backRoute() script. The page can also report success through playSuccess, and its flags
 * isOpenQr, isShowPaySuccess and isFinish decide how the back key behaves.
 */
package cn.braletor.ott.education.mvp.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.OrderSucceedFinishData;
import cn.braletor.ott.education.entity.XiaoMiPayData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.CommonH5Contract;
import cn.braletor.ott.education.mvp.interactor.CommonH5Model;
import cn.braletor.ott.education.mvp.presenter.CommonH5Presenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.coocaa.ccapi.CcApi;
import com.coocaa.ccapi.OrderData;
import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.funshion.sdk.api.FunSdkHelper;
import com.funshion.sdk.api.PayOrderData;
import com.funshion.sdk.api.callback.IFunInitCallback;
import com.funshion.sdk.api.callback.IFunPayOrderCallback;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.xiaomi.mitv.client.MitvClient;
import com.xiaomi.mitv.entity.OrderInfoParam;
import com.xiaomi.mitv.exception.MitvCommonException;
import com.xmxgame.pay.PayInfo;
import com.xmxgame.pay.XMXPayManager;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayH5Activity extends BaseActivity<CommonH5Contract.Presenter> implements CommonH5Contract.View {

    private String TAG = "OrderPayH5Activity";
    private String url;
    private WebView h5Webview;
    /**
     * Lets onResume skip its first call, which comes from the activity opening, so only later
     * resumes (for example after returning from a payment screen) are treated as a return from
     * payment.
     */
    private boolean isFirstIn = true;
    /**
     * Set by the page through isFinish(boolean); when true, the back key closes the activity
     * instead of stepping back in the WebView history.
     */
    private boolean isFinish = false;
    /**
     * Set by the page through isOpenQr(boolean); while true, the back key is handed to the page's
     * homeBack() script.
     */
    private boolean isOpenQr = false;
    /**
     * Set by the page through isShowPaySuccess(boolean); while true, the back key is consumed and
     * does nothing.
     */
    private boolean isShowPaySuccess = false;
    /**
     * Order code kept from the last tripartitePayment call so that onResume can report it with the
     * result.
     */
    private String mOrderCode;
    /**
     * True once a payment is known to have succeeded. It is set by SDK callbacks,
     * onActivityResult, setToast and the page, and cleared by failures and by the back key.
     * onResume reads it to decide whether to report a failed result.
     */
    private boolean isThreePaySuccess = false;
    // 小米短链生成结果消息
    private final static int HANDLER_UI = 1;
    /**
     * Taken from the "postUrl" extra: the value "1" selects the built-in app background, and any
     * other value is loaded into rlBg with Glide as an image address.
     */
    private String postUrl;
    private ImageView rlBg;
    private String currentPolicyCode;
    private String currentPolicyName;
    private int policyType;
    private String productName;
    /**
     * Price as an integer that most payment paths divide by 100: Dangbei, Funshion, Coocaa and
     * Shafa use currentPrice / 100, while startXMPay passes the raw value.
     */
    private int currentPrice;
    private CcApi api;
    private FunSdkHelper mHelper;
    /**
     * "1" makes result reports use the "U===" prefix; any other value, including null, uses
     * "M===".
     */
    private String isSingle;
    // 在Handler的handleMessage()中控制UI相关操作
    public Handler handlerUI = new Handler() {
        // Runs on the looper of the thread that builds the activity, which is the main thread.
        // This lets the worker thread in startXMPay hand its result over for WebView and toast
        // work.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once onDestroy has nulled h5Webview, late short-key results are dropped here instead
            // of being pushed into a destroyed WebView.
            if (msg.what == HANDLER_UI && h5Webview != null) {//页面已关闭则不再处理
                String obj = (String) msg.obj;
                XiaoMiPayData xiaoMiPayData = new Gson().fromJson(obj, XiaoMiPayData.class);
                if (xiaoMiPayData != null) {
                    // A status of 0 injects the short key into the page through its setPayUrl
                    // script. Any other status only shows a failure toast. A null parse result,
                    // for example from a null or empty reply, is ignored silently.
                    if (xiaoMiPayData.getStatus()==0){
                        h5Webview.loadUrl("javascript:setPayUrl('" + xiaoMiPayData.getData().getShortKey() + "')");
                    }else{
                        ToastUtils.show("订单创建失败，请稍后重试！");
                    }
                }
            }
        }
    };

    @Override
    protected void initPresenter() {
        presenter = new CommonH5Presenter(this, new CommonH5Model());
    }

    private TextView errorTv;

    @Override
    public void initView() {
        h5Webview = findViewById(R.id.h5_webview);
        errorTv = findViewById(R.id.error_tv);
        rlBg = findViewById(R.id.rl_bg);
        h5Webview.setBackgroundColor(0);
    }

    @Override
    protected void initData() {
        // Only the SDK for the current channel is prepared. mHelper and api stay null on every
        // other channel, so later uses of them are guarded by the same channel checks.
        if (TextUtils.equals("edutv-xiaomi", AppConstant.channelApp)) {
            MitvClient.initContext(this);
        } else if (TextUtils.equals("edutv-coocaa", AppConstant.channelApp)) {
            api = new CcApi(this);
        } else if (TextUtils.equals("edutv-funshion", AppConstant.channelApp)) {
            mHelper = FunSdkHelper.getInstance();
        }
        // The "code" extra carries the page address to load; it is also the host reference for the
        // navigation check and the URL that the request-based onReceivedError compares against.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("code");
            postUrl = bundle.getString("postUrl");
        }
        if ("1".equals(postUrl)) {
            rlBg.setBackgroundResource(R.drawable.app_bg);
        } else {
            GlideApp.with(OrderPayH5Activity.this).load(postUrl)
                    .placeholder(R.drawable.order_all_over_bg)
                    .error(R.drawable.order_all_over_bg)
                    .into(rlBg);
        }
        Log.e(TAG, "url:" + url);
        // Removes these script interfaces from the WebView so that pages see only the "android"
        // object added below.
        h5Webview.removeJavascriptInterface("searchBoxJavaBridge_");
        h5Webview.removeJavascriptInterface("accessibility");
        h5Webview.removeJavascriptInterface("accessibilityTraversal");
        WebSettings webSettings = h5Webview.getSettings();
        if (webSettings != null) {
            webSettings.setSavePassword(false);
            webSettings.setJavaScriptEnabled(true);
            // 设置是否可以主动弹框
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 设置是否可以访问本地文件
            webSettings.setAllowFileAccess(true);
            // 设置H5页面的文字编码
            webSettings.setDefaultTextEncodingName("utf-8");
            //适配html
            webSettings.setLoadWithOverviewMode(true);
            //适应手机分辨率
            webSettings.setUseWideViewPort(true);
            //设置文本大小
            webSettings.setTextZoom(100);
            // 允许通过文件url加载的Javascript读取其他的本地文件
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // API  16
                webSettings.setAllowUniversalAccessFromFileURLs(true);
            }
            // 开启 DOM storage API 功能
            webSettings.setDomStorageEnabled(true);
        }
        h5Webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            // 只在打开的页面所在站点内跳转：别的站点的页面拿不到 android 接口里的 token、手机号和支付
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
                // A link from the opening host to another host returns true here, so the WebView
                // does not load it; links on the same host return false and load normally.
                return !TextUtils.equals(Uri.parse(newUrl).getHost(), Uri.parse(url).getHost());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses the connection, so a page with a certificate error never
                // loads.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("-----------", "onPageFinished:");
                h5Webview.setVisibility(View.VISIBLE);
                hideLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
                Log.e("-----------", "onPageStarted:");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 23 and up the request-based overload below handles errors, so this legacy
                // callback returns early to avoid showing the error view twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                Log.e("-----------", "onReceivedError23");
                errorTv.setVisibility(View.VISIBLE);
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Here url is the activity field, so only a failure of the address opened at start
                // shows the error view; failed sub-resources and later pages are only left to the
                // WebView.
                if (request.getUrl().toString().equals(url)) {
                    Log.e("-----------", "onReceivedError:" + error.toString());
                    errorTv.setVisibility(View.VISIBLE);
                    hideLoading();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                //只有页面本身出错才显示加载失败，图片等子资源出错不算
                if (request.isForMainFrame()) {
                    errorTv.setVisibility(View.VISIBLE);
                    hideLoading();
                }
                super.onReceivedHttpError(view, request, errorResponse);
                Log.e("-----------", "onReceivedHttpError");
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Sub-resource requests whose path ends in /favicon.ico are answered from the
                // empty_favicon.ico asset instead of the network; if the asset cannot be opened,
                // returning null lets the WebView fetch it normally.
                if (!request.isForMainFrame() &&
                        request.getUrl().getPath().endsWith("/favicon.ico")) {
                    try {
                        return new WebResourceResponse(
                                "image/png",
                                null,
                                new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Older API levels match case-insensitively anywhere in the address, so
                // "/FAVICON.ICO?v=2" is also served from the asset.
                if (url.toLowerCase().contains("/favicon.ico")) {
                    try {
                        return new WebResourceResponse(
                                "image/png",
                                null,
                                new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return null;
            }
        });
        h5Webview.loadUrl(url);
        h5Webview.addJavascriptInterface(this, "android");
        h5Webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Every prompt() from the page is cancelled and marked handled, so no prompt
                // dialog is ever shown.
                result.cancel();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.e("-----------", "onReceivedTitle" + title);
                // Substring checks on the title: a title such as "500 Server Error" shows the
                // error view even when no load error was reported.
                if (title.contains("404") ||
                        title.contains("500") ||
                        title.contains("error") ||
                        title.contains("找不到网页")) {
                    errorTv.setVisibility(View.VISIBLE);
                    hideLoading();
                }
            }
        });
    }

    @JavascriptInterface
    public void jumpWhere(String code, String dateOrCode) {
        // These codes open screens that need a signed-in user; every other code is passed to
        // doAction directly with dateOrCode as its "code".
        if ("OPEN_ORDER_ALL".equals(code) || "OPEN_ORDER_VIP".equals(code)
                || "OPEN_ORDER_LIST".equals(code) || "OPEN_ORDER_DETAIL".equals(code)
                || "OPEN_MEMBER_CENTER".equals(code) || "OPEN_MY_COURSE".equals(code)
                || "OPEN_DREDGE_VIP".equals(code)
                || "OPEN_CARD_KEY".equals(code)
                || "OPEN_FAVOR".equals(code)
                || "OPEN_PLAY_HISTORY".equals(code)
                || "OPEN_STUDENT_DATA".equals(code)) {
            // With no token, the user is sent to OPEN_LOGIN instead, with the intended action in
            // "jumpAction" and its argument in "code", so that the login screen can carry on to
            // the original target.
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                Bundle bundle = new Bundle();
                bundle.putString("formWay", "h5");
                bundle.putString("code", dateOrCode);
                bundle.putString("jumpAction", code);
                doAction("OPEN_LOGIN", bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("code", dateOrCode);
                doAction(code, bundle);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("code", dateOrCode);
            doAction(code, bundle);
        }
    }

    @Override
    @JavascriptInterface
    public String getPackageName() {
        return AppConstant.packageName;
    }

    @JavascriptInterface
    public String getVersionName() {
        return AppConstant.versionName;
    }

    @JavascriptInterface
    public int getVersionCode() {
        return AppConstant.versionCode;
    }

    @JavascriptInterface
    public void isOpenQr(boolean isOpenQr) {
        // Read by onKeyDown to decide whether the back key goes to the page's homeBack() script.
        this.isOpenQr = isOpenQr;
        Log.e("--------", "isOpenQr:" + this.isOpenQr);
    }

    @JavascriptInterface
    public void isShowPaySuccess(boolean isShowPaySuccess) {
        this.isShowPaySuccess = isShowPaySuccess;
        // A page that shows its own success view also marks the payment as done, so onResume will
        // not report a failed result. On the funshion channel the SDK is told the order completed;
        // mHelper exists only on that channel, which the check ensures.
        if (this.isShowPaySuccess) {
            isThreePaySuccess = true;
            if (TextUtils.equals("edutv-funshion", AppConstant.channelApp)) {
                mHelper.funOnPayOrderCompleted(true);
            }
        }
        Log.e("--------", "isShowPaySuccess:" + this.isShowPaySuccess);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows creation and is skipped. Each later one, unless a payment
        // succeeded, reports the order with result 0 under the "U===" or "M===" prefix and calls
        // backRoute() on the page.
        if (isFirstIn) {
            isFirstIn = false;
        } else {
            if (!isThreePaySuccess) {
                ReportUtil.getInstance().Click("EDU_ORDER_LJZF_RESULT", mOrderCode, "1".equals(isSingle) ? "U===" + AppConstant.orderWay : "M===" + AppConstant.orderWay, -1, 0);
                h5Webview.loadUrl("javascript:backRoute()");
            }
        }
    }

    @JavascriptInterface
    public void playSuccess(String orderCode, String actUrl, String isSingle) {
        // Called by the page when an order is paid: toast, post an OrderSucceedFinishData with
        // finish set on EventBus for other screens, raise the global refresh flags, optionally
        // open a follow-up page, report result 1 and close this screen.
        Log.e(TAG, "orderCode=" + orderCode + "actUrl=" + actUrl + "isSingle=" + isSingle);
        if (TextUtils.equals("edutv-funshion", AppConstant.channelApp)) {
            mHelper.funOnPayOrderCompleted(true);
        }
        ToastUtils.show("订购成功");
        OrderSucceedFinishData orderSucceedFinishData = new OrderSucceedFinishData();
        orderSucceedFinishData.setFinish(true);
        EventBus.getDefault().post(orderSucceedFinishData);
        AppConstant.isRefresh = true;
        AppConstant.isOrderFlag = true;
        AppConstant.isOrderFlagTwo = true;
        // The follow-up page gets the order appended as a query, e.g. actUrl "/act" with order
        // "A1" becomes "/act?orderCode=A1&from=edutv"; this assumes actUrl has no query string of
        // its own.
        if (!TextUtils.isEmpty(actUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("code", actUrl + "?orderCode=" + orderCode + "&from=edutv");
            doAction("OPEN_H5", bundle);
        }
        ReportUtil.getInstance().Click("EDU_ORDER_LJZF_RESULT", orderCode, "1".equals(isSingle) ? "U===" + AppConstant.orderWay : "M===" + AppConstant.orderWay, -1, 1);
        finish();
    }

    @JavascriptInterface
    public void tripartitePayment(String orderCode, int price, String policyCode, String policyName, int policyType, String productName, String isSingle) {
        // The order details go into fields first because the start*Pay methods and onResume read
        // them from there. A channel not listed below starts no payment, but the fields are still
        // updated.
        this.mOrderCode = orderCode;
        this.currentPolicyCode = policyCode;
        this.currentPolicyName = policyName;
        this.policyType = policyType;
        this.productName = productName;
        this.currentPrice = price;
        this.isSingle = isSingle;
        Log.e(TAG, "orderCode:" + orderCode
                + "currentPolicyCode:" + currentPolicyCode
                + "currentPolicyName:" + currentPolicyName
                + "policyType:" + policyType
                + "productName:" + productName
                + "currentPrice:" + currentPrice
        );
        if (TextUtils.equals("edutv-shafa", AppConstant.channelApp)) {
            startSFPay(orderCode);
        } else if (TextUtils.equals("edutv-dangbei", AppConstant.channelApp)) {
            startDBPay(orderCode);
        } else if (TextUtils.equals("edutv-xiaomi", AppConstant.channelApp)) {
            startXMPay(orderCode);
        } else if (TextUtils.equals("edutv-coocaa", AppConstant.channelApp)) {
            startCooCaaPay(orderCode);
        } else if (TextUtils.equals("edutv-funshion", AppConstant.channelApp)) {
            startFunShionPay(orderCode);
        }
    }

    public void startDBPay(String orderCode) {
        final Intent intent = new Intent();
        intent.setClass(OrderPayH5Activity.this, DangBeiPayActivity.class);
        intent.putExtra("PID", currentPolicyCode);// 商品id
        intent.putExtra("Pname", currentPolicyName); // 商品名称
        // currentPrice / 100f turned into text, e.g. 1990 becomes "19.9" and 2000 becomes "20.0".
        intent.putExtra("Pprice", currentPrice / 100f + ""); // 商品价格 单位元
        intent.putExtra("Pdesc", "简介"); // 商品描述
        intent.putExtra("Pchannel", "DB");// 渠道标识
        intent.putExtra("order", orderCode);//商户订单
        intent.putExtra("extra", "String类型"); // 商户信息
        // policyType 2 marks the order as a contract through "1"; other types send an empty
        // string.
        intent.putExtra("isContract", policyType == 2 ? "1" : "");
        // Request code 0 is the only case that onActivityResult handles.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle bundle;
        int back;
        String out_trade_no;
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // -1 is Activity.RESULT_OK; other result codes change nothing.
                if (resultCode == -1) {  //从支付界面返回的数据 START
                    bundle = data.getExtras();
                    back = bundle.getInt("back"); // 支付类返回结果
                    out_trade_no = bundle.getString("Out_trade_no"); // 返回商户订单号
                    Log.e(TAG, "onActivityResult: back=" + back + " Out_trade_no=" + out_trade_no);
                    // back 1 is success: the flag is set and setToast(0) shows no toast. back 2
                    // leads to a failure toast, back 3 to setToast(2), which is silent. Any value
                    // other than 1 ends with the flag cleared.
                    if (back == 1) {
                        isThreePaySuccess = true;
                        setToast(0);
                        return;
                    } else if (back == 2) {
                        setToast(1);
                    } else if (back == 3) {
                        setToast(2);
                    }
                    //从支付界面返回的数据 END
                    isThreePaySuccess = false;
                }
                break;
            default:
                break;
        }
    }

    public void startCooCaaPay(String orderCode) {
        try {
            OrderData orderData = new OrderData();
            orderData.setappcode("YOUR_APP_CODE");
            orderData.setProductName(currentPolicyName);
            orderData.setProductType("虚拟");
            // specialType carries a small JSON object whose notify_url is
            // AppConstant.COOCAA_PAY_CALLBACK.
            orderData.setSpecialType("{\"notify_url\":\"" + AppConstant.COOCAA_PAY_CALLBACK + "\"}");
            orderData.setTradeId(orderCode);
            // The amount is a double, e.g. 1990 becomes 19.9.
            double mPrice = currentPrice / 100.0;
            orderData.setamount(mPrice);
            CcApi.PurchaseCallBack callBack = new CcApi.PurchaseCallBack() {
                @Override
                public void onCallBack(int code, String message, String tradeId, String extra) {
                    // The callback code goes straight to setToast: 0 success without a toast, 1
                    // failure toast, 2 silent, and any other code an error toast. Every code
                    // except 0 leaves the flag false.
                    if (code == 0) {
                        //支付成功
                        isThreePaySuccess = true;
                    } else if (code == 1) {
                        //支付失败
                        isThreePaySuccess = false;
                    } else {
                        //支付异常
                        isThreePaySuccess = false;
                    }
                    setToast(code);
                }
            };
            api.purchase(orderData, callBack);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("请使用coocaa设备进行操作～");
        }
    }

    public void startSFPay(String orderCode) {
        PayInfo payInfo = new PayInfo();
        JSONObject json = new JSONObject();
        try {
            // The order code travels as the "name" field of the custom data; if the put fails, the
            // pay call still proceeds with an empty object.
            json.put("name", orderCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        payInfo.setCustomData(json);
        payInfo.setName(productName);
        payInfo.setQuantity(1);
        double v = currentPrice / 100.0;
        payInfo.setPrice(v);
        // init with the channel key and secret runs before getInstance on every payment.
        XMXPayManager.init(AppConstant.shafa_key, AppConstant.shafa_secret);
        XMXPayManager.getInstance(getApplicationContext()).pay(payInfo, new XMXPayManager.PayCallback() {
            @Override
            public void OnStatusCallback(int i, PayInfo payInfo) {
                // Only status 11 with a non-null payInfo marks success. Statuses 0, 2 and 4 show a
                // toast, the rest are only logged, and the flag is never cleared here.
                switch (i) {
                    // 支付类结果回传
                    case 0: {
                        // 请求订单超时
                        if (payInfo != null) {
                            ToastUtils.show("请求订单超时");
                            Log.e(TAG, "请求订单超时 " + payInfo.getCallbackOrderID());
                        }
                    }
                    break;
                    case 2: {
                        // 订单信息请求出错
                        if (payInfo != null) {
                            ToastUtils.show("订单信息请求出错");
                            Log.e(TAG, "订单信息请求出错 ");
                        }
                    }
                    break;
                    case 1: {
                        // 订单信息返回
                        if (payInfo != null) {
                            Log.e(TAG, "订单信息返回 " + payInfo.getCallbackOrderID());
                        }
                    }
                    break;
                    case 4: {
                        // 请求订单状态出错
                        if (payInfo != null) {
                            ToastUtils.show("请求订单状态出错");
                            Log.e(TAG, "请求订单状态出错 " + payInfo.getCallbackOrderID());
                        }
                    }
                    break;
                    case 5: {
                        // 订单状态 打开
                        if (payInfo != null) {
                            Log.e(TAG, " 订单状态 打开 " + payInfo.getCallbackOrderID());
                        }
                    }
                    break;
                    case 12: {
                        // 订单状态 关闭
                        if (payInfo != null) {
                            Log.e(TAG, " 订单状态 关闭 " + payInfo.getCallbackOrderID());
                        }
                    }
                    break;
                    case 11: {
                        // 支付成功
                        if (payInfo != null) {
                            isThreePaySuccess = true;
                            Log.e(TAG, "支付成功 订单号" + payInfo.getCallbackOrderID());
                        }
                    }
                    break;
                }
            }
        });
    }

    public void startXMPay(String orderCode) {
        OrderInfoParam orderInfoParam = new OrderInfoParam();
        // The device ID is the uppercase MD5 hex of the MAC address, or "" when no MAC is known.
        orderInfoParam.setDeviceID(md5(AppConstant.macAddress));
        orderInfoParam.setPlatform("12001");
        orderInfoParam.setSdk_version(Build.VERSION.SDK_INT + "");
        orderInfoParam.setLanguage("zh");
        orderInfoParam.setCountry("CN");
        orderInfoParam.setSn("unknow");
        orderInfoParam.setMac(AppConstant.macAddress);
        orderInfoParam.setBiz(116);
        orderInfoParam.setCodever("3");
        orderInfoParam.setAppId(0L);
        // Unlike the other channels, the amount is passed without dividing by 100.
        orderInfoParam.setTrxAmount(currentPrice);
        orderInfoParam.setBizChannel("MI_TV");
        orderInfoParam.setCustomerOrderId(orderCode);
        orderInfoParam.setRid("1");
        orderInfoParam.setOrderDesc("示范学堂|" + currentPolicyName);
        // createShortkey runs on a new thread, and its JSON reply goes to handlerUI as a
        // HANDLER_UI message for parsing on the main thread. Either caught exception posts a
        // failure toast to the same handler, so the toast is also shown on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = HANDLER_UI;
                    msg.obj = MitvClient.createShortkey(orderInfoParam, 0, 0, false);
                    handlerUI.sendMessage(msg);
                } catch (MitvCommonException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                    handlerUI.post(() -> ToastUtils.show("订单创建失败，请稍后重试！"));
                }
            }
        }).start();
    }

    public static String md5(String string) {
        // Empty or null input returns "" without hashing.
        if (TextUtils.isEmpty(string)) {
            return "";
        } else {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                // getBytes() uses the platform's default charset, so the hash depends on how the
                // string encodes there.
                byte[] bytes = md.digest(string.getBytes());
                String result = "";
                int length = bytes.length;

                // Each digest byte is masked with 255 to get 0..255 and written as two hex digits:
                // byte -1 becomes "ff", byte 10 becomes "a" and is padded to "0a". The 16 bytes
                // give 32 characters, which are uppercased at the end.
                for(int index = 0; index < length; ++index) {
                    byte b = bytes[index];
                    String temp = Integer.toHexString(b & 255);
                    if (temp.length() == 1) {
                        temp = "0" + temp;
                    }

                    result = result + temp;
                }

                return result.toUpperCase();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public void startFunShionPay(String orderCode) {

        // The SDK is initialised before every payment, and payFunShion runs only from the success
        // callback. A failure sends HANDLER_UI_S to handlerUIs, which shows the toast on the main
        // thread.
        mHelper.funInit(getApplicationContext(), new IFunInitCallback() {
            @Override
            public void onInitSuccess(String s) {
                payFunShion(orderCode);
            }

            @Override
            public void onInitFailed(int i, String s) {
                Message msg = Message.obtain();
                msg.what = HANDLER_UI_S;
                handlerUIs.sendMessage(msg);
            }
        });
    }

    /**
     * A separate message code and handler used only for the Funshion init failure toast.
     */
    private final static int HANDLER_UI_S = 2;
    // 在Handler的handleMessage()中控制UI相关操作
    public Handler handlerUIs = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_UI_S) {
                ToastUtils.show("初始化失败，请稍后重试~");
            }
        }
    };

    public void payFunShion(String orderCode) {
        // The price goes in as text, e.g. 1990 becomes "19.9", and the order code fills two of the
        // argument slots.
        PayOrderData payOrderData = new PayOrderData("", orderCode, "1", currentPrice / 100f + "", currentPolicyName, orderCode, 1, "", "");
        //付款
        mHelper.funPayOrderNoAccount(payOrderData, new IFunPayOrderCallback() {
            @Override
            public void onPayOrderSuccess(String s) {
                // Only success sets the flag; failure and cancel are just logged, so onResume
                // treats them as unpaid.
                isThreePaySuccess = true;
                Log.e(TAG, "onPayOrderSuccess===");
            }

            @Override
            public void onPayOrderFailed(int i, String s) {
                Log.e(TAG, "onPayOrderFailed===");
            }

            @Override
            public void onPayOrderCancel(int i) {
                Log.e(TAG, "onPayOrderCancel===");
            }
        });
    }


    private void setToast(int back) {
        // back 0 sets success and returns before any toast, 1 clears the flag and shows a retry
        // toast, and 2 returns at once without a toast or any change to the flag. Any other value
        // clears the flag and shows the error toast.
        String msg = "";
        if (back == 0) {
            msg = "支付成功！";
            isThreePaySuccess = true;
        } else if (back == 1) {
            msg = "支付失败，请重试~";
            isThreePaySuccess = false;
        } else if (back == 2) {
            return;
        } else {
            msg = "支付异常，请联系客服400-000-0000";
            isThreePaySuccess = false;
        }
        if (back == 0) {
            return;
        }
        ToastUtils.show(msg);
    }

    @JavascriptInterface
    public String getData() {
        String phone = "";
        // A phone number is sent only when the user has a token. hqhy_userPhoneH5 is preferred,
        // and the user name is used when hqhy_way is "1". Otherwise phone stays "".
        if (!TextUtils.isEmpty(AppConstant.hqhy_token)) {
            if (!TextUtils.isEmpty(AppConstant.hqhy_userPhoneH5)) {
                phone = AppConstant.hqhy_userPhoneH5;
            } else if ("1".equals(AppConstant.hqhy_way)) {
                phone = AppConstant.hqhy_userName;
            }
        }
        String data = "";
        // Bundles the session fields into one JSON string for the page; if building it throws, the
        // page receives "".
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", AppConstant.hqhy_token);
            jsonObject.put("phone", phone);
            jsonObject.put("userCode", AppConstant.userCode);
            jsonObject.put("memberCode", AppConstant.memberCode);
            jsonObject.put("hqhy_way", AppConstant.hqhy_way);
            jsonObject.put("agentVendorCode", AppConstant.agentCode);
            jsonObject.put("serviceComboCode", AppConstant.comboCode);
            jsonObject.put("serviceGroupCode", AppConstant.serviceGroupCode);
            jsonObject.put("mac", AppConstant.macAddress);
            jsonObject.put("STBIP", AppConstant.phoneIP);
            jsonObject.put("headUrl", AppConstant.hqhy_userPic);
            jsonObject.put("userName", AppConstant.hqhy_userName);
            jsonObject.put("channelApp", AppConstant.channelApp);
            data = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("getData", "getData");
        return data;
    }

    @JavascriptInterface
    public String getPhone() {
        String phone = "";
        // Only login ways "2" and "3" expose hqhy_userPhoneH5; every other way, including null,
        // returns "".
        if ("2".equals(AppConstant.hqhy_way) ||
                "3".equals(AppConstant.hqhy_way)) {
            phone = AppConstant.hqhy_userPhoneH5;
            return phone;
        }
        return phone;
    }

    @JavascriptInterface
    public void finishH5Activity() {
        Log.e("--------", "finishH5Activity");
        finish();
    }

    @JavascriptInterface
    public void isFinish(boolean isFinish) {
        // Read by onKeyDown: when true and the WebView has history, back closes the activity
        // instead of going back.
        this.isFinish = isFinish;
        Log.e("--------", "isFinish:" + this.isFinish);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears cookies, form data and cache, detaches both clients, turns off JavaScript and
        // removes the "android" object before destroying the WebView. Setting the field to null
        // afterwards makes handlerUI drop late results.
        if (h5Webview != null) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            h5Webview.clearFormData();
            h5Webview.setWebChromeClient(null);
            h5Webview.setWebViewClient(null);
            h5Webview.getSettings().setJavaScriptEnabled(false);
            h5Webview.clearCache(true);
            h5Webview.removeJavascriptInterface("android");
            h5Webview.destroy();
            h5Webview = null;
        }
        // Requests garbage collection and finalization after the WebView is released.
        System.gc();
        System.runFinalization();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always clears isThreePaySuccess first. Then a showing success view swallows the
        // key, an open QR view is handed to the page's homeBack(), and WebView history is used
        // unless isFinish is set. With no history the activity finishes. Every back press is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isThreePaySuccess = false;
            if (isShowPaySuccess) {
                return true;
            } else {
                if (isOpenQr) {
                    h5Webview.loadUrl("javascript:homeBack()");
                    return true;
                } else {
                    if (h5Webview.canGoBack()) {
                        if (isFinish) {
                            finish();
                        } else {
                            // The error view is hidden before going back because the previous page
                            // will not clear it on its own.
                            errorTv.setVisibility(View.GONE);
                            h5Webview.goBack();
                        }
                        return true;
                    } else {
                        finish();
                        return true;
                    }
                }
            }
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_orderpay_h5;
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onError(ApiException e) {

    }
}
