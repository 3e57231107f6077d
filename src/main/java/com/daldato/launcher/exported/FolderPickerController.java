package com.daldato.launcher.exported;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a folder's apps: every app is offered, the folder's own start selected. Saving puts the
 * selected apps in the folder and the others it held back in the container the picker was opened
 * for.
 */
public class FolderPickerController extends PickerController {
    private final String container;

    public FolderPickerController(String container) {
        this.container = container;
    }

    private ItemInfo folder() {
        return ItemDataManager.getInstance().findItem(folderId);
    }

    @Override
    public void load() {
        ItemInfo folder = folder();
        if (folder != null && folderNameView != null) {
            folderNameView.setText(folder.title);
        }
        super.load();
    }

    @Override
    protected boolean offers(ItemInfo item) {
        return item.model != null && item.model.component != null && !item.model.isFolder();
    }

    @Override
    protected boolean startsSelected(ItemInfo item) {
        ItemInfo folder = folder();
        return super.startsSelected(item) || (folder != null && String.valueOf(folder.id).equals(item.container));
    }

    @Override
    public void save() {
        ItemInfo folder = folder();
        if (folder != null) {
            List<String> selected = getSelectedIdentifiers();
            String folderContainer = String.valueOf(folder.id);
            List<ItemInfo> changed = new ArrayList<ItemInfo>();
            for (ItemInfo item : ItemDataManager.getInstance().getAllItems()) {
                if (!offers(item) || item.identifier == null) {
                    continue;
                }
                boolean in = folderContainer.equals(item.container);
                if (selected.contains(item.identifier) && !in) {
                    item.container = folderContainer;
                    changed.add(item);
                } else if (!selected.contains(item.identifier) && in) {
                    item.container = container;
                    changed.add(item);
                }
            }
            ItemDataManager.getInstance().updateItems(changed.toArray(new ItemInfo[changed.size()]));
            folder.refreshChildren();
        }
        super.save();
    }

    /** The picker closes: the folder's icon shows its children. */
    public void onFinish() {
        ItemInfo folder = folder();
        if (folder != null) {
            folder.refreshChildren();
        }
    }
}
