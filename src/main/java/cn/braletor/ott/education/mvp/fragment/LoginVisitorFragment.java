/*
 * Shows one button; clicking it reports a click event and hands control to goPage on the hosting
 * LoginActivity. The overridden BaseFragment hooks set up the presenter, layout, button and click
 * handler. Focus returns to the button whenever the fragment is shown again.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.view.View;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.mvp.view.LoginActivity;
import cn.braletor.ott.education.utils.report.ReportUtil;

/**
 * LoginVisitorFragment: login page 3 (访客登录尾页): a short note and one
 * button that goes on without a login. It makes no requests; the presenter is an empty one
 * because BaseFragment binds it to the lifecycle.
 */
public class LoginVisitorFragment extends BaseFragment<IPresenter> implements IView {

    /**
     * Null until initView assigns it; onHiddenChanged checks for that.
     */
    private TextView btnVisitor;

    public static LoginVisitorFragment newInstance() {
        return new LoginVisitorFragment();
    }

    @Override
    protected void initPresenter() {
        presenter = new BasePresenter<IView, IModel>(this, new BaseModel());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login_visitor;
    }

    @Override
    protected void initView(View view) {
        btnVisitor = view.findViewById(R.id.btn_visitor);
    }

    @Override
    protected void initListener() {
        // The cast needs a LoginActivity as host; any other activity throws ClassCastException on
        // click.
        btnVisitor.setOnClickListener(v -> {
            // Reports the tour click first, with empty strings and -1 for the remaining arguments,
            // then changes the page.
            ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_EDU_LOGIN_TOUR, "", "", -1, -1);
            ((LoginActivity) getActivity()).goPage();
        });
    }

    @Override
    protected void initData() {
        // Gives the button focus from the start, so key input lands on it without navigation.
        btnVisitor.requestFocus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible; the null check keeps a call that comes
        // before initView from failing.
        if (!hidden && btnVisitor != null) {
            btnVisitor.requestFocus();
        }
    }
}
