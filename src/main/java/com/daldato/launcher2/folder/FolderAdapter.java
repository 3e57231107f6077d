package com.daldato.launcher2.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.launcher2.BitmapHolderDrawable;
import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.R;
import com.daldato.launcher2.drawer.DrawerItemBase;
import com.daldato.launcher2.drawer.FolderItemsInfo;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.workspace.ItemInfo;

import java.util.ArrayList;

/**
 * Lists folder contents. AppInfo items and drawer folders get an icon and title; any other item
 * type leaves the row's label and icon as they were.
 */
public class FolderAdapter extends ArrayAdapter {
    private IconCache iconCache;
    private final LayoutInflater mInflater;

    public FolderAdapter(Context context, ArrayList objects) {
        super(context, 0, objects);
        // The application context must be a LauncherApplication, or this cast throws.
        iconCache = ((LauncherApplication) context.getApplicationContext()).getIconCache();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemInfo item = (ItemInfo) getItem(position);

        View view;

        if (convertView == null) {
            view = mInflater.inflate(R.layout.folder_shortcut_list_item, parent, false);
        } else {
            view = convertView;
        }

        RelativeLayout itemView = (RelativeLayout) view;

        TextView textView = (TextView) itemView.findViewById(R.id.label);
        LinearLayout subtitleLayout = (LinearLayout) itemView.findViewById(R.id.subtitle_layout);
        // Hidden on every bind, so no row, recycled or new, ever shows the subtitle.
        subtitleLayout.setVisibility(View.GONE);

        if (item instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) item;
            // A missing icon is replaced in the item itself, so later binds reuse the default icon
            // directly.
            if (appInfo.bm == null) {
                appInfo.bm = iconCache.getDefaultIcon();
            }
            // DENSITY_NONE keeps the drawable at the bitmap's own pixel size with no density
            // rescaling. This changes the bitmap object, which may be the shared default icon.
            appInfo.bm.setDensity(Bitmap.DENSITY_NONE);
            Drawable icon = new BitmapDrawable(getContext().getResources(), appInfo.bm);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            textView.setText(appInfo.title);
        } else if (item instanceof DrawerItemBase) {
            DrawerItemBase drawerItemInfo = (DrawerItemBase) item;
            Drawable icon;
            // 10: recently installed folder, 20: folder with item previews
            if (drawerItemInfo.itemType == 10) {
                icon = IconUtilities.loadThemedDrawable(getContext(), "ic_recentinstall_folder_v2", R.drawable.ic_recentinstall_folder, true);
            } else if (drawerItemInfo.itemType == 20 && drawerItemInfo instanceof FolderItemsInfo) {
                icon = new BitmapHolderDrawable(IconUtilities.createFolderIconWithPreviews(
                        null, ((FolderItemsInfo) drawerItemInfo).items, false));
            } else {
                icon = IconUtilities.loadThemedDrawable(getContext(), "ic_launcher_folder_v2", R.drawable.ic_launcher_folder);
            }
            // Every folder icon, whatever its source, is scaled to the shared icon canvas size.
            icon = LauncherUtils.scaleDrawable(getContext(), icon, IconUtilities.canvasWidth, IconUtilities.canvasHeight);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            textView.setText(drawerItemInfo.title);
        }
        return view;
    }
}
