/*
 * Builds each cell of the app chooser grid from a SelectableItem. A special drawer item of type 6
 * becomes a folder view filled with drawer items from AppUpgradeManager, and any other item
 * becomes an icon-and-label view. In both cases the selection flag image is shown or hidden from
 * item.selected. AppChooseDialogActivity later toggles that same image to track clicks, so both
 * layouts must keep the item_selected_flag id.
 */
package com.nd.hilauncherdev.framework.choosedialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.item.DrawerFolderItem;
import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.drawer.recommend.AppUpgradeManager;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.AppMaskTextView;

import java.util.List;

public class AppChooseSlidingView extends CommonSlidingView {

    private LayoutInflater inflater;
    
    public AppChooseSlidingView(Context context) {
        super(context);
    }

    public AppChooseSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public AppChooseSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    

    @Override 
    protected void init(Context context) {
        // getItemView relies on this inflater for every cell.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getItemView(CommonSlidingItem adapter, int pageIndex) {
        // pageIndex indexes the adapter's data list, the same way the activity picks the clicked
        // item.
        SelectableItem item = (SelectableItem) adapter.getDataList().get(pageIndex);
        View itemView;
        ShortcutInfo info = item.info;
        if (info instanceof DrawerSpecialItem && ((DrawerSpecialItem) info).type == 6) {

            DrawerFolderItem folderItem = new DrawerFolderItem();
            folderItem.id = info.id;
            folderItem.title = info.title;
            // A null result leaves the folder without contents; otherwise the items are added to
            // the folder and the returned list is cleared afterwards.
            List items = AppUpgradeManager.getInstance().getDrawerItems(getContext(), true);
            if (items != null) {
                folderItem.clearContents();
                folderItem.addItems(items);
                items.clear();
            }
            // Inflated without attaching, so the sliding view decides where the cell goes.
            itemView = (RelativeLayout) inflater.inflate(R.layout.drawer_folder_select, AppChooseSlidingView.this, false);
            FolderIconTextView folderView = (FolderIconTextView) itemView.findViewById(R.id.item_view);
            folderView.setLabel(folderItem.title);
            folderView.setTag(folderItem);
            folderView.setEditMode(false);
            folderView.bindFolder(folderItem);

            // The folder view takes the current theme before performClick runs on it, and update
            // hints and badges are then turned off.
            String theme = ThemeDataManager.getCurrentTheme();
            folderView.theme = theme;
            folderItem.performClick(folderView);

            folderView.setShowUpdateHint(false);
            folderView.setShowBadge(false);

            ImageView selectedImageView = (ImageView) itemView.findViewById(R.id.item_selected_flag);
            if (item.selected) { // 是否被选中
                selectedImageView.setVisibility(View.VISIBLE);
            } else {
                selectedImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            itemView = inflater.inflate(R.layout.app_choose_item_boxed, AppChooseSlidingView.this, false);
            AppMaskTextView appItemTextView = (AppMaskTextView) itemView.findViewById(R.id.item_view);
            appItemTextView.setLabel(item.info.title);
            appItemTextView.setTag(item.info);

            // Uses whatever bitmap the batch icon task has stored so far, which is null if loading
            // has not reached this item.
            appItemTextView.setIconBitmap(item.info.iconBitmap);

            appItemTextView.setShowMask(false);

            ImageView selectedImageView = (ImageView) itemView.findViewById(R.id.item_selected_flag);
            if (item.selected) { // 是否被选中
                selectedImageView.setVisibility(View.VISIBLE);
            } else {
                selectedImageView.setVisibility(View.INVISIBLE);
            }
        }
        return itemView;
    }
    

}
