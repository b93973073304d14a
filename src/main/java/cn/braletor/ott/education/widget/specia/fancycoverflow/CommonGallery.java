/*
 * Draws a Gallery as a cover-flow. Each child is shifted through a Camera according to how far its
 * center sits from the gallery's center, then shrunk and faded toward the edges. Above API 15,
 * drawChild builds that matrix and concatenates it onto the canvas. On older levels,
 * getChildStaticTransformation writes it into the framework's Transformation instead. Both paths
 * share mMatrix and mCamera, and the values from setGalleryData drive the camera translation,
 * while drawing order keeps the selected child on top and a D-pad center press goes to the
 * listener.
 */
package cn.braletor.ott.education.widget.specia.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import cn.braletor.ott.education.listener.SpecialEClickListener;

public class CommonGallery extends Gallery {
    // own matrix until the first static transformation is asked for (drawChild uses it first)
    private Matrix mMatrix = new Matrix();
    private Camera mCamera;
    private int mGalleryCenterX;
    private SpecialEClickListener specialEClickListener;

    public void setSpecialEClickListener(SpecialEClickListener specialEClickListener) {
        this.specialEClickListener = specialEClickListener;
    }

    // 最大旋转角度
    private int mMaxRotationAngle = 0;
    // 是否需要Y方向滚动,默认是不需要
    private boolean isNeedScrollY = false;
    //沿x轴平移距离
    private float xOffset = 0;
    //沿y轴平移距离
    private float yOffset = 0;
    //沿z轴平移距离
    private float zOffset = 0;

    /**
     *
     * 设置参数
     * @param x_offset 沿x轴平移距离
     * @param y_offset 沿y轴平移距离
     * @param z_offset 沿z轴平移距离
     * @param max_RotationAngle 最大旋转角度
     */
    public void setGalleryData( float x_offset, float y_offset, float z_offset,boolean isNeedScrollY, int max_RotationAngle) {
        // Nothing here requests a redraw, so new values appear only when the children are next
        // drawn.
        this.setxOffset(x_offset);
        this.setyOffset(y_offset);
        this.setzOffset(z_offset);
        this.setNeedScrollY(isNeedScrollY);
        this.setmMaxRotationAngle(max_RotationAngle);
    }

    public void setmMaxRotationAngle(int mMaxRotationAngle) {
        this.mMaxRotationAngle = mMaxRotationAngle;
    }

    public void setNeedScrollY(boolean needScrollY) {
        isNeedScrollY = needScrollY;
    }

    public void setxOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setyOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setzOffset(float zOffset) {
        this.zOffset = zOffset;
    }

    public CommonGallery(Context context) {
        this(context, null);
    }

    public CommonGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Enabling static transformations makes the framework call getChildStaticTransformation,
        // and enabling drawing order makes it consult getChildDrawingOrder.
        setStaticTransformationsEnabled(true);
        setChildrenDrawingOrderEnabled(true);
        mCamera = new Camera();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // Children after the selected one are drawn in reverse so the selected child comes last
        // and lands on top. For example, with 5 children and the selected one at index 2, indices
        // 0..4 map to 0,1,4,3,2.
        int circleCenterChild = getSelectedItemPosition() - getFirstVisiblePosition();
        // A negative value means the selection lies outside the visible range or nothing is
        // selected, so the default order is kept.
        if (circleCenterChild < 0) {
            return index;
        }
        if (index < circleCenterChild) {
            return index;
        } else if (index >= circleCenterChild) {
            return childCount - 1 - index + circleCenterChild;
        }
        return index;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mGalleryCenterX = getGalleryCenterX();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    protected int getGalleryCenterX() {
        // The center is measured inside the padding. For example, width 1000 with padding 40 left
        // and 60 right gives (900>>1)+40 = 490.
        return ((getWidth() - getPaddingLeft() - getPaddingRight()) >> 1) + getPaddingLeft();
    }

    protected int getChildCenterX(View child) {
        return (child.getWidth() >> 1) + child.getLeft();
    }

    /**
     * 计算child view的center point到gallery center point的偏移量
     * 并用偏移量与gallery中心点横坐标的比值来表示，限制在[-1, 1]
     */
    protected float calculateOffsetOfCenter(View child) {
        int galleryCenterX = getGalleryCenterX();
        int delt = getChildCenterX(child) - galleryCenterX;
        // The distance is divided by the half-width and clamped to [-1, 1]. For example, with the
        // center at 500 and a child centered at 750, the result is 0.5.
        return Math.max(Math.min(delt / (galleryCenterX * 1.0f), 1.0f), -1.0f);
    }

    private int calculateAngle(View child) {
        int childCenterX = getChildCenterX(child);
        int rotationAngle = 0;
        if (childCenterX != mGalleryCenterX) {
            rotationAngle = (int) ((mGalleryCenterX - childCenterX) * 1.0f / child.getWidth() * mMaxRotationAngle);
            if (Math.abs(rotationAngle) > mMaxRotationAngle) {
                rotationAngle = (rotationAngle > 0) ? mMaxRotationAngle : -mMaxRotationAngle;
            }
        }
        return rotationAngle;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean isDraw = false;
        if (Build.VERSION.SDK_INT > 15) {
            //calculate the offset
            float offset = calculateOffsetOfCenter(child);
            transformImageBitmap(child, offset);
            // Alpha falls linearly from 1 at the center to 0 at a full half-width away, so the
            // child above ends at 0.5.
            child.setAlpha(1 - Math.abs(offset));

            // Saving and restoring limits the concatenated matrix to this one child.
            int saveCount = canvas.save();
            canvas.concat(mMatrix);
            isDraw = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(saveCount);
        } else {
            isDraw = super.drawChild(canvas, child, drawingTime);
        }
        return isDraw;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // From here on mMatrix is the Transformation's own matrix, so transformImageBitmap writes
        // into whatever matrix was last handed in here.
        mMatrix = t.getMatrix();
        // On these levels drawChild already concatenates the matrix, so returning false stops the
        // framework from applying it a second time.
        if (Build.VERSION.SDK_INT > 15) {
            return false;
        }
        // The Transformation is reset before use so values left from an earlier child don't mix
        // into the matrix.
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        transformImageBitmap(child, calculateOffsetOfCenter(child));
        return true;
    }

    private void transformImageBitmap(final View child, float offsetOfCenter) {
        final int centerX = getChildCenterX(child);
        final int centerY = child.getMeasuredHeight() >> 1;
        mCamera.save();
        // X moves against the offset's sign, and Z grows with distance so side items recede. The Y
        // shift is the same for every child.
        mCamera.translate(-1 * offsetOfCenter * xOffset, yOffset, Math.abs(offsetOfCenter) * zOffset);
        mCamera.getMatrix(mMatrix);
        mCamera.restore();
        // The Camera matrix works around the origin, so the pre- and post-translate move its pivot
        // to the child's center.
        mMatrix.preTranslate(-centerX, -centerY);
        mMatrix.postTranslate(centerX, centerY);
        //缩小周围的adapter
        int galleryCenter = getWidth() / 2;
        int childCenter = centerX;
        int distanceFromCenter = childCenter - galleryCenter;
        int outerDistanceFromCenter = (int) ((getWidth() + child.getWidth()) / 2.0f);
        // The gallery's half-width plus half a child sets full distance. For example, width 1000
        // and child width 200 give 600; a child centered at 800 is 300 away, giving 0.5.
        float scale = Math.min(1, Math.max(-1, 1.0f / outerDistanceFromCenter * distanceFromCenter));
        float scaleAbsoluteValue = Math.abs(scale);
        // Scale runs from 1 at the center down to 0.75 at full distance, so 0.5 gives 0.875.
        float yscale = 1 - 1 * (1 - 0.75f) * scaleAbsoluteValue;
        mMatrix.postScale(yscale, yscale, centerX, child.getHeight() / 2);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // A center key-down is always consumed, even with no listener set. The matching key-up and
        // all other keys go to the Gallery.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (specialEClickListener != null) {
                    specialEClickListener.onItemClick();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
