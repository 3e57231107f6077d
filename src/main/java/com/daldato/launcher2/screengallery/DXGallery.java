/*
 * A Gallery that draws each child through a 3D camera transform. In circle mode, the default,
 * children are placed around a ring. In linear mode, each child is tilted and moved in depth
 * according to its distance from the centre. Every constructor enables static transformations, so
 * getChildStaticTransformation runs for each child, using the centerX cached by onSizeChanged. The
 * constructors also overwrite slop fields in the superclass's private gesture detector through
 * reflection. onTouchEvent shrinks touch offsets before Gallery sees them.
 */
package com.daldato.launcher2.screengallery;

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
    /**
     * One Camera is shared by all child transforms. Each transform saves and restores it, so one
     * child's translation and rotation do not carry into the next.
     */
    private Camera camera = new Camera();
    private int maxRotationAngle = 50;
    /**
     * Base z offset given to the camera in linear mode, before the per-degree increase is added.
     */
    private int maxZoom = -280;
    private int centerX;
    /**
     * Updated in circle mode when a child's centre lands exactly on centerX.
     */
    private int centerChildIndex;
    private boolean circleMode = true;

    public DXGallery(final Context context) {
        super(context);
        tuneGestureDetector();
    }

    public DXGallery(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        tuneGestureDetector();
    }

    public DXGallery(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        tuneGestureDetector();
    }

    /**
     * Reads Gallery's private mGestureDetector and overwrites two of its fields. If the read
     * fails, readField returns null and the detector is left unchanged.
     */
    private void tuneGestureDetector() {
        setStaticTransformationsEnabled(true);

        // getClass().getSuperclass() is Gallery only when the runtime class is DXGallery itself.
        // For a subclass of DXGallery the lookup searches DXGallery, finds no such field and
        // yields null.
        final GestureDetector gd = (GestureDetector) readField(this, getClass().getSuperclass(),
                "mGestureDetector");

        if (gd != null) {
            // The int literals are boxed to Integer, and Field.set unboxes them again when the
            // target field is an int.
            writeField(gd, gd.getClass(), "mTouchSlopSquare", 4);
            writeField(gd, gd.getClass(), "mDoubleTapSlopSquare", 156);
        }
    }

    /**
     * Reads a declared field, which may be private, by reflection and returns null on any
     * exception. The accessible flag is reset in the finally block whether or not the read
     * succeeded.
     */
    private static Object readField(final Object target, final Class targetClass, final String name) {
        Field field = null;
        Object result = null;

        try {
            field = targetClass.getDeclaredField(name);
            field.setAccessible(true);

            result = field.get(target);
        } catch (Exception e) {
        } finally {
            if (field != null) {
                field.setAccessible(false);
            }
        }

        return result;
    }

    /**
     * Same pattern as readField, but writes. Any exception, such as a missing field or an
     * unsuitable value type, is swallowed and the write does not happen.
     */
    private static void writeField(final Object target, final Class targetClass, final String name,
            final Object value) {
        Field field = null;

        try {
            field = targetClass.getDeclaredField(name);
            field.setAccessible(true);

            field.set(target, value);
        } catch (Exception e) {
        } finally {
            if (field != null) {
                field.setAccessible(false);
            }
        }
    }

    public void setMaxRotationAngle(final int maxRotationAngle) {
        this.maxRotationAngle = maxRotationAngle;
    }

    public void setCircleMode(boolean circleMode) {
        this.circleMode = circleMode;
    }

    /**
     * set the max Zoom depeng on the rotation Angle
     */
    public void setMaxZoom(final int maxZoom) {
        this.maxZoom = maxZoom;
    }

    /**
     * Horizontal centre of the content area. For example, width 480 with padding 20 left and 40
     * right gives (480-20-40)/2+20 = 230.
     */
    private int computeCenterX() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    private static int getViewCenterX(View view) {
        return view.getLeft() + view.getWidth() / 2;
    }

    @Override
    protected boolean getChildStaticTransformation(final View child, final Transformation t) {
        if (circleMode) {
            transformCircle(child, t);
        } else {
            transformLinear(child, t);
        }
        // Returning true makes Gallery apply the matrix written into t for this child.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // centerX is only set here, so before the first size change it stays 0 and every child is
        // treated as lying right of centre.
        centerX = computeCenterX();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void transformLinear(final View child, final Transformation t) {
        final int childCenter = getViewCenterX(child);
        final int childWidth = child.getWidth();

        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);

        // Tilt grows with the child's offset measured in child widths. For example, width 100 with
        // its centre 150 px left of centerX gives 1.5*50 = 75, which is clamped down to 50.
        int rotationAngle = (int) (((float) (centerX - childCenter) / (float) childWidth) * maxRotationAngle);

        if (Math.abs(rotationAngle) > maxRotationAngle) {
            rotationAngle = rotationAngle < 0 ? -maxRotationAngle : maxRotationAngle;
        }

        camera.save();
        final Matrix matrix = t.getMatrix();
        // The pivot comes from the layout params, so it lands on the child's centre only when
        // explicit pixel sizes are set there.
        final int height = child.getLayoutParams().height;
        final int width = child.getLayoutParams().width;
        final int rotation = Math.abs(rotationAngle);

        // Depth rises by 1.5 per degree of tilt. With the defaults, a centred child gets -280 and
        // a fully tilted one gets -280+75 = -205.
        float zoomAmount = (float) (maxZoom + rotation * 1.5);

        camera.translate(0.0f, 0.0f, zoomAmount);
        camera.rotateY(rotationAngle);
        camera.getMatrix(matrix);
        // The pre- and post-translations move the pivot to the child's centre, so rotation and
        // depth act about the middle rather than the top-left corner.
        matrix.preTranslate(-(width / 2), -(height / 2));
        matrix.postTranslate(width / 2, height / 2);
        camera.restore();
    }

    private void transformCircle(final View child, final Transformation t) {
        final int childCenter = getViewCenterX(child);
        final int childWidth = child.getWidth();
        final int countChild = this.getChildCount();

        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);

        // Angle around the ring, where one child width of offset equals 360/countChild degrees.
        // For example, 5 children and an offset of one width give 72 degrees.
        float rotationZ = (centerX - childCenter) * 1.0f / childWidth * 360.0f / countChild;

        camera.save();
        final Matrix matrix = t.getMatrix();
        final int height = child.getLayoutParams().height;
        final int width = child.getLayoutParams().width;

        // More children push the ring deeper: 1 child gives 0.8 and 9 children give 1.0.
        // depthScale then enlarges children against that depth, for example 5/0.8 = 6.25.
        float depthZoom = 0.8f + 0.2f * (countChild - 1) / 8;
        // The halving is integer division before the float multiply. For example, width 480 with
        // depthZoom 0.8 gives -240*0.8 = -192.
        float depthZ = -this.getMeasuredWidth() / 2 * depthZoom;
        float depthScale = 5 / depthZoom;

        // At 0 degrees, z equals depthZ and the sine term below is 0.
        float z = (float) (depthZ * Math.cos(rotationZ * Math.PI / 180));
        // The ring's sideways position is scaled by width/(width+z) for perspective. Adding
        // centerX - childCenter cancels the child's own layout offset, so the child ends up where
        // the ring places it.
        float x = (float) (depthZ * Math.sin(rotationZ * Math.PI / 180)
                * this.getMeasuredWidth() / (this.getMeasuredWidth() + z)) + centerX - childCenter;

        camera.translate(0.0f, 0.0f, z);
        camera.rotateY(-rotationZ);
        camera.getMatrix(matrix);
        // Each pre- call runs before the earlier ones, so a point is first shifted to centre the
        // pivot, then scaled, then passed through the camera matrix. The two postTranslates are
        // applied last.
        matrix.preScale(depthScale, depthScale);
        matrix.preTranslate(-(width / 2), -(height / 2));
        matrix.postTranslate(width / 2, height / 2);
        matrix.postTranslate(x, 0);
        camera.restore();

        // Exact equality holds only when a child's centre sits exactly on centerX, so
        // centerChildIndex keeps its last value while children are off-centre.
        if (centerX == childCenter) {
            centerChildIndex = indexOfChild(child);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch point is pulled toward the view centre to one eighth of its offset, so drags
        // reach Gallery reduced eightfold. For example, on a 480-wide view, x = 400 becomes 240 +
        // 160/8 = 260.
        event.setLocation(
                super.getWidth() / 2f + (event.getX() - super.getWidth()
                        / 2f)
                        / 8,
                super.getHeight() / 2f + (event.getY() - super
                        .getHeight()
                        / 2f) / 8);

        return super.onTouchEvent(event);
    }

}
