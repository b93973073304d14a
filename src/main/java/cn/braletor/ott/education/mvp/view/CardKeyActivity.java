/*
 * Runs the screen for redeeming a card-key code. It shows a QR code built from AppConstant values
 * and a text field that groups input into four-character blocks separated by dashes. Tapping the
 * request image checks that the code has exactly 16 characters once dashes are removed, then hands
 * the upper-cased code to the presenter and disables the button. Presenter callbacks re-enable the
 * button and do one of three things: send the user to a selection screen through doAction, show a
 * success dialog, or show an error toast or dialog. EventBus carries a CardKeyMessageEvent(true)
 * when data is loaded, a false one on destroy, and ClearDataEvent messages that empty the field.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.event.CardKeyMessageEvent;
import cn.braletor.ott.education.event.ClearDataEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.CardKeyContract;
import cn.braletor.ott.education.mvp.interactor.CardKeyModel;
import cn.braletor.ott.education.mvp.presenter.CardKeyPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ZXingUtils;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.CardKeyCourseDialog;
import cn.braletor.ott.education.widget.CardKeyErrorDialog;
import cn.braletor.ott.education.widget.CardKeyGradleDialog;

import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 卡密兑换
 */
public class CardKeyActivity extends BaseActivity<CardKeyContract.Presenter> implements CardKeyContract.View, View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = CardKeyActivity.class.getSimpleName();
    /**
     * root and llCardBg are kept only so onDestroy can drop their backgrounds.
     */
    private RelativeLayout root;
    private LinearLayout llCardBg;
    private ImageView ivQr, ivRequest;
    private EditText editText;
    /**
     * Each dialog is created the first time it is needed and reused on later calls.
     */
    private CardKeyErrorDialog cardKeyErrorDialog;
    private CardKeyCourseDialog cardKeyCourseDialog;
    private CardKeyGradleDialog cardKeyGradleDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_key;
    }

    @Override
    protected void initPresenter() {
        // The presenter must exist before onClick runs, because onClick calls presenter.goCourse.
        presenter = new CardKeyPresenter(this, new CardKeyModel());
    }

    @Override
    protected void initView() {
        // initListener uses ivRequest and editText, so these lookups must run first or it hits
        // null views.
        root = findViewById(R.id.root);
        llCardBg = findViewById(R.id.ll_car_bg);
        ivQr = findViewById(R.id.iv_qr);
        editText = findViewById(R.id.et_course);
        ivRequest = findViewById(R.id.iv_course);
    }

    @Override
    protected void initListener() {
        // Keeps the soft keyboard from opening when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ivRequest.setOnClickListener(this);
        // Focus changes on both views go to onFocusChange, which does nothing.
        ivRequest.setOnFocusChangeListener(this);
        editText.setOnFocusChangeListener(this);
        // Limits typed characters to ASCII letters, digits and the dash.
        editText.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890-".toCharArray();
            }
            @Override
            public int getInputType() {
                // A text field with the password variation is reported as the input type.
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });

        // 输入时每四位自动插入分隔符 "-"
        editText.addTextChangedListener(new TextWatcher() {

            // Shared state for one edit. beforeTextChanged resets it, onTextChanged fills it, and
            // afterTextChanged reformats from it.
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;// 记录光标的位置
            private char[] tempChar;
            // Holds the full text after the edit, which afterTextChanged rebuilds with dashes.
            private StringBuffer buffer = new StringBuffer();
            int dashCountBefore = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                // When the text is longer than 16 characters, all three callbacks return early and
                // the text stays as typed; by then the last dash, at index 14, is already in
                // place.
                if (s.length() > 16) {
                    return;
                }
                // These values record the text as it was before the edit. afterTextChanged
                // compares its own dash count against dashCountBefore.
                beforeTextLength = s.length();
                // Clearing here means the append in onTextChanged leaves only the new text in the
                // buffer.
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                dashCountBefore = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == '-') {
                        dashCountBefore++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (s.length() > 16) {
                    return;
                }
                onTextLength = s.length();
                buffer.append(s.toString());
                // Skips reformatting when the length did not change or the text has at most 3
                // characters. It also skips when isChanged is already true, which means this call
                // comes from the s.replace below; resetting the flag stops that nested call from
                // reformatting again.
                if (onTextLength == beforeTextLength || onTextLength <= 3
                        || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 16) {
                    return;
                }
                if (isChanged) {
                    // The cursor position is taken before any dashes are moved, then adjusted
                    // below.
                    location = editText.getSelectionEnd();
                    int index = 0;
                    // Removes every dash so the groups can be rebuilt from plain characters.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == '-') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int dashCountAfter = 0;
                    // Each insert lengthens the buffer, so indices 4, 9 and 14 give blocks of
                    // four. For example, "ABCDE" becomes "ABCD-E", and 16 characters give 19 with
                    // three dashes.
                    while (index < buffer.length()) {
                        if ((index == 4) || (index == 9) || (index == 14)) {
                            buffer.insert(index, '-');
                            dashCountAfter++;
                        }
                        index++;
                    }

                    // Moves the cursor past any newly added dash. Typing the fifth character of
                    // "ABCD" moves the cursor from 5 to 6, after "ABCD-E".
                    if (dashCountAfter > dashCountBefore) {
                        location += (dashCountAfter - dashCountBefore);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Deleting "E" from "ABCD-E" leaves the cursor at 5, but the rebuilt text
                    // "ABCD" has only 4 characters, so the cursor is clamped to 4.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // replace fires this watcher again. The nested onTextChanged sees isChanged as
                    // true and returns, and the flag is cleared only after replace finishes.
                    s.replace(0, s.length(), str);
                    isChanged = false;
                    editText.setSelection(location);
                }
            }

        });
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_KTVIP_SRDHM", "");
        // Announces that this screen is open; onDestroy posts the matching false event.
        EventBus.getDefault().post(new CardKeyMessageEvent(true));

        // Falls back to CARD_BASE_URL when no QR-specific base URL is set.
        String urlTemp = TextUtils.isEmpty(AppConstant.CARD_QRCODE_BASE_URL) ? AppConstant.CARD_BASE_URL : AppConstant.CARD_QRCODE_BASE_URL;
        String url = urlTemp + "card/?memberCode=" + AppConstant.memberCode + "&serviceComboCode=" + AppConstant.comboCode + "&serviceGroupCode=" + AppConstant.serviceGroupCode;
        Log.e(TAG, "二维码url : " + url);
        // The QR bitmap is square, with both sides taken from the px400 dimension.
        Bitmap bitmap = ZXingUtils.createQRImage(url, (int) getResources().getDimension(R.dimen.px400), (int) getResources().getDimension(R.dimen.px400));
        ivQr.setImageBitmap(bitmap);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_course:
                // Dashes and outer spaces are removed, so "ABCD-EFGH-IJKL-MNOP" is checked as 16
                // characters.
                String code = editText.getText().toString().trim().replace("-", "");
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("请输入兑换码");
                } else {
                    if (code.length() < 16) {
                        ToastUtils.show("请输入完整兑换码");
                    } else if (code.length() > 16) {
                        ToastUtils.show("请输入正确兑换码");
                    } else {
                        ReportUtil.getInstance().Click("EDU_KTVIP_LJDH", code.toUpperCase(), "",-1,-1);
                        showLoading();
                        // Both the report and the request use the upper-cased code.
                        presenter.goCourse(code.toUpperCase());
                        // Blocks repeated taps while the request is running; every presenter
                        // callback below turns clicks back on.
                        ivRequest.setClickable(false);

                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onVerificationSucceed(VerificationData verificationData, String code) {
        ivRequest.setClickable(true);
        hideLoading();
        // A verified code with no commodities is handled as a verification failure.
        if (verificationData.getCommodityList().size() == 0) {
            onVerificationError("校验失败");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            bundle.putSerializable("verificationData", verificationData);
            // An unbound code opens the package screen with prices. A bound code with asset type 0
            // opens the course selection instead, and its bundle holds only the code and the data.
            // Any other bound code opens the package screen without prices.
            if (!verificationData.isBind()) {
                bundle.putBoolean("isPrice", true);
            } else {
                if(verificationData.getAssetType() == 0){
                    doAction("OPEN_CARD_KEY_COURSE_SELECT",bundle);
                    return;
                }

                bundle.putBoolean("isPrice", false);
            }
            bundle.putBoolean("isPackage", true);
            doAction("OPEN_CARD_KEY_SELECT", bundle);
        }
    }

    @Override
    public void onSucceed(ActivateData activateData, int type) {
        ivRequest.setClickable(true);
        hideLoading();
        // Type 0 is reported as "U" and shows the course dialog; any other type is reported as "M"
        // and shows the grade dialog.
        if (type == 0) {
            ReportUtil.getInstance().Click("EDU_KTVIP_LJDH_RESULT", activateData.getCommodityCode(), "U", -1, 1);
            showCoursePointDialog(activateData);
        } else {
            ReportUtil.getInstance().Click("EDU_KTVIP_LJDH_RESULT", activateData.getCommodityCode(), "M", -1, 1);
            showGradlePointDialog(activateData);
        }

    }

    /**
     * @Description 校验／兑换请求异常
     * @param msg 异常信息
     */
    @Override
    public void onVerificationError(String msg) {
        ivRequest.setClickable(true);
        hideLoading();
        ToastUtils.show(msg);
    }

    /**
     * @Description 接口请求失败的回调
     * @param e 异常对象
     */
    @Override
    public void onError(ApiException e) {
        ivRequest.setClickable(true);
        hideLoading();
        // When netType is 0, the no-network message is shown and the error code is not checked.
        if (AppConstant.netType == 0) {
            ToastUtils.show(getResources().getString(R.string.no_network));
        } else {
            switch (e.getErrorCode()) {
                case "I0000000":// 非法校验
                    ToastUtils.show("非法校验");
                    break;
                case "I0000001":// 已兑换，重复兑换
                    ToastUtils.show("已兑换，重复兑换");
                    break;
                case "E0000001":// 卡号错误
                    ToastUtils.show("卡号错误");
                    break;
                case "E0000002":// 兑换码错误
                    ToastUtils.show("兑换码错误");
                    break;
                case "E0000003":// 已兑换，重复兑换
                    ToastUtils.show("已兑换，重复兑换");
                    break;
                case "E0000004":// 兑换码已失效
                    ToastUtils.show("兑换码已失效");
                    break;
                case "E0000005":// 兑换码超过时效期！
                    ToastUtils.show("兑换码超过时效期！");
                    break;
                case "E0000006":// 账户未绑定渠道商！
                    ToastUtils.show("账户未绑定渠道商！");
                    break;
                case "E0000007":// 没有绑定的商品可供兑换
                    ToastUtils.show("没有绑定的商品可供兑换！");
                    break;
                default:
                    // Error codes not listed above open the error dialog instead of a toast.
                    showErrorDialog();
                    break;
            }
        }

    }

    /**
     * 兑换完成后清空输入的兑换码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClear(ClearDataEvent clearDataEvent) {
        if (clearDataEvent.isClear()) {
            // Clearing the text runs the watcher, but an empty field has at most 3 characters, so
            // it is not reformatted.
            editText.setText("");

        }
        // The success toast appears only when the message is exactly "1".
        if (clearDataEvent.getMessage().equals("1")) {
            ToastUtils.show("兑换成功");
        }
    }

    /**
     * 显示成功弹窗
     */
    private void showGradlePointDialog(ActivateData data) {
        if (cardKeyGradleDialog == null) {
            cardKeyGradleDialog = new CardKeyGradleDialog();
        }
        cardKeyGradleDialog.setData(data, false);
        // All three dialogs are shown under the same tag "point".
        cardKeyGradleDialog.show(getSupportFragmentManager(), "point");
    }

    /**
     * 显示成功弹窗
     */
    private void showCoursePointDialog(ActivateData data) {
        if (cardKeyCourseDialog == null) {
            cardKeyCourseDialog = new CardKeyCourseDialog();
        }
        cardKeyCourseDialog.setData(data, false);
        cardKeyCourseDialog.show(getSupportFragmentManager(), "point");
    }

    /**
     * 显示错误弹窗
     */
    private void showErrorDialog() {
        if (cardKeyErrorDialog == null) {
            cardKeyErrorDialog = new CardKeyErrorDialog();
        }
        cardKeyErrorDialog.show(getSupportFragmentManager(), "point");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Announces that the screen has closed, pairing with the event posted in initData.
        EventBus.getDefault().post(new CardKeyMessageEvent(false));
        ReportUtil.getInstance().Click("BACK","EDU_KTVIP", "",-1,-1);
        // Removes the background drawables and drops the view references before the memory cleanup
        // below.
        if (root != null) {
            root.setBackground(null);
            root = null;
        }

        if (llCardBg != null) {
            llCardBg.setBackground(null);
            llCardBg = null;
        }

        // Empties Glide's memory cache, then asks the runtime to collect garbage and run
        // finalizers.
        GlideApp.get(this).clearMemory();
        System.gc();//建议jvm回收内存
        System.runFinalization();
        System.gc();
    }
}
