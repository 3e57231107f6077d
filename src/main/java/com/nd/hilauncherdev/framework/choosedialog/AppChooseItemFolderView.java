/*
 * Draws a folder icon's label with its own grey, anti-aliased and dithered paint at the launcher's
 * current icon text size, in place of the paint the folder view passes in; everything else comes
 * from FolderIconTextView.
 */
package com.nd.hilauncherdev.framework.choosedialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.nd.hilauncherdev.launcher.config.layout.IconLayoutManager;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;

public class AppChooseItemFolderView extends FolderIconTextView {

    public AppChooseItemFolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public AppChooseItemFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public AppChooseItemFolderView(Context context) {
        super(context);

    }

    @Override
    protected void drawLabel(Canvas canvas, Paint p) {
        // A new Paint is built on every draw, so none of the passed paint's settings reach the
        // label.
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#707070"));
        paint.setTextSize(IconLayoutManager.getInstance().getTextSize());
        super.drawLabel(canvas, paint);
    }

}
