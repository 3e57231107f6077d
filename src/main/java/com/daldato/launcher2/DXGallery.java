/*
 * A Gallery that draws each child through a camera-built 3D matrix, chosen by mCircleMode: either
 * placed around a circle or turned by a capped Y rotation. init turns on static transformations
 * and uses reflection to overwrite two slop values in the superclass's gesture detector. The
 * gallery's horizontal center is cached in onSizeChanged, and each child's transform is computed
 * from its distance to that center. Touch positions are pulled toward the view's center before the
 * superclass handles them.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import java.lang.reflect.Field;

public class DXGallery extends Gallery {
    private Camera mCamera = new Camera();

    /**
     * Rotation cap in degrees for the angle transform.
     */
    private int mMaxRotationAngle = 50;

    private int mMaxZoom = -280;

    private int mGalleryCenter;

    /**
     * Picks the circle transform in getChildStaticTransformation; it starts as true.
     */
    private boolean mCircleMode = true;

    /**
     * Index of the child last found exactly at the center during a circle transform.
     */
    private int mCenterIndex;

    public DXGallery(Context context) {
        super(context);
        init();
    }

    public DXGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DXGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Without this, Gallery would not call getChildStaticTransformation for its children.
        setStaticTransformationsEnabled(true);
        
        // Tighten the gesture detector's slop values via reflection.
        GestureDetector gestureDetector = (GestureDetector) getProperty(this, getClass()
                .getSuperclass(), "mGestureDetector");
        // getProperty returns null when the field is missing or unreadable, so the slop values are
        // written only after a successful lookup.
        if (gestureDetector != null) {
            setProperty(gestureDetector, gestureDetector.getClass(), "mTouchSlopSquare", 4);
            setProperty(gestureDetector, gestureDetector.getClass(), "mDoubleTapSlopSquare", 156);
        }
    }

    /**
     * Reads a declared field of the given class by reflection, returning null on any exception,
     * and turns accessibility off again in finally.
     */
    private static Object getProperty(Object o, Class<?> clz, String name) {
        Field field = null;
        try {
            field = clz.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(o);
        } catch (Exception e) {

        } finally {
            if (field != null) {
                field.setAccessible(false);
            }
        }
        return null;
    }

    /**
     * Writes a field by reflection in the same way; any failure is swallowed and the field keeps
     * its value.
     */
    private static void setProperty(Object o, Class<?> clz, String name, Object value) {
        Field field = null;
        try {
            field = clz.getDeclaredField(name);
            field.setAccessible(true);
            field.set(o, value);
        } catch (Exception e) {

        } finally {
            if (field != null) {
                field.setAccessible(false);
            }
        }
    }

    private int getCenterOfGallery() {
        // Midpoint of the content area. Example: width 480 with padding 20 on each side gives (480
        // - 40) / 2 + 20 = 240.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    private static int getCenterOfView(View view) {
        return view.getLeft() + view.getWidth() / 2;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        if (mCircleMode) {
            getChildStaticTransformationByCircle(child, t);
        } else {
            getChildStaticTransformationByAngle(child, t);
        }
        // Returning true applies the transformation to every child.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cached before super, so later transforms use the new width.
        mGalleryCenter = getCenterOfGallery();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void getChildStaticTransformationByAngle(View child, Transformation t) {
        int childCenter = getCenterOfView(child);
        int childWidth = child.getWidth();
        int rotationAngle = 0;

        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);

        // The angle grows by 50 degrees for each child width of offset from center, then is
        // clamped to plus or minus 50. Example: a child half a width left of center gets 25.
        rotationAngle = (int) (((float) (mGalleryCenter - childCenter) / childWidth) * mMaxRotationAngle);
        if (Math.abs(rotationAngle) > mMaxRotationAngle) {
            rotationAngle = (rotationAngle < 0) ? -mMaxRotationAngle : mMaxRotationAngle;
        }

        mCamera.save();
        final Matrix imageMatrix = t.getMatrix();
        final int imageHeight = child.getLayoutParams().height;
        final int imageWidth = child.getLayoutParams().width;
        // Depth starts at mMaxZoom and changes by 1.5 per degree of rotation: at 25 degrees it is
        // -280 + 37.5 = -242.5.
        final int rotation = Math.abs(rotationAngle);

        // overturn Y axis zoom
        mCamera.translate(0.0f, 0.0f, (float) (mMaxZoom + rotation * 1.5));
        // overturn Y axis rotate
        mCamera.rotateY(rotationAngle);
        mCamera.getMatrix(imageMatrix);
        // Translating by minus, then plus, half the layout size makes the rotation pivot about the
        // child's center.
        imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
        imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
        mCamera.restore();
    }

    private void getChildStaticTransformationByCircle(View child, Transformation t) {
        int childCenter = getCenterOfView(child);
        int childWidth = child.getWidth();
        float rotationAngle = 0;
        int count = getChildCount();
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);

        // The children together span 360 degrees, 360 / count per child width. Example: with 8
        // children, a child one width right of center sits at -45 degrees.
        rotationAngle = (mGalleryCenter - childCenter) * 1.0f / childWidth * 360.0f / count;

        mCamera.save();

        final Matrix imageMatrix = t.getMatrix();
        final int imageHeight = child.getLayoutParams().height;
        final int imageWidth = child.getLayoutParams().width;

        // rate starts at 0.8 for one child and rises 0.025 per extra child, reaching 0.975 for 8.
        // It sets the circle radius as a fraction of half the measured width, and scale is 5 /
        // rate.
        float rate = 0.80f + 0.2f * (count - 1) / 8;
        float translateY = -getMeasuredWidth() / 2 * rate;
        float scale = 5.0f / rate;

        // The child sits on a circle: depth is the radius times cos, and the horizontal shift is
        // the radius times sin with perspective over (width + depth), minus childCenter to replace
        // the layout position. At angle 0, translateZ equals translateY and translateX is
        // mGalleryCenter - childCenter.
        float translateZ = (float) (translateY * Math.cos(rotationAngle * Math.PI / 180));
        float translateX = (float) mGalleryCenter
                + (float) (translateY * Math.sin(rotationAngle * Math.PI / 180)
                        * getMeasuredWidth() / (getMeasuredWidth() + translateZ)) - childCenter;

        mCamera.translate(0.0f, 0.0f, translateZ);
        mCamera.rotateY(-rotationAngle);

        mCamera.getMatrix(imageMatrix);
        imageMatrix.preScale(scale, scale);
        imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
        imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
        imageMatrix.postTranslate(translateX, 0);
        mCamera.restore();

        // Only an exact pixel match updates mCenterIndex; otherwise it keeps its old value.
        if (mGalleryCenter == childCenter) {
            mCenterIndex = indexOfChild(child);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Moves each touch to an eighth of its distance from the center before Gallery sees it.
        // Example: on a 480-wide view, a touch at x = 400 becomes 240 + 160 / 8 = 260.
        float newX = getWidth() / 2.0f + (event.getX() - getWidth() / 2.0f)
                / 8.0f;
        float newY = getHeight() / 2.0f + (event.getY() - getHeight() / 2.0f)
                / 8.0f;
        event.setLocation(newX, newY);
        return super.onTouchEvent(event);
    }
}
