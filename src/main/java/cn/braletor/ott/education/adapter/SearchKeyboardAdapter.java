/*
 * Drives an on-screen key grid for search, where each item shows one string from the given list.
 * Instead of callbacks it publishes to the default EventBus. Focusing a key posts a
 * SearchFocusEvent with its position, and clicking a key posts an ItemClickEvent carrying the
 * key's text. The key background is removed when a holder is recycled and reapplied on bind.
 * Detaching from the RecyclerView empties and drops the list and the context.
 */
package cn.braletor.ott.education.adapter;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.event.SearchFocusEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchKeyboardAdapter extends RecyclerView.Adapter<SearchKeyboardAdapter.MyViewHolder>{

    private Context mContext;
    /**
     * The same list object passed to the constructor; onDetachedFromRecyclerView clears it, so the
     * caller's list is emptied too.
     */
    private List<String> data;

    public SearchKeyboardAdapter(Context mContext, List<String> data) {
        this.mContext = mContext;
        this.data=data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_keyboard, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The listeners read the position back from this tag.
        holder.itemView.setTag(position);
        holder.tvNumber.setText(data.get(position));
        // onViewRecycled drops the key background, so each bind puts it back.
        holder.rlBg.setBackgroundResource(R.drawable.watch_key_bg);

        // The key at position 14 takes focus whenever it is bound, which in turn posts its focus
        // event.
        if(position==14){
            holder.itemView.requestFocus();
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tvNumber;

        RelativeLayout rlBg;

        public MyViewHolder(@NonNull View view) {
            super(view);
            tvNumber = view.findViewById(R.id.tv_number);
            rlBg = view.findViewById(R.id.rl_bg);

            // Focus enlarges the label from the sp36 to the sp40 dimension, read in pixels, and
            // marks the background selected. Only gaining focus posts an event.
            view.setOnFocusChangeListener((v, hasFocus) -> {
                if(hasFocus){
                    int position= Integer.parseInt(v.getTag().toString());
                    EventBus.getDefault().post(new SearchFocusEvent(position, 0));
                    rlBg.setSelected(true);
                    tvNumber.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp40));
                } else {
                    rlBg.setSelected(false);
                    tvNumber.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp36));
                }
            });

            view.setOnClickListener(v -> {
                int position = Integer.parseInt(v.getTag().toString());
                // Type 3 with CHANGE_EDITTEXT carries the clicked key's text to subscribers.
                EventBus.getDefault().post(new ItemClickEvent(3, "CHANGE_EDITTEXT", data.get(position)));
            });

        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The null check covers a second detach, when data is already null.
        if(data!=null) {
            data.clear();
            data=null;
        }
        mContext = null;
    }

    public interface OnItemFocusChangeListener {
        void onItemClick(int position);
    }


    @Override
    public void onViewRecycled(@NonNull MyViewHolder holder) {
        super.onViewRecycled(holder);
        if(holder!=null) {
            // Drops the key background while the holder waits in the pool; binding restores it.
            holder.rlBg.setBackground(null);
        }
    }
}
