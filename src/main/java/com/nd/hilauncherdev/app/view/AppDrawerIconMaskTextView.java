package com.nd.hilauncherdev.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.EditableIconView;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.AppMaskTextView;

/**
 * An app icon in the drawer. The masked icon is drawn once into a cache bitmap; a bound item's
 * icon and title are taken when the main thread is idle, and the drawer is told each time an icon
 * has been loaded. In choose mode a ring shows at the corner, filled when the app is chosen; a
 * count badge shows when it is above zero.
 */
public class AppDrawerIconMaskTextView extends AppMaskTextView implements EditableIconView {

    /** Told each time a bound item's icon has been loaded into the view. */
    public interface OnIconLoadedListener {
        void onIconLoaded();
    }

    Bitmap cacheBitmap;
    int cacheBuildCount;
    boolean skipRefreshNotify;
    OnIconLoadedListener refreshListener;
    final Handler uiHandler = new Handler(Looper.getMainLooper());

    private boolean showChosen;
    private boolean checked;
    private int badge;
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AppDrawerIconMaskTextView(Context context) {
        super(context);
    }

    public AppDrawerIconMaskTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppDrawerIconMaskTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIconLoadedListener(OnIconLoadedListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        if (tag instanceof ShortcutInfo) {
            Looper.myQueue().addIdleHandler(new IdleRefreshHandler(this, (ShortcutInfo) tag));
        }
    }

    @Override
    public void updateIcon(Bitmap bitmap) {
        super.updateIcon(bitmap);
        cacheBitmap = null;
    }

    @Override
    public void setIconBitmap(Bitmap bitmap) {
        super.setIconBitmap(bitmap);
        cacheBitmap = null;
    }

    @Override
    public void setShowMask(boolean showMask) {
        super.setShowMask(showMask);
        cacheBitmap = null;
        uiHandler.post(new MaskViewRefresher(this));
    }

    /** Draws the masked icon into the cache bitmap, at the icon's current size. */
    void buildCache() {
        Rect r = getIconRect();
        if (iconBitmap == null || r.width() <= 0 || r.height() <= 0) {
            return;
        }
        Bitmap cache = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(cache);
        c.translate(-r.left, -r.top);
        super.drawIcon(c, r);
        cacheBitmap = cache;
    }

    @Override
    protected void drawIcon(Canvas canvas, Rect r) {
        if (cacheBitmap == null) {
            buildCache();
            cacheBuildCount++;
        }
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, r.left, r.top, iconLayout.iconPaint);
        } else {
            super.drawIcon(canvas, r);
        }
        drawMarks(canvas, r);
    }

    private void drawMarks(Canvas canvas, Rect r) {
        float radius = r.width() / 8f;
        if (showChosen) {
            float cx = r.right - radius;
            float cy = r.top + radius;
            markPaint.setColor(Color.WHITE);
            markPaint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
            markPaint.setStrokeWidth(Math.max(2f, radius / 4f));
            canvas.drawCircle(cx, cy, radius, markPaint);
        } else if (newMark) {
            markPaint.setStyle(Paint.Style.FILL);
            markPaint.setColor(Color.GREEN);
            canvas.drawCircle(r.right - radius, r.top + radius, radius / 2f, markPaint);
        } else if (badge > 0) {
            float cx = r.right - radius;
            float cy = r.top + radius;
            markPaint.setStyle(Paint.Style.FILL);
            markPaint.setColor(Color.RED);
            canvas.drawCircle(cx, cy, radius * 1.2f, markPaint);
            markPaint.setColor(Color.WHITE);
            markPaint.setTextSize(radius * 1.4f);
            String text = badge > 99 ? "99+" : String.valueOf(badge);
            canvas.drawText(text, cx - markPaint.measureText(text) / 2f, cy + radius / 2f, markPaint);
        }
    }

    private boolean newMark;

    /** Shows or hides the dot that marks a newly installed app. */
    @Override
    public void setNewMark(boolean show) {
        newMark = show;
        invalidate();
    }

    /** Shows or hides the choose ring. */
    public void showChosenIcon(boolean show) {
        showChosen = show;
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setBadge(int count) {
        badge = count;
        invalidate();
    }
}
