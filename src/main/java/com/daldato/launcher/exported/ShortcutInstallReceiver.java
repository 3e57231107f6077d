package com.daldato.launcher.exported;

/** A shortcut another app asked for: added to the desktop (the first free place is the home screen's to find). */
public class ShortcutInstallReceiver extends android.content.BroadcastReceiver {
    @Override
    public void onReceive(android.content.Context context, android.content.Intent data) {
        android.content.Intent intent = data.getParcelableExtra(android.content.Intent.EXTRA_SHORTCUT_INTENT);
        String name = data.getStringExtra(android.content.Intent.EXTRA_SHORTCUT_NAME);
        if (intent == null || name == null) {
            return;
        }
        ItemInfo item = new ItemInfo();
        item.model = new WidgetModel();
        item.model.intent = intent;
        item.model.title = name;
        item.title = name;
        item.container = ItemInfo.CONTAINER_DESKTOP;
        ItemDataManager.getInstance().addItems(item);
    }
}
