package cn.braletor.ott.education.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.braletor.ott.education.widget.specia.custom.SpecialTempletRl;

import java.util.List;

/**
 * Stand-in for the missing SpecialTempletAdapter: one template page per ViewPager page. Each page
 * gets its index as view id, which SpecialABCDZActivity uses to find the page it turned to.
 */
public class SpecialTempletAdapter extends PagerAdapter {
    private final List<SpecialTempletRl> pages;

    public SpecialTempletAdapter(List<SpecialTempletRl> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        SpecialTempletRl page = pages.get(position);
        page.setId(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
