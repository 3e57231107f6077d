package com.nd.hilauncherdev.launcher.view.icon.ui.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.nd.hilauncherdev.launcher.config.layout.IconLayoutManager;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;

/**
 * An app icon drawn through the icon mask (a rounded square) when the icon mask setting is on.
 */
public class AppMaskTextView extends LauncherIconView {

    private boolean showMask = true;
    private final Path maskPath = new Path();
    private final RectF maskRect = new RectF();

    public AppMaskTextView(Context context) {
        super(context);
    }

    public AppMaskTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppMaskTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
        invalidate();
    }

    public boolean isShowMask() {
        return showMask;
    }

    @Override
    protected void drawIcon(Canvas canvas, Rect r) {
        if (!showMask || !IconLayoutManager.getInstance().isIconMaskEnabled()) {
            super.drawIcon(canvas, r);
            return;
        }
        float radius = r.width() / 5f;
        maskRect.set(r);
        maskPath.reset();
        maskPath.addRoundRect(maskRect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(maskPath);
        super.drawIcon(canvas, r);
        canvas.restoreToCount(save);
    }
}
