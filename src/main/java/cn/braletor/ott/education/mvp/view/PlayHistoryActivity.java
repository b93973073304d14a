/*
 * Play history page on the shared personal list screen. load requests the first PAGE_SIZE records,
 * and setPlayHistory mirrors each record's series name and picture into items in the same order as
 * list. A poster click in delete mode deletes that record by its series code. Otherwise it opens
 * the detail by the record's product code, so the two actions key on different codes.
 */
package cn.braletor.ott.education.mvp.view;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.PlayHistoryNavAdapter;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.mvp.contract.PlayHistoryContract;
import cn.braletor.ott.education.mvp.interactor.PlayHistoryModel;
import cn.braletor.ott.education.mvp.presenter.PlayHistoryPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放历史：打开、删除一个、清空
 */
public class PlayHistoryActivity extends PersonalListActivity<PlayHistoryContract.Presenter> implements PlayHistoryContract.View {

    /**
     * Kept in step with items so one poster position indexes both.
     */
    private final List<PlayRecordData.PlayHitstorysBean> list = new ArrayList<>();

    public PlayHistoryActivity() {
        // Deletable, so the delete and clear buttons show whenever there are records.
        super("暂无播放历史", true);
    }

    @Override
    protected void initPresenter() {
        presenter = new PlayHistoryPresenter(this, new PlayHistoryModel());
    }

    @Override
    protected void initView() {
        super.initView();
        rvNav.setAdapter(new PlayHistoryNavAdapter(this, 0));
    }

    @Override
    protected void load() {
        presenter.getPlayHistory(PAGE_SIZE, 1);
    }

    @Override
    protected void deleteAll() {
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_REC_DELETE, "", "", -1, -1);
        presenter.deleteAll();
    }

    @Override
    protected void onPoster(int position) {
        // position is already bounds-checked by the base clickItem.
        PlayRecordData.PlayHitstorysBean h = list.get(position);
        if (isDelete) {
            ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_REC_DELETE, h.getSeriesCode(), "", -1, position);
            presenter.delete(h.getSeriesCode());
        } else {
            // The record's course point is reported in the slot where other reports pass a
            // position.
            ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_EDU_PC_REC, h.getSeriesCode(), "", -1, h.getCoursePoint());
            open(h.getProductCode());
        }
    }

    @Override
    public void setPlayHistory(List<PlayRecordData.PlayHitstorysBean> data) {
        // Each load replaces the records rather than appending to them.
        list.clear();
        list.addAll(data);
        items.clear();
        for (PlayRecordData.PlayHitstorysBean h : data) {
            items.add(new String[]{h.getSeriesName(), h.getPictureUrl()});
        }
        showList();
    }
}
