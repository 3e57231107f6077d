/*
 * Lets the user pick another installed home app and copy its layout into this launcher. onCreate
 * asks MigrateManager for the home-screen resolves, counts each package's items, and hands both to
 * HomeMigrateView along with a start listener. The confirm dialog leads to migrateTo, which hides
 * the list and runs a MigrateTask on TaskExecutor. layoutPages and layoutPagesFrom turn a running
 * index into page and cell positions, stopping past page 8. Static bridge methods let the
 * listener, handler and task classes built with this activity reach its private members.
 */
package com.daldato.launcher.homemigrate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.ChoiceDialog;
import com.daldato.launcher.exported.ItemDataManager;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.DefaultIconHolder;
import com.daldato.launcher.exported.WidgetModel;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.MigrateHandler;
import com.daldato.launcher.exported.StartClickListener;
import com.daldato.launcher.exported.LaterClickListener;
import com.daldato.launcher.exported.MigrateConfirmListener;
import com.daldato.launcher.exported.MigrateCancelListener;
import com.daldato.launcher.exported.MigrateTask;
import com.daldato.launcher.exported.MigrateManager;
import com.daldato.launcher.exported.MigratePlan;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HomeMigrateActivity extends Activity {

    /**
     * Static, so it is shared across instances: set false in onCreate and true again only when
     * onPause sees the activity finishing.
     */
    public static boolean isClosed = true;

    private ProgressDialog progressDialog = null;

    private View rootView;

    private HomeMigrateView migrateView;

    private List resolveList;

    private HashMap packageCounts = new HashMap();

    private boolean fromMenu = false;

    public boolean isFirstRun = true;

    private MigrateManager migrateManager;

    /**
     * Bound to the main looper, so messages it handles run on the UI thread whichever thread sends
     * them.
     */
    private Handler uiHandler = new MigrateHandler(this, Looper.getMainLooper());

    /**
     * These static bridges give helper classes built with this activity access to its private
     * methods and fields.
     */
    public static List layoutPages(HomeMigrateActivity activity, List items, int start) {
        return activity.layoutPages(items, start);
    }

    public static List layoutPagesFrom(HomeMigrateActivity activity, List plans, int pagePos, int cellPos) {
        return activity.layoutPagesFrom(plans, pagePos, cellPos);
    }

    public static List extractItems(List plans) {
        return extractItemInfos(plans);
    }

    public static void finishActivity(HomeMigrateActivity activity) {
        activity.finishActivity();
    }

    public static void showMigrateDialog(HomeMigrateActivity activity, ResolveInfo selectedResolve) {
        activity.showMigrateDialog(selectedResolve);
    }

    public static void showProgress(HomeMigrateActivity activity, String msg) {
        activity.showProgress(msg);
    }

    public static HomeMigrateView getMigrateView(HomeMigrateActivity activity) {
        return activity.migrateView;
    }

    public static void migrateTo(HomeMigrateActivity activity, ResolveInfo resolve) {
        activity.migrateTo(resolve);
    }

    public static Handler getUiHandler(HomeMigrateActivity activity) {
        return activity.uiHandler;
    }

    public static boolean isFromMenu(HomeMigrateActivity activity) {
        return activity.fromMenu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isClosed = false;
        setContentView(R.layout.home_migrate);
        rootView = findViewById(R.id.rootView);

        getWindow().setBackgroundDrawableResource(R.drawable.dx_mask_50);

        // The same view as rootView, cast to its custom type so setup can be called on it.
        migrateView = (HomeMigrateView) findViewById(R.id.rootView);
        TextView textView = (TextView) findViewById(R.id.migrate_title);
        textView.setText(R.string.home_migrate_title);

        // Defaults to true when the intent carries no from_menu extra.
        fromMenu = getIntent().getBooleanExtra("from_menu", true);

        migrateManager = MigrateManager.getInstance();
        loadResolves();

        StatsReporter.report("workspace", "200400");
    }

    private void loadResolves() {
        resolveList = migrateManager.getHomeResolves();

        // Counts are keyed by package name, so two home entries from one package share one map
        // entry.
        for (Iterator it = resolveList.iterator(); it.hasNext();) {
            ResolveInfo resolveInfo = (ResolveInfo) it.next();
            String pkgName = resolveInfo.activityInfo.packageName;
            int count = migrateManager.getItemCount(pkgName);

            packageCounts.put(pkgName, count);
        }

        // Runs only after the map is filled, because setup passes packageCounts to the list
        // adapter.
        initMigrateList();
    }

    private void initMigrateList() {
        migrateView.setup(resolveList, packageCounts, isFirstRun, new StartClickListener(this));

        Button laterBtn = (Button) findViewById(R.id.btnLater);
        laterBtn.setOnClickListener(new LaterClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause that is not finishing, such as another app coming to the front, leaves isClosed
        // false.
        if (this.isFinishing()) {
            isClosed = true;
        }
    }

    private void showProgress(String msg) {
        // Kept in a field so onDestroy can dismiss the indeterminate progress dialog if it is
        // still showing.
        progressDialog = ProgressDialog.show(this, "", msg, true);
    }

    private void showMigrateDialog(ResolveInfo selected) {
        ChoiceDialog dialog = new ChoiceDialog(this, getString(R.string.alert_homemigrate_msg));
        dialog.setTitle(R.string.alert_homemigrate_title);
        dialog.setCancelable(true);

        dialog.setPositiveButton(R.string.OK, new MigrateConfirmListener(this, selected), false);
        dialog.setNegativeButton(android.R.string.cancel, new MigrateCancelListener(this), false);

        dialog.show();
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void migrateTo(ResolveInfo resolveInfo) {
        // INVISIBLE hides the list but keeps its space in the layout while the background
        // migration runs.
        rootView.setVisibility(View.INVISIBLE);
        TaskExecutor.execute(new MigrateTask(this, resolveInfo));
    }

    private static List extractItemInfos(List plans) {
        LinkedList itemInfos = new LinkedList();

        // Null or empty input gives an empty list, never null.
        if (plans == null || plans.isEmpty()) {
            return itemInfos;
        }

        for (Iterator itPlans = plans.iterator(); itPlans.hasNext();) {
            ItemInfo item = (ItemInfo) itPlans.next();
            WidgetModel info = item.model;

            // The list collects each item's model, not the item, and leaves out models that are
            // DefaultIconHolder instances.
            if (info instanceof DefaultIconHolder) {
                continue;
            }
            itemInfos.add(info);
        }

        return itemInfos;
    }

    private List layoutPagesFrom(List plans, int pagePos, int startPos) {
        LinkedList result = new LinkedList();

        if (plans == null || plans.isEmpty()) {
            return result;
        }

        // The plan at index i goes to grid slot startPos + i counted from page pagePos; the first
        // plan landing past page 8 ends the loop, so it and all later plans are left out.
        for (int index = 0; index < plans.size(); index++) {
            MigratePlan plan = (MigratePlan) plans.get(index);
            ItemInfo item = plan.item;
            boolean success = placeItem(item, pagePos, startPos + index);
            if (!success) {
                return result;
            }

            LinkedList children = plan.children;
            // Children get sort orders 10000 apart above the base, so base B gives B+10000,
            // B+20000 and so on, keeping list order.
            int baseOrder = ItemDataManager.getBaseOrder(children);
            for (Iterator iterator = children.iterator(); iterator.hasNext();) {
                // set the order of the item
                baseOrder += 10000;
                ((ItemInfo) iterator.next()).sortOrder = baseOrder;
            }

            // The result is flat: each placed parent followed directly by its children.
            result.add(item);
            result.addAll(children);
        }

        return result;
    }

    private boolean placeItem(ItemInfo source, int startPage, int index) {
        // set the position
        int columns = DeskSettings.getCountX();
        int rows = DeskSettings.getCountY();

        int onePageCount = columns * rows;
        // Example: a 4 x 4 grid (16 cells) with startPage 2 and index 21 gives screen 2 + 21/16 =
        // 3, cellX 21 % 4 = 1 and cellY (21 % 16)/4 = 1; a zero column or row count throws
        // ArithmeticException.
        source.screen = startPage + index / onePageCount;
        // screen is written before this check, so a rejected item keeps its out-of-range page
        // number.
        if (source.screen > 8) {
            return false;
        }
        source.cellX = index % columns;
        source.cellY = (index % onePageCount) / columns;
        return true;
    }

    private List layoutPages(List nativeItems, int startPage) {
        LinkedList result = new LinkedList();

        if (nativeItems == null || nativeItems.isEmpty()) {
            return result;
        }

        // set the position

        int columns = DeskSettings.getCountX();
        int rows = DeskSettings.getCountY();
        int onePageCount = columns * rows;
        int itemCount = nativeItems.size();
        for (int index = 0; index < itemCount; index++) {
            ItemInfo item = (ItemInfo) nativeItems.get(index);
            // The same slot arithmetic as placeItem, counted from index 0; the first item past
            // page 8 keeps its changed screen but is not returned, and the loop stops.
            item.screen = startPage + index / onePageCount;
            if (item.screen > 8) {
                return result;
            }
            item.cellX = index % columns;
            item.cellY = (index % onePageCount) / columns;
            result.add(item);
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The dialog exists only if showProgress ran during this activity's life.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Releases the manager obtained in onCreate.
        migrateManager.release();
    }

}
