/*
 * Shows a drawer folder as a popup grid that mixes installed shortcuts with downloadable DXHotAPK
 * entries. createFolder inflates the layout and sizes it against a CellLayout. setInfo then binds
 * a DrawerAppAdapter seeded with the current "folder_virtual" downloads and registers the folder
 * with the download controller; close unregisters it. Clicks launch shortcuts, toggle the virtual
 * entries, pause or resume a running download, or open a download dialog, and long clicks start a
 * drag onto the workspace. Download events for the "folder_virtual" category are handed to a
 * DownloadUpdateRunnable on the TaskExecutor.
 */
package com.daldato.launcher2.drawer;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.DrawerFolderInfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.downloadmgr.DownloadObserver;
import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.launcher.download.DownloadController;
import com.daldato.launcher.download.DownloadHelper;
import com.daldato.launcher.download.DownloadTask;
import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.config.LauncherConfig;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.drag.DragController;
import com.daldato.launcher2.dxhot.model.DXHotAPK;
import com.daldato.launcher2.folder.DownloadClickListener;
import com.daldato.launcher2.folder.DownloadUpdateRunnable;
import com.daldato.launcher2.folder.DrawerAppAdapter;
import com.daldato.launcher2.folder.Folder;
import com.daldato.launcher2.folder.FolderInfo2;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.stat.AppStat;
import com.daldato.launcher2.stat.StatLogger;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.util.ToastUtil;
import com.daldato.launcher2.workspace.CellLayout;
import com.daldato.launcher2.workspace.ShortcutInfo;

import java.util.HashMap;

/**
 * DrawerUserFolder 虚拟应用文件夹
 */
public class DrawerUserFolder extends Folder implements DownloadObserver {

    protected ImageView editImage;
    protected TextView titleView2;
    protected EditText titleEditor;
    protected ImageButton saveButton;
    InputMethodManager inputMethodManager;
    GridView contentGrid;
    DrawerAppAdapter appAdapter;
    /**
     * Shared download controller. setInfo adds this folder as a listener and close removes it, so
     * onDownloadChanged only fires between those two calls.
     */
    DownloadController virtualDownloadManager;
    /**
     * Used to look up download ids, tasks, extras and in-progress infos, always with the
     * "folder_virtual" category in this class.
     */
    private DownloadHelper downloadHelper;

    public DrawerUserFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Both download singletons are fetched here, so setInfo and the click handlers depend on
        // inflation having finished first.
        virtualDownloadManager = DownloadController.getInstance(getContext());
        downloadHelper = DownloadHelper.getInstance(getContext());
        contentGrid = (GridView) findViewById(R.id.folder_content);
        // We find the cache layout and disable its default background dither.
        final View cache = findViewById(R.id.cacheChild);
        if (cache != null) {
            if (cache.getBackground() != null) {
                cache.getBackground().setDither(false);
            }
        }
        editImage = (ImageView) findViewById(R.id.folder_edit_image);
        titleView2 = (TextView) findViewById(R.id.folder_title);
        titleEditor = (EditText) findViewById(R.id.folder_title_editor);
        saveButton = (ImageButton) findViewById(R.id.folder_save_button);
        // One listener serves both the title text and the edit icon, so tapping either one starts
        // title editing.
        TitleEditClickListener cl = new TitleEditClickListener(this);
        titleView2.setOnClickListener(cl);
        // The watcher instance is not kept in a field.
        new TitleEditorWatcher(this);
        editImage.setOnClickListener(cl);
        saveButton.setOnClickListener(new SaveTitleClickListener(this));
    }

    /**
     * Returns a newly inflated folder whose pointer triangle is placed under the tapped icon and
     * whose box height comes from the caller's CellLayout. When folderInfo.container is -200, the
     * triangle points down from the bottom of the box; otherwise it points up from the top. This
     * method does not call setInfo.
     */
    public static DrawerUserFolder createFolder(Context context, FolderInfo2 folderInfo, CellLayout layout, View icon) {
        Resources res = context.getResources();
        long id = folderInfo.container;

        DrawerUserFolder folder = (DrawerUserFolder) LayoutInflater.from(context).inflate(
                R.layout.dx_drawer_user_folder, null);

        // bind views
        final ViewGroup cache = (ViewGroup) folder.findViewById(R.id.cacheChild);
        Drawable bgDrawable = LauncherUtils.getThemeDrawable(context, "folder_bg", R.drawable.folder_bg);
        cache.setBackgroundDrawable(bgDrawable);
        GridView grid = (GridView) folder.findViewById(R.id.folder_content);
        ImageView triUp = (ImageView) folder.findViewById(R.id.folder_triangle_up);
        ImageView triDown = (ImageView) folder.findViewById(R.id.folder_triangle_down);
        triUp.setImageDrawable(LauncherUtils.getThemeDrawable(context, "folder_triangle_up", R.drawable.folder_triangle_up));
        triDown.setImageDrawable(LauncherUtils
                .getThemeDrawable(context, "folder_triangle_down", R.drawable.folder_triangle_down));

        int[] xy = new int[2];
        icon.getLocationOnScreen(xy);
        int x = xy[0];

        // Obtain dimension
        BitmapFactory.Options triOpts = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated; outWidth is all that the
        // margin needs.
        triOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, R.drawable.folder_triangle_up, triOpts);

        BitmapFactory.Options iconOpts = new BitmapFactory.Options();
        iconOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, R.drawable.ic_launcher_folder, iconOpts);

        // Centers the triangle on the icon: the icon's screen x plus half its width, minus a
        // density-scaled half of the triangle's bitmap width. Example: x=100, icon width 80,
        // triangle 30px at density 1.5 gives 100+40-(30*1.5*160/2/240)=140-15=125.
        int triLeftMargin = x + icon.getWidth() / 2 - (int) (triOpts.outWidth * context.getResources().getDisplayMetrics().density
                * 160.0F / 2.0F / 240.0F);

        RelativeLayout.LayoutParams triLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams gridLp = grid.getLayoutParams();
        // The box is three cells tall plus the two gaps between them, and the grid is 55dp
        // shorter. Example: cellHeight 100 and heightGap 10 give 320; if dpToPx(55) returns 80,
        // the grid gets 240.
        int cacheHeight = layout.cellHeight * 3 + layout.heightGap * 2;
        int gridPaddingBottom = DisplayUtils.dpToPx(55);
        int gridHeight = cacheHeight - gridPaddingBottom;
        if (id != -200L) {
            triLp.setMargins(triLeftMargin, 0, 0, 0);

            RelativeLayout.LayoutParams cacheLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cacheHeight);
            gridLp.height = gridHeight;

            triUp.setLayoutParams(triLp);
            cache.setLayoutParams(cacheLp);
            grid.setLayoutParams(gridLp);
            triUp.setVisibility(View.VISIBLE);
        } else {
            // adjust margin
            triLp.setMargins(triLeftMargin, cacheHeight - DisplayUtils.dpToPx(10), 0, 0);

            RelativeLayout.LayoutParams cacheLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cacheHeight);
            gridLp.height = gridHeight;

            triDown.setLayoutParams(triLp);
            cache.setLayoutParams(cacheLp);
            grid.setLayoutParams(gridLp);

            triUp.setVisibility(View.GONE);
            triDown.setVisibility(View.VISIBLE);
        }

        return folder;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int pos, long id) {
        Object obj = parent.getItemAtPosition(pos);
        if (obj instanceof DXHotAPK) {
            // The entry with id -30 flips info.virtualShown, saves the new value through
            // LauncherModel, refreshes the title and reloads the adapter so that the virtual
            // entries appear or disappear.
            if (((DXHotAPK) obj).id == -30L) {
                info.virtualShown = !info.virtualShown;
                LauncherModel.updateVirtualCell(getContext(), info.id, info.virtualShown, true);
                updateTitle();
                appAdapter.reload(true);

                StatLogger.logEvent(141, "VCS-" + info.virtualShown + "/" + info.title + "/isVirtual");
            } else {
                DXHotAPK item = (DXHotAPK) obj;
                // A download that is running is paused and one that is waiting is resumed;
                // afterwards the adapter state is 1 after a pause and 0 after a resume. If no task
                // matches the download id, nothing changes.
                if (appAdapter.isDownloading(item) || appAdapter.isWaiting(item)) {
                    // The id is looked up by URL in the same "folder_virtual" category used to
                    // seed the adapter and to filter events.
                    long downloadId = downloadHelper.getDownloadId(item.downloadUrl, "folder_virtual");
                    DownloadTask task = downloadHelper.getTask(downloadId);

                    if (task != null) {
                        if (appAdapter.isDownloading(item)) {
                            virtualDownloadManager.pauseDownload(task);
                            appAdapter.setDownloadState(item.downloadUrl, 1);
                        } else {
                            virtualDownloadManager.resumeDownload(task);
                            appAdapter.setDownloadState(item.downloadUrl, 0);
                        }
                        appAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Before the dialog opens, the package is stored as "drawer@<folder id>@<pkg>"
                    // under pref_key_vc_install_pkg; a null or empty package skips this. commit
                    // writes synchronously.
                    if (info != null && item.pkg != null && !"".equals(item.pkg)) {
                        getContext().getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE).edit()
                                .putString("pref_key_vc_install_pkg", "drawer@"
                                + info.id + "@" + item.pkg).commit();
                    }
                    createDownloadDialog(item).show();
                }
                StatLogger.logEvent(141, item.pkg + "/" + info.title + "/isVirtual");
            }

        } else if (obj instanceof ShortcutInfo) {
            ShortcutInfo shortcut = (ShortcutInfo) obj;
            int[] pos2 = new int[2];
            v.getLocationOnScreen(pos2);
            // The view's on-screen rectangle is attached to the intent as source bounds, and the
            // folder is closed before anything is launched.
            if (shortcut.intent != null) {
                shortcut.intent.setSourceBounds(new Rect(pos2[0], pos2[1], pos2[0] + v.getWidth(), pos2[1]
                        + v.getHeight()));

                launcher.closeOpenFolder(false);

                // Stat label: the flattened component for targets in this app's own package, only
                // the package name for other apps, and the whole intent string when there is no
                // component.
                if (shortcut.intent != null && shortcut.intent.getComponent() != null) {
                    if (shortcut.intent.getComponent().getPackageName() != null
                            && shortcut.intent.getComponent().getPackageName().equals(mContext.getPackageName())) {
                        String s = null;
                        if (shortcut.intent.getComponent() != null) {
                            s = shortcut.intent.getComponent().flattenToShortString();
                        }
                        StatLogger.logEvent(141, s + "/" + info.title);
                    } else {
                        String s = null;
                        if (shortcut.intent.getComponent() != null) {
                            s = shortcut.intent.getComponent().getPackageName();
                        }
                        StatLogger.logEvent(141, s + "/" + info.title);
                    }
                } else if (shortcut.intent != null && shortcut.intent.getComponent() == null) {
                    String s = shortcut.intent.toString();
                    StatLogger.logEvent(141, s + "/" + info.title);
                }

                // A shortcut with id -10 launches only once the launcher model reports loaded;
                // until then a toast is shown and the method returns. Other shortcuts that have a
                // component get their launch recorded before starting.
                if (shortcut.id == -10L) {
                    if (StatLogger.enabled) {
                        StatLogger.logEvent(138, "");
                    }
                    if (launcher == null || launcher.model == null || !launcher.model.loaded) {
                        // Show a hint while the app list is still loading.
                        ToastUtil.showToastResource(getContext(), R.string.wait_for_app_loaded, Toast.LENGTH_SHORT);
                        return;
                    }
                } else if (shortcut.intent != null && shortcut.intent.getComponent() != null && shortcut.id != -10L) {
                    AppStat.recordLaunch(mContext, 2, shortcut.intent.getComponent());
                }

                launcher.startActivitySafely(shortcut.intent, shortcut);
            }
        }

    }

    /**
     * Builds the download confirmation dialog on the launcher activity, with the item's
     * description as the message and a positive button that hands the item to
     * DownloadClickListener. The icon is the cached remote image, scaled to the app icon size as
     * adjusted by DisplayUtils.
     */
    private Dialog createDownloadDialog(final DXHotAPK item) {

        if (ServerEnvironment.debugEnabled) {
            Log.d("YHH", "drawer download_url: " + item.downloadUrl + ", title: " + item.title);
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(launcher);
        adb.setTitle(R.string.download_virtual);
        adb.setMessage(item.description);
        adb.setPositiveButton(R.string.dxhot_download_btn_txt, new DownloadClickListener(this, item));

        // If the cached file is missing or cannot be decoded, decodeFile returns null and the
        // default folder drawable is used instead.
        Bitmap bitmap = BitmapFactory.decodeFile(DXHotManager2.getInstance(mContext).getCachedImage(item.iconUrl));

        if (bitmap != null) {
            Resources res = mContext.getResources();
            int targetSize = (int) res.getDimension(R.dimen.app_icon_size);
            targetSize = DisplayUtils.adjustIconSize(targetSize);
            Bitmap scaled = LauncherUtils.scaleBitmap(bitmap, targetSize, targetSize);

            adb.setIcon(new BitmapDrawable(scaled));
        } else {
            adb.setIcon(R.drawable.folder_virtual_default);
        }
        return adb.create();
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View v, int pos, long id) {
        if (!v.isInTouchMode()) {
            return false;
        }

        Object obj = parent.getItemAtPosition(pos);
        if (obj instanceof ShortcutInfo) {
            ShortcutInfo shortcut = (ShortcutInfo) obj;
            if (shortcut.id == -10L) {
                return false;
            }

            // long click the icon, we enter drag mode
            dragController.startDrag(v, this.launcher.workspace, shortcut, DragController.MODE_KEEP_SOURCE);

            // pointerPos is the current position of dragged item
            int[] pointerPos = new int[2];
            v.getLocationOnScreen(pointerPos);

            // pixelToCell fills the cell under the view's top-left screen point; only the first two
            // values are used.
            int[] arrPos = new int[3];
            // The target cell is computed on the workspace's current screen from the view's
            // top-left screen point. The launcher then moves to that cell, the drag bar switches
            // to mode 2 and the folder closes.
            CellLayout current = (CellLayout) this.launcher.workspace.getChildAt(launcher.workspace.getCurrentScreen());
            current.pixelToCell(pointerPos[0], pointerPos[1], arrPos);

            this.launcher.moveToCell(arrPos[0], arrPos[1]);
            launcher.dragBar.setMode(2);
            launcher.closeOpenFolder(false);

            dragItem = shortcut;

            return true;
        }

        return false;
    }

    @Override
    public void setInfo(FolderInfo2 info) {
        titleEditor.setText(info.title);
        // The adapter lists the folder's contents.
        appAdapter = new DrawerAppAdapter(getContext(), info);
        virtualDownloadManager.addListener(this);
        HashMap<String, DownloadInfo> downloadingMap = downloadHelper
                .getDownloadInfos("folder_virtual");
        appAdapter.setDownloadInfos(downloadingMap);
        setContentAdapter(appAdapter);
        super.setInfo(info);
    }

    @Override
    public void open() {
        super.open();
        // Focus is requested after the superclass has opened the folder.
        requestFocus();
    }

    @Override
    public void close() {
        // The listener is removed before the superclass closes the folder, so no download updates
        // reach a closed folder.
        virtualDownloadManager.removeListener(this);
        super.close();
    }

    @Override
    public void onDownloadChanged(DownloadInfo info) {
        // Events from other categories are ignored. When the extra is missing it is filled in on
        // the passed info from the helper by key before the runnable is queued, so the runnable
        // sees it.
        if ("folder_virtual".equals(info.category)) {
            if (info.extra == null) {
                info.extra = downloadHelper.getExtra(info.key);
            }
            TaskExecutor.execute(new DownloadUpdateRunnable(this, info));
        }
    }
}
