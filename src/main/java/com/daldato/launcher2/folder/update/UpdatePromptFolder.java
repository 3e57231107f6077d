/*
 * Shows pending app updates in a launcher folder: a grid backed by an UpdateAdapter holds two tabs
 * of items, and the user either selects items to update or pauses and resumes items already
 * downloading. onFinishInflate wires the views, registers this folder with the DownloadController
 * and queues refreshData through TaskExecutor. onDownloadChanged passes only "update_folder" tasks
 * on to an UpdateTaskRunnable. Selection lives on the adapter's items, and the select-all and
 * update buttons are recomputed from the selected and total counts. open registers a count
 * broadcast receiver, close unregisters it and drops the download listener, and createFolder sizes
 * the layout to three cell rows with a triangle pointer above or below.
 */
package com.daldato.launcher2.folder.update;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.update.UpdateManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;
import com.daldato.downloadmgr.DownloadObserver;
import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.launcher.download.DownloadController;
import com.daldato.launcher.download.DownloadHelper;
import com.daldato.launcher.download.DownloadShortCut;
import com.daldato.launcher.download.DownloadTask;
import com.daldato.launcher.download.DownloadUtils;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.config.LauncherConfig;
import com.daldato.launcher2.drag.DragController;
import com.daldato.launcher2.folder.Folder;
import com.daldato.launcher2.folder.FolderInfo2;
import com.daldato.launcher2.workspace.CellLayout;
import com.daldato.launcher2.workspace.Workspace;

import java.util.List;

public class UpdatePromptFolder extends Folder implements DownloadObserver {

    /**
     * Holds both tab lists and each item's selection and download state; every count the buttons
     * and titles use is read from here.
     */
    UpdateAdapter adapter;

    /**
     * Supplies the frequent and not-frequent lists that refreshData loads.
     */
    UpdateManager updateManager;

    /**
     * Maps an item's url plus the "update_folder" category to a download id and task, and supplies
     * missing extras in onDownloadChanged.
     */
    DownloadHelper downloadManager;

    /**
     * Controller this folder registers with as a DownloadObserver and through which tasks are
     * paused and resumed.
     */
    DownloadController downloadObserver;

    IconCache imageCache;

    GridView gridView;

    private Button updateButton;

    private Button selectAllButton;

    // top bar ui
    private ViewGroup topBar;

    Button frequentButton;

    Button notFrequentButton;

    // update bar ui
    private ViewGroup updateBar;

    private ImageView openIgnoreView;

    private ViewGroup container;

    /**
     * Registered in open and unregistered in close, so it only receives the count action while the
     * folder is open.
     */
    private BroadcastReceiver countReceiver = new CountReceiver(this);

    public UpdatePromptFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        container = (ViewGroup)findViewById(R.id.cacheChild);
        container.setOnClickListener(new ContainerClickListener(this));

        gridView = (GridView)findViewById(R.id.folder_content);
        // Both listeners are this folder; a long click is handled exactly like a click.
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        // Created before the refresh is queued below, so refreshData always finds an adapter.
        adapter = new UpdateAdapter(mContext);
        gridView.setAdapter(adapter);

        updateManager = UpdateManager.getInstance(mContext);
        downloadManager = DownloadHelper.getInstance(mContext);
        downloadObserver = DownloadController.getInstance(mContext);
        imageCache = IconCache.getInstance(mContext);

        topBar = (ViewGroup)findViewById(R.id.top_bar);
        topBar.setOnClickListener(new TopBarClickListener(this));
        // The bar still takes clicks through its listener but gives no haptic or sound feedback.
        topBar.setHapticFeedbackEnabled(false);
        topBar.setSoundEffectsEnabled(false);

        frequentButton = (Button)findViewById(R.id.frequent);
        frequentButton.setOnClickListener(new FrequentClickListener(this));

        notFrequentButton = (Button)findViewById(R.id.not_frequent);
        notFrequentButton.setOnClickListener(new NotFrequentClickListener(this));

        updateBar = (ViewGroup)findViewById(R.id.update_bar);
        updateBar.setOnClickListener(new UpdateBarClickListener(this));
        updateBar.setHapticFeedbackEnabled(false);
        updateBar.setSoundEffectsEnabled(false);

        openIgnoreView = (ImageView)findViewById(R.id.open_ignore);
        openIgnoreView.setOnClickListener(new OpenIgnoreClickListener(this));

        updateButton = (Button)findViewById(R.id.update);
        updateButton.setOnClickListener(new UpdateButtonClickListener(this));

        selectAllButton = (Button)findViewById(R.id.select_all);
        selectAllButton.setOnClickListener(new SelectAllClickListener(this));

        // Added once here at inflation and removed in close.
        downloadObserver.addListener(this);

        // refresh data
        TaskExecutor.execute(new RefreshDataRunnable(this));
    }

    final boolean isPromptEnabled() {
        return DownloadUtils.isPromptEnabled(mContext);
    }

    final boolean isUpdateEnabled() {
        return DownloadUtils.isUpdateEnabled(mContext);
    }

    /**
     * setUpdateButtonState also rewrites the update button's count text, so it runs after the
     * adapter has marked every item.
     */
    final void selectAllItems() {
        adapter.selectAll(true);
        gridView.invalidateViews();
        setSelectAllState(true, true);
        setUpdateButtonState(true);
    }

    final void deselectAllItems() {
        adapter.selectAll(false);
        gridView.invalidateViews();
        setSelectAllState(false, true);
        setUpdateButtonState(false);
    }

    /**
     * Tab 1 is the frequent list; buttons are restyled only when the adapter reports the switch
     * took effect, and that result is returned to the caller.
     */
    final boolean showFrequentTab() {
        boolean ret = adapter.switchTab(1);
        if (ret) {
            frequentButton.setBackgroundDrawable(null);
            frequentButton.setTextColor(getResources().getColor(R.color.update_prompt_top_bar_text_color_normal));
            notFrequentButton.setBackgroundResource(R.drawable.dx_update_folder_top_bar_btn_bkg);
            notFrequentButton.setTextColor(getResources().getColor(R.color.update_prompt_top_bar_text_color_selected));
        }
        return ret;
    }

    /**
     * Mirror of showFrequentTab for tab 2, swapping the two buttons' styling.
     */
    final boolean showNotFrequentTab() {
        boolean ret = adapter.switchTab(2);
        if (ret) {
            frequentButton.setTextColor(getResources().getColor(R.color.update_prompt_top_bar_text_color_selected));
            frequentButton.setBackgroundResource(R.drawable.dx_update_folder_top_bar_btn_bkg);
            notFrequentButton.setBackgroundDrawable(null);
            notFrequentButton.setTextColor(getResources().getColor(R.color.update_prompt_top_bar_text_color_normal));
        }
        return ret;
    }

    /**
     * Example: with 0 frequent and 5 not-frequent items, tab 2 uses the all-updates string with 5;
     * with 3 frequent it uses the not-frequent string with 5 instead.
     */
    private String getTabTitle(int state) {
        String title;
        if (state == 1) {
            int frequentCount = adapter.getTabCount(1);
            title = getResources().getString(R.string.update_prompt_frequent, frequentCount);
        } else {
            int frequentCount = adapter.getTabCount(1);
            int notFrequentCount = adapter.getTabCount(2);
            if (frequentCount == 0) {
                // only not frequent updates
                title = getResources().getString(R.string.update_prompt_folder_all, notFrequentCount);
            } else {
                title = getResources().getString(R.string.update_prompt_notfrequent, notFrequentCount);
            }
        }
        return title;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        onItemClick(parent, view, position, id);
        return true;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Items that are paused or downloading toggle their download; every other item toggles its
        // selection.
        UpdateItem item = adapter.getUpdateItem(position);
        if (adapter.isPaused(item) || adapter.isDownloading(item)) {
            // item has a download: toggle it
            long downloadId = downloadManager.getDownloadId(item.url, "update_folder");
            DownloadTask task = downloadManager.getTask(downloadId);
            // If no task is found, nothing changes and the grid is not redrawn.
            if(task != null) {
                if (adapter.isPaused(item)) {
                    // start download
                    downloadObserver.resumeDownload(task);
                    // 1 is the state set after resuming and 0 after pausing, as this method uses
                    // them.
                    adapter.setDownloadState(item.packageName, 1);
                } else {
                    // pause download
                    downloadObserver.pauseDownload(task);
                    adapter.setDownloadState(item.packageName, 0);
                }
                gridView.invalidateViews();
            }
        } else {
            // select/unselect
            item.selected = !item.selected;
            // The cast requires every grid item view to be a DownloadShortCut.
            DownloadShortCut shortcut = (DownloadShortCut)view;
            if (item.selected) {
                // Corner badge type 1 marks selected items and type 2 marks unselected ones.
                shortcut.setRightTopType(1);
            } else {
                shortcut.setRightTopType(2);
            }

            // Read after item.selected was flipped, so this count already includes the current
            // click.
            int selectCount = adapter.getSelectedCount();
            int totalCount = adapter.getTotalCount();
            // Example with 4 items: selecting the fourth gives 4 == 4, so the button switches to
            // cancel-all; deselecting from all four leaves 3 == 4 - 1, so it switches back. Other
            // counts leave the label as it is.
            if (item.selected && selectCount == totalCount) {
                // select all
                setSelectAllState(true, true);
            } else if (!item.selected && selectCount == totalCount - 1) {
                // unselect all
                setSelectAllState(false, true);
            }

            // A count of 1 right after a select means this is the first selection, so the button
            // is enabled; a count of 0 disables it; otherwise only the number in its text changes.
            if (item.selected && selectCount == 1) {
                // first item selected
                setUpdateButtonState(true);
            } else if (selectCount == 0){
                // no item selected
                setUpdateButtonState(false);
            } else {
                refreshUpdateButtonText();
            }

        }
    }

    /**
     * Example: 3 of 3 selected gives cancel-all, enabled; 0 items gives check-all, disabled; the
     * update button is enabled whenever at least one item is selected.
     */
    final void refreshSelectState() {
        int totalCount = adapter.getTotalCount();
        int selectCount = adapter.getSelectedCount();

        if (totalCount == selectCount && totalCount !=0) {
            setSelectAllState(true, true);
        } else if (totalCount == 0) {
            setSelectAllState(false, false);
        } else {
            setSelectAllState(false, true);
        }

        if (selectCount > 0) {
            setUpdateButtonState(true);
        } else {
            setUpdateButtonState(false);
        }
    }

    /**
     * Changes only colour and background, then always rewrites the text so the count stays
     * current.
     */
    private void setUpdateButtonState(boolean isEnabled) {
        if (isEnabled) {
            updateButton.setTextColor(getResources().getColor(R.color.update_prompt_folder_btn_normal));
            updateButton.setBackgroundResource(R.drawable.dx_update_folder_btn);
        } else {
            updateButton.setTextColor(getResources().getColor(R.color.update_prompt_folder_btn_disable));
            updateButton.setBackgroundResource(R.drawable.dx_update_folder_btn_disable);
        }
        refreshUpdateButtonText();
    }

    private void refreshUpdateButtonText() {
        int selectCount = adapter.getSelectedCount();
        // The selected count fills the string's format argument, e.g. 2 selected items.
        updateButton.setText(getResources().getString(R.string.update_prompt_folder_update, selectCount));
    }

    /**
     * The label (cancel-all or check-all) and the enabled styling are chosen independently.
     */
    private void setSelectAllState(boolean isAllSelected, boolean isEnabled) {
        if (isAllSelected) {
            selectAllButton.setText(R.string.update_prompt_cancel_all);
        } else {
            selectAllButton.setText(R.string.update_prompt_check_all);
        }
        if (isEnabled) {
            selectAllButton.setTextColor(getResources().getColor(R.color.update_prompt_folder_btn_normal));
            selectAllButton.setBackgroundResource(R.drawable.dx_update_folder_btn);
        } else {
            selectAllButton.setTextColor(getResources().getColor(R.color.update_prompt_folder_btn_disable));
            selectAllButton.setBackgroundResource(R.drawable.dx_update_folder_btn_disable);
        }
    }

    /**
     * No drag controller is kept; this folder takes part in no drags.
     */
    @Override
    public void setDragController(DragController dragger) {
    }

    @Override
    public void onDropCompleted(View dragView, boolean hover) {
    }

    @Override
    public void setInfo(FolderInfo2 folderInfo) {
        // Only stores the info; the shown items come from UpdateManager, not from this object.
        this.info = folderInfo;
    }

    @Override
    public void open() {
        isOpen = true;

        // The count receiver is active only between open and close.
        registerCountReceiver();

        requestFocus();

        // The UpdateManager singleton is told each time the folder opens.
        UpdateManager.getInstance(getContext()).onFolderOpened();
    }

    @Override
    public void close() {
        isOpen = false;

        // Undoes the addListener made in onFinishInflate.
        downloadObserver.removeListener(this);

        unregisterCountReceiver();

        Workspace workspace = launcher.getWorkspace();
        // Hands focus back to the workspace's current target screen.
        workspace.getChildAt(workspace.getTargetScreen()).requestFocus();
    }

    public static UpdatePromptFolder createFolder(Context context, FolderInfo2 info, CellLayout cellLayout,
            View parent) {
        Resources res = context.getResources();
        // A container of -200 places the folder above the icon with a downward triangle; any other
        // value places it below with an upward one.
        long containerType = info.container;

        // Inflated with no parent, so the caller must attach the returned view.
        UpdatePromptFolder folder = (UpdatePromptFolder)LayoutInflater.from(context).inflate(R.layout.dx_update_prompt_folder, null);

        ViewGroup container = (ViewGroup)folder.findViewById(R.id.cacheChild);
        container.setBackgroundDrawable(LauncherUtils.getThemeDrawable(context, "recent_folder_bg", R.drawable.recent_folder_bg));

        GridView gridView = (GridView)folder.findViewById(R.id.folder_content);

        ImageView folder_triangle_up = (ImageView)folder.findViewById(R.id.folder_triangle_up);
        ImageView folder_triangle_down = (ImageView)folder.findViewById(R.id.folder_triangle_down);

        folder_triangle_up.setImageDrawable(LauncherUtils.getThemeDrawable(context, "folder_triangle_up", R.drawable.folder_triangle_up));
        folder_triangle_down.setImageDrawable(LauncherUtils.getThemeDrawable(context, "folder_triangle_down", R.drawable.folder_triangle_down));

        int[] folderLocation = new int[2];
        parent.getLocationOnScreen(folderLocation);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the bounds, without allocating pixels, to read the triangle's width.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, R.drawable.folder_triangle_up, options);
        // The centre formula scales this width by density*160/240 and halves it: width 30 at
        // density 2 gives 20, so an icon at x=100 that is 80 wide puts the triangle's margin at
        // 100+40-20=120.
        final int bitmapWidth = options.outWidth;

        BitmapFactory.Options optionsFolderIcon = new BitmapFactory.Options();
        optionsFolderIcon.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, R.drawable.ic_launcher_folder, optionsFolderIcon);

        // center the triangle under the clicked icon
        int centerWidth = folderLocation[0]+parent.getWidth()/2-(int)(bitmapWidth*context.getResources().getDisplayMetrics().density*160/2/240);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        ViewGroup.LayoutParams containerLp = gridView.getLayoutParams();
        // Three cell rows plus two gaps, e.g. cellHeight 100 and heightGap 10 give 320; the grid
        // gets 55dp less than that.
        int containerHeight = cellLayout.cellHeight*3+cellLayout.heightGap*2;
        int gridViewHeight = containerHeight-DisplayUtils.dpToPx(55);

        if (containerType != -200L) {
            lp.setMargins(centerWidth, 0, 0, 0);
            RelativeLayout.LayoutParams grl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, containerHeight);
            containerLp.height = gridViewHeight;

            folder_triangle_up.setLayoutParams(lp);
            container.setLayoutParams(grl);
            gridView.setLayoutParams(containerLp);

            folder_triangle_up.setVisibility(View.VISIBLE);
        } else {
            // The downward triangle is pushed down to 10dp above the container's bottom edge, and
            // the upward one is hidden.
            lp.setMargins(centerWidth, containerHeight-DisplayUtils.dpToPx(10), 0, 0);
            RelativeLayout.LayoutParams grl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, containerHeight);
            containerLp.height = gridViewHeight;

            folder_triangle_down.setLayoutParams(lp);
            container.setLayoutParams(grl);
            gridView.setLayoutParams(containerLp);

            folder_triangle_up.setVisibility(View.GONE);
            folder_triangle_down.setVisibility(View.VISIBLE);
        }

        return folder;
    }

    /**
     * Ignores tasks from any category other than "update_folder". A missing package name (extra) is filled
     * in on the passed DownloadInfo itself, before it is handed to the posted runnable.
     */
    @Override
    public void onDownloadChanged(DownloadInfo info) {
        if (!"update_folder".equals(info.category)) {
            return;
        }

        if (info.extra == null) {
            // The key is taken from the DownloadInfo and the extra is looked up through
            // DownloadHelper.
            info.extra = downloadManager.getExtra(info.key);
        }

        // The update is handed off with this folder and the info rather than handled inside the
        // callback.
        TaskExecutor.execute(new UpdateTaskRunnable(this, info));
    }

    /**
     * Registration failures are swallowed and logged only when ServerEnvironment.debugEnabled is set.
     */
    private void registerCountReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.daldato.launcher.action.UPDATE_COUNT_ACTION");
            // Registered on getContext(); unregisterCountReceiver uses the same context.
            getContext().registerReceiver(countReceiver, intentFilter);
        } catch (Exception e) {
            if (ServerEnvironment.debugEnabled) {
                Log.d("UpdatePromptFolder", e.getMessage(), e);
            }
        }
    }

    /**
     * Clears the adapter, then loads frequent and then not-frequent items; a null or empty list
     * adds nothing to its tab.
     */
    final void refreshData() {
        adapter.clear();
        List<UpdateItem> frequentList = updateManager.getFrequentUpdates();
        List<UpdateItem> notFrequentList = updateManager.getNotFrequentUpdates();

        if (frequentList != null && frequentList.size() > 0) {
            final int len = frequentList.size();
            for (int i = 0; i < len; i++) {
                UpdateItem item = frequentList.get(i);
                adapter.addFrequent(item);
                gridView.invalidateViews();
            }
        }

        if (notFrequentList != null && notFrequentList.size() > 0) {
            final int len = notFrequentList.size();
            for (int i = 0; i < len; i++) {
                UpdateItem item = notFrequentList.get(i);
                adapter.addNotFrequent(item);
                gridView.invalidateViews();
            }
        }

        // init select all button state
        boolean isAllSelected = adapter.isAllSelected() && adapter.getCount()>0;
        // With no items the select-all button is disabled.
        boolean isEnabled = adapter.getTotalCount()==0 ? false : true;
        setSelectAllState(isAllSelected, isEnabled);

        // Titles are computed after both lists are loaded, so their counts match the adapter.
        frequentButton.setText(getTabTitle(1));
        notFrequentButton.setText(getTabTitle(2));

        // init update button text
        refreshUpdateButtonText();
    }

    private void unregisterCountReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught here, e.g. when close runs without a matching open.
            getContext().unregisterReceiver(countReceiver);
        } catch (Exception e) {
            if (ServerEnvironment.debugEnabled) {
                Log.d("UpdatePromptFolder", e.getMessage(), e);
            }
        }
    }
}
