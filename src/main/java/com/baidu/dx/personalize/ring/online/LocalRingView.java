/*
 * Shows the rings stored on the device as a list inside the ring tab pager, plays them through a
 * shared PlaybackController, and lets a long press open an operation menu (play, delete, delete
 * all) and a setting dialog for call, SMS, alarm and per-contact rings. Reloading, scanning and
 * deleting run as runnables on ThreadUtil. A Handler and a BroadcastReceiver are built around this
 * view. The static RingTabView.currentTab decides which tab owns playback: each play path compares
 * it with this view's currentTab, claims it, then hands the controller this view's adapter and
 * data set. release undoes the receiver registration made in the constructor.
 */
package com.baidu.dx.personalize.ring.online;

import com.baidu.dx.personalize.ring.model.RingConfig;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.ContactsAdapter;
import com.baidu.dx.personalize.ring.DialogAdapter;
import com.baidu.dx.personalize.ring.RingAdapter;
import com.baidu.dx.personalize.ring.model.ContactItem;
import com.baidu.dx.personalize.ring.model.RingDataSet;
import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.ring.util.FileUtil;
import com.baidu.dx.personalize.ring.util.RingUtil;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.kitset.util.NetworkUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LocalRingView extends CommonAppView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Shared by every instance; emptied before each single or full delete is started.
	 */
	public static List pendingDeletes = new ArrayList();
	/**
	 * Shared cache filled by loadRingSet; the LinkedHashSet keeps file order and drops an entry
	 * equal to one already held.
	 */
	public static Set<RingItem> loadedRings = new LinkedHashSet<RingItem>();
	/**
	 * Set by loadRingSet before parsing, so the ring file is read again only once loadedRings is
	 * empty (e.g. cleared when the ring screen closes).
	 */
	private static boolean ringsLoaded = false;
	private RelativeLayout rootLayout;
	RingDataSet ringSetting;
	ListView ringList;
	RingAdapter listAdapter;
	ArrayList localRings;
	List pendingList;
	private View progressView;
	View sdCardView;
	View noDataView;
	RingItem selectedRing;
	int selectedPosition;
	private String[] operationNames;
	private int currentPosition;
	ProgressDialog progressDialog;
	private LinearLayout headContainer;
	private ListViewHead headView;
	int localSongCount;
	/**
	 * Backing list of listAdapter, indexed directly by the positions the list reports on click and
	 * long press.
	 */
	ArrayList<RingItem> rings = new ArrayList<RingItem>();
	/**
	 * Tab that was current at the last long press, -1 until one happens; applySelection restores
	 * it as the playing tab.
	 */
	private int longClickTab = -1;
	/**
	 * Tab index of this view, compared with the static RingTabView.currentTab to tell whether this
	 * list already owns playback.
	 */
	int currentTab = 3;
	
	/**
	 * Reported by isActive; release sets it to false.
	 */
	boolean active = true;
	boolean needsRefresh = false;
	
	/**
	 * Handed to RingUtil.loadCurrentRings by refreshRings.
	 */
	final Handler handler = new LocalRingHandler(this);
	Context appContext;
    PlaybackController tabController;
    private BroadcastReceiver refreshReceiver = new RingBroadcastReceiver(this);
    
    public LocalRingView(Context context, PlaybackController controller) {
        super(context);
        this.appContext = context;
        this.tabController = controller;
        this.initViews();
        // Either of these two actions reaches refreshReceiver; release is the matching unregister
        // call.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nd.android.pandahome2.newload.ring");
        filter.addAction("com.nd.android.refresh.other.songs");
        context.registerReceiver(this.refreshReceiver, filter);
    }
    
    /**
     * Shows the empty state only when there are no stored rings and the scan found no songs, e.g.
     * rings.size() 0 and localSongCount 0; a count of 1 or more keeps it hidden because the header
     * row then shows that count.
     */
    final void refreshViews() {
       if (this.rings.size() != 0 || this.localSongCount >= 1) {
          this.noDataView.setVisibility(View.GONE);
       } else {
       	  this.progressView.setVisibility(View.GONE);
          this.noDataView.setVisibility(View.VISIBLE);
       }

       this.updateHeadView();
    }
    
    /**
     * Hides the header when localSongCount is below 1; otherwise shows it with the count, e.g. 12
     * gives setCount(12).
     */
    final void updateHeadView() {
       if (this.headView != null) {
          if (this.localSongCount < 1) {
             this.headView.setVisibility(View.GONE);
          } else {
             this.headView.setVisibility(View.VISIBLE);
             this.headView.setCount(this.localSongCount);
          }
       }

    }

    /**
     * Does nothing until initViews has created listAdapter.
     */
    public void refreshRings() {
       if (this.listAdapter != null) {
          RingUtil.loadCurrentRings(this.appContext, this.handler);
       }

    }

    public void reloadRings() {
       ThreadUtil.execute(new ReloadRingRunnable(this));
    }
    
    public boolean isActive() {
       return this.active;
    }

    @Override
    public void refreshAdapter() {
       super.refreshAdapter();
       if (this.listAdapter != null) {
          this.listAdapter.notifyDataSetChanged();
       }

    }

    /**
     * Builds the view tree once: the inflated detail layout, the count header, three state views
     * and the ring list, whose adapter wraps the rings field, so edits to rings show after
     * notifyDataSetChanged. The controller is pointed at this adapter here.
     */
    public void initViews() {
       this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
       LayoutInflater inflater = (LayoutInflater)this.appContext.getSystemService("layout_inflater");
       RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
       params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
       this.rootLayout = (RelativeLayout)inflater.inflate(R.layout.ring_myphone_ring_detail, null);
	   this.headContainer = (LinearLayout)this.rootLayout.findViewById(R.id.headView);
	   this.headView = new LocalRingView.ListViewHead(this.appContext);
	   this.headContainer.addView(this.headView);
	   this.headContainer.setOnClickListener(new OpenOtherRingListener(this));
       // Error state view, the one showNoStorage makes visible.
       this.progressView = DialogUtils.createStateView(this.appContext, this.rootLayout, DialogUtils.STATE_ERROR);
       this.progressView.setVisibility(View.GONE);
       this.sdCardView = DialogUtils.createStateView(this.appContext, this.rootLayout, 1);
       this.sdCardView.setLayoutParams(params);
       this.rootLayout.setLayoutParams(params);
       this.sdCardView.setVisibility(View.GONE);
       this.noDataView = DialogUtils.createView(this.appContext, this.rootLayout, R.string.myhone_ring_no_data_text_title, R.string.myhone_ring_no_data_text);
       this.noDataView.setVisibility(View.GONE);
       this.ringList = (ListView)this.rootLayout.findViewById(R.id.ring_list);
       this.ringList.setOnItemClickListener(this);
       this.ringList.setOnItemLongClickListener(this);
       this.localRings = new ArrayList();
       this.listAdapter = new RingAdapter(this.rings, this.appContext, true);
       this.ringList.setAdapter(this.listAdapter);
       this.listAdapter.setListView(this.ringList);
       this.ringSetting = new RingDataSet();
       this.tabController.setAdapter(this.listAdapter);
       this.addView(this.rootLayout);
    }
    
    /**
     * Swaps the list and empty state for the storage state view, then starts the scan.
     */
    public void checkStorage() {
       this.noDataView.setVisibility(View.GONE);
       this.ringList.setVisibility(View.GONE);
       this.sdCardView.setVisibility(View.VISIBLE);
       // Local rings need no network, so the scan always starts.
       this.scanLocalSongs();

    }

    final void scanLocalSongs() {
       ThreadUtil.execute(new RefreshListRunnable(this));
    }

    /**
     * Counts media-store audio rows whose file still exists, reading column 5, the _data path. The
     * count is reset first so repeated calls don't add up: three rows with one deleted file give
     * 2. The query runs on the calling thread.
     */
    final void countLocalSongs() {
       Cursor cursor = this.appContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "title", "duration", "artist", "_size", "_data"}, (String)null, (String[])null, (String)null);
       this.localSongCount = 0;
       if (cursor != null) {
          for(int index = 0; index < cursor.getCount(); ++index) {
             cursor.moveToNext();
             String path = cursor.getString(5);
             if ((new File(path)).exists()) {
                ++this.localSongCount;
             }
          }

          cursor.close();
       }

    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       // position is used as an index into rings.
       this.selectedRing = this.rings.get(position);
       // A ring whose file is gone is not played; it goes through the normal delete path and the
       // user is shown a toast.
       if (!(new File(this.selectedRing.getPath())).exists()) {
          this.needsRefresh = false;
          this.deleteSelectedRing();
          ToastUtil.show(this.appContext, this.appContext.getString(R.string.myphone_ring_notification_text));
       } else {
          // This list already owns playback: tapping the item at the adapter's firstIndex toggles
          // pause and play, any other item starts playing.
          if (this.currentTab == RingTabView.currentTab) {
             if (position == this.listAdapter.firstIndex) {
                if (this.tabController.isPlaying()) {
                   this.tabController.pause();
                } else {
                   this.tabController.play(position);
                }
             } else {
                this.tabController.play(position);
             }
          } else {
             // Another tab owns playback. Its adapter is reset, this one cleared, the shared tab
             // set to this view's, and the controller switched to this adapter and data set before
             // play. E.g. with RingTabView.currentTab 0 and a tap on item 2, tab 0's list is
             // reset, currentTab becomes 3 and item 2 plays.
             if (this.tabController.getAdapter() != null) {
                this.tabController.getAdapter().reset();
                this.tabController.getAdapter().notifyDataSetChanged();
             }

             this.clearAdapter();
             RingTabView.currentTab = this.currentTab;
             this.tabController.setAdapter(this.listAdapter);
             this.tabController.setDataSet(this.ringSetting);
             this.tabController.play(position);
          }

          // Set only on the play or pause path, not when a missing file was deleted.
          this.currentPosition = position;
       }

    }
    
    public void clearAdapter() {
       if (this.listAdapter != null) {
          this.listAdapter.reset();
          this.listAdapter.notifyDataSetChanged();
       }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
       // With no network the error state replaces the list and no menu opens; otherwise the ring,
       // position and current tab are stored for the menu actions before dialog type 0 opens.
       if (!NetworkUtils.isNetworkAvailable()) {
          this.showNoStorage();
       } else {
          this.selectedRing = this.rings.get(position);
          this.longClickTab = this.currentTab;
          this.selectedPosition = position;
          this.createOperationDialog(0).show();
       }

       // false reports the long press as not consumed.
       return false;
    }
    
    /**
     * Type 0 builds the operation menu, type 1 the setting dialog for selectedRing; any other type
     * returns null.
     */
    Dialog createOperationDialog(int dialogType) {
       Object result = null;
       LayoutInflater inflater;
       RelativeLayout layout;
       switch(dialogType) {
       case 0:
          inflater = (LayoutInflater)this.appContext.getSystemService("layout_inflater");
          layout = (RelativeLayout)inflater.inflate(R.layout.ring_myphone_ring_dialog, null);
          ((TextView)layout.findViewById(R.id.container_title)).setText(this.appContext.getString(R.string.myphone_oper));
          Dialog operationDialog = new Dialog(this.appContext);
          // FEATURE_NO_TITLE must be requested before setContentView.
          operationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          operationDialog.setContentView(layout);
          ListView operList = (ListView)layout.findViewById(R.id.operList);
          // Entries sit at index 0 play, 1 delete and 2 delete all.
          this.operationNames = new String[]{this.appContext.getString(R.string.myphone_play), this.appContext.getString(R.string.myphone_delete), this.appContext.getString(R.string.myphone_delete_all)};
          operList.setOnItemClickListener(new RingMenuItemClickListener(this, operationDialog));
          operList.setAdapter(new DialogAdapter(this.operationNames, this.appContext));
          result = operationDialog;
          break;
       case 1:
    	  inflater = (LayoutInflater)this.appContext.getSystemService("layout_inflater");
          layout = (RelativeLayout)inflater.inflate(R.layout.ring_myphone_ring_setting_dialog, null);
          ((TextView)layout.findViewById(R.id.container_title)).setText(this.appContext.getString(R.string.myphone_setting_ring));
          Dialog settingDialog = new Dialog(this.appContext);
          settingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          settingDialog.setContentView(layout);
          ((TextView)layout.findViewById(R.id.myphone_ring_name)).setText(this.selectedRing.getName());
          ((TextView)layout.findViewById(R.id.myphone_ring_time)).setText(this.selectedRing.getTime());
          ImageView callRingImage = (ImageView)layout.findViewById(R.id.call_ring_img);
          ImageView smsRingImage = (ImageView)layout.findViewById(R.id.sms_ring_img);
          ImageView alarmRingImage = (ImageView)layout.findViewById(R.id.alarm_ring_img);
          // Spaces are stripped before comparing with the stored call, SMS and alarm ring names,
          // e.g. "My Song" is matched as "MySong"; each matching type gets its highlighted icon,
          // and the same stripped name goes to the set listeners.
          String ringName = this.selectedRing.getName().replace(" ", "");
          if (RingUtil.callRing != null && !RingUtil.callRing.equals("") && RingUtil.callRing.equals(ringName)) {
             callRingImage.setBackgroundResource(R.drawable.ring_myphone_call_ring_2);
          }

          if (RingUtil.smsRing != null && !RingUtil.smsRing.equals("") && RingUtil.smsRing.equals(ringName)) {
             smsRingImage.setBackgroundResource(R.drawable.ring_myphone_sms_ring_2);
          }

          if (RingUtil.alarmRing != null && !RingUtil.alarmRing.equals("") && RingUtil.alarmRing.equals(ringName)) {
             alarmRingImage.setBackgroundResource(R.drawable.ring_myphone_alarm_ring_2);
          }

          ((RelativeLayout)layout.findViewById(R.id.call_ring)).setOnClickListener(new SetCallRingListener(this, ringName, callRingImage));
          ((RelativeLayout)layout.findViewById(R.id.sms_ring)).setOnClickListener(new SetSmsRingListener(this, ringName, smsRingImage));
          ((RelativeLayout)layout.findViewById(R.id.contant_ring)).setOnClickListener(new ShowDialogListener(this));
          ((RelativeLayout)layout.findViewById(R.id.alarm_ring)).setOnClickListener(new SetAlarmRingListener(this, ringName, alarmRingImage));
          ((Button)layout.findViewById(R.id.product_name)).setOnClickListener(new ProductNameListener(this));
          result = settingDialog;
          break;
       default:
          break;
       }
       return (Dialog)result;
    }

    /**
     * Lists every contact with its check state for the given ring's path; contacts whose state is
     * 1 go to a separate list that RingUtil.mergeContacts combines with the rest. OK and Cancel
     * get listeners that hold the dialog.
     */
    Dialog createContactsDialog(RingItem to) {
       LayoutInflater inflater = (LayoutInflater)this.appContext.getSystemService("layout_inflater");
       RelativeLayout contactsDialogLayout = (RelativeLayout)inflater.inflate(R.layout.ring_myphone_ring_contacts, null);
       ((TextView)contactsDialogLayout.findViewById(R.id.container_title)).setText(this.appContext.getString(R.string.contact_name));
       Dialog contactsDialog = new Dialog(this.appContext);
       ListView contactList = (ListView)contactsDialogLayout.findViewById(R.id.contactsList); //view for contacts list
       // Rows are read by index: 0 is _id and 1 is display_name, as in the projection.
       Cursor contacts = this.appContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{"_id", "display_name"}, (String)null, (String[])null, (String)null);
       List contactItems = new ArrayList();
       List selectedContactItems = new ArrayList();

       for(int index = 0; index < contacts.getCount(); ++index) {
    	  ContactItem contactItem = new ContactItem();
          contacts.moveToNext();
          contactItem.id = contacts.getString(0);
          contactItem.name = contacts.getString(1);
          contactItem.checkState = RingUtil.checkContactRing(RingUtil.contactsKey, to.getPath(), contacts.getString(0));
          if (contactItem.checkState == 1) {
             selectedContactItems.add(contactItem);
          } else {
             contactItems.add(contactItem);
          }
       }

       contacts.close();
       contactItems = RingUtil.mergeContacts(contactItems, selectedContactItems);
       ContactsAdapter contactsAdapter = new ContactsAdapter(contactItems, this.appContext);  //ContactsAdapter <-- contactItems
       contactList.setAdapter(contactsAdapter);
       contactList.setOnItemClickListener(contactsAdapter);
       ((Button)contactsDialogLayout.findViewById(R.id.btnOk)).setOnClickListener(new ContactRingConfirmListener(this, contactsAdapter, to, contactsDialog));
       ((Button)contactsDialogLayout.findViewById(R.id.btnCancel)).setOnClickListener(new DismissDialogListener(this, contactsDialog));
       contactsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       contactsDialog.setContentView(contactsDialogLayout);  //view for contacts list
       return contactsDialog;
    }

    /**
     * Plays the ring chosen by the last long press, so onItemLongClick must have set longClickTab
     * and selectedPosition. When some tab holds playback (not -1) and it differs from the
     * long-press tab, this list's adapter is reset first.
     */
    final void applySelection() {
       if (!NetworkUtils.isNetworkAvailable()) {
          this.showNoStorage();
       } else {
          if (this.longClickTab != RingTabView.currentTab && RingTabView.currentTab != -1) {
             this.listAdapter.reset();
             this.listAdapter.notifyDataSetChanged();
          }

          RingTabView.currentTab = this.longClickTab;
          this.currentPosition = this.selectedPosition;
          this.tabController.setAdapter(this.listAdapter);
          this.tabController.setDataSet(this.ringSetting);
          this.tabController.play(this.currentPosition);
       }
    }
    
    /**
     * Clears the shared pendingDeletes, shows a cancelable progress dialog kept in progressDialog,
     * and runs RingMoveRunnable.
     */
    final void deleteSelectedRing() {
       if (!NetworkUtils.isNetworkAvailable()) {
           this.showNoStorage();
        } else {
           if (pendingDeletes != null && pendingDeletes.size() > 0) {
              pendingDeletes.clear();
           }

           this.progressDialog = ProgressDialog.show(this.appContext, "", this.appContext.getString(R.string.myphone_hint_deleteing));
           this.progressDialog.setCancelable(true);
           ThreadUtil.execute(new RingMoveRunnable(this));
        }
    }
    
    /**
     * Same sequence as deleteSelectedRing with ClearRingRunnable, but the progress dialog stays
     * non-cancelable, as ProgressDialog.show creates it.
     */
    final void deleteAllRings() {
       if (!NetworkUtils.isNetworkAvailable()) {
          this.showNoStorage();
       } else {
          if (pendingDeletes != null && pendingDeletes.size() > 0) {
             pendingDeletes.clear();
          }

          this.progressDialog = ProgressDialog.show(this.appContext, "", this.appContext.getString(R.string.myphone_hint_deleteing));
          ThreadUtil.execute(new ClearRingRunnable(this));
       }
    }
    
    /**
     * Parses each line of detail.dat under RingConfig.ringDir into a RingItem. An item is kept only
     * if its path is non-empty and the file exists.
     */
    public static void loadRingSet(Context context) {
       // Parses again when the file was never read or the cache is empty; a filled cache is
       // reused.
       if (!ringsLoaded || loadedRings.size() <= 0) {
          if (!ringsLoaded || loadedRings.size() == 0) {
             Collections.synchronizedSet(loadedRings);
          }

          List lines = FileUtil.readLines(new File(RingConfig.ringDir + "/detail.dat"));
          ringsLoaded = true;

          // FileUtil.readLines returns a raw List, so each entry is cast and read as one String
          // line.
          for (String line : (List<String>) lines) {
             RingItem ring = new RingItem(line);
             if (!StringUtils.isEmpty(ring.getPath()) && new File(ring.getPath()).exists()) {
                loadedRings.add(ring);
             }
          }
       }
    }

    /**
     * Shows only the error state view created in initViews and hides the list, storage and empty
     * views.
     */
    private void showNoStorage() {
       this.sdCardView.setVisibility(View.GONE);
       this.noDataView.setVisibility(View.GONE);
       this.ringList.setVisibility(View.GONE);
       this.progressView.setVisibility(View.VISIBLE);
    }
    
	@Override
	public void release() {
	       this.appContext.unregisterReceiver(this.refreshReceiver);
	       this.active = false;
	       RingTabView.currentTab = -1;
	}
	
	
	/**
	 * Header row above the ring list that shows the number of local songs; updateHeadView decides
	 * its visibility and count.
	 */
	public class ListViewHead extends LinearLayout {
		private LayoutInflater inflater;
		private TextView countView;
		private Context context;

		public ListViewHead(Context context) {
			super(context);
			this.context = context;
			initView();
		}

		private void initView() {
			inflater = (LayoutInflater) context
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.ring_myphone_ring_detail_listhead, null);
			countView = (TextView) view.findViewById(R.id.localSongCount);
			addView(view);
		}

		/**
		 * count is turned into text and put into the format string, e.g. 7 becomes "7".
		 */
		public void setCount(int count) {
			String tip = String.format(
					context.getString(R.string.myphone_ring_local_other_songs_count), count + "");
			countView.setText(tip);
		}
	}
}
