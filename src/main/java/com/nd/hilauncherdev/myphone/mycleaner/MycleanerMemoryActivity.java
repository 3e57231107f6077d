/*
 * Runs a memory-cleaning screen that scans running processes, lists them with memory and CPU
 * figures, and reports what a clean freed. onCreate builds the container and views, then starts
 * LoadMemoryTask through ThreadUtil. That task and others share dataList, cpuUsageMap, the adapter
 * and uiHandler with this activity. The adapter keeps the full scanned list and a checked subset:
 * white-listed packages and processes whose importance value is below IMPORTANCE_VISIBLE are left
 * out of the subset. Static helpers launch, install or download a recommended cleaner app, and
 * choose the matching tip text for the third header button.
 */
package com.nd.hilauncherdev.myphone.mycleaner;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.kitset.util.CleanWhiteList;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.myphone.mycleaner.helper.CpuUsageProvider;
import com.nd.hilauncherdev.myphone.mycleaner.helper.CpuUsageProvider.CleanItem;
import com.nd.hilauncherdev.myphone.mycleaner.helper.MyphoneCleanerHelper;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.myphone.mycleaner.view.MyphonePluginHeaderView;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存缓存清理观察窗口
 *
 */
public class MycleanerMemoryActivity extends Activity {
	
	/**
	 * Built once when the class loads and shared by launchOrDownload, getCleanerTip and
	 * downloadRecommendedApp, so the APK-exists check looks where the download is saved. The
	 * trailing slash is needed because file names are appended by plain concatenation.
	 */
	public static String downloadDir = Environment.getExternalStorageDirectory()+"/Daldato/WifiDownload/";

    Context activityContext;
    MemoryItemAdapter adapter;
    MyphoneCleanerHelper memoryCleaner;
    CpuUsageProvider processScanner;
    /**
     * Full raw scan result, each element cast to CleanItem. showCleanResult compares its size with
     * the checked subset to tell a full clean from a partial one, so it must be non-null by then.
     */
    List dataList;
    
    View loadingView;
    View finishView;
    private View noDataView;
    TextView descView;
    private ListView listView;
    private FrameLayout dataFrame;
    private TextView depthGuideView;
    private TextView finishDescView;
    
    private MyphonePluginHeaderView headerView;
    private MyphoneContainer container;
    private LayoutInflater inflater;
    
    ProgressDialog progressDialog;
    
    /**
     * Maps a package or process name to a CPU-usage string that processScanner.getCpuUsage turns
     * into a number. A concurrent map lets getView read it while another thread writes it.
     */
    ConcurrentHashMap cpuUsageMap = new ConcurrentHashMap();
    /**
     * needRefresh gates the list rebuild in onActivityResult; autoRefresh starts true.
     */
    boolean autoRefresh = true, needRefresh;
    /**
     * onDestroy removes messages 1 to 4 from this handler.
     */
    Handler uiHandler = new UiHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView: it creates the container being set and calls
        // requestWindowFeature, which Android rejects once content is set. initDataView then needs
        // the adapter and container built here.
        initComponents();
        setContentView(container);
        initDataView();
        loadMemoryItems();
        reportEvent(this, "301");
    }
    
    /**
     * Skips a null context and a null or empty event label; otherwise submits the label under one
     * fixed event id.
     */
    public static void reportEvent(Context context, String event) {
        if (context != null && event != null && !"".equals(event)) {
            StatisticsReporter.submitEventLabel(context, 59010604, event);
        }
    }
    
    private void initComponents() {
        activityContext = this;
        adapter = new MemoryItemAdapter();
        inflater = LayoutInflater.from(activityContext);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new MyphoneContainer(activityContext);
        // Created non-cancelable here; other code in this class can show it while cleaning runs.
        progressDialog = com.nd.hilauncherdev.kitset.util.DialogUtils.createProgressDialog(activityContext, false);
        BuildUtils.isRooted();
        memoryCleaner = new MyphoneCleanerHelper();
        processScanner = new CpuUsageProvider(activityContext);
    }
    
    private void initDataView() {
        View dataView = LayoutInflater.from(activityContext).inflate(R.layout.mycleaner_memory_data_view, null);
        listView = (ListView) dataView.findViewById(R.id.list_view);
        dataFrame = (FrameLayout)dataView.findViewById(R.id.data_frame_view);
        headerView = (MyphonePluginHeaderView) dataView.findViewById(R.id.mycleaner_tms_header);
        descView = (TextView) dataView.findViewById(R.id.memory_desc);
        descView.setVisibility(View.GONE);
        
        // 初始化扫描已完成界面
        loadingView = DialogUtils.createStateView(activityContext, dataView.findViewById(R.id.data_view), 1);
        // Besides returning the view, createFinishView stores finishDescView and depthGuideView in
        // fields; showCleanResult writes to both, so this call must come first.
        finishView = createFinishView(activityContext, dataView.findViewById(R.id.data_view), 
                com.baidu.dx.notify.R.string.mycleaner_clean_finish_text, "");
        finishView.setVisibility(View.GONE);
        
        //无数据界面
        noDataView = DialogUtils.createNoDataView(activityContext, dataView.findViewById(R.id.data_view), 
                0, com.baidu.dx.notify.R.string.mycleaner_no_data_clean);
        noDataView.setVisibility(View.GONE);

        listView.setAdapter(adapter);
        // 内存缓存清理
        container.initContainer(getString(com.baidu.dx.notify.R.string.mycleaner_memory_clean_text) , dataView, 0);
        
        initContainer();
        // Three header buttons in order: index 0 is the title, index 1 is depth clean, and index 2
        // shows the getCleanerTip text. The tip text is read once, at this point. Each listener is
        // bound by position, so the three arrays must stay the same length and order.
        container.setTopMenuButtons(new String[] { getString(com.baidu.dx.notify.R.string.mycleaner_title),
        		getString(com.baidu.dx.notify.R.string.mycleaner_memory_depth_clean),
        		MycleanerMemoryActivity.getCleanerTip(activityContext)},
                new int[] { ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT},
                new View.OnClickListener[] { new HeaderClickListener(this), new DepthCleanClickListener(this),
        		new TipClickListener(this)});
        // The depth-clean button stays hidden until showCleanResult finds a full clean on a device
        // that is not rooted.
        container.getTopMenuButton(1).setVisibility(View.GONE);
        
        //设置权重
        View titleView = container.getTopMenuButton(0);
        // Gives the title button weight 3 against weight 1 for the tip button, each with a 6dp
        // right margin.
        LinearLayout.LayoutParams leaderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
        		LinearLayout.LayoutParams.FILL_PARENT, 3.0f);
        leaderParams.setMargins(0, 0, DisplayUtils.dipToPx(activityContext, 6.0f), 0);
        titleView.setLayoutParams(leaderParams);
        // Walks two levels down to the first TextView and sets it to 14sp. If the button layout
        // differs, every check fails quietly and the size is left as it is.
        if (titleView instanceof ViewGroup) {
        	View layoutView = ((ViewGroup)titleView).getChildAt(0);
        	if (layoutView instanceof ViewGroup) {
        		View textView = ((ViewGroup)layoutView).getChildAt(0);
        		if (textView instanceof TextView) {
        			((TextView)textView).setTextSize(14);
        		}
        	}
        }
        
        View adView = container.getTopMenuButton(2);
        LinearLayout.LayoutParams leaderParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
        		LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
        leaderParams2.setMargins(0, 0, DisplayUtils.dipToPx(activityContext, 6.0f), 0);
        adView.setLayoutParams(leaderParams2);
        if (adView instanceof ViewGroup) {
        	View layoutView = ((ViewGroup)adView).getChildAt(0);
        	if (layoutView instanceof ViewGroup) {
        		View textView = ((ViewGroup)layoutView).getChildAt(0);
        		if (textView instanceof TextView) {
        			((TextView)textView).setTextSize(14);
        		}
        	}
        }
    }
    
    private void initContainer() {
        container.setBarButtonType(4);
        container.setOnBarButtonClickListener(new ContainerListener(this));
    }
    
    private void loadMemoryItems() {
        ThreadUtil.execute(new LoadMemoryTask(this));
    }
    
    final void reloadMemoryItems() {
        ThreadUtil.execute(new ReloadMemoryTask(this));
    }
    
    /**
     * Counts the checked items and sums their memorySize into a long, then returns {count, bytes}.
     * Example: 5 scanned items with 3 checked at 10, 20 and 30 MB gives a toast about 3 items and
     * 60 MB, and returns {3, 62914560}. If all 5 are checked, the finish view is shown instead.
     */
    final long[] showCleanResult() {
        int count = adapter.getFilteredItems().size();
        long size = 0;
        for (CleanItem info : (List<CleanItem>)adapter.getFilteredItems()) {
            size += info.memorySize;
        }
        String text = String.format(getString(com.baidu.dx.notify.R.string.mycleaner_memory_clean_finish_desc),
                adapter.getFilteredItems().size(), getString(com.baidu.dx.notify.R.string.mycleaner_clean_scaning_memory),
                Formatter.formatFileSize(activityContext, size));
        
        if (adapter.getFilteredItems().size() != dataList.size()) {
            Toast.makeText(activityContext, text, Toast.LENGTH_SHORT).show();
        } else {
            finishView.setVisibility(View.VISIBLE);
            finishDescView.setText(text);
            // 显示深度清理提示
            if (BuildUtils.isRooted()) {
            	depthGuideView.setVisibility(View.GONE);
            } else {
            	depthGuideView.setVisibility(View.VISIBLE);
            	depthGuideView.setText(com.baidu.dx.notify.R.string.mycleaner_memory_depth_guide_hit);
            	container.getTopMenuButton(0).setVisibility(View.GONE);
                container.getTopMenuButton(1).setVisibility(View.VISIBLE);
            }
        }
        return new long[] {count, size};
    }
    
    /**
     * A null or empty scan shows the no-data view and hides the summary. Otherwise the summary
     * line is rebuilt.
     */
    final void updateEmptyState() {
        if (dataList == null || dataList.size() == 0) {
            descView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            updateDescription();
        }
    }
    
    /**
     * Totals memorySize over every scanned item, not only the checked ones, and shows it with the
     * item count.
     */
    final void updateDescription() {
        int size = 0;
        for (CleanItem info : (List<CleanItem>)dataList) {
            size += info.memorySize;
        }
        descView.setVisibility(View.VISIBLE);
        descView.setText(String.format(getString(com.baidu.dx.notify.R.string.mycleaner_memory_clean_desc),
                dataList.size(), getString(com.baidu.dx.notify.R.string.mycleaner_clean_scaning_memory),
                Formatter.formatFileSize(activityContext, size)));
    }
    
    /**
     * Orders items by memorySize, largest first. Equal sizes fall back to a locale Collator on
     * label, so two 10 MB items labelled "A" and "B" sort A then B.
     */
    class CleanItemComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            return compareItems((CleanItem)o1, (CleanItem)o2);
        }
        
        public int compareItems(CleanItem item1, CleanItem item2) {
            return item1.memorySize < item2.memorySize ? 1 : item1.memorySize > item2.memorySize ? -1
                    : Collator.getInstance().compare(item1.label, item2.label);
        }
    }
    
    /**
     * items is the list shown; filteredItems is the checked subset. Both hold the same CleanItem
     * references, so contains() in getView matches them.
     */
    class MemoryItemAdapter extends BaseAdapter {
        private List items;
        List filteredItems = new ArrayList();
        
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView through its ViewHolder tag. New click and long-click listeners are
         * bound on every call, so a recycled row always acts on the item it now shows.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.mycleaner_memory_item, null);
                holder.icon = (ImageView)convertView.findViewById(R.id.item_image);
                holder.titleText = (TextView)convertView.findViewById(R.id.item_text);
                holder.sizeText = (TextView) convertView.findViewById(R.id.item_size_text);
                holder.cpuText = (TextView) convertView.findViewById(R.id.item_cpu_text);
                holder.checkBox = (CheckBox)convertView.findViewById(com.baidu.dx.notify.R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CleanItem info = (CleanItem) items.get(position);
            holder.icon.setImageDrawable(info.icon);
            holder.titleText.setText(info.label);
            holder.sizeText.setText(Formatter.formatFileSize(activityContext, info.memorySize));
            // The checkbox state comes from filteredItems, not from the view, so it survives
            // recycling.
            holder.checkBox.setChecked(filteredItems.contains(info));
            // Looks up CPU usage by package name first, then by process name. If neither key is
            // present it uses "0". Example: a process absent under its package name but present
            // under its process name still gets a value.
            String cpuUsage = (String) cpuUsageMap.get(info.packageName);
            if (cpuUsage == null) {
                if (info.processName != null) {
                    cpuUsage = (String) cpuUsageMap.get(info.processName);
                }
                if (cpuUsage == null) {
                    cpuUsage = "0";
                }
            }
            float cpuRate = processScanner.getCpuUsage(cpuUsage);
            
            // Only a rate above zero is rendered in red through Html.fromHtml; zero is shown as
            // plain text.
            if (cpuRate > 0) {
	            holder.cpuText.setText(Html.fromHtml("CPU:<font color=\"red\">" + cpuRate + "%</font>"));
            } else {
            	holder.cpuText.setText("CPU:" + cpuRate + "%");
            }
            convertView.setOnClickListener(new ItemClickListener(this, info, holder));
            convertView.setOnLongClickListener(new ItemLongClickListener(this, info));
            
            return convertView;
        }

        class ViewHolder {
            public ImageView icon;
            public TextView titleText;
            public TextView sizeText;
            public TextView cpuText;
            public CheckBox checkBox;
        }
        
        /**
         * Clears the old checked set first, so a reload never keeps checks for items that are
         * gone. An item is pre-checked only if its package is not in the clean white list and its
         * importance value is at least IMPORTANCE_VISIBLE. In Android a higher value means less
         * important, so a foreground process (100 against 200) is listed but left unchecked. A
         * null or empty list just replaces items.
         */
        public void setItems(List items) {
            filteredItems.clear();
            if (items != null && items.size() > 0) {
                Map ignoreMap = CleanWhiteList.getInstance(activityContext).getWhiteList();
                for (CleanItem item : (List<CleanItem>)items) {
                    if (!ignoreMap.containsKey(item.packageName) && item.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        filteredItems.add(item);
                    }
                }
                this.items = items;
            } else {
                this.items = items;
            }
        }
        
        public List getFilteredItems() {
            return filteredItems;
        }
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK, and only when needRefresh is set, re-runs the
        // white-list filter over dataList, so the checked state follows the current white list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && needRefresh) {
            adapter.setItems(dataList);
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages 1 to 4, so none of them is handled after the activity is
        // destroyed.
        uiHandler.removeMessages(1);
        uiHandler.removeMessages(2);
        uiHandler.removeMessages(3);
        uiHandler.removeMessages(4);
    }
    
    /**
     * The local named noDataView holds the finish view, not the field of that name. Calling this
     * also assigns the finishDescView and depthGuideView fields.
     */
    public View createFinishView(Context context, View activityRootView, int finishedResource,String finishedDesc) {
    	View noDataView = LayoutInflater.from(context).inflate(R.layout.mycleaner_memory_clean_finish_view, null);
        TextView viewFactoryNoDataText = (TextView)noDataView.findViewById(com.baidu.dx.notify.R.id.framework_viewfactory_no_data_title);
        finishDescView = (TextView)noDataView.findViewById(com.baidu.dx.notify.R.id.framework_viewfactory_no_data_textview);
        viewFactoryNoDataText.setText(finishedResource);
        finishDescView.setText(finishedDesc);
        depthGuideView = (TextView) noDataView.findViewById(R.id.no_root_hit);
        
        // Positions the view only when the root is a RelativeLayout; any other root gets the view
        // returned unattached.
        if (activityRootView != null && activityRootView instanceof RelativeLayout) {
            ((RelativeLayout)activityRootView).addView(noDataView);
            // Copies the params that addView just assigned, which is why addView comes first:
            // before it, getLayoutParams returns null. It then pins the view to the top centre
            // with 15dp side margins.
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(noDataView.getLayoutParams());
            rp.topMargin = context.getResources().getDimensionPixelSize(com.baidu.dx.notify.R.dimen.myphone_info_view_margin_top);
            rp.rightMargin = DisplayUtils.dipToPx(context, 15.0f);
            rp.leftMargin = DisplayUtils.dipToPx(context, 15.0f);
            rp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            rp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            noDataView.setLayoutParams(rp);
        }
        return noDataView;
    }
    
    /**
     * Tries three paths in turn: launch the app if there is a launch intent; else install a
     * previously downloaded APK from downloadDir; else download it. With no network it shows a
     * toast and returns before reporting. On Wi-Fi it downloads at once; otherwise the user
     * confirms first. Event "302" is reported on every path except launch and offline.
     */
    public static void launchOrDownload(Context context) {
        Intent intent = IntentUtils.getLaunchIntent(context, CleanerAppInfo.a(context));
        if (intent != null) {
            ActivityHelper.startActivitySafely(context, intent);
        } else {
        	File downloadFile = new File(downloadDir+CleanerAppInfo.a(context)+".apk");
        	if (downloadFile.exists()) {
        		ApkInstaller2.install(context, downloadFile);
        	} else {
        		if (!BuildUtils.isNetworkAvailable(context)) {
        			Toast.makeText(context, context.getString(com.baidu.dx.notify.R.string.frame_viewfacotry_net_break_text), Toast.LENGTH_SHORT).show();
        			return;
        		}
                if (BuildUtils.isWifiConnected(context)) {
                	downloadRecommendedApp(context);
                } else {
                	Dialog confirm = DialogHelper.a(
                            context, 
                            "下载",
                            String.format(context.getString(com.baidu.dx.notify.R.string.download_tx_sjgj), CleanerAppInfo.b(context)),
                            new DownloadClickListener(context));
                	confirm.show();
                }
        	}
            MycleanerMemoryActivity.reportEvent(context, "302");
        }
    }
    
    /**
     * Uses the same launch-intent and APK checks as launchOrDownload, so the tip text matches what
     * a tap will do: the plain tip when the app can be launched or installed, and the download tip
     * otherwise.
     */
    public static String getCleanerTip(Context context) {
    	Intent intent = IntentUtils.getLaunchIntent(context, CleanerAppInfo.a(context));
    	String tip = "";
    	if (intent != null) {
           tip = String.format(context.getString(com.baidu.dx.notify.R.string.cleaner_tip_tx),
                   CleanerAppInfo.b(context));
        } else {
        	File downloadFile = new File(downloadDir+CleanerAppInfo.a(context)+".apk");
        	if (downloadFile.exists()) {
        		tip = String.format(context.getString(com.baidu.dx.notify.R.string.cleaner_tip_tx),
                        CleanerAppInfo.b(context));
        	} else {
        		tip = String.format(context.getString(com.baidu.dx.notify.R.string.download_cleaner_tip_tx),
                        CleanerAppInfo.b(context));
        	}
        }
    	return tip;
    }
    
	/**
	 * Keys the task as "recommend-" plus the CleanerAppInfo.a value, so repeated taps find the
	 * same task.
	 */
	static void downloadRecommendedApp(Context context) {
		StatisticsReporter.submitEventLabel(context, 61001226, "tjxz2");
		try {
			DownloadInfoManager manager = new DownloadInfoManager(context);
			String appId = "recommend-" + CleanerAppInfo.a(context);
			String referId = DownloadPathManager.getDownloadUrl(context, CleanerAppInfo.a(context), "", 14);
			BaseDownloadInfo downloadInfo = manager.getDownloadInfo(appId);
			int state;
			boolean isDownloading;
			if (downloadInfo != null) {
				state = downloadInfo.getState();
				// 任务已存在且处于状态 1、0 或 4 时不重新创建
				isDownloading = (1 == state
						|| 0 == state
						|| 4 == state);
				// An existing task in state 1, 0 or 4 is not recreated: state 1 is resumed, and
				// all three show a toast and return. A task in any other state is cancelled, then
				// replaced by a fresh task below.
				if (isDownloading) {
					if (state == 1) {
						DownloadManager.getInstance().resume(appId, true);
					}
					Toast.makeText(
							context,
							"正在下载 " + CleanerAppInfo.b(context), Toast.LENGTH_SHORT).show();
					return;
				} else {
					manager.cancelDownload(appId);
				}
			}
			// The new task saves the file into downloadDir under the same name that
			// launchOrDownload and getCleanerTip check for.
			BaseDownloadInfo downloadAppInfo = new BaseDownloadInfo(appId,
					0, referId, CleanerAppInfo.b(context), downloadDir,
					 CleanerAppInfo.a(context)+".apk", "");
			
			manager.addTask(downloadAppInfo);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "下载失败！",Toast.LENGTH_SHORT).show();
		}
	}
}
