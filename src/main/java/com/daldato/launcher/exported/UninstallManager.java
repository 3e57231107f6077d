package com.daldato.launcher.exported;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.daldato.dxhome.R;

/** The popup over an item with its "uninstall" button (for an app item); one at a time. */
public class UninstallManager {
    private static UninstallManager instance;

    private PopupWindow popup;

    public static synchronized UninstallManager getInstance() {
        if (instance == null) {
            instance = new UninstallManager();
        }
        return instance;
    }

    /** Shows the popup under the item's view; nothing for an item that is not an app. */
    public void showPopup(final View anchor, DragHost host) {
        dismissPopup();
        Object tag = anchor.getTag();
        if (!(tag instanceof ItemInfo) || ((ItemInfo) tag).model == null || ((ItemInfo) tag).model.component == null) {
            return;
        }
        final String pkg = ((ItemInfo) tag).model.component.getPackageName();
        Button uninstall = new Button(anchor.getContext());
        uninstall.setText(R.string.uninstall_app);
        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                ActivityLauncher.start(anchor.getContext(), new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg)));
            }
        });
        popup = new PopupWindow(uninstall, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.showAsDropDown(anchor);
    }

    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    /** The launcher closes: the popup goes. */
    public void release() {
        dismissPopup();
    }

    private final java.util.List<ItemInfo> pendingUninstalls = new java.util.ArrayList<ItemInfo>();

    /** The item whose uninstall was asked for; its removal is awaited. */
    public synchronized void addPendingUninstall(ItemInfo item) {
        pendingUninstalls.add(item);
    }
}
