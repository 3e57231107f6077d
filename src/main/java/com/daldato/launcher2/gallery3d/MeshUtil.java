/*
 * Builds the direct NIO buffers that GL10 draw calls read: a centered four-vertex quad, and
 * texture coordinates and triangle indices for a grid of columns by rows vertices. It also picks
 * power-of-two sizes for bitmaps. Buffers are allocated direct in native byte order. Filled
 * buffers are rewound to position 0, so callers can pass them straight to glVertexPointer,
 * glTexCoordPointer or glDrawElements.
 */
package com.daldato.launcher2.gallery3d;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * 用于网格处理的共用工具
 */
public class MeshUtil {

    /**
     * 创建一个指定大小的可显示矩形
     *
     * @param width     矩形宽度
     * @param height    矩形高度
     * @param needCoord 是否需要材质坐标
     * @return {@link TexturedQuad}对象
     */
    public static TexturedQuad createQuad(float width, float height, boolean needCoord) {
        TexturedQuad quad = new TexturedQuad();

        // 创建4个顶点
        quad.vertexCount = 4 * 3;
        // 注意索引缓冲总是为short
        quad.indexCount = 3 * 2;

        // vertexCount is a float count (4 vertices × x,y,z = 12) and doubles as the buffer length;
        // indexCount is 2 triangles × 3 = 6, the count later passed to glDrawElements.
        quad.vertices = allocFloatBuffer(quad.vertexCount);
        quad.indices = allocShortBuffer(quad.indexCount);
        // texCoords is allocated with 8 floats even when needCoord is false; it then stays all
        // zeros. Because it is non-null, TexturedQuad still draws the quad textured once a bitmap
        // is set.
        quad.texCoords = allocFloatBuffer(4 * 2);

        quad.width = width;
        quad.height = height;

        // 计算顶点位置
        float x1 = -width / 2;
        // The quad is centered on the origin in the z = 0 plane: for width 2 and height 1, x spans
        // -1..1 and y spans -0.5..0.5.
        float y1 = height / 2;
        float x2 = width / 2;
        float y2 = -height / 2;

        // 左下 0
        quad.vertices.put(x1);
        quad.vertices.put(y2);
        quad.vertices.put(0);

        // 左上 1
        quad.vertices.put(x1);
        quad.vertices.put(y1);
        quad.vertices.put(0);

        // 右上 2
        quad.vertices.put(x2);
        quad.vertices.put(y1);
        quad.vertices.put(0);

        // 右下 3
        quad.vertices.put(x2);
        quad.vertices.put(y2);
        quad.vertices.put(0);

        // Bottom vertices get v = 1 and top vertices v = 0, so bitmap row 0, which GLUtils uploads
        // at t = 0, appears along the top edge.
        if (needCoord) {
            // u1,v1
            quad.texCoords.put(0);
            quad.texCoords.put(1);
            // u1, v2
            quad.texCoords.put(0);
            quad.texCoords.put(0);
            // u2, v2
            quad.texCoords.put(1);
            quad.texCoords.put(0);
            // u2, v1
            quad.texCoords.put(1);
            quad.texCoords.put(1);
        }

        // Triangles (0,2,1) and (0,3,2) together cover the quad, and both run counterclockwise
        // seen from +z, the default front face in OpenGL.
        quad.indices.put((short)0);
        quad.indices.put((short)2);
        quad.indices.put((short)1);

        quad.indices.put((short)0);
        quad.indices.put((short)3);
        quad.indices.put((short)2);

        // Each put advanced a buffer's position to its end; without rewinding, GL would read from
        // the wrong place.
        quad.rewindBuffers();
        return quad;
    }

    /**
     * 分配一个新的FloatBuffer
     *
     * @param length 这个buffer的长度
     * @return 新的FloatBuffer对象
     */
    public static FloatBuffer allocFloatBuffer(int length) {
        // Float.SIZE is in bits, so length × 32 / 8 gives 4 bytes per float; for example, 12
        // floats need 48 bytes.
        ByteBuffer buf = ByteBuffer.allocateDirect(length * Float.SIZE / 8);
        buf.order(ByteOrder.nativeOrder());
        buf.position(0);
        return buf.asFloatBuffer();
    }

    public static ShortBuffer allocShortBuffer(int length) {
        // Same as allocFloatBuffer, with 2 bytes per short.
        ByteBuffer buf = ByteBuffer.allocateDirect(length * Short.SIZE / 8);
        buf.order(ByteOrder.nativeOrder());
        buf.position(0);
        return buf.asShortBuffer();
    }

    /**
     * Stretches the bitmap to a power of two in width and height
     *
     * @param src 原始位图
     * @return 拉伸过后
     */
    public static Bitmap scaleToPowerOfTwo(Bitmap src) {
        // Each side rounds up on its own, e.g. 480x800 becomes 512x1024; false turns off filtering
        // while scaling. Sides above 262144 get -1 from nextPowerOfTwo.
        int pw2Width = nextPowerOfTwo(src.getWidth());
        int pw2Height = nextPowerOfTwo(src.getHeight());
        return Bitmap.createScaledBitmap(src, pw2Width, pw2Height, false);
    }

    /**
     * The table starts at 2, so nextPowerOfTwo never returns 1 and previousPowerOfTwo needs its
     * own case for 1.
     */
    private static int[] powersOfTwo = new int[] {
            2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768, 65536,
            131072, 262144
    };

    /**
     * Returns value itself when it is in the table, else the first larger entry: 100 → 128, 1 → 2.
     * Non-positive input and values above 262144 give -1.
     */
    public static int nextPowerOfTwo(int value) {
        if (value <= 0) {
            return -1;
        }
        for (int s = 0; s < powersOfTwo.length; s++) {
            if (powersOfTwo[s] == value) {
                return value;
            }
            if (powersOfTwo[s] > value) {
                return powersOfTwo[s];
            }
        }
        return -1;
    }

    /**
     * Rounds down: 100 → 64, 3 → 2, 256 → 256. For value ≥ 2 the first entry is never larger, so s
     * - 1 never drops below 0; values above 262144 give -1.
     */
    public static int previousPowerOfTwo(int value) {
        if (value <= 0) {
            return -1;
        }
        if (value == 1) {
            return 1;
        }
        for (int s = 0; s < powersOfTwo.length; s++) {
            if (powersOfTwo[s] == value) {
                return value;
            }
            if (powersOfTwo[s] > value) {
                return powersOfTwo[s - 1];
            }
        }
        return -1;
    }

    /**
     * 计算一个网格所需的float的长度
     *
     * @param columns 网格列数
     * @param rows    网格行数
     * @return 所需float数量
     */
    public static int gridFloatCount(int columns, int rows) {
        // One u,v pair per grid vertex: 3 columns × 2 rows need 12 floats.
        return columns * rows * 2;
    }

    public static FloatBuffer createGridTexCoords(int columns, int rows) {
        FloatBuffer coords = allocFloatBuffer(gridFloatCount(columns, rows));
        fillGridTexCoords(coords, columns, rows);
        return coords;
    }

    /**
     * The buffer must hold gridFloatCount floats or put overflows. Rows run from v = 1 at y = 0 to
     * v = 0 at the last row, and u runs 0..1 across a row, e.g. 0, 0.5, 1 for 3 columns. A single
     * row or column divides 0f by 0 and yields NaN, so both counts must be at least 2.
     */
    public static void fillGridTexCoords(FloatBuffer coords, int columns, int rows) {
        coords.position(0);
        for (int y = 0; y < rows; y++) {
            float v = 1.0f - (float)y / (rows - 1);
            for (int x = 0; x < columns; x++) {
                float u = ((float)x / (columns - 1));
                coords.put(u);
                coords.put(v);
            }
        }
        coords.position(0);
    }

    public static int gridIndexCount(int columns, int rows) {
        // Each of the (columns-1) × (rows-1) cells becomes two triangles of three indices: a 3×2
        // grid has 2 cells and 12 indices.
        return (columns - 1) * (rows - 1) * 2 * 3;
    }

    public static ShortBuffer createGridIndices(int columns, int rows) {
        ShortBuffer indices = allocShortBuffer(gridIndexCount(columns, rows));
        fillGridIndices(indices, columns, rows);
        return indices;
    }

    public static void fillGridIndices(ShortBuffer buffer, int columns, int rows) {
        buffer.position(0);
        for (int y = 0; y < rows - 1; y++) {
            for (int x = 0; x < columns - 1; x++) {
                // Vertices are numbered row-major as y × columns + x; offset is the cell's corner
                // in row y and offset2 the one below it. For 3 columns, cell (0,0) yields (0,1,3)
                // and (3,1,4). The short cast keeps 16 bits, so read as GL_UNSIGNED_SHORT the grid
                // can address at most 65536 vertices.
                short offset = (short)(y * columns + x);
                short offset2 = (short)((y + 1) * columns + x);
                // 第一个三角形
                buffer.put(offset); // 0
                buffer.put((short)(offset + 1)); // 1
                buffer.put(offset2); // 2
                // 第二个三角形
                buffer.put(offset2); // 2
                buffer.put((short)(offset + 1)); // 1
                buffer.put((short)(offset2 + 1)); // 3
            }
        }
        buffer.position(0);
    }

}
