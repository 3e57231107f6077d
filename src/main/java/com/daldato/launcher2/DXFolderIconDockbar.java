/*
 * Shows a folder on the dock bar with an open and a closed drawable, using trash drawables for
 * item type 10 and folder drawables otherwise. Two fromXml overloads inflate the view into the
 * dock bar and wire its listeners. Clicks and focus go to the launcher, long clicks go to the dock
 * bar, and the top-left button deletes the folder. Only the UserFolderInfo overload stores mInfo
 * and fills the four thumbnail slots. updateIcon switches the drawable when the folder opens or
 * closes.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.dockbar.DXDockBar;
import com.daldato.launcher2.folder.DXUserFolderImageView;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.workspace.ShortcutInfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

public class DXFolderIconDockbar extends DXDockBarItem implements DXFolderContainer {
    UserFolderInfo mInfo;
    Launcher mLauncher;
    Drawable mCloseIcon;
    Drawable mOpenIcon;
    /**
     * Thumbnail slots found in onFinishInflate; an entry may be null if the layout lacks that id.
     */
    private ImageView[] mItemIcons;

    private IconCache mIconCache;

    public DXFolderIconDockbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mIconCache = ((LauncherApplication) context.getApplicationContext())
                .getIconCache();
    }

    public DXFolderIconDockbar(Context context) {
        super(context);
        
        mIconCache = ((LauncherApplication) context.getApplicationContext())
                .getIconCache();
    }

    static DXFolderIconDockbar fromXml(int resId, final Launcher launcher, final DXDockBar source,
            UserFolderInfo folderInfo) {
        final DXFolderIconDockbar folderIcon = (DXFolderIconDockbar) LayoutInflater.from(launcher)
                .inflate(resId, source, false);

        final Resources resources = launcher.getResources();
        // Item type 10 is the trash folder.
        if (folderInfo.itemType == 10) {
            Drawable d = resources.getDrawable(R.drawable.ic_launcher_trash);
            folderIcon.mCloseIcon = d;
            folderIcon.mOpenIcon = resources.getDrawable(R.drawable.ic_launcher_trash_open);
        }
        else {
            Drawable d = resources.getDrawable(R.drawable.ic_launcher_folder);
            folderIcon.mCloseIcon = d;
            folderIcon.mOpenIcon = resources.getDrawable(R.drawable.ic_launcher_folder_open);
        }
        folderIcon.mInfo = folderInfo;
        folderIcon.mLauncher = launcher;

        final int leftTopMode = launcher.mLeftTopMode;

        folderIcon.init();
        // The icon starts in the closed state; updateIcon changes it later.
        folderIcon.setIcon(folderIcon.mCloseIcon);
        folderIcon.setTag(folderInfo);
        
        ((DXUserFolderImageView)folderIcon.mFavorite).setFolderIcon(folderIcon);
        folderIcon.mFavorite.setOnClickListener(launcher);
        folderIcon.mFavorite.setOnLongClickListener(source);
        folderIcon.mFavorite.setOnFocusChangeListener(launcher);
        folderIcon.setLeftTopViewListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFolderDeleteClick(launcher, source, folderIcon);
            }
        });
        // A nonzero launcher mode shows the delete button; zero hides it.
        if (leftTopMode != 0) {
            folderIcon.setLeftTopVisible(VISIBLE);
        } else {
            folderIcon.setLeftTopVisible(GONE);
        }
        // Needs mInfo, assigned above, because it reads the folder's contents.
        folderIcon.loadItemIcons();

        return folderIcon;
    }

    /**
     * Overload for a plain FolderInfo. It picks the same drawables and wires the same listeners,
     * but it does not assign mInfo or call loadItemIcons, so the thumbnail slots keep whatever the
     * layout inflated.
     */
    static DXFolderIconDockbar fromXml(int resId, final Launcher launcher, final DXDockBar source,
            FolderInfo folderInfo) {
        final DXFolderIconDockbar folderIcon = (DXFolderIconDockbar) LayoutInflater.from(launcher)
                .inflate(resId, source, false);

        final Resources resources = launcher.getResources();

        // Item type 10 is the trash folder.
        if (folderInfo.itemType == 10) {
            folderIcon.mCloseIcon = resources.getDrawable(R.drawable.ic_launcher_trash);
            folderIcon.mOpenIcon = resources.getDrawable(R.drawable.ic_launcher_trash_open);
        }
        else {
            folderIcon.mCloseIcon = resources.getDrawable(R.drawable.ic_launcher_folder);
            folderIcon.mOpenIcon = resources.getDrawable(R.drawable.ic_launcher_folder_open);
        }
        folderIcon.mLauncher = launcher;

        final int leftTopMode = launcher.mLeftTopMode;

        folderIcon.init();
        folderIcon.setIcon(folderIcon.mCloseIcon);
        folderIcon.setTag(folderInfo);
        
        ((DXUserFolderImageView)folderIcon.mFavorite).setFolderIcon(folderIcon);
        folderIcon.mFavorite.setOnClickListener(launcher);
        folderIcon.mFavorite.setOnLongClickListener(source);
        folderIcon.mFavorite.setOnFocusChangeListener(launcher);
        folderIcon.setLeftTopViewListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFolderDeleteClick(launcher, source, folderIcon);
            }
        });
        if (leftTopMode != 0) {
            folderIcon.setLeftTopVisible(VISIBLE);
        } else {
            folderIcon.setLeftTopVisible(GONE);
        }

        return folderIcon;
    }

    static void handleFolderDeleteClick(Launcher launcher, final Object source,
            DXFolderIconDockbar folderIcon) {
        // The tag set in fromXml is the folder info, so this works for icons built by either
        // overload. An open folder is closed first, then deleted.
        FolderInfo folderInfo = (FolderInfo) folderIcon.getTag();
        if (folderInfo.opened) {
            launcher.closeFolder(false);
        }
        launcher.deleteFolder(folderIcon, source);
    }

    /**
     * Callers pass the folder's open state; true shows mOpenIcon and false shows mCloseIcon.
     */
    public void updateIcon(boolean isOpened) {
        if (isOpened) {
            setIcon(mOpenIcon);
        } else {
            setIcon(mCloseIcon);
        }
    }

    public DXUserFolderImageView getFavoriteImageView() {
        // The cast holds because fromXml already casts mFavorite to DXUserFolderImageView.
        return (DXUserFolderImageView)mFavorite;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Same four slot ids as the workspace folder icon; loadItemIcons matches them to contents
        // by index.
        int[] ids = new int[] {
                R.id.item0, R.id.item1, R.id.item2, R.id.item3
        };
        ImageView[] itemIcons = new ImageView[ids.length];
        for (int i=0; i< ids.length; i++) {
            itemIcons[i] = (ImageView)findViewById(ids[i]);
        }
        mItemIcons = itemIcons;
    }

    @Override
    public void loadItemIcons() {
        if (mItemIcons != null) {
            for (int i=0; i< mItemIcons.length; i++) {
                if (mItemIcons[i] != null) {
                    // Slot i gets the i-th item's icon, and slots past the end of the contents are
                    // cleared.
                    if (mInfo.contents.size() > i) {
                        ShortcutInfo itemInfo = mInfo.contents.get(i);
                        mItemIcons[i].setImageBitmap(itemInfo.getIcon(mIconCache));
                    } else {
                        mItemIcons[i].setImageBitmap(null);
                    }
                }
            }
        }    
    }

}
