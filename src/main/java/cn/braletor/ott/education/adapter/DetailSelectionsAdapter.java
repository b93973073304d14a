/*
 * Shows one numbered item per program. When orderState is 0, each item is tagged free or paid,
 * depending on whether its position is below tryPlayNum. Two positions are tracked. currentFocused
 * follows focus and is reported to the listener. playIndex is set by a click and marks that item
 * selected. setPlayIndex updates the laid-out children directly, and rows bound later read
 * playIndex. The list, trial count and order state are final, so a change to any of them needs a
 * new adapter.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.listener.DetailSelectionNotIfListener;

import java.util.List;

/**
 * One item per episode, tagged "试看" (free) or
 * "付费" (locked) when the series is not ordered. The playing episode is shown selected.
 */
public class DetailSelectionsAdapter extends RecyclerView.Adapter<DetailSelectionsAdapter.Holder> {

    private final Context mContext;
    private final List<DetailData.ProgramListBean> programList;
    private final int tryPlayNum;
    private final int orderState;
    private DetailSelectionNotIfListener listener;
    private RecyclerView recyclerView;
    /**
     * Last focused position. The caller can also set it through setCurrentFocused without moving
     * focus, for example to return to the right item later.
     */
    private int currentFocused = 0;
    /**
     * -1 matches no position, so no item is marked until a click or setPlayIndex.
     */
    private int playIndex = -1;

    public DetailSelectionsAdapter(Context context, List<DetailData.ProgramListBean> programList, int tryPlayNum,
            int orderState) {
        this.mContext = context;
        this.programList = programList;
        this.tryPlayNum = tryPlayNum;
        this.orderState = orderState;
    }

    public void setListener(DetailSelectionNotIfListener listener) {
        this.listener = listener;
    }

    public int getCurrentFocused() {
        return currentFocused;
    }

    public void setCurrentFocused(int position) {
        currentFocused = position;
    }

    /** The series has finished: no episode is playing, focus returns to the first one. */
    public void restState() {
        // Sends focus back to the first item and clears the playing mark from the visible items.
        currentFocused = 0;
        setPlayIndex(-1);
    }

    public void setPlayIndex(int position) {
        playIndex = position;
        // only the laid-out items change; binding reads playIndex (no notify while focus moves)
        if (recyclerView == null) return;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            child.setSelected(recyclerView.getChildAdapterPosition(child) == playIndex);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_detail_selection, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Numbers are one-based: position 0 shows "1".
        holder.tvNum.setText(String.valueOf(position + 1));
        holder.itemView.setSelected(position == playIndex);
        // Example with tryPlayNum 3: positions 0 to 2 are tagged "试看" and later ones "付费".
        // Visibility is set in both branches, so a recycled view never keeps a tag it should not
        // have.
        if (orderState == 0) {
            boolean isFree = position < tryPlayNum;
            holder.tvTag.setText(isFree ? "试看" : "付费");
            holder.tvTag.setBackgroundResource(isFree ? R.color.color37 : R.color.color38);
            holder.tvTag.setVisibility(View.VISIBLE);
        } else {
            holder.tvTag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null program list shows as empty.
        return programList == null ? 0 : programList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tvNum;
        TextView tvTag;

        Holder(@NonNull View view) {
            super(view);
            tvNum = view.findViewById(R.id.tv_selection_num);
            tvTag = view.findViewById(R.id.tv_selection_tag);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                // Focus alone moves only currentFocused and never the playing mark.
                if (hasFocus && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    currentFocused = getAdapterPosition();
                    if (listener != null) listener.selectionNotif(currentFocused);
                }
            });
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // The item is marked as playing before the listener hears of the click. A click on
                // a holder with no position is dropped.
                setPlayIndex(position);
                if (listener != null) listener.clickItem(position);
            });
        }
    }
}
