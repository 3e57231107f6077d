package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.kitset.util.LaunchUtil;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nd.hilauncherdev.dxwidget.model.DXWidgetItemInfo;
import com.nd.hilauncherdev.dxwidget.util.DXWidgetViewFactory;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.AppMaskTextView;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.DockbarCell;

/**
 * Makes the views of the home screen's items: icons for shortcuts (dock cells in the dock),
 * folder icons for folders and app widget views for widgets, each bound to its item and
 * answering the launcher's click and long press (the dock's long press in the dock).
 */
public class LauncherViewFactory {

    /** The icon view of a shortcut or folder, or null for an item that has none. */
    public static View createItemView(BaseLauncher launcher, ItemInfo item) {
        View view;
        if (item instanceof FolderInfo) {
            view = new FolderIconTextView(launcher);
        } else if (item instanceof ShortcutInfo) {
            view = item.container == ItemInfo.CONTAINER_DOCKBAR ? new DockbarCell(launcher)
                    : new AppMaskTextView(launcher);
        } else {
            return null;
        }
        view.setTag(item);
        view.setOnClickListener(launcher);
        view.setOnLongClickListener(item.container == ItemInfo.CONTAINER_DOCKBAR ? launcher.dockbar : launcher);
        return view;
    }

    /** A folder's icon view. */
    public static View createFolderView(BaseLauncher launcher, FolderInfo folder) {
        return createItemView(launcher, folder);
    }

    /** A tap on one of the launcher's own items starts what its intent names, when it has one. */
    public static void handleClick(Launcher launcher, ItemInfo item, View v) {
        if (item.intent != null) {
            LaunchUtil.startActivity(v, launcher, item.intent);
        }
    }

    /**
     * The view of a widget: one of the launcher's own from its DX widget manager, others from the
     * launcher's app widget host; other items get their icon.
     */
    public static View createView(BaseLauncher launcher, ItemInfo item) {
        if (!(item instanceof WidgetInfo)) {
            return createItemView(launcher, item);
        }
        WidgetInfo widget = (WidgetInfo) item;
        if (widget instanceof DXWidgetItemInfo) {
            View view = DXWidgetViewFactory.createWidgetView((DXWidgetItemInfo) widget, widget.appWidgetId);
            if (view != null) {
                view.setTag(widget);
                view.setOnLongClickListener(launcher);
            }
            return view;
        }
        AppWidgetProviderInfo provider = AppWidgetManager.getInstance(launcher)
                .getAppWidgetInfo(widget.appWidgetId);
        AppWidgetHostView view = launcher.getAppWidgetHost().createView(launcher, widget.appWidgetId,
                provider);
        view.setAppWidget(widget.appWidgetId, provider);
        view.setTag(widget);
        view.setOnLongClickListener(launcher);
        return view;
    }

    /**
     * A copy of a picture laid on the launcher's drag layer at a place on the screen, to be
     * animated from there: size {w, h}, or the size of the view it copies when size is null.
     */
    public static View createDragView(BaseLauncher launcher, Drawable drawable, int[] location, View view,
            int[] size) {
        ImageView image = new ImageView(launcher);
        image.setImageDrawable(drawable);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int w = size != null ? size[0] : view.getWidth();
        int h = size != null ? size[1] : view.getHeight();
        int[] origin = new int[2];
        launcher.contentLayout.getLocationOnScreen(origin);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.leftMargin = location[0] - origin[0];
        lp.topMargin = location[1] - origin[1];
        launcher.contentLayout.addView(image, lp);
        return image;
    }
}
