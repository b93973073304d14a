package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The corner badge over a home poster (its picture comes
 * from the layout).
 */
public class YkCornerImg extends AppCompatImageView {

    /**
     * A plain image view; the badge picture and size come from the layout attributes.
     */
    public YkCornerImg(Context context) {
        super(context);
    }

    public YkCornerImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YkCornerImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
