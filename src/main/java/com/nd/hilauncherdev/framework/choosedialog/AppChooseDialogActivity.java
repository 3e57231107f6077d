/*
 * Shows a paged grid of apps that the user can tick, up to a limit, and returns the ticked ones as
 * a list of SerializableAppInfo under "result". onCreate wires the views, swaps the dialog buttons
 * on API level 14 and up, reads the launch extras and then loads the app list; the extras must be
 * read first because loading uses the filter list, preselected list, limit and flags they set.
 * Icons are loaded by a background batch task whose completion reaches AppLoadCallback as an idle
 * handler on the main queue. Cell clicks toggle selection and keep selectedCount, the counter
 * label and the confirm button's colour in step.
 */
package com.nd.hilauncherdev.framework.choosedialog;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.AppListLoader;
import com.nd.hilauncherdev.app.SerializableAppInfo;
import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.framework.IdleTaskFactory;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLightbar;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.kitset.AnimationUtil;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StringCompare;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 首页应用选择框
 *
 */
public class AppChooseDialogActivity extends Activity implements View.OnClickListener, CommonSlidingView.OnItemClickListener {

    TextView titleView, limitView;
    AppChooseSlidingView slidingView;

    /**
     * Starts at the size of the preselected list, then changes by one for each tick or untick in
     * onItemClick.
     */
    int selectedCount;
    List<ShortcutInfo> appList, chosenList;
    List<SelectableItem> resultList;

    GridLayoutConfig gridAdapter;
    private List<SerializableAppInfo> selectedList;
    private List<SerializableAppInfo> filterList;

    /**
     * True when nothing was preselected; confirm is then dimmed and ignored until at least one
     * item is ticked.
     */
    private boolean pendingOk;
    /**
     * Overwritten by readIntentExtras from the "hideflag" extra, which defaults to false.
     */
    private boolean hideFlag = true;

    private TextView renameView; // 作为新建文件夹的重命名处理
    private Button confirmButton, cancelButton; // 确定、取消按钮
    private CommonLightbar lightbar;
    ProgressDialog progressDialog;
    private int limit;
    private ViewGroup containerLayout;
    private boolean showDynamicFolder = false; // 不需要显示动态文件夹
    private boolean showWebApp = true;
    private Toast toast;

    /**
     * Orders selected items before unselected ones, recommended items first within each group,
     * then by title.
     */
    static final Comparator SORT_COMPARATOR = new SelectionComparator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_choose_dialog_activity);
        AnimationUtil.init(this);

        containerLayout = (ViewGroup) findViewById(R.id.container_layout);
        titleView = (TextView) findViewById(R.id.app_choose_title);
        limitView = (TextView) findViewById(R.id.app_choose_limit);
        renameView = (TextView) findViewById(R.id.newfolder_rename);
        renameView.setOnClickListener(new RenameClickListener(this));
        slidingView = (AppChooseSlidingView) findViewById(com.baidu.dx.notify.R.id.sliding_view);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);

        // On small screens the dialog fills the screen less 20dp in each dimension.
        if (DisplayUtils.isSmallScreen()) { // on mini screen, set custom dialog size
            int width = DisplayUtils.getScreenWidth(this);
            int height = DisplayUtils.getScreenHeight(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width - DisplayUtils.dipToPx(this, 20), height
                    - DisplayUtils.dipToPx(this, 20));
            containerLayout.setLayoutParams(layoutParams);
        }

        initLightbar(this);

        slidingView.setEndlessScrolling(false);
        slidingView.setLightbar(lightbar);
        slidingView.setOnItemClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Must run before readIntentExtras, because dimConfirm there colours the button chosen by
        // getActionButton, which assumes the swap has already happened.
        swapButtonIds();

        readIntentExtras();

        loadAppList();

    }

    /**
     * 读取启动意图附加参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();

        /*** begin: 配置输入参数 ***/
        // 重命名使用
        boolean reNameFlag = intent.getBooleanExtra("renameflag", false);
        // 隐藏应用使用
        hideFlag = intent.getBooleanExtra("hideflag", false);
        // 新建桌面文件夹
        showDynamicFolder = intent.getBooleanExtra("show_dynamicfolder", false);
        showWebApp = intent.getBooleanExtra("show_webapp", true);

        if (reNameFlag) { // 新建桌面文件夹对话框样式
            limitView.setVisibility(View.INVISIBLE);
            renameView.setVisibility(View.VISIBLE);
        }

        // 标题
        String tempString = intent.getStringExtra("title");
        // A missing or empty title falls back to the default choose title.
        if (tempString != null && !"".equals(tempString)) {
            titleView.setText(tempString);
        } else {
            titleView.setText(com.baidu.dx.notify.R.string.frame_listview_choose_title);
        }

        // 最多选取个数
        limit = intent.getIntExtra("limit", -1);
        // 待过滤选项列表
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            filterList = (List<SerializableAppInfo>) bundle.getSerializable("filter");
            selectedList = (List<SerializableAppInfo>) bundle.getSerializable("selected");
            if (selectedList != null) {
                selectedCount = selectedList.size();

            }
        }

        // With nothing preselected, confirm starts dimmed and pendingOk gates it.
        if (selectedList == null || selectedList.size() == 0) {
            pendingOk = true;
            dimConfirm();
        }

    }

    /**
     * Builds the counter text, for example 3 selected with limit 10 gives "3/10".
     */
    private CharSequence formatCounter(int selected) {

        return new StringBuilder().append(selected).append("/").append(limit);
    }

    /**
     * 加载所有程序信息
     */
    private void loadAppList() {

        if (hideFlag) {
            appList = AppListLoader.getInstance().loadApps(this, true);
        } else {
            appList = AppListLoader.getInstance().loadApps(this, true);
        }

        // A null list ends loading with a toast that tells uninitialized data apart from empty
        // data; no grid, progress dialog or icon task is set up.
        if (appList == null) {
            if (!ThemeDataManager.isDataReady(this)) { // 检查数据初始化状态
                showToast(com.baidu.dx.notify.R.string.frame_listview_data_init_error);
            } else {
                showToast(com.baidu.dx.notify.R.string.frame_listview_data_init_null);
            }
            return;
        }

        /**** begin:初始数据处理 ****/
        // transform selected list data to drawer item data to show in front
        chosenList = new ArrayList<ShortcutInfo>();
        // Preselected entries become ShortcutInfo objects: type 2034 gets a component name made of
        // this package and the web-app id from its intent, type 1 is wrapped as a
        // DrawerSpecialItem, and the rest are wrapped directly.
        if (selectedList != null && selectedList.size() != 0) {
            for (SerializableAppInfo app : selectedList) {
                if (app.itemType == 2034) {
                    ShortcutInfo si = new ShortcutInfo(app);
                    si.componentName = new ComponentName(getPackageName(), app.intent.getStringExtra("extra_webapp_id"));
                    chosenList.add(si);
                } else if (1 == app.itemType) {
                    ShortcutInfo si = new ShortcutInfo(app);
                    DrawerSpecialItem di = new DrawerSpecialItem(si);
                    chosenList.add(di);
                } else {
                    chosenList.add(new ShortcutInfo(app));
                }

            }
        }

        List<ShortcutInfo> tempList = new ArrayList<ShortcutInfo>();
        // Removes every app equal to any filter entry, using ShortcutInfo.equals against a new
        // ShortcutInfo built for each entry, so the cost grows with the product of the two list
        // sizes.
        if (filterList != null && filterList.size() != 0) {

            for (ShortcutInfo si : appList) {
                boolean temp = false;
                for (SerializableAppInfo sa : filterList) {
                    if (si.equals(new ShortcutInfo(sa))) {
                        temp = true;
                        break;
                    }
                }

                if (!temp) {
                    tempList.add(si);
                }
            }
            appList = tempList;
        }

        /**** end:初始数据处理 ****/

        if (limit == -1) {
            // A limit of -1 becomes the number of apps left after filtering, so the counter shows
            // that as its maximum.
            limit = appList.size();
        }

        List<CommonSlidingItem> gridList = new ArrayList();

        int defaultIconSize = getResources().getDimensionPixelSize(com.baidu.dx.notify.R.dimen.app_icon_size);
        // Cells are 1.5 times the icon size wide and 1.8 times tall, for example a 48px icon gives
        // 72 by 86 pixels after truncation; the grid starts with an empty item list.
        gridAdapter = new GridLayoutConfig((int) (defaultIconSize * 1.5F), (int) (defaultIconSize * 1.8F),
                getResources().getInteger(R.integer.app_choose_cell_col), getResources().getInteger(R.integer.app_choose_cell_row), new ArrayList<SelectableItem>());
        gridList.add(gridAdapter);

        slidingView.setDataList(gridList);

        // Shown before the icon task starts and cannot be dismissed by touching outside it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(com.baidu.dx.notify.R.string.common_loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Web-app special items get type 2034 before the task starts, so the task sees that type;
        // the queue passed to the task belongs to this thread's looper, so AppLoadCallback runs
        // here although loading happens on a worker thread.
        for (ShortcutInfo sc : appList) {
            if (sc instanceof DrawerSpecialItem) {
                if (((DrawerSpecialItem) sc).isWebApp()) {
                    sc.itemType = 2034;
                }
            }
        }
        // load app icons in the background
        ThreadUtil.execute(IdleTaskFactory.createBatchTask(-1, this, Looper.myQueue(), appList, new AppLoadCallback(this)));
    }

    private void initLightbar(Context context) {
        lightbar = (CommonLightbar) findViewById(com.baidu.dx.notify.R.id.lightbar);
        lightbar.setNormalLighter(context.getResources().getDrawable(com.baidu.dx.notify.R.drawable.drawer_lightbar_normal));
        lightbar.setSelectedLighter(context.getResources().getDrawable(com.baidu.dx.notify.R.drawable.drawer_lightbar_checked));
    }


    @Override
    public void onClick(View v) {
        // Any exception while building the result finishes the activity without setting a result.
        try {
            if (v.getId() == R.id.confirm_btn) {
                // With pendingOk set, confirm does nothing until something is ticked; when items
                // were preselected, even an empty selection is returned.
                if (!pendingOk || selectedCount != 0) {
                    Intent intent = new Intent();
                    List<SerializableAppInfo> userList = new ArrayList<SerializableAppInfo>();
                    // Only ticked items with a non-null info are returned, together with the
                    // current title, which onActivityResult may have changed.
                    for (SelectableItem item : resultList) {
                        if (item.selected) {
                            if (item.info != null) {
                                userList.add(new SerializableAppInfo(item.info));
                            }
                        }
                    }

                    intent.putExtra("result", (Serializable) userList);
                    intent.putExtra("title", titleView.getText());

                    setResult(RESULT_OK, intent);
                    markFolderHintShown();
                    finish();
                }
            } else if (v.getId() == R.id.cancel_btn) {
                setResult(RESULT_CANCELED);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void markFolderHintShown() {
        // In hide mode, a confirmed non-empty selection turns this preference on if it is still
        // off.
        if (hideFlag && selectedCount > 0 && !LauncherPrefs.getInstance().isShowHideItemInShortcutMenu()) {
            LauncherPrefs.getInstance().setShowHideItemInShortcutMenu(true);
        }
    }


    @Override
    public void onItemClick(View view, int currentPage, int targetX, int targetY, CommonSlidingItem itemAdapter) {

        /*** selection operation ***/
        List<SelectableItem> list = itemAdapter.getDataList();
        // The index passed as currentPage selects the clicked item within the page's data list.
        SelectableItem item = list.get(currentPage);

        ImageView checkbox = (ImageView) view.findViewById(R.id.item_selected_flag);
        // The checkbox's visibility, not item.selected, decides whether this click ticks or
        // unticks.
        if (checkbox.getVisibility() == View.VISIBLE) {
            checkbox.setVisibility(View.INVISIBLE);
            item.selected = false;
            selectedCount--;
            // The counter is refreshed only while visible, and rename mode hides it.
            if (limitView.getVisibility() == View.VISIBLE) {
                limitView.setText(formatCounter(selectedCount));
            }
            if (pendingOk && selectedCount == 0) {
                dimConfirm();
            }
        } else {
            // Ticking stops once selectedCount equals limit: with limit 3, a fourth tick shows a
            // toast instead.
            if (limit == -1 || selectedCount != limit) { // catch limit
                checkbox.setVisibility(View.VISIBLE);
                item.selected = true;
                selectedCount++;
                if (limitView.getVisibility() == View.VISIBLE) {
                    limitView.setText(formatCounter(selectedCount));
                }
                if (pendingOk && selectedCount > 0) {
                    highlightConfirm();
                }
            } else {
                showToast(com.baidu.dx.notify.R.string.frame_listview_catch_limit);
            }

        }

    }

    // 设置为高亮颜色
    private void highlightConfirm() {
        // Loads the highlighted colour state list from XML, and the finally block closes the
        // parser even when parsing throws.
        XmlResourceParser xrp = getResources().getXml(com.baidu.dx.notify.R.color.common_dialog_ok_text_color_select);
        try {
            getActionButton().setTextColor(ColorStateList.createFromXml(getResources(), xrp));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            xrp.close();
        }
    }

    // 设置为暗色
    private void dimConfirm() {
        // Light grey marks confirm as unavailable while pendingOk waits for a first tick.
        getActionButton().setTextColor(Color.LTGRAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request code 2 with a non-empty "name" replaces the title, which
        // confirm then returns under "title".
        if (2 == requestCode && RESULT_OK == resultCode && data != null) {
            String title = data.getStringExtra("name");
            if (!StringUtil.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the list references once the activity is destroyed.
        filterList = null;
        selectedList = null;
        appList = null;
        chosenList = null;
        resultList = null;
        gridAdapter = null;
    }

    private void showToast(int id) {
        // Reuses a single Toast, so a new message replaces the shown text instead of queuing
        // another toast.
        if (toast == null) {
            toast = Toast.makeText(this, id, Toast.LENGTH_SHORT);
        } else {
            toast.setText(id);
        }
        toast.show();
    }

    private static class SelectionComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareItems((SelectableItem) lhs, (SelectableItem) rhs);
        }

        /**
         * For example, a selected and unrecommended item against an unselected and recommended one
         * returns -1, so selection wins; for two unselected items where only b is recommended, the
         * result is 1.
         */
        public int compareItems(SelectableItem a, SelectableItem b) {
            if (a.selected && b.selected) { // both selected
                if (a.isRecommended() && !b.isRecommended()) { // first recommend
                    return -1;
                } else if (b.isRecommended() && !a.isRecommended()) { // second recommend
                    return 1;
                } else { // pinyin
                    return StringCompare.compare(a.info.title.toString(), b.info.title.toString());
                }
            } else if (!a.selected) {
                if (b.selected) { // first not selected
                    return 1;
                } else if (a.isRecommended() && b.isRecommended()) {
                    return StringCompare.compare(a.info.title.toString(), b.info.title.toString());
                } else if (a.isRecommended()) {
                    return -1;
                } else if (b.isRecommended()) {
                    return 1;
                } else {
                    return StringCompare.compare(a.info.title.toString(), b.info.title.toString());
                }
            } else {// second not selected
                return -1;
            }

        }
    }

    /**
     * On API level 14 and above the two buttons trade ids and labels, so the cancelButton field
     * then acts as confirm, which is why getActionButton returns it there.
     */
    private void swapButtonIds() {
        // 交换确定与取消按钮的id和文本
        if (BuildUtils.getSdkInt() >= 14) {
            // 高版本调换按钮位置
            Button confirmButton = this.confirmButton;
            Button cancelButton = this.cancelButton;
            confirmButton.setId(R.id.cancel_btn);
            confirmButton.setText(com.baidu.dx.notify.R.string.common_button_cancel);
            cancelButton.setId(R.id.confirm_btn);
            cancelButton.setText(com.baidu.dx.notify.R.string.common_button_confirm);
        }
    }

    private Button getActionButton() {
        return BuildUtils.getSdkInt() >= 14 ? cancelButton : confirmButton;
    }

}
