/*
 * A shortcut-style icon for the recent-install folder. It holds two themed drawables, closed and
 * open, loaded once at creation, and setState, showActiveIcon and showNormalIcon swap between
 * them. The factory makes it the launcher's recentIndicator when it sits in container -300;
 * otherwise it attaches an uninstall listener and the edit-mode badge. The title is always the
 * fixed recent-install string, whatever text is passed.
 */
package com.daldato.launcher2.folder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.drawer.DrawerItemInfo;
import com.daldato.launcher2.DXShortCut;

/**
 * The recent install folder icon.
 */
public class DXRecentInstallFolderIcon extends DXShortCut {
    private Drawable closedIcon;
    private Drawable openIcon;

    public DXRecentInstallFolderIcon(Context context) {
        super(context);
    }

    public DXRecentInstallFolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static DXRecentInstallFolderIcon createRecentInstallFolderIcon(
            Launcher launcher, Object caller, ViewGroup parent, DrawerItemInfo info) {

        DXRecentInstallFolderIcon recentInstallFolderIcon = (DXRecentInstallFolderIcon) LayoutInflater
                .from(launcher).inflate(R.layout.dx_recent_install_folder_icon, parent, false);
        // Both drawables are loaded once per icon here, and later state changes only swap them.
        Drawable closedDrawable = IconUtilities.loadThemedDrawable(
                launcher, "ic_recentinstall_folder_v2", R.drawable.ic_recentinstall_folder, true);


        Drawable openDrawable = IconUtilities.loadThemedDrawable(
                launcher, "ic_recentinstall_folder_open_v2", R.drawable.ic_recentinstall_folder_open, true);

        recentInstallFolderIcon.closedIcon = closedDrawable;
        recentInstallFolderIcon.openIcon = openDrawable;

        // Every new icon starts with the closed drawable.
        recentInstallFolderIcon.showNormalIcon();

        // The title text passed here is ignored, because setTitle below always shows the fixed
        // string.
        recentInstallFolderIcon.setTitle(info.title);
        recentInstallFolderIcon.setTag(info);

        recentInstallFolderIcon.setOnClickListener(launcher);
        recentInstallFolderIcon.setOnLongClickListener(launcher);

        // An item in container -300 gets no left-top listener, and its left-top visibility is left
        // untouched.
        // The drawer's recent-install folder is the launcher's recent indicator.
        if (info.container == -300L) {
            launcher.recentIndicator = recentInstallFolderIcon;
        }
        if(info.container != -300L){
            recentInstallFolderIcon.setLeftTopViewListener(new LeftTopClickUninstallRecentInstallListener(
                    launcher, recentInstallFolderIcon, caller));
    
            // Any non-zero edit mode shows the badge, and 0 hides it.
            if (launcher.editMode != 0) {
                recentInstallFolderIcon.setLeftTopVisible(VISIBLE);
            } else {
                recentInstallFolderIcon.setLeftTopVisible(GONE);
            }
        }
        
        return recentInstallFolderIcon;
    }

    @Override
    public void setTitle(CharSequence text) {
        // Every call shows the recent_install_folder string, whatever text is passed.
        super.setTitle(getContext().getResources().
                       getText(R.string.recent_install_folder));
    }

    public void showActiveIcon() {
        // Swaps in the preloaded open drawable, and nothing is rebuilt.
        setIcon(openIcon);
    }

    public void showNormalIcon() {
        setIcon(closedIcon);
    }

    /** 0 shows the closed icon, any other state the open one. */
    public void setState(int state) {
        if (state == 0) {
            showNormalIcon();
        } else {
            showActiveIcon();
        }
    }
}
