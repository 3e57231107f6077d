package com.daldato.launcher.exported;

/** Picks shortcuts. */
public class ShortcutPickerController extends PickerController {
    @Override
    protected boolean offers(ItemInfo item) {
        return item.model != null && item.model.isShortcut();
    }
}
