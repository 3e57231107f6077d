package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Fills the preview's screens with the desktop's items: each item's icon (the app it opens, when
 * installed) and title in its cells.
 */
public class MoveDeskDataLoader {

    protected final Context context;
    protected final boolean newInstance;

    public MoveDeskDataLoader(Context context, boolean newInstance) {
        this.context = context;
        this.newInstance = newInstance;
    }

    /** data: screen index to its items; viewGroups: the preview's screens (MoveDeskItemPreCellLayout), in order. */
    public void load(Map data, List viewGroups) throws Exception {
        if (data == null || viewGroups == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < data.size() && i < viewGroups.size(); i++) {
            MoveDeskItemPreCellLayout cell = (MoveDeskItemPreCellLayout) viewGroups.get(i);
            for (Object obj : (List) data.get(i)) {
                MoveDeskItemData item = (MoveDeskItemData) obj;
                TextView view = new TextView(context);
                view.setText(item.getTitle());
                view.setGravity(Gravity.CENTER_HORIZONTAL);
                view.setTextSize(10);
                Drawable icon = loadIcon(pm, item);
                if (icon != null) {
                    icon.setBounds(0, 0, 48, 48);
                    view.setCompoundDrawables(null, icon, null, null);
                }
                cell.addItem(view, item.getCellX(), item.getCellY(), item.getCellHSpan(), item.getCellVSpan());
            }
        }
    }

    private Drawable loadIcon(PackageManager pm, MoveDeskItemData item) {
        try {
            Intent intent = Intent.parseUri(item.getIntentUri(), 0);
            return intent.getComponent() == null ? null : pm.getActivityIcon(intent.getComponent());
        } catch (Exception e) {
            return null;
        }
    }

    /** Lets go of what the loader holds. */
    public void release() {
    }
}
