/*
 * Drop target in the drawer's top bar that adds a dragged drawer item to the desktop and confirms
 * it with a toast. It accepts drops only while the drag layer is in drawer mode and DragManager is
 * not busy. bind must run first, since that check uses the controller and layer it stores.
 * Entering starts a 300 ms hover timer whose callback is a HoverRunnable for this view, and
 * exiting or dropping cancels it.
 */
package com.daldato.launcher.style.view.drag;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.DragController;
import com.daldato.launcher.exported.DragHost;
import com.daldato.launcher.exported.DragManager;
import com.daldato.launcher.exported.DragObject;
import com.daldato.launcher.exported.HoverRunnable;
import com.daldato.launcher.exported.HoverTimer;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher.exported.ObjectRegistry;
import com.daldato.launcher.style.view.DragLayer;

public class DrawerBarHome extends ImageView implements DragHost {
    public DrawerBarHome(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // m_hoverHandler is already set when this body runs, because field initialisers execute
        // right after the superclass constructor.
        m_hoverHandler.setCallback(new HoverRunnable(this));
    }

    public DrawerBarHome(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    DragController dragController;
    public DragLayer dragLayer;

    private final HoverTimer m_hoverHandler = new HoverTimer();

    public void bind(DragLayer dl, DragController dc) {
        dragLayer = dl;
        dragController = dc;
    }

    /**
     * Check if a drop action can occur.
     *
     * @return True if the drop will be accepted, false otherwise.
     */
    @Override
    public boolean isDropTargetAt(int aInDragLayerX, int aInDragLayerY) {
        // The coordinates are ignored; only the drag and drawer state decide.
        return dragController.isActive() && dragLayer.isDrawerMode() && !DragManager.getInstance().isBusy();
    }

    @Override
    public void onDrop(DragObject aDragObject) {
        if (DebugConfig.DEBUG) {
            Logger.debug("onDrop");
        }
        m_hoverHandler.cancel();
        // addItem returns a zero-based slot, or -1, which suppresses the toast below.
        int position = dragLayer.getLauncherController().getDesktopManager().addItem((ItemInfo) aDragObject.dragInfo, false);
        // Toast the shortened app name and the 1-based position
        String appName = String.valueOf(((ItemInfo) aDragObject.dragInfo).model.title);
        // Names longer than 10 characters are cut to 9 plus "...". For example, "Calculator Pro"
        // (14) becomes "Calculato...", while a 10-character name is kept whole.
        if (appName.length() > 10) {
            appName = appName.substring(0, 9) + "...";
        }

        if (position != -1) {
            // The message shows position + 1, so slot 0 is reported as 1.
            ToastUtils.showText(getContext().getResources().getString(R.string.add_shortcut_msg, appName, position + 1), Toast.LENGTH_SHORT);
        }

        // Set whether or not addItem placed the item.
        aDragObject.cancelled = false;

        DragLayer root = (DragLayer) ObjectRegistry.getInstance().get("objectIDs.launcher_root_view");
        if (root != null) {
            root.dismissPopup();
        }
    }

    @Override
    public void onDragEnter(DragObject aDragObject) {
        if (DebugConfig.DEBUG) {
            Logger.debug("onDragEnter");
        }
        this.setBackgroundResource(R.drawable.drag_top_bar_home_bg_focus);
        // Cancelling before starting means each entry begins a fresh 300 ms countdown.
        m_hoverHandler.cancel();
        m_hoverHandler.start(300L);
    }

    @Override
    public void onDragOver(DragObject aDragObject) {
    }

    @Override
    public void onDragExit(DragObject aDragObject) {
        if (DebugConfig.DEBUG) {
            Logger.debug("onDragExit");
        }
        // Clears the focus background set in onDragEnter.
        this.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        m_hoverHandler.cancel();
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
        return true;
    }


    @Override
    public View getTargetView() {
        return this;
    }
}
