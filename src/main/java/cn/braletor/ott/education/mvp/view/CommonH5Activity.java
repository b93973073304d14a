/*
 * Hosts an H5 page in a WebView and exposes this activity to the page's scripts as the object
 * "android". initData reads the address from the "code" extra, sets up the WebView, keeps
 * navigation on that address's host, shows the error text when the main page fails, and loads the
 * page. The page then calls the @JavascriptInterface methods to read login and device data, store
 * a login made inside the page, and open other screens through doAction. isOpen is set by
 * startPlay and cleared in onResume, isFinish is set by the page and read by the back key handler,
 * and onDestroy tears the WebView down.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.event.OutLoginEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.CommonH5Contract;
import cn.braletor.ott.education.mvp.interactor.CommonH5Model;
import cn.braletor.ott.education.mvp.presenter.CommonH5Presenter;
import cn.braletor.ott.education.utils.TokenUtil;
import cn.braletor.ott.education.utils.YkSPUtil;

import com.google.gson.Gson;

import java.io.BufferedInputStream;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CommonH5Activity extends BaseActivity<CommonH5Contract.Presenter> implements CommonH5Contract.View {

    private TextView errorTv;
    private WebView h5Webview;
    /**
     * Address taken from the "code" extra; it is both the page that is loaded and the reference
     * for the host check on navigation and the address check in the request-based error callback.
     */
    private String url;
    /**
     * Set when startPlay opens the player and cleared in onResume, so repeated calls from the page
     * open at most one player until this screen is shown again.
     */
    private boolean isOpen = false;
    /**
     * Set by the page through isFinish; when true, the back key leaves the screen instead of
     * stepping back through page history.
     */
    private boolean isFinish = false;

    //创建出来 presenter
    @Override
    protected void initPresenter() {
        presenter = new CommonH5Presenter(this, new CommonH5Model());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_h5;
    }


    @Override
    public void initView() {
        h5Webview = findViewById(R.id.h5_webview);
        errorTv = findViewById(R.id.error_tv);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            url = bundle.getString("code");
        }
        // Older platform versions register these Java objects on WebViews; removing them keeps
        // them out of the page's script scope.
        h5Webview.removeJavascriptInterface("searchBoxJavaBridge_");
        h5Webview.removeJavascriptInterface("accessibility");
        h5Webview.removeJavascriptInterface("accessibilityTraversal");
        WebSettings webSettings = h5Webview.getSettings();
        if (webSettings != null) {
            webSettings.setSavePassword(false);//填写页面，是否保存密码信息
            webSettings.setJavaScriptEnabled(true);//设置是否可以用JS解释器
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//是否允许在JS中打开新窗口的调用,默认false
            webSettings.setAllowFileAccess(true);//设置可以访问文件
            webSettings.setDefaultTextEncodingName("utf-8");//设置文本编码
            webSettings.setLoadWithOverviewMode(true);//设置当前WebView是否应该支持OverView模式加载
            webSettings.setUseWideViewPort(true);//设置当前WebView是否支持viewport
            webSettings.setTextZoom(100);//调整网页字体大小
            // setAllowUniversalAccessFromFileURLs exists only from API 16, hence the version
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webSettings.setAllowUniversalAccessFromFileURLs(true);//是否允许通过file url加载的Java脚本访问来自其他源的内容，这包括其他来源的文件和http

            }

            webSettings.setDomStorageEnabled(true);//开启DOM storage
        }


        h5Webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // The default request-based implementation forwards the request's URL to the
                // String overload below, so both paths apply the same host check.
                return super.shouldOverrideUrlLoading(webView, request);
            }

            // 只在打开的页面所在站点内跳转：别的站点的页面拿不到 android 接口里的 token 和手机号
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String targetUrl) {
                // Returning true stops the WebView from loading the target, and nothing here opens
                // it elsewhere, so a link whose host differs from that of url does nothing, while
                // a same-host link loads in place.
                return !TextUtils.equals(Uri.parse(targetUrl).getHost(), Uri.parse(url).getHost());
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                           SslError sslError) {
                // Cancelling stops the load whenever a certificate check fails, rather than
                // proceeding.
                sslErrorHandler.cancel();
            }
            //页面加载结束

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                Log.e("-----------", "onPageFinished:");
                hideLoading();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Each page start shows the loading indicator; onPageFinished or one of the error
                // branches hides it again.
                showLoading();
                Log.e("-----------", "onPageStarted:");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From API 23 the request-based overload below handles errors, and its super call
                // forwards main-frame errors here, so returning early keeps the same error from
                // being handled twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                Log.e("-----------", "onReceivedError23");
                errorTv.setVisibility(View.VISIBLE);
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError webResourceError) {
                super.onReceivedError(webView, request, webResourceError);
                //判断是否 是 HTML的加载 才显示加载失败
                if (request.getUrl().toString().equals(url)) {
                    Log.e("-----------", "onReceivedError:"+webResourceError.toString());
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


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                // Favicon requests outside the main frame get the bundled empty_favicon.ico asset;
                // if the asset cannot be opened, the exception is printed and returning null lets
                // the WebView fetch the resource normally.
                if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                    try {
                        return new WebResourceResponse("image/png",
                                null, new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            //处理低版本的问题
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Older-platform path: any URL containing "/favicon.ico" in any letter case gets
                // the same asset. The url parameter here shadows the field.
                if (url.toLowerCase().contains("/favicon.ico")) {
                    try {
                        return new WebResourceResponse("image/png",
                                null, new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }


        });


        h5Webview.loadUrl(url);

        //给当前的h5添加js的回调,java他监听h5的回调,h5 去调用这个java代码
        // 参数1:代表当前的类对象,
        // 参数2：表示js调用的对象名
        // 当我们在js里面调用了 android.show(),就是调用当前的这个指定的类的对象
        // 给WebView 添加一个h5做事情的机会,就是h5 调用的js,交互的入口，
        h5Webview.addJavascriptInterface(CommonH5Activity.this, "android");

        h5Webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // The prompt is swallowed. The message is only logged, and result.cancel() makes
                // the page's prompt() return null without showing a dialog.
                Uri uri = Uri.parse(message);
                Log.e("-----------", "url:" + uri);
                Log.e("-----------", "message:" + message);
                result.cancel();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                Log.e("-----------", "onReceivedTitle"+title);
                // Plain case-sensitive substring checks on the title, so "Error" does not match
                // "error". Any hit shows the error text, even after the page has finished loading.
                if (title.contains("404") || title.contains("500") || title.contains("error") || title.contains("找不到网页")) {
                    errorTv.setVisibility(View.VISIBLE);
                    hideLoading();
                }

            }
        });

    }


    /**
     * 拼接公共参数
     *
     * @param url
     * @return
     */
    private String appendCommonParams(String url) {
        String urlPath = url + "?&isLogin=" + !TextUtils.isEmpty(AppConstant.hqhy_token) + "&agentVendorCode=" + AppConstant.agentCode + "&serviceComboCode=" + AppConstant.comboCode + "&serviceGroupCode=" + AppConstant.serviceGroupCode + "&mac=" + AppConstant.macAddress;
        Log.d("url----", urlPath);
        return urlPath;
    }

    //使用这个注释注释的方法 代表 是提供给h5交互的时候使用的
    @JavascriptInterface
    public void jumpWhere(String action, String params) {
        // 这些页面需要登录（整串比较，不是endsWith）
        if ("OPEN_ORDER_ALL".equals(action) ||
                "OPEN_ORDER_VIP".equals(action) ||
                "OPEN_ORDER_LIST".equals(action) ||
                "OPEN_ORDER_DETAIL".equals(action) ||
                "OPEN_MEMBER_CENTER".equals(action) ||
                "OPEN_MY_COURSE".equals(action) ||
                "OPEN_DREDGE_VIP".equals(action) ||
                "OPEN_CARD_KEY".equals(action) ||
                "OPEN_FAVOR".equals(action) ||
                "OPEN_PLAY_HISTORY".equals(action) ||
                "OPEN_STUDENT_DATA".equals(action)) {
            // Logged-in state is judged only by a non-empty token. Without a token the request
            // becomes OPEN_LOGIN carrying formWay "h5", the params as code and the original action
            // as jumpAction. For example, ("OPEN_FAVOR", "x") without a token opens login with
            // code "x" and jumpAction "OPEN_FAVOR".
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                Bundle bundle = new Bundle();
                bundle.putString("formWay", "h5");
                bundle.putString("code", params);
                bundle.putString("jumpAction", action);
                doAction("OPEN_LOGIN", bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("code", params);
                doAction(action, bundle);
            }
        } else {
            // Any action outside the list goes to doAction unchanged, exactly as a listed action
            // does when a token is held.
            Bundle bundle = new Bundle();
            bundle.putString("code", params);
            doAction(action, bundle);
        }
    }

    /**
     * 获取包名,给h5提供
     *
     * @return
     */
    @Override
    @JavascriptInterface
    public String getPackageName() {
        // This overrides the Context method, so any code calling getPackageName on this activity
        // gets AppConstant.packageName, not just the page.
        return AppConstant.packageName;
    }

    @JavascriptInterface
    public String getVersionName() {
        return AppConstant.versionName;
    }

    @JavascriptInterface
    public void doStudentData() {
        // Passes a null bundle and does not go through the token check that jumpWhere applies to
        // OPEN_STUDENT_DATA.
        doAction("OPEN_STUDENT_DATA", null);
    }

    @JavascriptInterface
    public String getData() {
        String phoneNumber = "";
        // The phone is empty when no token is held. Otherwise it is the phone stored by
        // setMessage, else the user name when hqhy_way is "1", else empty.
        if (!TextUtils.isEmpty(AppConstant.hqhy_token)) {
            if (!TextUtils.isEmpty(AppConstant.hqhy_userPhoneH5)) {
                phoneNumber = AppConstant.hqhy_userPhoneH5;
            } else if ("1".equals(AppConstant.hqhy_way)) {
                phoneNumber = AppConstant.hqhy_userName;
            } else {
                phoneNumber = "";
            }
        }
        String data = "";
        try {
            // AppConstant values that are null drop out of the JSON, since JSONObject.put with a
            // null value removes the key. On any exception the page receives an empty string.
            JSONObject object = new JSONObject();
            object.put("token", AppConstant.hqhy_token);
            object.put("phone", phoneNumber);
            object.put("userCode", AppConstant.userCode);
            object.put("memberCode", AppConstant.memberCode);
            object.put("hqhy_way", AppConstant.hqhy_way);
            object.put("agentVendorCode", AppConstant.agentCode);
            object.put("serviceComboCode", AppConstant.comboCode);
            object.put("serviceGroupCode", AppConstant.serviceGroupCode);
            object.put("mac", AppConstant.macAddress);
            object.put("STBIP", AppConstant.phoneIP);
            object.put("headUrl", AppConstant.hqhy_userPic);
            object.put("userName", AppConstant.hqhy_userName);
            object.put("channelApp", AppConstant.channelApp);

            data = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("getData", "getData");
        return data;
    }

    @JavascriptInterface
    public String getPhone() {
        String phone = "";
        // Unlike getData, this ignores the token and returns the stored H5 phone only when
        // hqhy_way is "2" or "3"; in every other case it returns an empty string.
        if ("2".equals(AppConstant.hqhy_way) || "3".equals(AppConstant.hqhy_way)) {
            phone = AppConstant.hqhy_userPhoneH5;
        }
        return phone;
    }


    //h5登录成功之后，给我们设置的
    @JavascriptInterface
    public void setMessage(String message) {
        try {
            // Runs on the WebView's bridge thread, not the UI thread. A parse failure or a null
            // result throws into the catch below before any field is written, leaving all state as
            // it was.
            LoginData loginData = new Gson().fromJson(message, LoginData.class);
            // The phone is refreshed in memory and in storage on every call, whether or not a
            // token is already held.
            AppConstant.hqhy_userPhoneH5 = loginData.getMemberName();
            YkSPUtil.put(getApplicationContext(), "hqhy_userPhoneH5", loginData.getMemberName());
            // The remaining fields are replaced only when no token is held, so a second login
            // message while logged in changes just the phone. OutLoginEvent(true) is posted before
            // the new values are assigned.
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                EventBus.getDefault().post(new OutLoginEvent(true));
                AppConstant.hqhy_token = loginData.getToken();
                AppConstant.hqhy_exteranlId = loginData.getExteranlId();
                AppConstant.hqhy_way = loginData.getSource();
                AppConstant.hqhy_userName = loginData.getMemberName();
                AppConstant.hqhy_userPic = loginData.getMemberShowPicture();
                // memberCode is derived from the new token by TokenUtil, then joined into
                // extraInformation as mac, comboCode, agentCode, userCode, memberCode, versionName
                // and device model, separated by underscores.
                AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
                AppConstant.extraInformation = AppConstant.macAddress + "_" + AppConstant.comboCode + "_" + AppConstant.agentCode + "_" + AppConstant.userCode + "_" + AppConstant.memberCode + "_" + AppConstant.versionName + "_" + Build.MODEL;
                YkSPUtil.put(getApplicationContext(), "memberCode", AppConstant.memberCode);
                YkSPUtil.put(getApplicationContext(), "hqhy_token", loginData.getToken());
                YkSPUtil.put(getApplicationContext(), "hqhy_exteranlId", loginData.getExteranlId());
                YkSPUtil.put(getApplicationContext(), "hqhy_way", loginData.getSource());
                YkSPUtil.put(getApplicationContext(), "hqhy_userName", loginData.getMemberName());
                YkSPUtil.put(getApplicationContext(), "hqhy_userPic", loginData.getMemberShowPicture());

            }
            Log.e("-----------", "hqhy_exteranlId:" + AppConstant.hqhy_exteranlId + "---hqhy_way:" + AppConstant.hqhy_way + "---hqhy_userName:" + AppConstant.hqhy_userName + "---hqhy_userPic:" + AppConstant.hqhy_userPic + "---hqhy_userPhoneH5:" + AppConstant.hqhy_userPhoneH5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void startPlay(String playUrl) {
        String liveUrl = "";  //url就是直播的 链接
        Log.e("--------", "playUrl:" + playUrl);
        try {
            // While a player opened from here is pending, this guard drops further calls; onResume
            // clears it.
            if (isOpen || TextUtils.isEmpty(playUrl)) {
                return;
            }
            //链接----是否正在直播(1直播，0重播)&标题&...
            if (playUrl.contains("----")) {
                // The format is link----flag&title&classId&classKey&phone&memberCode. For example,
                // "L----1&T&c&k&p&m" gives liveUrl "L" and the items [1, T, c, k, p, m]. Flag "1"
                // passes L as playUrl and any other flag passes an empty one; the four class
                // fields are added only when there are at least six items. Input without "----",
                // or with nothing after it, opens nothing.
                String[] playData = playUrl.split("----");
                if (playData.length > 1) {
                    liveUrl = playData[0];
                    String data = playData[1];
                    String[] dataItem = data.split("&");
                    isOpen = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("title", dataItem[1]);
                    if (dataItem[0].equals("1")){
                        bundle.putString("playUrl", liveUrl);
                    }else {
                        bundle.putString("playUrl", "");
                    }
                    bundle.putString("isStartLive", dataItem[0]);
                    if (dataItem.length > 5) {
                        bundle.putString("classId", dataItem[2]);
                        bundle.putString("classKey", dataItem[3]);
                        bundle.putString("phone", dataItem[4]);
                        bundle.putString("memberCode", dataItem[5]);
                    }
                    doAction("OPEN_LIVE_PLAYER", bundle);
                }
            }


        } catch (Exception e) {
            Log.e("--------e", "Exception:" + e.toString());
        }
    }


    @JavascriptInterface
    public void finishH5Activity() {
        Log.e("--------", "finishH5Activity");
        finish();
    }

    @JavascriptInterface
    public void isFinish(boolean isFinish) {
        // Called by the page on the bridge thread; onKeyDown reads the value on the UI thread when
        // the back key is pressed.
        this.isFinish = isFinish;
        Log.e("--------", "isFinish:" + this.isFinish);
    }

    @Override
    public void onError(ApiException e) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen, for example after the player closes, allows startPlay to
        // open a player again.
        if (isOpen) {
            Log.e("--------------", "进了");
            isOpen = false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (h5Webview != null) {
            // Runs after super.onDestroy. It clears all cookies, form data and cache, detaches
            // both clients and the "android" interface before destroy, then nulls the field.
            CookieManager.getInstance().removeAllCookie();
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
        System.gc();
        System.runFinalization();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With page history, isFinish decides between leaving and going back one page, with any
        // error text hidden first. Without history and as task root, the key is consumed after
        // opening the main screen or closing the app. In any other case the default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (h5Webview.canGoBack()) {
                if (isFinish) {
                    // closeApp acts only when this is the task root; finish runs after it either
                    // way.
                    closeApp();
                    finish();
                } else {
                    errorTv.setVisibility(View.GONE);
                    h5Webview.goBack();
                }
                return true;
            } else {
                if (isTaskRoot()) {
                    // A returnHome value of "home" routes to OPEN_MAIN once and is then reset to
                    // empty, so the next back press from a root screen takes the finishApp path.
                    if (TextUtils.equals("home", AppConstant.returnHome)) {
                        doAction("OPEN_MAIN", null);
                        AppConstant.isOpenHome=true;   //打开主页
                        AppConstant.returnHome = "";
                        Log.d("Basefinish", "finish: ");
                    } else {
                        Log.d("Basefinish", "finishApp: " + getLocalClassName());
                        finishApp();
                    }
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    //关闭应用
    public void closeApp() {
        // Applies the same root-screen rule as the back key handler: if returnHome is "home", open
        // the main screen and reset the flag, otherwise close the app. When this is not the task
        // root it does nothing.
        if (isTaskRoot()) {
            if (TextUtils.equals("home", AppConstant.returnHome)) {
                doAction("OPEN_MAIN", null);
                AppConstant.isOpenHome = true;   //打开主页
                AppConstant.returnHome = "";
                Log.d("Basefinish", "finish: ");
            } else {
                Log.d("Basefinish", "finishApp: " + getLocalClassName());
                finishApp();
            }
        }
    }


}
