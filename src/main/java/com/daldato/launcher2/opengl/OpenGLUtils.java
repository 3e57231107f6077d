/*
 * Builds native-order direct NIO buffers and fills them with the texture coordinates and triangle
 * indices of a regular grid mesh that an OpenGL ES renderer draws as a bent rectangle. Both grid
 * generators expect vertices laid out row by row, xCount per row, starting at the bottom row, so
 * their output lines up with a vertex buffer filled in that order.
 */
package com.daldato.launcher2.opengl;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class OpenGLUtils {

    private static int[] PowerByTwos = { 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192,
            16384, 32768, 65536, 131072, 262144 };

    public static FloatBuffer genFloatBuffer(int count) {
        // Native byte order is required because GL reads these direct buffers in the device's own
        // byte order.
        ByteBuffer bf = ByteBuffer.allocateDirect(count * 4);
        bf.order(ByteOrder.nativeOrder());
        bf.position(0);
        return bf.asFloatBuffer();
    }

    public static ShortBuffer genShortBuffer(int count) {
        ByteBuffer bf = ByteBuffer.allocateDirect(count * 2);
        bf.order(ByteOrder.nativeOrder());
        bf.position(0);
        return bf.asShortBuffer();
    }

    /**
     * Scales each side up to the next power of two. getNearCeilingPowerTwo yields -1 for sizes of
     * zero or above 262144, and createScaledBitmap rejects that with an exception.
     */
    public static Bitmap powerByTwo(Bitmap bitmap) {
        int width = getNearCeilingPowerTwo(bitmap.getWidth());
        int height = getNearCeilingPowerTwo(bitmap.getHeight());
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        return newBitmap;
    }

    /**
     * Returns num itself when it is already in the table, or else the first larger entry, so 300
     * becomes 512 and 1 becomes 2.
     */
    public static int getNearCeilingPowerTwo(int num) {
        if (num > 0) {
            for (int i = 0; i < PowerByTwos.length; i++) {
                if (PowerByTwos[i] == num) {
                    return num;
                } else if (PowerByTwos[i] > num) {
                    num = PowerByTwos[i];
                    return num;
                }
            }
            return -1;
        }
        return -1;
    }

    public static int calcRectTexCoordsBufferSize(int xCount, int yCount) {
        // Two floats (s, t) are stored per grid vertex, so a 3 by 40 grid needs 240.
        return xCount * yCount * 2;
    }

    public static FloatBuffer genRectTexCoordsBuffer(int xCount, int yCount) {
        FloatBuffer fb = genFloatBuffer(calcRectTexCoordsBufferSize(xCount, yCount));
        genRectTexCoordsBuffer(fb, xCount, yCount);
        return fb;
    }

    public static void genRectTexCoordsBuffer(FloatBuffer floatBuffer, int xCount, int yCount) {
        floatBuffer.position(0);
        for (int y = 0; y < yCount; y++) {
            // t runs from 1 on the first row to 0 on the last, so the bottom row samples the
            // bottom of an uploaded bitmap. With xCount 3 the s values are 0, 0.5 and 1.
            float texY = 1 - (float) y / (float) (yCount - 1);
            for (int x = 0; x < xCount; x++) {
                float texX = (float) x / (float) (xCount - 1);

                floatBuffer.put(texX);
                floatBuffer.put(texY);
            }
        }
        floatBuffer.position(0);
    }

    public static int calcRectIndexBufferSize(int xCount, int yCount) {
        // Each grid cell holds two triangles of three indices, so a 3 by 10 grid has 2*9 cells and
        // 108 indices.
        return (xCount - 1) * (yCount - 1) * 2 * 3;
    }

    public static ShortBuffer genRectIndexBuffer(int xCount, int yCount) {
        ShortBuffer sb = genShortBuffer(calcRectIndexBufferSize(xCount, yCount));
        genRectIndexBuffer(sb, xCount, yCount);
        return sb;
    }

    public static void genRectIndexBuffer(ShortBuffer si, int xCount, int yCount) {
        short p0, p1, p2, p3;
        si.position(0);
        for (int y = 0; y < yCount - 1; y++) {
            for (int x = 0; x < xCount - 1; x++) {
                // p0 and p1 are neighbours on one row, and p2 and p3 are the vertices above them.
                // Both triangles (p0,p1,p2) and (p2,p1,p3) wind counter-clockwise when rows grow
                // upward, which matches the GL_CCW front face kept under back-face culling.
                p0 = (short) (y * xCount + x);
                p1 = (short) (p0 + 1);
                p2 = (short) (p0 + xCount);
                p3 = (short) (p2 + 1);

                si.put(p0);
                si.put(p1);
                si.put(p2);
                si.put(p2);
                si.put(p1);
                si.put(p3);
            }
        }
        si.position(0);
    }
}
