/*
 * Shows a non-cancelable dialog holding one or two birthday coupon images, each with its own claim
 * button, and passes button presses to a BirthDialogClickListener chosen by coupon type. The host
 * calls setOneData after the dialog is created; a second call is taken as a second coupon and
 * opens the top panel through setTwoData. The host then reports the claim result through
 * setCoupon, onError or setQueryoOrReceiveCoupon. Each of these shows a toast, then either closes
 * the top panel and gives focus back to the lower button, or dismisses the dialog. Back follows
 * the same rule.
 */
package cn.braletor.ott.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.BirthDialogClickListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.ott.education.utils.dao.MessageInfo;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * @desc 生日优惠券 dialog类
 */
public class BirthDialog extends Dialog implements View.OnClickListener {

    private ImageView ivBirth;//一张时显示
    private String imgUrl = "";//优惠券

    private ImageView ivBirthTop;//两张时显示
    private String imgUrlTop = "";//优惠券Top

    private Button btnBirth;//一张时显示
    private Button btnBirthTop;//两张时显示
    private LinearLayout ll;//一张时显示
    private LinearLayout llTop;//两张时显示
    private Context mContext;
    /**
     * -1 means no coupon has been loaded yet; setOneData uses this value to tell a first call from
     * a second one.
     */
    private int couponType = -1; //0兑换券 1优惠券
    private int couponTypeTop = -1; //0兑换券 1优惠券

    private BirthDialogClickListener birthDialogClickListener;


    /**
     * The context is kept for Glide loads and toasts; themeResId is passed to Dialog as the window
     * theme.
     */
    public BirthDialog(int themeResId, Context context) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birth_coupon);
        // initView must run after setContentView, because findViewById looks in the content just
        // set; calling setOneData or setTwoData before onCreate would find the view fields still
        // null.
        initView();
        // 设置点击空白处不取消弹框
        setCancelable(false);
    }

    private void initView() {
        ll = findViewById(R.id.ll);
        btnBirth = findViewById(R.id.btn_immediately);
        ivBirth = findViewById(R.id.iv_birth_coupon);
        llTop = findViewById(R.id.ll_top);
        btnBirthTop = findViewById(R.id.btn_immediately_top);
        ivBirthTop = findViewById(R.id.iv_birth_coupon_top);
        btnBirth.setOnClickListener(this);
        btnBirthTop.setOnClickListener(this);
    }

    /**
     * 只有一张优惠券
     * @param bundle
     */
    public void setOneData(Bundle bundle) {
        // The first call stores the URL and the type; any later call, once couponType holds a
        // value, goes to setTwoData. Example: two bundles arrive, the first fills the lower image
        // and the second fills the top panel.
        if (couponType == -1) {
            if (bundle != null) {
                imgUrl = bundle.getString("code");
                couponType = bundle.getInt("couponType", -1);
            }
            GlideApp.with(mContext).load(imgUrl).transition(DrawableTransitionOptions.withCrossFade()).transform(new GlideRoundTransform(mContext,1)).into(ivBirth);
        }else{//再收到一条,表示有2张优惠券
            setTwoData(bundle);
        }
    }

    /**
     * 两张优惠券
     * @param bundle
     */
    public void setTwoData(Bundle bundle) {
        if (bundle==null){
            return;
        }
        imgUrlTop = bundle.getString("code");
        // A missing couponType defaults to 0 here, so the top button then routes to clickCoupon.
        couponTypeTop = bundle.getInt("couponType",0);

        // While the top panel is shown, the lower button can't be clicked or take focus, so remote
        // D-pad focus stays on btnBirthTop; setLlTopGone restores all three flags.
        btnBirth.setClickable(false);
        btnBirth.setFocusable(false);
        btnBirth.setFocusableInTouchMode(false);

        llTop.setVisibility(View.VISIBLE);
        btnBirthTop.requestFocus();
        GlideApp.with(mContext).load(imgUrlTop).transition(DrawableTransitionOptions.withCrossFade()).transform(new GlideRoundTransform(mContext,1)).into(ivBirthTop);
    }

    public void setLiner(BirthDialogClickListener birthDialogClickListener) {
        this.birthDialogClickListener = birthDialogClickListener;
    }

    @Override
    public void onClick(View view) {
        // Each button turns off its own clicks before calling the listener, so repeated presses do
        // not fire twice. Type 0 goes to clickCoupon and type 1 to clickQueryoOrReceiveCoupon; any
        // other type leaves the button unclickable with no callback.
        switch (view.getId()) {
            case R.id.btn_immediately:
                btnBirth.setClickable(false);
                if (couponType==0){
                    if (birthDialogClickListener != null) {
                        birthDialogClickListener.clickCoupon();
                    }
                }else if (couponType==1){
                    if (birthDialogClickListener != null) {
                        birthDialogClickListener.clickQueryoOrReceiveCoupon();
                    }
                }
                break;
            case R.id.btn_immediately_top:
                btnBirthTop.setClickable(false);
                if (couponTypeTop==0){
                    if (birthDialogClickListener != null) {
                        birthDialogClickListener.clickCoupon();
                    }
                }else if (couponTypeTop==1){
                    if (birthDialogClickListener != null) {
                        birthDialogClickListener.clickQueryoOrReceiveCoupon();
                    }
                }

                break;
        }
    }

    /**
     * Undoes setTwoData: the top panel is hidden and the lower button becomes clickable and
     * focusable again and takes focus.
     */
    private void setLlTopGone(){
        llTop.setVisibility(View.GONE);
        btnBirth.setClickable(true);
        btnBirth.setFocusable(true);
        btnBirth.setFocusableInTouchMode(true);
        btnBirth.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the top panel and consumes the event; with no top panel, the dialog is
        // dismissed before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (llTop.getVisibility()==View.VISIBLE){
                setLlTopGone();
                return true;
            }
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 领取成功
     */
    public void setCoupon(String msg) {
        //把生日消息修改为已读
        try {
            // The stored birthday message is fetched, flagged read and written back; any exception
            // here is printed and does not stop the toast and close below.
            MessageInfo info = DaoManager.getInstance().querySpecialMessageInfoList("birth");
            info.setIsRead(true);
            DaoManager.getInstance().insertTypeMessageInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(mContext, "领取成功", Toast.LENGTH_SHORT).show();
        // With two coupons shown, a result only closes the top panel, so the lower coupon can
        // still be claimed; with one coupon, the dialog closes.
        if (llTop.getVisibility()==View.VISIBLE){
            setLlTopGone();
        }else {
            dismiss();
        }
    }


    /**
     * 领取失败
     */
    public void onError(ApiException exception) {
        String errorName = exception.getErrorName();
        // Errors are checked in order: first a request tagged with the coupon-dialog request name,
        // then the server code for an already claimed coupon, which also marks the message read,
        // then everything else.
        if (TextUtils.equals(AppConstant.MAIN_REQUEST_ACT_COUPON_DIALOG,errorName)){
            Toast.makeText(mContext, "领取失败", Toast.LENGTH_SHORT).show();
        }else if (("E0000003").equals(exception.getErrorCode())) {
            Toast.makeText(mContext, "您已领取过生日券", Toast.LENGTH_SHORT).show();
            //把该消息修改为已读
            try {
                MessageInfo info = DaoManager.getInstance().querySpecialMessageInfoList("birth");
                info.setIsRead(true);
                DaoManager.getInstance().insertTypeMessageInfo(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Toast.makeText(mContext, "生日领取失败", Toast.LENGTH_SHORT).show();
        }
        if (llTop.getVisibility()==View.VISIBLE){
            setLlTopGone();
        }else {
            dismiss();
        }
    }

    /**
     * 领取优惠券接口回调
     * @param msg
     */
    public void setQueryoOrReceiveCoupon(String msg) {
        // 2=领取成功
        if (TextUtils.equals("2",msg)){//领取成功
            Toast.makeText(mContext, "领取成功", Toast.LENGTH_SHORT).show();
        }else {
            // Any msg other than "2", null included, counts as a failure.
            Toast.makeText(mContext, "领取失败", Toast.LENGTH_SHORT).show();
        }
        if (llTop.getVisibility()==View.VISIBLE){
            setLlTopGone();
        }else {
            dismiss();
        }
    }
}
