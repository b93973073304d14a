/*
 * Gives screen fragments a fixed setup sequence and a string-keyed page router. onCreateView
 * inflates the subclass's getLayoutRes() layout into rootView. onViewCreated then calls
 * initPresenter and registers the presenter as an observer of this fragment's Lifecycle. After
 * that it runs initView, initListener and initData in that order, so the presenter already exists
 * and observes the lifecycle when subclass setup code runs. doAction turns an action name into an
 * Activity launch: it writes the name into the bundle under "action", picks the Activity class in
 * a switch and starts it through startPage, or shows a toast when the name is empty or unknown.
 */
package cn.braletor.ott.education.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import cn.braletor.ott.education.mvp.view.AboutUsActivity;
import cn.braletor.ott.education.mvp.view.BasisConfigActivity;
import cn.braletor.ott.education.mvp.view.CardKeyActivity;
import cn.braletor.ott.education.mvp.view.CardKeyCourseSelectActivity;
import cn.braletor.ott.education.mvp.view.CardKeyPriceSelectActivity;
import cn.braletor.ott.education.mvp.view.CardKeySelectActivity;
import cn.braletor.ott.education.mvp.view.CarouselActivity;
import cn.braletor.ott.education.mvp.view.CommonH5Activity;
import cn.braletor.ott.education.mvp.view.CouponActivity;
import cn.braletor.ott.education.mvp.view.DetailPlayerActivity;
import cn.braletor.ott.education.mvp.view.DredgeVipsActivity;
import cn.braletor.ott.education.mvp.view.ListActivity;
import cn.braletor.ott.education.mvp.view.LoginActivity;
import cn.braletor.ott.education.mvp.view.MainActivity;
import cn.braletor.ott.education.mvp.view.MemberCenterActivity;
import cn.braletor.ott.education.mvp.view.MyCourseActivity;
import cn.braletor.ott.education.mvp.view.MyMessageActivivy;
import cn.braletor.ott.education.mvp.view.MyOrderActivity;
import cn.braletor.ott.education.mvp.view.OrderCodeActivity;
import cn.braletor.ott.education.mvp.view.OrderDetailActivity;
import cn.braletor.ott.education.mvp.view.OrderListActivity;
import cn.braletor.ott.education.mvp.view.OrderPayDetailActivity;
import cn.braletor.ott.education.mvp.view.OrderPayH5Activity;
import cn.braletor.ott.education.mvp.view.OrderPriceActivity;
import cn.braletor.ott.education.mvp.view.OrderQrCodeActivity;
import cn.braletor.ott.education.mvp.view.OrderVipActivity;
import cn.braletor.ott.education.mvp.view.PPTVOrderVipActivity;
import cn.braletor.ott.education.mvp.view.PersonalActivity;
import cn.braletor.ott.education.mvp.view.PlayHistoryActivity;
import cn.braletor.ott.education.mvp.view.PlayerActivity;
import cn.braletor.ott.education.mvp.view.SearchActivity;
import cn.braletor.ott.education.mvp.view.SpecialABCDZActivity;
import cn.braletor.ott.education.mvp.view.SpecialActivity;
import cn.braletor.ott.education.mvp.view.SpecialFActivity;
import cn.braletor.ott.education.mvp.view.SpecialGActivity;
import cn.braletor.ott.education.mvp.view.StudentDataActivity;
import cn.braletor.ott.education.mvp.view.UpgradeActivity;
import cn.braletor.ott.education.utils.RxLifecycleUtils;

import com.hjq.toast.ToastUtils;
import com.uber.autodispose.AutoDisposeConverter;

/**
 * BaseFragment，实现了IFragment接口的加载显示方法（空实现），
 * 子类需实现{@link #initData()}，{@link #initListener()}，{@link #initView(View)}等初始化方法
 */
public abstract class BaseFragment<P extends IPresenter> extends Fragment implements IFragment {

    //用于存储View
    protected View rootView;

    //用于子类调用
    protected P presenter;

    /**
     * Returns an AutoDispose converter from RxLifecycleUtils for this fragment; subclasses pass it
     * to an Rx stream's as(...) so the subscription is disposed according to the lifecycle binding
     * that utility sets up.
     */
    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        return RxLifecycleUtils.bindLifecycle(this);
    }

    //View的初始化,返回View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a LayoutInflater built from getContext() rather than the inflater
        // argument. attachToRoot is false because the fragment machinery adds the returned view to
        // container itself, while container still supplies the layout params for the root.
        // getLayoutRes() must return a valid layout id, or inflation fails.
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutRes(), container, false);
        return rootView;
    }

    //交给子类初始化自己需要的方法
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base class runs first, then the hooks follow in a required order: initPresenter must
        // assign presenter before initLifecycleObserver uses it. initView, initListener and
        // initData come after, so listener and data code can rely on views found in initView.
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        initLifecycleObserver(getLifecycle());
        initView(view);
        initListener();
        initData();
    }

    /**
     * 将presenter绑定到当前Fragment的生命周期
     */
    protected void initLifecycleObserver(Lifecycle lifecycle) {
        // The presenter gets this fragment as its lifecycle owner before it is added as an
        // observer, so the owner is already set when addObserver delivers the lifecycle states
        // already reached. Because presenter is dereferenced directly, a subclass whose
        // initPresenter leaves it null fails here.
        presenter.setLifecycleOwner(this);
        lifecycle.addObserver(presenter);
    }

    /**
     * @return 布局文件id
     */
    protected abstract int getLayoutRes();

    /**
     * 初始化View，给子类留一个方法
     *
     * @param view
     */
    protected abstract void initView(View view);

    /**
     * 初始化数据，给子类留一个方法
     */
    protected abstract void initData();

    /**
     * 初始化监听
     */
    protected abstract void initListener();

    /**
     * Must create the presenter and store it in the presenter field; it is the first hook called
     * from onViewCreated, before any view, listener or data setup.
     */
    protected abstract void initPresenter();

    //被释放了，相应的视图也要释放
    @Override
    public void onDestroy() {
        // Clears the view reference before the base class finishes destroying the fragment, so the
        // inflated hierarchy is no longer held through this field.
        rootView = null;
        super.onDestroy();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Fragment-side entry point: delegates to the static router with the host activity from
     * getActivity() as the launch context.
     */
    protected void doAction(String action, Bundle bundle) {
        doAction(getActivity(), action, bundle);
    }

    /**
     * The router itself, shared with BaseActivity, which opens the same pages from the given context.
     */
    static void doAction(Context context, String action, Bundle bundle) {

        // TextUtils.isEmpty treats both null and "" as empty; either case shows the not-yet-open
        // toast, starts nothing and leaves the bundle untouched.
        if (TextUtils.isEmpty(action)) {
            ToastUtils.show("暂未开放，敬请期待");
        }else {
            // A null bundle is replaced, so every launched page gets at least the action extra. A
            // caller's non-null bundle is modified in place, and any earlier "action" entry in it
            // is overwritten.
            if (bundle == null) bundle = new Bundle();
            bundle.putString("action", action);
            // Matching uses String.equals, so names are case-sensitive. For example, doAction(ctx,
            // "TEMPLATE_C", null) builds the bundle {action=TEMPLATE_C} and opens
            // SpecialABCDZActivity, while "template_c" falls to default.
            switch (action){
                case "OPEN_LOGIN":
                    startPage(context, LoginActivity.class, bundle);
                    break;
                case "OPEN_MAIN":
                    startPage(context, MainActivity.class, bundle);
                    break;
                case "OPEN_SEARCH":
                    startPage(context, SearchActivity.class, bundle);
                    break;
                case "OPEN_ABOUT_US":
                    startPage(context, AboutUsActivity.class, bundle);
                    break;
                // Fall-through: both template numbers open SpecialActivity, and the stored action
                // value is what differs between them.
                case "OPEN_SPECIAL_TEMPLATE_0":
                case "OPEN_SPECIAL_TEMPLATE_1":
                    startPage(context, SpecialActivity.class, bundle);
                    break;
                case "TEMPLATE_F":
                    startPage(context, SpecialFActivity.class, bundle);
                    break;
                case "TEMPLATE_G":
                    startPage(context, SpecialGActivity.class, bundle);
                    break;
                // Four template letters share SpecialABCDZActivity; the action extra tells which
                // letter was requested.
                case "TEMPLATE_A":
                case "TEMPLATE_B":
                case "TEMPLATE_C":
                case "TEMPLATE_D":
                    startPage(context, SpecialABCDZActivity.class, bundle);
                    break;
                case "OPEN_FAVOR":
                    startPage(context, PersonalActivity.class, bundle);
                    break;
                case "OPEN_UPGRADE":
                    startPage(context, UpgradeActivity.class, bundle);
                    break;
                case "OPEN_DETAIL":
                    startPage(context, DetailPlayerActivity.class, bundle);
                    break;
                case "OPEN_PROGRAM_LIST":
                    startPage(context, ListActivity.class, bundle);
                    break;
                case "OPEN_PLAY_HISTORY":
                    startPage(context, PlayHistoryActivity.class, bundle);
                    break;
                case "OPEN_H5":
                    startPage(context, CommonH5Activity.class, bundle);
                    break;
                case "OPEN_ORDER_ALL":
                    startPage(context, PPTVOrderVipActivity.class, bundle);
                    break;
                case "OPEN_ORDER_VIP":
                    startPage(context, OrderVipActivity.class, bundle);
                    break;
                case "OPEN_ORDER_PRICE":
                    startPage(context, OrderPriceActivity.class, bundle);
                    break;
                case "OPEN_ORDER_CODE":
                    startPage(context, OrderCodeActivity.class, bundle);
                    break;
                case "OPEN_ORDER_QR_CODE":
                    startPage(context, OrderQrCodeActivity.class, bundle);
                    break;
                case "OPEN_ORDER_LIST":
                    startPage(context, OrderListActivity.class, bundle);
                    break;
                case "OPEN_ORDER_DETAIL":
                    startPage(context, OrderDetailActivity.class, bundle);
                    break;
                case "OPEN_ORDER_PAY_DETAIL":
                    startPage(context, OrderPayDetailActivity.class, bundle);
                    break;
                // TV and live playback both open PlayerActivity. Only this case adds
                // isTvPlay=true, so the TV path differs from OPEN_LIVE_PLAYER by that flag and by
                // the action value.
                case "OPEN_TV_PLAYER":
                    bundle.putBoolean("isTvPlay",true);
                    startPage(context, PlayerActivity.class, bundle);
                    break;
                case "OPEN_LIVE_PLAYER":
                    startPage(context, PlayerActivity.class, bundle);
                    break;
                case "OPEN_STUDENT_DATA":
                    startPage(context, StudentDataActivity.class, bundle);
                    break;
                case "OPEN_COUPON":
                    startPage(context, CouponActivity.class, bundle);
                    break;
                case "OPEN_MY_ORDER":
                    startPage(context, MyOrderActivity.class, bundle);
                    break;
                case "OPEN_CARD_KEY":
                    startPage(context, CardKeyActivity.class, bundle);
                    break;
                case "OPEN_CARD_KEY_SELECT":
                    startPage(context, CardKeySelectActivity.class, bundle);
                    break;
                case "OPEN_CARD_KEY_COURSE_SELECT":
                    startPage(context, CardKeyCourseSelectActivity.class, bundle);
                    break;
                case "OPEN_CARD_KEY_PRICE_SELECT":
                    startPage(context, CardKeyPriceSelectActivity.class, bundle);
                    break;
                case "OPEN_MEMBER_CENTER":
                    startPage(context, MemberCenterActivity.class, bundle);
                    break;
                case "OPEN_MY_COURSE":
                    startPage(context, MyCourseActivity.class, bundle);
                    break;
                case "OPEN_DREDGE_VIP":
                    startPage(context, DredgeVipsActivity.class, bundle);
                    break;
                case "OPEN_ROTATION":
                    startPage(context, CarouselActivity.class, bundle);
                    break;
                case "OPEN_MESSAGE":
                    startPage(context, MyMessageActivivy.class, bundle);
                    break;
                case "OPEN_PAY_H5":
                    startPage(context, OrderPayH5Activity.class, bundle);
                    break;
                case "OPEN_BASIS_CONFIG":
                    startPage(context, BasisConfigActivity.class, bundle);
                    break;
                // Any name not listed above gets the same toast as an empty action. Its bundle has
                // already received the action entry, but no page opens.
                default:
                    ToastUtils.show("暂未开放，敬请期待");
                    break;
            }
        }
    }

    /**
     * From a fragment the context is getActivity(), so it must run only while the fragment is
     * attached; all bundle entries are copied into the intent extras.
     */
    private static void startPage(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
