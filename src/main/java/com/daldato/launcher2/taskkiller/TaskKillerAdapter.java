/*
 * Supplies a list view with a grid of launchable apps, four per row, and tracks which ones the
 * user has checked. The constructor collects launcher activities into a map keyed by package and
 * drops theme packages and the launcher itself. It then builds the ordered apps list from the
 * stored '@'-joined preference: stored packages first, then the rest, each part sorted by display
 * name. checkedStates maps each ApplicationInfo to its checked flag. The constructor seeds it from
 * the stored packages, AppCheckClickListener flips it, and getView and getCheckedApps read it
 * back.
 */
package com.daldato.launcher2.taskkiller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.theme.util.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class TaskKillerAdapter extends BaseAdapter {

    /**
     * Holds exactly two entries, so getViewTypeCount reports 2, matching the 0 and 1 values that
     * getItemViewType returns.
     */
    private static List viewTypes;
    static {
        viewTypes = new ArrayList();
        viewTypes.add(0);
        viewTypes.add(1);
    };
    /**
     * Filled only when the preference exists; it decides which apps start checked.
     */
    private HashSet protectedSet = new HashSet();
    private List protectedPackages = new ArrayList();
    private List apps = new ArrayList();
    /**
     * Package-private so AppCheckClickListener can write to it; its keys are the same
     * ApplicationInfo objects held in apps.
     */
    HashMap checkedStates = new HashMap();
    private Context mContext = null;
    private final LayoutInflater mInflater;

    public TaskKillerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager manager = mContext.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);

        // Keyed by package name, so a package with several launcher activities keeps only the last
        // one seen.
        HashMap appsMap = new HashMap();
        for (ResolveInfo info : infos) {
            String packageName = info.activityInfo.packageName;

            if (IconUtilities.isThemePackage(packageName, mContext)) {
                continue;
            }

            if ("com.daldato.launcher2.Launcher".equals(
                    info.activityInfo.applicationInfo.className)) {
                continue;
            }

            appsMap.put(packageName, info.activityInfo.applicationInfo);
        }

        ApplicationInfo.DisplayNameComparator comparator =
                new ApplicationInfo.DisplayNameComparator(
                        manager);

        try {
            String string = Utils.getPreferenceString(context,
                    "app_haven_of_taskkiller_list",
                    null);

            // With no stored preference, protectedPackages is still empty here. Every app except
            // the excluded home package goes into one sorted list, and all apps start unchecked.
            if (null == string) {
                List tmpApps = new ArrayList();
                Collection collection = appsMap.values();
                for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
                    ApplicationInfo info = (ApplicationInfo) iterator.next();

                    if (protectedPackages.contains(info.packageName)) {
                        continue;
                    }
                    if ("com.daldato.dxhome".equals(info.packageName)) {
                        continue;
                    }

                    tmpApps.add(info);
                }

                Collections.sort(tmpApps, comparator);

                apps = tmpApps;
            } else {
                // Theme packages and repeated names are skipped, so each stored package is added
                // once.
                String table[] = string.split("@");
                for (String pkgName : table) {
                    if (IconUtilities.isThemePackage(pkgName, mContext)) {
                        continue;
                    }
                    if (protectedPackages.contains(pkgName)) {
                        continue;
                    }

                    protectedPackages.add(pkgName);
                }

                List list = new ArrayList();

                // Stored packages that are no longer launchable have no map entry and are left out
                // of the grid, but they stay in protectedPackages.
                Iterator iterator = protectedPackages.iterator();
                while (iterator.hasNext()) {
                    String packageName = (String) iterator.next();
                    ApplicationInfo app = (ApplicationInfo) appsMap.get(packageName);
                    if (app != null) {
                        list.add(app);
                    }
                }

                Collections.sort(list, comparator);

                List tmpApps = new ArrayList();
                Collection collection = appsMap.values();
                iterator = collection.iterator();
                while (iterator.hasNext()) {
                    ApplicationInfo info = (ApplicationInfo) iterator.next();
                    if (protectedPackages.contains(info.packageName)) {
                        continue;
                    }
                    if ("com.daldato.dxhome".equals(info.packageName)) {
                        continue;
                    }
                    tmpApps.add(info);
                }

                Collections.sort(tmpApps, comparator);
                // Stored apps come first, then the rest. For example, stored apps labelled B and A
                // plus an unstored C give A, B, C, with A and B checked.
                list.addAll(tmpApps);

                protectedSet.addAll(protectedPackages);
                apps = list;
            }

            // Every listed app gets an explicit flag, so the map holds one entry per app.
            for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
                ApplicationInfo appInfo = (ApplicationInfo) iterator.next();
                if (protectedSet.contains(appInfo.packageName)) {
                    checkedStates.put(appInfo, true);
                } else {
                    checkedStates.put(appInfo, false);
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Counts rows, not apps: the app count divided by 4, rounded up. For example, 9 apps give (8 /
     * 4) + 1 = 3 rows.
     */
    public int getCount() {
        if (apps != null && apps.size() != 0) {
            return ((apps.size() - 1) / 4) + 1;
        } else {
            return 0;
        }
    }

    public int getAppCount() {
        return apps == null ? 0 : apps.size();
    }

    /**
     * Takes an app index, not the row position used by getCount and getView.
     */
    public ApplicationInfo getItem(int position) {
        return (ApplicationInfo) apps.get(position);
    }

    /**
     * Maps an app index to its row, e.g. index 9 gives row 2.
     */
    public long getItemId(int i) {
        return i / 4;
    }

    /**
     * Takes an app index and returns 1 when that app is checked, or 0 when it is unchecked or has
     * no entry.
     */
    public int getItemViewType(int index) {
        Object state = checkedStates.get(apps.get(index));
        return (state != null && (Boolean) state) ? 1 : 0;
    }

    /**
     * position is a row, and its four boxes show apps position*4 to position*4+3, e.g. row 2 shows
     * apps 8 to 11.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = (ViewGroup) mInflater.inflate(R.layout.task_killer_item, parent, false);
        }

        // Splits the parent's inner width evenly among the four boxes, e.g. a 480 px width with 20
        // px padding on each side gives 110 px per box.
        int width = (parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()) / 4;
        for (int i = 0; i < 4; i++) {
            ViewGroup item = null;
            switch (i) {
                case 0:
                    item = (ViewGroup) view.findViewById(R.id.box1);
                    break;
                case 1:
                    item = (ViewGroup) view.findViewById(R.id.box2);
                    break;
                case 2:
                    item = (ViewGroup) view.findViewById(R.id.box3);
                    break;
                case 3:
                    item = (ViewGroup) view.findViewById(R.id.box4);
                    break;
            }

            int index = position * 4 + i;

            item.getLayoutParams().width = width;

            ImageView icon = (ImageView) item.findViewById(R.id.icon);
            TextView text = (TextView) item.findViewById(R.id.app_name);
            ImageView check = (ImageView) item.findViewById(R.id.selected_icon);

            // Boxes past the end of the list in the last row are cleared and lose their click
            // listener, because a recycled row view may still show an earlier app.
            if (index < apps.size()) {
                ApplicationInfo app = (ApplicationInfo) apps.get(index);
                if (app instanceof ApplicationInfo) {
                    icon.setImageDrawable(app.loadIcon(mContext.getPackageManager()));
                    text.setText(app.loadLabel(mContext.getPackageManager()));

                    // Check-mark visibility is rebuilt from checkedStates on every bind, so a
                    // recycled box matches the stored flag.
                    int checkOpacity = getItemViewType(index) == 1 ? View.VISIBLE : View.GONE;
                    check.setVisibility(checkOpacity);

                    // A new listener on each bind ties the box to its current app and check mark.
                    AppCheckClickListener listener = new AppCheckClickListener(this, check,
                            app);
                    item.setOnClickListener(listener);
                }
            } else {
                item.setOnClickListener(null);
                icon.setImageBitmap(null);
                text.setText(null);
                check.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Returns the checked apps in display-name order rather than grid order; an app with no entry
     * in checkedStates counts as unchecked.
     */
    public List getCheckedApps() {
        List checked = new ArrayList();
        for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
            ApplicationInfo info = (ApplicationInfo) iterator.next();
            if (checkedStates != null && info != null && checkedStates.get(info) != null
                    && (Boolean) checkedStates.get(info)) {
                checked.add(info);
            }
        }

        Collections.sort(checked,
                new ApplicationInfo.DisplayNameComparator(mContext
                        .getPackageManager()));
        return checked;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypes.size();
    }
}
