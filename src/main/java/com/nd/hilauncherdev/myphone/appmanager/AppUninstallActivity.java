package com.nd.hilauncherdev.myphone.appmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uninstall manager: the phone's apps in two lists, sortable by name, size or install time. With
 * root, the picked apps are removed through the shell; without it, each goes to the system's
 * uninstall screen.
 */
public class AppUninstallActivity extends Activity {

    enum SortType {
        ByName, ByAppSize, ByInstallTime
    }

    static SortType sortType = SortType.ByName;
    static boolean rooted;

    Context context;
    Handler handler = new AppHandler(this);
    boolean listLoaded;
    boolean sizeCalculated;
    View loadingView;
    View progressView;
    TextView systemCountView;
    TextView systemSpaceView;
    TextView userCountView;
    TextView userSpaceView;
    ListView systemListView;
    ListView userListView;
    AppListAdapter systemAdapter;
    AppListAdapter userAdapter;
    Map appList;
    List<AppInfo> systemApps = new ArrayList<AppInfo>();
    List<AppInfo> userApps = new ArrayList<AppInfo>();
    AppSizeCalculator sizeCalculator;
    PopupWindow sortMenu;
    UninstallProgressDialog uninstallDialog;
    /** Uninstall result per app: 1 removed, 0 not. */
    Map<String, Integer> uninstallResults = new HashMap<String, Integer>();
    Runnable userFinishAction = new UninstallTask(this);
    Runnable systemFinishAction = new Runnable() {
        @Override
        public void run() {
            List<AppInfo> apps = systemAdapter.getSelectedApps();
            prepareUninstall();
            int i = 0;
            for (AppInfo selected : apps) {
                uninstallDialog.update(getString(R.string.appmanager_software_uninstalling_app, selected.getLabel()), i++, apps.size());
                uninstallResults.put(selected.getPackageName(), AppManagerUtils.uninstallPackage(context, selected.getPackageName()));
            }
            uninstallDialog.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.myphone_appmanager_uninstall_main);
        loadingView = findViewById(R.id.appmanager_loading);
        progressView = findViewById(R.id.appmanager_progress);
        systemCountView = (TextView) findViewById(R.id.appmanager_system_count);
        systemSpaceView = (TextView) findViewById(R.id.appmanager_system_space);
        userCountView = (TextView) findViewById(R.id.appmanager_user_count);
        userSpaceView = (TextView) findViewById(R.id.appmanager_user_space);
        systemListView = (ListView) findViewById(R.id.appmanager_system_list);
        userListView = (ListView) findViewById(R.id.appmanager_user_list);
        findViewById(R.id.appmanager_sort).setOnClickListener(new SortMenuClickListener(this));
        findViewById(R.id.appmanager_system_uninstall).setOnClickListener(new UninstallClickListener(this));
        findViewById(R.id.appmanager_user_uninstall).setOnClickListener(new UninstallRootClickListener(this));
        findViewById(R.id.appmanager_back).setOnClickListener(new CloseClickListener(this));
        rooted = BuildUtils.isRooted();
        new Thread(new LoadAppsTask(this)).start();
    }

    /** Takes the "system" and "user" lists of AppManagerUtils.getAppList, in the chosen order. */
    void populateLists(Map map) {
        systemApps = (List<AppInfo>) map.get("system");
        userApps = (List<AppInfo>) map.get("user");
        sortApps(systemApps, sortType);
        sortApps(userApps, sortType);
    }

    /** Every app of both lists, for the size calculation. */
    List<AppInfo> getApps() {
        List<AppInfo> all = new ArrayList<AppInfo>(systemApps);
        all.addAll(userApps);
        return all;
    }

    /** Both lists sorted in the given order, under "system" and "user". */
    Map getSortedApps(SortType type) {
        sortApps(systemApps, type);
        sortApps(userApps, type);
        Map map = new HashMap();
        map.put("system", systemApps);
        map.put("user", userApps);
        return map;
    }

    private static void sortApps(List<AppInfo> apps, SortType type) {
        Comparator<AppInfo> comparator;
        if (type == SortType.ByAppSize) {
            comparator = new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo a, AppInfo b) {
                    return Long.compare(b.getSize(), a.getSize());
                }
            };
        } else if (type == SortType.ByInstallTime) {
            comparator = new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo a, AppInfo b) {
                    return Long.compare(b.getLastModified(), a.getLastModified());
                }
            };
        } else {
            comparator = new AppInfo.AppInfoComparator();
        }
        Collections.sort(apps, comparator);
    }

    void updateList(Map sorted) {
        systemAdapter.setApps((List<AppInfo>) sorted.get("system"));
        userAdapter.setApps((List<AppInfo>) sorted.get("user"));
    }

    /** Rooted: asks, then removes the picked apps through the shell while a progress dialog shows. */
    void uninstallApps(List<AppInfo> apps, AppListAdapter adapter, Runnable finishAction) {
        if (adapter == null || adapter.getSelectedApps().isEmpty()) {
            showMessage(R.string.appmanager_software_uninstall_no_app);
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.appmanager_uninstall_title)
                .setMessage(R.string.appmanager_software_choose_uninstall_app)
                .setPositiveButton(android.R.string.ok, new UninstallConfirmListener(this, finishAction))
                .setNegativeButton(android.R.string.cancel, new CancelClickListener(this))
                .show();
    }

    /** Without root: opens the system's uninstall screen for each picked app. */
    void uninstallApps(List<AppInfo> apps, AppListAdapter adapter) {
        if (adapter == null || adapter.getSelectedApps().isEmpty()) {
            showMessage(R.string.appmanager_software_uninstall_no_app);
            return;
        }
        for (AppInfo info : adapter.getSelectedApps()) {
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + info.getPackageName())));
        }
    }

    void prepareUninstall() {
        uninstallResults.clear();
    }

    /** Tells how many apps went and loads the lists again. */
    void refreshAfterUninstall() {
        int removed = 0;
        for (Integer result : uninstallResults.values()) {
            if (result != null && result == 1) {
                removed++;
            }
        }
        Toast.makeText(this, getString(R.string.appmanager_software_uninstall_result, removed,
                uninstallResults.size() - removed), Toast.LENGTH_SHORT).show();
        listLoaded = false;
        sizeCalculated = false;
        new Thread(new LoadAppsTask(this)).start();
    }

    void showMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
