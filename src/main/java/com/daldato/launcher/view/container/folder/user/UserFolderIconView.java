/*
 * A home-screen folder icon that takes items dropped into a user folder and removes them again,
 * recording each change through the ItemDataManager singleton. addItems moves dropped items under
 * this folder's id. It either re-parents them or inserts new rows, and spaces their sort orders
 * 10000 apart after the folder's base order. It then refreshes the folder's children, the open
 * folder view if it shows this folder, and, for message folders, the aggregate folders and other
 * folder icons. removeItems and deleteAllItems delete stored children in the same way. While
 * attached to a window, the view listens for a refresh-icon event through a listener built around
 * itself.
 */
package com.daldato.launcher.view.container.folder.user;

import com.daldato.dxhome.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.daldato.launcher.exported.AppOperations;
import com.daldato.launcher.exported.DragManager;
import com.daldato.launcher.exported.ParentContainer;
import com.daldato.launcher.exported.ItemDataManager;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.WidgetModel;
import com.daldato.launcher.exported.FolderRefreshListener;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.BroadcastHandler;
import com.daldato.launcher.exported.CacheDrawable;
import com.daldato.launcher.view.container.folder.FolderIconView;
import com.daldato.library.events.EventSource;

import java.util.ArrayList;
import java.util.List;

public class UserFolderIconView extends FolderIconView implements ParentContainer {
    /**
     * The static block assigns false whatever DebugConfig.DEBUG holds, so every Logger.debug call
     * guarded by this flag is skipped.
     */
    protected static final boolean DEBUG;

    static {
        if (DebugConfig.DEBUG) {
        }
        DEBUG = false;
    }

    /**
     * This listener is registered in onAttachedToWindow and unregistered in onDetachedFromWindow,
     * so it only gets refresh events while the view is attached.
     */
    private BroadcastHandler iconRefreshListener = new FolderRefreshListener(this);

    public static Drawable placeholderDrawable = null;

    public UserFolderIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean busy = false;

    /**
     * The layout is inflated with a null parent, and the cast assumes the layout's root element is
     * this class; any other root throws ClassCastException.
     */
    static public UserFolderIconView inflate(Context context) {
        return (UserFolderIconView) LayoutInflater.from(context).inflate(
                R.layout.user_folder_icon, null);
    }

    /**
     * The decision rests only on AppOperations.canPutInFolder for the item; this method checks no
     * folder state.
     */
    public boolean canAddItem(ItemInfo itemInfo) {
        return AppOperations.canPutInFolder(itemInfo);
    }

    /**
     * A null or empty array returns true with no change. Non-null items that carry children are
     * folders, and their children are moved in. Other items are inserted as new children. Each
     * moved or inserted item gets the running order n plus 10000: with a base order of 30000, two
     * dropped apps get 40000 and 50000.
     */
    @Override
    public boolean addItems(int x, boolean makeup, int fx, int fy, int dpage, ItemInfo... items) {
        if (items == null || items.length == 0) {
            return true;
        }
        int i = 0, size = items.length;

        List<ItemInfo> currentItemInfoList = new ArrayList<ItemInfo>();
        // The current children are loaded here only to compute the base sort order, so new items
        // sort after the existing ones.
        ItemDataManager.getInstance().loadChildren(folderInfo.id, currentItemInfoList);

        int n = ItemDataManager
                .getBaseOrder(currentItemInfoList);
        ItemInfo item;
        for (i = 0; i < size; i++) {
            item = items[i];
            if (item != null) {
                // For a dropped folder, only its children are taken over; the dropped folder item
                // is not added itself. A dropped folder with no children adds nothing.
                if (item.model.hasChildren()) {
                    List<ItemInfo> folderItems = new ArrayList<ItemInfo>();
                    ItemDataManager.getInstance().loadChildren(item.id, folderItems);
                    if (!folderItems.isEmpty()) {
                        // A folder dropped onto this folder: take over its items
                        if (!folderInfo.isLargeFolder() && item.isLargeFolder()) {
                            folderItems = ItemDataManager
                                    .expandItems(folderItems, false);

                            for (ItemInfo innerItem : folderItems) {
                                innerItem.container = String.valueOf(folderInfo.id);
                                n += 10000;
                                innerItem.sortOrder = n;

                                innerItem.prepareForInsert();
                            }
                            ItemDataManager.getInstance()
                                    .addItems(folderItems.toArray(new ItemInfo[folderItems.size()]));
                        } else {
                            for (ItemInfo innerItem : folderItems) {
                                innerItem.container = String.valueOf(folderInfo.id);
                                n += 10000;
                                innerItem.sortOrder = n;
                            }
                            ItemDataManager.getInstance().updateItems(folderItems.toArray(new ItemInfo[folderItems.size()]));
                        }
                    }
                } else {
                    // Changes go to the object returned by ItemInfo.copyOf, while the items array
                    // keeps its original references, which refreshFolderItems receives later.
                    item = ItemInfo.copyOf(item);
                    item.container = String.valueOf(folderInfo.id);
                    n += 10000;
                    item.sortOrder = n;
                    item.setDirty(true);

                    item.prepareForInsert();

                    ItemDataManager.getInstance().addItems(new ItemInfo[]{item});
                }
            }
        }

        // Refresh order: the folder's children first, then the open folder view only when it is
        // bound to this folder's id, then the message-folder pass.
        folderInfo.refreshChildren();

        UserFolderView folderView = DragManager.getInstance().getOpenUserFolder();
        if (folderView != null && folderInfo.id == folderView.boundItem.id) {
            folderView.refreshFolder(true, true);
        }
        refreshFolderItems(items);

        return true;
    }

    /**
     * Acts only when this folder is a message folder. All items are split into aggregate
     * non-message folders and other items whose model is a folder. Children of each aggregate
     * folder whose identifier matches a passed item are deleted, and then every collected folder
     * item gets refreshIcon. With no aggregate folders, matching is skipped but the icons are
     * still refreshed.
     */
    private void refreshFolderItems(ItemInfo... items) {
        List<ItemInfo> currentItemInfoList = new ArrayList<ItemInfo>();
        if (folderInfo.isMessageFolder()) {
            List<ItemInfo> allItemInfoList = ItemDataManager.getInstance().getAllItems();
            List<ItemInfo> folderitemInfoList = new ArrayList<ItemInfo>();
            List<ItemInfo> itemInfoList = new ArrayList<ItemInfo>();

            if (null != allItemInfoList && allItemInfoList.size() > 0) {
                for (ItemInfo itemInfo : allItemInfoList) {
                    if (!itemInfo.isMessageFolder() && itemInfo.isAggregateFolder()) {
                        //获取所有siri消息文件夹的item
                        folderitemInfoList.add(itemInfo);
                    } else if (itemInfo.model != null
                            && itemInfo.model.isFolder()) {
                        //获取所有文件夹类型的item
                        itemInfoList.add(itemInfo);
                    }
                }
            }

            if (folderitemInfoList.size() > 0) {
                //获取所有的消息辅助icon
                for (ItemInfo item : items) {
                    if (item != null) {
                        currentItemInfoList.add(item);
                    }
                }

                // Identifiers come from passed items that have a model; matching later uses
                // List.contains, which compares with equals.
                List<Object> currentItemInfoIdentifiers = new ArrayList<Object>();

                if (null != currentItemInfoList && currentItemInfoList.size() > 0) {
                    for (ItemInfo info : currentItemInfoList) {
                        if (info.model != null) {
                            currentItemInfoIdentifiers.add(info.model.identifier);
                        }
                    }
                }
                if (DEBUG) {
                    Logger.debug(
                            "currentItemInfoList=" + currentItemInfoIdentifiers);
                }

                for (ItemInfo fitem : folderitemInfoList) {
                    boolean isRemoveItems = false;
                    //遍历siri消息文件夹所包含的消息文件夹
                    List<ItemInfo> currentSiriMessageItemInfoList = new ArrayList<ItemInfo>();
                    ItemDataManager.getInstance().loadChildren(fitem.id,
                            currentSiriMessageItemInfoList);

                    for (ItemInfo item : currentSiriMessageItemInfoList) {
                        WidgetModel info = item.model;
                        if (DEBUG) {
                            Logger.debug(
                                    "info=" + info
                                            + ", currentItemInfoIdentifiers.contains(info.identifier)="
                                            + currentItemInfoIdentifiers.
                                            contains(info.identifier));
                        }
                        if (info != null && currentItemInfoIdentifiers.contains(
                                info.identifier)) // siri消息文件夹包含的消息文件夹在刚刚删除掉的列表中，那么将这个消息文件夹从siri消息文件夹中删掉
                        {
                            ItemDataManager.getInstance().deleteItems(item);
                            isRemoveItems = true;
                        }
                    }
                    // refreshChildren runs only for an aggregate folder that actually lost a child
                    // in this pass.
                    if (isRemoveItems) {
                        fitem.refreshChildren();
                        //修改siri消息文件夹中的消息文件夹
                    }
                }
            }

            if (itemInfoList != null && itemInfoList.size() > 0) {
                for (ItemInfo itemInfo : itemInfoList) {
                    if (itemInfo != null) {
                        itemInfo.refreshIcon();
                    }
                }
            }
        }
    }

    /**
     * Returns early when items is null, or when this icon's tag is in the "drawer" container and x
     * is 2; the tag must be an ItemInfo, or the cast throws. Passed items are looked up again by
     * id, and only those still found are deleted, so items already gone are skipped.
     */
    @Override
    public boolean removeItems(int x, boolean makeup, ItemInfo... items) {
        if (items == null || ("drawer".equals(
                ((ItemInfo) getTag()).container)
                && x == 2)) {
            return true;
        }
        ItemInfo[] updateFolderItems = items;
        // Array elements must be non-null, because each one's id is read without a check.
        int i = 0, size = updateFolderItems.length;

        List<ItemInfo> removeItemInfoList = new ArrayList<ItemInfo>();
        ItemInfo tempInfo;
        for (i = 0; i < size; i++) {
            tempInfo = ItemDataManager.getInstance().findItem(
                    updateFolderItems[i].id);
            if (null != tempInfo) {
                removeItemInfoList.add(tempInfo);
            }
        }

        if (removeItemInfoList.size() > 0) {
            ItemDataManager.getInstance().deleteItems(
                    removeItemInfoList.toArray(new ItemInfo[removeItemInfoList
                            .size()]));
        }

        folderInfo.refreshChildren();
        UserFolderView folderView = DragManager.getInstance().getOpenUserFolder();
        // Unlike addItems, any open user folder view is refreshed, whichever folder it is bound
        // to.
        if (folderView != null) {
            folderView.refreshFolder(true, true);
        }

        return true;
    }

    /**
     * Deletes every stored child loaded for folderInfo.id, then calls updateOpenAnimation. Unlike
     * removeItems, it does not refresh folderInfo's children or the open folder view here.
     */
    public boolean deleteAllItems(int type, boolean isSync, ItemInfo... items) {
        ArrayList<ItemInfo> children = new ArrayList<ItemInfo>();
        ItemDataManager.getInstance().loadChildren(folderInfo.id, children);
        ItemDataManager.getInstance().deleteItems(children.toArray(new ItemInfo[children.size()]));

        updateOpenAnimation();
        return true;
    }

    @Override
    public void onRecycle() {
        // do nothing
    }

    @Override
    public void setCacheImageDrawable(CacheDrawable icon) {
        // The drawing cache is destroyed after the new drawable is set, so the next draw renders
        // the new icon instead of a stale cached bitmap.
        super.setCacheImageDrawable(icon);
        destroyDrawingCache();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows super.onAttachedToWindow and is keyed on the folder refresh-icon
        // action string.
        EventSource.register(iconRefreshListener,
                "com.daldato.dxhome.FOLDER.REFRESH_ICON");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops the event source from delivering to, and holding, a view
        // that is off screen.
        EventSource.unregister(iconRefreshListener);
    }
}
