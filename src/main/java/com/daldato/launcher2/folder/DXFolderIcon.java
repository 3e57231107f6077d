/*
 * A workspace folder icon that shows a preview bitmap built from its FolderInfo contents. The
 * factory inflates the view, binds the folder and the launcher, wires click handlers and shows the
 * edit-mode corner badge. As a drop target it takes items of types 0, 1 and 1004 that come from
 * another container, adds them to the folder, records them through LauncherModel and redraws.
 * Every redraw goes through IconUtilities.createFolderIconWithPreviews, passing in the previous
 * bitmap.
 */
package com.daldato.launcher2.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.daldato.dxhome.R;
import com.daldato.launcher2.IconDrawable;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.DropTarget;
import com.daldato.launcher2.stat.StatLogger;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.DXShortCut;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.workspace.ShortcutInfo;

public class DXFolderIcon extends DXShortCut implements DropTarget, FolderIcon2 {
    private FolderInfo folderInfo;
    private Launcher launcher;

    private Bitmap iconBitmap;

    public DXFolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXFolderIcon(Context context) {
        super(context);
    }

    public static DXFolderIcon createFolderIcon(Launcher launcher, Object caller,
                                                ViewGroup parent, FolderInfo folderInfo) {
        // The view is inflated with attachToRoot false, so the caller adds it to the parent.
        DXFolderIcon folderIcon = (DXFolderIcon) LayoutInflater.from(launcher).
                                  inflate(R.layout.dx_folder_icon, parent, false);
        folderIcon.folderInfo = folderInfo;
        folderIcon.launcher = launcher;

        Drawable drawable = LauncherUtils.getThemeDrawable(launcher, "ic_launcher_folder_v2", R.drawable.ic_launcher_folder);
        folderIcon.setIcon(drawable);
        folderIcon.setTitle(folderInfo.title);
        // The tag carries the FolderInfo, which is the same object the folderInfo field holds.
        folderIcon.setTag(folderInfo);

        folderIcon.setOnClickListener(launcher);
        folderIcon.setOnLongClickListener(launcher);
        folderIcon.setLeftTopViewListener(new LeftTopClickUninstallShortcutListener(launcher, folderIcon, caller));
        // Any non-zero edit mode shows the left-top uninstall badge, and 0 hides it.
        if (launcher.editMode != 0) {
            folderIcon.setLeftTopVisible(VISIBLE);
        } else {
            folderIcon.setLeftTopVisible(GONE);
        }

        // Replaces the theme drawable set above with a preview built from the folder contents.
        folderIcon.refreshFolderIcon();

        return folderIcon;
    }

    @Override
    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset,
                                 DragView dragView, Object dragInfo) {
        // Assumes every dragged object is an ItemInfo.
        ItemInfo itemInfo = (ItemInfo) dragInfo;
        int type = itemInfo.itemType;
        // Besides the type check, the item must not already belong to this folder. For example,
        // type 1 with a container equal to folderInfo.id is refused, while the same item from
        // another container is accepted.
        return (type == 0 ||
                type == 1 ||
                type == 1004) &&
                itemInfo.container != folderInfo.id;
    }

    @Override
    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset,
                       DragView dragView, Object dragInfo) {

        // An AppInfo is converted to a ShortcutInfo. Any other drag info must already be a
        // ShortcutInfo.
        ShortcutInfo info = dragInfo instanceof AppInfo ?
                            ((AppInfo) dragInfo).toShortcutInfo() :
                            (ShortcutInfo) dragInfo;

        addItem(info, true);

        if(StatLogger.enabled){
            // Logs event 215 only when statistics logging is enabled.
            StatLogger.logEvent(215, "");
        }
    }

    /**
     * Adds a shortcut to this folder.
     */
    public void addItem(ShortcutInfo info, boolean animate) {
        // The item is added in memory first. LauncherModel then records it with this folder's id
        // as its container.
        folderInfo.addItem(info);

        LauncherModel.addItemToWorkspace(launcher, info, folderInfo.id, 0, 0, 0);

        refreshAfterDrop(animate);
    }

    private void refreshAfterDrop (boolean animate) {
        refreshIcon();
    }

    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,
                            DragView dragView, Object dragInfo) {
        // Only the three droppable types switch the icon to its active look.
        ItemInfo itemInfo = (ItemInfo) dragInfo;
        if (itemInfo.itemType == 0 ||
            itemInfo.itemType == 1 ||
            itemInfo.itemType == 1004) {
            showActiveIcon();
        }
    }

    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
                           DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset,
                           DragView dragView, Object dragInfo) {
        ItemInfo itemInfo = (ItemInfo) dragInfo;
        if (itemInfo.itemType == 0 ||
            itemInfo.itemType == 1 ||
            itemInfo.itemType == 1004) {
            showNormalIcon();
        }
        // After the normal look is restored, refreshIcon redraws from the folder's opened flag, so
        // an open folder ends up with the open look.
        refreshIcon();
    }

    @Override
    public void onDragLeave(DragSource source, int x, int y, int xOffset, int yOffset,
                             DragView dragView, Object dragInfo) {
    }

    @Override
    public void refreshFolderIcon() {
        refreshIcon();
    }

    public void refresh() {
        refreshIcon();
    }

    /** A drag that ended over this icon leaves no highlight behind. */
    public void resetDragState() {
        refreshIcon();
    }

    private boolean isOpenFolder() {
        // A missing folder counts as closed.
        return (folderInfo != null) ? folderInfo.opened : false;
    }

    public void refreshIcon() {
        // The previous bitmap is passed back in, and the returned bitmap is kept for the next
        // redraw.
        iconBitmap = IconUtilities.createFolderIconWithPreviews(iconBitmap,
                                                folderInfo.contents, isOpenFolder());
        setIcon(new IconDrawable(iconBitmap));
    }

    public void showActiveIcon() {
        // Forces the open look, whatever the folder's opened flag says.
        iconBitmap = IconUtilities.createFolderIconWithPreviews(iconBitmap,
                                                folderInfo.contents, true);
        setIcon(new IconDrawable(iconBitmap));
    }

    public void showNormalIcon() {
        iconBitmap = IconUtilities.createFolderIconWithPreviews(iconBitmap,
                                                folderInfo.contents, false);
        setIcon(new IconDrawable(iconBitmap));
    }

    public FolderInfo getFolderInfo() {
        return folderInfo;
    }
}
