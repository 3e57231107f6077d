/*
 * Draws a debug readout of frame rate and memory use onto a view's canvas. drawFps is meant to be
 * called once per frame, and all of its state sits in static fields: a frame counter, the time of
 * the last refresh, and one reused text buffer that is rebuilt about every 200 ms.
 * appendMemoryUsage and appendMegabytes format the heap and external allocation figures into that
 * buffer, and the total they return picks the text colour.
 */
package com.daldato.launcher2.debug;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.daldato.launcher2.icon.IconUtilities;

import dalvik.system.VMRuntime;

public class PerfMonitor {
    /**
     * Nanosecond base that the fps interval is measured from; zero means no frame has been seen
     * yet, so the first call only records a time and draws nothing.
     */
    private static long lastFrameTime;

    private static int frameCount;

    /**
     * Total from the last refresh; while it is zero, the next frame with a base time refreshes at
     * once instead of waiting 200 ms.
     */
    private static long memoryBytes;

    /**
     * Set when the 26 MB threshold is first crossed, so the message is logged at most once per
     * process.
     */
    private static boolean hprofDumped;

    static StringBuilder textBuilder = new StringBuilder();

    static Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final String LOG_TAG = "a_l_";

    private static int frameLimit;
    static {
        mPaint.setTextSize(IconUtilities.dipToPx(8));
        frameLimit = 600;
    }

    /**
     * Returns heap total plus external bytes whether or not sb is null; the full form writes
     * "(free)total + external = sum", the simple form joins the values with underscores.
     */
    public static long appendMemoryUsage(StringBuilder sb, boolean simple) {
        Runtime runtime = Runtime.getRuntime();
        VMRuntime vmRuntime = VMRuntime.getRuntime();
        long free = runtime.freeMemory();
        long used = runtime.totalMemory();
        long externalUsed = vmRuntime.getExternalBytesAllocated();
        if (sb != null) {
            if (!simple) {
                sb.append('(');
                appendMegabytes(sb, free);
                sb.append(')');

                appendMegabytes(sb, used);
                sb.append(" + ");
                appendMegabytes(sb, externalUsed);
                sb.append(" = ");
                appendMegabytes(sb, used + externalUsed);
            } else {
                sb.append('_');
                appendMegabytes(sb, used);
                sb.append("_");
                appendMegabytes(sb, externalUsed);
                sb.append("_");
                appendMegabytes(sb, used + externalUsed);
            }
        }
        return used + externalUsed;
    }

    public static void appendMegabytes(StringBuilder sb, long bytes) {
        final int DIVISOR = 1024 * 1024;//1 mb, 1024 kb.
        // Truncates to hundredths of a megabyte: 1,572,864 bytes gives 150, printed as 1.50M, and
        // 105 hundredths gives 1.05M thanks to the padding zero below.
        int hundreds = (int) ((100 * bytes) / DIVISOR);
        int ones = hundreds / 100;
        int remainders = hundreds % 100;
        sb.append(ones).append('.');
        if (remainders < 10) {
            sb.append('0');
        }
        sb.append(remainders);
        sb.append('M');
    }

    public static void drawFps(View view, Canvas canvas) {
        long now = System.nanoTime();
        frameCount += 1;
        boolean countReset = false;
        if (lastFrameTime != 0) {
            long timeDiff = now - lastFrameTime;
            // refresh the text on the first reading and then every 200 ms
            if (memoryBytes == 0 || (timeDiff) > 200000000) {
                countReset = true;
                textBuilder.delete(0, textBuilder.length());
                // Frames since the last refresh scaled to one second: 13 frames over 250,000,000
                // ns gives 52 fps; the counter then restarts for the next interval.
                int fps = (int) ((long) frameCount * 1000000000L / (timeDiff));
                frameCount = 0;
                // Pads single-digit rates so the text keeps two digits and a steady width.
                if (fps < 10) {
                    textBuilder.append('0');
                }
                textBuilder.append(fps).append("fps").append("  ");
                memoryBytes = appendMemoryUsage(textBuilder, false);
                if (!hprofDumped && memoryBytes >= (26 * 1024 * 1024)) {
                    hprofDumped = true;
                    log(LOG_TAG, "Big memory!! So dumped .hprof file.");
                }
            }

            float textWidth = mPaint.measureText(textBuilder, 0, textBuilder.length());

            int x1 = IconUtilities.dipToPx(10);
            int y1 = IconUtilities.dipToPx(2);
            int x2 = (int) (textWidth + x1);
            int y2 = y1 + IconUtilities.dipToPx(8);
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(x1 - 2, y1, x2 + 2, y2 + 2, mPaint);
            // Text turns red once the total reaches 24 MB.
            if (memoryBytes < (24 * 1024 * 1024)) {
                mPaint.setColor(Color.BLACK);
            } else {
                mPaint.setColor(Color.RED);
            }
            canvas.drawText(textBuilder, 0, textBuilder.length(), x1, y2, mPaint);
            // When the clip does not cover the overlay's rectangle, that area is invalidated so
            // the overlay is drawn on a later frame.
            if (!canvas.getClipBounds().contains(x1 - 2, y1, x2 + 4, y2 + 2)) {
                view.invalidate(x1 - 2, y1, x2 + 4, y2 + 2);
            }
        }

        // Time spent in this method is added to the base, so the next interval leaves out the
        // overlay's own formatting and drawing; after a refresh the base first moves to this
        // frame's start.
        long diff = System.nanoTime() - now;
        if (lastFrameTime == 0 || countReset) {
            lastFrameTime = now;
        }
        lastFrameTime += diff;
    }

    public static void log(String tag, String msg) {
    }

}
