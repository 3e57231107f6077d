/*
 * Base class for 3D nodes that carry scale, position, a pivot rotation and a size, and draw
 * through a fixed sequence: push the GL matrix, apply the transform, let the subclass emit
 * geometry in drawContent, then pop. getZ exposes the z translation, which SceneGroup uses to
 * order siblings. Reflection calls applyTransform, drawContent and popTransform separately, so the
 * push in applyTransform and the pop in popTransform must stay paired.
 */
package com.daldato.launcher2.gallery3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * 3D节点基类
 */
public abstract class Node3D implements Drawable2 {

    /**
     * 沿X轴缩放
     */
    protected float scaleX = 1;

    /**
     * Scaling along the y-axis
     */
    protected float scaleY = 1;

    /**
     * 沿Z轴缩放
     */
    protected float scaleZ = 1;

    /**
     * X轴位置
     */
    protected float posX;

    /**
     * Y轴位置
     */
    protected float posY;

    /**
     * Z轴位置
     */
    protected float z;

    /**
     * 旋转角
     */
    protected float angle;

    /**
     * 旋转轴位置
     */
    protected float pivotX, pivotY, pivotZ;

    /**
     * 旋转轴
     */
    protected float axisX, axisY, axisZ;

    /**
     * 本节点宽度
     */
    protected float width;

    /**
     * 本节点高度
     */
    protected float height;

    // ////////////////////////////////
    // 构造方法
    // ////////////////////////////////

    public Node3D() {
    }

    // ////////////////////////////////
    // ////////////////////////////////
    // ////////////////////////////////

    @Override
    public float getZ() {
        return z;
    }

    @Override
    public final void draw(GL10 gl) {
        applyTransform(gl);
        drawContent(gl);
        popTransform(gl);
    }

    protected void applyTransform(GL10 gl) {
        gl.glPushMatrix();
        // Scale is issued first, so it also scales the translation and the pivot rotation after
        // it: posX 10 with scaleX 2 moves the node 20 units.
        if (scaleX != 1 || scaleY != 1 || scaleZ != 1) {
            gl.glScalef(scaleX, scaleY, scaleZ);
        }
        // z is both this translation and the getZ sort key, so changing it moves the node in depth
        // and in SceneGroup's drawing order.
        if (posX != 0 || posY != 0 || z != 0) {
            gl.glTranslatef(posX, posY, z);
        }
        if (angle != 0) {
            // GL applies the last call to vertices first: they move by -pivot, rotate about the
            // axis, then move by +pivot.
            gl.glTranslatef(pivotX, pivotY, pivotZ);
            gl.glRotatef(angle, axisX, axisY, axisZ);
            gl.glTranslatef(-pivotX, -pivotY, -pivotZ);
        }
    }

    protected abstract void drawContent(GL10 gl);

    protected void popTransform(GL10 gl) {
        gl.glPopMatrix();
    }
}
