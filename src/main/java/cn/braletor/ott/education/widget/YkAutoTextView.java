/*
 * A TextView that marquee-scrolls only when its text is wider than the room it has, and otherwise
 * shows a trailing ellipsis. The select variants toggle the selected state that TextView's marquee
 * needs. They differ in whether they also set the text colour.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.braletor.dalnotra.edu.R;

public class YkAutoTextView extends AppCompatTextView {

    public YkAutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YkAutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YkAutoTextView(Context context) {
        super(context);
    }

    /**
     * The marquee runs only while the view is selected, so text that fits is left unselected with
     * its current ellipsize. color22 is applied in both cases.
     */
    public void setSelect(boolean isSelect) {
        if (isSelect) {
            if (isOverFlowed()) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
                setSelected(true);
            }
            setTextColor(getResources().getColor(R.color.color22));
        } else {
            // Deselecting stops the marquee, and END restores the trailing ellipsis for long text.
            setSelected(false);
            setTextColor(getResources().getColor(R.color.color23_70));
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
    /**
     * Same state change as setSelect with the text colour left unchanged.
     */
    public void setSelectNoColor(boolean isSelect) {
        if (isSelect) {
            if (isOverFlowed()) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
                setSelected(true);
            }
        } else {
            setSelected(false);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Behaves exactly like setSelectNoColor.
     */
    public void setDefinedSelect(boolean isSelect) {
        if (isSelect) {
            if (isOverFlowed()) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
                setSelected(true);
            }
        } else {
            setSelected(false);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Compares the single-line text width with the content width. With width 300 and 20 px padding
     * on each side, w is 260, so text measuring 270 overflows. Before layout the width is 0, so w
     * is negative and even empty text reports overflow.
     */
    public boolean isOverFlowed() {
        int w = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        Paint paint = this.getPaint();
        String str = this.getText().toString();
        if (paint.measureText(str) > w) {
            return true;
        }
        return false;
    }

    /**
     * Returns to the unselected, ellipsized state. isCollect picks color32; otherwise color23_70
     * is used, the same colour as setSelect(false).
     */
    public void setNoFocusedColor(boolean isCollect) {
        setSelected(false);
        setEllipsize(TextUtils.TruncateAt.END);
        if (isCollect) {
            setTextColor(getResources().getColor(R.color.color32));
        } else {
            setTextColor(getResources().getColor(R.color.color23_70));
        }
    }
}
