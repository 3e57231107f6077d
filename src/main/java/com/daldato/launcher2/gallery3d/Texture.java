/*
 * Holds a bitmap and its GL texture name. setBitmap clears uploaded; upload makes a texture object
 * from the bitmap with linear filtering, repeat wrapping and modulate mode. TexturedQuad calls
 * upload when uploaded is false, and ScreenGallery clears uploaded on resume so the bitmap is
 * uploaded again.
 */
package com.daldato.launcher2.gallery3d;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL Texture
 */
public class Texture {

    public int textureId;
    public boolean uploaded;

    private Bitmap mBitmap;

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        uploaded = false;
    }

    public boolean hasBitmap() {
        return mBitmap != null;
    }

    public void upload(GL10 gl) {
        // Without a bitmap nothing is created and uploaded stays false, so the next draw tries
        // again.
        if (mBitmap != null) {
            final int[] textureIds = new int[1];
            // Each upload generates a new texture name and overwrites textureId.
            gl.glGenTextures(textureIds.length, textureIds, 0);
            textureId = textureIds[0];
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            // Only mip level 0 is uploaded, which fits the non-mipmap GL_LINEAR minification
            // filter set below.
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
            // MODULATE multiplies texels by the current or per-vertex color, which is how
            // TexturedQuad's red, green, blue and mAlpha tint the image.
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
            uploaded = true;
        }
    }

}
