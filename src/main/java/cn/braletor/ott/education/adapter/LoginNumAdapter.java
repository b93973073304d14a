/*
 * Provides a fixed pad of twelve keys, stored column by column, so that a horizontal grid of three
 * rows lays them out row by row. A click on a digit passes that digit's string to the listener,
 * while the two word keys call delete or clear. When the first key is attached and nothing in the
 * window has focus, it requests focus.
 */
package cn.braletor.ott.education.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.listener.LoginNumItemListener;

/**
 * The on-screen number pad of the login pages. The grid
 * is horizontal with three rows, so keys are listed column by column:
 * 1 2 3 0 / 4 5 6 删除 / 7 8 9 清空.
 */
public class LoginNumAdapter extends RecyclerView.Adapter<LoginNumAdapter.ViewHolder> {

    private static final String DELETE = "删除";
    private static final String CLEAR = "清空";
    /**
     * The order matters: each column fills top to bottom, so positions 0-2 are column one (1, 4,
     * 7), 3-5 are column two (2, 5, 8), 6-8 are column three, and 9-11 hold 0, delete and clear.
     */
    private final String[] keys = {"1", "4", "7", "2", "5", "8", "3", "6", "9", "0", DELETE, CLEAR};
    private LoginNumItemListener listener;

    public void setLoginNumItemListener(LoginNumItemListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_num, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String key = keys[position];
        holder.tvNum.setText(key);
        holder.itemView.setOnClickListener(v -> {
            // Clicks before a listener is set do nothing.
            if (listener == null) return;
            // Only the two word keys are matched by name; every other key is treated as a digit.
            if (DELETE.equals(key)) {
                listener.deleteItemClick();
            } else if (CLEAR.equals(key)) {
                listener.clearItemClick();
            } else {
                listener.numItemClick(key);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // a page opened after the focused button of the previous one was hidden starts on key 1
        if (holder.getAdapterPosition() == 0 && holder.itemView.getRootView().findFocus() == null) {
            holder.itemView.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return keys.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNum;

        ViewHolder(View itemView) {
            super(itemView);
            tvNum = itemView.findViewById(R.id.tv_num);
        }
    }
}
