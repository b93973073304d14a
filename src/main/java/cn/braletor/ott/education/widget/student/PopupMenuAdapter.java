/*
 * Binds a list of menu strings to rows and marks the row at checkedIndex as selected. A click
 * reports the row text, the id given to the constructor and the row's current position to the
 * listener. notifyMenuDataType sets the checked index and arms a one-shot request, so the checked
 * row takes focus the first time it is attached.
 */
package cn.braletor.ott.education.widget.student;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.listener.PopOnclickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of ExtendPopupWindow. The checked row is
 * marked and takes focus when the popup opens; a click reports (value, id, index), where id is
 * the string given to the constructor.
 */
public class PopupMenuAdapter extends RecyclerView.Adapter<PopupMenuAdapter.ViewHolder> {

    private Context context;
    private String id;
    private List<String> list = new ArrayList<>();
    private PopOnclickListener listener;
    /**
     * -1 marks no row as selected.
     */
    private int checkedIndex = -1;
    private boolean focusChecked;

    public PopupMenuAdapter(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public void setPopFocusedListener(PopOnclickListener listener) {
        this.listener = listener;
    }

    public void notifyMenuData(List<String> data) {
        // Keeps the caller's list object itself. null becomes an empty list, so getItemCount and
        // binding need no null checks.
        list = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void notifyMenuDataType(int checkedIndex) {
        this.checkedIndex = checkedIndex;
        focusChecked = true;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_popup_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String value = list.get(position);
        holder.tvName.setText(value);
        holder.tvName.setSelected(position == checkedIndex);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time, not bind time, so it follows rows that have
                // moved since binding. The value is the text captured at bind.
                listener.onClickItem(value, id, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (focusChecked && holder.getAdapterPosition() == checkedIndex) {
            // Cleared before focusing, so the checked row takes focus only once per
            // notifyMenuDataType and not again each time it scrolls back into view.
            focusChecked = false;
            holder.itemView.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_menu_name);
        }
    }
}
