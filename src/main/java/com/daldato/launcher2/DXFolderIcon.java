/*
 * Shows a user folder as a workspace icon with up to four item thumbnails, and acts as a drop
 * target that adds dragged apps or shortcuts to that folder. fromXml inflates the view, wires the
 * launcher's listeners and the top-left delete button, then fills the thumbnail slots from the
 * folder's contents. A drop copies or reuses the dragged item, appends it to the UserFolderInfo
 * and writes it to the database. It then animates the new thumbnail in through a mask image. While
 * an accepted item hovers over it, the icon swaps from the closed to the open drawable.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.workspace.ShortcutInfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class DXFolderIcon extends DXShortCut implements DXFolderContainer, DropTarget {
    private UserFolderInfo mInfo;
    private Launcher mLauncher;
    private Drawable mCloseIcon;
    private Drawable mOpenIcon;
    /**
     * Thumbnail slots item0 to item3, looked up in onFinishInflate; an entry is null if the layout
     * lacks that id.
     */
    private ImageView[] mItemIcons;
    /**
     * Overlay that carries a newly added item's icon during the slide-in animation, before the
     * real slot is revealed.
     */
    private ImageView mMaskIcon;

    private IconCache mIconCache;

    public DXFolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        mIconCache = ((LauncherApplication) context.getApplicationContext())
                .getIconCache();
    }

    public DXFolderIcon(Context context) {
        super(context);

        mIconCache = ((LauncherApplication) context.getApplicationContext())
                .getIconCache();
    }

    @Override
    public void init() {
        super.init();
        // addItemIcon animates this view, so init has to run before any animated drop.
        mMaskIcon = (ImageView) findViewById(R.id.icon_mask);
    }

    static DXFolderIcon fromXml(int resId, final Launcher launcher,
            final Object source, ViewGroup group, UserFolderInfo folderInfo) {

        final DXFolderIcon folderIcon = (DXFolderIcon) LayoutInflater.from(launcher).inflate(resId,
                group, false);

        final Resources resources = launcher.getResources();
        Drawable d = resources.getDrawable(R.drawable.ic_launcher_folder);
        folderIcon.mCloseIcon = d;
        folderIcon.mOpenIcon = resources.getDrawable(R.drawable.ic_launcher_folder_open);
        folderIcon.mInfo = folderInfo;
        folderIcon.mLauncher = launcher;

        // A nonzero mode shows the top-left delete button; zero hides it.
        final int leftTopMode = launcher.mLeftTopMode;

        folderIcon.init();
        folderIcon.setIcon(d);
        folderIcon.setTitle(folderInfo.title);
        folderIcon.setTag(folderInfo);
        folderIcon.mFavorite.setOnClickListener(launcher);
        folderIcon.mFavorite.setOnLongClickListener(launcher);
        folderIcon.setLeftTopViewListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                launcher.deleteFolder(folderIcon, source);
            }
        });
        if (leftTopMode != 0) {
            folderIcon.setLeftTopVisible(VISIBLE);
        } else {
            folderIcon.setLeftTopVisible(GONE);
        }
        // Runs last, after mInfo is assigned, because it reads mInfo.contents.
        folderIcon.loadItemIcons();

        return folderIcon;
    }

    @Override
    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        ItemInfo info = (ItemInfo) dragInfo;
        final int itemType = info.itemType;
        // Only applications and shortcuts are accepted. Items whose container is already this
        // folder's id are refused, so dropping a folder's own item back on it is rejected.
        return (itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION || itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT)
                && info.container != mInfo.id;
    }

    @Override
    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        ShortcutInfo item;
        // A drag from another source gets a fresh ShortcutInfo, built from an ApplicationInfo or
        // copied from the dragged shortcut, so the source's object is not moved into this folder.
        // A drag from this icon itself reuses the shortcut as is.
        if (source != this) {
            if (dragInfo instanceof ApplicationInfo) {
                // Came from all apps -- make a copy
                item = ((ApplicationInfo) dragInfo).makeShortcut();
            } else {
                item = new ShortcutInfo((ShortcutInfo) dragInfo);
            }
        } else {
            if (dragInfo instanceof ApplicationInfo) {
                item = ((ApplicationInfo) dragInfo).makeShortcut();
            } else {
                item = (ShortcutInfo) dragInfo;
            }
        }
        addItemToFolder(item, true);
    }

    void addItemToFolder(ShortcutInfo item, boolean handleAnim) {
        mInfo.add(item);
        // Persists the item with this folder's id as its container; the three remaining position
        // arguments are all zero.
        LauncherModel.addOrMoveItemInDatabase(mLauncher, item, mInfo.id, 0, 0, 0);

        // Runs after mInfo.add, so the new item is the last entry in contents, which is the one
        // addItemIcon reads.
        addItemIcon(handleAnim);
    }

    private void addItemIcon(boolean handleAnim) {
        if (mItemIcons != null) {
            int itemSize = mInfo.contents.size();
            // Only the first four items get a thumbnail; from the fifth item on, the slots stay
            // unchanged. Index itemSize - 1 is the slot of the item just added.
            if (itemSize <= mItemIcons.length) {
                final ImageView icon = mItemIcons[itemSize - 1];
                ShortcutInfo itemInfo = mInfo.contents.get(itemSize - 1);
                icon.setImageBitmap(itemInfo.getIcon(mIconCache));
                if (handleAnim) {
                    // The real slot stays hidden while the mask copy slides toward it, and
                    // onAnimationEnd shows it again.
                    icon.setVisibility(INVISIBLE);
                    mMaskIcon.setImageBitmap(itemInfo.getIcon(mIconCache));
                    mMaskIcon.setVisibility(VISIBLE);
                    AnimationSet animSet = (AnimationSet) AnimationUtils.loadAnimation(mLauncher,
                            R.anim.user_folder_item);
                    // The offset depends on the slot that received the item: even counts move 12
                    // right and odd counts 10 left, while the first two items rise 20 and later
                    // ones rise 12. Example: the third item gives toX -10 and toY -12.
                    int toX = itemSize % 2 == 0 ? 12 : -10;
                    int toY = itemSize <= 2 ? -20 : -12;
                    TranslateAnimation animTrans = new TranslateAnimation(0, toX, 0, toY);
                    animSet.addAnimation(animTrans);
                    // Set after the translation is added, so the 200 ms duration covers it
                    // together with the animations loaded from the resource.
                    animSet.setDuration(200);
                    animSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mMaskIcon.setVisibility(GONE);
                            icon.setVisibility(VISIBLE);
                        }
                    });
                    mMaskIcon.startAnimation(animSet);
                }
            }
        }
    }

    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        ItemInfo info = (ItemInfo) dragInfo;
        final int itemType = info.itemType;
        if (itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION
                || itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT) {
            // The open drawable appears only for the item types this icon accepts; onDragExit and
            // endDrag restore the closed one.
            mFavorite.setCompoundDrawablesWithIntrinsicBounds(null, mOpenIcon, null, null);
        }
    }

    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        ItemInfo info = (ItemInfo) dragInfo;
        final int itemType = info.itemType;
        if (itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION
                || itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT) {
            mFavorite.setCompoundDrawablesWithIntrinsicBounds(null, mCloseIcon, null, null);
        }
    }

    @Override
    public void onDragLeave(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Four fixed slot ids; loadItemIcons and addItemIcon index this array by position in the
        // folder's contents.
        int[] ids = new int[] { R.id.item0, R.id.item1, R.id.item2, R.id.item3 };
        ImageView[] itemIcons = new ImageView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            itemIcons[i] = (ImageView) findViewById(ids[i]);
        }
        mItemIcons = itemIcons;
    }

    @Override
    public void loadItemIcons() {
        if (mItemIcons != null) {
            for (int i = 0; i < mItemIcons.length; i++) {
                if (mItemIcons[i] != null) {
                    // Slot i shows the icon of the i-th item, and slots past the folder's size are
                    // cleared. Example: a folder with two items shows two thumbnails and two empty
                    // slots.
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

    /**
     * Puts back the closed drawable after a drag, whether or not onDragExit ran.
     */
    public void endDrag() {
        mFavorite.setCompoundDrawablesWithIntrinsicBounds(null, mCloseIcon, null, null);
    }
}
