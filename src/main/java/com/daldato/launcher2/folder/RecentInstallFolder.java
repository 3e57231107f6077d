/*
 * Builds and drives a popup folder that lists the installed, non-hidden apps grouped by how
 * recently they were installed. createFolder inflates the layout, themes the background and
 * pointer triangles, and sizes the frame to three cell rows. On open, reloadGroups fills the three
 * dayGroups buckets through loadItemsInRange, and the slide bar is moved to the first non-empty
 * bucket. close clears the adapter and rebuilds the buckets. Clicks log statistics and launch
 * records before the parent Folder handles them, and long-clicks hand the item to the drag
 * controller with the workspace as the drag source.
 */
package com.daldato.launcher2.folder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.drag.DragController;
import com.daldato.launcher2.stat.AppStat;
import com.daldato.launcher2.stat.StatLogger;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.workspace.CellLayout;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.workspace.ShortcutInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * 最近安装app的文件夹
 */
public class RecentInstallFolder extends Folder {

    TextView tipsView;
    /**
     * Slide bar that selects one of the three install-age buckets; it is looked up in
     * onFinishInflate and positioned by open.
     */
    MySlideBar slideBar;

    /**
     * 加载的数据源，index = 0，当天，index = 1,8天，index=2，9天以上;
     */
    ArrayList dayGroups[] = new ArrayList[3];

    public RecentInstallFolder(Context context) {
        this(context, null);
    }

    public RecentInstallFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTipsView(TextView tips) {
        tipsView = tips;
    }

    @Override
    public void onFinishInflate() {
        // Dithering is switched off on the frame background, but only when the frame and its
        // background both exist.
        super.onFinishInflate();
        View cacheChild = findViewById(R.id.cacheChild);
        if (cacheChild != null && cacheChild.getBackground() != null) {
            cacheChild.getBackground().setDither(false);
        }
        // The slide bar must be present in the layout, since its listeners are set without a null
        // check. Each of the three listeners is built around this folder.
        slideBar = (MySlideBar) findViewById(R.id.slideBar);
        SlideBarChangeEndListener changeEndListener = new SlideBarChangeEndListener(this);
        slideBar.setChangeEndListener(changeEndListener);
        slideBar.setChangeListener(new SlideBarChangeListener(this));
        slideBar.setTipsViewMoveListener(new TipsViewMoveListener(this));
    }

    /**
     * Static factory that inflates the layout without a parent, so the caller must attach the
     * returned folder. The icon's on-screen position and the cell geometry of cell decide where
     * the pointer triangle sits and how tall the frame is.
     */
    static public RecentInstallFolder createFolder(Context ctx, FolderInfo2 info, CellLayout cell,
            View icon) {
        Resources res = ctx.getResources();
        final int orientation = res.getConfiguration().orientation;

        RecentInstallFolder folder = (RecentInstallFolder) LayoutInflater.from(ctx).inflate(
                R.layout.dx_recent_install_folder, null);

        // Background, GridView and Editors
        long id = info.container;
        View cacheChild = folder.findViewById(R.id.cacheChild);
        View frame = (ViewGroup) cacheChild;
        frame.setBackgroundDrawable(LauncherUtils.getThemeDrawable(ctx, "recent_folder_bg",
                R.drawable.recent_folder_bg));

        GridView gridView = (GridView) folder.findViewById(R.id.folder_content);
        ImageView triangleUp = (ImageView) folder.findViewById(R.id.folder_triangle_up);
        ImageView triangleDown = (ImageView) folder.findViewById(R.id.folder_triangle_down);

        triangleUp.setImageDrawable(LauncherUtils.getThemeDrawable(ctx, "folder_triangle_up",
                R.drawable.folder_triangle_up));
        triangleDown.setImageDrawable(LauncherUtils.getThemeDrawable(ctx, "folder_triangle_down",
                R.drawable.folder_triangle_down));

        int[] location = new int[2];
        icon.getLocationOnScreen(location);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(ctx.getResources(), R.drawable.folder_triangle_up, options);

        BitmapFactory.Options folderIconOptions = new BitmapFactory.Options();
        folderIconOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher_folder, folderIconOptions);

        // Half the triangle bitmap width, scaled by density*160/240 (DENSITY_HIGH is 240). For a
        // 30 px wide bitmap at density 1.5 this is 30*1.5*160/2/240 = 15 px.
        DisplayMetrics outMetrics = ctx.getResources().getDisplayMetrics();
        float density = outMetrics.density;
        // 计算实际所占dip大小
        int halfTriangleWidth = (int) (options.outWidth * density * 160f / 2f
                / DisplayMetrics.DENSITY_HIGH);

        // Left margin that centres the triangle on the icon. An icon at x = 200 that is 96 px
        // wide, with a half width of 15, gives 200 + 48 - 15 = 233.
        int triangleLeft = location[0] + icon.getWidth() / 2 - halfTriangleWidth;
        RelativeLayout.LayoutParams triangleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // LayoutParams on GridView
        ViewGroup.LayoutParams gridViewParams = gridView.getLayoutParams();
        // The frame covers three cell rows and the two gaps between them: cellHeight 100 and
        // heightGap 10 give 320 px. The grid gets that height minus 55 dp.
        int frameHeight = cell.cellHeight * 3 + cell.heightGap * 2;

        int gridViewHeight = frameHeight - DisplayUtils.dpToPx(55);

        // For any container other than -200, the up triangle is shown at the top of the frame. For
        // -200, the up triangle is hidden and the down triangle is placed 10 dp above the frame's
        // bottom edge.
        if (id != -200L) {
            triangleParams.setMargins(triangleLeft, 0, 0, 0);
            RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, frameHeight);
            gridViewParams.height = gridViewHeight;
            triangleUp.setLayoutParams(triangleParams);
            frame.setLayoutParams(frameParams);
            gridView.setLayoutParams(gridViewParams);
            triangleUp.setVisibility(View.VISIBLE);
        } else {
            int top = frameHeight - DisplayUtils.dpToPx(10);
            triangleParams.setMargins(triangleLeft, top, 0, 0);
            RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, frameHeight);
            gridViewParams.height = gridViewHeight;
            triangleDown.setLayoutParams(triangleParams);
            frame.setLayoutParams(frameParams);
            gridView.setLayoutParams(gridViewParams);
            triangleUp.setVisibility(View.GONE);
            triangleDown.setVisibility(View.VISIBLE);
        }

        return folder;
    }

    @Override
    public void setInfo(FolderInfo2 folderInfo) {
        super.setInfo(folderInfo);
    }

    /**
     * 选择一天区间内安装的app，beginDays 开始时间距离今天多少天，endDays 结束时间距离今天多少天。如果beginDays,endDays是-1表示不指定beginDays,endDays
     * 
     * @param beginDays
     * @param endDays
     */
    private ArrayList loadItemsInRange(int beginDays, int endDays) {
        // Every app in the model is checked. Hidden apps and apps outside the time window are
        // skipped. The rest are kept sorted and then copied into ShortcutInfo items laid out four
        // per row.
        ArrayList<AppInfo> apps = launcher.model.getAllApps();
        ArrayList<AppInfo> partList = new ArrayList<AppInfo>();

        Date nowdate = new Date();
        // Local midnight at the start of today, built with the deprecated year/month/day Date
        // constructor so that both bounds below fall on day boundaries.
        Date today = new Date(nowdate.getYear(), nowdate.getMonth(), nowdate.getDate());
        Calendar tadyCal = Calendar.getInstance();

        long beginTime = 0;
        long endTime = 0;
        // beginDays sets the newest allowed install time: today's midnight moved by 1 - beginDays
        // days. A value of 0 gives tomorrow's midnight, 1 gives today's midnight, and 8 gives the
        // midnight seven days back.
        if (beginDays != -1) {
            tadyCal.setTime(today);
            tadyCal.add(Calendar.DATE, -beginDays + 1);
            beginTime = tadyCal.getTimeInMillis();
        }
        // endDays sets the oldest allowed install time in the same way. So (0, 1) keeps installs
        // from today's midnight up to tomorrow's, and (1, 8) keeps those from seven days back up
        // to today's midnight. A value of -1 leaves that side open.
        if (endDays != -1) {
            tadyCal.setTime(today);
            tadyCal.add(Calendar.DATE, -endDays + 1);
            endTime = tadyCal.getTimeInMillis();
        }

        final int count = apps.size();

        for (int i = 0; i < count; i++) {
            AppInfo info = apps.get(i);

            if (info.hidden) {
                // Eliminate hidden apps.
                continue;
            }
            // Both bounds compare strictly, so an install time exactly equal to beginTime or
            // endTime is kept.
            if (beginDays != -1 && info.installTime > beginTime) {
                continue;
            }

            if (endDays != -1 && info.installTime < endTime) {
                continue;
            }

            // Inserting at the binary-search position keeps partList sorted by
            // drawerPositionComparator. A negative result encodes -(insertion point) - 1 and is
            // turned back into the point; the index of an equal element is used as it is.
            int insertIndex = Collections.binarySearch(partList, info,
                    LauncherModel.drawerPositionComparator);
            if (insertIndex < 0) {
                insertIndex = -insertIndex - 1;
            }
            partList.add(insertIndex, info);
        }

        // Each kept app becomes a fresh ShortcutInfo on screen 0 with itemType 0. Values are only
        // read from the AppInfo, so the model's objects stay as they were.
        ArrayList<ItemInfo> newList = new ArrayList<ItemInfo>(partList.size());
        // 设置appinfo的屏幕和坐标位置
        int size = partList.size();
        for (int i = 0; i < size; i++) {
            AppInfo app = partList.get(i);
            // Four items per row
            int row = i / 4;
            // Column is i mod 4, so the sixth app (i = 5) lands at row 1, column 1.
            int column = i - 4 * row;

            ShortcutInfo shortcutInfo = new ShortcutInfo();
            shortcutInfo.screen = 0;
            shortcutInfo.cellX = column;
            shortcutInfo.cellY = row;
            shortcutInfo.title = app.title;
            shortcutInfo.setIcon(app.icon);
            shortcutInfo.intent = app.intent;
            shortcutInfo.id = app.id;
            shortcutInfo.spanX = app.spanX;
            shortcutInfo.spanY = app.spanY;
            shortcutInfo.container = app.container;
            shortcutInfo.sortOrder = app.sortOrder;
            shortcutInfo.itemType = 0;
            shortcutInfo.flags = app.flags;
            newList.add(shortcutInfo);
        }

        return newList;
    }

    /**
     * 文件夹打开之前显示数据
     */
    @Override
    public void open() {
        super.open();
        // 重新Load数据。直接显示第一个非空分组
        reloadGroups();

        // The slide bar goes to the first non-empty bucket in the order today, the seven days
        // before, then older. When all three are empty it still goes to bucket 0.
        if (dayGroups[0].size() != 0) {
            slideBar.setValue(0, true);
        } else if (dayGroups[1].size() != 0) {
            slideBar.setValue(1, true);
        } else if (dayGroups[2].size() != 0) {
            slideBar.setValue(2, true);
        } else {
            slideBar.setValue(0, true);
        }

        requestFocus();

    }

    @Override
    public void close() {
        // After the parent closes, the adapter is detached and all three buckets are rebuilt from
        // the model.
        super.close();

        resetAndReloadGroups();
    }

    private void reloadGroups() {
        // Index 0 is today, index 1 the seven days before today, and index 2 everything older,
        // using the bounds traced in loadItemsInRange. open reads all three right after this call,
        // so none may be left null.
        dayGroups[0] = loadItemsInRange(0, 1);
        dayGroups[1] = loadItemsInRange(1, 8);
        dayGroups[2] = loadItemsInRange(8, -1);
    }

    // Clears the adapter, then reloads the groups.
    private void resetAndReloadGroups() {
        // The content adapter is set to null before the buckets are replaced.
        setContentAdapter(null);
        dayGroups[0] = loadItemsInRange(0, 1);
        dayGroups[1] = loadItemsInRange(1, 8);
        dayGroups[2] = loadItemsInRange(8, -1);
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Drags start only in touch mode; a long press in any other input mode is declined.
        if (!view.isInTouchMode()) {
            return false;
        }

        ShortcutInfo item = (ShortcutInfo) parent.getItemAtPosition(position);
        // An item whose id is -10 is never dragged.
        if (item.id == -10L) {
            return false;
        }

        // The workspace, not this folder, is passed as the drag source, and the open folder is
        // closed right after the drag starts. dragItem records what is being dragged.
        dragController.startDrag(view, launcher.workspace, item, DragController.MODE_HIDE_SOURCE);
        launcher.closeOpenFolder(false);
        dragItem = item;

        // When the container is -300, the pressed view's screen position is converted to a cell on
        // the workspace's target screen. The launcher then moves to that cell and the recent
        // indicator is set to state 0. xy is the three-slot output buffer for pixelToCell.
        if (info.container == -300L) {
            int mapped[] = new int[2];
            view.getLocationOnScreen(mapped);
            int[] xy = new int[3];
            ((CellLayout) launcher.workspace.getChildAt(launcher.workspace.getTargetScreen()))
                    .pixelToCell(mapped[0], mapped[1], xy);
            launcher.moveToCell(xy[0], xy[1]);
            launcher.recentIndicator.setState(0);
        }

        return true;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The logged values depend on the container. For -300 the folder logs event 141 and
        // records the launch with source 2; any other container logs 143 with source 1. The key is
        // the package name when the intent names a component, otherwise the intent's string form.
        // A null intent logs nothing.
        ShortcutInfo item = (ShortcutInfo) parent.getItemAtPosition(position);
        if (item.intent != null && item.intent.getComponent() != null) {
            if (info.container == -300L) {
                StatLogger.logEvent(141, item.intent.getComponent()
                        .getPackageName() + "/zjaz");
            } else {
                StatLogger.logEvent(143, item.intent.getComponent()
                        .getPackageName() + "/zjaz");
            }

            if (info.container == -300L) {
                AppStat.recordLaunch(mContext, 2, item.intent.getComponent());
            } else {
                AppStat.recordLaunch(mContext, 1, item.intent.getComponent());
            }
        } else if (item.intent != null && item.intent.getComponent() == null) {
            if (info.container == -300L) {
                StatLogger.logEvent(141, item.intent.toString() + "/zjaz");
            } else {
                StatLogger.logEvent(143, item.intent.toString() + "/zjaz");
            }
        }
        // The parent Folder handles the click after logging, whichever branch ran.
        super.onItemClick(parent, view, position, id);
    }

}
