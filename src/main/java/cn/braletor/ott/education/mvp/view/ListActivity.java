/*
 * Category browser for a remote. The presenter loads the categories into the menu, and selecting
 * one resets paging and loads its first page into a four-column grid. ListPresenter serves
 * categories and ChoosePresenter serves filter tags, both shown in the same menu. filterMode
 * decides which presenter loadPage calls and how a menu position maps to a request. Pages are
 * appended as they arrive, and total decides when paging stops. dispatchKeyEvent steers focus into
 * the menu's selected item and turns Back in filter mode into a return to the categories.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.ListMenuAdapter;
import cn.braletor.ott.education.adapter.PosterAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.ListCateGoryData;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.entity.ListTagData;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.entity.SearchResultsData;
import cn.braletor.ott.education.event.RxbusEvent;
import cn.braletor.ott.education.http.RxBus;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.GlobalItemListener;
import cn.braletor.ott.education.mvp.contract.ChooseContract;
import cn.braletor.ott.education.mvp.contract.ListContract;
import cn.braletor.ott.education.mvp.interactor.ChooseModel;
import cn.braletor.ott.education.mvp.interactor.ListModel;
import cn.braletor.ott.education.mvp.presenter.ChoosePresenter;
import cn.braletor.ott.education.mvp.presenter.ListPresenter;
import cn.braletor.ott.education.utils.RxLifecycleUtils;
import cn.braletor.ott.education.widget.ListMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Category list: the menu of categories (the "code" extra names the one to open on) and the
 * focused category's posters, a row per page, the next row asked for when focus reaches the last
 * one. 筛选 swaps the menu for the filter's tag values (ChooseModel); Back swaps it back.
 */
public class ListActivity extends BaseActivity<ListContract.Presenter> implements ListContract.View,
        ChooseContract.View, GlobalItemListener {
    // one row of posters per page
    private static final int COLUMNS = 4;

    private TextView tvFilter;
    private TextView tvTitle;
    private ListMenuRecyclerView listMenu;
    private RecyclerView listGrid;
    /**
     * A second presenter on this same view; initPresenter gives it this activity as its lifecycle
     * owner.
     */
    private ChooseContract.Presenter choosePresenter;

    /**
     * First the code of the category to open on, then of the last selected category, which Back
     * from the filter reopens.
     */
    private String categoryCode = "";
    private List<ListCateGoryData> categories;
    // the menu's names, and in filter mode each name's tag code and value
    private final List<String> menuNames = new ArrayList<>();
    private final List<String> tagCodes = new ArrayList<>();
    /**
     * In filter mode, menuNames, tagCodes and tagValues line up by index, so menu position 3
     * requests tagCodes[3] with tagValues[3].
     */
    private final List<String> tagValues = new ArrayList<>();
    private boolean filterMode;
    /**
     * The menu position shown in the grid; -1 while the menu is being replaced, so the next select
     * always runs.
     */
    private int selected = -1;
    private int pageNumber = 1;
    /**
     * The server's count for the current selection; it is 0 until the first page answers, and that
     * blocks paging until then.
     */
    private int total;
    /**
     * True while a page request is pending, so focus in the last row does not ask twice.
     */
    private boolean loading;
    private final List<SearchListInfo> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initPresenter() {
        presenter = new ListPresenter(this, new ListModel());
        choosePresenter = new ChoosePresenter(this, new ChooseModel());
        choosePresenter.setLifecycleOwner(this);
    }

    @Override
    protected void initView() {
        tvFilter = findViewById(R.id.tv_filter);
        tvTitle = findViewById(R.id.tv_title);
        listMenu = findViewById(R.id.list_menu);
        listGrid = findViewById(R.id.list_grid);
        listMenu.setLayoutManager(new LinearLayoutManager(this));
        listGrid.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        listGrid.setAdapter(new PosterAdapter(this, items, this, (v, position) -> {
            // focus in the last row asks for the next page while the list has more
            if (!loading && items.size() < total && position / COLUMNS == (items.size() - 1) / COLUMNS) {
                // Example: with COLUMNS 4 and 8 of 20 items loaded, the last item (7) is in row
                // 7/4 = 1, so focus on positions 4 to 7 asks for page 3.
                pageNumber++;
                loadPage();
            }
        }));
    }

    @Override
    protected void initListener() {
        tvFilter.setOnClickListener(v -> {
            showLoading();
            // The answer arrives in setTags, which switches the menu into filter mode.
            choosePresenter.getTags();
        });
        // up from the menu's first category
        RxBus.get().toObservable(RxbusEvent.class).as(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(event -> tvFilter.requestFocus());
    }

    @Override
    protected void initData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // If no code is given, the default empty code matches no category, so showCategories
            // opens on the first one.
            categoryCode = b.getString("code", "");
        }
        showLoading();
        presenter.getCategory();
    }

    @Override
    public void setCategory(List<ListCateGoryData> list) {
        hideLoading();
        categories = list;
        showCategories();
    }

    private void showCategories() {
        filterMode = false;
        menuNames.clear();
        // Stays 0 when categoryCode matches nothing; if several categories share the code, the
        // last match wins.
        int index = 0;
        for (ListCateGoryData category : categories) {
            if (category.getCategoryCode().equals(categoryCode)) index = menuNames.size();
            menuNames.add(category.getCategoryName());
        }
        showMenu(1, index);
    }

    @Override
    public void setTags(List<ListTagData> tags) {
        hideLoading();
        filterMode = true;
        menuNames.clear();
        tagCodes.clear();
        tagValues.clear();
        for (ListTagData tag : tags) {
            for (String value : tag.getTagValues()) {
                // Each tag adds one menu item per value; for example, a tag "Grade" with values 1
                // and 2 gives "Grade：1" and "Grade：2", both with Grade's code.
                menuNames.add(tag.getTagName() + "：" + value);
                tagCodes.add(tag.getTagCode());
                tagValues.add(value);
            }
        }
        // The menu uses type 2 for tag values and type 1 for categories; filter mode always starts
        // on the first value.
        showMenu(2, 0);
    }

    private void showMenu(int menuType, int index) {
        // focus waits on the button while the menu's items are replaced, so none is picked by chance
        tvFilter.requestFocus();
        // Resetting makes select(index) reload even when index equals the previous position.
        selected = -1;
        listMenu.setMenuType(menuType);
        listMenu.setAdapter(new ListMenuAdapter(this, menuNames, (v, position) -> select(position)));
        if (menuNames.isEmpty()) return;
        select(index);
        // Delayed so the new adapter's items exist before focus is moved onto the chosen one.
        listMenu.postDelayed(() -> listMenu.letTargetItemFocused(index), 100);
    }

    /** A focused menu item shows its first page. */
    private void select(int position) {
        // Focusing the already selected item again does nothing, so paging is not restarted.
        if (position == selected) return;
        selected = position;
        // Back from the filter returns to the last category
        if (!filterMode) categoryCode = categories.get(position).getCategoryCode();
        pageNumber = 1;
        total = 0;
        items.clear();
        // Cleared at once so the old posters do not stay under the new title while the first page
        // loads.
        listGrid.getAdapter().notifyDataSetChanged();
        tvTitle.setText(menuNames.get(position));
        loadPage();
    }

    private void loadPage() {
        loading = true;
        if (filterMode) {
            // The page size is COLUMNS, so each page fills exactly one grid row.
            choosePresenter.getChooseList(tagCodes.get(selected), tagValues.get(selected), pageNumber, COLUMNS);
        } else {
            presenter.getListData(categories.get(selected).getCategoryCode(), pageNumber, COLUMNS);
        }
    }

    @Override
    public void setListData(ListData data) {
        showPage(data.getTotal(), data.getListInfo());
    }

    @Override
    public void setChooseList(SearchResultsData data) {
        showPage(data.getTotal(), data.getListInfo());
    }

    private void showPage(int total, List<SearchListInfo> list) {
        loading = false;
        this.total = total;
        int from = items.size();
        // A null list adds nothing, and the notification below then covers zero items.
        if (list != null) items.addAll(list);
        listGrid.getAdapter().notifyItemRangeInserted(from, items.size() - from);
        // For example, a category named "Maths" with total 20 shows "Maths    共20部".
        tvTitle.setText(menuNames.get(selected) + "    共" + total + "部");
    }

    @Override
    public void onError(ApiException e) {
        // Clearing the flag lets focus in the last row send a page request again.
        loading = false;
        showErrorPop(e.getErrorName(), e.getErrorCode());
    }

    @Override
    public void globalClick(String action, String code, String position) {
        // Only the code is passed on; the position argument is not used.
        Bundle b = new Bundle();
        b.putString("code", code);
        doAction(action, b);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            int key = event.getKeyCode();
            // into the menu at its chosen item, not the nearest one (that would switch the list)
            if (selected >= 0 && focus != null && (key == KeyEvent.KEYCODE_DPAD_DOWN && focus == tvFilter
                    || key == KeyEvent.KEYCODE_DPAD_LEFT && focus.getParent() == listGrid
                    && listGrid.getChildAdapterPosition(focus) % COLUMNS == 0)) {
                // This covers Down from the filter button, or Left from a grid item in the first
                // column (positions 0, 4, 8 and so on). The event is consumed, so default focus
                // search cannot pick a neighbouring menu item.
                listMenu.letTargetItemFocused(selected);
                return true;
            }
            if (key == KeyEvent.KEYCODE_DPAD_RIGHT && focus != null && focus.getParent() == listMenu
                    && !items.isEmpty()) {
                // Right from the menu into a non-empty grid calls letTargetItemHalfState on the
                // selected item; the event is not consumed, so focus still moves.
                listMenu.letTargetItemHalfState(selected);
            }
            if (key == KeyEvent.KEYCODE_BACK && filterMode && categories != null) {
                // Back in filter mode rebuilds the category menu at categoryCode, which reloads
                // its first page. The event is consumed so the screen stays open; before the
                // categories have loaded, Back falls through.
                showCategories();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
