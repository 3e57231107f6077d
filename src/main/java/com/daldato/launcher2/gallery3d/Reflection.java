/*
 * Draws a node together with a flat, color-faded quad beside it. draw applies the target's
 * transform, draws the extra quad, then the target's own content, and restores the matrix. The
 * quad's per-vertex colors come from the alpha, and getZ uses the target's Z so SceneGroup sorts
 * both together. A target must be set before draw or getZ.
 */
package com.daldato.launcher2.gallery3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * 反射效果
 */
public class Reflection implements Drawable2 {

    private Node3D target;

    private TexturedQuad reflectQuad;
    private float mAlpha = 1;

    public float scaleX = 1;
    public float scaleY = 1;

    // ////////////////////////////////
    // 构造方法
    // ////////////////////////////////

    public Reflection() {
        // A unit quad without a texture; drawReflection stretches it by scaleX and scaleY.
        reflectQuad = MeshUtil.createQuad(1, 1, false);
        // Four vertices × RGBA = 16 floats, one color per vertex in quad order.
        reflectQuad.colors = MeshUtil.allocFloatBuffer(4 * 4);
        updateColors();
    }

    // ////////////////////////////////
    // API
    // ////////////////////////////////

    private void updateColors() {
        // 计算过度色
        float colorValue = mAlpha * 0.4f;
        float alphaValue = mAlpha * 0.4f;
        // Vertices 0 and 1 (the left side) get alpha 0, and 2 and 3 (the right side, touching the
        // target) get 0.4 × mAlpha. With mAlpha 1, the right edge is gray 0.4 at alpha 0.4, fading
        // to transparent on the left.
        for (int i = 0; i < 4; i++) {
            // 前关于y轴是水平翻转的，所以是0颜色在上，1颜色在下
            reflectQuad.colors.put(colorValue);
            reflectQuad.colors.put(colorValue);
            reflectQuad.colors.put(colorValue);
            if (i == 0 || i == 1) {
                reflectQuad.colors.put(0);
            } else {
                reflectQuad.colors.put(alphaValue);
            }
        }
        // Rewinds so glColorPointer reads from the first vertex and the next rebuild writes from
        // the start instead of overflowing.
        reflectQuad.colors.position(0);
    }

    public void setTarget(Node3D target) {
        this.target = target;
    }

    public void setAlpha(float value) {
        // Rebuilding only on change avoids rewriting the buffer when the same alpha is set every
        // frame.
        if (value != mAlpha) {
            mAlpha = value;
            updateColors();
        }
    }

    @Override
    public void draw(GL10 gl) {
        // The quad is drawn inside the target's matrix and before its content, so it follows the
        // target's position, scale and rotation.
        target.applyTransform(gl);
        drawReflection(gl);
        target.drawContent(gl);
        target.popTransform(gl);
    }

    protected void drawReflection(GL10 gl) {
        gl.glPushMatrix();
        // 放在目标左侧，紧贴目标左边缘
        gl.glTranslatef(-scaleX / 2 - target.width / 2, 0, 0);
        gl.glScalef(scaleX, scaleY, 1);
        reflectQuad.draw(gl);
        gl.glPopMatrix();
    }

    @Override
    public float getZ() {
        return target.getZ();
    }

}
