/*
 * Shows a list of message entries, each with a title, body, reformatted send time, optional
 * picture and optional action row. The owner passes the list through setMessageList, which
 * replaces it and redraws every row, and registers a click callback and a focus callback through
 * setListener. Binding sets visibility per entry. The picture hides when its URL is empty. The
 * action row and the click callback both depend on the same action-type check.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.MyMessageData;
import cn.braletor.ott.education.listener.ListItemFocusListener;
import cn.braletor.ott.education.listener.MyMessageListClickListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.YkDateUtils;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.ViewHolder>{

    /**
     * Used for the Glide loads in onBindViewHolder; inflation uses the parent's context instead.
     */
    private Context mContext;
    /**
     * Stays null until setMessageList is called; getItemCount then reports zero, so no row is
     * bound.
     */
    private List<MyMessageData> messageList;
    private MyMessageListClickListener listener;
    private ListItemFocusListener listItemFocusListener;

    /**
     * 初始化数据
     */
    public void setMessageList(List<MyMessageData> messageList) {
        this.messageList = messageList;
        notifyDataSetChanged();
    }

    /**
     * 设置回调
     */
    public void setListener(MyMessageListClickListener listener, ListItemFocusListener listItemFocusListener) {
        this.listener = listener;
        this.listItemFocusListener = listItemFocusListener;
    }

    public MyMessageAdapter(Context mContext){
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyMessageData data = messageList.get(position);

        holder.tv_title.setText(data.getTitle());

        holder.tvContent.setText(data.getContent());

        // Parses the server time with the pattern yyyy-MM-dd HH:mm:ss and prints it as yyyy/MM/dd
        // HH:mm, which drops the seconds.
        String sendTime = YkDateUtils.timeStrToTimeStr(data.getSendTime(),"yyyy-MM-dd HH:mm:ss","yyyy/MM/dd HH:mm");
        holder.tv_time.setText(sendTime);

        // An empty or null URL collapses the picture so it takes no space. Otherwise Glide shows
        // the placeholder drawable while loading and the same drawable if loading fails.
        if(TextUtils.isEmpty(data.getImgUrl())){
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            GlideApp.with(mContext)
                    .load(data.getImgUrl())
                    .placeholder(R.drawable.bg_item_message_list)
                    .error(R.drawable.bg_item_message_list)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.imageView);
        }

        // The literal text NULL counts as no action, the same as an empty value. This check
        // matches the one in the click handler, so the action row shows only on rows that react to
        // a click.
        if(TextUtils.isEmpty(data.getActionType())||"NULL".equals(data.getActionType())){
            holder.llOk.setVisibility(View.GONE);
        } else {
            holder.llOk.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(view -> {
            if(listener != null){
                if(!TextUtils.isEmpty(data.getActionType())&&!"NULL".equals(data.getActionType())) {
                        listener.listItemClick(data);

                }
            }
        });

        // Reports the position captured at bind time, and only when the row gains focus.
        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus) {
                if(listItemFocusListener!=null){
                    listItemFocusListener.selectListItem(view,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return messageList != null ? messageList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position itself as the item id.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_title;

        private TextView tv_time;

        private ImageView imageView;

        private TextView tvContent;

        private LinearLayout llOk;

        public ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_time = view.findViewById(R.id.tv_time);
            imageView = view.findViewById(R.id.iv_imageview);
            tvContent = view.findViewById(R.id.tv_content);
            llOk = view.findViewById(R.id.ll_ok);
        }
    }

}
