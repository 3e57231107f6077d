package com.nd.hilauncherdev.launcher.view.icon.ui.folder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;

/**
 * A folder's icon: a rounded plate with the first four items' icons in a 2x2 grid and the folder's
 * title below; a dot marks a folder with new items, a ring a locked folder.
 */
public class FolderIconTextView extends LauncherIconView implements FolderInfo.FolderListener {

    private static final int PREVIEW_COUNT = 4;

    /** The theme the folder icon was drawn for. */
    public String theme;

    private FolderInfo folderInfo;
    private boolean newFlag;
    private boolean editMode;
    private boolean showUpdateHint = true;
    private boolean showBadge = true;
    private final Paint platePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF plateRect = new RectF();
    private final Rect cellRect = new Rect();

    public FolderIconTextView(Context context) {
        super(context);
        init();
    }

    public FolderIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FolderIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        platePaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        markPaint.setColor(Color.RED);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        if (tag instanceof FolderInfo) {
            bindFolder((FolderInfo) tag);
        }
    }

    /** Shows this folder: its title and its items; redraws when its items change. */
    public void bindFolder(FolderInfo info) {
        if (folderInfo != null) {
            folderInfo.removeListener(this);
        }
        folderInfo = info;
        if (info != null) {
            info.addListener(this);
            if (info.title != null) {
                label = info.title;
            }
        }
        invalidate();
    }

    public FolderInfo getFolderInfo() {
        return folderInfo;
    }

    /** The folder's item that the intent opens, null when none does. */
    public ShortcutInfo findShortcut(Intent intent) {
        if (folderInfo != null && intent != null) {
            for (ShortcutInfo item : folderInfo.contents) {
                if (item.intent != null && intent.filterEquals(item.intent)) {
                    return item;
                }
            }
        }
        return null;
    }

    public void setTitle(String title) {
        setLabel(title);
    }

    public void setNewFlag(boolean newFlag) {
        this.newFlag = newFlag;
        invalidate();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        invalidate();
    }

    public void setShowUpdateHint(boolean show) {
        showUpdateHint = show;
        invalidate();
    }

    public void setShowBadge(boolean show) {
        showBadge = show;
        invalidate();
    }

    /** The rect of the folder's plate in this view. */
    public Rect getFolderIconRect() {
        return getIconRect();
    }

    /** Redraws the preview from the folder's items. */
    public void refresh() {
        if (folderInfo != null && folderInfo.title != null) {
            label = folderInfo.title;
        }
        postInvalidate();
    }

    @Override
    public void onItemsChanged(FolderInfo info) {
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (folderInfo != null) {
            folderInfo.removeListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (folderInfo != null) {
            folderInfo.removeListener(this);
            folderInfo.addListener(this);
        }
    }

    @Override
    protected void drawIcon(Canvas canvas, Rect r) {
        float radius = r.width() / 5f;
        plateRect.set(r);
        canvas.drawRoundRect(plateRect, radius, radius, platePaint);
        if (folderInfo != null) {
            int pad = r.width() / 10;
            int cell = (r.width() - 3 * pad) / 2;
            int n = Math.min(PREVIEW_COUNT, folderInfo.contents.size());
            for (int i = 0; i < n; i++) {
                ShortcutInfo item = folderInfo.contents.get(i);
                Bitmap b = item.iconBitmap;
                if (b == null || b.isRecycled()) {
                    continue;
                }
                int left = r.left + pad + (i % 2) * (cell + pad);
                int top = r.top + pad + (i / 2) * (cell + pad);
                cellRect.set(left, top, left + cell, top + cell);
                canvas.drawBitmap(b, null, cellRect, iconLayout.iconPaint);
            }
            if (showBadge && folderInfo.locked) {
                markPaint.setStyle(Paint.Style.STROKE);
                markPaint.setStrokeWidth(Math.max(2f, r.width() / 24f));
                canvas.drawRoundRect(plateRect, radius, radius, markPaint);
                markPaint.setStyle(Paint.Style.FILL);
            }
        }
        if (newFlag && showUpdateHint && !editMode) {
            float dot = r.width() / 10f;
            canvas.drawCircle(r.right - dot, r.top + dot, dot, markPaint);
        }
    }
}
