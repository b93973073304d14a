package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.listener.ListItemFocusListener;

import java.util.List;

/**
 * The list page's menu (categories or filter values): one YkAutoTextView per name; a focused item
 * gets its white text back (ListMenuRecyclerView colours the chosen one while focus is away) and
 * is handed to the focus listener. ListMenuRecyclerView casts its holders to MenuHolder.
 */
public class ListMenuAdapter extends RecyclerView.Adapter<ListMenuAdapter.MenuHolder> {

    private final Context mContext;
    private final List<String> names;
    private final ListItemFocusListener focusListener;

    public ListMenuAdapter(Context context, List<String> names, ListItemFocusListener focusListener) {
        this.mContext = context;
        this.names = names;
        this.focusListener = focusListener;
    }

    @NonNull
    @Override
    public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
        TextView tv = (TextView) holder.itemView;
        tv.setText(names.get(position));
        // The colour is reset on every bind, because a reused view may still carry a colour set
        // elsewhere.
        tv.setTextColor(mContext.getResources().getColor(R.color.color9));
        // The listener is set again at each bind so it refers to this holder's view. The position
        // is read when focus arrives.
        tv.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                tv.setTextColor(mContext.getResources().getColor(R.color.color9));
                // focusListener is called without a null check, so it must be given.
                focusListener.selectListItem(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return names == null ? 0 : names.size();
    }

    public static class MenuHolder extends RecyclerView.ViewHolder {
        public MenuHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
