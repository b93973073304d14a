package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;

import java.util.List;

/**
 * Stand-in for the missing ListMenuAdapter, the category menu of the absent list screen: one
 * YkAutoTextView per name. ListMenuRecyclerView casts its holders to MenuHolder.
 */
public class ListMenuAdapter extends RecyclerView.Adapter<ListMenuAdapter.MenuHolder> {

    private final Context mContext;
    private final List<String> names;

    public ListMenuAdapter(Context context, List<String> names) {
        this.mContext = context;
        this.names = names;
    }

    @NonNull
    @Override
    public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
        ((TextView) holder.itemView).setText(names.get(position));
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
