/*
 * Builds an editable preview of a moved desktop from a map of page index to lists of
 * MoveDeskItemData plus one cell layout per page. buildCells turns each item into an ItemInfo
 * cell, and bindViews adds a view for each cell to the layout at the same position. Widget cells
 * are backed by real AppWidgetHostViews: an id of 0 gets a freshly allocated id, which is written
 * back into the matching item in the source's primary and secondary maps. An unbound id is bound
 * directly or through the system bind screen. Items whose widget view fails are removed from the
 * primary map, so building the preview can change the data it reads.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.ReflectUtil;
import com.nd.hilauncherdev.launcher.LauncherViewFactory;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;
import com.nd.hilauncherdev.myphone.entry.MyPhoneAppFinder;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoveDeskEditPreviewBuilder extends MoveDeskDataLoader {

    /**
     * Page index, as an Integer key, to the list of ItemInfo cells built for that page; replaced
     * on every buildCells call.
     */
    private Map cellsByPage;
    /**
     * One MoveDeskItemPreCellLayout per page, matched to cellsByPage by list position.
     */
    private List layouts;
    /**
     * Supplies the primary and secondary item maps that widget binding updates and widget failures
     * prune.
     */
    private MoveDeskDataSource source;

    public MoveDeskEditPreviewBuilder(Context context, boolean newInstance, MoveDeskDataSource source){
        super(context, newInstance);
        this.source = source;
    }
    @Override
    public void load(Map data, List viewGroups) throws Exception {
        // Null or empty input returns at once, leaving the fields from any earlier load as they
        // were.
        if (data == null || data.size() == 0 || viewGroups == null
                || viewGroups.size() == 0)
            return;

        this.layouts = viewGroups;

        // Cells must be built first because bindViews reads cellsByPage.
        buildCells(data);
        bindViews();

        return;
    }

    private void buildCells(Map data) {
        cellsByPage = new HashMap();

        // Pages are looked up by Integer keys 0 to size-1, so data must hold a list under each of
        // those keys.
        for (int i = 0; i < data.size(); i++) {
            List singlePageItems = (List) data.get(i);
            List cells = new ArrayList();

            for (Object single : singlePageItems) {
                MoveDeskItemData item = (MoveDeskItemData) single;
                int type = item.getItemType();
                Intent intent;
                ItemInfo itemInfo;
                String intentUri;
                // Types 0 and 1 become shortcut cells, 2 a folder and 4 a widget; every other type
                // is sorted by its span in the default branch.
                switch (type) {
                    case 0:
                        //            app
                    case 1:
                        //            shortcut

                        intentUri = item.getIntentUri();
                        try {
                            intent = Intent.parseUri(intentUri, 0);
                        } catch (URISyntaxException e) {
                            continue;
                        }

                        // Inside this case block the type is 0 or 1: type 1 is built from the
                        // stored icon fields, type 0 by resolving the intent through the package
                        // manager.
                        if (type == 1 || type == 2015 || type == 2026) {
                            itemInfo = createShortcutOfType(
                                    item.getIconType(),
                                    item.getTitle(),
                                    item.getIconResource(),
                                    item.getIconPackage(),
                                    item.getIconValue(),
                                    type);
                        } else {
                            if (type == 2012)
                                itemInfo = new ShortcutInfo(MyPhoneAppFinder.findEntry(context, intent));
                            else
                                itemInfo = createAppShortcut(context.getPackageManager(), intent, context,
                                        item.getIconPackage(), item.getIconValue());
                        }

                        // An item that cannot be resolved is left out of the preview, while its
                        // data stays in the source.
                        if (itemInfo == null)
                            continue;
                        ShortcutInfo shortcutInfo = (ShortcutInfo) itemInfo;
                        shortcutInfo.intent = intent;
                        shortcutInfo.id = item.getId();
                        shortcutInfo.container = item.getContainer();
                        shortcutInfo.screen = item.getScreen();
                        shortcutInfo.cellX = item.getCellX();
                        shortcutInfo.cellY = item.getCellY();
                        cells.add(shortcutInfo);
                        break;

                    // Only the folder's icon value and placement are kept; its contents are not
                    // loaded for the preview.
                    case 2:
                        FolderInfo folderInfo = new FolderInfo();
                        folderInfo.iconType = item.getIconValue();
                        folderInfo.id = item.getId();

                        folderInfo.container = item.getContainer();
                        folderInfo.screen = item.getScreen();
                        folderInfo.cellX = item.getCellX();
                        folderInfo.cellY = item.getCellY();
                        cells.add(folderInfo);
                        break;

                    // The intent URI and stored widget id are carried over so createWidgetView can
                    // bind the real widget later.
                    case 4:
                        MoveDeskWidgetCell widget = new MoveDeskWidgetCell();
                        widget.itemType = type;
                        int container = item.getContainer();
                        widget.id = item.getId();
                        widget.screen = item.getScreen();
                        widget.container = container;
                        widget.cellX = item.getCellX();
                        widget.cellY = item.getCellY();
                        widget.spanX = item.getSpanX();
                        widget.spanY = item.getSpanY();

                        widget.intentUri = item.getIntentUri();
                        widget.widgetId = item.widgetId;

                        cells.add(widget);

                        break;
                    default:
                        // Unknown types are judged by size: a 1x1 item shows as a shortcut with
                        // defaultIcon, anything larger becomes a widget cell without an intent
                        // URI.
                        if (item.getSpanX() == 1 && item.getSpanY() == 1) {
                            ShortcutInfo defaultShortcut = new ShortcutInfo();
                            defaultShortcut.itemType = type;
                            int shortcontainer = item.getContainer();
                            defaultShortcut.id = item.getId();
                            defaultShortcut.screen = item.getScreen();
                            defaultShortcut.container = shortcontainer;
                            defaultShortcut.cellX = item.getCellX();
                            defaultShortcut.cellY = item.getCellY();
                            defaultShortcut.spanX = item.getSpanX();
                            defaultShortcut.spanY = item.getSpanY();
                            defaultShortcut.iconType = item.getIconValue();
                            defaultShortcut.icon = defaultIcon;
                            cells.add(defaultShortcut);

                        } else {
                            MoveDeskWidgetCell w= new MoveDeskWidgetCell();
                            w.itemType = type;
                            int containerw = item.getContainer();
                            w.id = item.getId();
                            w.screen = item.getScreen();
                            w.container = containerw;
                            w.cellX = item.getCellX();
                            w.cellY = item.getCellY();
                            w.spanX = item.getSpanX();
                            w.spanY = item.getSpanY();
                            w.widgetId = item.widgetId;
                            cells.add(w);
                        }
                }
            }
            // Cells are stored under the same index the page was read from.
            cellsByPage.put(i, cells);
        }
    }

    private void bindViews() {
        int viewSize = cellsByPage.size();
        // Advances once per page even when the page is empty, so page i always goes into
        // layouts.get(i).
        int currentViewScreen = 0;
        MoveDeskItemPreCellLayout.LayoutParams lp;
        for (int i = 0; i < viewSize; i++) {
            List cells = (List) cellsByPage.get(i);
            ItemInfo cell;
            View view;
            for (Object element : cells) {
                cell = (ItemInfo) element;
                view = createCellView(cell);
                if (view != null) {
                    lp = new MoveDeskItemPreCellLayout.LayoutParams(MoveDeskItemPreCellLayout.LayoutParams.MATCH_PARENT, MoveDeskItemPreCellLayout.LayoutParams.MATCH_PARENT);
                    lp.cellX = cell.cellX;
                    lp.cellY = cell.cellY;
                    lp.spanX = cell.spanX;
                    lp.spanY = cell.spanY;
                    // Items covering more than one cell get a 10-pixel margin on every side.
                    if (cell.spanX > 1 || cell.spanY > 1) {
                        lp.setMargins(10, 10, 10, 10);
                    }
                    // With fewer layouts than pages, get throws; the item is logged and skipped
                    // and binding continues.
                    try {
                        MoveDeskItemPreCellLayout curLayout = (MoveDeskItemPreCellLayout) layouts.get(currentViewScreen);
                        // Index 0 puts each new view first among the layout's children.
                        curLayout.addView(view, 0, lp);
                    } catch (Exception e) {
                        Log.w("com.nd.hilauncherdev", "move desk item bind item failed!", e);
                    }
                }
            }

            currentViewScreen ++;
        }
    }

    /**
     * Returns null when no view should be shown; apps and shortcuts are drawn only when their
     * container is -100L, so items in other containers are dropped from the preview.
     */
    private View createCellView(ItemInfo info) {
        View view = null;
        try {
            switch (info.itemType) {
                case 0:
                    if (info.container == -100L)
                        view = createAppView((ShortcutInfo) info);
                    break;

                case 1:
                    if (info.container == -100L)
                        view = createShortcutView((ShortcutInfo) info);
                    break;

                // Without a launcher the folder appears as a plain shortcut carrying defaultIcon
                // at the folder's position; with one, the real folder view is built.
                case 2:
                    FolderInfo folderInfo = (FolderInfo) info;

                    //create a fake shortcut info to fill empty position
                    ShortcutInfo defaultShortcut = new ShortcutInfo();
                    defaultShortcut.cellX = folderInfo.cellX;
                    defaultShortcut.cellY = folderInfo.cellY;
                    defaultShortcut.screen = folderInfo.screen;
                    defaultShortcut.spanX = folderInfo.spanX;
                    defaultShortcut.spanY = folderInfo.spanY;
                    defaultShortcut.iconType = folderInfo.iconType;
                    defaultShortcut.icon = defaultIcon;

                    view = launcher == null ? createShortcutView(defaultShortcut) : LauncherViewFactory.createFolderView(launcher, (FolderInfo) info);
                    break;

                case 4:
                    view = createWidgetView((MoveDeskWidgetCell) info);
                    break;

                // Widget cells go through createWidgetView; other ShortcutInfo cells, such as the
                // 1x1 items from buildCells' default branch, are drawn as app views.
                default:
                    if (info instanceof WidgetInfo) {
                        view = createWidgetView((MoveDeskWidgetCell) info);
                    } else if (info instanceof ShortcutInfo) {
                        view = createAppView((ShortcutInfo) info);
                    }
                    break;
            }
        } catch (Exception e) {
            Log.w("com.nd.hilauncherdev", "move desk item get cell view failed!", e);
        }

        return view;
    }

    /**
     * Only itemType 4 tries a live widget; every other type, and every failed attempt, ends with
     * the placeholder image below.
     */
    private View createWidgetView(MoveDeskWidgetCell widgetCell) {
        View view = null;
        if (widgetCell.itemType == 4) {
            try {
                int widgetId;
                // A widgetId of 0 means no id yet: a new one is allocated from the launcher's host
                // and stored on the cell and on both source copies of the item, so a later rebuild
                // reuses it.
                if (widgetCell.widgetId == 0) {
                    //try to allocate an widgetId
                    widgetId = launcher.appWidgetHost.allocateAppWidgetId();
                    widgetCell.widgetId = widgetId;

                    MoveDeskItemData secondaryItem = findItemByIdInSecondary(widgetCell.id);
                    MoveDeskItemData primaryItem = findItemByIdInPrimary(widgetCell.id);
                    if (secondaryItem != null) {
                        secondaryItem.widgetId = widgetId;
                    }
                    if (primaryItem != null) {
                        primaryItem.widgetId = widgetId;
                    }
                } else {
                    widgetId = widgetCell.widgetId;
                }

                ComponentName cn = Intent.parseUri(widgetCell.intentUri, 0).getComponent();
                // without a component or provider info the placeholder is shown and the item is kept
                if (cn != null) {
                    // Binding is attempted only when the manager reports no provider for this id
                    // and the activity's static needRefresh flag is set.
                    if (appWidgetManager.getAppWidgetInfo(widgetId) == null && MoveDeskItemPreActivity.needRefresh) {
                        //need to bind the widget
                        Boolean res = (Boolean) ReflectUtil.invoke(
                                AppWidgetManager.class.getMethod(
                                        "bindAppWidgetIdIfAllowed",
                                        int.class, ComponentName.class),
                                launcher.getHostActivity(), widgetId, cn
                        );
                        // A false result means the platform did not bind without consent. The
                        // pending counter is raised and the system bind screen is started with
                        // request code 1 from this.context, which must be an Activity. A
                        // placeholder stands in meanwhile. A null result falls through to the
                        // lookup below.
                        if (res != null && !res) {
                            MoveDeskItemPreActivity.pendingCount ++;
                            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
                            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, cn);
                            ActivityHelper.startActivityForResultSafely((Activity) this.context, intent, 1);
                            ImageView imageView = new ImageView(this.context);
                            imageView.setBackgroundResource(R.drawable.move_desk_item_widget_pre_bg);
                            imageView.setImageResource(R.drawable.move_desk_item_widget_pre_ic);
                            imageView.setPadding(10, 10, 10, 10);
                            imageView.setScaleType(ImageView.ScaleType.CENTER);
                            return imageView;
                        }
                    }
                    // Looked up again because a direct bind above may have attached a provider;
                    // null here leaves view null and the placeholder is used.
                    AppWidgetProviderInfo appWidgetInfo = appWidgetManager
                            .getAppWidgetInfo(widgetId);
                    if (appWidgetInfo != null) {

                        widgetCell.hostView = widgetHost.createView(context, widgetId,
                                appWidgetInfo);
                        widgetCell.hostView.setAppWidget(widgetId, appWidgetInfo);
                        widgetCell.hostView.setTag(widgetCell);

                        view = widgetCell.hostView;

                        // On success both source copies record the id and are marked bound.
                        if (view != null) {
                            MoveDeskItemData secondaryItem = findItemByIdInSecondary(widgetCell.id);
                            MoveDeskItemData primaryItem = findItemByIdInPrimary(widgetCell.id);
                            if (secondaryItem != null) {
                                secondaryItem.setWidgetId(widgetId);
                                secondaryItem.bound = true;
                            }

                            if (primaryItem != null) {
                                primaryItem.setWidgetId(widgetId);
                                primaryItem.bound = true;
                            }
                        } else {
                            // A missing host view drops the item from the primary map only.
                            removeItemById(widgetCell.id);
                        }
                    }
                }
            } catch (Exception e) {
                //something went wrong, need to remove the item
                removeItemById(widgetCell.id);
            }
        }

        // Same placeholder as in the pending-bind case, used whenever no host view was produced.
        if (view == null) {
            ImageView imageView = new ImageView(this.context);
            imageView.setBackgroundResource(R.drawable.move_desk_item_widget_pre_bg);
            imageView.setImageResource(R.drawable.move_desk_item_widget_pre_ic);
            imageView.setPadding(10, 10, 10, 10);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            view = imageView;
        }
        return view;
    }

    /**
     * Scans pages 0 to size-1 and returns the first item whose id matches, or null if none does.
     */
    private MoveDeskItemData findItemByIdInPrimary(long id) {
        Map data = source.getPrimaryItems();

        for (int i = 0; i < data.size(); i++) {
            List singlePageItems = (List) data.get(i);
            for (Object single : singlePageItems) {
                MoveDeskItemData item = (MoveDeskItemData) single;
                if (item.getId() == id) return item;
            }
        }
        return null;
    }
    /**
     * Same scan over the secondary map, so both copies of an item can be kept in step.
     */
    private MoveDeskItemData findItemByIdInSecondary(long id) {
        Map data = source.getSecondaryItems();

        for (int i = 0; i < data.size(); i++) {
            List singlePageItems = (List) data.get(i);
            for (Object single : singlePageItems) {
                MoveDeskItemData item = (MoveDeskItemData) single;
                if (item.getId() == id) return item;
            }
        }
        return null;
    }
    /**
     * Removes the first match from the primary map only; returning right after the removal keeps
     * the for-each from continuing over a list it just changed, which would throw
     * ConcurrentModificationException.
     */
    private void removeItemById(long id) {
        Map data = source.getPrimaryItems();

        for (int i = 0; i < data.size(); i++) {
            List singlePageItems = (List) data.get(i);
            for (Object single : singlePageItems) {
                MoveDeskItemData item = (MoveDeskItemData) single;
                if (item.getId() == id) {
                    singlePageItems.remove(item);
                    return;
                }
            }
        }
    }
}
