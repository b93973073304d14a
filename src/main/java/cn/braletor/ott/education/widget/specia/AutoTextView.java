/*
 * Shows text that scrolls as a marquee only while the view is selected and the text is wider than
 * the space inside its padding, and cuts it with an end ellipsis otherwise. setSelect also
 * switches the text between two color resources, while setDefinedSelect changes only the scrolling
 * state. The width test uses getWidth(), so it gives a real answer only after the view has been
 * laid out.
 */
package cn.braletor.ott.education.widget.specia;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;

//Auto Marquee
public class AutoTextView extends TextView {
    public AutoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextView(Context context) {
        super(context);
    }

    /**
     * A TextView marquee runs only while the view is selected, so setSelected(true) is paired with
     * MARQUEE. Short text is left as it was. The selected color is applied whether or not the text
     * overflows.
     */
    public void setSelect(boolean isSelect) {
        if (isSelect) {
            if (this.isOverFlowed()) {
                this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                this.setSelected(true);

            }
            setTextColor(getResources().getColor(R.color.color9));

        } else {
            this.setSelected(false);
            setTextColor(getResources().getColor(R.color.color9_54));
            this.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Same marquee and ellipsis switching as setSelect, but it leaves the text color to the
     * caller.
     */
    public void setDefinedSelect(boolean isSelect) {
        if (isSelect) {
            if (this.isOverFlowed()) {
                this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                this.setSelected(true);

            }
        } else {
            this.setSelected(false);
            this.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
    /**
     * The text is measured with the current paint against the width minus both paddings. For
     * example, width 300 with padding 20 on each side leaves 260, so text measuring 280 overflows.
     */
    public boolean isOverFlowed() {
        TextPaint textPaint = this.getPaint();
        int viewContentWidth = this.getWidth() - this.getPaddingLeft()
                - this.getPaddingRight();
        float textWidth = textPaint.measureText(this.getText().toString());
        return textWidth > viewContentWidth;
    }
}
