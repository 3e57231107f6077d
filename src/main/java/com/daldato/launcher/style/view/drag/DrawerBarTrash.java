/*
 * Drawer drop target that removes folders and uninstalls apps dropped on it. isDropTargetAt
 * requires an active drag, drawer mode and DragManager not busy, and canAcceptDrag refuses items
 * from this launcher's own package. onDrop then chooses removal, package uninstall or web-app
 * uninstall from the item's model. dragController and dragLayer are package-visible and must be
 * assigned before any drag callback, since the callbacks use them.
 */
package com.daldato.launcher.style.view.drag;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AppOperations;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.DragController;
import com.daldato.launcher.exported.DragHost;
import com.daldato.launcher.exported.DragManager;
import com.daldato.launcher.exported.DragObject;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.ObjectRegistry;
import com.daldato.launcher.style.view.DragLayer;

public class DrawerBarTrash extends ImageView implements DragHost {
    DragController dragController;
    DragLayer dragLayer;
    /**
     * Read once at construction and applied to the dragged view while it is over the bar.
     */
    private int trashTint;

    public DrawerBarTrash(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerBarTrash(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        trashTint = context.getResources().getColor(R.color.info_target_hover_tint);
    }

    /**
     * Check if a drop action can occur.
     *
     * @return True if the drop will be accepted, false otherwise.
     */
    @Override
    public boolean isDropTargetAt(int aInDragLayerX, int aInDragLayerY) {
        return dragController.isActive() && dragLayer.isDrawerMode() && !DragManager.getInstance().isBusy();
    }

    @Override
    public void onDrop(DragObject aDragObject) {
        ItemInfo info = (ItemInfo) aDragObject.dragInfo;
        // Folders are removed with removeItem and apps are uninstalled. Any other kind is left
        // untouched, though the drop still counts as not cancelled.
        if (info.model.isFolder()) {
            Context context = (Context) ObjectRegistry.getInstance().get("objectIDs.launcher_activity");
            AppOperations.removeItem(context, info, false);
        } else if (info.model.isApp()) {
            // Regular apps, and web apps with no intent, are uninstalled by their component's
            // package name. Web apps with an intent are uninstalled by the id in extra_webapp_id,
            // and nothing happens if that extra is absent.
            if (!info.model.isWebApp() || info.model.intent == null) {
                dragLayer.getLauncherController().uninstallPackage(info.model.component.getPackageName());
            } else {
                String appId = info.model.intent.getStringExtra("extra_webapp_id");
                if (appId != null) {
                    dragLayer.getLauncherController().uninstallWebApp(appId);
                }
            }
        }
        aDragObject.cancelled = false;
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
        if (DebugConfig.DEBUG) {
            Logger.debug("DrawerBarTrash onDragEnter dragObject=" + dragObject);
        }
        // Tints the dragged view and opens the can; onDragExit closes it and resets both the tint
        // and the background.
        dragObject.dragView.setColor(trashTint);
        this.setImageResource(R.drawable.drag_top_bar_trashcan_open);
        this.setBackgroundResource(R.drawable.drag_top_bar_trashcan_bg_focus_bg);
    }

    @Override
    public void onDragOver(DragObject dragObject) {

    }

    @Override
    public void onDragExit(DragObject dragObject) {
        if (DebugConfig.DEBUG) {
            Logger.debug("DrawerBarTrash onDragExit dragObject=" + dragObject);
        }
        this.setImageResource(R.drawable.drag_top_bar_trashcan_close);
        this.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        dragObject.dragView.setColor(this.getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onDragEnd(DragObject dragObject) {

    }

    @Override
    public void returnDragObject(DragObject dragObject, int animEndX, int animEndY, PointF finalPosition) {
    }

    @Override
    public DragHost findNextTarget(DragObject dragObject) {
        return null;
    }

    @Override
    public boolean canAcceptDrag(DragObject dragObject) {
        // Items whose component belongs to this app's own package are refused.
        return !isOwnPackageItem(((ItemInfo) dragObject.dragInfo));
    }

    private boolean isOwnPackageItem(ItemInfo info) {
        // Items with no model or component are not treated as own-package, so canAcceptDrag
        // accepts them.
        if ((info.model != null) && (info.model.component != null)
                && (this.getContext().getPackageName().equals(info.model.component.getPackageName()))) {
            return true;
        }
        return false;
    }

    @Override
    public View getTargetView() {
        return this;
    }
}
