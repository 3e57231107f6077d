/*
 * Lists running app entries (CleanItem) with icon, label, memory size and CPU usage. onCreate
 * builds the container and views, then starts load type 1 on ThreadUtil's executor through
 * PostLoadTask; LoadItemsTask is a second loading path. The handler, the adapter, cpuUsageMap and
 * the state views are fields that the helper listeners and tasks reach through this activity.
 * Every resume after the first shows a progress dialog and starts load type 2. onDestroy removes
 * pending handler messages 1 to 4 and dismisses the dialog.
 */
package com.nd.hilauncherdev.myphone.mycleaner;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;
import com.nd.hilauncherdev.kitset.util.CleanWhiteList;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.myphone.mycleaner.helper.CpuUsageProvider;
import com.nd.hilauncherdev.myphone.mycleaner.helper.CpuUsageProvider.CleanItem;
import com.nd.hilauncherdev.myphone.mycleaner.helper.MyphoneCleanerHelper;
import com.nd.hilauncherdev.myphone.mycleaner.view.MyphonePluginHeaderView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DepthCleanActivity extends Activity {

    Context context;

    MyphoneContainer container;
    MyphoneCleanerHelper cleaner;
    CpuUsageProvider cpuProvider;
    ProgressDialog progressDialog;

    View dataView, cleanFinishView, noDataView;

    List items;
    ItemAdapter adapter;

    /**
     * Created when the object is built, so it exists before onCreate runs.
     */
    Handler handler = new DepthCleanHandler(this);
    private LayoutInflater inflater;

    private ListView listView;
    private Button cleanButton;
    private FrameLayout dataFrame;
    private MyphonePluginHeaderView headerView;
    /**
     * Maps a package or process name to a CPU usage string. Being a ConcurrentHashMap, other
     * threads can write it while getView reads it without a lock.
     */
    ConcurrentHashMap cpuUsageMap = new ConcurrentHashMap();
    private TextView descView;
    private TextView noDataTextView;

    /**
     * True until the first onResume; that resume follows onCreate, which has already started load
     * type 1.
     */
    private boolean skipResume = true;
    boolean active = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: it creates the container that setContentView installs and the adapter
        // that initViews binds.
        initComponents();
        setContentView(container);
        initViews();

        // Type 1 is the initial load; onResume uses type 2 for reloads.
        postLoad(1);
    }

    private void initComponents() {
        context = this;
        adapter = new ItemAdapter();

        inflater = LayoutInflater.from(context);
        // Window features must be requested before setContentView, which is why this runs inside
        // initComponents.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new MyphoneContainer(context);

        progressDialog = com.nd.hilauncherdev.kitset.util.DialogUtils.createProgressDialog(context, false);
        cleaner = new MyphoneCleanerHelper();
        cpuProvider = new CpuUsageProvider(context);
    }

    private void initViews() {
        View dView = LayoutInflater.from(context).inflate(R.layout.mycleaner_memory_data_view,
                null);

        listView = (ListView) dView.findViewById(R.id.list_view);
        cleanButton = (Button) dView.findViewById(R.id.mycleaner_btn);
        dataFrame = (FrameLayout) dView.findViewById(R.id.data_frame_view);

        headerView = (MyphonePluginHeaderView) dView
                .findViewById(R.id.mycleaner_tms_header);
        descView = (TextView) dView.findViewById(R.id.memory_desc);
        descView.setVisibility(View.GONE);

        dataView = DialogUtils.createStateView(context, dView.findViewById(R.id.data_view),
                1);

        // The finish and no-data views start hidden, so only the data state view shows at first.
        cleanFinishView = createEmptyView(context, dView.findViewById(R.id.data_view),
                com.baidu.dx.notify.R.string.mycleaner_clean_finish_text, "");
        cleanFinishView.setVisibility(View.GONE);

        noDataView = DialogUtils.createNoDataView(context,
                dView.findViewById(R.id.data_view), 0,
                com.baidu.dx.notify.R.string.mycleaner_no_data_clean);
        noDataView.setVisibility(View.GONE);

        listView.setAdapter(adapter);

        container.initContainer(
                getString(com.baidu.dx.notify.R.string.mycleaner_memory_depth_clean), dView, 0);
        bindListeners();

        // 设置Tab菜单
        container.setTopMenuButtons(new String[]{MycleanerMemoryActivity.getCleanerTip(context)},
                new int[]{-2},
                new View.OnClickListener[]{new TabClickListener(this)}
        );

        cleanButton.setOnClickListener(new CleanButtonClickListener(this));
    }

    private void bindListeners() {
        container.setBarButtonType(4);
        container.setOnBarButtonClickListener(new ContainerClickListener(this));
        headerView.setLeftClickListener(new HeaderClickListener(this));
    }

    private void postLoad(int type) {
        ThreadUtil.execute(new PostLoadTask(this, type));
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The first resume only clears the flag, which avoids a second load right after
            // onCreate's.
            if (skipResume) {
                skipResume = false;
            } else {
                // Recreates the dialog if the field was cleared before showing it.
                if (progressDialog == null)
                    progressDialog = com.nd.hilauncherdev.kitset.util.DialogUtils.createProgressDialog(context, false);
                progressDialog.show();
                postLoad(2);
            }
        } catch (Exception e) {
        }
    }

    final void loadItems() {
        // Starts LoadItemsTask on ThreadUtil's executor; unlike onResume, it shows no progress
        // dialog.
        ThreadUtil.execute(new LoadItemsTask(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps handler work from touching this activity's views after it
        // is destroyed.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        handler.removeMessages(4);
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Adapter over the list given to setItems. Each row shows icon, label, formatted memory size
     * and CPU usage, with click listeners on the row and on its right part.
     */
    class ItemAdapter extends BaseAdapter {

        private List items;

        List visibleItems = new ArrayList();

        /**
         * Keeps the given list in items and builds visibleItems from it, without white-listed
         * packages or entries below IMPORTANCE_VISIBLE.
         */
        public void setItems(List items) {
            // Cleared first, so a null or empty list leaves visibleItems empty.
            visibleItems.clear();
            if (items != null && items.size() > 0) {
                CleanWhiteList noCleanItems = CleanWhiteList.getInstance(context);
                Map nCIMap = noCleanItems.getWhiteList();
                for (CleanItem item : (List<CleanItem>) items) {
                    if (nCIMap.containsKey(item.packageName))
                        continue;
                    // In Android a lower importance value means a more important process. For
                    // example, IMPORTANCE_FOREGROUND (100) is below IMPORTANCE_VISIBLE (200) and
                    // is skipped.
                    if (item.importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
                        continue;
                    visibleItems.add(item);
                }
                this.items = items;
            } else {
                this.items = items;
            }
        }

        public int getCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // View holder pattern: child views are looked up once at inflation and cached in the
            // tag; recycled rows reuse them.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater
                        .inflate(R.layout.mycleaner_memory_depth_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.item_image);
                holder.titleText = (TextView) convertView.findViewById(R.id.item_text);
                holder.sizeText = (TextView) convertView
                        .findViewById(R.id.item_size_text);
                holder.cpuText = (TextView) convertView.findViewById(R.id.item_cpu_text);
                holder.rightLayout = convertView.findViewById(R.id.right_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CleanItem ci = (CleanItem) items.get(position);
            holder.icon.setImageDrawable(ci.icon);
            holder.titleText.setText(ci.label);
            holder.sizeText.setText(Formatter.formatFileSize(context, ci.memorySize));
            // Looks up CPU usage by package name, then by process name, and falls back to "0" when
            // neither is found.
            String cpuStr = (String) cpuUsageMap.get(ci.packageName);
            if (cpuStr == null) {
                if (ci.processName != null) {
                    cpuStr = (String) cpuUsageMap.get(ci.processName);
                }
                if (cpuStr == null) {
                    cpuStr = "0";
                }
            }

            float cpuUsage = cpuProvider.getCpuUsage(cpuStr);
            // Any usage above zero is drawn in red through HTML; zero is plain text.
            if (cpuUsage > 0) {
                holder.cpuText.setText(Html.fromHtml("CPU:<font color=\"red\">" + cpuUsage + "%</font>"));
            } else {
                holder.cpuText.setText("CPU:" + cpuUsage + "%");
            }
            // New listeners are bound on each call, so a recycled row always acts on the item it
            // now shows.
            convertView.setOnClickListener(new ItemClickListener(this, ci));
            holder.rightLayout.setOnClickListener(new CleanClickListener(this, ci));
            return convertView;
        }

        class ViewHolder {
            public ImageView icon;
            public TextView titleText;
            public TextView sizeText;
            public TextView cpuText;
            public View rightLayout;
        }
    }

    /**
     * Inflates the info view, sets its title from textID and its second text from suggestStr. It
     * stores that second TextView in noDataTextView, so a later call replaces the reference. Only
     * a RelativeLayout content view gets the view added and positioned; otherwise it is returned
     * unattached.
     */
    public View createEmptyView(Context context, View contentView, int textID, String suggestStr) {
        View mNoDataInfoView = LayoutInflater.from(context).inflate(com.baidu.dx.notify.R.layout.framework_viewfactory_info_view, null);

        TextView title = (TextView) mNoDataInfoView.findViewById(com.baidu.dx.notify.R.id.framework_viewfactory_no_data_title);
        noDataTextView = (TextView) mNoDataInfoView.findViewById(com.baidu.dx.notify.R.id.framework_viewfactory_no_data_textview);

        title.setText(textID);
        noDataTextView.setText(suggestStr);

        if (null != contentView && contentView instanceof RelativeLayout) {
            ((RelativeLayout) contentView).addView(mNoDataInfoView);
            // Runs after addView, which gave the view default params to copy; a view inflated with
            // a null root has no params before that.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mNoDataInfoView.getLayoutParams());
            params.topMargin = context.getResources().getDimensionPixelSize(com.baidu.dx.notify.R.dimen.myphone_info_view_margin_top);
            // 15 dp side margins, with the view aligned to the parent's top and centred
            // horizontally.
            params.rightMargin = DisplayUtils.dipToPx(context, 15.0f);
            params.leftMargin = DisplayUtils.dipToPx(context, 15.0f);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, android.widget.RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, android.widget.RelativeLayout.TRUE);
            mNoDataInfoView.setLayoutParams(params);
        }

        return mNoDataInfoView;
    }

    /**
     * Orders CleanItems by memorySize, largest first, and breaks ties by label with the default
     * locale's Collator. For example, a 50 MB item sorts before a 20 MB one, and two 20 MB items
     * sort by label.
     */
    class SizeComparator implements Comparator {

        public int compare(Object lhs, Object rhs) {
            return compareItems((CleanItem) lhs, (CleanItem) rhs);
        }

        public int compareItems(CleanItem lhs, CleanItem rhs) {
            // Returns 1 when lhs uses less memory, so it sorts after rhs, and -1 when it uses
            // more.
            return (lhs.memorySize < rhs.memorySize) ? 1 : ((lhs.memorySize > rhs.memorySize) ? -1 : Collator.getInstance().compare(
                    lhs.label, rhs.label));
        }
    }
}
