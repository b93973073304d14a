/*
 * A horizontal RecyclerView for D-pad use that takes over left and right key presses, moves focus
 * itself and smooth-scrolls the new focused child to the container's center plus differenceValue.
 * Edge checks compare the focused child's tag with "0" and with count minus 1. Item views
 * therefore need tags whose string form is their adapter position, and setCount must be kept
 * current. Each draw records the focused child's index so it is drawn last. getBitmapColor reads
 * palette colors from a focused ImageView's drawing cache.
 */
package cn.braletor.ott.education.widget.specia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.utils.PaletteUtil;

import java.util.List;

public class BaseHorRecyclerView extends RecyclerView {

    /**
     * Replaced on every getHorizontalHelper call, so it always wraps the latest layout manager.
     */
    private OrientationHelper mHorizontalHelper;

    /**
     * Set on each left or right key-down and read by jugeItemEdge in the same event.
     */
    protected View currentFocusView;
    /**
     * Total item count; the item tagged count minus 1 is treated as the right edge.
     */
    private int count;
    /**
     * When false, a left press on the item tagged "0" is consumed, so focus cannot leave
     * leftwards.
     */
    private boolean canMoveLeft;
    /**
     * Pixels added to every centering distance. With a positive value the centered child ends up
     * that many pixels left of the container center.
     */
    private int differenceValue;
    private int mSelectedPosition = 0;

    public BaseHorRecyclerView(Context context) {
        super(context);
        currentFocusView = null;
        canMoveLeft = false;
        count = 0;
        differenceValue = (int) getResources().getDimension(R.dimen.px32);
        init();
    }

    public BaseHorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentFocusView = null;
        canMoveLeft = false;
        count = 0;
        differenceValue = (int) getResources().getDimension(R.dimen.px32);
        init();
    }

    public BaseHorRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        currentFocusView = null;
        canMoveLeft = false;
        count = 0;
        differenceValue = (int) getResources().getDimension(R.dimen.px32);
        init();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCanMoveLeft(boolean canMoveLeft) {
        this.canMoveLeft = canMoveLeft;
    }

    public void setDifferenceValue(int differenceValue) {
        this.differenceValue = differenceValue;
    }

    /**
     * Handles only key-down. A left or right press at an edge is swallowed. A next view close
     * enough to the center gets focus and is centered here. All other cases go to the default
     * RecyclerView handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                currentFocusView = getFocusedChild();
                if (currentFocusView != null) {
                    if (jugeItemEdge(-1)) {
                        return true;
                    }
                    View nextView = FocusFinder.getInstance().findNextFocus(this, currentFocusView, View.FOCUS_LEFT);
                    if (nextView != null) {
                        int nextLeft = nextView.getLeft();
                        // midRit is where a centered next view's right edge would be. Width 1000
                        // and next width 200 give 600, so a next view starting at 450 is handled
                        // here, while one starting at 650 is not.
                        int midRit = getWidth() / 2 + nextView.getWidth() / 2;
                        Log.e("xxxx", "left ; " + nextLeft + "  : " + getWidth() + " width : " + nextView.getWidth() + "  midRit : " + midRit);
                        if (nextLeft < midRit) {
                            nextView.requestFocus();
                            scrollToCenter(nextView);
                            return true;
                        }
                    }
                }
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                currentFocusView = getFocusedChild();
                if (currentFocusView != null) {
                    if (jugeItemEdge(1)) {
                        return true;
                    }

                    View nextView = FocusFinder.getInstance().findNextFocus(this, currentFocusView, View.FOCUS_RIGHT);
                    if (nextView != null) {
                        int nextLeft = nextView.getLeft();
                        // midLeft is a centered next view's left edge. Width 1000 and next width
                        // 200 give 400, so a next view starting at 450 is taken.
                        int midLeft = getWidth() / 2 - nextView.getWidth() / 2;
                        Log.e("xxx", "left ; " + nextLeft + "  : " + getWidth() + " width : " + nextView.getWidth() + "  midLeft : " + midLeft);
                        if (nextLeft > midLeft) {
                            nextView.requestFocus();
                            scrollToCenter(nextView);
                            return true;
                        }
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns true when the key should be swallowed. Right is blocked at the tag equal to count
     * minus 1. Left at tag "0" returns !canMoveLeft. With count 0 the right edge compares against
     * "-1".
     */
    protected boolean jugeItemEdge(int direction) {
        if (currentFocusView != null) {
            Object tagToMove = currentFocusView.getTag();
            if (direction == 1) {
                if (tagToMove.toString().equals((count - 1) + "")) {
                    return true;
                }
            } else {
                if (tagToMove.toString().equals(0 + "")) {
                    return !canMoveLeft;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing without a layout manager or when the child is already at the target offset.
     */
    public void scrollToCenter(View targetView) {
        if (targetView == null) {
            return;
        }

        RecyclerView.LayoutManager manager = getLayoutManager();
        if (manager == null) {
            return;
        }

        int[] snapDistance = calculateDistanceToFinalSnap(manager, targetView);
        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
            smoothScrollBy(snapDistance[0], snapDistance[1]);
        }
    }

    /**
     * Only the x distance is computed. The y entry stays at its default 0, and x is 0 when the
     * layout manager cannot scroll horizontally.
     */
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(layoutManager, targetView,
                    getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        return out;
    }

    /**
     * Example: decorated start 600 and width 200 give child center 700. With clip-to-padding, no
     * start padding and 1000 total space, the container center is 500. Adding differenceValue 32
     * gives 232, which scrolls content 232 px left.
     */
    private int distanceToCenter(@NonNull RecyclerView.LayoutManager layoutManager,
                                 @NonNull View targetView, OrientationHelper helper) {
        final int childCenter = helper.getDecoratedStart(targetView)
                + (helper.getDecoratedMeasurement(targetView) / 2);
        final int containerCenter;
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding()
                    + (helper.getTotalSpace() / 2);
        } else {
            // Without clip-to-padding the center is half of the full end, padding included.
            containerCenter = helper.getEnd() / 2;
        }

        return childCenter - containerCenter + differenceValue;
    }

    private OrientationHelper getHorizontalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {

        mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        return mHorizontalHelper;
    }

    /**
     * Needed so RecyclerView consults getChildDrawingOrder.
     */
    private void init() {
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void onDraw(Canvas c) {
        // Records the focused item's child index on each draw so the drawing order can put that
        // item last.
        mSelectedPosition = indexOfChild(getFocusedChild());
        super.onDraw(c);
    }

    /**
     * Swaps the focused child with the last slot so it is drawn over overlapping neighbours. A
     * negative position, meaning nothing focused, keeps the default order. The position compared
     * is the child index, not the adapter position.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (mSelectedPosition < 0) return i;
        // Example: 5 children with focused index 1. Slot 1 returns 4 and slot 4 returns 1, so the
        // drawing order is 0, 4, 2, 3, 1. A recorded index past the current last slot leaves that
        // slot unchanged.
        if (i == childCount - 1) {
            if (mSelectedPosition > i) return i;
            return mSelectedPosition;
        }
        if (i == mSelectedPosition) return childCount - 1;
        return i;
    }

    /**
     * Turns an adapter layout position into a child index by subtracting the first attached
     * child's layout position. If the first child is at 10, position 13 maps to child 3, and
     * position 8 gives null.
     */
    public View getTargetItem(int position) {
        int vPosition = position - getChildLayoutPosition(getChildAt(0));
        return vPosition > -1 ? getChildAt(vPosition) : null;
    }

    /**
     * The view must be an ImageView because of the cast. Its drawing cache is built, passed to
     * PaletteUtil, then destroyed once the colors are read.
     */
    protected List<Integer> getBitmapColor(View currentFocusView) {
        ImageView imageView = (ImageView) currentFocusView;
        imageView.buildDrawingCache();
        Bitmap bitmap = imageView.getDrawingCache();
        List<Integer> colorList = PaletteUtil.getBitmapColor(bitmap);
        imageView.destroyDrawingCache();
        return colorList;
    }
}
