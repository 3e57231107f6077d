package com.nd.hilauncherdev.launcher.screens.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nd.hilauncherdev.launcher.screens.CellLayout;

/**
 * Shows a scaled-down live picture of one workspace screen (a CellLayout), centred in the view.
 */
public class PreviewImageView extends ImageView {
    private CellLayout cellLayout;

    public PreviewImageView(Context context) {
        super(context);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCellLayout(CellLayout cellLayout) {
        this.cellLayout = cellLayout;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cellLayout == null || cellLayout.getWidth() <= 0 || cellLayout.getHeight() <= 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) cellLayout.getWidth(), getHeight() / (float) cellLayout.getHeight());
        canvas.save();
        canvas.translate((getWidth() - cellLayout.getWidth() * scale) / 2f, (getHeight() - cellLayout.getHeight() * scale) / 2f);
        canvas.scale(scale, scale);
        cellLayout.draw(canvas);
        canvas.restore();
    }
}
