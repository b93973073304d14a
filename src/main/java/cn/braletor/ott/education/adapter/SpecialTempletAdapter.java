/*
 * Pages a ViewPager through a fixed list of SpecialTempletRl views that the caller builds
 * beforehand. Each page object is the view itself. It is added to the container when instantiated
 * and removed when destroyed, and getPage lets the caller reach a page by its index.
 */
package cn.braletor.ott.education.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.braletor.ott.education.widget.specia.custom.SpecialTempletRl;

import java.util.List;

/**
 * One template page per ViewPager page.
 * SpecialABCDZActivity asks it for the page it turned to.
 */
public class SpecialTempletAdapter extends PagerAdapter {
    private final List<SpecialTempletRl> pages;

    public SpecialTempletAdapter(List<SpecialTempletRl> pages) {
        this.pages = pages;
    }

    public SpecialTempletRl getPage(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself, so identity is the whole test.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        SpecialTempletRl page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; it stays in the list and is added again when the pager comes
        // back to that position.
        container.removeView((View) object);
    }
}
