package com.daldato.launcher2.gallery3d;

import java.nio.FloatBuffer;

/**
 * One screen's bent grid for the twist slide: x, y, z of 3 columns by up to 40 rows, and
 * whether the screen is drawn this frame and its bitmap already sent to GL.
 */
class GLVertexBuffer {

    final FloatBuffer vertices = MeshUtil.allocFloatBuffer(3 * 3 * 40);

    boolean visible;

    boolean textured;
}
