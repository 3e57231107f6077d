/*
 * Builds the chooser list for an intent. It resolves the activities that can handle a copy of the
 * intent, keeps the leading run that ranks like the first match, sorts and groups them by label,
 * and may put one recommended app that is not yet installed at the top. getView binds each
 * ResolveEntry, loading icons once and starting IconLoadTask for entries with an icon URL, while
 * recommended rows get a download button driven by DownloadClickListener. getIntentAt turns a
 * chosen row back into an explicit launch intent, and updateDownloadProgress feeds download state
 * back into the rows.
 */
package com.nd.hilauncherdev.app;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hilauncherdev.app.DockRecommendAppInfo;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.recommend.AppInstallManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ResolveListAdapter extends BaseAdapter {

    /**
     * Rows in display order, as ResolveEntry objects; any recommended entry sits at index 0.
     */
    private List entries;
    private final Intent baseIntent;
    private PackageManager packageManager;
    private final LayoutInflater inflater;
    final Context context;
    /**
     * Created on the thread that builds the adapter, so the icon updates IconLoadTask posts
     * through it run on that thread's looper.
     */
    Handler handler;
    /**
     * Read later by DownloadStartTask, where "from_nav" selects a different source flag; a null
     * argument becomes the empty string.
     */
    String source;

    public ResolveListAdapter(Context context, Intent intent, Intent recommendIntent, String source) {
        entries = new ArrayList();
        handler = new Handler();
        this.context = context;
        packageManager = context.getPackageManager();
        // This copy has its component cleared so the query returns every matching activity rather
        // than one named target, and the caller's intent stays unchanged.
        baseIntent = new Intent(intent);
        baseIntent.setComponent(null);
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.source = source == null ? "" : source;

        // The loop below treats the first match as the reference that every other match's priority
        // and default flag are compared against.
        List list = packageManager.queryIntentActivities(baseIntent, 0x10040);
        if (list != null) {
            int i = list.size();
            if (i > 0) {
                ResolveInfo firstInfo = (ResolveInfo) list.get(0);
                int l = 1;
                while (l < i) {
                    ResolveInfo info = (ResolveInfo) list.get(l);
                    Log.v("ResolveListActivity", (new StringBuilder()).append(firstInfo.activityInfo.name).append("=").append(firstInfo.priority).append("/").append(firstInfo.isDefault).append(" vs ").append(info.activityInfo.name).append("=").append(info.priority).append("/").append(info.isDefault).toString());
                    // Drop every activity that ranks differently from the first one
                    if (firstInfo.priority != info.priority || firstInfo.isDefault != info.isDefault) {
                        // On the first mismatch this inner loop removes everything from that index
                        // to the end and shrinks i, cutting the list to the leading run that
                        // matches the first entry; for example, priorities [5,5,0,5] leave only
                        // the first two.
                        while (l < i) {
                            list.remove(l);
                            i--;
                        }
                    }
                    l++;
                }
                // Sorting by display label places activities with equal labels next to each other,
                // which the grouping pass relies on.
                if (i > 1) {
                    Collections.sort(list, new ResolveInfo.DisplayNameComparator(packageManager));
                }
                entries = new ArrayList();
                ResolveInfo groupFirst = (ResolveInfo) list.get(0);
                CharSequence groupLabel = groupFirst.loadLabel(packageManager);
                // k marks the start index of the current group; groupFirst and groupLabel describe
                // the activity at k.
                int k = 0;
                // Group consecutive activities that share the same label
                for (int j = 1; j < i; j++) {
                    if (groupLabel == null) {
                        groupLabel = groupFirst.activityInfo.packageName;
                    }
                    ResolveInfo nextInfo = (ResolveInfo) list.get(j);
                    CharSequence nextLabel = nextInfo.loadLabel(packageManager);
                    if (nextLabel == null) {
                        nextLabel = nextInfo.activityInfo.packageName;
                    }
                    // A new label closes the group k..j-1. For sorted labels [Mail, Share, Share],
                    // this emits Mail as 0..0 and starts a new group at 1.
                    if (!nextLabel.equals(groupLabel)) {
                        addGroupEntries(list, k, j - 1, groupFirst, groupLabel);
                        k = j;
                        groupFirst = nextInfo;
                        groupLabel = nextLabel;
                    }
                }

                // The loop never flushes the last group, so it is emitted here; with a single
                // match this is the only call and covers 0..0.
                addGroupEntries(list, k, i - 1, groupFirst, groupLabel);
            }
        }


        // This tests the constructor argument rather than this.source, so a null source still gets
        // a recommendation.
        if (!"from_nav".equals(source) && !"from_widget".equals(source)) {
            addDockRecommend(recommendIntent);
        }
    }

    /**
     * Adds entries for list[i..j], which all share the label, with firstInfo being list[i]; the
     * subtitle slot decides how rows with the same label are told apart.
     */
    private void addGroupEntries(List list, int i, int j, ResolveInfo firstInfo, CharSequence label) {
        // A lone activity needs no subtitle, so its row shows just the label.
        if (j - i + 1 == 1) {
            entries.add(new ResolveEntry(firstInfo, label, null, null, false, null, null));
            return;
        }
        // Use the application labels as subtitles unless one is missing or repeated; then fall back to package names
        boolean flag = false;
        // For example, two "Share" activities from apps named A and B get subtitles A and B; if
        // both apps are named A, or any name is null, every row in the group shows its package
        // name instead.
        CharSequence appLabel = firstInfo.activityInfo.applicationInfo.loadLabel(packageManager);
        if (appLabel == null) {
            flag = true;
        }
        if (!flag) {
            HashSet seenLabels = new HashSet();
            seenLabels.add(appLabel);
            int k = i + 1;
            do {
                if (k > j) {
                    break;
                }
                CharSequence otherAppLabel = ((ResolveInfo) list.get(k)).activityInfo.applicationInfo.loadLabel(packageManager);
                if (otherAppLabel == null || seenLabels.contains(otherAppLabel)) {
                    flag = true;
                    break;
                }
                seenLabels.add(otherAppLabel);
                k++;
            } while (true);
            seenLabels.clear();
        }
        do {
            if (i > j) {
                break;
            }
            ResolveInfo info = (ResolveInfo) list.get(i);
            // flag applies to the whole group, so the subtitles are either all app labels or all
            // package names.
            if (flag) {
                entries.add(new ResolveEntry(info, label, info.activityInfo.packageName, null, false, null, null));
            } else {
                entries.add(new ResolveEntry(info, label, info.activityInfo.applicationInfo.loadLabel(packageManager), null, false, null, null));
            }
            i++;
        } while (true);
    }

    /**
     * At most one recommendation is added, and only when the helper finds one mapped to this
     * intent's URI string and its package is not installed.
     */
    private void addDockRecommend(Intent intent) {
        if (intent != null) {
            DockRecommendAppInfo mAppInfo = DockRecommendAppHelper.getDockRecommendAppInfoByIntent(context, intent.toUri(0));
            if (mAppInfo != null) {
                String packageName = mAppInfo.getPackageName();
                String title = mAppInfo.getTitle();
                String url = mAppInfo.getUrl();
                String extraInfo = mAppInfo.getExtraInfo();
                if (!IntentUtils.isAppInstalled(context, mAppInfo.getPackageName())) {

                    // Recommended entries have no ResolveInfo, carry the real package name in the
                    // subtitle slot, and keep the URL that drives icon loading.
                    ResolveEntry entry = new ResolveEntry(null, title, packageName, null, true, url, extraInfo);
                    entry.description = mAppInfo.getDescription();
                    // Both branches leave the entry at position 0, so the recommendation becomes
                    // the first row.
                    if (entries.size() > 0) {
                        entries.add(0, entry);
                    } else {
                        entries.add(entry);
                    }
                }
            }
        }
    }

    /**
     * Returns null for recommended rows because they have no activity to launch, so callers must
     * handle null; i must be a valid position.
     */
    public Intent getIntentAt(int i) {
        if (entries == null) {
            return null;
        }
        ResolveEntry entry = (ResolveEntry) entries.get(i);
        if (entry.recommended)
            return null;
        // A fresh copy is made on each call, so the flags and component set here never touch
        // baseIntent.
        Intent intent = new Intent(entry.intent != null ? entry.intent : baseIntent);
        // Forward-result passes the chooser's result target on to the chosen activity, and
        // previous-is-top launches it on the assumption that the chooser finishes right away.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        ActivityInfo activityInfo = entry.resolveInfo.activityInfo;
        // An explicit component built from the resolved activity sends the launch straight to this
        // row's target without resolving again.
        intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
        return intent;

    }

    @Override
    public int getCount() {
        return entries != null ? entries.size() : 0;
    }

    public ResolveEntry getEntry(int i) {
        return (ResolveEntry) entries.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Only recommended rows with a matching package name change, and the list is redrawn once if
     * any row did.
     */
    public void updateDownloadProgress(String packageName, int state, int progress) {
        boolean update = false;
        int count = getCount();
        for (int index = 0; index < count; ++index) {
            ResolveEntry entry = getEntry(index);
            // packageName is a String, so equals matches only when the stored subtitle is a String
            // with the same characters, as recommended entries' subtitles are.
            if (entry.recommended && packageName.equals(entry.packageName)) {
                entry.state = state;
                entry.progress = progress;
                update = true;
            }
        }

        // notifyDataSetChanged makes the list call getView again, where bindView maps state and
        // progress to the button label.
        if (update)
            notifyDataSetChanged();
    }

    /**
     * Scans every row without stopping early and returns true when any recommended row carries
     * this package.
     */
    public boolean hasDownloadEntry(String packageName) {
        boolean exist = false;
        int index = 0;
        for (int count = getCount(); index < count; index++) {
            ResolveEntry entry = getEntry(index);
            if (entry.recommended && packageName.equals(entry.packageName))
                exist = true;
        }

        return exist;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // A recycled row is reused when one is given; only new rows are inflated.
        if (view == null) {
            view = inflater.inflate(com.daldato.dxhome.R.layout.maindock_resolve_list_item, parent, false);
        }
        // A failing bind is printed and swallowed, so getView still returns the row.
        try {
            ResolveEntry en = (ResolveEntry) entries.get(i);
            bindView(view, en);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Fills one row from one entry and is called for new and recycled rows alike, so every view
     * whose content varies is set or hidden on each call.
     */
    private final void bindView(View view, final ResolveEntry info) {
        final TextView text = (TextView) view.findViewById(com.baidu.dx.notify.R.id.text1);
        TextView text2 = (TextView) view.findViewById(com.baidu.dx.notify.R.id.text2);
        TextView desc = (TextView) view.findViewById(com.daldato.dxhome.R.id.desc);
        final ImageView iconView = (ImageView) view.findViewById(com.baidu.dx.notify.R.id.icon);

        View download = view.findViewById(com.daldato.dxhome.R.id.download);
        final TextView downloadText = (TextView) view.findViewById(com.daldato.dxhome.R.id.download_text);

        text.setText(info.title);

        // packageName here is the subtitle slot: empty for single activities, a subtitle for
        // grouped ones, and the package name for a recommendation.
        if (info.packageName != null) {
            text2.setVisibility(View.VISIBLE);
            text2.setText(info.packageName);
            // Only recommended entries are given a description, so grouped rows take the hidden
            // branch.
            if (StringUtils.isEmpty(info.description)) {
                desc.setVisibility(View.GONE);
            } else {
                desc.setVisibility(View.VISIBLE);
                desc.setText(info.description);
            }

        } else {
            text2.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
        }

        // load the icon only once per entry
        if (info.icon == null) {
            // The icon is stored on the entry so later binds reuse it; a recommended entry without
            // ResolveInfo gets the default logo first.
            if (info.resolveInfo != null) {
                ResolveInfo ri = info.resolveInfo;
                info.icon = ri.loadIcon(packageManager);
            } else {
                info.icon = context.getResources().getDrawable(com.baidu.dx.notify.R.drawable.logo);
            }

            // With an icon URL, IconLoadTask later replaces the default on a background thread;
            // since info.icon is already set, this starts at most once per entry.
            if (!TextUtils.isEmpty(info.url)) {
                IconLoadTask loaderTask = new IconLoadTask(this, info, iconView);
                ThreadUtil.execute(loaderTask);
            }
        }

        iconView.setImageDrawable(info.icon);

        // set download
        downloadText.setText(com.baidu.dx.notify.R.string.common_button_download);
        if (info.recommended) {
            // The subtitle set earlier is hidden again for recommended rows.
            text2.setVisibility(View.GONE);
            download.setVisibility(View.VISIBLE);
            // The same name goes to DownloadClickListener and from there becomes the file name of
            // the download task, so the check below looks for that finished download.
            String fileName = info.packageName.toString() + ".apk";
            final File apkFile = new File(LauncherPaths.DOWNLOAD_DIR + fileName);

            // Either condition below forces state 3, overriding any value updateDownloadProgress
            // stored, so the button offers install.
            if (apkFile.exists() && ApkInstaller2.isValidApk(context, LauncherPaths.DOWNLOAD_DIR + fileName)) {
                info.state = 3; // installable
            }

            if (AppInstallManager.getInstance().isInstalled(info.packageName.toString())) {
                info.state = 3; // installable
            }

            // The label follows the state: 5 installed, 3 install, 4 downloading, 0 shows
            // progress, and anything else, including the initial 6, shows download.
            if (info.state == 5) {
                downloadText.setText(com.baidu.dx.notify.R.string.common_installed);
            } else if (info.state == 3) {
                downloadText.setText(com.baidu.dx.notify.R.string.common_button_install);
            } else if (info.state == 4) {
                downloadText.setText(com.baidu.dx.notify.R.string.common_button_downloading);
            } else if (info.state == 0) {
                // With state 0 and progress 42, the label reads "42 % ".
                downloadText.setText(info.progress + " % ");
            } else {
                downloadText.setText(com.baidu.dx.notify.R.string.common_button_download);
            }

            // A new listener is created on each bind and holds this entry, its apk file and the
            // label, so clicks act on the row's current data.
            download.setOnClickListener(new DownloadClickListener(this, info, apkFile, downloadText, fileName));
        } else {
            download.setVisibility(View.GONE);
        }
    }

    /**
     * This affects only later download starts, which read source; the recommendation was chosen in
     * the constructor and is not redone.
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * One row of the list; packageName holds whatever subtitle the row shows, which is not always
     * a package name.
     */
    public final class ResolveEntry {
        ResolveInfo resolveInfo;
        Drawable icon;
        CharSequence title;
        CharSequence packageName;
        Intent intent;
        public boolean recommended;
        /**
         * 6 is the idle value: bindView shows the download label for it, and DownloadClickListener
         * starts a download from it and sets it back after a cancel.
         */
        public int state = 6;
        public int progress;
        public CharSequence url;
        public CharSequence description;
        public CharSequence extraInfo;

        /**
         * flag becomes recommended, label becomes title, and subtitle becomes packageName.
         */
        ResolveEntry(ResolveInfo info, CharSequence label, CharSequence subtitle, Intent launchIntent, boolean flag, CharSequence url, CharSequence extraInfo) {
            resolveInfo = info;
            title = label;
            packageName = subtitle;
            intent = launchIntent;
            recommended = flag;
            this.url = url;
            this.extraInfo = extraInfo;
        }
    }


}
