package com.daldato.launcher2.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

/**
 * The diagnostic overlay (LauncherConfig2.drawOverlay): the frames per second the launcher draws,
 * in the top-left corner of the layer.
 */
public class OverlayRenderer {
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static long lastFrame;
    private static float fps;

    static {
        paint.setColor(Color.YELLOW);
        paint.setTextSize(24);
    }

    public static void draw(View layer, Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (lastFrame != 0 && now > lastFrame) {
            // smoothed over the last frames
            fps = fps * 0.9f + (1000f / (now - lastFrame)) * 0.1f;
        }
        lastFrame = now;
        canvas.drawText(String.format("%.1f fps", fps), layer.getScrollX() + 8, 32, paint);
    }
}
