/*
 * Binds a grid of SearchListInfo items, each a poster loaded from ImgUtils.getAsImgUrl with
 * argument 3 and a name in an AutoTextView. A click passes the item's action, its code and its
 * position as a string to the GlobalItemListener. Focus passes the focus state to the name view
 * and shows or hides a focus frame. A gain of focus is also reported to the focus listener when
 * one was given.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.listener.GlobalItemListener;
import cn.braletor.ott.education.listener.ListItemFocusListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.specia.AutoTextView;

import java.util.List;

/**
 * Poster grid of the list and search pages: poster and name of each series; OK hands its action
 * and code to the click listener, focus its position to the focus listener (may be null).
 */
public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.Holder> {
    private final Context context;
    /**
     * Held by reference and may be null, which getItemCount treats as an empty list.
     */
    private final List<? extends SearchListInfo> data;
    private final GlobalItemListener clickListener;
    private final ListItemFocusListener focusListener;

    public PosterAdapter(Context context, List<? extends SearchListInfo> data, GlobalItemListener clickListener,
                         ListItemFocusListener focusListener) {
        this.context = context;
        this.data = data;
        this.clickListener = clickListener;
        this.focusListener = focusListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.special_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SearchListInfo info = data.get(position);
        // Placeholder and error use the same default poster.
        GlideApp.with(context).load(ImgUtils.getAsImgUrl(info.getPictureUrl(), 3))
                .placeholder(R.drawable.default_poster_250x375)
                .error(R.drawable.default_poster_250x375)
                .into(holder.iv);
        holder.tv.setText(info.getName());
        // The position is sent as text, e.g. adapter position 5 becomes "5", and it is read at
        // click time so it follows inserts and removals.
        holder.itemView.setOnClickListener(v -> clickListener.globalClick(info.getAction(), info.getCode(),
                holder.getAdapterPosition() + ""));
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            holder.tv.setSelect(hasFocus);
            // The frame is visible only while the item has focus, and a loss of focus hides it
            // again.
            holder.focus.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            // Only a gain of focus is reported, and only when a focus listener exists; the view
            // passed on is the item view.
            if (hasFocus && focusListener != null) {
                focusListener.selectListItem(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never reached with it.
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView iv;
        final AutoTextView tv;
        final View focus;

        Holder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tv = itemView.findViewById(R.id.tv);
            focus = itemView.findViewById(R.id.focus);
        }
    }
}
