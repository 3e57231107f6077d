/*
 * Shows a drawer folder, or the entry that creates a new folder, as a shortcut icon whose bitmap
 * is rebuilt from the item's info. createFolderIcon inflates the view, binds the info as both
 * field and tag, routes clicks and long clicks to the Launcher and builds the first bitmap.
 * applyIcon draws the stored expanded state, while highlight and unhighlight force the open and
 * closed look during a drag. setIconScale lets the folder bar magnify the icon.
 */
package com.daldato.launcher2.drawer;

import com.daldato.launcher2.DrawerFolderInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.daldato.dxhome.R;
import com.daldato.launcher2.IconDrawable;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.DXShortCut;

public class DXDrawerFolderIcon extends DXShortCut {

    private DrawerItemInfo mInfo;
    private Bitmap mIcon;

    public DXDrawerFolderIcon(Context context) {
        super(context);
    }

    public DXDrawerFolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static DXDrawerFolderIcon createFolderIcon(Launcher launcher, ViewGroup group,
            DrawerItemInfo info) {
        DXDrawerFolderIcon folderIcon = (DXDrawerFolderIcon)LayoutInflater.from(
                launcher).inflate(R.layout.dx_drawer_userfolder_icon, group, false);

        folderIcon.mInfo = info;
        folderIcon.setTitle(info.title);
        folderIcon.setTag(info);

        folderIcon.setOnClickListener(launcher);
        folderIcon.setOnLongClickListener(launcher);
        folderIcon.refreshIcon();

        return folderIcon;
    }

    public void refreshIcon() {
        applyIcon();
    }

    private boolean isFolderExpanded() {
        return mInfo == null ? false : mInfo.expanded;
    }

    public void applyIcon() {
        mIcon = null;
        // item type 30 is the "new folder" entry
        if (mInfo.itemType == 30) {
            mIcon = IconUtilities.createFolderIcon(mIcon, isFolderExpanded());
        } else {
            // Any other type must be a DrawerFolderInfo, since the cast reads its items for the
            // preview. applyIcon also requires mInfo to be set, as it reads itemType directly.
            mIcon = IconUtilities.createFolderIconWithPreviews(mIcon,
                    ((DrawerFolderInfo)mInfo).items, isFolderExpanded());
        }
        setIcon(new IconDrawable(mIcon));
    }

    public void highlight() {
        mIcon = null;
        if (mInfo.itemType == 30) {
            mIcon = IconUtilities.createFolderIcon(mIcon, true);
        } else {
            mIcon = IconUtilities.createFolderIconWithPreviews(mIcon,
                    ((DrawerFolderInfo)mInfo).items, true);
        }

        setIcon(new IconDrawable(mIcon));
    }

    public void unhighlight() {
        // Unlike applyIcon and highlight, the current bitmap is passed in here rather than null.
        if (mInfo.itemType == 30) {
            mIcon = IconUtilities.createFolderIcon(mIcon, false);
        } else {
            mIcon = IconUtilities.createFolderIconWithPreviews(mIcon,
                    ((DrawerFolderInfo)mInfo).items, false);
        }

        setIcon(new IconDrawable(mIcon));
    }

    /** The folder bar magnifies the folders near the finger: the icon grows from its bottom centre. */
    public void setIconScale(float scale) {
        // With the pivot at bottom centre, a scale of 1.5 widens the icon equally to both sides
        // and grows it only upward, so its base stays on the bar.
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight());
        setScaleX(scale);
        setScaleY(scale);
    }
}
