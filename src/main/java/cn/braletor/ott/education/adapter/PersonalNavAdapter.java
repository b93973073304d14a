/*
 * A focus-driven navigation list for a TV-style UI, with one fixed label entry, that remembers
 * which entry is selected and draws it in one of three styles: focused, half-focused or unfocused.
 * State is kept in navIndex and isHalfFocus. Binding reads them and the focus listener in each
 * holder writes them. When a row gains focus, the listener leaves half-focus, reports any change
 * of position to the listener and stores the new index. letItemHalfState turns half-focus on and
 * rebinds the selected row so that its underline shows.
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

public class PersonalNavAdapter
        extends RecyclerView.Adapter<PersonalNavAdapter.ViewHolder> {

    private Context                mContext;
    /**
     * The fixed labels. The item count is taken from this array, so valid positions run from 0 to
     * navs.length - 1.
     */
    private String[]               navs      = {"我的收藏"};
    /**
     * The selected position. It starts from the constructor and then follows whichever row last
     * gained focus; a value outside the array never matches a bound position.
     */
    private int                    navIndex  = 0;
    private PersonalNavFocusListener listener;
    /**
     * Set to true by letItemHalfState and cleared as soon as any row gains focus; both binding and
     * the focus-loss branch check it.
     */
    private boolean isHalfFocus = false;

    public PersonalNavAdapter(Context context, int navIndex){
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
    public PersonalNavAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_collect_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override public void onBindViewHolder(@NonNull PersonalNavAdapter.ViewHolder holder, int position){
        // The focus listener reads the position back by parsing this tag's string form, so the tag
        // must stay an Integer.
        holder.itemView.setTag(position);
        holder.tvNav.setText(navs[position]);

        // In half-focus mode only the selected row is restyled, with a visible line and color22;
        // other rows are left as they are.
        if(isHalfFocus){
            if(position == navIndex){
                holder.line.setVisibility(View.VISIBLE);
                holder.tvNav.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp44));
                holder.tvNav.setTextColor(mContext.getResources().getColor(R.color.color22));
            }
        }else{
            if(position == navIndex){
                // Requesting focus fires the holder's focus listener, which clears half-focus,
                // hides the line and records navIndex.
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
                        // The listener is told only when focus lands on a different position, so
                        // refocusing the already selected row does not trigger it.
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
                        // The dimmed color23_70 is applied only if half-focus was already on when
                        // focus left, so letItemHalfState has to run before focus moves away.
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
        // Only the selected row is rebound; its half-focus styling comes from onBindViewHolder.
        notifyItemChanged(navIndex);
    }

}
