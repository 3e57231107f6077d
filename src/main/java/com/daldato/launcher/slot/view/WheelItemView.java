/*
 * Draws a wheel cell: a fixed icon centred near the bottom with a title under it and, when a
 * download status is set, a running or paused icon centred at the top. Icons are loaded once at
 * construction, and positions are computed on the first draw that has a title. setTitle and
 * setDownloadStatus invalidate the view given to setParentView rather than this view, so redraws
 * depend on that parent being set.
 */
package com.daldato.launcher.slot.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.ScreenUtils;

public class WheelItemView extends View {
    /**
     * Shared by every instance and converted from dp once, when the class loads.
     */
    private static int titleTextSize = ScreenUtils.dpToPx(11);

    private CharSequence title;
    private Drawable defaultIcon = null;
    private Drawable runningIcon = null;
    private Drawable pausedIcon = null;
    private Paint paint = new Paint();
    /**
     * -1 marks the layout as not yet computed; layoutItems works only while it is -1, so positions
     * come from the first size and title seen.
     */
    private int titleX = -1;
    private int titleY = -1;
    private int iconX = -1;
    private int iconY;
    private int statusX = -1;
    private int statusY;
    /**
     * -1 means no status; 0 selects the running icon and 1 the paused icon.
     */
    private int downloadStatus = -1;

    private View parentView = null;

    public WheelItemView(Context context) {
        this(context, null);
    }

    public WheelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadIcons();
    }

    @Override
    public void draw(Canvas canvas) {
        // Overrides draw rather than onDraw, so icon and text are painted over everything the base
        // class draws, background included; until a title is set, nothing more is painted.
        super.draw(canvas);
        layoutItems();
        if (title != null) {
            canvas.save();
            canvas.translate(iconX, iconY);
            defaultIcon.draw(canvas);
            canvas.restore();

            canvas.save();
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(title.toString(), getWidth() / 2, titleY, paint);
            canvas.restore();

            if (downloadStatus != -1) {
                canvas.save();
                canvas.translate(statusX, statusY);
                Drawable statusDrawable = (downloadStatus == 1 ? pausedIcon : runningIcon);
                statusDrawable.draw(canvas);
                canvas.restore();
            }
        }
    }

    private void loadIcons() {
        defaultIcon = getResources().getDrawable(R.drawable.slotmachine_wheel_defaulticon_draw);
        // Bounds match the bitmap size only for bitmap drawables; other drawable types keep
        // whatever bounds they already have.
        if (defaultIcon instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) defaultIcon).getBitmap();
            Logger.debug("b.width=" + b.getWidth() + ", b.height=" + b.getHeight());
            defaultIcon.setBounds(0, 0, b.getWidth(), b.getHeight());
        }
        runningIcon = getResources().getDrawable(R.drawable.slot_download_status_running);
        if (runningIcon instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) runningIcon).getBitmap();
            runningIcon.setBounds(0, 0, b.getWidth(), b.getHeight());
        }
        pausedIcon = getResources().getDrawable(R.drawable.slot_download_status_paused);
        if (pausedIcon instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) pausedIcon).getBitmap();
            pausedIcon.setBounds(0, 0, b.getWidth(), b.getHeight());
        }

        paint.setTextSize(titleTextSize);
        paint.setAntiAlias(true);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (parentView != null) {
            parentView.invalidate();
        }
    }

    private void layoutItems() {
        if (titleX == -1 && title != null) {
            final int W = getWidth();
            final int H = getHeight();

            final int titleWidth = (int) paint.measureText(title.toString());
            Paint.FontMetrics metrics = paint.getFontMetrics();
            final int titleHeight = (int) Math.ceil(metrics.descent - metrics.top) + 2;
            // Example: height 120, icon height 60, title height 15: the baseline ends at 120 - 3 -
            // 10 = 107 and the icon top at 120 - 60 - 10 = 50, both lifted by a sixth of the icon
            // height.
            titleY = H - titleHeight / 5;
            titleX = (W - titleWidth) / 2;

            Rect b = defaultIcon.getBounds();
            iconX = (W - b.right + b.left) / 2;

            final int iconHeight = b.bottom - b.top;
            iconY = H - iconHeight;
            iconY -= iconHeight / 6;

            titleY -= iconHeight / 6;

            // layout download status icon
            b = runningIcon.getBounds();
            statusX = (W - b.right + b.left) / 2;
            statusY = 0;
        }
    }

    public void setDownloadStatus(int status) {
        if (DebugConfig.DEBUG) Logger.debug("status=" + status + ", mDownloading=" + downloadStatus + ", title=" + title);
        // Compares the raw argument with the stored normalized value, so a value like 5 while
        // nothing is shown still counts as a change and reapplies the background.
        boolean changed = (status != downloadStatus);
        if (changed) {
            downloadStatus = (status == 0 || status == 1) ? status
                    : -1;
            if (DebugConfig.DEBUG) Logger.debug("-----mDownloadStatus=" + downloadStatus);

            Drawable background = getBackground();
            // 0x66 is 102 of 255, dimming the background to about 40% while a status icon shows,
            // fully opaque otherwise; the view must have a background.
            background.setAlpha(downloadStatus != -1 ? 0x66 : 255);
            setBackgroundDrawable(background);

            if (parentView != null) {
                parentView.invalidate();
            }
        }
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setParentView(View view) {
        parentView = view;
    }
}
