/*
 * Lists the user's purchased courses in the shared personal-list screen, with the tab bar hidden
 * and a fixed title. Tapping a poster reports the click and opens the course by its asset code.
 * Only the first page of PAGE_SIZE items is requested.
 */
package cn.braletor.ott.education.mvp.view;

import android.view.View;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.MyCourseData;
import cn.braletor.ott.education.mvp.contract.MyCourseContract;
import cn.braletor.ott.education.mvp.interactor.MyCourseModel;
import cn.braletor.ott.education.mvp.presenter.MyCoursePresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程：已购课程，点击打开详情
 */
public class MyCourseActivity extends PersonalListActivity<MyCourseContract.Presenter> implements MyCourseContract.View {

    /**
     * Parallel to items: position i in the shown list is the course at index i here.
     */
    private final List<MyCourseData> list = new ArrayList<>();

    public MyCourseActivity() {
        // Passes the empty-list text and a flag to the base list screen.
        super("暂无课程", false);
    }

    @Override
    protected void initPresenter() {
        presenter = new MyCoursePresenter(this, new MyCourseModel());
    }

    @Override
    protected void initView() {
        super.initView();
        rvNav.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("我的课程");
    }

    @Override
    protected void load() {
        presenter.getMyCourse(1, PAGE_SIZE);
    }

    @Override
    protected void deleteAll() {
    }

    @Override
    protected void onPoster(int position) {
        // position indexes both list and items, which setMyCourse fills in the same order.
        String code = list.get(position).getAssetCode();
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_EDU_PC_WDKC, code, "", -1, position);
        open(code);
    }

    @Override
    public void setMyCourse(List<MyCourseData> data) {
        list.clear();
        list.addAll(data);
        items.clear();
        for (MyCourseData c : data) {
            // Each item is a name and picture pair for the base list.
            items.add(new String[]{c.getAssetName(), c.getAssetPicture2()});
        }
        showList();
    }
}
