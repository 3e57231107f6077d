/*
 * An image view that acts as a drop target in the drawer toolbar. While a drag hovers over it, it
 * shows an open icon and tints the drag view with hoverPaint, and on a drop it asks the launcher
 * to show details for the dropped item. Drops are refused when the view is not visible, or when
 * the item's intent targets the package tested in isDxHomeItem. setLauncher must run before a drop
 * arrives, because onDrop uses the launcher field directly. onDragExit and resetIcon put back the
 * closed icon.
 */
package com.daldato.launcher2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.daldato.launcher2.config.LauncherConfig2;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.DropTarget;
import com.daldato.launcher2.stat.StatLogger;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.workspace.ShortcutInfo;

public class DXDrawerTash extends ImageView implements DropTarget {

    /**
     * Paint handed to the drag view while it hovers; the attribute-set constructor gives it a
     * SRC_ATOP color filter from folder_hover_background, so the drag image is overlaid with that
     * color.
     */
    private final Paint hoverPaint = new Paint();
    /**
     * Null until setLauncher runs; onDrop calls it without a null check.
     */
    Launcher launcher;

    public DXDrawerTash(Context context, AttributeSet attrs) {
        super(context, attrs);

        int hoverBackgroundColor = context.getResources().getColor(R.color.folder_hover_background);
        hoverPaint.setColorFilter(new PorterDuffColorFilter(hoverBackgroundColor, PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * This constructor sets no color filter, so hovering applies a plain Paint.
     */
    public DXDrawerTash(Context context) {
        super(context);
    }

    @Override
    public void onDrop(DragSource target, int x, int y, int xOffset, int yOffset, DragView dragInfo,
            Object dragObject) {
        if(ServerEnvironment.debugEnabled){
            Log.i("Launcher.DXDrawerTash", "DXDrawerTrash onDrop...");
        }
        // The drag image is hidden before the details call, so it stays hidden even if that call
        // throws.
        dragInfo.setVisibility(View.INVISIBLE);
        launcher.animateDrawerToolBar(false);
        // Both exception kinds are only logged, so a failed details call still lets the stats step
        // below run.
        try {
            launcher.showItemDetails(dragObject);
        } catch (ActivityNotFoundException e) {
            Log.e("Launcher.DXDrawerTash", "ActivityNotFoundException,e=" + e);
        } catch (Exception e) {
            Log.e("Launcher.DXDrawerTash", "Exception,e=" + e);
        }
        if (LauncherConfig2.statsEnabled) {
            ItemInfo item = dragObject instanceof ItemInfo ? (ItemInfo) dragObject : null;
	
            // Chooses one of two fixed event ids by the item's itemType.
            if (item.itemType == 20) {
                StatLogger.logEvent(211, "");
            } else {
                StatLogger.logEvent(210, "");
            }
        }
    }

    @Override
    public void onDragEnter(DragSource target, int x, int y, int xOffset, int yOffset, DragView dragInfo,
            Object dragObject) {
        if(ServerEnvironment.debugEnabled){
            Log.i("Launcher.DXDrawerTash", "DXDrawerTrash  onDragEnter...");
        }
        if (acceptDrop(target, x, y, xOffset, yOffset, dragInfo, dragObject)) {
            // 只有在允许拖放的情况下，才需要显示改变图标
            setImageResource(R.drawable.dx_drawer_toolbar_trash_folder_open_btn);
            // The drag view draws with hoverPaint until onDragExit clears it with null.
            dragInfo.setPaint(hoverPaint);
        }
    }
    
    @Override
    public void onDragOver(DragSource target, int x, int y, int xOffset, int yOffset, DragView dragInfo,
            Object dragObject) {
    }

    @Override
    public void onDragExit(DragSource target, int x, int y, int xOffset, int yOffset, DragView dragInfo,
            Object dragObject) {
        // Resets unconditionally, so it also runs after an enter whose drop was refused and did
        // not change the icon.
        setImageResource(R.drawable.dx_drawer_toolbar_trash_folder_close_btn);
        dragInfo.setPaint(null);
    }

    @Override
    public void onDragLeave(DragSource target, int x, int y, int xOffset, int yOffset, DragView dragInfo,
            Object dragObject) {
    }

    @Override
    public boolean acceptDrop(DragSource target, int x, int y, int xOffset, int yOffset,
            DragView dragInfo, Object dragObject) {
        // Example: a visible view and an AppInfo whose component package differs from the one in
        // isDxHomeItem gives true; the same item while the view is GONE or INVISIBLE gives false.
        return getVisibility()==View.VISIBLE && !isDxHomeItem(dragObject);
    }

    /**
     * Only ShortcutInfo and AppInfo are inspected; any other object type, a null intent, or an
     * intent without a component yields false, so such items are accepted.
     */
    private boolean isDxHomeItem(Object dragObject) {
        boolean isDxHomeItem = false;

        if (dragObject instanceof ShortcutInfo) {
            ShortcutInfo si = (ShortcutInfo) dragObject;
            if (si != null && si.intent != null) {
                if (si.intent.getComponent() != null
                        && "com.daldato.dxhome".equals(si.intent.getComponent().getPackageName())) {
                    isDxHomeItem = true;
                }
            }
        } else if (dragObject instanceof AppInfo) {
            AppInfo ai = (AppInfo) dragObject;
            if (ai != null && ai.intent != null) {
                if (ai.intent.getComponent() != null
                        && "com.daldato.dxhome".equals(ai.intent.getComponent().getPackageName())) {
                    isDxHomeItem = true;
                }
            }
        }

        return isDxHomeItem;
    }
    
    public void setLauncher(Launcher laucnher){
        this.launcher = laucnher;
    }
    
    /**
     * Puts back the closed icon for callers that need to undo the open state outside a drag exit.
     */
    public void resetIcon(){
        setImageResource(R.drawable.dx_drawer_toolbar_trash_folder_close_btn);
    }
}
