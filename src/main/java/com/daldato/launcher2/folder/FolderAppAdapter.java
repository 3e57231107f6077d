/*
 * Adapts a list of ShortcutInfo entries to views for a folder page. Entries whose id is -10 or -20
 * become a newly built, centered anchor image with vertical padding. Every other entry becomes a
 * TextView from workspace_item, with its icon above its localized title. Icons come from the
 * application's IconCache, which is fetched once when the adapter is built.
 */
package com.daldato.launcher2.folder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.BitmapHolderDrawable;
import com.daldato.launcher2.R;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.workspace.ShortcutInfo;

import java.util.ArrayList;

public class FolderAppAdapter extends ArrayAdapter<ShortcutInfo> {
    private final IconCache iconCache;
    private final LayoutInflater mInflater;

    public FolderAppAdapter(Context context, ArrayList<ShortcutInfo> infos) {
        super(context, 0, infos);
        this.mInflater = LayoutInflater.from(context);
        this.iconCache = ((LauncherApplication) context.getApplicationContext()).getIconCache();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ShortcutInfo info = getItem(position);
        View view = convertView;
        // Entries with id -10 or -20 are shown as section anchors instead of apps.
        if (info.id == -10 || info.id == -20) {
            ImageView image = new ImageView(getContext());
            view = image;
            image.setImageResource(R.drawable.h_launcher_drawer_anchor);
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.CENTER);
            // Adding 0.5 before the int cast rounds the padding to the nearest pixel, so 7.6
            // becomes 8 and 7.4 becomes 7.
            int p = (int) (getContext().getResources().getDimension(R.dimen.folder_new_install_title_padding) + 0.5f);
            image.setPadding(0, p, 0, p);
        } else {
            // A recycled view is reused only if it is a TextView. An anchor ImageView passed back
            // in is dropped and a new item is inflated.
            if (convertView == null || !(convertView instanceof TextView)) {
                view = this.mInflater.inflate(R.layout.workspace_item, parent, false);
            }
            TextView item = (TextView) view;
            // Items of type 1004 get an icon built by IconUtilities from title2, intent and the
            // checked flag; all other items wrap the icon bitmap from the cache.
            Drawable b = info.itemType == 1004 ? IconUtilities.loadShortcutIcon(getContext(), info.title2, this.iconCache, info.intent, info.checked, false) : new BitmapHolderDrawable(info.getIcon(this.iconCache));
            item.setCompoundDrawablesWithIntrinsicBounds(null, b, null, null);
            item.setText(LauncherUtils.getLocalizedText(info.title.toString()));
        }
        return view;
    }
}
