/*
 * Binds SpecialData list entries as posters with names. A click posts an ItemClickEvent on the
 * default EventBus with type 4 and the entry's action, product code, name and picture address, so
 * the handling screen needs no reference to the adapter. Focus scales the item to 110% over 100
 * ms, or back to 100% when focus is lost, and toggles the name's selected state and a focus frame.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.specia.AutoTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The posters of the plain special page (same item as
 * SpecialABCDZAdapter). A click posts ItemClickEvent type 4; a null list shows nothing.
 */
public class SpecialAdapter extends RecyclerView.Adapter<SpecialAdapter.Holder> {
    private final Context context;
    private final List<SpecialData.ListInfoBean> data;

    public SpecialAdapter(Context context, List<SpecialData.ListInfoBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.special_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SpecialData.ListInfoBean bean = data.get(position);
        // the list reads the tag as the item index (BaseHorRecyclerView.jugeItemEdge)
        holder.itemView.setTag(position);
        // Only a placeholder is set here, unlike the poster grid that also sets an error drawable.
        GlideApp.with(context).load(ImgUtils.getAsImgUrl(bean.getPictureUrl(), 3))
                .placeholder(R.drawable.default_poster_250x375)
                .into(holder.iv);
        holder.tv.setText(bean.getProductName());
        // The bean is captured at bind time, so a click always sends the values of the entry last
        // bound to this holder.
        holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new ItemClickEvent(4,
                bean.getAction(), bean.getProductCode(), bean.getProductName(), bean.getPictureUrl())));
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // 1.1 when focused and 1 otherwise, so losing focus animates the item back to its
            // normal size.
            float scale = hasFocus ? 1.1f : 1f;
            v.animate().scaleX(scale).scaleY(scale).setDuration(100).start();
            holder.tv.setSelect(hasFocus);
            // The focus frame shows only while the item holds focus.
            holder.focus.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so data.get in onBindViewHolder is never reached with
        // it.
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView iv;
        final AutoTextView tv;
        final View focus;

        Holder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tv = itemView.findViewById(R.id.tv);
            focus = itemView.findViewById(R.id.focus);
        }
    }
}
