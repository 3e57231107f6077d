/*
 * A dock-bar live-folder icon that keeps one bitmap, taken from the LiveFolderInfo or else built
 * from the themed default. The factory looks up the icon and left-top views itself, wires
 * listeners and links the mirror. The open and closed overrides bypass the parent's item-type
 * branches: open shows the themed open drawable, and closed redraws the kept bitmap.
 */
package com.daldato.launcher2.folder;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.dockbar.DXDockBar;

/**
 * This live folder icon is used for the live folder icon
 * that is put in the dock bar. Only open icon and close icon are shown.
 *
 */
public class DXLiveFolderIconDockbar extends DXFolderIconDockbar {
    public DXLiveFolderIconDockbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXLiveFolderIconDockbar(Context context) {
        super(context);
    }

    public static DXLiveFolderIconDockbar createLiveDockbarIcon(int layoutId,
                                     Launcher launcher, DXDockBar target, LiveFolderInfo info) {
        DXLiveFolderIconDockbar liveFolderIcon = (DXLiveFolderIconDockbar) LayoutInflater
                .from(launcher).inflate(layoutId, target, false);

        // iconBitmap is the inherited field, and showClosedIcon reuses it later.
        liveFolderIcon.iconBitmap = info.icon;
        if (liveFolderIcon.iconBitmap == null) {
            Drawable origin = LauncherUtils.getThemeDrawable(launcher, "ic_launcher_folder_v2",
                    R.drawable.ic_launcher_folder);
            liveFolderIcon.iconBitmap = IconUtilities.createIconBitmap(origin, launcher, false);
        }
        // The icon view is fetched from the inflated layout here before anything is drawn into it.
        liveFolderIcon.icon = (ImageView) liveFolderIcon.findViewById(R.id.icon);
        Drawable d = wrapIcon(launcher, new BitmapDrawable(launcher
                .getResources(), liveFolderIcon.iconBitmap));
        // The bitmap is wrapped in a BitmapDrawable and passed through wrapIcon before it is
        // shown.
        liveFolderIcon.icon.setImageDrawable(d);

        // The inherited left-top field is assigned directly, so the badge visibility setter below
        // has a view to act on.
        liveFolderIcon.leftTopView = (ImageView) liveFolderIcon.findViewById(R.id.left_top);

        liveFolderIcon.setTag(info);

        liveFolderIcon.icon.setOnClickListener(launcher);
        // Long clicks go to the dock bar, while clicks and focus changes go to the launcher.
        liveFolderIcon.icon.setOnLongClickListener(target);
        liveFolderIcon.icon.setOnFocusChangeListener(launcher);

        liveFolderIcon.setLeftTopViewListener(new LeftTopClickUninstallLiveFolderDockbarListener(
                launcher, target, liveFolderIcon));

        // Runs after icon has been assigned above, because it becomes the mirror's source.
        liveFolderIcon.setupMirror();

        if (launcher.editMode != 0) {
            // Any non-zero edit mode shows the badge, and 0 hides it.
            liveFolderIcon.setLeftTopVisible(View.VISIBLE);
        } else {
            liveFolderIcon.setLeftTopVisible(View.GONE);
        }
        return liveFolderIcon;
    }

    @Override
    public void showOpenIcon() {
        // The themed open drawable is shown as is, without going through wrapIcon.
        Drawable d = LauncherUtils.getThemeDrawable(
                getContext(), "ic_launcher_folder_open_v2", R.drawable.ic_launcher_folder_open);
        icon.setImageDrawable(d);
    }

    @Override
    public void showClosedIcon() {
        // Rebuilds the same default as the factory when the bitmap is missing, so the closed look
        // always has a picture.
        if (iconBitmap == null) {
            Drawable origin = LauncherUtils.getThemeDrawable(getContext(), "ic_launcher_folder_v2", R.drawable.ic_launcher_folder);
            iconBitmap = IconUtilities.createIconBitmap(origin, getContext(), false);
        }

        Drawable d = wrapIcon(getContext(), new BitmapDrawable(getContext().getResources(), iconBitmap));
        icon.setImageDrawable(d);
    }
}
