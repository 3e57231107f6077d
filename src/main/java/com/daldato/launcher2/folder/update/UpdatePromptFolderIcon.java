/*
 * Workspace shortcut for the update folder that displays one of two shared static icons built by
 * IconUtilities from UpdateManager's items, the one made with flag true being called frequent and
 * the other not-frequent. The icons are built on first use, rebuilt together by regenerateIcons
 * and dropped by resetIcons, so every instance shows the same bitmaps. createIcon inflates the
 * view, binds its info and launcher handlers, and shows the update count.
 */
package com.daldato.launcher2.folder.update;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.drawer.DrawerItemInfo;
import com.daldato.launcher2.folder.FolderInfo2;
import com.daldato.launcher2.update.UpdateManager;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.DXShortCut;

import java.util.ArrayList;

public class UpdatePromptFolderIcon extends DXShortCut {

    /**
     * Set by createIcon to the DrawerItemInfo; hasUpdates only counts it when it is a FolderInfo2.
     */
    private ItemInfo folderInfo;

    /**
     * Static, so every icon instance shares this drawable until resetIcons clears it.
     */
    private static BitmapDrawable frequentIcon;

    private static BitmapDrawable notFrequentIcon;

    public UpdatePromptFolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpdatePromptFolderIcon(Context context) {
        super(context);
    }

    /**
     * Ignores the argument and always shows the fixed folder title string.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(getContext().getResources().getText(R.string.update_prompt_folder));
    }

    /**
     * A null icon triggers a rebuild of both icons, not just this one.
     */
    public void showFrequentIcon() {
        if (frequentIcon == null) {
            regenerateIcons();
        }
        setIcon(frequentIcon);
    }

    public void showNotFrequentIcon() {
        if (notFrequentIcon == null) {
            regenerateIcons();
        }
        setIcon(notFrequentIcon);
    }

    private boolean hasUpdates() {
        // With no folder info this counts as no updates, and refresh() shows the not-frequent
        // icon.
        return folderInfo instanceof FolderInfo2 && ((FolderInfo2) folderInfo).active;
    }

    public void refresh() {
        if (hasUpdates()) {
            showFrequentIcon();
        } else {
            showNotFrequentIcon();
        }
    }

    /**
     * Uses the application context, so it can run without a view. Each icon's previous bitmap is
     * passed to createFolderIconWithPreviews, or null on the first build.
     */
    public static void regenerateIcons() {
        Context mContext = LauncherApplication.instance;
        // The same item list feeds both icons; only the boolean flag differs.
        ArrayList items = UpdateManager.getInstance(mContext).getItems();
        Bitmap frequentIconBitmap = frequentIcon == null ? null : frequentIcon.getBitmap();
        Bitmap frequentBitmap = IconUtilities.createFolderIconWithPreviews(frequentIconBitmap, items, true);
        frequentIcon = new BitmapDrawable(mContext.getResources(), frequentBitmap);

        Bitmap notFrequentIconBitmap = notFrequentIcon == null ? null : notFrequentIcon.getBitmap();
        Bitmap notFrequentBitmap = IconUtilities.createFolderIconWithPreviews(notFrequentIconBitmap, items, false);
        notFrequentIcon = new BitmapDrawable(mContext.getResources(), notFrequentBitmap);
    }

    /**
     * Builds only the not-frequent icon when it is missing; inside the null check the previous
     * bitmap is always null.
     */
    public static Drawable getNotFrequentIcon(Context context) {
        if (notFrequentIcon == null) {
            ArrayList items = UpdateManager.getInstance(context).getItems();
            Bitmap bitmap = notFrequentIcon == null ? null : notFrequentIcon.getBitmap();
            Bitmap res = IconUtilities.createFolderIconWithPreviews(bitmap, items, false);
            notFrequentIcon = new BitmapDrawable(context.getResources(), res);
        }
        return notFrequentIcon;
    }

    public static UpdatePromptFolderIcon createIcon(Launcher launcher, Object bindInfo,
            ViewGroup group, final DrawerItemInfo info) {
        UpdatePromptFolderIcon view = (UpdatePromptFolderIcon)LayoutInflater.from(launcher).inflate(
                R.layout.dx_update_prompt_folder_icon, group, false);

        // Shown first, then replaced by refresh once folder info marks updates as active.
        view.showNotFrequentIcon();
        view.setTitle(info.title);
        view.folderInfo = info;
        view.setTag(info);
        view.setOnClickListener(launcher);
        view.setOnLongClickListener(launcher);

        view.setLeftTopViewListener(new LeftTopClickListener(info, launcher, view, bindInfo));

        // outside container -300 the left top button follows the launcher's edit state
        if (info.container != -300L) {
            // A non-zero edit state shows the left top button; zero hides it.
            if (launcher.editState != 0) {
                view.setLeftTopVisible(VISIBLE);
            } else {
                view.setLeftTopVisible(GONE);
            }
        }

        // The current update count is shown as text on the icon.
        view.updateByContent(String.valueOf(UpdateManager.getInstance(launcher).getUpdateCount()));

        return view;
    }

    /**
     * The next show or get call rebuilds the icons from current items.
     */
    public static void resetIcons() {
        frequentIcon = null;
        notFrequentIcon = null;
    }

}
