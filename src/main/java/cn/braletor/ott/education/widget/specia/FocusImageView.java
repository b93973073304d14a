/*
 * Makes an image tile focusable and clickable. It scales to 105% over 150 ms when it gains focus
 * and back to 100% when it loses it, and it draws a 6 px white frame inside its bounds only while
 * focused.
 */
package cn.braletor.ott.education.widget.specia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A focusable tile that grows a little and draws a
 * white frame while it has focus (its picture is set as the background by the caller).
 */
public class FocusImageView extends ImageView {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setClickable(true);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(6);
        framePaint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        float scale = gainFocus ? 1.05f : 1f;
        animate().scaleX(scale).scaleY(scale).setDuration(150).start();
        // Redraws so that onDraw adds or drops the frame together with the focus change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isFocused()) {
            // The stroke is centred on the path, so a 6 px stroke at a 3 px inset covers pixels 0
            // to 6 from each edge and stays wholly inside the view.
            canvas.drawRect(3, 3, getWidth() - 3, getHeight() - 3, framePaint);
        }
    }
}
