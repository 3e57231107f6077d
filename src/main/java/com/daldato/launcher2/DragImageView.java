package com.daldato.launcher2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.daldato.launcher2.workspace.CellLayout;
import com.daldato.launcher2.workspace.CellLayoutParams;

/**
 * A partly transparent image view showing a bitmap, placed into a CellLayout at a given cell and
 * span; addToLayout turns those four values into layout params.
 */
public class DragImageView extends ImageView {

    public DragImageView(Context context, Bitmap bm) {
        super(context);

        setAlpha(80);
        setImageBitmap(bm);
    }

    public void addToLayout(CellLayout layout, int cellX, int cellY, int spanX, int spanY) {
        CellLayoutParams bgLp = new CellLayoutParams(cellX, cellY, spanX, spanY);
        layout.addView(this, bgLp);
    }
}
