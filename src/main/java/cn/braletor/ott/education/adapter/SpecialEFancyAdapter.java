/*
 * Feeds a Gallery from a list that appears endless. For a non-empty list getCount reports
 * Integer.MAX_VALUE, and every position maps to a list index by modulo. getView builds a new
 * fixed-size ImageView for each call. The view's setSelected override reports the wrapped index to
 * the callback when the gallery selects it.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.listener.SpecialEFocusCallBack;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;

import java.util.List;

/**
 * Posters of template E in an endless gallery
 * (positions wrap around the list). The item the gallery selects reports its list index.
 */
public class SpecialEFancyAdapter extends BaseAdapter {
    /**
     * Pixel sizes passed to Gallery.LayoutParams for every poster.
     */
    private static final int ITEM_WIDTH = 360;
    private static final int ITEM_HEIGHT = 540;
    private final List<SpecialData.ListInfoBean> data;
    private SpecialEFocusCallBack mSpecialEFocusCallBack;

    public SpecialEFancyAdapter(List<SpecialData.ListInfoBean> data) {
        this.data = data;
    }

    public void setmSpecialEFocusCallBack(SpecialEFocusCallBack callBack) {
        this.mSpecialEFocusCallBack = callBack;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0, so there is nothing to lay out and the modulo in getItem
        // and getView never divides by zero.
        return data == null || data.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public SpecialData.ListInfoBean getItem(int position) {
        // With 4 items, position 9 maps to index 9 % 4 = 1.
        return data.get(position % data.size());
    }

    @Override
    public long getItemId(int position) {
        // The raw position is returned, so each wrapped copy of an entry keeps a distinct id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int index = position % data.size();
        Context context = parent.getContext();
        ImageView iv = new ImageView(context) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                if (selected && mSpecialEFocusCallBack != null) {
                    // The index was captured when the view was built, so the callback gets the
                    // list index (1 for position 9 of a 4-item list) and not the gallery position.
                    mSpecialEFocusCallBack.callBack(index);
                }
            }
        };
        iv.setLayoutParams(new Gallery.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideApp.with(context).load(ImgUtils.getAsImgUrl(getItem(position).getPictureUrl(), 3))
                .placeholder(R.drawable.default_poster_250x375)
                .into(iv);
        return iv;
    }
}
