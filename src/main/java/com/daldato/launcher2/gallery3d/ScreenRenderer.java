/*
 * GLSurfaceView renderer for ScreenGallery. On surface creation it sets blending and texturing
 * once. On size change it builds a perspective projection and takes the camera distance from the
 * workspace height. Each frame it places the camera from the gallery's animation progress, then
 * draws the screens group, but only while the gallery holds screen data.
 */
package com.daldato.launcher2.gallery3d;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.Log;

import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.util.AppPrefs;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class ScreenRenderer implements GLSurfaceView.Renderer {

    final ScreenGallery manager;

    public ScreenRenderer(ScreenGallery manager) {
        this.manager = manager;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glEnable(GL10.GL_DITHER);
        gl.glEnable(GL10.GL_BLEND);
        // Source-alpha blending lets quad alpha and per-vertex color alpha, such as Reflection's
        // fade, blend with what is already drawn.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glClearColor(0, 0, 0, 0);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        gl.glEnable(GL10.GL_MULTISAMPLE);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glEnable(GL10.GL_LINE_SMOOTH);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // The vertex array stays enabled for the whole surface; TexturedQuad toggles the
        // texture-coordinate and color arrays per draw.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();

        // The distance is set here, so onDrawFrame relies on onSurfaceChanged having run first.
        manager.cameraDistance = (IconUtilities.getWorkspaceHeight(AppPrefs
                .isFullScreen(manager.getContext())));

        final float fov = 53.130104f;
        float n = 10.0f;
        float f = 20000;
        GLU.gluPerspective(gl, fov, (float)width / height, n, f);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (manager.screenDatas != null && manager.screenDatas.size() >= 0) {
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            gl.glLoadIdentity();
            // Progress 0 puts the eye on the z axis; at 1 it moves left by cameraDistance / 2.5,
            // e.g. 320 units for a distance of 800, while still aiming at the origin. Reading the
            // progress can also advance the gallery's animation state.
            float eyeX = -manager.cameraDistance / 2.5f * manager.getAnimProgress();
            GLU.gluLookAt(gl, eyeX, 0, manager.cameraDistance, 0, 0, 0, 0, 1, 0);

            manager.screens.draw(gl);
        } else {
            Log.w("ScreenGallery",
                    "onDrawFrame(): (mScreenDatas == null || mScreenDatas.length < 0)");
        }
    }
}
