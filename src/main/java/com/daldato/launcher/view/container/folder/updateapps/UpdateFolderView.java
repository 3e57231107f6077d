/*
 * Shows apps that have updates in two tabs, lets the user select some of them and starts their
 * downloads. After inflation, onFinishInflate gets the shared managers and initViews wires the tab
 * host, workspace, buttons and the ignore icon, with this view as their click and callback target.
 * bindFolder calls requestData, which runs a DataLoader task. Tab changes and the first layout
 * call loadTabList, which posts a TabListLoader with a copy of frequentList (tab 0) or uselessList
 * (tab 1). Each item keeps its state in its flags: the low byte holds the download state and the
 * second byte holds selection. downloadStates and appsByKey are keyed by the hash of an item's
 * download URL, and onOpen and onClose must come in pairs because they register and unregister the
 * same receiver and listener.
 */
package com.daldato.launcher.view.container.folder.updateapps;

import com.daldato.dxhome.R;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.launcher.exported.LauncherHolder;
import com.daldato.launcher.exported.DragManager;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.WidgetModel;
import com.daldato.launcher.exported.DrawerSettings;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.FolderCallback;
import com.daldato.launcher.exported.BoundedScrollListener;
import com.daldato.launcher.exported.UpdateCountReceiver;
import com.daldato.launcher.exported.ItemClickListener;
import com.daldato.launcher.exported.AnimatorEndListener;
import com.daldato.launcher.exported.DataLoader;
import com.daldato.launcher.exported.IgnoreClickListener;
import com.daldato.launcher.exported.TabListLoader;
import com.daldato.launcher.exported.OkDialogListener;
import com.daldato.launcher.exported.DashiNotifyTask;
import com.daldato.launcher.exported.CancelDialogListener;
import com.daldato.launcher.exported.DownloadTask;
import com.daldato.launcher.exported.UpdateFolderTask;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.BroadcastHandler;
import com.daldato.launcher.exported.ImageLoader2;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.PackageUtils;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.exported.AppContext;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.daldato.launcher.exported.AnimFlags;
import com.daldato.launcher.exported.UpdateEvent;
import com.daldato.launcher.exported.AppUpdateListener;
import com.daldato.launcher.exported.DataManager;
import com.daldato.launcher.exported.UpdateNotifier;
import com.daldato.launcher.exported.UpdateAppInfo;
import com.daldato.launcher.exported.NetworkUtil;
import com.daldato.launcher.exported.HashUtils;
import com.daldato.launcher.exported.AppChecks;
import com.daldato.launcher.exported.ChoiceDialog;
import com.daldato.launcher.view.container.celllayout.CellLayout;
import com.daldato.launcher.view.container.folder.FolderTabHost;
import com.daldato.launcher.view.container.folder.FolderView;
import com.daldato.launcher.view.container.folder.FolderWorkspaceView;
import com.daldato.launcher.view.indicator.CircleIndicator;
import com.daldato.library.events.EventSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves the ok button, the action button and the folder view itself, telling
 * them apart by view id or identity; the other interfaces let the tab host, workspace scrolling
 * and the update notifier call back into this view.
 */
public class UpdateFolderView extends FolderView implements View.OnClickListener, View.OnLongClickListener,
        FolderCallback, BoundedScrollListener, AppUpdateListener {

    /**
     * Set in onFinishInflate; onAppUpdate uses it to fill in an icon that an event arrives
     * without.
     */
    private DataManager dataManager;
    private UpdateNotifier updateNotifier;
    private ImageLoader2 imageLoader;
    /**
     * Its current index picks the list every selection method works on: 0 means frequentList and 1
     * means uselessList.
     */
    private FolderTabHost tabHost;

    /**
     * Toggles between selecting and clearing all selectable items of the current tab.
     */
    private Button okButton = null;
    /**
     * Starts downloads when something is selected, otherwise opens an external activity or a
     * dialog.
     */
    private Button actionButton = null;
    private RelativeLayout bottomBar = null;
    private ImageView ignoreSettingView;
    /**
     * Starts as the resource string array and is replaced by updateTitles with titles that include
     * the item counts.
     */
    private String[] titles = null;

    /**
     * These static methods give other objects a way to reach this view's private methods and
     * fields. Each one only forwards to the named member of the view passed in.
     */
    public static void accessRequestData(UpdateFolderView updateFolderView) {
        updateFolderView.requestData();
    }

    public static void accessUpdateButtonText(UpdateFolderView updateFolderView, int count) {
        updateFolderView.updateButtonText(count);
    }

    public static void accessSetItemState(UpdateFolderView updateFolderView, ItemInfo item, int state) {
        updateFolderView.setItemState(item, state);
    }

    public static void accessApplyPendingStates(UpdateFolderView updateFolderView, List updates) {
        updateFolderView.applyPendingStatesTo(updates);
    }

    public static Map accessAppsByKey(UpdateFolderView updateFolderView) {
        return updateFolderView.appsByKey;
    }

    public static void accessIndexAppsList(UpdateFolderView updateFolderView, List updates) {
        updateFolderView.indexAppsList(updates);
    }

    public static HashSet accessItemClickListeners(UpdateFolderView updateFolderView) {
        return updateFolderView.itemClickListeners;
    }

    public static void accessSetItemOnclickListener(UpdateFolderView updateFolderView, List updates) {
        updateFolderView.setItemOnclickListener(updates);
    }

    public static DataManager accessDataManager(UpdateFolderView updateFolderView) {
        return updateFolderView.dataManager;
    }

    public static Map accessDownloadStates(UpdateFolderView updateFolderView) {
        return updateFolderView.downloadStates;
    }

    /**
     * isDebug and isDebugEnabled both return the same DEBUG flag.
     */
    public static boolean isDebug() {
        return DEBUG;
    }

    public static List accessFrequentList(UpdateFolderView updateFolderView) {
        return updateFolderView.frequentList;
    }

    public static boolean isDebugEnabled() {
        return DEBUG;
    }

    public static List accessUselessList(UpdateFolderView updateFolderView) {
        return updateFolderView.uselessList;
    }

    public static void accessUpdateTitles(UpdateFolderView updateFolderView) {
        updateFolderView.updateTitles();
    }

    public static void accessSelectDefaultTab(UpdateFolderView updateFolderView) {
        updateFolderView.selectDefaultTab();
    }

    public static void accessRefreshCurrentTab(UpdateFolderView updateFolderView) {
        updateFolderView.refreshCurrentTab();
    }

    /**
     * accessWorkspace, getWorkspace and workspaceOf all return the same workspace field.
     */
    public static FolderWorkspaceView accessWorkspace(UpdateFolderView updateFolderView) {
        return updateFolderView.workspace;
    }

    public static FolderWorkspaceView getWorkspace(UpdateFolderView updateFolderView) {
        return updateFolderView.workspace;
    }

    public static FolderWorkspaceView workspaceOf(UpdateFolderView updateFolderView) {
        return updateFolderView.workspace;
    }

    public static CircleIndicator accessPageIndicator(UpdateFolderView updateFolderView) {
        return updateFolderView.pageIndicator;
    }

    /**
     * Reloads data in the same way as accessRequestData.
     */
    public static void accessRefreshFolder(UpdateFolderView updateFolderView) {
        updateFolderView.requestData();
    }

    public static int accessSelectCount(UpdateFolderView updateFolderView) {
        return updateFolderView.getSelectCount();
    }

    public static void accessUpdateOkButton(UpdateFolderView updateFolderView) {
        updateFolderView.updateOkButton();
    }

    public static void accessShowDashiNotification(UpdateFolderView updateFolderView) {
        updateFolderView.showDashiNotification();
    }

    /**
     * JSONException comes from building the report object and is passed on to the caller.
     */
    public static void accessReportDownloadClick(UpdateFolderView updateFolderView) throws JSONException {
        updateFolderView.reportDownloadClickNow();
    }

    public static ImageLoader2 accessImageLoader(UpdateFolderView updateFolderView) {
        return updateFolderView.imageLoader;
    }

    public static UpdateNotifier accessUpdateNotifier(UpdateFolderView updateFolderView) {
        return updateFolderView.updateNotifier;
    }

    public static FolderTabHost accessTabHost(UpdateFolderView updateFolderView) {
        return updateFolderView.tabHost;
    }

    /**
     * The collection fields are declared at the bottom without initializers, so they are created
     * here. ConcurrentHashMap rejects null keys and values, so every hash stored in the two maps
     * has to be non-null. A cellWidth of 0 makes onLayout skip its manual child placement until
     * the first layout has measured the cells.
     */
    public UpdateFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titles = null;

        frequentList = new ArrayList();
        uselessList = new ArrayList();
        downloadStates = new ConcurrentHashMap();
        appsByKey = new ConcurrentHashMap();
        itemClickListeners = new HashSet();
        updateCountReceiver = new UpdateCountReceiver(this);
        cellWidth = 0;
        cellHeight = 0;
    }

    /**
     * Each bind returns the workspace to its first page before reloading, so a reused view does
     * not open on a stale page.
     */
    @Override
    public void bindFolder(ItemInfo info) {
        super.bindFolder(info);
        workspace.setCurrentPage(0);
        requestData();
    }

    /**
     * folderManager is assigned only here, and the folder-background branch of onClick depends on
     * it. That branch therefore needs bindFolder to have run before it is reached.
     */
    private void requestData() {
        folderManager = DragManager.getInstance();
        TaskExecutor.execute(new DataLoader(this));
    }

    /**
     * Prefers tab 0 when it has items and falls back to tab 1 only when tab 0 is empty and tab 1
     * is not. For example, 0 frequent and 3 useless items select tab 1, and two empty lists select
     * tab 0.
     */
    private void selectDefaultTab() {
        if (!frequentList.isEmpty()) {
            tabHost.setSelection(0);
        } else if (!uselessList.isEmpty()) {
            tabHost.setSelection(1);
        } else {
            tabHost.setSelection(0);
        }
    }

    /**
     * getCurrentList returns a copy, but the copy holds the same item objects, so changing their
     * flags here changes the real lists. Pending items are skipped. A selected item has its whole
     * second byte cleared and 0x200 set, and its view is invalidated so it redraws as unselected.
     */
    private void clearSelection() {
        List<ItemInfo> list = getCurrentList();
        if (list != null) {
            for (ItemInfo info : list) {
                if (isPending(info))
                    continue;
                if ((info.flags & 0x100) != 0) {
                    info.flags &= ~0xff00;
                    info.flags |= 0x200;
                    if (info.getView() != null) {
                        info.getView().invalidate();
                    }
                }
            }
        }
    }

    /**
     * The counts go into format strings; for example, 4 frequent and 2 useless items produce
     * titles built from 4 and 2. The new array is also kept in titles.
     */
    private void updateTitles() {
        int frequentCount = frequentList.size();
        String frequentTitle = getResources().getString(R.string.update_folder_frequent, frequentCount);
        int uselessCount = uselessList.size();
        String uselessTitle = getResources().getString(R.string.update_folder_useless, uselessCount);
        titles = new String[] {
                frequentTitle, uselessTitle
        };
        tabHost.setTitles(titles);
    }

    /**
     * Copies download states recorded in downloadStates onto freshly loaded items, matched by the
     * hash of each item's current downloadUrl. A stored 0 sets low bit 0x1 and a stored 1 sets
     * 0x2; any other value, or no entry, leaves the low byte as it was. Items that are not pending
     * then get their selection byte reset to 0x200, and pending items have that byte cleared.
     * Items without an UpdateAppInfo model are skipped.
     */
    private void applyPendingStatesTo(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Map map = downloadStates;
        for (int i = 0; i < list.size(); i++) {
            ItemInfo item = (ItemInfo) list.get(i);
            if (item == null || item.model == null || !(item.model instanceof UpdateAppInfo)) {
                continue;
            }
            // downloadList stores keys for the URL after it appends downNum, so an entry only
            // matches when the item's URL is that same rewritten string.
            String key = HashUtils.hash(((UpdateAppInfo) item.model).downloadUrl);
            Integer count = (Integer) map.get(key);
            if (count != null) {
                if (count == 0) {
                    item.flags &= ~0xff;
                    item.flags |= 0x1;
                } else if (count == 1) {
                    item.flags &= ~0xff;
                    item.flags |= 0x2;
                }
            }
            if ((item.flags & 0x1) == 0 && (item.flags & 0x2) == 0) {
                item.flags &= ~0xff00;
                item.flags |= 0x200;
            } else {
                item.flags &= ~0xff00;
            }
        }

    }

    /**
     * Each item gets its own ItemClickListener, which is also kept in itemClickListeners; onClose
     * empties that set. A null list does nothing.
     */
    private void setItemOnclickListener(List list) {
        if (list != null) {
            for (Object obj : list) {
                OnClickListener onclickerListner = createItemClickListener((ItemInfo) obj);
                itemClickListeners.add(onclickerListner);
                ((ItemInfo) obj).setClickListener(onclickerListner);
            }
        }
    }

    /**
     * Indexes items by the hash of their download URL. A later item with the same URL replaces the
     * earlier entry, and nothing is removed here, so entries from earlier loads stay until
     * overwritten.
     */
    private void indexAppsList(List list) {
        if (list == null || list.isEmpty())
            return;
        Map map = appsByKey;
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            ItemInfo item = (ItemInfo) iterator.next();
            if (item.model != null && item.model instanceof UpdateAppInfo) {
                map.put(HashUtils.hash(((UpdateAppInfo) item.model).downloadUrl), item);
            }
        }

    }

    /**
     * Child views can only be looked up after inflation, so the managers and initViews are set up
     * here rather than in the constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        dataManager = DataManager.getInstance(getContext());
        updateNotifier = UpdateNotifier.getInstance(getContext());
        imageLoader = ImageLoader2.getInstance(getContext());
        initViews();
    }

    /**
     * The order matters. tabHost is assigned before updateOkButton and updateButtonText run,
     * because both reach tabHost.getCurrentIndex through the selection counts.
     */
    private void initViews() {
        titles = getResources().getStringArray(R.array.update_folder_title_array);
        pageIndicator = (CircleIndicator) findViewById(R.id.indicator);
        workspace = (FolderWorkspaceView) findViewById(R.id.folder_content);
        workspace.setIsTabFolder(true);
        // Sizes the grid with the drawer's column and row counts.
        workspace.setup(0, DrawerSettings.getCountX(), DrawerSettings.getCountY());
        pageIndicator.setViewPager(workspace);
        workspace.setSingleScreenCanScroll(true);
        workspace.setBoundedScrollListener(this);
        tabHost = (FolderTabHost) findViewById(R.id.tab_host);
        tabHost.setTitles(titles);
        tabHost.setCallback(this);

        okButton = (Button) findViewById(R.id.btnok);
        okButton.setOnClickListener(this);
        updateOkButton();

        actionButton = (Button) findViewById(R.id.btncancel);
        // This text is only a placeholder; updateButtonText replaces it two lines later.
        actionButton.setText(R.string.update_select_all);
        actionButton.setOnClickListener(this);
        updateButtonText(getSelectCount());

        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
        ignoreSettingView = (ImageView) findViewById(R.id.update_folder_ignore_setting);
        ignoreSettingView.setOnClickListener(new IgnoreClickListener(this));
        // Brings the ignore icon to the front so it draws above siblings whose area it shares.
        ignoreSettingView.bringToFront();
        // Registering this view as its own click listener is what makes the view == this branch of
        // onClick reachable.
        setOnClickListener(this);
    }

    /**
     * With a selection the text shows the count, for example 3 selected items format the
     * start-update string with 3. Without a selection the text depends on whether a named external
     * package is installed and which of its intents resolves. Only the case where the recommend
     * intent fails but the manage intent resolves shows a different label. The button is
     * re-enabled in every case.
     */
    private void updateButtonText(int count) {
        if (count > 0) {
            String btntext = getResources().getString(R.string.update_start_update, count);
            actionButton.setText(btntext);
        } else if (PackageUtils.isInstalled(AppContext.getContext(), "cn.opda.a.phonoalbumshoushou")) {
            if (resolveIntent(getDashireRecommandIntent()) != null) {
                actionButton.setText(R.string.update_recommend);
            } else if (resolveIntent(getDashiManageIntent()) != null) {
                actionButton.setText(R.string.update_btn_recommend);
            } else {
                actionButton.setText(R.string.update_recommend);
            }
        } else {
            actionButton.setText(R.string.update_recommend);
        }
        actionButton.setEnabled(true);
        actionButton.setBackgroundResource(R.drawable.button_ok_selector);
    }

    /**
     * With no selectable item in the current tab the button is disabled and shows select-all.
     * Otherwise it reads deselect-all when every selectable item is already selected.
     */
    private void updateOkButton() {
        int sel = getSelectableCount();
        if (sel == 0) {
            okButton.setText(R.string.update_select_all);
            okButton.setEnabled(false);
        } else {
            okButton.setEnabled(true);
            if (isAllSelected()) {
                okButton.setText(R.string.update_deselect_all);
            } else {
                okButton.setText(R.string.update_select_all);
            }
        }
    }

    /**
     * Counts items that are not pending; for example, 5 items with 2 pending give 3. A tab index
     * other than 0 or 1 gives 0.
     */
    private int getSelectableCount() {
        int index = tabHost.getCurrentIndex();
        List<ItemInfo> list = null;

        if (index == 0) {
            list = frequentList;
        } else if (index == 1) {
            list = uselessList;
        }

        if (list == null || list.isEmpty())
            return 0;

        int c = 0;
        for (ItemInfo item : list) {
            if (!isPending(item))
                c++;
        }
        return c;
    }

    /**
     * Inflates with a null parent, so layout attributes on the root are not applied. The cast
     * requires the layout's root to be this class.
     */
    public static UpdateFolderView create(Context context) {
        return (UpdateFolderView) LayoutInflater.from(context).inflate(R.layout.update_folder, null);
    }

    private void refreshCurrentTab() {
        loadTabList(tabHost.getCurrentIndex());
    }

    /**
     * Unlike getCurrentList, any index other than 0 loads uselessList. The loader gets a copy, so
     * later changes to the list's membership do not affect the list it was given.
     */
    private void loadTabList(int index) {
        if (workspace == null)
            return;

        List<ItemInfo> list = null;
        if (index == 0) {
            list = new ArrayList<ItemInfo>(frequentList);
        } else {
            list = new ArrayList<ItemInfo>(uselessList);
        }
        if (DEBUG) {
            Logger.info((new StringBuilder("list = ")).append(list).toString());
        }

        TaskExecutor.post(new TabListLoader(this, list));
    }

    /**
     * Returns false so long clicks are not consumed here.
     */
    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public void onTabSelected(int index) {
        loadTabList(index);
    }

    private Intent getDashiManageIntent() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setClassName("cn.opda.a.phonoalbumshoushou", "com.daldato.optimizer.launcher.AppManagerActivity");
        return intent;
    }

    /**
     * Targets the external package's update screen with extras that select a tab and mark the
     * launch as external.
     */
    private Intent getDashireRecommandIntent() {
        Intent intent = new Intent("com.daldato.optimizer.action.LAUNCH_APPS_UPDATE");
        intent.setPackage("cn.opda.a.phonoalbumshoushou");
        intent.putExtra("tab_name", "suggested");
        intent.putExtra("isExternalApp", true);
        return intent;
    }

    /**
     * PackageManager.resolveActivity returns null when no activity matches, which the callers use
     * to check whether an intent can be launched.
     */
    private ResolveInfo resolveIntent(Intent intent) {
        return getContext().getApplicationContext().getPackageManager().resolveActivity(intent, 0);
    }

    /**
     * Returns false for a missing or empty list. A list where every item is pending returns true
     * because the loop skips all of them; getSelectableCount is then 0, so updateOkButton keeps
     * the button disabled.
     */
    private boolean isAllSelected() {
        int index = tabHost.getCurrentIndex();

        List<ItemInfo> list = null;
        if (index == 0) {
            list = frequentList;
        } else if (index == 1) {
            list = uselessList;
        }

        if (list == null || list.isEmpty())
            return false;

        for (ItemInfo item : list) {
            if (isPending(item))
                continue;
            if ((item.flags & 0x100) == 0)
                return false;
        }
        return true;
    }

    /**
     * Reports the current selection count as a string in the "amount" field of the "f_up" event.
     */
    private void reportUpdateClick() throws JSONException {
        int selectCount = getSelectCount();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("button", "update");
        jsonObject.put("amount", selectCount + "");
        StatsReporter.report("f_up", jsonObject);
    }

    private void reportJump3Click() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("button", "jump3");
        StatsReporter.report("f_up", jsonObject);
    }

    private void reportJump2Click() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("button", "jump2");
        StatsReporter.report("f_up", jsonObject);
    }

    private void reportDownloadClickNow() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("button", "download");
        StatsReporter.report("f_up", jsonObject);
    }

    /**
     * The btncancel branch follows the same order as updateButtonText: download when there is a
     * selection, otherwise try the recommend intent, then the manage intent, and show the dialog
     * when neither resolves or the package is missing. Report errors are only printed, so a failed
     * report never blocks the download or the launch that follows it.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnok) {
            if (isAllSelected()) {
                clearSelection();
            } else {
                selectAll();
            }
            // Both buttons are refreshed after a toggle because the selection count feeds the
            // action button text and the all-selected state feeds the ok button.
            updateButtonText(getSelectCount());
            updateOkButton();
        } else if (view.getId() == R.id.btncancel) {
            if (getSelectCount() > 0) {
                try {
                    reportUpdateClick();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                downloadList(getDownloadList());
            } else {
                if (PackageUtils.isInstalled(AppContext.getContext(), "cn.opda.a.phonoalbumshoushou")) {
                    if (resolveIntent(getDashireRecommandIntent()) != null) {
                        AppContext.startActivity(getDashireRecommandIntent());
                        try {
                            reportJump3Click();
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    } else if (resolveIntent(getDashiManageIntent()) != null) {
                        AppContext.startActivity(getDashiManageIntent());
                        try {
                            reportJump2Click();
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        showDashiDialog();
                    }
                } else {
                    showDashiDialog();
                }
            }
        } else if (view == this) {
            folderManager.setBarsVisible(true, false);
        }
    }

    /**
     * The content view is inflated with the application context. No dialog is shown when there is
     * no launcher activity or it is finishing, since the dialog is built on that activity.
     */
    private void showDashiDialog() {
        View view = LayoutInflater.from(getContext().getApplicationContext()).inflate(
                R.layout.commonui_dialog_virtualcell, null);
        final TextView text = (TextView) view.findViewById(R.id.commonui_dialog_virtualcell_text);
        TextView desc = (TextView) view.findViewById(R.id.commonui_dialog_virtualcell_desc);
        ImageView icon = (ImageView) view.findViewById(R.id.commonui_dialog_virtualcell_icon);
        text.setText(R.string.update_dialog_dashi);
        desc.setText(R.string.update_dialog_message);
        icon.setImageResource(R.drawable.toolbox_icon);
        if (LauncherHolder.getLauncher() == null || LauncherHolder.getLauncher().isFinishing()) {
            return;
        }

        ChoiceDialog dlg = new ChoiceDialog(LauncherHolder.getLauncher(), view);

        dlg.setTitle(R.string.update_dialog_title);
        dlg.setPositiveButton(R.string.update_dialog_btnOK, createDialogOkListener(), true);
        dlg.setNegativeButton(R.string.update_dialog_btnCancel, createDialogCancelListener(), false);
        dlg.show();
    }

    private DialogInterface.OnClickListener createDialogOkListener() {
        return new OkDialogListener(this);
    }

    /**
     * Does nothing when notifications are blocked or disabled; otherwise the notification work
     * runs as a DashiNotifyTask.
     */
    private void showDashiNotification() {
        final String text = getContext().getString(R.string.update_dialog_dashi);

        final Context context = AppContext.getContext();
        if (AppChecks.isNotifyBlocked(context) || AppChecks.isNotifyDisabled(context)) {
            // do nothing
        } else {
            TaskExecutor.execute(new DashiNotifyTask(this, context, text));
        }
    }

    private DialogInterface.OnClickListener createDialogCancelListener() {
        return new CancelDialogListener(this);
    }

    /**
     * Counts items with 0x100 set. setItemState and applyPendingStatesTo clear the second byte of
     * pending items, and selectAll skips them, so a pending item only counts if something else
     * sets that bit.
     */
    private int getSelectCount() {
        List<ItemInfo> list = getCurrentList();
        int c = 0;
        if (list != null) {
            for (ItemInfo item : list) {
                if ((item.flags & 0x100) != 0)
                    c++;
            }
        }
        return c;
    }

    /**
     * Swaps 0x200 for 0x100 on each selectable item that is not yet selected and invalidates its
     * view so it redraws.
     */
    private void selectAll() {
        List<ItemInfo> list = getCurrentList();
        if (list != null) {
            for (ItemInfo item : list) {
                if (isPending(item))
                    continue;
                if ((item.flags & 0x100) == 0) {
                    item.flags &= ~0x200;
                    item.flags |= 0x100;
                    if (item.getView() != null) {
                        item.getView().invalidate();
                    }
                }
            }

        }
    }

    /**
     * A set 0x1 or 0x2 in the low byte means the item has a download state; selection methods skip
     * such items.
     */
    private boolean isPending(ItemInfo item) {
        return (item.flags & 0x1) != 0 || (item.flags & 0x2) != 0;
    }

    /**
     * Returns a copy of the current tab's list, or null when the index is neither 0 nor 1; every
     * caller checks for null.
     */
    private List getCurrentList() {
        int currentIndex = tabHost.getCurrentIndex();

        List list = null;
        if (currentIndex == 0) {
            list = new ArrayList(frequentList);
        } else if (currentIndex == 1) {
            list = new ArrayList(uselessList);
        }
        return list;
    }

    /**
     * Keeps items that are selected and not pending, in the current tab's order.
     */
    private List getDownloadList() {
        List list = new LinkedList();
        List items = getCurrentList();
        if (items != null) {
            for (Object obj : items) {
                if ((((ItemInfo) obj).flags & 0x1) == 0 && (((ItemInfo) obj).flags & 0x2) == 0
                        && (((ItemInfo) obj).flags & 0x100) != 0) {
                    list.add(obj);
                }
            }
        }
        return list;
    }

    /**
     * Stops with a toast when there is no network (type 0) or no mounted SD card. Each eligible
     * item gets its URL rewritten with a sequence number, is stored in downloadStates under the
     * hash of the new URL, and is marked state 0. Marking clears its selection, so the button
     * refresh below shows a lower count. Items skipped in the loop stay in the list given to
     * DownloadTask.
     */
    private void downloadList(List list) {

        if (NetworkUtil.getNetworkType(getContext()) == 0) {
            ToastUtils.show(R.string.update_prompt_network_error, Toast.LENGTH_SHORT);
            return;
        }
        if (!AppContext.isSdCardMounted()) {
            ToastUtils.show(R.string.update_prompt_no_sdcard, Toast.LENGTH_SHORT);
            return;
        }
        if (list != null) {
            int downNum = 0;
            for (Object obj : list) {
                if ((((ItemInfo) obj).flags & 0x1) != 0 || (((ItemInfo) obj).flags & 0x2) != 0)
                    continue;
                WidgetModel model = ((ItemInfo) obj).model;
                if (model == null) {
                    continue;
                }
                if (!(model instanceof UpdateAppInfo)) {
                    continue;
                }
                String url = ((UpdateAppInfo) model).downloadUrl;
                if (url == null || url.length() == 0) {
                    continue;
                }

                // Strip an earlier downNum parameter before appending the new one
                if (url.contains("?")) {
                    int pos = url.indexOf("&downNum=", url.indexOf("?"));
                    if (pos != -1) {
                        url = url.substring(0, pos);
                    } else {
                        pos = url.indexOf("?downNum=");
                        if (pos != -1) {
                            url = url.substring(0, pos);
                        }
                    }
                }

                // downNum counts only the items processed in this call, starting at 1.
                downNum++;

                // For example, "a.apk?x=1&downNum=3" is cut to "a.apk?x=1" and then, as the first
                // item, becomes "a.apk?x=1&downNum=1"; "a.apk" with no query becomes
                // "a.apk?downNum=1".
                url = url + (url.contains("?") ? "&" : "?") + "downNum=" + downNum;

                ((UpdateAppInfo) model).downloadUrl = url;

                String key = HashUtils.hash(url);

                // The stored 0 is the value applyPendingStatesTo turns back into low bit 0x1 when
                // items are reloaded.
                downloadStates.put(key, 0);

                setItemState(((ItemInfo) (obj)), 0);
            }

            int selectCount = getSelectCount();
            updateButtonText(selectCount);

            updateOkButton();

            // No task starts for an empty list.
            if (!list.isEmpty()) {
                TaskExecutor.execute(new DownloadTask(this, list));
            }
        }
    }

    /**
     * Ignores events whose tag is not "update_folder". A missing icon is looked up by iconKey
     * before UpdateFolderTask is posted, so the task receives the event with the icon filled in.
     */
    @Override
    public void onAppUpdate(final UpdateEvent update) {
        if (update == null || !"update_folder".equals(update.tag)) {
            return;
        }
        if (update.icon == null) {
            update.icon = dataManager.getIcon(update.iconKey);
        }
        TaskExecutor.post(new UpdateFolderTask(this, update));
    }

    /**
     * State 0 sets 0x1, state 1 sets 0x2, and any other state clears the low byte. Then a
     * non-pending item gets selection byte 0x200 and a pending one has that byte cleared. For
     * example, state 2 on flags 0x101 gives 0x100 and then 0x200, so the item becomes selectable
     * and unselected.
     */
    private void setItemState(ItemInfo item, int state) {
        if (item == null)
            return;

        if (state == 0) {
            item.flags &= ~0xff;
            item.flags |= 0x1;
        } else if (state == 1) {
            item.flags &= ~0xff;
            item.flags |= 0x2;
        } else {
            item.flags &= ~0xff;
        }
        if ((item.flags & 0x1) == 0 && (item.flags & 0x2) == 0) {
            item.flags &= ~0xff00;
            item.flags |= 0x200;
        } else {
            item.flags &= ~0xff00;
        }
        if (item.getView() != null) {
            item.getView().invalidate();
        }
    }

    /**
     * Every registration here is undone in onClose, so each open must be matched by a close, or
     * the receiver and listener stay attached.
     */
    @Override
    public void onOpen() {
        EventSource.register(updateCountReceiver, "com.daldato.launcher.action.UPDATE_COUNT_ACTION");
        updateNotifier.addListener(this);
    }

    @Override
    public void onClose() {
        EventSource.unregister(updateCountReceiver);
        updateNotifier.removeListener(this);
        // Only the set is emptied; the items keep the listeners already set on them.
        itemClickListeners.clear();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * While cellsLeft or cellsTop is -1, the first pass measures the current CellLayout's
     * on-screen rect and sets the tab host and bottom bar margins from it. For example, with
     * cellsTop 300, a rect 600 tall and lineHeight 40, the tab host's top margin is -340. If there
     * is no current layout those fields stay unset, so the block runs again on the next layout,
     * and it reloads the current tab each time.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (cellsLeft == -1 || cellsTop == -1) {
            CellLayout layout = workspace.getCurrentLayout();
            if (layout != null) {
                layout.getGlobalVisibleRect(tempRect);

                cellsLeft = tempRect.left + layout.getPaddingLeft();
                cellsTop = tempRect.top;

                cellWidth = layout.getCellsMeasuredWidth();
                cellHeight = layout.getHeight();

                RelativeLayout.LayoutParams tabHostLayoutParams = (RelativeLayout.LayoutParams) tabHost
                        .getLayoutParams();
                tabHostLayoutParams.topMargin = cellsTop - (tempRect.bottom - tempRect.top) - lineHeight;
                tabHostLayoutParams.leftMargin = cellsLeft;
                tabHostLayoutParams.rightMargin = cellsLeft;
                tabHostLayoutParams.width = layout.getWidth();

                RelativeLayout.LayoutParams bottomBarLayoutParams = (RelativeLayout.LayoutParams) bottomBar
                        .getLayoutParams();
                bottomBarLayoutParams.leftMargin = cellsLeft;
                bottomBarLayoutParams.rightMargin = cellsLeft;
                bottomBarLayoutParams.width = cellWidth;
            }
            refreshCurrentTab();
        }

        // After measurement the children are placed by hand over where super.onLayout put them.
        // The tab host ends half a line height above the cells and spans the cell width.
        if (cellWidth != 0) {
            tabHost.layout(cellsLeft, cellsTop - tabHost.getMeasuredHeight() - lineHeight / 2,
                    cellsLeft + cellWidth, cellsTop - lineHeight / 2);

            // Centers the indicator on the screen. For example, a width of 720 and an indicator of
            // 100 give 310 to 410. It sits directly under the cells at cellsTop plus cellHeight.
            int l0 = (ScreenUtils.getScreenWidth() - pageIndicator.getMeasuredWidth()) / 2;
            int t0 = cellsTop + cellHeight;
            int r0 = ScreenUtils.getScreenWidth() - l0;
            int b0 = t0 + pageIndicator.getMeasuredHeight();
            pageIndicator.layout(l0, t0, r0, b0);

            // The bottom bar goes directly under the page indicator and shares the cells' left
            // edge and width.
            int t1 = t0 + pageIndicator.getMeasuredHeight();
            int b1 = t1 + bottomBar.getMeasuredHeight();
            int r1 = cellsLeft + cellWidth;
            bottomBar.layout(cellsLeft, t1, r1, b1);

            // The ignore icon is right-aligned to the cells' right edge, with its bottom 2 dp
            // above the tab host's bottom.
            int l2 = r1 - ignoreSettingView.getMeasuredWidth();
            int b2 = cellsTop - lineHeight / 2 - ScreenUtils.dpToPx(2);
            int t2 = b2 - ignoreSettingView.getMeasuredHeight();
            int r2 = r1;
            ignoreSettingView.layout(l2, t2, r2, b2);
        }
    }

    /**
     * Returns both tabs' items in one new list, frequent items first, and tolerates either list
     * being null.
     */
    @Override
    protected List getAllItems() {
        List list = new LinkedList();
        if (frequentList != null) {
            list.addAll(frequentList);
        }
        if (uselessList != null) {
            list.addAll(uselessList);
        }
        return list;
    }

    private OnClickListener createItemClickListener(ItemInfo item) {
        return new ItemClickListener(this, item);
    }

    /**
     * Direction 0 moves to the previous tab and 1 to the next; any other value keeps the current
     * index. If the target index is within the tab host's child count, the current page fades from
     * alpha 1 to 0 over 200 ms and AnimatorEndListener receives that index. For example, with two
     * children, scrolling forward on tab 0 targets 1, while scrolling forward on tab 1 gives 2 and
     * nothing happens.
     */
    @Override
    public void onScrollOutOfBound(int direction) {
        if (DEBUG) {
            Logger.debug((new StringBuilder("direction=")).append(direction).toString());
        }

        int index = tabHost.getCurrentIndex();
        if (direction == 0) {
            index--;
        } else if (direction == 1) {
            index++;
        }
        if (DEBUG) {
            Logger.debug((new StringBuilder("index=")).append(index).append(", mTabHost.getChildCount()=")
                    .append(tabHost.getChildCount()).toString());
        }

        if (0 <= index && index < tabHost.getChildCount()) {
            CellLayout view = workspace.getCurrentLayout();

            if (view != null) {
                PropertyValuesHolder pv = PropertyValuesHolder.ofFloat("alpha", new float[] {
                        1F, 0.0F
                });

                // NineOldAndroids needs the AnimatorProxy wrapper on platforms without native view
                // properties, so the view is wrapped only when NEEDS_PROXY is set.
                ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(
                        AnimatorProxy.NEEDS_PROXY ? AnimatorProxy.wrap(view) : view,
                        new PropertyValuesHolder[] {
                            pv
                        });
                anim.setDuration(200L);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.addListener(new AnimatorEndListener(this, index));
                anim.start();
            }
        }
    }

    /**
     * The list for tab index 0; readers here copy it before handing it on.
     */
    private List frequentList;

    /**
     * The list for tab index 1.
     */
    private List uselessList;

    // download state per hashed download url
    private Map downloadStates;

    // items per hashed download url
    private Map appsByKey;

    /**
     * Holds the listeners created by setItemOnclickListener; onClose empties it.
     */
    private HashSet itemClickListeners;

    /**
     * Created in the constructor with this view; registered for the update-count action in onOpen
     * and unregistered in onClose.
     */
    private BroadcastHandler updateCountReceiver;

    /**
     * Set from the current CellLayout on the first layout; as long as it stays 0, manual child
     * placement in onLayout is skipped.
     */
    private int cellWidth;
    private int cellHeight;
}
