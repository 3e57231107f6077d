/*
 * A live-folder variant of the workspace folder icon. The factory shows the LiveFolderInfo bitmap,
 * or a themed default folder picture when it has none, and wires clicks and the edit-mode badge.
 * Every drag callback is overridden to do nothing and acceptDrop always returns false, so nothing
 * can be dropped into it.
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
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.DropTarget;

public class DXLiveFolderIcon extends DXFolderIcon {

    public DXLiveFolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXLiveFolderIcon(Context context) {
        super(context);
    }

    public static DXLiveFolderIcon createLiveFolderIcon(Launcher launcher, Object caller,
            ViewGroup parent, LiveFolderInfo info) {

        DXLiveFolderIcon liveFolderIcon = (DXLiveFolderIcon) LayoutInflater.from(launcher).inflate(
                R.layout.dx_live_folder_icon, parent, false);

        Bitmap bitmap = info.icon;
        // With no bitmap on the info, the themed default folder drawable is rasterized instead.
        if (bitmap == null) {
            Drawable origin = LauncherUtils.getThemeDrawable(launcher, "ic_launcher_folder_v2", R.drawable.ic_launcher_folder);
            bitmap = IconUtilities.createIconBitmap(origin, launcher, false);
        }

        // The icon is set once. Unlike createFolderIcon, no preview redraw follows.
        liveFolderIcon.setIcon(new IconDrawable(bitmap));
        liveFolderIcon.setTitle(info.title);
        // The tag carries the LiveFolderInfo.
        liveFolderIcon.setTag(info);

        liveFolderIcon.setOnClickListener(launcher);
        liveFolderIcon.setOnLongClickListener(launcher);
        liveFolderIcon.setLeftTopViewListener(new LeftTopClickUninstallLiveFolderListener(launcher, liveFolderIcon, caller));

        if (launcher.editMode != 0) {
            liveFolderIcon.setLeftTopVisible(VISIBLE);
        } else {
            liveFolderIcon.setLeftTopVisible(GONE);
        }
        return liveFolderIcon;
    }

    @Override
    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset,
                                 DragView dragView, Object dragInfo) {
        // Refuses every drop, so the empty onDrop below never receives an item.
        return false;
    }

    @Override
    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset,
                       DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,
                            DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
                           DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset,
                           DragView dragView, Object dragInfo) {
    }
}
