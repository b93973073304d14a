/*
 * Shows a QR code for paying an existing pre-order and waits for the payment to finish. initData
 * picks one of three QR builders from the payType and policyType extras. Two of them encode a
 * Base64 JSON request into a server redirect URL, and the third uses a short-key URL. Each builder
 * then starts the presenter's order-status query for the member and order code. When
 * setOrderResult arrives, the query is cancelled, global flags are set, a finish event is posted,
 * and the screen either shows a point dialog or opens an H5 page and closes. The back key shows a
 * dialog instead of leaving.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.entity.OrderSucceedFinishData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.OrderQrCodeContract;
import cn.braletor.ott.education.mvp.interactor.OrderQrCodeModel;
import cn.braletor.ott.education.mvp.presenter.OrderQrCodePresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.IPUtil;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.utils.ZXingUtils;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.OrderPointDialog;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class OrderQrCodeActivity extends BaseActivity<OrderQrCodeContract.Presenter> implements OrderQrCodeContract.View, View.OnClickListener {

    private String TAG = OrderCodeActivity.class.getSimpleName();
    /**
     * Stays empty until read from the extras; it is the pre-order code encoded in the QR code and
     * used for queries and reports.
     */
    private String orderCode = "";
    private String payType, policyType;
    private String vipQRCode = "";
    /**
     * Amount in hundredths of a yuan: 1990 is shown as "19.9元" and 2000 as "20.0元", because float
     * division keeps one decimal.
     */
    private int currentPrice;
    private String shortKey;
    private String productCodes;

    private String productCode;

    private ImageView ivBg, ivCode;
    private RelativeLayout rlQrCode, rlDes;
    private TextView tvPayWay, tvPrice;

    @Override
    protected void initView() {
        ivBg = findViewById(R.id.iv_background);
        rlQrCode = findViewById(R.id.rl_qr_code);
        tvPayWay = findViewById(R.id.tv_pay_way);
        ivCode = findViewById(R.id.iv_code);
        tvPrice = findViewById(R.id.tv_price);
        rlDes = findViewById(R.id.rl_des);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            payType = bundle.getString("payType");
            // policyType comes as an int (OrderPriceActivity puts it so); "2" = Alipay contract
            policyType = String.valueOf(bundle.getInt("policyType"));
            vipQRCode = bundle.getString("vipQRCode");
            shortKey = bundle.getString("shortKey", "");
            orderCode = bundle.getString("orderCode");
            currentPrice = bundle.getInt("currentPrice");
            productCodes = bundle.getString("productCode");
            productCode = bundle.getString("code");

            String finalMoney = currentPrice / 100f + "元";
            tvPrice.setText(finalMoney);
        }

        ReportUtil.getInstance().Open("1".equals(vipQRCode) ? "EDU_KTVIP_VIPM_LJZF" : "EDU_KTVIP_VIPU_LJZF", "");

        // payType "0" selects the locally built QR code, split further by policyType. Any other
        // payType, including a missing one, uses the short-key URL.
        if ("0".equals(payType)) {
            if ("2".equals(policyType)) {
                aliCodePay();
            } else {
                primordialPay();
            }
        } else { // 小米支付
            xiaomiPay();
        }
    }

    /**
     * Hides the price and shows the description block. It then builds a JSON map of preOrderCode,
     * type "1", device IP and request time, and puts it Base64-encoded into the content parameter
     * of the redirect URL. A payment icon is drawn onto the QR code.
     */
    public void aliCodePay() {
        tvPayWay.setText("请使用支付宝扫码支付");
        rlDes.setVisibility(View.VISIBLE);
        tvPrice.setVisibility(View.GONE);

        Gson gson = new Gson();
        HashMap map = new HashMap();
        map.put("preOrderCode", orderCode);// 前置订单
        map.put("type", "1");
        map.put("ip", IPUtil.getIpAddress(this));
        map.put("requestTime", YkDateUtils.getHUAWEIDateString(AppConstant.serverTime));

        String content = Base64.encodeToString(gson.toJson(map).getBytes(), Base64.DEFAULT);
        String cgUrl = AppConstant.BMS_BASE_URL + "bms_api/redireactOrder?&content=" + content;
        Log.e(TAG, "二维码url : " + cgUrl);
        // Both QR sides use the px360 dimension, so the code is square.
        Bitmap codeLogo = ZXingUtils.addLogo(ZXingUtils.createQRImage(cgUrl, (int) getResources().getDimension(R.dimen.px360), (int) getResources().getDimension(R.dimen.px360)), BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_zfb));
        ivCode.setImageBitmap(codeLogo);

        rlQrCode.setVisibility(View.VISIBLE);
        // Status polling starts only after the QR code is visible.
        presenter.startQueryOrderRn(AppConstant.memberCode, orderCode);
    }

    /**
     * Same request as aliCodePay but with type "0", no logo on the code, and the price text left
     * visible.
     */
    public void primordialPay() {
        Gson gson = new Gson();
        HashMap map = new HashMap();
        map.put("preOrderCode", orderCode);// 前置订单
        map.put("type", "0");
        map.put("ip", IPUtil.getIpAddress(this));
        map.put("requestTime", YkDateUtils.getHUAWEIDateString(AppConstant.serverTime));

        String content = Base64.encodeToString(gson.toJson(map).getBytes(), Base64.DEFAULT);
        String cgUrl = AppConstant.BMS_BASE_URL + "bms_api/redireactOrder?&content=" + content;
        Log.e(TAG, "二维码url : " + cgUrl);
        Bitmap codeLogo = ZXingUtils.createQRImage(cgUrl, (int) getResources().getDimension(R.dimen.px360), (int) getResources().getDimension(R.dimen.px360));
        ivCode.setImageBitmap(codeLogo);

        rlQrCode.setVisibility(View.VISIBLE);
        presenter.startQueryOrderRn(AppConstant.memberCode, orderCode);
    }

    /**
     * The QR code is the fixed store URL with shortKey appended, so an empty shortKey leaves the
     * path ending at "shortkey/".
     */
    public void xiaomiPay() {
        String xiaomiUrl = "https://h5.tv.mi.com/store/thirdparty/pricetag/shortkey/" + shortKey;

        Log.e(TAG, "二维码url : " + xiaomiUrl);
        Bitmap codeLogo = ZXingUtils.createQRImage(xiaomiUrl, (int) getResources().getDimension(R.dimen.px360), (int) getResources().getDimension(R.dimen.px360));
        ivCode.setImageBitmap(codeLogo);
        rlQrCode.setVisibility(View.VISIBLE);
        presenter.startQueryOrderRn(AppConstant.memberCode, orderCode);

    }

    @Override
    protected void initPresenter() {
        presenter = new OrderQrCodePresenter(this, new OrderQrCodeModel());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_qr_code;
    }

    @Override
    public void setOrderResult(OrderResultData orderResultData) {
        presenter.cancleAllRn();

        if (mOrderPointDialog != null) {
            mOrderPointDialog.dismiss();
            mOrderPointDialog = null;
        }
        AppConstant.isRefresh = true;
        AppConstant.isOrderFlag = true;
        AppConstant.isOrderFlagTwo = true;

        OrderSucceedFinishData orderFinishData = new OrderSucceedFinishData();
        orderFinishData.setFinish(true);
        EventBus.getDefault().post(orderFinishData);


        if (TextUtils.isEmpty(orderResultData.getUrl())) {
            showPointDialog(0);
        } else {
            ToastUtils.show("订购成功");
            Bundle bundle = new Bundle();
            String code = orderResultData.getUrl() + "?orderCode=" + orderCode + "&from=edutv";
            bundle.putString("code", code);
            doAction("OPEN_H5", bundle);

            finish();
        }

        ReportUtil.getInstance().Click("EDU_ORDER_LJZF_RESULT", orderCode, "1".equals(vipQRCode) ? "M===" + AppConstant.orderWay : "U===" + AppConstant.orderWay, -1, 1);

    }

    @Override
    public void finishPage() {
        Log.e(TAG, "关闭订购二维码页");
        finish();
    }

    @Override
    public void setCreateOrderResult() {

    }

    /**
     * One dialog instance reused across calls. The result and back paths null it after dismissal,
     * but onPause only dismisses it and keeps the reference.
     */
    private OrderPointDialog mOrderPointDialog;

    /**
     * Type 0 is shown after a success without a URL, and type 1 on back. Choosing exit in the
     * dialog sends the result report with a final argument of 0, in place of the 1 sent on
     * success.
     */
    private void showPointDialog(int type) {
        if (mOrderPointDialog == null) {
            mOrderPointDialog = new OrderPointDialog();
        }
        mOrderPointDialog.setType(type);
        mOrderPointDialog.setListener(new OrderPointDialog.OrderPointDialogListeber() {
            @Override
            public void onClickExit() {
                ReportUtil.getInstance().Click("EDU_ORDER_LJZF_RESULT", orderCode, "1".equals(vipQRCode) ? "M===" + AppConstant.orderWay : "U===" + AppConstant.orderWay, -1, 0);
            }
        });
        mOrderPointDialog.show(getSupportFragmentManager(), "point");
    }


    @Override
    public void onError(ApiException e) {
        String tag = e.getErrorName();
        if (TextUtils.equals(AppConstant.ORDER_REQUEST_COUPON, tag)) {//查询优惠券
            hideLoading();
        } else if (TextUtils.equals(AppConstant.ORDER_REQUEST_CREATE_ORDER, tag)) {//创建订单
            hideLoading();
            ToastUtils.show("加载失败，请重新选择");
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back never closes the screen directly. Any existing dialog is dismissed and dropped, a
        // fresh type-1 dialog is shown, and the key is consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (mOrderPointDialog != null) {
                        mOrderPointDialog.dismiss();
                        mOrderPointDialog = null;
                    }

                    showPointDialog(1);
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mOrderPointDialog != null) {
            mOrderPointDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ivBg != null && ivBg.getDrawable() != null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) ivBg.getDrawable();
            Bitmap bitmap = bitmapDrawable.getBitmap();
            ivBg.setImageDrawable(null);
        }
        GlideApp.get(this).clearMemory();
        System.gc();
        System.runFinalization();
        System.gc();
    }
}
