/*
 * Builds a display-only preview of a moved desktop with the same load, buildCells and bindViews
 * pipeline as the edit builder, but over a wider set of item type codes. Shortcut-like, folder,
 * widget, icon-typed and unknown items each become their own ItemInfo kind. bindViews places one
 * view per cell into the layout with the same page index. Widgets are drawn from the id already
 * stored on them, fixed preview drawables, custom or preview views, or a placeholder; nothing here
 * allocates or binds ids or changes the source data.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.CustomItemHelper;
import com.nd.hilauncherdev.launcher.IconTypedItem;
import com.nd.hilauncherdev.launcher.LauncherViewFactory;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.PromotionWidgetInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;
import com.nd.hilauncherdev.myphone.entry.MyPhoneAppFinder;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于展示移动桌面的"预览图" 假的
 */
public class MoveDeskPreviewBuilder extends MoveDeskDataLoader {

    /**
     * Page index to the cells built for it; rebuilt on every load that has data.
     */
    private Map cellsByPage;
    /**
     * Target cell layouts, with page i going to position i.
     */
    private List layouts;

    public MoveDeskPreviewBuilder(Context context, boolean newInstance) {
        super(context, newInstance);
    }

    @Override
    public void load(Map data, List viewGroups) throws Exception {
        // Null or empty input is ignored, leaving earlier fields untouched.
        if (data == null || data.size() == 0 || viewGroups == null
                || viewGroups.size() == 0)
            return;

        this.layouts = viewGroups;

        buildCells(data);
        bindViews();

        return;
    }

    private void buildCells(Map data) {
        cellsByPage = new HashMap();

        // Pages are read by Integer keys 0 to size-1, so each must map to a list.
        for (int i = 0; i < data.size(); i++) {
            List singlePageItems = (List) data.get(i);
            List cells = new ArrayList();

            for (Object single : singlePageItems) {
                MoveDeskItemData item = (MoveDeskItemData) single;
                int type = item.getItemType();
                Intent intent;
                String intentUri;

                ItemInfo itemInfo;
                // Codes 0, 2012, 1, 2015 and 2026 share the shortcut path; 2, 2029 and 2030 become
                // folders; 1012, 10000 and 4 become widgets via createWidgetInfo. 5 becomes an
                // icon-typed item, and any other code a bare WidgetInfo.
                switch (type) {
                    case 0:
                        //            app
                    case 2012:
                    case 1:
                        //            shortcut
                    case 2015:
                    case 2026:
                        intentUri = item.getIntentUri();
                        try {
                            intent = Intent.parseUri(intentUri, 0);
                        } catch (URISyntaxException e) {
                            continue;
                        }

                        // Codes 1, 2015 and 2026 are drawn from stored icon fields; 2012 wraps the
                        // entry MyPhoneAppFinder finds for the intent; 0 is resolved through the
                        // package manager.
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

                        // Items that cannot be resolved are simply left out of the preview.
                        if (itemInfo == null)
                            continue;
                        ShortcutInfo shortcutInfo = (ShortcutInfo) itemInfo;

                        //hard-code for onekey phone entries.
                        if (intent != null && intent.getAction() != null) {
                            // Either one-key phone action replaces the built icon with oneKeyIcon.
                            if (intent.getAction().equals(
                                    "com.daldato.dxhome.ONE_KEY_PHONE_NEED")) {
                                shortcutInfo.icon = oneKeyIcon;
                            } else if (intent.getAction().equals(
                                    "com.daldato.dxhome.ONE_KEY_PHONE_PLAY")) {
                                shortcutInfo.icon = oneKeyIcon;
                            }
                        }

                        shortcutInfo.intent = intent;
                        shortcutInfo.id = item.getId();
                        shortcutInfo.container = item.getContainer();
                        shortcutInfo.screen = item.getScreen();
                        shortcutInfo.cellX = item.getCellX();
                        shortcutInfo.cellY = item.getCellY();
                        cells.add(shortcutInfo);
                        break;

                    case 2:
                    case 2029:
                    case 2030:

                        // All three folder codes share this FolderInfo holding only icon value and
                        // placement.
                        FolderInfo folderInfo = new FolderInfo();
                        folderInfo.iconType = item.getIconValue();
                        folderInfo.id = item.getId();

                        folderInfo.container = item.getContainer();
                        folderInfo.screen = item.getScreen();
                        folderInfo.cellX = item.getCellX();
                        folderInfo.cellY = item.getCellY();
                        cells.add(folderInfo);
                        break;

                    case 1012:
                    case 10000:
                    case 4: //widget
                        // The widget's stored data, title and icon fields go to createWidgetInfo;
                        // placement and span are copied afterwards.
                        WidgetInfo widgetInfo = createWidgetInfo(
                                type,
                                item.getWidgetData(),
                                item.getTitle(),
                                item.getIconResource(),
                                item.getIconType(),
                                item.getIconValue());

                        widgetInfo.id = item.getId();
                        widgetInfo.screen = item.getScreen();
                        widgetInfo.cellX = item.getCellX();
                        widgetInfo.cellY = item.getCellY();
                        widgetInfo.spanX = item.getSpanX();
                        widgetInfo.spanY = item.getSpanY();
                        widgetInfo.container = item.getContainer();
                        cells.add(widgetInfo);
                        break;

                    case 5:  //icontype
                        IconTypedItem iconTypedItem = new IconTypedItem();
                        iconTypedItem.id = item.getId();
                        iconTypedItem.container = item.getContainer();
                        iconTypedItem.screen = item.getScreen();
                        iconTypedItem.cellX = item.getCellX();
                        iconTypedItem.cellY = item.getCellY();
                        iconTypedItem.spanX = item.getSpanX();
                        iconTypedItem.spanY = item.getSpanY();
                        // Unlike folders, which take getIconValue, this item keeps getIconType.
                        iconTypedItem.iconType = item.getIconType();
                        iconTypedItem.itemType = type;
                        cells.add(iconTypedItem);
                        break;

                    default:
                        // Unknown codes keep only type, placement and span, and are drawn later by
                        // createItemView's default branch.
                        WidgetInfo widgetInfoCommon = new WidgetInfo();
                        widgetInfoCommon.itemType = type;
                        int container = item.getContainer();
                        widgetInfoCommon.id = item.getId();
                        widgetInfoCommon.screen = item.getScreen();

                        widgetInfoCommon.container = container;
                        widgetInfoCommon.cellX = item.getCellX();
                        widgetInfoCommon.cellY = item.getCellY();
                        widgetInfoCommon.spanX = item.getSpanX();
                        widgetInfoCommon.spanY = item.getSpanY();
                        cells.add(widgetInfoCommon);
                }
            }
            cellsByPage.put(i, cells);
        }
    }

    /**
     * Same page-by-page binding as the edit builder, but without margins on multi-cell items; a
     * missing layout is logged and the item skipped.
     */
    private void bindViews() {
        int viewSize = cellsByPage.size();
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
                    try {
                        MoveDeskItemPreCellLayout curLayout = (MoveDeskItemPreCellLayout) layouts.get(currentViewScreen);
                        curLayout.addView(view, 0, lp);
                    } catch (Exception e) {
                        Log.w("com.nd.hilauncherdev", "move desk item bind item failed!", e);
                    }
                }
            }
            currentViewScreen++;
        }
    }

    /**
     * Returns null for anything it cannot draw; apps and shortcuts appear only when their
     * container is -100L.
     */
    private View createCellView(ItemInfo info) {
        try {
            switch (info.itemType) {
                case 0:
                case 2012:
                    if (info.container == -100L)
                        return createAppView((ShortcutInfo) info);
                    break;

                case 1:
                case 2015:
                case 2026:
                    if (info.container == -100L)
                        return createShortcutView((ShortcutInfo) info);
                    break;

                case 5: //icontype
                    // Icon-typed items are drawn by createIconTypedView with this builder's
                    // context.
                    return createIconTypedView(context, info);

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

                    // A launcher gives a real folder view; without one, a shortcut carrying
                    // defaultIcon stands in at the folder's position.
                    return launcher == null ? createShortcutView(defaultShortcut) : LauncherViewFactory.createFolderView(launcher, (FolderInfo) info);
                default:
                    // Every widget kind, including the bare WidgetInfo built for unknown codes,
                    // goes to createItemView.
                    if (info instanceof WidgetInfo) {
                        return createItemView((WidgetInfo) info);
                    }
                    break;
            }
        } catch (Exception e) {
            Log.w("com.nd.hilauncherdev", "move desk item get cell view failed!", e);
        }
        return null;
    }

    /**
     * createItemInfoView is tried first; only when it returns null does the switch below pick a
     * view by type.
     */
    private View createItemView(WidgetInfo widgetInfo) {
        View widget = createItemInfoView(widgetInfo);
        if (widget == null) {
            int iconRes = -1;
            switch (widgetInfo.itemType) {
                case 4:
                    try {
                        // Uses the id already stored on the widget, with no allocation or binding;
                        // if anything throws, the placeholder below is used.
                        int appWidgetId = widgetInfo.appWidgetId;
                        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
                        widgetInfo.hostView = widgetHost.createView(context, appWidgetId, appWidgetInfo);
                        widgetInfo.hostView.setAppWidget(appWidgetId, appWidgetInfo);
                        widgetInfo.hostView.setTag(widgetInfo);
                        return widgetInfo.hostView;
                    } catch (Exception e) {
                        // fall back to the widget placeholder below
                    }
                    break;
                // These three codes are shown as fixed preview drawables.
                case 2020:
                    iconRes = R.drawable.widget_panda_baidu_search;
                    break;
                case 2018:
                    iconRes = R.drawable.widget_panda_memory_clean;
                    break;
                case 2022:
                    iconRes = R.drawable.widget_taobao_preview;
                    break;
                case 1012:
                case 10000:
                    if (widgetInfo instanceof PromotionWidgetInfo
                            && ((PromotionWidgetInfo) widgetInfo).data != null) {

                    }
                    // Promotion codes 1012 and 10000 always use the generic widget preview.
                    widget = createWidgetPreview(context, widgetInfo);
                    break;
                default:
                    // Other codes use the launcher's custom view when a launcher exists, and the
                    // widget preview otherwise.
                    if (null != launcher) {
                        widget = CustomItemHelper.createCustomView(widgetInfo, launcher);
                    } else {
                        widget = createWidgetPreview(context, widgetInfo);
                    }
                    break;
            }
            //处理如果获取的视图为空或者 iconRes不为空则使用imageview 显示图标
            if (widget == null && iconRes == -1) {
                widget = new ImageView(context);
                ((ImageView) widget).setBackgroundResource(R.drawable.move_desk_item_widget_pre_bg);
                ((ImageView) widget).setImageResource(R.drawable.move_desk_item_widget_pre_ic);
                ((ImageView) widget).setScaleType(ImageView.ScaleType.CENTER);
                ((ImageView) widget).setPadding(10, 10, 10, 10);
            } else if (iconRes != -1) {
                // Only the three fixed-drawable cases set iconRes, and widget is still null there,
                // so this image becomes the result.
                widget = new ImageView(context);
                ((ImageView) widget).setScaleType(ImageView.ScaleType.FIT_CENTER);
                ((ImageView) widget).setImageResource(iconRes);
            }

        } else { // widget is not null
            // Only a view from createItemInfoView is wrapped in a MoveDeskItemPreScaleCellView,
            // after its drawing cache background colour and background resource are cleared to 0.
            MoveDeskItemPreScaleCellView scaleCellView = new MoveDeskItemPreScaleCellView(context);
            widget.setDrawingCacheBackgroundColor(0);
            widget.setBackgroundResource(0);
            scaleCellView.setCellView(widget);
            widget = scaleCellView;
        }
        return widget;
    }

}
