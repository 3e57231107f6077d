/*
 * Binds launcher items, either apps or drawer folders, into rows of the drawer_folder_item layout.
 * An app shows its bitmap above its title. A folder shows a drawable chosen by itemType, and a
 * user folder also reveals up to four preview images taken from its contents through the
 * application's shared IconCache.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.workspace.ShortcutInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class DXItemListAdapter extends ArrayAdapter<ItemInfo> {
    private final LayoutInflater mInflater;
    // the icon cache shared through the application
    private IconCache mIconCache;

    public DXItemListAdapter(Context context, ArrayList<ItemInfo> apps) {
        super(context, 0, apps);
        // Requires the application object to be a LauncherApplication, or the cast fails.
        mIconCache = ((LauncherApplication)context.getApplicationContext()).getIconCache();
        mInflater = LayoutInflater.from(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ItemInfo itemInfo = getItem(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.drawer_folder_item, parent, false);
        }

        RelativeLayout item = (RelativeLayout) convertView;
        TextView name = (TextView) item.findViewById(R.id.name);

        LinearLayout icons = (LinearLayout) item.findViewById(R.id.folder_icons);
        // Rows are recycled, so the preview strip is hidden here and the four previews are cleared
        // below before each bind. Otherwise a reused row could show another folder's icons.
        icons.setVisibility(View.GONE);

        if (itemInfo instanceof AppInfo) {
            AppInfo info = (AppInfo) itemInfo;
            Drawable icon = null;
            // With DENSITY_NONE, the BitmapDrawable below draws the bitmap at
            // its pixel size without density scaling.
            info.iconBitmap.setDensity(Bitmap.DENSITY_NONE);

            icon = new BitmapDrawable(getContext().getResources(), info.iconBitmap);
            name.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            name.setText(info.title);
        } else if (itemInfo instanceof DrawerFolderInfo) {
            DrawerFolderInfo info = (DrawerFolderInfo) itemInfo;
            Drawable icon = null;
            // itemType 20 uses the normal folder icon, 10 the abnormal folder icon, and any other
            // value falls back to the normal folder icon.
            if (info.itemType == 20) {
                // Only a DrawerUserFolderInfo has contents to preview. Other type-20 folders get
                // the plain icon with the strip left hidden.
                if (info instanceof DrawerUserFolderInfo) {
                    icon = getContext().getResources().getDrawable(R.drawable.faa_folder_normal);
                    //show icon
                    icons.setVisibility(View.VISIBLE);
                    ImageView[] imageViews = new ImageView[4];
                    imageViews[0] = (ImageView) item.findViewById(R.id.folder_icon0);
                    imageViews[1] = (ImageView) item.findViewById(R.id.folder_icon1);
                    imageViews[2] = (ImageView) item.findViewById(R.id.folder_icon2);
                    imageViews[3] = (ImageView) item.findViewById(R.id.folder_icon3);

                    int i;
                    for (i = 0; i < 4; ++i) {
                        imageViews[i].setImageBitmap(null);
                    }
                    int index = 0;
                    ItemInfo itemInFolder;
                    ShortcutInfo shortcutInfo;
                    DrawerUserFolderInfo folderInfo = (DrawerUserFolderInfo) info;
                    int count = folderInfo.contents.size();

                    // Fills the preview slots in content order, skips entries whose id is -10, and
                    // stops once all four slots are used. Example: with six items where the second
                    // has id -10, items 0, 2, 3 and 4 fill slots 0 to 3, and the loop breaks at
                    // item 5. Unfilled slots keep the null bitmap set above.
                    for (i = 0; i < count; i++) {
                        if (index == imageViews.length) {
                            break;
                        }

                        if (imageViews[index] != null) {
                            if (((DrawerUserFolderInfo) info).contents.size() > i) {
                                itemInFolder = folderInfo.contents.get(i);

                                if (itemInFolder.id == -10L) {
                                    continue;
                                }

                                // Every entry not skipped must be a ShortcutInfo, or the cast
                                // throws.
                                shortcutInfo = (ShortcutInfo) itemInFolder;
                                imageViews[index].setImageBitmap(shortcutInfo.getIcon(mIconCache));
                            } else {
                                imageViews[index].setImageBitmap(null);
                            }
                            index++;
                        }
                    }
                } else {
                    icon = getContext().getResources().getDrawable(R.drawable.faa_folder_normal);
                }
            } else if (info.itemType == 10) {
                icon = getContext().getResources().getDrawable(R.drawable.abnormal_folder_icon);
            } else {
                icon = getContext().getResources().getDrawable(R.drawable.faa_folder_normal);
            }
            // The top compound drawable places the icon above the title, as in the app branch.
            name.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            name.setText(info.title);
        }

        return convertView;
    }
}
