package com.daldato.launcher.exported;

import android.app.Activity;
import android.widget.TextView;

import com.daldato.launcher.picker.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * What a picker offers and what it does with the choice. The picker shows copies of the offered
 * items, placed in order on its 4x4 pages; a copy is selected while its flags carry 0x100.
 */
public abstract class PickerController {
    protected static final int SELECTED = 0x100;

    protected Activity activity;
    protected PickerView pickerView;
    protected TextView folderNameView;
    protected String folderId;
    protected String initialItemIdentifier;
    protected int maxSelect;
    /** The copies shown. */
    protected final List<ItemInfo> shown = new ArrayList<ItemInfo>();

    public void init(Activity activity, PickerView pickerView, TextView folderNameView, String folderId,
            String initialItemIdentifier, int maxSelect) {
        this.activity = activity;
        this.pickerView = pickerView;
        this.folderNameView = folderNameView;
        this.folderId = folderId;
        this.initialItemIdentifier = initialItemIdentifier;
        this.maxSelect = maxSelect;
    }

    /** Whether the stored item is offered. */
    protected abstract boolean offers(ItemInfo item);

    /** Whether the stored item starts selected: the initial item does. */
    protected boolean startsSelected(ItemInfo item) {
        return initialItemIdentifier != null && initialItemIdentifier.equals(item.identifier);
    }

    /** Shows the offered items. */
    public void load() {
        shown.clear();
        for (ItemInfo item : ItemDataManager.getInstance().getAllItems()) {
            if (offers(item)) {
                ItemInfo copy = ItemInfo.copyOf(item);
                // one cell a copy on the picker's pages
                copy.spanX = copy.spanY = 1;
                copy.flags &= ~0xff00;
                if (startsSelected(item)) {
                    copy.flags |= SELECTED;
                }
                shown.add(copy);
            }
        }
        ItemDataManager.arrangeItems(shown, 4, 4);
        pickerView.bindItemsDefault(shown);
    }

    public int getSelectedCount() {
        int count = 0;
        for (ItemInfo item : shown) {
            if ((item.flags & SELECTED) != 0) {
                count++;
            }
        }
        return count;
    }

    /** The identifiers of the selected items. */
    protected List<String> getSelectedIdentifiers() {
        List<String> ids = new ArrayList<String>();
        for (ItemInfo item : shown) {
            if ((item.flags & SELECTED) != 0) {
                ids.add(item.identifier);
            }
        }
        return ids;
    }

    /** Hands the choice back to the screen that asked: the selected identifiers ("selected_identifiers"). */
    public void save() {
        List<String> ids = getSelectedIdentifiers();
        activity.setResult(Activity.RESULT_OK, new android.content.Intent()
                .putExtra("selected_identifiers", ids.toArray(new String[ids.size()])));
    }
}
