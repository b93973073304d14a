/*
 * Shows the items of a special-topic page as posters with names, fed from the list inside a
 * SpecialData. setData stores that object and its list and fixes the item count. It does not
 * notify the adapter, so the owner must refresh after calling it. Clicks publish an ItemClickEvent
 * on the default EventBus with the item's action, code, name and picture URL. Focus scales the
 * card and styles its label.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.utils.PaletteUtil;
import cn.braletor.ott.education.widget.specia.AutoTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpecialABCDZAdapter extends RecyclerView.Adapter<SpecialABCDZAdapter.SpecialViewHolder> {

    private Context context;
    private List<SpecialData.ListInfoBean> data;
    private SpecialData mSpecialData;
    /**
     * Item count cached by setData; it is zero until then and for a null or empty list.
     */
    private int size = 0;

    public SpecialABCDZAdapter(Context context) {
        this.context = context;
    }

    public void setData(SpecialData mSpecialData) {
        this.mSpecialData = mSpecialData;
        // A null or empty list only sets size to zero. data keeps its earlier list, but with a
        // count of zero no position gets bound.
        if (mSpecialData == null || mSpecialData.getListInfo() == null || mSpecialData.getListInfo().size() <= 0) {
            size =0;
        } else {
            data = mSpecialData.getListInfo();
            size = data.size();
        }
    }

    @NonNull
    @Override
    public SpecialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SpecialViewHolder(LayoutInflater.from(context).inflate(R.layout.special_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SpecialViewHolder holder, int position) {
        SpecialData.ListInfoBean bean = data.get(position);
        holder.itemView.setTag(position);
        // The poster URL goes through ImgUtils.getAsImgUrl with 3, and a default poster drawable
        // shows until Glide loads the image.
        GlideApp.with(context).load(ImgUtils.getAsImgUrl(bean.getPictureUrl(), 3))
                .placeholder(R.drawable.default_poster_250x375)
                .into(holder.iv);
        holder.tv.setText(bean.getProductName());
        holder.itemView.setOnClickListener((view) -> {

            // Reads the clicked entry from mSpecialData's list at the position captured when the
            // row was bound.
            SpecialData.ListInfoBean clicked = mSpecialData.getListInfo().get(position);
            EventBus.getDefault().post(new ItemClickEvent(4, clicked.getAction(), clicked.getProductCode(), clicked.getProductName(), clicked.getPictureUrl()));
        });
        // Looks up the label and focus frame in the item view on each change rather than through
        // the holder.
        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> {
            AutoTextView tv = view.findViewById(R.id.tv);

            View focus = view.findViewById(R.id.focus);

            if(hasFocus){
                // Focus grows the card to 110% over 100 ms and gives the label a shadow and
                // background. Losing focus clears them and shrinks the card back over 10 ms.
                view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100).start();
                tv.setSelect(true);
                tv.setShadowLayer(4, 0, 2, ContextCompat.getColor(view.getContext(), R.color.color10_54));
                tv.setBackgroundResource(R.drawable.yinying_bg);
                focus.setVisibility(View.VISIBLE);

            }else{
                tv.setSelect(false);
                focus.setVisibility(View.GONE);
                tv.setShadowLayer(0, 0, 2, ContextCompat.getColor(view.getContext(), R.color.color10_54));
                tv.setBackground(null);
                view.animate().scaleX(1f).scaleY(1f).setDuration(10).start();
            }

        });
    }

    @Override
    public int getItemCount() {
        return size;
    }

    private List<Integer> getBitmapColor(View iv) {
        ImageView imageView = (ImageView) iv;
        imageView.buildDrawingCache();
        Bitmap bitmap = imageView.getDrawingCache();
        List<Integer> bitmapColor = PaletteUtil.getBitmapColor(bitmap);
        imageView.destroyDrawingCache();
        return bitmapColor;
    }

    class SpecialViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv;

        private AutoTextView tv;


        public SpecialViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tv = itemView.findViewById(R.id.tv);


        }
    }
}
