/*
 * A navigation adapter with one fixed label entry that keeps the selected position and the focus
 * style in step for a key-driven list. onBindViewHolder tags each row with its position. Depending
 * on isHalfFocus, it either shows the selected row's underline and highlight or asks that row for
 * focus. Each holder's focus listener clears half-focus, tells the listener about a new position,
 * stores navIndex and restyles the text. letItemHalfState sets half-focus before rebinding the
 * selected row, so later focus loss dims it.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.listener.PersonalNavFocusListener;

/**
 * 收藏和历史播放页面，导航栏的Adapter
 */
public class PlayHistoryNavAdapter
        extends RecyclerView.Adapter<PlayHistoryNavAdapter.ViewHolder> {

    private Context                mContext;
    /**
     * The labels shown; their count is getItemCount, so positions range from 0 to navs.length - 1.
     */
    private String[]               navs      = {"播放历史"};
    /**
     * The selected row index. It comes from the constructor and is then overwritten on each focus
     * gain, and getNavIndex returns it.
     */
    private int                    navIndex  = 0;
    private PersonalNavFocusListener listener;
    /**
     * Half-focus flag, true from letItemHalfState until the next focus gain on any row.
     */
    private boolean isHalfFocus = false;

    public PlayHistoryNavAdapter(Context context, int navIndex){
        this.mContext = context;
        this.navIndex = navIndex;
    }

    public int getNavIndex(){
        return navIndex;
    }

    public void setListener(PersonalNavFocusListener listener){
        this.listener = listener;
    }

    @NonNull @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_collect_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position){
        // Stored as an Integer and parsed back from its string form in the focus listener, which
        // is how the listener learns the position.
        holder.itemView.setTag(position);
        holder.tvNav.setText(navs[position]);

        // Only the row matching navIndex is touched: it gets a visible line and color22 text,
        // while other rows keep their current styling.
        if(isHalfFocus){
            if(position == navIndex){
                holder.line.setVisibility(View.VISIBLE);
                holder.tvNav.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp44));
                holder.tvNav.setTextColor(mContext.getResources().getColor(R.color.color22));
            }
        }else{
            if(position == navIndex){
                // This focus request runs the focus listener, so a rebind outside half-focus also
                // updates navIndex and hides the line.
                holder.itemView.requestFocus();
            }
        }

    }

    @Override public int getItemCount(){
        return navs.length;
    }

    public class ViewHolder
            extends RecyclerView.ViewHolder {
        private TextView tvNav;
        private View line;

        public ViewHolder(View itemView){
            super(itemView);
            tvNav = itemView.findViewById(R.id.tv_nav);
            line = itemView.findViewById(R.id.line);
            itemView.setOnFocusChangeListener((v,hasFocus)->{
                    if(hasFocus){
                        isHalfFocus = false;
                        int position = Integer.parseInt(v.getTag().toString());
                        // Focus returning to the already selected row does not call
                        // navfocusedItem; only a change of position does.
                        if(position != navIndex){
                            if(null != listener){
                                listener.navfocusedItem(position);
                            }
                        }
                        navIndex = position;
                        line.setVisibility(View.GONE);
                        tvNav.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp44));
                        tvNav.setTextColor(mContext.getResources().getColor(R.color.color22));
                    }else{
                        // This branch only acts when half-focus is on as focus leaves, and then
                        // applies the 70 color variant.
                        if(isHalfFocus){
                            tvNav.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp44));
                            tvNav.setTextColor(mContext.getResources().getColor(R.color.color23_70));
                        }
                    }
            });
        }
    }

    public void letItemHalfState(){
        isHalfFocus = true;
        // Rebinding the selected row makes onBindViewHolder draw its line and color22 text.
        notifyItemChanged(navIndex);
    }
}
