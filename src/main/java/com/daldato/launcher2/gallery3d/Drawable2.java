package com.daldato.launcher2.gallery3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * 类似{@link android.graphics.drawable.Drawable}，但更适用于3D (由{@link Node3D}实现)
 */
public interface Drawable2 {

    /**
     * 用于深度(Z轴)比较
     *
     * @return Z轴深度值
     */
    float getZ();

    /**
     * 根据节点属性进行OpenGL绘制。
     *
     * @param gl OpenGL实例, ready for drawing
     */
    public void draw(GL10 gl);
}
