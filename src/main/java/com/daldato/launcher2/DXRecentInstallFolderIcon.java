/*
 * Builds and configures the drawer icon for the recent-install folder. The static fromXml inflates
 * the layout and stores the drawables, folder info and launcher on the new view. It then runs
 * init, applies the closed icon, title and tag, and routes click and long-click on mFavorite to
 * the launcher. The left-top view's click asks the launcher to delete the folder, and the
 * launcher's mLeftTopMode decides whether that view shows. setTitle ignores its argument and
 * always uses a fixed resource string.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class DXRecentInstallFolderIcon extends DXShortCut {
    private DrawerFolderInfo mInfo;
    private Drawable mCloseIcon;
    private Drawable mOpenIcon;
    private Launcher mLauncher;

    private ImageView mMaskIcon;

    public DXRecentInstallFolderIcon(Context context) {
        super(context);
    }

    public DXRecentInstallFolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        super.init();
        // mMaskIcon is looked up among the inflated children, so init only works after inflation
        // has added them.
        mMaskIcon = (ImageView) findViewById(R.id.icon_mask);
    }

    static DXRecentInstallFolderIcon fromXml(int resId, final Launcher launcher, Object source,
            ViewGroup group,
            DrawerFolderInfo folderInfo) {
        final Launcher launcherFinal = launcher;
        final DXRecentInstallFolderIcon folderIcon = (DXRecentInstallFolderIcon) LayoutInflater
                .from(launcher).inflate(resId, group, false);

        final Resources resources = launcher.getResources();
        Drawable closedIcon = resources.getDrawable(2130837652);
        Drawable openedIcon = resources.getDrawable(2130837653);

        folderIcon.mCloseIcon = closedIcon;
        folderIcon.mOpenIcon = openedIcon;
        folderIcon.mInfo = folderInfo;
        folderIcon.mLauncher = launcher;
        // init runs after every field is assigned and before the icon, title and tag are applied.
        folderIcon.init();
        folderIcon.setIcon(closedIcon);
        // The folder's own title is passed in, but the setTitle override below replaces it with
        // the fixed text.
        folderIcon.setTitle(folderInfo.title);
        // The folder info is the view's tag, so the launcher's click handlers can reach it from
        // the view.
        folderIcon.setTag(folderInfo);
        folderIcon.mFavorite.setOnClickListener(launcher);
        folderIcon.mFavorite.setOnLongClickListener(launcher);

        // The listener captures this icon and the source object, so deleteFolder gets both when
        // the corner view is tapped.
        folderIcon.setLeftTopViewListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                launcherFinal.deleteFolder(folderIcon, source);
            }
        });

        // Any non-zero mode shows the corner view, and zero hides it without keeping its space.
        if (launcher.mLeftTopMode != 0) {
            folderIcon.setLeftTopVisible(VISIBLE);
        } else {
            folderIcon.setLeftTopVisible(GONE);
        }

        return folderIcon;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The recent-install folder always shows its fixed title
        super.setTitle(getContext().getResources().getText(2131495165));
    }
}
