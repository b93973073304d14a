/*
 * Builds search text from on-screen key presses and shows either the hot list or the matching
 * series in a four-column poster grid. Keyboard clicks arrive as ItemClickEvent on the main thread
 * and change keyWords. Each change calls search(), which echoes the text and asks the presenter
 * for one of the two lists. The presenter answers through setSearchHot or setSearchData, and both
 * replace the grid adapter through show(). A poster click comes back through globalClick and
 * starts that poster's action with its code.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.PosterAdapter;
import cn.braletor.ott.education.adapter.SearchKeyboardAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.SearchHotData;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.GlobalItemListener;
import cn.braletor.ott.education.mvp.contract.SearchContract;
import cn.braletor.ott.education.mvp.interactor.SearchModel;
import cn.braletor.ott.education.mvp.presenter.SearchPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Search: the keyboard's keys build the text (pinyin initials or digits); with no text the hot
 * list shows, else the series found. OK on a poster opens it.
 */
public class SearchActivity extends BaseActivity<SearchContract.Presenter> implements SearchContract.View,
        GlobalItemListener {
    // the recommend box that holds the hot words
    private static final int HOT_BOX_TYPE = 2;
    private static final int PAGE_SIZE = 20;
    private static final String CLEAR = "清空";
    private static final String DELETE = "删除";

    private TextView tvSearch;
    private TextView tvTitle;
    private RecyclerView searchGrid;
    /**
     * The whole query text. It changes only in getClickEvent and starts empty, so the first load
     * shows the hot list.
     */
    private String keyWords = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initPresenter() {
        presenter = new SearchPresenter(this, new SearchModel());
    }

    @Override
    protected void initView() {
        tvSearch = findViewById(R.id.tv_search);
        tvTitle = findViewById(R.id.tv_search_title);
        searchGrid = findViewById(R.id.search_grid);
        searchGrid.setLayoutManager(new GridLayoutManager(this, 4));
        // A-Z, 0-9, then clear and delete; the adapter empties this list when it is let go
        List<String> keys = new ArrayList<>();
        for (char c = 'A'; c <= 'Z'; c++) keys.add(String.valueOf(c));
        for (char c = '0'; c <= '9'; c++) keys.add(String.valueOf(c));
        keys.add(CLEAR);
        keys.add(DELETE);
        RecyclerView keyboard = findViewById(R.id.search_keyboard);
        // Thirty-eight keys in six columns fill six full rows, and a seventh row holds clear and
        // delete.
        keyboard.setLayoutManager(new GridLayoutManager(this, 6));
        keyboard.setAdapter(new SearchKeyboardAdapter(this, keys));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        search();
    }

    private void search() {
        tvSearch.setText(keyWords);
        if (keyWords.isEmpty()) {
            presenter.getSearchHot(HOT_BOX_TYPE);
        } else {
            // Every key press asks for page 1 again with PAGE_SIZE entries, passing empty strings
            // for the remaining parameters.
            presenter.getSearchData(keyWords, "", "", "", "", 1, PAGE_SIZE);
        }
    }

    /** A key of the keyboard. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClickEvent(ItemClickEvent event) {
        if (event.getType() == 3 && "CHANGE_EDITTEXT".equals(event.getActionName())) {
            if (DELETE.equals(event.getCode())) {
                // Delete on empty text keeps it empty instead of calling substring with -1, which
                // would throw; "AB" becomes "A".
                keyWords = keyWords.isEmpty() ? "" : keyWords.substring(0, keyWords.length() - 1);
            } else if (CLEAR.equals(event.getCode())) {
                keyWords = "";
            } else {
                keyWords += event.getCode();
            }
            search();
        }
    }

    @Override
    public void setSearchHot(List<SearchHotData> list) {
        show("热门搜索", list);
    }

    @Override
    public void setSearchData(List<SearchListInfo> list) {
        // The count is the size of the list received, so 3 items give a title ending in 共3部; an
        // empty list gets the no-result title instead.
        show(list.isEmpty() ? "没有找到相关课程" : "搜索结果    共" + list.size() + "部", list);
    }

    private void show(String title, List<? extends SearchListInfo> list) {
        tvTitle.setText(title);
        // A new PosterAdapter replaces the old one on every answer. SearchHotData lists can pass
        // here only because the parameter accepts any SearchListInfo subtype.
        searchGrid.setAdapter(new PosterAdapter(this, list, this, null));
    }

    @Override
    public void onError(ApiException e) {
        showErrorPop(e.getErrorName(), e.getErrorCode());
    }

    @Override
    public void globalClick(String action, String code, String position) {
        // The poster's code travels under "code" to whatever screen doAction opens for the action.
        Bundle b = new Bundle();
        b.putString("code", code);
        doAction(action, b);
    }
}
