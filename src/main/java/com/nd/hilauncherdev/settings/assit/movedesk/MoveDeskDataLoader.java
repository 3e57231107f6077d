package com.nd.hilauncherdev.settings.assit.movedesk;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.launcher.IconTypedItem;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.PromotionWidgetInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;

import java.util.List;
import java.util.Map;

/**
 * Fills the preview's screens with the desktop's items: each item's icon (the app it opens, when
 * installed) and title in its cells.
 */
public class MoveDeskDataLoader {

    protected final Context context;
    protected final boolean newInstance;
    /** The running home screen (null when none): folders and custom items take its views. */
    protected final Launcher launcher;
    protected final AppWidgetManager appWidgetManager;
    protected final AppWidgetHost widgetHost;
    protected final Drawable defaultIcon;
    /** The one-key phone entries' icon. */
    protected final Drawable oneKeyIcon;

    public MoveDeskDataLoader(Context context, boolean newInstance) {
        this.context = context;
        this.newInstance = newInstance;
        launcher = LauncherState.getLauncher();
        appWidgetManager = AppWidgetManager.getInstance(context);
        widgetHost = launcher != null ? launcher.getAppWidgetHost() : new AppWidgetHost(context, 1024);
        defaultIcon = context.getPackageManager().getDefaultActivityIcon();
        oneKeyIcon = context.getResources().getDrawable(R.drawable.quickbar_game_icon);
    }

    /** data: screen index to its items; viewGroups: the preview's screens (MoveDeskItemPreCellLayout), in order. */
    public void load(Map data, List viewGroups) throws Exception {
        if (data == null || viewGroups == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < data.size() && i < viewGroups.size(); i++) {
            MoveDeskItemPreCellLayout cell = (MoveDeskItemPreCellLayout) viewGroups.get(i);
            for (Object obj : (List) data.get(i)) {
                MoveDeskItemData item = (MoveDeskItemData) obj;
                View view = iconView(item.getTitle(), loadIcon(pm, item));
                cell.addItem(view, item.getCellX(), item.getCellY(), item.getCellHSpan(), item.getCellVSpan());
            }
        }
    }

    private Drawable loadIcon(PackageManager pm, MoveDeskItemData item) {
        try {
            Intent intent = Intent.parseUri(item.getIntentUri(), 0);
            return intent.getComponent() == null ? null : pm.getActivityIcon(intent.getComponent());
        } catch (Exception e) {
            return null;
        }
    }

    /** An icon over its title. */
    protected View iconView(CharSequence title, Drawable icon) {
        TextView view = new TextView(context);
        view.setText(title);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setTextSize(10);
        if (icon != null) {
            icon = icon.mutate();
            icon.setBounds(0, 0, 48, 48);
            view.setCompoundDrawables(null, icon, null, null);
        }
        return view;
    }

    protected View createAppView(ShortcutInfo info) {
        return createShortcutView(info);
    }

    protected View createShortcutView(ShortcutInfo info) {
        View view = iconView(info.title, info.icon != null ? info.icon : defaultIcon);
        view.setTag(info);
        return view;
    }

    /** An item drawn by its icon type (IconTypedItem): the launcher's default icon. */
    protected View createIconTypedView(Context context, ItemInfo info) {
        return iconView(null, defaultIcon);
    }

    /** A widget item's own view; widget items of another desktop have none, so the builders' previews stand in. */
    protected View createItemInfoView(WidgetInfo info) {
        return null;
    }

    /** A promoted widget's preview picture; null when it has none. */
    protected View createWidgetPreview(Context context, WidgetInfo info) {
        byte[] data = info instanceof PromotionWidgetInfo ? ((PromotionWidgetInfo) info).data : null;
        if (data == null || data.length == 0) {
            return null;
        }
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        return view;
    }

    /**
     * A shortcut of a desktop row: its title and icon, iconType 0 the resource iconResource of
     * iconPackage, otherwise the default icon.
     */
    protected ShortcutInfo createShortcutOfType(int iconType, String title, String iconResource, String iconPackage,
                                                int iconValue, int type) {
        ShortcutInfo info = new ShortcutInfo(type);
        info.title = title;
        info.iconType = iconValue;
        info.icon = iconType == 0 ? resourceIcon(iconPackage, iconResource) : null;
        if (info.icon == null) {
            info.icon = defaultIcon;
            info.usingDefaultIcon = true;
        }
        return info;
    }

    /** The installed app the intent opens, with its label and icon; null when it is not installed. */
    protected ShortcutInfo createAppShortcut(PackageManager pm, Intent intent, Context context, String iconPackage,
                                             int iconValue) {
        ResolveInfo resolved = pm.resolveActivity(intent, 0);
        if (resolved == null || resolved.activityInfo == null) {
            return null;
        }
        ShortcutInfo info = new ShortcutInfo(resolved, resolved.loadLabel(pm));
        info.iconType = iconValue;
        info.icon = resolved.loadIcon(pm);
        return info;
    }

    /** A widget row: promoted widgets (1012, 10000) keep their preview; app widgets a plain WidgetInfo. */
    protected WidgetInfo createWidgetInfo(int type, byte[] data, String title, String iconResource, int iconType,
                                          int iconValue) {
        if (type == 4) {
            return new WidgetInfo();
        }
        PromotionWidgetInfo info = new PromotionWidgetInfo(type);
        info.data = data;
        return info;
    }

    private Drawable resourceIcon(String iconPackage, String iconResource) {
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(iconPackage);
            int id = res.getIdentifier(iconResource, null, null);
            return id == 0 ? null : res.getDrawable(id);
        } catch (Exception e) {
            return null;
        }
    }

    /** Lets go of what the loader holds. */
    public void release() {
    }
}
