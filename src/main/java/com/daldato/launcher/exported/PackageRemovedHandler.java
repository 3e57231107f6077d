package com.daldato.launcher.exported;

/** An app was removed: its items go from the desktop and drawer. */
public class PackageRemovedHandler implements BroadcastHandler {
    private final android.content.Context app;

    public PackageRemovedHandler(android.content.Context app) {
        this.app = app;
    }

    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        if (intent.getData() == null || intent.getBooleanExtra(android.content.Intent.EXTRA_REPLACING, false)) {
            return;
        }
        String pkg = intent.getData().getSchemeSpecificPart();
        java.util.List<ItemInfo> gone = new java.util.ArrayList<ItemInfo>();
        for (ItemInfo item : ItemDataManager.getInstance().getAllItems()) {
            if (item.model != null && item.model.intent != null && item.model.intent.getComponent() != null
                    && pkg.equals(item.model.intent.getComponent().getPackageName())) {
                gone.add(item);
            }
        }
        ItemDataManager.getInstance().deleteItems(gone.toArray(new ItemInfo[gone.size()]));
    }
}
