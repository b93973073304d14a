/*
 * Draws a rounded frame around the focused view on a full-size overlay that is added last to the
 * activity's content, so it paints over the rest. After boundGlobalFocusListener, every global
 * focus change asks the callback. A returned Options moves the frame to the new view with its
 * extra scale; null, or a null new focus, leaves the previous target and frame as they were. A
 * pre-draw listener re-measures the target before each frame, so the frame follows it when it
 * scrolls or slides.
 */
package cn.braletor.ott.education.widget.specia.fluxay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * A transparent overlay over the activity
 * content that draws a frame in the shimmer colour around the focused view. The callback
 * decides on every focus change whether the frame moves (Options) or stays where it is (null).
 * No shimmer animation.
 */
public class FocusBorder extends View implements ViewTreeObserver.OnGlobalFocusChangeListener,
        ViewTreeObserver.OnPreDrawListener {

    /**
     * Pixels added on each side, beyond the scaled extra, between the target's edge and the frame.
     */
    private static final int GAP = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int[] loc = new int[2];
    private final int[] own = new int[2];
    private OnFocusCallback callback;
    private View target;
    private float scale;

    private FocusBorder(Context context, int color) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(color);
        // Keeps the overlay out of focus search so it never becomes the focused view itself.
        setFocusable(false);
        setWillNotDraw(false);
    }

    public void boundGlobalFocusListener(OnFocusCallback callback) {
        this.callback = callback;
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        Options options = callback == null ? null : callback.onFocus(oldFocus, newFocus);
        if (options != null && newFocus != null) {
            target = newFocus;
            scale = options.scale;
            setVisible(true);
            invalidate();
        }
    }

    // follows the target while it moves (page slides, scrolls)
    @Override
    public boolean onPreDraw() {
        if (target != null && getVisibility() == VISIBLE) {
            float l = rect.left, t = rect.top;
            measureTarget();
            if (l != rect.left || t != rect.top) invalidate();
        }
        // Returning true lets the pending draw go ahead. The check above only adds an invalidate
        // when the target's left or top has moved.
        return true;
    }

    private void measureTarget() {
        target.getLocationInWindow(loc);
        getLocationInWindow(own);
        float w = target.getWidth() * target.getScaleX(), h = target.getHeight() * target.getScaleY();
        float dx = w * scale / 2 + GAP, dy = h * scale / 2 + GAP;
        // Converts the target's window position into this overlay's coordinates, then widens it.
        // For example, a 200 px wide target at scaleX 1 with Options scale 0.1 gives dx = 200 ×
        // 0.1 / 2 + 6 = 16, so the frame spans 232 px.
        rect.set(loc[0] - own[0] - dx, loc[1] - own[1] - dy, loc[0] - own[0] + w + dx, loc[1] - own[1] + h + dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first accepted focus, or while the target is hidden or
        // detached, even though target still points at it.
        if (target == null || !target.isShown()) return;
        measureTarget();
        canvas.drawRoundRect(rect, 8, 8, paint);
    }

    /** Returned by the callback: where the frame goes. scale is the extra size, 0 = the view's own. */
    public static class Options {
        final float scale;

        Options(float scale) {
            this.scale = scale;
        }
    }

    public static class OptionsFactory {
        public static Options get(float scale) {
            return new Options(scale);
        }
    }

    public interface OnFocusCallback {
        Options onFocus(View oldFocus, View newFocus);
    }

    public static class Builder {
        private int color = 0x8fffffff;

        public Builder asColor() {
            return this;
        }

        public Builder shimmerColor(int color) {
            this.color = color;
            return this;
        }

        /** Adds the overlay on top of the activity's content. */
        public FocusBorder build(Activity activity) {
            // The overlay is attached before it is returned, so boundGlobalFocusListener registers
            // on the view tree of the activity's window.
            FocusBorder border = new FocusBorder(activity, color);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(border, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return border;
        }
    }
}
