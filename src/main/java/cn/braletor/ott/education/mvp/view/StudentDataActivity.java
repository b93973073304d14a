/*
 * Lets the user view and edit a student's grade, birthday (separate year, month and day pickers)
 * and phone number, then saves them through the presenter. initData sends an open report, adapts
 * the phone row to AppConstant.hqhy_way and asks the presenter for the grade list and the stored
 * record. The presenter answers through setTagGrade and setStudentInfo, which fill the fields and
 * keep gradList and studentData. At submit, studentData decides whether a birthday change is
 * refused and whether a verification code is needed. A code request starts a countdown reported
 * through updateResend, and every failed request comes back through onError, keyed by its error
 * name.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.StudentData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.PopOnclickListener;
import cn.braletor.ott.education.mvp.contract.StudentsDataContract;
import cn.braletor.ott.education.mvp.interactor.StudentModel;
import cn.braletor.ott.education.mvp.presenter.StudentPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.StudentBirthDataUtils;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.student.ExtendPopupWindow;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 学生信息首页
 */
public class StudentDataActivity extends BaseActivity<StudentsDataContract.Presenter> implements StudentsDataContract.View,View.OnClickListener,View.OnFocusChangeListener {


    /**
     * Kept only so onDestroy can drop its background and the reference.
     */
    private RelativeLayout root;
    private TextView tvStudentGrade;
    private TextView tvVerificationCode;
    private TextView tvPhoneName;
    private EditText etPhoneName;
    private EditText etVerificationCode;
    private LinearLayout llVerificationCode;
    /**
     * 信息编辑完成
     */
    private TextView tvCommint;
    /**
     * 手机号格式错误提示
     */
    private TextView tvFormatError;

    /**
     * Each picker popup is created on its first tap, reused on later taps, and dismissed and
     * nulled in onDestroy.
     */
    private ExtendPopupWindow popupMenuGrade;
    private ExtendPopupWindow popupMenuYear;
    private ExtendPopupWindow popupMenuMonth;
    private ExtendPopupWindow popupMenuDay;
    private TextView tvYear;
    private TextView tvMonth;
    private TextView tvDay;
    /**
     * Filled in place by setTagGrade and handed to the grade popup. It stays empty until the grade
     * request succeeds, so a tap before then opens an empty list.
     */
    private List<String> gradList = new ArrayList<>();
    /**
     * Null until setStudentInfo runs. While null, submit always sends the birthday and asks for a
     * verification code unless hqhy_way is "1".
     */
    private StudentData studentData;

    @Override
    protected void initPresenter() {
        presenter = new StudentPresenter(this, new StudentModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_students_data;
    }

    @Override
    protected void initView() {
        root = findViewById(R.id.root);
        tvStudentGrade = findViewById(R.id.tv_student_grade);
        tvVerificationCode = findViewById(R.id.tv_student_verification_code);
        tvPhoneName = findViewById(R.id.tv_student_phoneName);
        etPhoneName = findViewById(R.id.et_student_phoneName);
        etVerificationCode = findViewById(R.id.et_student_verification_code);
        llVerificationCode = findViewById(R.id.ll_verification_code);
        tvCommint = findViewById(R.id.tv_student_commint);
        tvFormatError = findViewById(R.id.tv_format_error);
        tvYear = findViewById(R.id.tv_student_year);
        tvMonth = findViewById(R.id.tv_student_month);
        tvDay = findViewById(R.id.tv_student_day);

    }

    @Override
    protected void initListener() {
        tvStudentGrade.setOnClickListener(this);
        tvVerificationCode.setOnClickListener(this);
        tvCommint.setOnClickListener(this);
        tvYear.setOnClickListener(this);
        tvMonth.setOnClickListener(this);
        tvDay.setOnClickListener(this);

        tvStudentGrade.setOnFocusChangeListener(this);
        tvVerificationCode.setOnFocusChangeListener(this);
        tvCommint.setOnFocusChangeListener(this);
        tvYear.setOnFocusChangeListener(this);
        tvMonth.setOnFocusChangeListener(this);
        tvDay.setOnFocusChangeListener(this);

        etPhoneName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button and the code field become focusable only when the trimmed text is
                // longer than 10 characters and passes isMobileNO. A 12-digit string passes the
                // length test but fails the full-match regex, so the hint is shown.
                String etNumber = s.toString().trim();
                if(etNumber.length()>10){
                    if (isMobileNO(etNumber)) {
                        tvVerificationCode.setFocusable(true);
                        etVerificationCode.setFocusable(true);
                        tvFormatError.setVisibility(View.INVISIBLE);
                    }else{
                        tvVerificationCode.setFocusable(false);
                        etVerificationCode.setFocusable(false);
                        tvFormatError.setVisibility(View.VISIBLE);
                    }

                }else{
                    // Input of 10 characters or fewer disables the code controls but leaves the
                    // hint as it was. The hint is updated only for longer input or when the field
                    // loses focus.
                    tvVerificationCode.setFocusable(false);
                    etVerificationCode.setFocusable(false);
                }


            }
        });
        // When focus is lost, the whole trimmed text is validated, so an empty field also fails
        // the regex and shows the hint.
        etPhoneName.setOnFocusChangeListener((view, hasFocus) -> {
            //光标定位到文字末尾
            if (hasFocus) {
                etPhoneName.setSelection(etPhoneName.getText().toString().length());
            }else {
                if (!isMobileNO(etPhoneName.getText().toString().trim())) {//判断用户输入的不是手机号
                    tvFormatError.setVisibility(View.VISIBLE);
                } else {
                    tvFormatError.setVisibility(View.INVISIBLE);
                }
            }

        });
        //光标定位到文字末尾
        etVerificationCode.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus)
                etVerificationCode.setSelection(etVerificationCode.getText().toString().length());
        });
        //默认情况下，验证码不可点击
        tvVerificationCode.setFocusable(false);
        // Both start unfocusable, so a code cannot be requested until the watcher sees a valid
        // number. The setText in setStudentInfo fires that watcher and can enable them.
        etVerificationCode.setFocusable(false);
    }

    @Override
    protected void initData() {
        //进入编辑页
        ReportUtil.getInstance().Open("EDU_BUT_UI_EDIT","");
        // hqhy_way "1", "2" and "3" map to 0, 1 and 2, and any other value maps to -1. Only 0
        // changes the layout here: it shows hqhy_userName in the read-only TextView and hides the
        // editable field and the code row. setStudentInfo later replaces that text with the stored
        // phone number.
        if (!TextUtils.isEmpty(AppConstant.hqhy_way)) {
            int loginType;
            switch (AppConstant.hqhy_way) {
                case "1":
                    loginType = 0;
                    break;
                case "2":
                    loginType = 1;
                    break;
                case "3":
                    loginType = 2;
                    break;
                default:
                    loginType = -1;
                    break;
            }
            switch (loginType) {
                case 0:
                    tvPhoneName.setVisibility(View.VISIBLE);
                    etPhoneName.setVisibility(View.GONE);
                    llVerificationCode.setVisibility(View.GONE);
                    tvPhoneName.setText(AppConstant.hqhy_userName);
                    break;
            }
        }

        // Both requests are sent back to back and their callbacks may arrive in either order. For
        // that reason, setTagGrade and setStudentInfo each apply the first-grade default, each
        // checking the other's state.
        presenter.getGrade();
        presenter.getStudentInfo();
    }

    /**
     * 年级列表
     */
    private void initPopuptWindow(Context context, View parent, List<String> gradList) {
        // The first call builds the popup with the list and listener, and later calls push the
        // current list into it. The text already shown is then passed as the selected value before
        // the popup is shown under the anchor.
        if (popupMenuGrade == null) {
            popupMenuGrade = new ExtendPopupWindow(context, gradList, listener, parent);

        }else{
            popupMenuGrade.notifyList(gradList);
        }
        String grade = tvStudentGrade.getText().toString();
        popupMenuGrade.notifyData(grade);
        popupMenuGrade.show(parent);
    }

    /**
     * 年份列表
     */
    private void initYearPopuptWindow(Context context, View parent, List<String> years) {
        // Built once from the first list passed and reused as it is afterwards; only the selected
        // value is refreshed on each tap.
        if (popupMenuYear == null) {
            popupMenuYear = new ExtendPopupWindow(context, years, yearListener, parent);
        }
        popupMenuYear.notifyData(tvYear.getText().toString());
        popupMenuYear.show(parent);
    }

    /**
     * 月份列表
     */
    private void initMonthPopuptWindow(Context context, View parent, List<String> months) {
        if (popupMenuMonth == null) {
            popupMenuMonth = new ExtendPopupWindow(context, months, monthListener, parent);

        }else{
            popupMenuMonth.notifyList(months);
        }
        popupMenuMonth.notifyData(tvMonth.getText().toString());
        popupMenuMonth.show(parent);
    }

    /**
     * 天列表
     */
    private void initDayPopuptWindow(Context context, View parent, List<String> days) {
        // The day list is computed on every tap from the year and month shown at that moment, so
        // it follows the current choices. A day picked earlier is not re-checked when the month
        // changes later.
        if (popupMenuDay == null) {
            popupMenuDay = new ExtendPopupWindow(context, days, dayListener, parent);

        }else{
            popupMenuDay.notifyList(days);
        }
        popupMenuDay.notifyData(tvDay.getText().toString());
        popupMenuDay.show(parent);
    }

    /**
     * Each picker listener closes its popup and writes the chosen value into its TextView. The id
     * and index arguments are not used.
     */
    private PopOnclickListener listener=new PopOnclickListener() {
        @Override
        public void onClickItem(String value, String id, int index) {
            popupMenuGrade.dissmiss();
            tvStudentGrade.setText(value);
        }
    };
    private PopOnclickListener yearListener=new PopOnclickListener() {
        @Override
        public void onClickItem(String value, String id, int index) {
            popupMenuYear.dissmiss();
            tvYear.setText(value);
        }
    };
    private PopOnclickListener monthListener=new PopOnclickListener() {
        @Override
        public void onClickItem(String value, String id, int index) {
            popupMenuMonth.dissmiss();
            tvMonth.setText(value);
        }
    };
    private PopOnclickListener dayListener=new PopOnclickListener() {
        @Override
        public void onClickItem(String value, String id, int index) {
            popupMenuDay.dissmiss();
            tvDay.setText(value);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_student_grade:
                initPopuptWindow(this, tvStudentGrade, gradList);
                break;
            case R.id.tv_student_year:
                initYearPopuptWindow(this, tvYear,StudentBirthDataUtils.getYedarList());
                break;
            case R.id.tv_student_month:
                initMonthPopuptWindow(this,tvMonth,StudentBirthDataUtils.getMonthList());
                break;
            case R.id.tv_student_day:
                String selectedYear = tvYear.getText().toString();
                String selectedMonth = tvMonth.getText().toString();
                initDayPopuptWindow(this,tvDay,StudentBirthDataUtils.getDayList(selectedYear,selectedMonth));
                break;
            case R.id.tv_student_verification_code:
                // The same length and regex rule as the text watcher applies here. On success,
                // loading is shown until setVerifyCode or onError hides it.
                String result = etPhoneName.getText().toString().trim();
                if (result.length()>10) {
                    if (isMobileNO(result)) {
                        tvFormatError.setVisibility(View.INVISIBLE);
                        showLoading();
                        presenter.getVerifyCode(result);
                    }else{
                        tvFormatError.setVisibility(View.VISIBLE);//手机格式错误
                    }
                }else{
                    tvFormatError.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_student_commint:
                // The birthday is built as year-month-day from the three labels. setStudentInfo
                // zero-pads month and day so this string can equal the stored birthday; for
                // example, 2015, 03 and 05 give "2015-03-05".
                String grade = tvStudentGrade.getText().toString();
                String day = tvYear.getText().toString().toString()+"-"
                +tvMonth.getText().toString().toString()+"-"
                +tvDay.getText().toString().toString();
                // The phone number is read from the read-only label for hqhy_way "1" and from the
                // edit field for "2" or "3". Any other value leaves it empty, which fails
                // isMobileNO below and shows the format hint.
                String phoneNumber = "";
                if(!TextUtils.isEmpty(AppConstant.hqhy_way)) {
                    int loginType;
                    switch (AppConstant.hqhy_way) {
                        case "1":
                            loginType = 0;
                            break;
                        case "2":
                            loginType = 1;
                            break;
                        case "3":
                            loginType = 2;
                            break;
                        default:
                            loginType = -1;
                            break;
                    }
                    switch (loginType) {
                        case 0:
                            phoneNumber = tvPhoneName.getText().toString();
                            break;
                        case 1:
                        case 2:
                            phoneNumber = etPhoneName.getText().toString();
                            break;
                    }
                }
                // Submission continues only when compareTime returns true for the chosen birthday
                // against today's time.
                Calendar birthday = YkDateUtils.getCalendar(day,"yyyy-MM-dd");
                if(!YkDateUtils.compareTime(birthday,YkDateUtils.todayTime())){
                    ToastUtils.show("生日日期不可晚于当前日期哦～");
                    return;
                }

                // A birthday that differs from the stored one is refused when the stored record
                // reports getIsChangeBirthday.
                if(studentData != null && !day.equals(studentData.getBirthday()) && studentData.getIsChangeBirthday()){
                    ToastUtils.show("生日一年只能修改一次");
                    return;
                }

                // An unchanged birthday is sent to the presenter as an empty string rather than
                // the date.
                if(studentData != null && day.equals(studentData.getBirthday())){
					day="";
				}
                // The checks run in this order: date, birthday-change rule, then phone format. An
                // earlier failure returns before the phone is checked.
                if (isMobileNO(phoneNumber)) {
                    tvFormatError.setVisibility(View.INVISIBLE);
                    //非第一次登录并且是相同手机的情况下，不需要验证码提交
                    if(studentData != null && phoneNumber.equals(studentData.getPhoneNumber())){
                        // A phone number equal to the stored one is saved directly without a code,
                        // and so is any number when hqhy_way is "1". Otherwise a non-empty code is
                        // required and the request goes through getPhoneLogin.
                        showLoading();
                        presenter.setStudentInfo(grade,day,phoneNumber);
                    }else {
						if("1".equals(AppConstant.hqhy_way)){
							showLoading();
							presenter.setStudentInfo(grade,day,phoneNumber);
						}else {
							//调用手机第一次登录接口
							String verifyCodeNum = etVerificationCode.getText().toString().trim();
							if(verifyCodeNum.equals("")) {
								ToastUtils.show("请输入验证码");
                            	return;
							}
							// No loading is shown here. setPhoneLogin shows it once the phone
							// login succeeds and then saves with the same grade, day and phone.
							presenter.getPhoneLogin(phoneNumber, verifyCodeNum, grade, day);
						}
                    }

                    // Reported after any save path that passed the phone check. A missing code
                    // returns before this line, so nothing is reported then.
                    ReportUtil.getInstance().Click("EDU_BUT_UI_SUBMIT",phoneNumber,"",-1,-1);
                }else{
                    tvFormatError.setVisibility(View.VISIBLE);//手机格式错误
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        view.getId();
    }
    @Override
    public void onError(ApiException e) {
      // Loading is hidden first for every failure, whichever request it came from.
      hideLoading();
        String erroName = e.getErrorName();
        // For the code, save and phone-login requests, an error popup is shown while
        // AppConstant.isNetConnect is false; otherwise a toast may appear. Failures of the info
        // and grade requests always show the popup.
        if (AppConstant.STUDENT_GET_VRIFYCODE.equals(erroName)) {
            if(!AppConstant.isNetConnect){
                showErrorPop(AppConstant.STUDENT_GET_VRIFYCODE,e.getErrorCode());
                return;
            }
            ToastUtils.show("获取验证码失败");
        } else if (AppConstant.STUDENT_STUDENT_INFO.equals(erroName)) {
            showErrorPop(AppConstant.STUDENT_STUDENT_INFO,e.getErrorCode());
        } else if (AppConstant.STUDENT_GRADE.equals(erroName)) {
            showErrorPop(AppConstant.STUDENT_GRADE,e.getErrorCode());
        } else if (AppConstant.STUDENT_POST_INFO.equals(erroName)) {
            if(!AppConstant.isNetConnect){
                showErrorPop(AppConstant.STUDENT_POST_INFO,e.getErrorCode());
                return;
            }

            // Only these two error codes produce a toast. Any other save error code only hides
            // loading.
            if ("A0100001".equals(e.getErrorCode())) {
                ToastUtils.show("信息修改失败");
            }
            if ("E0000012".equals(e.getErrorCode())) {
                ToastUtils.show("手机号已被绑定");
            }
        } else if (AppConstant.STUDENT_PHONE_VRIFYCODE.equals(erroName)) {
            if(!AppConstant.isNetConnect){
                showErrorPop(AppConstant.STUDENT_PHONE_VRIFYCODE,e.getErrorCode());
                return;
            }
            if ("E0000012".equals(e.getErrorCode())) {
                ToastUtils.show("手机号已被绑定");
            }
        }

    }

    @Override
    public void setStudentInfo(StudentData studentData) {
        // Stored before the views are filled so that a later setTagGrade sees whether a grade
        // already exists.
        this.studentData = studentData;
        //正式初始化View界面
        String grade = studentData.getGrade();
        //如果原始信息年级为空，则显示为列表中第一个年级信息
        if(grade == null || grade.equals("")){
            if(gradList.size()>0){
                tvStudentGrade.setText(gradList.get(0));
            }
        }else {
            tvStudentGrade.setText(studentData.getGrade());
        }
        // Calendar months count from zero, so one is added; month and day are then padded to two
        // digits. For example, month index 2 and day 5 become "03" and "05", matching the format
        // built at submit.
        Calendar time = YkDateUtils.getCalendarHMD(studentData.getBirthday());
        String year = time.get(Calendar.YEAR) + "";
        int monthIndex = time.get(Calendar.MONTH);
        int month = monthIndex + 1;
        String mon = "";
        String str_mon = String.valueOf(month);
        if(str_mon.length()==2){
            mon = str_mon;
        }else{
            mon = "0"+month;
        }
        int dayOfMonth = time.get(Calendar.DAY_OF_MONTH);
        String str_day = String.valueOf(dayOfMonth);
        String day = "";
        if(str_day.length()==2){
            day = str_day;
        }else{
            day = "0"+str_day;
        }
        tvYear.setText(year);
        tvMonth.setText(mon);
        tvDay.setText(day);
        tvPhoneName.setText(studentData.getPhoneNumber());
        // This setText fires the phone TextWatcher, which enables the code controls when the
        // stored number is valid.
        etPhoneName.setText(studentData.getPhoneNumber());
    }

    @Override
    public void setTagGrade(List<String> dataList) {
        // A null list is ignored. Otherwise the contents are replaced in place, keeping the same
        // list object that onClick passes to the grade popup.
        if(dataList != null){
            gradList.clear();
            gradList.addAll(dataList);
            // The first entry is only a default for a field that has no stored grade yet.
            if(dataList.size()>0 && (studentData == null || TextUtils.isEmpty(studentData.getGrade()))){
                tvStudentGrade.setText(dataList.get(0));
            }
        }
    }

    @Override
    public void setTagSubject() {
        // Called when the save succeeds: it confirms with a toast and closes the screen.
        hideLoading();
        ToastUtils.show("信息修改成功");
        finish();
    }

    @Override
    public void setVerifyCode(String smsLogo) {
        // Focus moves to the code field and the presenter starts the resend countdown. smsLogo is
        // not used.
        hideLoading();
        etVerificationCode.requestFocus();
        presenter.startReSendRn();

    }

    @Override
    public void updateResend(long time) {
        // A value of 0 ends the countdown, making the button focusable again with the resend
        // label. Any other value shows the seconds left and keeps the button unfocusable.
        if(time == 0){
            tvVerificationCode.setFocusable(true);
            tvVerificationCode.setText("重新发送");
        }else{
            tvVerificationCode.setFocusable(false);
            tvVerificationCode.setText(time+"s后获取");
        }
    }

    @Override
    public void setPhoneLogin(String loginResult,String grade,String day,String phoneNumber) {
        // Reached after a successful phone login; the save uses the grade, day and phone carried
        // through from submit. loginResult is not used.
        showLoading();
        presenter.setStudentInfo(grade, day,phoneNumber);
    }

    /*
     * 验证手机格式
     */
    private boolean isMobileNO(String mobiles) {
        // matches() requires the whole string to fit, so the text must be exactly 11 characters
        // long. It must start with '1' and have its second character from the bracketed set.
        String telRegex = "[1][3,4,5,6,7,8,9][0-9]{9}";
        return Pattern.compile(telRegex).matcher(mobiles).matches();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Open popups are dismissed and their references dropped, the root background is cleared,
        // and Glide's memory cache is emptied as the screen is destroyed.
        if(popupMenuGrade != null){
            popupMenuGrade.dissmiss();
            popupMenuGrade = null;
        }
        if(popupMenuYear != null){
            popupMenuYear.dissmiss();
            popupMenuYear = null;
        }
        if(popupMenuMonth != null){
            popupMenuMonth.dissmiss();
            popupMenuMonth = null;
        }
        if(popupMenuDay != null){
            popupMenuDay.dissmiss();
            popupMenuDay = null;
        }

        if(root != null){
            root.setBackground(null);
            root = null;
        }

        GlideApp.get(this).clearMemory();
        System.gc();
        System.runFinalization();
        System.gc();
    }
}
