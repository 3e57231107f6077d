package com.daldato.launcher.folder.drag;

import com.daldato.dxhome.R;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldato.launcher.exported.AppOperations;
import com.daldato.launcher.exported.DragController;
import com.daldato.launcher.exported.DragHost;
import com.daldato.launcher.exported.DragManager;
import com.daldato.launcher.exported.DragObject;
import com.daldato.launcher.exported.DragSourceView;
import com.daldato.launcher.exported.HoverCallback;
import com.daldato.launcher.exported.HoverTimer;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher.view.container.celllayout.CellLayout;
import com.daldato.launcher.view.container.celllayout.CellLayout$LayoutParams;
import com.daldato.launcher.view.container.folder.FolderView;
import com.daldato.launcher.view.container.folder.recent.RecentInstalledFolderView;
import com.daldato.launcher.view.container.folder.recentopen.RecentOpenedFolderView;

/**
 * Drop target in the folder bar. A dropped item is added to the folder view's bound item through
 * the drag host.
 */
public class FolderBarHome extends ImageView implements DragSourceView {

    public DragHost dragHost;

    DragController itemsProvider;

    public FolderView folderView;

    private final HoverTimer hoverTimer = new HoverTimer();

    public FolderBarHome(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderBarHome(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hoverTimer.setCallback(new HoverCallback(this));
    }

    public void setup(DragHost dm, DragController provider, FolderView folderView) {
        dragHost = dm;
        itemsProvider = provider;
        this.folderView = folderView;
    }

    @Override
    public boolean canAcceptDrop(int type, int i) {
        // setup() must run before any drag reaches this view, because itemsProvider is
        // dereferenced here.
        return itemsProvider.isActive() && DragManager.getInstance().isDragEnabled();
    }

    @Override
    public void onDrop(DragObject dragInfo) {
        if (DEBUG)
            Logger.debug("onDrop");
        hoverTimer.cancel();

        ItemInfo item = (ItemInfo) dragInfo.dragItem;

        // addItem returns -1 when the item cannot be added, and the drop is then rejected. Any
        // other value is a zero-based position, shown to the user as pos + 1.
        int pos = dragHost.addItem(item, folderView.boundItem);
        if (pos != -1) {
            // Items from the recent folders are put back into their original cell.

            if (folderView instanceof RecentInstalledFolderView || folderView instanceof RecentOpenedFolderView) {
                // For the recent folders, the item's view is put back on the workspace page
                // item.screen. The item's own cellX and cellY are copied into the layout params,
                // and the item fields keep their values.
                View addTargetView = item.getView();
                CellLayout$LayoutParams lpa = (CellLayout$LayoutParams) addTargetView.getLayoutParams();
                item.cellX = lpa.cellX = item.cellX;
                item.cellY = lpa.cellY = item.cellY;
                item.screen = item.screen;

                AppOperations.setViewVisibility(addTargetView, View.VISIBLE);
                ((CellLayout) folderView.getWorkspace().getChildAt(item.screen))
                        .addItemView(addTargetView);
            }

            if (item.shouldNotifyAdd() || folderView instanceof RecentInstalledFolderView
                    || folderView instanceof RecentOpenedFolderView) {
                String title;
                // A custom title takes precedence over the model title.
                if (item.customTitle != null) {
                    title = item.customTitle;
                } else {
                    title = String.valueOf(item.model.title);
                }
                // Titles over 10 characters become the first 9 plus "...". For example,
                // "ABCDEFGHIJKL" (12 chars) becomes "ABCDEFGHI...". A 10-character title is left
                // as is.
                if (title.length() > 10) {
                    title = title.substring(0, 9) + "...";
                }

                String msg = getResources().getString(
                        R.string.add_shortcut_msg, title, pos + 1);
                ToastUtils.showText(msg, Toast.LENGTH_SHORT);
            }
            dragInfo.rejected = false;
        } else {
            dragInfo.rejected = true;
        }

        // The move notice is checked whether the drop was accepted or rejected.
        if (folderView.boundItem.allowsMoveNotice() && item.shouldNotifyMove()) {
            String msg = getResources().getString(R.string.move_shortcut_to_drawer_msg, item.model.title);
            ToastUtils.showText(msg, Toast.LENGTH_SHORT);
        }
        // The drag is marked inactive on every drop path.
        dragInfo.dragActive = false;
    }

    @Override
    public void onDragEnter(DragObject dragInfo) {
        if (DEBUG)
            Logger.debug("onDragEnter");
        setBackgroundResource(R.drawable.drag_top_bar_home_bg_focus);
        hoverTimer.cancel();
        // Restarting the timer means only a 150 ms stay after the latest enter fires the hover
        // callback. Exit and drop cancel it.
        hoverTimer.start(150L);
    }

    @Override
    public void onDragHover(DragObject dragInfo) {

    }

    @Override
    public void onDragExit(DragObject dragInfo) {
        if (DEBUG)
            Logger.debug("onDragExit");
        // Resource 0 removes the focus background set on enter.
        setBackgroundResource(0);
        hoverTimer.cancel();

    }

    @Override
    public void onDragMove(DragObject dragInfo, int cellX, int cellY, PointF offset) {
    }

    @Override
    public DragSourceView getDropTarget(DragObject source) {
        return null;
    }

    @Override
    public boolean acceptsDrop(DragObject source) {
        return true;
    }

    @Override
    public View getTargetView() {
        return this;
    }

    @Override
    public void onDragEnd(DragObject source) {

    }
}
