/*
 * Base page with a nav row, delete and clear buttons, and a six-column poster grid drawn from
 * items. Subclasses supply load, deleteAll and onPoster; they refill items with {name, picture}
 * pairs and then call showList. setDelete and setDeleteAll set the refresh flag and reload.
 * isDelete, toggled by the delete button, is pushed to the adapter and read by subclasses to
 * decide whether a poster click deletes or opens.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.PersonalPosterAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.OverAllClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏、播放历史、我的课程共用的页面：标题行（导航或标题、删除、清空）和海报格子。
 * 每次回到页面（onResume）重新加载列表，详情页里的改动回来就能看到。
 */
public abstract class PersonalListActivity<P extends IPresenter> extends BaseActivity<P>
        implements View.OnClickListener, OverAllClickListener {

    /**
     * Items per request; the subclasses shown request only the first page.
     */
    protected static final int PAGE_SIZE = 60;

    protected RecyclerView rvNav;
    protected TextView tvTitle;
    protected final List<String[]> items = new ArrayList<>(); // {名称, 海报}
    /**
     * Read by subclasses in onPoster: true means a click deletes the poster.
     */
    protected boolean isDelete;

    /**
     * Text shown in tvEmpty when items is empty.
     */
    private final String emptyText;
    /**
     * When false, the delete and clear buttons never show.
     */
    private final boolean deletable;
    private RecyclerView rvPoster;
    private TextView btnDelete, btnDeleteAll, tvEmpty;
    private PersonalPosterAdapter adapter;

    protected PersonalListActivity(String emptyText, boolean deletable) {
        this.emptyText = emptyText;
        this.deletable = deletable;
    }

    protected abstract void load();

    protected abstract void deleteAll();

    protected abstract void onPoster(int position);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void initView() {
        rvNav = findViewById(R.id.rv_nav);
        tvTitle = findViewById(R.id.tv_title);
        btnDelete = findViewById(R.id.btn_delete);
        btnDeleteAll = findViewById(R.id.btn_delete_all);
        tvEmpty = findViewById(R.id.tv_empty);
        rvPoster = findViewById(R.id.rv_poster);
        rvNav.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvPoster.setLayoutManager(new GridLayoutManager(this, 6));
        // The adapter holds the items list itself, so refilling items and calling showList updates
        // the grid.
        adapter = new PersonalPosterAdapter(items, this);
        rvPoster.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        btnDelete.setOnClickListener(this);
        btnDeleteAll.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoading();
        load();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_delete) {
            setDeleteMode(!isDelete);
        } else {
            deleteAll();
        }
    }

    private void setDeleteMode(boolean delete) {
        isDelete = delete;
        btnDelete.setText(delete ? "完成" : "删除");
        adapter.setDelete(delete);
    }

    @Override
    public void clickItem(String name, String picture, int position) {
        // Drops clicks whose position no longer fits items, e.g. after a reload shrank the list.
        if (position >= 0 && position < items.size()) {
            onPoster(position);
        }
    }

    protected void open(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        doAction("OPEN_DETAIL", bundle);
    }

    /**
     * items已更新：空列表显示提示、隐藏删除按钮
     */
    protected void showList() {
        hideLoading();
        boolean empty = items.isEmpty();
        // If the list empties while in delete mode, delete mode is turned off instead of notifying
        // directly; otherwise the adapter is told the items changed.
        if (empty && isDelete) {
            setDeleteMode(false);
        } else {
            adapter.notifyDataSetChanged();
        }
        tvEmpty.setText(emptyText);
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        btnDelete.setVisibility(deletable && !empty ? View.VISIBLE : View.GONE);
        // The clear-all button always matches the delete button's visibility.
        btnDeleteAll.setVisibility(btnDelete.getVisibility());
        // 焦点丢了（删掉了焦点所在的海报，或页面上方没有可聚焦的）就回到导航或第一张海报
        if (getWindow().getDecorView().findFocus() == null) {
            // Posted so focus is tried after the grid lays out; if the grid cannot take focus,
            // e.g. when it is empty, the nav row gets it.
            rvPoster.post(() -> {
                if (!rvPoster.requestFocus()) rvNav.requestFocus();
            });
        }
    }

    // 删除后重新加载，我的页面回来时也重新加载（收藏、播放历史的View）
    public void setDelete(String code) {
        // The code is not used; a single delete reloads the whole list just as clear-all does.
        setDeleteAll();
    }

    public void setDeleteAll() {
        // Sets the shared refresh flag before reloading.
        AppConstant.isRefresh = true;
        load();
    }

    /**
     * 空页面以DEAL_DATA_ERROR返回，按空列表显示
     */
    public void onError(ApiException e) {
        hideLoading();
        // An empty result arrives as DEAL_DATA_ERROR and is shown as an empty list with the empty
        // text.
        if (AppConstant.DEAL_DATA_ERROR.equals(e.getErrorCode())) {
            items.clear();
            showList();
        } else {
            showErrorPop(e.getErrorName(), e.getErrorCode());
        }
    }
}
