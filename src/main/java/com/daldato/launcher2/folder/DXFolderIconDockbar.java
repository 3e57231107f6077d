/*
 * A dock-bar folder icon whose picture depends on the folder's item type. Type 10 uses themed
 * recent-install drawables, type 40 uses two static bitmaps shared by every instance and built
 * lazily from the UpdateManager item list, and any other type gets a preview drawn from the
 * FolderInfo contents. The factory relies on onFinishInflate having found the inner views and the
 * mirror, links the mirror to the icon, binds the folder and the launcher, and puts listeners on
 * the inner icon view.
 */
package com.daldato.launcher2.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.daldato.dxhome.R;
import com.daldato.launcher2.IconDrawable;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.dockbar.DXDockBar;
import com.daldato.launcher2.dockbar.DXDockBarItem;
import com.daldato.launcher2.dockbar.MirrorView;
import com.daldato.launcher2.update.UpdateManager;

import java.util.ArrayList;

/**
 * Folder icon shown in the dock bar, with an open and a closed state.
 */
public class DXFolderIconDockbar extends DXDockBarItem implements FolderIcon2 {
    protected FolderInfo2 folderInfo;
    protected Launcher launcher;

    protected Bitmap iconBitmap;
    private static Bitmap openBitmap;
    private static Bitmap closedBitmap;

    private MirrorView mirrorView;
    private IconCache comparator;

    public DXFolderIconDockbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Requires the application object to be a LauncherApplication, or the cast fails.
        comparator = ((LauncherApplication) context.getApplicationContext()).getIconCache();
    }

    public DXFolderIconDockbar(Context context) {
        super(context);
        comparator = ((LauncherApplication) context.getApplicationContext()).getIconCache();
    }

    /**
     * Wraps the icon bitmap created from the drawable in an IconDrawable.
     */
    static Drawable wrapIcon(Context c, Drawable d) {

        // The drawable is rasterized by IconUtilities and then wrapped, so callers get an
        // IconDrawable rather than the original drawable.
        return new IconDrawable(IconUtilities.createIconBitmap(d, c, true));
    }

    /**
     * mirrorView is looked up in onFinishInflate, so this works only after inflation, with
     * icon already present.
     */
    public void setupMirror() {
        // Also requires the inflated layout to contain R.id.folder_mirror.
        mirrorView.setSourceView(icon);
        mirrorView.setAlphas(50, 0);
    }

    /**
     * Create a icon view for a given folder.
     */
    public static DXFolderIconDockbar createDockbarIcon(int layoutId, Launcher launcher,
            DXDockBar target, FolderInfo2 folderInfo) {
        DXFolderIconDockbar folderIcon = (DXFolderIconDockbar) LayoutInflater.from(launcher).inflate(
                layoutId, target, false);

        launcher.getResources();

        // Runs before folderInfo is set, and depends only on the views found during inflation.
        folderIcon.setupMirror();

        folderIcon.folderInfo = folderInfo;
        folderIcon.launcher = launcher;
        folderIcon.initViews();
        // onFolderClicked reads this tag back and casts it to FolderInfo2.
        folderIcon.setTag(folderInfo);

        ((DXUserFolderImageView)folderIcon.icon).setFolderIcon(folderIcon);

        // Listeners go on the inner icon view, not on this item. Long clicks are routed to the
        // dock bar rather than to the launcher.
        folderIcon.icon.setOnClickListener(launcher);
        folderIcon.icon.setOnLongClickListener(target);
        folderIcon.icon.setOnFocusChangeListener(launcher);

        folderIcon.setLeftTopViewListener(new LeftTopClickUninstallShortcutDockbarListener(
                                                        launcher, target, folderIcon));

        if (launcher.editMode != 0) {
            folderIcon.setLeftTopVisible(View.VISIBLE);
        } else {
            folderIcon.setLeftTopVisible(View.GONE);
        }

        folderIcon.refreshFolderIcon();
        return folderIcon;
    }

    /**
     * This method will be called when the folder is clicked.
     */
    public static void onFolderClicked(Launcher launcher, Object caller,
            DXFolderIconDockbar folderIcon) {
        FolderInfo2 folderInfo = (FolderInfo2) folderIcon.getTag();
        // A folder that is already open is closed before the launcher handles the click.
        if (folderInfo.opened) {
            launcher.closeOpenFolder(false);
        }
        launcher.handleDockbarFolderClick(folderIcon, caller);
    }

    public void updateIcon(boolean opened) {
        // Takes the state from the caller, unlike refreshIcon, which reads folderInfo.opened.
        if (opened) {
            showOpenIcon();
        } else {
            showClosedIcon();
        }
    }

    public DXUserFolderImageView getUserFolderImageView() {
        return (DXUserFolderImageView)icon;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inner views are set up before the mirror lookup.
        initViews();
        mirrorView = (MirrorView) findViewById(R.id.folder_mirror);
    }

    @Override
    public void refreshFolderIcon() {
        refreshIcon();
    }

    private boolean isFolderOpen() {
        return (folderInfo != null) ? folderInfo.opened : false;
    }

    public void refreshIcon() {
        if (isFolderOpen()) {
            showOpenIcon();
        } else {
            showClosedIcon();
        }
    }

    public static void loadBitmaps() {

        // Both shared bitmaps are rebuilt from the same item list, each time passing in the
        // previous static bitmap.
        ArrayList items = UpdateManager.getInstance(LauncherApplication.instance).getItems();
        openBitmap = IconUtilities.createFolderIconWithPreviews(openBitmap, items, true);
        closedBitmap = IconUtilities.createFolderIconWithPreviews(closedBitmap, items, false);
    }

    public void showOpenIcon() {
        // Type 10 always uses the themed open drawable and ignores the folder contents.
        if (folderInfo.itemType == 10) {
            Drawable drawable = LauncherUtils.getThemeDrawable(getContext(),
                    "ic_recentinstall_folder_open_v2", R.drawable.ic_recentinstall_folder_open);
            Drawable d = wrapIcon(getContext(), drawable);

            icon.setImageDrawable(d);
        } else if (folderInfo.itemType == 40) {
            // The shared bitmap is loaded only while it is null. After that, only an explicit
            // loadBitmaps call rebuilds it.
            if (openBitmap == null) {
                loadBitmaps();
            }

            // The shared bitmap is set directly, without wrapIcon.
            icon.setImageBitmap(openBitmap);
        } else {
            // Any other type must hold a FolderInfo, because of this cast. The preview is drawn in
            // the open state, wrapped in a BitmapDrawable and passed through wrapIcon.
            iconBitmap = IconUtilities.createFolderIconWithPreviews(iconBitmap, ((FolderInfo)folderInfo).contents, true, true);
            BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), iconBitmap);
            Drawable d = wrapIcon(getContext(), drawable);
            icon.setImageDrawable(d);
        }
    }

    public void showClosedIcon() {
        // Mirrors showOpenIcon, using the closed drawable, the closed shared bitmap and a closed
        // preview.
        if (folderInfo.itemType == 10) {
            Drawable drawable = LauncherUtils.getThemeDrawable(getContext(),
                    "ic_recentinstall_folder_v2", R.drawable.ic_recentinstall_folder);
            Drawable d = wrapIcon(getContext(), drawable);
            icon.setImageDrawable(d);
        } else if (folderInfo.itemType == 40) {
            if (closedBitmap == null) {
                loadBitmaps();
            }
            icon.setImageBitmap(closedBitmap);
        } else {
            iconBitmap = IconUtilities.createFolderIconWithPreviews(iconBitmap, ((FolderInfo)folderInfo).contents, false, true);
            BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), iconBitmap);
            Drawable d = wrapIcon(getContext(), drawable);
            icon.setImageDrawable(d);
        }
    }
}
