/*
 * Implements a user folder popup whose grid, backed by a DrawerAppAdapter, mixes ShortcutInfo
 * entries with DXHotAPK entries that can be downloaded. onFinishInflate fetches the download
 * controller and helper and wires the title-editing listeners. setInfo then builds the adapter,
 * seeds it with the "folder_virtual" download states and registers the folder as a download
 * listener, which close removes. As a DropTarget it accepts items from elsewhere and moves them
 * into this folder in the database. Long-clicks start drags out of it, and onDropCompleted reports
 * the dragged item back to the adapter.
 */
package com.daldato.launcher2.folder;

import com.daldato.launcher2.config.ServerEnvironment;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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

import com.daldato.downloadmgr.DownloadObserver;
import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.dxhome.R;
import com.daldato.launcher.download.DownloadController;
import com.daldato.launcher.download.DownloadHelper;
import com.daldato.launcher.download.DownloadTask;
import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.config.LauncherConfig;
import com.daldato.launcher2.dockbar.DXDockBar;
import com.daldato.launcher2.drag.DragController;
import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.DropTarget;
import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.dxhot.model.DXHotAPK;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.stat.AppStat;
import com.daldato.launcher2.stat.StatLogger;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.util.ToastUtil;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.workspace.CellLayout;
import com.daldato.launcher2.workspace.DXPortWorkspace;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.workspace.ShortcutInfo;

import java.util.HashMap;

public class UserFolder extends Folder implements DownloadObserver, DropTarget {

    protected TextView titleView;
    protected EditText titleEditor;
    protected ImageView editImage;
    protected ImageButton saveButton;

    /**
     * Maps download URLs and keys to ids, tasks and extras. The category used with it in this
     * class is "folder_virtual".
     */
    private DownloadHelper virtualDownloads;
    /**
     * Pauses and resumes download tasks and accepts listeners; this folder registers with it in
     * setInfo and unregisters in close.
     */
    DownloadController downloadManager;
    InputMethodManager inputMethodManager;
    /**
     * Created in setInfo. onItemClick reads download state from it and reloads it, so setInfo must
     * run before any click.
     */
    DrawerAppAdapter adapter;
    GridView contentGrid;

    public UserFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Both download singletons are fetched here, so setInfo, which uses them, has to run after
        // inflation finishes.
        downloadManager = DownloadController.getInstance(this.getContext());
        virtualDownloads = DownloadHelper.getInstance(this.getContext());

        contentGrid = (GridView) findViewById(R.id.folder_content);

        // Background, GridView and Editors
        View cacheChild = findViewById(R.id.cacheChild);
        View frame = cacheChild;
        if (frame != null && frame.getBackground() != null) {
            frame.getBackground().setDither(false);
        }

        editImage = (ImageView) findViewById(R.id.folder_edit_image);
        titleView = (TextView) findViewById(R.id.folder_title);
        titleEditor = (EditText) findViewById(R.id.folder_title_editor);
        saveButton = (ImageButton) findViewById(R.id.folder_save_button);

        // Tapping the title or the edit image goes to the same listener. TitleEditInitializer is
        // built around this folder, and the instance is not kept.
        TitleClickListener titleListener = new TitleClickListener(this);

        titleView.setOnClickListener(titleListener);
        new TitleEditInitializer(this);
        editImage.setOnClickListener(titleListener);
        saveButton.setOnClickListener(new SaveClickListener(this));
    }

    /**
     * Follows the same layout steps as the recent-install folder's factory, but uses the folder_bg
     * background. The frame spans three cell rows and the grid is 55 dp shorter. The up triangle
     * is centred on the icon unless the container is -200; in that case the down triangle sits 10
     * dp above the frame's bottom edge.
     */
    static public UserFolder createFolder(Context ctx, FolderInfo2 info, CellLayout cell,
            View icon) {
        Resources res = ctx.getResources();
        long id = info.container;

        UserFolder folder = (UserFolder) LayoutInflater.from(ctx).inflate(R.layout.dx_user_folder,
                null);

        // Background, GridView and Editors
        View cacheChild = folder.findViewById(R.id.cacheChild);
        View frame = (ViewGroup) cacheChild;
        frame.setBackgroundDrawable(LauncherUtils.getThemeDrawable(ctx, "folder_bg",
                R.drawable.folder_bg));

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

        // Half the triangle width, scaled by density*160/240. A 30 px bitmap at density 2 gives
        // 30*2*160/2/240 = 20.
        DisplayMetrics outMetrics = ctx.getResources().getDisplayMetrics();
        float density = outMetrics.density;
        // 计算实际所占dip大小
        int halfTriangleWidth = (int) (options.outWidth * density * 160f / 2f
                / DisplayMetrics.DENSITY_HIGH);

        // Centres the triangle on the icon: x = 300, width 100 and a half width of 20 give 300 +
        // 50 - 20 = 330.
        int triangleLeft = location[0] + icon.getWidth() / 2 - halfTriangleWidth;
        RelativeLayout.LayoutParams triangleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // LayoutParams on GridView
        ViewGroup.LayoutParams gridViewParams = gridView.getLayoutParams();
        // For example, cellHeight 120 and heightGap 8 give 3*120 + 2*8 = 376 px for the frame.
        int frameHeight = cell.cellHeight * 3 + cell.heightGap * 2;

        int gridViewHeight = frameHeight - DisplayUtils.dpToPx(55);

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
    public boolean acceptDrop(DragSource target, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        // A null dragInfo is refused. Otherwise the item type must be 0, 1 or 1004, and the item
        // must not already be in this folder. The second check also rejects an item dragged out by
        // onItemLongClick, since that sets its container to this folder's id.
        boolean acceptDrop = false;
        ItemInfo item = (ItemInfo) dragInfo;

        if (item != null) {
            final int itemType = item.itemType;
            acceptDrop = (itemType == 0
                    || itemType == 1
                    || itemType == 1004);
            acceptDrop = acceptDrop && (item.container != info.id);
        }
        return acceptDrop;
    }

    @Override
    public void onDrop(DragSource target, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        ShortcutInfo item;
        // Items arriving as AppInfo are converted to ShortcutInfo first; any other dragInfo is
        // cast to ShortcutInfo directly.
        if (dragInfo instanceof AppInfo) {
            item = ((AppInfo) dragInfo).toShortcutInfo();
        } else {
            item = (ShortcutInfo) dragInfo;
        }
        // The content adapter is the folder's DrawerAppAdapter. The item is shown first and then
        // moved in the database to this folder's id. The folder icon is redrawn only if one is
        // attached.
        final DrawerAppAdapter adapter = (DrawerAppAdapter) contentView.getAdapter();
        adapter.add(item);
        LauncherModel.moveItemInDatabase(launcher, item, info.id, 0, 0, 0);
        if (folderIcon != null) {
            folderIcon.refreshIcon();
        }

        if (StatLogger.enabled) {
            if (!(target instanceof DXPortWorkspace)) {
                if (target instanceof DXDockBar) {
                }
            }
        }
    }

    @Override
    public void onDragEnter(DragSource target, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {

    }

    @Override
    public void onDragOver(DragSource target, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {

    }

    @Override
    public void onDragExit(DragSource target, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {

    }

    @Override
    public void onDropCompleted(View targetView, boolean toAdd) {
        // Runs when a drag that started here ends. Only when toAdd is true is dragItem, stored by
        // onItemLongClick, passed to the adapter and the icon redrawn; otherwise nothing changes.
        if (toAdd) {
            DrawerAppAdapter appAdapter = (DrawerAppAdapter) contentView.getAdapter();
            appAdapter.onItemDropped(dragItem);
            if (folderIcon != null) {
                folderIcon.refreshIcon();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The grid holds two kinds of entry: DXHotAPK items, which switch category or handle
        // downloads, and ShortcutInfo items, which are launched.
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof DXHotAPK) {
            // The entry with id -30 flips info.showCategory. It stores the new value for this
            // folder, refreshes the content and reloads the adapter, then logs the new state.
            if (((DXHotAPK) obj).id == -30L) {
                // Switch category
                info.showCategory = !info.showCategory;
                LauncherModel.updateFolderShowCategory(getContext(), info.id, info.showCategory,
                        false);
                refreshContent();
                adapter.reload(false);
                StatLogger.logEvent(143, "VCS-" + info.showCategory
                        + "/" + info.title + "/" + "isVirtual");
            } else {
                DXHotAPK item = (DXHotAPK) obj;

                // Is downloading or waiting
                boolean isDownloading = adapter.isDownloading(item) || adapter.isWaiting(item);
                if (isDownloading) {
                    // The task is found through the id recorded for this URL in the
                    // "folder_virtual" category. A running download is paused and marked state 1,
                    // and a waiting one is resumed and marked state 0. With no task found, the
                    // click changes nothing.
                    long downloadId = virtualDownloads.getDownloadId(item.downloadUrl,
                            "folder_virtual");
                    DownloadTask task = virtualDownloads.getTask(downloadId);
                    if (task != null) {
                        if (adapter.isDownloading(item)) {
                            downloadManager.pauseDownload(task);
                            adapter.setDownloadState(item.downloadUrl, 1);
                        } else {
                            downloadManager.resumeDownload(task);
                            adapter.setDownloadState(item.downloadUrl, 0);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Start download
                    if (info != null && (item.pkg != null && !"".equals(item.pkg))) {
                        getContext().getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE).edit()
                                .putString("pref_key_vc_install_pkg_" + item.pkg,
                                "desk@" + info.id + "@" + item.pkg).commit();
                    }
                    // The dialog only offers the download; it starts from the dialog's positive
                    // button.
                    Dialog dialog = createDownloadDialog(item);
                    dialog.show();
                }

                // Both the pause/resume path and the new-download path reach this log, under event
                // 143.
                StatLogger.logEvent(143,
                        item.pkg + "/" + info.title + "/" + "isVirtual");
            }
        } else if (obj instanceof ShortcutInfo) {
            ShortcutInfo infox = (ShortcutInfo) obj;
            // Shortcut clicks log the package name, or else the intent string, together with the
            // folder title. A null intent logs nothing here.
            if (infox.intent != null && infox.intent.getComponent() != null) {
                StatLogger.logEvent(143,
                        infox.intent.getComponent().getPackageName() + "/" + info.title);
            } else if (infox.intent != null && infox.intent.getComponent() == null) {
                StatLogger.logEvent(143, infox.intent.toString() + "/"
                        + info.title);
            }

            // The entry with id -20 logs event 136 when statistics are on. It is not launched
            // until the launcher model reports loaded; before that a toast is shown and the folder
            // stays open. Other entries that have a component record a launch with source 1.
            if (infox.id == -20L) {
                if (StatLogger.enabled) {
                    StatLogger.logEvent(136, "");
                }
                if (launcher == null || launcher.model == null || !launcher.model.loaded) {
                    ToastUtil.showToastResource(getContext(), R.string.wait_for_app_loaded, Toast.LENGTH_SHORT);
                    return;
                }

            } else {
                if (infox.intent != null && infox.intent.getComponent() != null) {
                    if (infox.id != -20L) {
                        AppStat.recordLaunch(mContext, 1, infox.intent.getComponent());
                    }
                }
            }

            // The folder is closed before launching. The intent carries the tapped view's screen
            // rectangle: a view at (100, 200) that is 80 by 90 px gives Rect(100, 200, 180, 290).
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            launcher.closeOpenFolder(false);
            if (infox.intent != null) {
                infox.intent.setSourceBounds(new Rect(location[0], location[1], location[0]
                        + view.getWidth(), location[1] + view.getHeight()));
                launcher.startActivitySafely(infox.intent, infox);
            }
        }
    }

    private Dialog createDownloadDialog(DXHotAPK item) {
        if (ServerEnvironment.debugEnabled) {
            Log.d("ZRK", "xxxxxxxx download_url: " + item.downloadUrl + ", title: " + item.title);
        }

        // The builder uses the launcher as its context. Only a positive button is set, and its
        // DownloadClickListener holds this folder and the item.
        AlertDialog.Builder builder = new AlertDialog.Builder(launcher);
        builder.setTitle(R.string.download_virtual);
        builder.setMessage(item.description);
        builder.setPositiveButton(R.string.dxhot_download_btn_txt, new DownloadClickListener(this,
                item));

        // The icon is decoded from the cached file for iconUrl. A decoded bitmap is scaled to a
        // square of the adjusted app_icon_size. When decoding returns null, folder_virtual_default
        // is used instead.
        Bitmap iconBitmap = BitmapFactory.decodeFile(DXHotManager2.getInstance(this.mContext).getCachedImage(item.iconUrl));
        if (iconBitmap != null) {
            Resources resources = this.mContext.getResources();
            iconBitmap = LauncherUtils.scaleBitmap(iconBitmap,
                    DisplayUtils.adjustIconSize((int) resources.getDimension(R.dimen.app_icon_size)),
                    DisplayUtils.adjustIconSize((int) resources.getDimension(R.dimen.app_icon_size)));
            builder.setIcon(new BitmapDrawable(iconBitmap));
        } else {
            builder.setIcon(R.drawable.folder_virtual_default);
        }
        return builder.create();
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        if (!view.isInTouchMode()) {
            return false;
        }

        // Only ShortcutInfo items other than id -20 can be dragged. The container is set to this
        // folder's id first, so acceptDrop of this folder refuses a drop back onto itself.
        Object obj = parent.getItemAtPosition(position);
        ShortcutInfo item = null;
        if (obj instanceof ShortcutInfo) {
            item = (ShortcutInfo) obj;
            if (item.id == -20L) {
                return false;
            }
            item.container = info.id;
        } else {
            return false;
        }

        // This folder is the drag source, whereas the recent-install folder passes the workspace.
        // dragItem is kept for onDropCompleted.
        dragController.startDrag(view, this, item, DragController.MODE_HIDE_SOURCE);
        launcher.closeFolder(this, false);
        dragItem = item;
        return true;
    }

    @Override
    public void setInfo(FolderInfo2 folderInfo) {
        // folderInfo is cast to FolderInfo, so callers must pass one. The adapter, listener and
        // download states are all set up before super.setInfo runs.
        adapter = new DrawerAppAdapter(getContext(), (FolderInfo) folderInfo);

        // Registers again on every call to setInfo; close removes the registration.
        downloadManager.addListener(this);
        // Existing "folder_virtual" downloads seed the adapter, so entries already in progress
        // show their state as soon as the folder opens.
        HashMap<String, DownloadInfo> downloadInfos = virtualDownloads.getDownloadInfos(
                "folder_virtual");
        adapter.setDownloadInfos(downloadInfos);

        setContentAdapter(adapter);
        super.setInfo(folderInfo);
    }

    @Override
    public void open() {
        super.open();
        requestFocus();
    }

    @Override
    public void close() {
        // The listener is removed before the parent closes, so download events stop reaching this
        // folder once it is closed.
        downloadManager.removeListener(this);
        super.close();
    }

    @Override
    public void onDragLeave(DragSource target, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {

    }

    @Override
    public void onDownloadChanged(final DownloadInfo info) {
        // Here info is the DownloadInfo parameter, which hides the folder's info field. Only
        // "folder_virtual" events are handled. A missing extra is filled from the helper by key
        // before the update runs on TaskExecutor.
        if (!"folder_virtual".equals(info.category)) {
            return;
        }

        if (info.extra == null) {
            info.extra = virtualDownloads.getExtra(info.key);
        }

        // The update is wrapped, together with this folder and the completed info, in a
        // DownloadUpdateRunnable and handed to TaskExecutor.
        TaskExecutor.execute(new DownloadUpdateRunnable(this, info));
    }

}
