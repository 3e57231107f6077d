/*
 * Holds one launcher menu entry: text resolved from a string resource, an optional icon and a sort
 * order, with the constructor choosing how to load the icon from the given id.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.daldato.launcher2.icon.IconUtilities;

public class MenuItem2 {

    public final Drawable icon;

    public final CharSequence text;

    public final int sortOrder;

    final MenuAdapter adapter;

    public MenuItem2(MenuAdapter adapter, Context context, int title, int icon, int order) {
        this.adapter = adapter;
        this.text = context.getResources().getString(title);
        // An icon id of -1 means no icon, leaving icon null.
        if (icon != -1) {
            // Folder icons may be replaced by the current theme.
            if (icon == 2130837883) {
                this.icon = IconUtilities.loadThemedDrawable(context,
                                "ic_launcher_folder_v2", 2130837883);
            } else if (icon == 2130837886) {
                this.icon = IconUtilities.loadThemedDrawable(context,
                                "ic_launcher_folder_open_v2", 2130837886, true);
            } else if (icon == 2130837906) {
                this.icon = IconUtilities.loadThemedDrawable(context,
                                "ic_recentinstall_folder_v2",
                                2130837906, true);
            } else if (icon == 2130837907) {
                this.icon = IconUtilities.loadThemedDrawable(context,
                                "ic_recentinstall_folder_open_v2",
                                2130837907, true);
            } else {
                // Any other id is read straight from the app resources.
                this.icon = context.getResources().getDrawable(icon);
            }
        } else {
            this.icon = null;
        }
        this.sortOrder = order;
    }

}
