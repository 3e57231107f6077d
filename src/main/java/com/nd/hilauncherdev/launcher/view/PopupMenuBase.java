package com.nd.hilauncherdev.launcher.view;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.drag.ItemContainer;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;

/**
 * The menu shown above an item that was long pressed: the subclass inflates its entries
 * (inflateMenu) and chooses which show for the item (updateVisibility / updateForItem); this
 * class shows it in a popup window over the item (onItemPlaced) and takes it away when the item is
 * dragged off or an entry is chosen.
 */
public abstract class PopupMenuBase implements PopupMenu, View.OnClickListener {

    public final BaseLauncher launcher;
    protected PopupWindow popupWindow;
    protected View popupView;
    protected TextView replaceView;
    protected TextView renameView;
    protected TextView detailView;
    protected TextView resizeView;
    /** How many entries are shown; the popup's width follows it. */
    protected int visibleCount;

    /** The item the menu is for, and its view, screen cell and container. */
    public Object selectedItem;
    protected ItemInfo targetItem;
    protected View anchorView;
    protected CellLayout.CellHolder container;
    public Object parentView;

    protected PopupMenuBase(BaseLauncher launcher) {
        this.launcher = launcher;
    }

    /** Makes the popup around popupView once the subclass has inflated it. */
    public void inflateMenu() {
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public abstract boolean isFolderContainer(ItemContainer container);

    public abstract void updateVisibility();

    public abstract void updateForItem(ItemInfo item);

    /** Sizes the popup to its shown entries. */
    protected void updateWidth() {
        if (popupView != null) {
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWindow.setWidth(popupView.getMeasuredWidth());
        }
    }

    /** An item was long pressed: the menu opens above it with the entries for that item. */
    public void onItemPlaced(CellLayout.CellHolder cellParent, View anchor, ItemContainer itemContainer) {
        if (popupView == null) {
            inflateMenu();
        }
        container = cellParent;
        anchorView = anchor;
        parentView = itemContainer;
        selectedItem = anchor.getTag();
        targetItem = selectedItem instanceof ItemInfo ? (ItemInfo) selectedItem : null;
        if (targetItem != null && !isFolderContainer(itemContainer)) {
            updateForItem(targetItem);
        } else {
            updateVisibility();
        }
        updateWidth();
        if (visibleCount > 0 && anchor.getWindowToken() != null) {
            int[] pos = new int[2];
            anchor.getLocationOnScreen(pos);
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int x = pos[0] + (anchor.getWidth() - popupView.getMeasuredWidth()) / 2;
            int y = pos[1] - popupView.getMeasuredHeight();
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
        }
    }

    /** The item was dragged off or let go: the menu closes. */
    public void onItemReleased() {
        hide();
    }

    @Override
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    @Override
    public void hide() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** Choosing an entry closes the menu; the subclass then does the entry's work. */
    @Override
    public void onClick(View v) {
        hide();
    }
}
