package com.nd.hilauncherdev.launcher.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.drag.DropSource;
import com.nd.hilauncherdev.launcher.drag.ItemContainer;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/**
 * An action of the delete zone (remove, uninstall, hide) that takes a dragged item: it draws an
 * icon and a label centred in itself (the subclass lays them out) and, in trash mode (deleteMode
 * 0), a trash can. A drop that it accepts ends with onDropFinished.
 */
public abstract class BaseDeleteZoneTextView extends ViewGroup implements ItemContainer {

    /** 0 moves the item to the trash, 1 uninstalls its app, 2 hides it. */
    public int deleteMode;

    protected BaseLauncher baseLauncher;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int textColor;
    protected String trashText;
    protected String uninstallText;

    /** The layout of icon and label, worked out in onMeasure. */
    protected int contentLeft;
    protected int iconTop;
    protected int iconTextGap;
    protected int textBaseline;
    protected int bottomOffset;

    private boolean dragOver;

    public BaseDeleteZoneTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        baseLauncher = LauncherState.getLauncher();
        if (attrs != null) {
            deleteMode = attrs.getAttributeIntValue(null, "deleteMode", 0);
        }
        trashText = context.getString(R.string.delete_zone_trash);
        uninstallText = context.getString(R.string.delete_zone_uninstall);
        iconTextGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                context.getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        setWillNotDraw(false);
        initViews();
    }

    /** Adds the zone's children (its background, the trash can) for its mode. */
    public abstract void initViews();

    public boolean isTrashMode() {
        return deleteMode == 0;
    }

    /** Draws again after the theme or the mode changed. */
    public void refresh() {
        textPaint.setColor(textColor);
        requestLayout();
        invalidate();
    }

    /** Told after an item was dropped here. */
    public void onDropFinished() {
    }

    @Override
    public boolean acceptDrop(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // outside trash mode the item's app is uninstalled: an item with no app goes back
        return dragInfo != null && (isTrashMode()
                || dragInfo instanceof ShortcutInfo && ((ShortcutInfo) dragInfo).componentName != null);
    }

    @Override
    public void onDrop(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        dragOver = false;
        setPressed(false);
        onDropFinished();
    }

    @Override
    public void onDragEnter(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        dragOver = true;
        setPressed(true);
    }

    @Override
    public void onDragOver(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragExit(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        dragOver = false;
        setPressed(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        textPaint.setColor(textColor);
        textPaint.setAlpha(dragOver ? 255 : 200);
    }
}
