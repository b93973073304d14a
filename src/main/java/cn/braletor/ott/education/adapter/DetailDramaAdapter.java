/*
 * Splits totalCount episodes into groups of GROUP_SIZE, one item per group, each labelled with its
 * first and last episode numbers. currentDramaIndex holds the marked group's position. It changes
 * when a group gains focus, or when notifyItemHalfed(episode) maps an episode to its group. The
 * mark is set directly on the children that are laid out, not through adapter notifications, and
 * rows bound later read the same index. Focusing a group also sends that group's first zero-based
 * episode index to the listener. The RecyclerView is captured on attach, so marking before that
 * only updates the index.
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
import cn.braletor.ott.education.listener.DetailDramaNotifListener;

/**
 * Episode groups of ten ("1-10", "11-20" ...). The
 * current group stays marked (selected, the "half" state) while focus is elsewhere; focusing a
 * group sends its first episode index to the listener.
 */
public class DetailDramaAdapter extends RecyclerView.Adapter<DetailDramaAdapter.Holder> {

    public static final int GROUP_SIZE = 10;

    private final Context mContext;
    private DetailDramaNotifListener listener;
    private RecyclerView recyclerView;
    private int totalCount = 0;
    private int currentDramaIndex = 0;

    public DetailDramaAdapter(Context context) {
        this.mContext = context;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        // Changing the total changes both the number of groups and the last label, so every item
        // is rebound.
        notifyDataSetChanged();
    }

    public void setListener(DetailDramaNotifListener listener) {
        this.listener = listener;
    }

    public int getCurrentDramaIndex() {
        return currentDramaIndex;
    }

    /** Shows the current group marked. */
    public void notifyItemHalfed() {
        // Before attach nothing is laid out; onBindViewHolder still applies the index later.
        if (recyclerView == null) return;
        // only the laid-out items change; binding reads currentDramaIndex
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            child.setSelected(recyclerView.getChildAdapterPosition(child) == currentDramaIndex);
        }
    }

    /** Marks the group holding this episode index. */
    public void notifyItemHalfed(int episode) {
        // With zero-based episodes, episode 23 (shown as 24) gives group 2, labelled 21-30.
        currentDramaIndex = episode / GROUP_SIZE;
        notifyItemHalfed();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_detail_drama, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Example: position 2 with totalCount 25 gives first = 21 and last = min(30, 25) = 25, so
        // the label is "21-25".
        int first = position * GROUP_SIZE + 1;
        holder.tvDrama.setText(first + "-" + Math.min(first + GROUP_SIZE - 1, totalCount));
        holder.itemView.setSelected(position == currentDramaIndex);
    }

    @Override
    public int getItemCount() {
        // Ceiling division: 25 episodes give 3 groups, 30 give 3, and 0 give none.
        return (totalCount + GROUP_SIZE - 1) / GROUP_SIZE;
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tvDrama;

        Holder(@NonNull View view) {
            super(view);
            tvDrama = view.findViewById(R.id.tv_drama);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                // A holder that is not tied to a row reports NO_POSITION; that focus event is
                // ignored so no invalid group gets marked.
                if (hasFocus && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    currentDramaIndex = getAdapterPosition();
                    notifyItemHalfed();
                    // The listener receives the group's first zero-based index, so group 2 sends
                    // 20.
                    if (listener != null) listener.dramaNotif(currentDramaIndex * GROUP_SIZE);
                }
            });
        }
    }
}
