package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.style.view.DrawerView;

import java.util.ArrayList;
import java.util.List;

/** The drawer's item records: the stored items whose container is "drawer", shown by the drawer view. */
public class DrawerItemController implements CellLayoutItemController {
    private final DrawerView view;
    private final List<ItemInfo> items = new ArrayList<ItemInfo>();

    public DrawerItemController(DrawerView view) {
        this.view = view;
        reload();
    }

    /** Reads the drawer's items from the store again. */
    public void reload() {
        items.clear();
        for (ItemInfo item : ItemDataManager.getInstance().getAllItems()) {
            if ("drawer".equals(item.container)) {
                items.add(item);
            }
        }
    }

    @Override
    public void onItemAdded(View itemView) {
    }

    @Override
    public void addItem(ItemInfo item) {
        ItemDataManager.getInstance().addItems(item);
        items.add(item);
    }

    @Override
    public void removeItem(ItemInfo item) {
        ItemDataManager.getInstance().deleteItems(item);
        items.remove(item);
    }

    @Override
    public List<ItemInfo> findItems(WidgetModel model) {
        List<ItemInfo> found = new ArrayList<ItemInfo>();
        for (ItemInfo item : items) {
            if (item.model == model || (model != null && item.model != null && model.component != null
                    && model.component.equals(item.model.component))) {
                found.add(item);
            }
        }
        return found;
    }

    @Override
    public void updateItem(ItemInfo item) {
        ItemDataManager.getInstance().updateItems(item);
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    /** The drawer shows its visible items again; with {@code all} they are read from the store first. */
    @Override
    public void refresh(boolean all) {
        if (all) {
            reload();
        }
        List<ItemInfo> visible = new ArrayList<ItemInfo>();
        for (ItemInfo item : items) {
            if (!item.isHidden()) {
                visible.add(item);
            }
        }
        view.bindItemsWithLayout(visible, DrawerSettings.getCountX(), DrawerSettings.getCountY(), true);
    }
}
