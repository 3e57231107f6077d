package com.daldato.launcher.exported;

/** Picks widgets. */
public class WidgetPickerController extends PickerController {
    @Override
    protected boolean offers(ItemInfo item) {
        return item.model != null && "widget".equals(item.model.kind);
    }
}
