/*
 * Favourites page on the shared personal list screen. load requests the first page of PAGE_SIZE
 * favourites. setCollection keeps the beans in list and copies each one's name and picture into
 * items in the same order, so one poster position indexes both lists. In delete mode a poster
 * click removes that favourite; otherwise it opens the product detail. Each action is reported
 * first.
 */
package cn.braletor.ott.education.mvp.view;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.PersonalNavAdapter;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.mvp.contract.CollectionContract;
import cn.braletor.ott.education.mvp.interactor.CollectionModel;
import cn.braletor.ott.education.mvp.presenter.CollectionPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：打开、删除一个、清空
 */
public class PersonalActivity extends PersonalListActivity<CollectionContract.Presenter> implements CollectionContract.View {

    /**
     * Kept in step with items: both are cleared and refilled together in setCollection.
     */
    private final List<MyCollectionNewData.FavoriteListBean> list = new ArrayList<>();

    public PersonalActivity() {
        // Deletable, so the delete and clear buttons appear whenever the list is not empty.
        super("暂无收藏", true);
    }

    @Override
    protected void initPresenter() {
        presenter = new CollectionPresenter(this, new CollectionModel());
    }

    @Override
    protected void initView() {
        super.initView();
        rvNav.setAdapter(new PersonalNavAdapter(this, 0));
    }

    @Override
    protected void load() {
        presenter.getCollection(1, PAGE_SIZE, 0);
    }

    @Override
    protected void deleteAll() {
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_FAV_CANCEL_ALL, "", "", -1, -1);
        presenter.deleteAll();
    }

    @Override
    protected void onPoster(int position) {
        // position is already bounds-checked by the base clickItem.
        String code = list.get(position).getProductCode();
        if (isDelete) {
            ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_FAV_CANCEL_ONE, code, "", -1, position);
            presenter.delete(code);
        } else {
            ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_FAV, code, "", -1, position);
            open(code);
        }
    }

    @Override
    public void setCollection(List<MyCollectionNewData.FavoriteListBean> data) {
        // Each load replaces the whole list rather than appending to it.
        list.clear();
        list.addAll(data);
        items.clear();
        for (MyCollectionNewData.FavoriteListBean f : data) {
            items.add(new String[]{f.getProductName(), f.getPictureUrl()});
        }
        showList();
    }
}
