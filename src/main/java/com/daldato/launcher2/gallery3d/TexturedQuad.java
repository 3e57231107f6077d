/*
 * Quad node whose geometry is held in buffers filled by MeshUtil and drawn with glDrawElements,
 * with an optional texture, per-vertex colors and a mirrored copy. drawTextured chooses textured
 * or flat drawing from whether texCoords and a loaded bitmap exist, uploads the texture on first
 * use, and picks between a constant color and a color array. With reflected set, drawContent draws
 * the geometry again flipped in y and shifted by reflectOffset, using reflectColors when present.
 */
package com.daldato.launcher2.gallery3d;

import android.graphics.Bitmap;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 粗粒度矩形(多边形)
 * 左下(0), 左上(1), 右上(2), 右下(3)
 * <p/>
 * 顶点类型:
 * x, y, z: 空间坐标系
 * r, g, b, a: color
 * u, v: texture coordinates
 */
public class TexturedQuad extends Node3D {

    // ////////////////////////////////
    // 代表实体的相关变量
    // ////////////////////////////////

    public FloatBuffer vertices;
    public int vertexCount;
    public ShortBuffer indices;
    public int indexCount;

    public Texture texture;
    public FloatBuffer texCoords;
    public float red = 1, green = 1, blue = 1;
    public float mAlpha = 1;
    public FloatBuffer colors;

    protected boolean reflected;
    protected float reflectOffset;
    public FloatBuffer reflectColors;

    // ////////////////////////////////
    // ////////////////////////////////
    // ////////////////////////////////

    @Override
    protected void drawContent(GL10 gl) {
        // The mirror pass runs in the same matrix: translate, then scale, maps y to reflectOffset
        // - y, e.g. with offset -1 a top edge at 0.5 lands at -1.5.
        drawTextured(gl, texture, false);
        if (reflected) {
            gl.glTranslatef(0, reflectOffset, 0);
            gl.glScalef(1, -1, 1);
            drawTextured(gl, texture, true);
        }
    }

    public void drawTextured(GL10 gl, Texture bitmap, boolean reflect) {
        // Texturing is switched off for quads without coordinates or bitmap, so state left by an
        // earlier textured draw does not carry over.
        if (texCoords == null || bitmap == null || !bitmap.hasBitmap()) {
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glDisable(GL10.GL_TEXTURE_2D);
        } else {
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            // Upload happens during drawing on the GL thread, the first time and again whenever
            // uploaded has been cleared.
            if (!bitmap.uploaded) {
                bitmap.upload(gl);
            }
            gl.glBindTexture(GL10.GL_TEXTURE_2D, bitmap.textureId);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        }
        // A null colors buffer means one constant color (red, green, blue, mAlpha) for every
        // vertex; otherwise the per-vertex array is used.
        if (colors == null) {
            gl.glColor4f(red, green, blue, mAlpha);
        } else {
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
        }
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        // On the mirror pass reflectColors replaces any colors array set above, because the later
        // glColorPointer call wins.
        if (reflect && reflectColors != null) {
            GLPageView.setAlphaValue(mAlpha);
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            gl.glColorPointer(4, GL10.GL_FLOAT, 0, reflectColors);
        }
        gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indices);

        // Precedence makes this (reflect && reflectColors != null) || colors != null, which
        // disables the color array exactly when one of the branches above enabled it.
        if (reflect && reflectColors != null || colors != null) {
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        }
    }

    /**
     * A new Texture starts with uploaded false, so the bitmap is uploaded on the next draw.
     */
    public void setBitmap(Bitmap bitmap) {
        texture = new Texture();
        texture.setBitmap(bitmap);
    }

    /**
     * Resets read positions so GL reads from the start; vertices and indices must be non-null
     * here.
     */
    public void rewindBuffers() {
        vertices.position(0);
        if (texCoords != null) {
            texCoords.position(0);
        }
        if (auxBuffer != null) {
            auxBuffer.position(0);
        }
        indices.position(0);
    }

    public FloatBuffer auxBuffer;

}
