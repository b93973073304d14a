/*
 * Pages through a fixed list of ready-made ImageViews. The view for a position is added to the
 * container when the pager asks for it and removed when the pager destroys that page. The view
 * itself is returned as the page key, so isViewFromObject compares by identity. A view can have
 * only one parent, so destroyItem's removal is what lets the same ImageView be added again later.
 */
package cn.braletor.ott.education.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * The start screen's posters, one ImageView per page.
 */
public class GuideRecomAdapter extends PagerAdapter {

    private ArrayList<ImageView> imgList;

    public GuideRecomAdapter(ArrayList<ImageView> imgList) {
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        // The page count is the list size; the list must not be null.
        return imgList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView view = imgList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
