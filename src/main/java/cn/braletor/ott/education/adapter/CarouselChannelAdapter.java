/*
 * Flattens channel groups into one list of rows, where each group's name is followed by its
 * channels. Both kinds of row use the same TextView layout and a single view type, so binding
 * tells them apart by runtime type. Header rows cannot take focus and have no click. Channel rows
 * can take focus and pass their channel to the listener. setPlaying stores a code and rebinds
 * every row, so the channel with that code is shown selected. getFirstChannel and getChannel find
 * and read channel rows by position. getChannel casts, so it must be given a channel position and
 * not a header position.
 */
package cn.braletor.ott.education.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.CarouselChannelData;

import java.util.ArrayList;
import java.util.List;

/**
 * The carousel's channel list: each channel group's name, then its channels. Channels take focus,
 * OK on one calls the listener, and the playing one is marked selected.
 */
public class CarouselChannelAdapter extends RecyclerView.Adapter<CarouselChannelAdapter.Holder> {

    public interface OnChannelClickListener {
        void onChannelClick(CarouselChannelData.ChildrenBean channel);
    }

    // a group's name (String) or a channel (ChildrenBean), in list order
    private final List<Object> rows = new ArrayList<>();
    private final OnChannelClickListener listener;
    /**
     * Compared with each channel's code on every bind; only setPlaying changes it.
     */
    private String playingCode = "";

    public CarouselChannelAdapter(List<CarouselChannelData> channels, OnChannelClickListener listener) {
        this.listener = listener;
        // Example: groups A{a1, a2} and B{b1} give rows [A, a1, a2, B, b1], so getFirstChannel
        // returns 1.
        for (CarouselChannelData channel : channels) {
            rows.add(channel.getName());
            rows.addAll(channel.getChildren());
        }
    }

    /** The position of the first channel, or -1 when there is none. */
    public int getFirstChannel() {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof CarouselChannelData.ChildrenBean) return i;
        }
        return -1;
    }

    public CarouselChannelData.ChildrenBean getChannel(int position) {
        return (CarouselChannelData.ChildrenBean) rows.get(position);
    }

    public void setPlaying(String code) {
        playingCode = code;
        // The previously playing row's position is not kept, so every row is rebound to clear the
        // old mark and set the new one.
        notifyItemRangeChanged(0, rows.size());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carousel_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView tv = holder.tv;
        Object row = rows.get(position);
        // Every bind resets focusability, background, text colour and click listener, because a
        // recycled view may last have held the other kind of row.
        if (row instanceof String) {
            tv.setText((String) row);
            tv.setFocusable(false);
            tv.setBackground(null);
            tv.setTextColor(tv.getResources().getColor(R.color.color23_70, null));
            tv.setOnClickListener(null);
        } else {
            CarouselChannelData.ChildrenBean channel = (CarouselChannelData.ChildrenBean) row;
            tv.setText(channel.getName());
            tv.setFocusable(true);
            tv.setBackgroundResource(R.drawable.focus_bg);
            tv.setTextColor(tv.getResources().getColor(R.color.color9, null));
            tv.setSelected(channel.getCode().equals(playingCode));
            tv.setOnClickListener(v -> listener.onChannelClick(channel));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tv;

        Holder(View itemView) {
            super(itemView);
            // The inflated layout's root is the TextView itself, so it is cast directly and no
            // child lookup is done.
            tv = (TextView) itemView;
        }
    }
}
