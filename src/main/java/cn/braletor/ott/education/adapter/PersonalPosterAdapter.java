/*
 * Binds a grid of posters. Each item is a two-element array with the name at index 0 and the image
 * address at index 1. A click passes the name, the address and the current adapter position to an
 * OverAllClickListener. A delete-mode flag shows or hides a delete label on every poster.
 */
package cn.braletor.ott.education.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.utils.GlideApp;

import java.util.List;

/**
 * 收藏、播放历史、我的课程的海报格子；item为{名称, 海报地址}，点击回调位置
 */
public class PersonalPosterAdapter extends RecyclerView.Adapter<PersonalPosterAdapter.ViewHolder> {

    /**
     * Stored as given, not copied, so the caller's changes show up once the adapter is notified.
     */
    private final List<String[]> items;
    private final OverAllClickListener listener;
    private boolean isDelete;

    public PersonalPosterAdapter(List<String[]> items, OverAllClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * 删除模式：每个海报上显示“删除”
     */
    public void setDelete(boolean delete) {
        isDelete = delete;
        // Every visible item has to show or hide its label, so all of them are rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_poster, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String[] item = items.get(position);
        holder.tvName.setText(item[0]);
        holder.tvDelete.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        // The same default drawable is shown while loading and when the load fails.
        GlideApp.with(holder.itemView).load(item[1]).placeholder(R.drawable.default_257x375)
                .error(R.drawable.default_257x375).into(holder.ivPoster);
        // The position is read when the click happens, not captured at bind, so it stays right
        // after inserts and removals; while the item is being removed it can be -1 (NO_POSITION).
        holder.itemView.setOnClickListener(v -> listener.clickItem(item[0], item[1], holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivPoster;
        private final TextView tvDelete;
        private final TextView tvName;

        ViewHolder(View view) {
            super(view);
            ivPoster = view.findViewById(R.id.iv_poster);
            tvDelete = view.findViewById(R.id.tv_delete);
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
