package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The phone's storage, root shell and a plain popup menu. */
public class SystemUtil {

    /** Free bytes of the internal data partition. */
    public static long getStorageSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }

    /** The first line of a root shell script: switch to the super user. */
    public static String getShellCommand() {
        return "su\n";
    }

    /**
     * A drop-down list of the items; tapping item i runs listeners[i]. The style argument is kept
     * for callers that pass one; 0 is the plain list.
     */
    public static PopupWindow createPopupMenu(Context context, int style, String[] items,
                                              View.OnClickListener[] listeners) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFF303030);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.length; i++) {
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setTextColor(0xFFFFFFFF);
            item.setPadding(padding, padding, padding, padding);
            if (listeners != null && i < listeners.length) {
                item.setOnClickListener(listeners[i]);
            }
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        return popup;
    }
}
