package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.braletor.ott.education.widget.specia.BaseHorRecyclerView;

/**
 * The horizontal list of the plain special page.
 * It extends BaseHorRecyclerView because activity_special's special_rv is read as both types.
 */
public class SpecialRecycleView extends BaseHorRecyclerView {

    /**
     * Adds nothing to BaseHorRecyclerView; it exists so that special_rv can be read as both types.
     */
    public SpecialRecycleView(Context context) {
        super(context);
    }

    public SpecialRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
