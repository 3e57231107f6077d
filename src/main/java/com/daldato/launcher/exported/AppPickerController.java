package com.daldato.launcher.exported;

/** Picks apps: the items that start an app. */
public class AppPickerController extends PickerController {
    @Override
    protected boolean offers(ItemInfo item) {
        return item.model != null && item.model.component != null && !item.model.isFolder();
    }
}
