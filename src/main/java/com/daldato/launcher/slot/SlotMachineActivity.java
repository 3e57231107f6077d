/*
 * Runs a three-wheel slot-machine screen. onCreate loads the shared SlotData and the plugin
 * status, copies up to three SlotItems, sizes the wheels and, when the status is 2, checks
 * installs and registers for download updates. A press on the wheel button passes through
 * checkCanSpin and startSpin, which spins the wheels, asks SlotData for a result and starts a
 * Timer whose tasks call back in later. Most follow-up work is done by small Runnable and listener
 * classes built with this activity; they reach its private state only through the static call, get
 * and set helpers. The spinning flag gates keys, back, clicks and wheel redos while a spin runs,
 * and the class also drives the winners marquee, item downloads and screen sharing.
 */
package com.daldato.launcher.slot;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.LauncherHolder;
import com.daldato.launcher.exported.SharePackages;
import com.daldato.launcher.exported.WheelButtonTouchListener;
import com.daldato.launcher.exported.WheelChangeListener;
import com.daldato.launcher.exported.ResultCheckTask;
import com.daldato.launcher.exported.StartRetryTask;
import com.daldato.launcher.exported.FirstDelayTask;
import com.daldato.launcher.exported.SecondDelayTask;
import com.daldato.launcher.exported.SlotDataStartCallback;
import com.daldato.launcher.exported.DialogClickCallback;
import com.daldato.launcher.exported.StartDialogCallback;
import com.daldato.launcher.exported.DialogOkClickListener;
import com.daldato.launcher.exported.WheelRedoTask;
import com.daldato.launcher.exported.WheelClickListener;
import com.daldato.launcher.exported.InitWheelRedoTask;
import com.daldato.launcher.exported.ArrangeTask1;
import com.daldato.launcher.exported.ArrangeTask2;
import com.daldato.launcher.exported.ListClickTask1;
import com.daldato.launcher.exported.ListClickTask2;
import com.daldato.launcher.exported.ListClickTask3;
import com.daldato.launcher.exported.LoadWinnersCallback;
import com.daldato.launcher.exported.LoadMyWinsCallback;
import com.daldato.launcher.exported.ShareScreenTask;
import com.daldato.launcher.exported.ShareFailTask;
import com.daldato.launcher.exported.IconRetryTask;
import com.daldato.launcher.exported.QuitConfirmListener;
import com.daldato.launcher.exported.QuitCancelListener;
import com.daldato.launcher.exported.FinishLauncherTask;
import com.daldato.launcher.exported.ShortcutOkListener;
import com.daldato.launcher.exported.ShortcutCancelListener;
import com.daldato.launcher.exported.StatusRefreshTask;
import com.daldato.launcher.exported.AppUpdateTask;
import com.daldato.launcher.exported.SlotResumeTask;
import com.daldato.launcher.exported.CreateDelayTask;
import com.daldato.launcher.exported.ScrollTouchListener1;
import com.daldato.launcher.exported.ScrollTouchListener2;
import com.daldato.launcher.exported.RefreshTask;
import com.daldato.launcher.exported.RefreshDelayTask;
import com.daldato.launcher.exported.SpinScrollListener;
import com.daldato.launcher.exported.SpinTimerTask;
import com.daldato.launcher.exported.SlotAdapter;
import com.daldato.launcher.exported.PluginLoader;
import com.daldato.launcher.exported.SlotItem;
import com.daldato.launcher.exported.SlotData;
import com.daldato.launcher.exported.PendingDialog;
import com.daldato.launcher.exported.MenuDialog;
import com.daldato.launcher.exported.DialogHelper;
import com.daldato.launcher.exported.ConfirmDialog;
import com.daldato.launcher.exported.DialogCallback;
import com.daldato.launcher.exported.ActiveDialog;
import com.daldato.launcher.exported.OnWheelChangedListener;
import com.daldato.launcher.exported.OnWheelScrollListener;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.LauncherController;
import com.daldato.launcher.exported.ActivityLauncher;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.ObjectRegistry;
import com.daldato.launcher.exported.StorageHelper;
import com.daldato.launcher.exported.ImageLoader2;
import com.daldato.launcher.exported.CacheKey;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.BitmapUtils3;
import com.daldato.launcher.exported.DeviceUtils;
import com.daldato.launcher.exported.PackageUtils;
import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.exported.DataLoadingHelper;
import com.daldato.launcher.exported.TimeUtils;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher.exported.ScreenUtils;
import com.nd.hilauncherdev.kitset.util.ScreenUtil;
import com.daldato.launcher.exported.AppUpdateListener;
import com.daldato.launcher.exported.AppInfo;
import com.daldato.launcher.exported.DownloadManager;
import com.daldato.launcher.exported.DownloadStatusReporter;
import com.daldato.launcher.exported.DownloadInfo;
import com.daldato.launcher.exported.DownloadController;
import com.daldato.launcher.exported.NetworkUtils;
import com.daldato.launcher.exported.DimensionUtils;
import com.daldato.launcher.exported.ChoiceDialog;
import com.daldato.launcher.slot.view.MarqueesView;
import com.daldato.launcher.slot.view.WheelItemView;
import com.daldato.launcher.slot.view.WheelView;

import daldato.app.ui.DownloadManagerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/**
 * Acts as the click listener for the wheel button, the share button and the list tabs, and as the
 * AppUpdateListener registered with DownloadController while the status is 2.
 */
public class SlotMachineActivity extends Activity implements View.OnClickListener, AppUpdateListener{
    /**
     * Read once from DebugConfig.DEBUG when the class loads; it gates the debug logs and the test
     * toasts below.
     */
    private static final boolean debugEnabled = DebugConfig.DEBUG;
    
    /**
     * Singleton assigned in onCreate; it supplies the items, the background bitmap, result
     * requests and the winner lists.
     */
    private SlotData slotData;
    /**
     * Set true by startSpin and cleared only by helpers through setSpinning; while true, keys,
     * back, redos and every click routed through checkCanSpin are refused.
     */
    private boolean spinning = false;
    /**
     * Changed only by helpers through setInitializing; while true startSpin retries every 50 ms
     * and checkCanSpin blocks clicks.
     */
    private boolean initializing = false;
    /**
     * Set by updateButtons once the play chances fall below 1; nothing in this class sets it back
     * to false.
     */
    private boolean outOfChances = false;
    /**
     * 2 is the only value treated as playable; checkCanSpin shows the not-started toast for 0 and
     * the game-over toast for any other value.
     */
    private int slotStatus;
    /**
     * Duration in ms of the long scroll that spinWheel starts.
     */
    private int wheelDuration = 20000;
    private int flingSpeed = 200;
    private int scrollDuration = 3000;
    /**
     * arrangeWheels flings wheel0 to item -scrollOffset - c0, so with c0 = 1 the target is -21.
     */
    private int scrollOffset = 20;
    /**
     * The spin Timer first fires 5000 ms after the start and then every tickInterval (1000 ms).
     */
    private int startDelay = 5000;
    private int maxDelay = 15000;
    private int tickInterval = 1000;
    /**
     * startSpin schedules FirstDelayTask after this delay and SecondDelayTask after twice this
     * delay, 500 and 1000 ms.
     */
    private int reduceDelay = 500;
    private int redoDelay = 1000;
    /**
     * Evaluated once at construction from the defaults: (15000 - 5000) / 1000 = 10; later changes
     * to those fields would not update it.
     */
    private int maxTicks = (maxDelay - startDelay) / tickInterval;
    /**
     * One slot per wheel, same index as wheels; entries stay null when SlotData has no items.
     */
    private SlotItem[] slotItems = new SlotItem[3];
    /**
     * Concurrent map keyed by download URL; handleDownload stores 0 for a download it resumes.
     */
    private Map urlStatusMap = new ConcurrentHashMap();
    /**
     * Rebuilt by refreshItems with the packages that are not installed; startSpin spins only while
     * it is empty and otherwise shows the dialog.
     */
    private Set missingPackages = new HashSet();
    /**
     * A new Timer is created for each spin; onDestroy cancels it and clears the reference.
     */
    private Timer spinTimer;

    
    private View rootView;   
    private FrameLayout wheelButton;
    private ImageView normalNumView, clickNumView;
    private View listFrame;
    private Button winListButton, instructionButton, myWinsButton;
    private MarqueesView winListView;
    private TextView introView;    
    private WheelView wheel0, wheel1, wheel2;
    private WheelView[] wheels;

    private PendingDialog pendingDialog;

    private DialogHelper dialogHelper = null;    
    private boolean lastResult = false;
    private boolean resultPending = false;

    private DownloadManager downloadManager;

    private ImageView shareButton;
    private ScrollView scrollView = null;
    
    /**
     * Static so adapters and views can read the size through getItemWidth without holding the
     * activity; each onCreate overwrites the values.
     */
    private static int itemWidth = 0;
    private static int itemHeight = 0;
    
    /**
     * Chooses which number image updateButtonState shows; helpers toggle it through
     * setNormalState.
     */
    private boolean normalState = true;
    
    /**
     * Indexed by the play chances minus one, so 1, 2 and 3 chances select entries 0, 1 and 2.
     */
    private int[] normalButtonIds = { R.drawable.slotmachine_bt_normal_bt1,
            R.drawable.slotmachine_bt_normal_bt2, R.drawable.slotmachine_bt_normal_bt3 };
    
    private int[] clickButtonIds = { R.drawable.slotmachine_bt_click_bt1,
            R.drawable.slotmachine_bt_click_bt2, R.drawable.slotmachine_bt_click_bt3 };
    
    private Uri shareUri;
    private String pendingUrl, pendingTitle, pendingText;    
    
    private MenuDialog menuDialog = null;
    
    private ActiveDialog activeDialog = null; 

    public OnWheelScrollListener spinListener = new SpinScrollListener(this);

    private OnWheelChangedListener wheelListener = new WheelChangeListener(this);

    private DialogCallback dialogCallback = new DialogClickCallback(this);
    
    private DialogCallback startCallback = new StartDialogCallback(this);
    
    private DialogInterface.OnClickListener clickListener = new DialogOkClickListener(this);
    
    public static boolean isDebug(){
        return debugEnabled;
    }
    
    public static int getItemWidth(){
    	return itemWidth;
    }
    
    public static int getItemHeight(){
    	return itemHeight;
    }

    /**
     * The static helpers below let the exported task and listener classes call private methods and
     * read or write private fields of the activity passed to them; each setter returns the value
     * it stored so the call can serve as an expression.
     */
    public static void callScheduleRefresh(SlotMachineActivity activity) {
        activity.scheduleRefresh();
    }

    public static int getRedoDelay(SlotMachineActivity activity) {
        return activity.redoDelay;
    }

    public static void callStartSpin(SlotMachineActivity activity) {
        activity.startSpin();
    }

    public static String getPendingUrl(SlotMachineActivity activity) {
        return activity.pendingUrl;
    }

    public static String getPendingTitle(SlotMachineActivity activity) {
        return activity.pendingTitle;
    }

    public static String getPendingText(SlotMachineActivity activity) {
        return activity.pendingText;
    }

    public static DialogInterface.OnClickListener getClickListener(SlotMachineActivity activity) {
        return activity.clickListener;
    }

    public static ActiveDialog getActiveDialog(SlotMachineActivity activity) {
        return activity.activeDialog;
    }

    public static int getLastClickedId(SlotMachineActivity activity) {
        return activity.lastClickedId;
    }

    public static void callLoadMyWins(SlotMachineActivity activity) {
        activity.loadMyWins();
    }

    public static SlotData getSlotData(SlotMachineActivity activity) {
        return activity.slotData;
    }

    public static boolean isSpinning(SlotMachineActivity activity) {
        return activity.spinning;
    }

    public static OnWheelChangedListener getWheelListener(SlotMachineActivity activity) {
        return activity.wheelListener;
    }

    public static int getScrollOffset(SlotMachineActivity activity) {
        return activity.scrollOffset;
    }

    public static int getScrollDuration(SlotMachineActivity activity) {
        return activity.scrollDuration;
    }

    public static View getListFrame(SlotMachineActivity activity) {
        return activity.listFrame;
    }

    public static Button getWinListButton(SlotMachineActivity activity) {
        return activity.winListButton;
    }

    public static Button getInstructionButton(SlotMachineActivity activity) {
        return activity.instructionButton;
    }

    public static TranslateAnimation obtainUpAnimation(SlotMachineActivity activity) {
        return activity.getUpAnimation();
    }

    public static Button getMyWinsButton(SlotMachineActivity activity) {
        return activity.myWinsButton;
    }

    public static TextView getIntroView(SlotMachineActivity activity) {
        return activity.introView;
    }

    public static ScrollView getScrollView(SlotMachineActivity activity) {
        return activity.scrollView;
    }

    public static TranslateAnimation obtainDownAnimation(SlotMachineActivity activity) {
        return activity.getDownAnimation();
    }

    public static Bitmap callCaptureScreen(SlotMachineActivity activity) {
        return activity.captureScreen();
    }

    public static Uri getShareUri(SlotMachineActivity activity) {
        return activity.shareUri;
    }

    public static void callShowShortcutDialog(SlotMachineActivity activity) {
        activity.showShortcutDialog();
    }

    public static int callAdjustIndex(SlotMachineActivity activity, int index, int result) {
        return activity.adjustIndex(index, result);
    }

    public static Uri setShareUri(SlotMachineActivity activity, Uri uri) {
        activity.shareUri = uri;
        return uri;
    }

    public static PendingDialog setPendingDialog(SlotMachineActivity activity, PendingDialog dialog) {
        activity.pendingDialog = dialog;
        return dialog;
    }

    public static ActiveDialog setActiveDialog(SlotMachineActivity activity, ActiveDialog dialog) {
        activity.activeDialog = dialog;
        return dialog;
    }

    public static String callGetItemPackage(SlotMachineActivity activity, SlotItem item) {
        return activity.getItemPackage(item);
    }

    public static Timer setSpinTimer(SlotMachineActivity activity, Timer timer) {
        activity.spinTimer = timer;
        return timer;
    }

    public static void callOnAppStatusChange(SlotMachineActivity activity, int status, String pkgName) {
        activity.onAppStatusChange(status, pkgName);
    }

    public static void callShareImage(SlotMachineActivity activity, Uri targetUri, boolean won, String otherApplication) {
        activity.shareImage(targetUri, won, otherApplication);
    }

    public static void callSpinWheel(SlotMachineActivity activity, WheelView wheel) {
        activity.spinWheel(wheel);
    }

    public static void callLogDebug(SlotMachineActivity activity, String str) {
        activity.logDebug(str);
    }

    public static void callShareScreen(SlotMachineActivity activity, boolean won, String type) {
        activity.shareScreen(won, type);
    }

    public static boolean callCheckCanSpin(SlotMachineActivity activity) {
        return activity.checkCanSpin();
    }

    public static boolean callHandleDownload(SlotMachineActivity activity, int item) {
        return activity.handleDownload(item);
    }

    public static boolean setNormalState(SlotMachineActivity activity, boolean state) {
        activity.normalState = state;
        return state;
    }

    public static void callPostDelayedTask(SlotMachineActivity activity) {
        activity.postDelayedTask();
    }

    public static String setPendingUrl(SlotMachineActivity activity, String url) {
        activity.pendingUrl = url;
        return url;
    }

    public static void callRedoWheels(SlotMachineActivity activity, int index) {
        activity.redoWheels(index);
    }

    public static void callArrangeWheels(SlotMachineActivity activity, boolean clean) {
        activity.arrangeWheels(clean);
    }

    public static boolean isOutOfChances(SlotMachineActivity activity) {
        return activity.outOfChances;
    }

    public static int setSlotStatus(SlotMachineActivity activity, int status) {
        activity.slotStatus = status;
        return status;
    }

    public static String setPendingTitle(SlotMachineActivity activity, String title) {
        activity.pendingTitle = title;
        return title;
    }

    public static void callUpdateButtonState(SlotMachineActivity activity) {
        activity.updateButtonState();
    }

    public static boolean setResultPending(SlotMachineActivity activity, boolean pending) {
        activity.resultPending = pending;
        return pending;
    }

    public static String setPendingText(SlotMachineActivity activity, String text) {
        activity.pendingText = text;
        return text;
    }

    public static boolean isNormalState(SlotMachineActivity activity) {
        return activity.normalState;
    }

    public static boolean setSpinning(SlotMachineActivity activity, boolean spinning) {
        activity.spinning = spinning;
        return spinning;
    }

    public static FrameLayout getWheelButton(SlotMachineActivity activity) {
        return activity.wheelButton;
    }

    public static void callReportShare(SlotMachineActivity activity, String target) {
        activity.reportShare(target);
    }

    public static boolean setLastResult(SlotMachineActivity activity, boolean result) {
        activity.lastResult = result;
        return result;
    }

    public static Set getMissingPackages(SlotMachineActivity activity) {
        return activity.missingPackages;
    }

    public static boolean setInitializing(SlotMachineActivity activity, boolean initializing) {
        activity.initializing = initializing;
        return initializing;
    }

    public static void callLoadWinners(SlotMachineActivity activity, boolean reloadNetwotrk) {
        activity.loadWinners(reloadNetwotrk);
    }

    public static SlotItem[] getSlotItems(SlotMachineActivity activity) {
        return activity.slotItems;
    }

    public static ImageView getShareButton(SlotMachineActivity activity) {
        return activity.shareButton;
    }

    public static DownloadManager getDownloadManager(SlotMachineActivity activity) {
        return activity.downloadManager;
    }

    public static Map getUrlStatusMap(SlotMachineActivity activity) {
        return activity.urlStatusMap;
    }

    public static int getSlotStatus(SlotMachineActivity activity) {
        return activity.slotStatus;
    }

    public static boolean isResultPending(SlotMachineActivity activity) {
        return activity.resultPending;
    }

    public static int getMaxTicks(SlotMachineActivity activity) {
        return activity.maxTicks;
    }

    public static boolean isLastResult(SlotMachineActivity activity) {
        return activity.lastResult;
    }

    public static Timer getSpinTimer(SlotMachineActivity activity) {
        return activity.spinTimer;
    }

    public static WheelView getWheel0(SlotMachineActivity activity) {
        return activity.wheel0;
    }

    public static WheelView getWheel1(SlotMachineActivity activity) {
        return activity.wheel1;
    }

    public static WheelView getWheel2(SlotMachineActivity activity) {
        return activity.wheel2;
    }

    public static void callCheckResult(SlotMachineActivity activity) {
        activity.checkResult();
    }

    public static MarqueesView getWinListView(SlotMachineActivity activity) {
        return activity.winListView;
    }

    public static boolean callIsResultMatched(SlotMachineActivity activity) {
        return activity.isResultMatched();
    }

    public static WheelView[] getWheels(SlotMachineActivity activity) {
        return activity.wheels;
    }

    public static void callUpdateButtons(SlotMachineActivity activity) {
        activity.updateButtons();
    }

    public static DialogHelper getDialogHelper(SlotMachineActivity activity) {
        return activity.dialogHelper;
    }

    public static DialogCallback getStartCallback(SlotMachineActivity activity) {
        return activity.startCallback;
    }

    public static PendingDialog getPendingDialog(SlotMachineActivity activity) {
        return activity.pendingDialog;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        
        // A failure inflating the layout finishes the activity before any field is set, so
        // onDestroy then runs with slotStatus 0 and no timer or dialog to clean up.
        super.onCreate(savedInstanceState);
        
        try {
            setContentView(R.layout.slotmachine_layout);
            } catch (Exception e) {
            finish();
            return;
        }   
        // Reports a status-bar click when the launching intent carries source=notify.
        handleIntent(getIntent());
        slotData = SlotData.getInstance();
        slotStatus = PluginLoader.getSlotStatus();
        rootView = findViewById(R.id.rootLayout);     
        
        Bitmap bitmap = slotData.getBackground();
        if (bitmap != null){
            // The background goes on the root itself when it is a LinearLayout; otherwise it goes
            // on the inner rootLinearLayout.
            if (rootView instanceof LinearLayout){
                rootView.setBackgroundDrawable(new BitmapDrawable(LauncherConfig.getContext().getResources(), bitmap));
            } else {
                findViewById(R.id.rootLinearLayout).setBackgroundDrawable(new BitmapDrawable(LauncherConfig.getContext().getResources(), bitmap));
            }
        }
        
        shareButton = (ImageView) findViewById(R.id.share);
        // The nested scroll child exists only in some layouts and starts hidden.
        if (findViewById(R.id.scrollChild) != null){
            scrollView = (ScrollView) findViewById(R.id.scrollChild);
            scrollView.setVisibility(View.INVISIBLE);
        }
        
        wheelButton = (FrameLayout) findViewById(R.id.btnWheel);
        normalNumView = (ImageView) findViewById(R.id.btnWheelNormalNum);
        clickNumView = (ImageView) findViewById(R.id.btnWheelClickNum) ;
        
        wheel0 = (WheelView) findViewById(R.id.slot_0);
        wheel1 = (WheelView) findViewById(R.id.slot_1);
        wheel2 = (WheelView) findViewById(R.id.slot_2);
        // All three wheels are required; each gets its own index as animOffset.
        if (wheel0 == null || wheel1 == null || wheel2 == null) {
             finish();
             return;
        } else {
            wheel0.animOffset = 0;
            wheel1.animOffset = 1;
            wheel2.animOffset = 2;
        }        
        
        wheels = new WheelView[] { wheel0, wheel1, wheel2 };
        
        downloadManager = DownloadManager.getInstance(this);
        
        LinearLayout mLayout = (LinearLayout)findViewById(R.id.slotbg_center);
        // Measuring with UNSPECIFIED specs gives the center strip's natural size before layout, so
        // item sizes are known before the adapters are built.
        mLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        itemWidth = mLayout.getMeasuredWidth() / wheels.length;
        // The width per wheel is the strip width divided by 3, reduced by 30 on 640x960 screens; a
        // 600 px strip gives 200, or 170 on that screen.
        if (ScreenUtils.getScreenWidth() == 640 && ScreenUtils.getScreenHeight() == 960){//resolution 640*960
        	itemWidth = itemWidth - 30;
        }
        itemHeight = mLayout.getMeasuredHeight();        
        
        wheelButton.setOnClickListener(this);
        wheelButton.setOnTouchListener(new WheelButtonTouchListener(this));
        shareButton.setOnClickListener(this);
        
        for (int index = 0; index < wheels.length; index++) {
            wheels[index].setOnClickListener(new WheelClickListener(this, index));
        }
       
        if (debugEnabled){
            Logger.debug("oncreate:SlotStatus："+slotStatus );
        }        
        // When the data is ready but has no items, the status is forced to 0 so the setup at 650
        // takes the not-started path.
        if ( slotData.isDataReady()){
            SlotItem[] sis = slotData.getItems();
            if (sis == null){
                slotStatus = 0;
                if (debugEnabled){
                    Logger.debug("oncreate:sis == nul");
                }
            } else {
                // Items are copied by index into the three-entry slotItems array, so SlotData is
                // expected to supply at most three.
                for (int i = 0; i < sis.length; i++) {
                    if (debugEnabled){
                        Logger.debug("oncreate: SlotItem["+i+"]="+sis[i].toString() );
                    }
                    slotItems[i] = sis[i];
                    if (slotItems[i].iconUrl==null || "".equals(slotItems[i].iconUrl)) {
                        if (debugEnabled){
                            Logger.debug("oncreate: SlotItem["+i+"].iconImage fetch failed");
                        }
                    }
                    else {
                        Bitmap image = null;
                        // A cached icon is used at once; on a cache miss an IconRetryTask is
                        // started on its own thread with the slot index.
                        image = ImageLoader2.getInstance(LauncherConfig.getContext()).getCachedBitmap(new CacheKey(slotItems[i].iconUrl));
                        if (image != null) {
                            slotItems[i].icon = new BitmapDrawable(getResources(), image);
                        } else {                            
                            if (debugEnabled) {
                                Logger.debug("oncreate: SlotItem["+i+"].iconImage fetch failed");
                            }
                            new Thread(new IconRetryTask(this, i)).start();
                        }
                    }
                }
            }            
        } 
        
        // initViews runs after the status is settled because it wires the list buttons only for
        // status 2, and dialogHelper must exist before any click can reach checkCanSpin.
        initViews();        
        
        dialogHelper = new DialogHelper(this);        
        
        if (slotStatus == 2) {
            // Re-checks installed state and triggers a clean wheel redo before the scroll
            // listeners and the download listener are attached.
            refreshItems(true);
            bindScrollListeners();
            if (PluginLoader.isInstallReportEnabled()) {
                // When enabled, reports one entry per non-null slot, e.g.
                // [{"pkg":"a.b","install":false}]; a JSONException only drops that entry.
                JSONArray jsonArray = new JSONArray();
                for (SlotItem item : slotItems) {
                    if (item == null) continue;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("pkg", item.packageName);
                        jsonObject.put("install", item.installed);
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {}
                }
                StatsReporter.report("slot_install", jsonArray.toString());
            }
            
            // Removed again in onDestroy under the same status check.
            DownloadController.getInstance(this).addListener(this);
        } else {
            // Without a playable status the wheels show empty adapters and a refresh is retried
            // after 600 ms.
            resetWheels();
            scheduleRefresh();
        }        
        normalState = true;
        // CreateDelayTask runs 1200 ms after creation.
        TaskExecutor.executeDelayed(new CreateDelayTask(this), 1200);
               
    }
    
    private void bindScrollListeners(){
        View scrollChild = findViewById(R.id.scrollChild);
        // Linked touch handling is used only when the root is a ScrollView that holds the scroll
        // child; otherwise the intro text scrolls by itself.
        if (!(rootView instanceof ScrollView) || scrollChild == null){
            introView.setMovementMethod(ScrollingMovementMethod.getInstance());
            return;
        }
        
        final ScrollView rootScrollView = (ScrollView) rootView;
        final ScrollView childScrollView = (ScrollView) scrollChild;
        
        rootScrollView.setOnTouchListener( new ScrollTouchListener1(this, childScrollView));
        
        childScrollView.setOnTouchListener( new ScrollTouchListener2(this, childScrollView));
    }
    
    /**
     * Posts RefreshTask to TaskExecutor with no delay.
     */
    private void postDelayedTask(){
        Runnable refreshTask = new RefreshTask(this);
        TaskExecutor.post(refreshTask);
    }
    
    /**
     * Posts RefreshDelayTask after 600 ms; used whenever the status is not 2.
     */
    private void scheduleRefresh(){
        Runnable refreshTask = new RefreshDelayTask(this);
        TaskExecutor.executeDelayed(refreshTask, 600);
    }
    
    private void handleIntent(Intent intent){
        if (intent == null) return;
        
        if (intent.getStringExtra("source")!=null && intent.getStringExtra("source").equals("notify")){
            StatsReporter.report("slot", "statusbar_click");
        }
    }
    
    /**
     * Returns true when the action must be refused and false when the screen is free, so onClick
     * acts only on false.
     */
    private boolean checkCanSpin(){
        boolean ret = true;
        // Any status other than 2 refuses the click and also schedules a status refresh.
        if (slotStatus!=2) {           
            if (slotStatus==0) {
                ToastUtils.show(R.string.SlotMachine_msg_gameunStart, Toast.LENGTH_SHORT);
            } else {
                ToastUtils.show(R.string.SlotMachine_msg_gameOver, Toast.LENGTH_SHORT);
            } 
            scheduleRefresh();
        } else if (spinning) {
            ToastUtils.show(R.string.SlotMachine_msg_sloting_waiting, Toast.LENGTH_SHORT);
        } else if (!initializing && (dialogHelper==null || !dialogHelper.isShowing())){
            ret = false;
        } else {
            // The remaining cases, initialization running or a dialog open, refuse silently apart
            // from debug output.
            if (initializing) {
                if (debugEnabled){
                    ToastUtils.showText("test error mFlagisIniting is true", Toast.LENGTH_SHORT);
                }
                logDebug("dispatchTouchEvent mFlagisIniting="+initializing);
            }
            if (dialogHelper != null && dialogHelper.isShowing()){
                if (debugEnabled){
                    ToastUtils.showText("test error dialogHelper.isShowing() is true", Toast.LENGTH_SHORT);
                }
                logDebug("dispatchTouchEvent dialogHelper.isShowing()="+(dialogHelper != null && dialogHelper.isShowing()));
            }                       
                 
            logDebug("SlotMachine:dispatchTouchEvent()mFlagisIniting:"+initializing+";dialogHelper.isShowing():"+(dialogHelper==null?"null":dialogHelper.isShowing() ));
        }
        return ret;
    }
     
    private void refreshItems(Boolean force) {
        // Non-playable status only schedules another refresh; nothing below runs.
        if (slotStatus != 2) {
            scheduleRefresh();
            return;
        }
        
        // The scan rebuilds missingPackages from scratch and records any change in installed state
        // on each slot.
        missingPackages.clear();
        if (slotItems != null){
            boolean changed = false;
            for (int i = 0; i < slotItems.length; i++) {
                if (slotItems[i] == null) continue;
                String pckg = slotItems[i].packageName;                
                boolean installed = PackageUtils.isInstalled(LauncherConfig.getContext(), pckg);
                if (installed != slotItems[i].installed) {
                    slotItems[i].installed = installed;
                    changed = true;
                }
                
                // Clears the state of every non-null slot, whether or not its install state
                // changed.
                slotItems[i].state = null;
                if (!installed) {
                    missingPackages.add(pckg);
                }
            }

            if (force || !changed) {
            }
            // A clean redo of the wheels is requested after every scan; initWheelRedo ignores it
            // while a spin runs.
            initWheelRedo(true, 0);
        }
    }
    
    private void updateButtons(){
        if (missingPackages.isEmpty()) {
        }
        
        // Chances are clamped to 0..3 before choosing images, so 5 shows the image at index 2 and
        // -1 counts as 0.
        int i = PluginLoader.getPlayChances();
        
        // The button is re-enabled on every call, even when the chances are used up.
        wheelButton.setEnabled(true);
        if (i > 3) {
            i = 3;
        } else if (i < 0) {
            i = 0;
        }
        if( i>=1){
            if (i>3) {
                i = 3;
            }
            normalNumView.setImageResource(this.normalButtonIds[i - 1]);            
            clickNumView.setImageResource(this.clickButtonIds[i - 1]);
        } else {
            // With no chances the button gets the disabled background and both number images are
            // hidden.
            outOfChances = true;
            wheelButton.setBackgroundResource(R.drawable.slotmachine_bt_disable);
            normalNumView.setVisibility(View.GONE);
            clickNumView.setVisibility(View.GONE);
        }
    }
    
    private int adjustIndex(int index, int result){
        // maps result to an item next to index with the same position modulo 3
        if ((index-1+3)%3 == result) {
            return index-1;
        } else if ((index-2+3)%3 == result){
            return index+1;
        }       
        return result;
    }
     
    private void checkResult(){
        // When the stored result disagrees with the wheel positions, wheel2 is scrolled to one
        // item before its pending item; ResultCheckTask is posted in either case.
        if (lastResult != isResultMatched()) {
            Logger.error("wheel error : wheel result is diff mResult is "
                    + lastResult + ";wheelIndex is:" + wheel0.getCurrentItem()
                    + "," + wheel1.getCurrentItem() + "," + wheel2.getCurrentItem()
                    + ",");
            wheel2.scrollToItem(wheel2.pendingItem - 1, true);
        }
        Runnable resultCheckTask = new ResultCheckTask(this);
        TaskExecutor.post(resultCheckTask);
    }
    
    private void startSpin() {
        // Checks run in order: chances left, network, every slot package installed; a missing
        // package opens the dialog instead of spinning.
        if (this.outOfChances){
            ToastUtils.show(R.string.SlotMachine_nochance_msg, Toast.LENGTH_LONG);
        } else if (!NetworkUtils.isAvailable(LauncherConfig.getContext())) {
            ToastUtils.show(R.string.SlotMachine_msg_net_unuse_collect, Toast.LENGTH_LONG);
        } else if (missingPackages.isEmpty()) {
            // While initialization runs the start is retried through StartRetryTask after 50 ms
            // instead of spinning.
            if (this.initializing) {
                Runnable delayTask = new StartRetryTask(this);
                TaskExecutor.executeDelayed(delayTask, 50);
            } else {
                StatsReporter.report("slot", "start");
                // spinning is set first so keys and clicks are refused from this point; only
                // wheel0 is spun here and the two delayed tasks follow at 500 and 1000 ms.
                this.spinning = true;
                winListView.setScrollable(false);
                this.spinWheel(wheel0);
                
                Runnable mDecTask1 = new FirstDelayTask(this);
                TaskExecutor.executeDelayed(mDecTask1, this.reduceDelay);
                Runnable mDecTask2 = new SecondDelayTask(this);
                TaskExecutor.executeDelayed(mDecTask2, this.reduceDelay * 2);
                
                this.wheelButton.setEnabled(false);
                if (debugEnabled){
                    logDebug("startSloting current playchance:"+PluginLoader.getPlayChances()+",begin reduce!");
                }
            
                if (slotData != null) {
                    // The result request is sent before the timer starts; the Timer runs its tasks
                    // on its own background thread, first at 5000 ms and then every 1000 ms.
                    slotData.requestResult(new SlotDataStartCallback(this));
                    this.spinTimer = new Timer();
                    SpinTimerTask timerTask = new SpinTimerTask(this, null);
                    this.spinTimer.schedule(timerTask,  this.startDelay, this.tickInterval);
                    this.resultPending = false;
                    this.lastResult = false;
                }
            }
        } else if (dialogHelper != null) {
            dialogHelper.showDialog(dialogCallback);
        }
    }

    private void redoWheels(int index) {
        // While a spin runs the redo is retried through WheelRedoTask every 1000 ms until the spin
        // has ended.
        if (!spinning) {
            initWheelRedo(false, index);
        } else {
            TaskExecutor.executeDelayed(new WheelRedoTask(this, index), 1000);
        }
    }

    private void initWheelRedo(boolean clean, int index) {
        // During a spin this only logs; otherwise InitWheelRedoTask is posted with the clean flag
        // and index.
        if (spinning) {
            logDebug(" is scrolling can not initWheelRedo");
        } else {
            TaskExecutor.post(new InitWheelRedoTask(this, clean, index));
        }
    }
        
    public static Uri saveShareImage(Bitmap bitmap) {
        Uri uri = null;
        if (bitmap == null || !AppContext.isSdCardMounted()) {
            return uri;
        }
        try {   
            // The timestamp makes each name distinct; an existing file of the same name is deleted
            // first.
            String mImagePath = "screen_shot_share-" + TimeUtils.timestamp() + ".jpg";
            File file = new File(StorageHelper.getDir("share"), mImagePath);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            BitmapUtils3.save(bitmap, file, Bitmap.CompressFormat.JPEG, 90);
            return uri = Uri.parse("file://" + file.getAbsolutePath());
        } catch (Exception e) {
            Log.d("SlotShare", "write file exception", e);
        } finally {
            if (null != null) {
                try {
                    ((ByteArrayOutputStream) null).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != null) {
                try {
                    ((FileOutputStream) null).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only under the same status check that registered the listener in onCreate.
        if (slotStatus == 2) {
	     DownloadController.getInstance(this).removeListener(this);
        }
        // Cancelling stops future SpinTimerTask runs after the activity is gone.
        if (this.spinTimer != null) {
            this.spinTimer.cancel();
        }
        this.spinTimer = null;
        if (menuDialog != null)
        {
            menuDialog.close();
        }
    }

    private void logDebug(String str) {
        if (debugEnabled)
            Logger.debug("SlotManager SlotMachineActivity " + str);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // While spinning every key is consumed with a wait toast; otherwise the platform handles
        // it.
        if (spinning) {
            ToastUtils.show(R.string.SlotMachine_msg_sloting_waiting,
                    Toast.LENGTH_SHORT);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        // Back during a spin only shows the wait toast; an open active dialog is dismissed before
        // any quit confirmation appears.
        if (spinning) {
            ToastUtils.show(R.string.SlotMachine_msg_sloting_waiting, Toast.LENGTH_SHORT);
        } else {
            if (activeDialog != null && activeDialog.isShowing()) {
                activeDialog.dismiss();
            } else {
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setIcon(R.drawable.slotmachine_dialog_image_exit_slot);
                dialog.setMessage(R.string.SlotMachine_Dialog_confirm_quit);
                dialog.setPositiveButton(R.string.SlotMachine_button_ok,
                        new QuitConfirmListener(this, dialog), false);
                dialog.setNegativeButton(R.string.SlotMachine_button_cancel,
                        new QuitCancelListener(this, dialog), true);
                dialog.show();
            }
        }
    }
    
    public void finishToLauncher(){
        // The activity finishes first; the shortcut step is scheduled only when a launcher
        // controller is registered, the prompt was never shown and no slot shortcut exists.
        finish();
        LauncherController launcherController = (LauncherController) ObjectRegistry
                .getInstance().get("objectIDs.launcher_controller");
        if (launcherController != null && !PluginLoader.isShortcutPrompted()
                && !launcherController.hasSlotShortcut()) {
            // FinishLauncherTask runs 1000 ms after finish.
            TaskExecutor.executeDelayed(new FinishLauncherTask(this), 1000);
        }
    }
    
    private void showShortcutDialog(){
        
        // The generic dialog layout is reused with its title icon and divider hidden and the
        // checkbox shown.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.commonui_dialog_virtualcell, null);
        view.findViewById(R.id.commonui_dialog_icon_title).setVisibility(View.GONE);
        view.findViewById(R.id.commonui_dialog_divider).setVisibility(View.GONE);    
        TextView textView = (TextView)view.findViewById(R.id.commonui_dialog_virtualcell_desc);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setPadding(DimensionUtils.dpToPx(this, 12), 0, DimensionUtils.dpToPx(this, 12), 0);        
        final CheckBox checkBox = (CheckBox)view.findViewById(R.id.commonui_dialog_virtualcell_checkbox_never_show);
        checkBox.setText(R.string.slot_add_shortcut_checkbox);
        checkBox.setVisibility(View.VISIBLE);       
        textView.setText(R.string.slot_add_shortcut_msg);
        // The dialog is built on the launcher held by LauncherHolder; the checkbox is passed to
        // both button listeners.
        ChoiceDialog dialog = new ChoiceDialog(LauncherHolder.getLauncher(), view);
        dialog.setTitle(R.string.slot_add_shortcut_title);
        
        dialog.setPositiveButton(R.string.SlotMachine_button_ok,  new ShortcutOkListener(this, checkBox), true);
        dialog.setNegativeButton(R.string.SlotMachine_button_cancel,  new ShortcutCancelListener(this, checkBox), false);
        dialog.show();
    }
    
    public void refreshLauncher(){
        // Asks the registered launcher controller to refresh; does nothing when none is
        // registered.
        LauncherController launcherController = (LauncherController) ObjectRegistry
                .getInstance().get("objectIDs.launcher_controller");
        if (launcherController != null) {
            launcherController.refresh();
        }
    }
    
    /**
     * Acts on the download for the slot at the given index and then reports a status line; it
     * returns true only when a new download was started.
     */
    private boolean handleDownload(int item){
        boolean ret = false;
        if (slotItems == null) return ret;
        SlotItem slotItem = slotItems[item];
        String url = slotItem.downloadUrl;
        String title = slotItem.title;
        boolean useNewApi = true;
        
        DownloadController center = DownloadController.getInstance(LauncherConfig.getContext());
        long id = downloadManager.findDownloadId(url, "source_slot");
        if (debugEnabled){
            Logger.debug("url="+url+", downloadid="+id);
        }
        
        int statusCode = 0;

        // No recorded download for the URL starts one and reports status -2.
        if (id <= 0) {
            center.download(url, title, "source_slot", true, "slot");
            statusCode = -2;
            ret = true;

        } else {
            DownloadInfo task = downloadManager.getDownloadInfo(id);

            if (task != null) {
                statusCode = task.status;
                
                // An existing download is acted on by its stored status; ret here only decides
                // whether DownloadStatusReporter is told at 1056.
                switch (task.status) {
                case 0:
                    long waitid = downloadManager.restart(true, new long[] { id });
                    ret = waitid > 0;
                    break;
                    
                case 1:
                    // Status 1 restarts and resumes the task, marks its URL with 0 and posts
                    // StatusRefreshTask for the item view.
                    long restartid = downloadManager.restart(true, new long[] { id });                    
                    center.resumeDownload(task);
                    this.urlStatusMap.put(url, 0);
                    
                    Runnable refreshTask = new StatusRefreshTask(this, url);
                    TaskExecutor.post(refreshTask);
                    ret = restartid > 0;
                    break;
                    
                case 2:
                    // Status 2 installs from the stored file path; if the install fails the file
                    // is downloaded again.
                    boolean res = PackageUtils.install(LauncherConfig.getContext(), task.filePath, "slot");
                    if (!res) {
                        center.download(url, title, "source_slot", true, "slot");
                    }
                    ret = false;
                    break;
                    
                default:
                    ret = false;
                    break;
                }                       

                if (ret){
                    DownloadStatusReporter.report(LauncherConfig.getContext(), id,
                            "source_slot", 2);
                }
            }
            
            // For an existing download the method returns false whatever the switch above did.
            ret = false;
        }

        // The report line is "flag|network|url|package|source_slot|pkg|status", with flag 0 when
        // SlotData is ready and 1 otherwise, e.g. "0|<net>|<url>|a.b|source_slot|pkg|-2".
        if (!slotData.isDataReady()){
            useNewApi=false;
        }
        try {   
            StringBuffer buf = new StringBuffer(64);
            buf.append(useNewApi?"0":"1");
            buf.append("|");
            buf.append(NetworkUtils.getNetworkType(LauncherConfig.getContext()));
            buf.append("|");
            buf.append(url);
            buf.append("|");
            buf.append(slotItems[item].packageName); // taget_package
            buf.append("|");
            buf.append("source_slot"); // source
            buf.append("|");
            buf.append("pkg");
            buf.append("|");
            buf.append(statusCode);
            
            StatsReporter.report("slot_client_status", buf.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return ret;
    }

    @Override
    public void onAppUpdated(AppInfo app) {       
        if (DebugConfig.DEBUG) Logger.debug("app.apkUrl="+app.apkUrl);
        // A missing apkUrl is filled from the download manager by package name before
        // AppUpdateTask is posted.
        if (app.apkUrl == null) {
            app.apkUrl = downloadManager.getApkUrl(app.packageName);
        }
        Runnable appDownloadTask = new AppUpdateTask(this, app);
        TaskExecutor.post(appDownloadTask);
    }

    private void onAppStatusChange(int status, String pkgName){
        if (slotItems == null) return;
        
        int itemNum = -1;
        
        // The first slot whose getItemPackage value equals pkgName is updated; with no match
        // nothing changes.
        for (int i=0; i<slotItems.length; i++) {
            String fit = getItemPackage(slotItems[i]);
            if (fit != null && fit.equals(pkgName)) {
                itemNum = i;
                break;
            }
        }
       
        if (DebugConfig.DEBUG) Logger.debug("onAppStatusChange index="+itemNum);
        if (itemNum == -1) return;
        WheelView v = wheels[itemNum];
        
        if (DebugConfig.DEBUG) Logger.debug("onAppStatusChange v="+v);
        
        if (v != null) {
            // Only the wheel's current item view gets the new status; both it and the wheel are
            // redrawn.
            WheelItemView itemView = (WheelItemView) v.getCurrentItemView();
            if (DebugConfig.DEBUG) Logger.debug("onAppStatusChange textview="+itemView+", status="+status);
            if (itemView != null) {
                itemView.setDownloadStatus(status);
                itemView.invalidate();
            }
            v.invalidate();
        }
    }

    /**
     * Returns the item's downloadUrl, or null for an empty slot; onAppStatusChange compares that
     * value with the name it receives.
     */
    private String getItemPackage(SlotItem i) {
        if (i==null) return null;
        return i.downloadUrl;
    }    

    @Override
    protected void onStart() {
        super.onStart();      
        // The marquee scrolls only while the activity is started.
        if (winListView != null)
        	winListView.setScrollable(true);
    }

    @Override
    protected void onStop() {
        super.onStop();      
        if (winListView != null)
            winListView.setScrollable(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The loop stops at the first slot whose installed state changed; refreshItems then
        // re-checks every slot.
        boolean changed = false;
        if (slotItems != null) {
            for (int i = 0; i < slotItems.length; i++) {
                SlotItem it = slotItems[i];
                if (it != null && it.packageName != null) {
                    boolean installed = PackageUtils.isInstalled(LauncherConfig.getContext(), it.packageName);
                    if (installed != it.installed) {
                        changed = true;
                        break;
                    }
                }
            }
            if (debugEnabled) {
                Logger.debug("onResume:change:" + changed);
            }
            if (changed) {
                refreshItems(false);
            }
            
            // The first resume after creation posts RefreshTask; later resumes post
            // SlotResumeTask. Both run only when slotItems is non-null.
            if (firstResume) {
                postDelayedTask();
                firstResume = false;
            } else {
                Runnable resumeTask = new SlotResumeTask(this);
                TaskExecutor.post(resumeTask);
            }
        }
    }
    
    private void resetWheels() {
        // Each wheel gets an adapter with no data and is reset to item 0; the loop stops at the
        // first null wheel.
        for (int i = 0; i < this.wheels.length; i++) {
            WheelView wheel = this.wheels[i];
            if (wheel == null) {
                break;
            } else {
                wheel.setViewAdapter(new SlotAdapter(this, this, null, null));
                wheel.setCurrentItem(0);
                wheel.invalidate();
            }
        }
    }
    
    /**
     * True when all three current item indices share the same remainder mod 3, e.g. 4, 7 and 1 all
     * give 1; false if any wheel is missing.
     */
    private boolean isResultMatched() {
        boolean result = false;
        if (this.wheel0 != null && this.wheel1 != null && this.wheel2 != null) {
            int res = this.wheel0.getCurrentItem();
            if (res % 3 == this.wheel1.getCurrentItem() % 3) {
                if (res % 3 == this.wheel2.getCurrentItem() % 3) {
                    result = true;
                }
            }
        }
        return result;
    }
    
    private void spinWheel(WheelView wheel) {
        // Skipped while finishing; the wheel is disabled and scrolled by -flingSpeed times 1.0,
        // 1.1, 1.2 or 1.3, truncated to int, about -200 to -260 items, over wheelDuration.
        if (!isFinishing() && wheel!=null) {
            wheel.setEnabled(false);
            Random rand = new Random();
            double mRandom = 1.0 + 0.1 * rand.nextInt(4);
            int mRandomspeed = (int) (-this.flingSpeed * mRandom);
            wheel.smoothScrollByItems(mRandomspeed, this.wheelDuration);
        }
    }
    
    private void arrangeWheels(boolean clean) {
        Random rand = new Random();
        // c0 is 0..2; a clean arrangement uses c0, c0 + 1 and c0 + 2, three offsets with different
        // remainders mod 3.
        int c0 = rand.nextInt(3);
        int c1, c2;

        if (clean) {
            c1 = c0 + 1;
            c2 = c1 + 1;
        } else {
            // Otherwise c1 is random; when c1 equals (c0 + 1) % 3, c2 is c1 or c1 - 1, else c2 is
            // 0. For c0 = 2 and c1 = 0, c2 is 0 or -1.
            c1 = rand.nextInt(3);
            if (c1 == ((c0 + 1) % 3)) {
                c2 = c1 - rand.nextInt(2);
            } else {
                c2 = 0;
            }
        }
        
        if (this.wheel0 != null) {
            // wheel0 moves now with up to 99 ms of random extra duration; the other offsets go to
            // ArrangeTask1 after 250 ms and ArrangeTask2 after 400 ms, sharing the same Random.
            this.wheel0.flingToItem(0, -this.scrollOffset - c0, this.scrollDuration + rand.nextInt(100));
            Runnable mArrangeTask1 = new ArrangeTask1(this, c1, rand);
            TaskExecutor.executeDelayed(mArrangeTask1, 250);
            
            Runnable mArrangeTask2 = new ArrangeTask2(this, c2, rand);
            TaskExecutor.executeDelayed(mArrangeTask2, 400);
        }
    }
    
    /**
     * The animation is held weakly, so it can be collected and is rebuilt on the next call.
     */
    WeakReference upAnimationRef = null;
    /**
     * Measured once from the marquee; before the marquee is laid out the fallback 100 is stored
     * and never remeasured.
     */
    int marqueeHeight = 0;
    
    private TranslateAnimation getUpAnimation(){
        if (upAnimationRef == null || upAnimationRef.get() == null){
            if (marqueeHeight == 0){
                if (winListView != null && winListView.getHeight() != 0){
                    marqueeHeight = winListView.getHeight();
                } else{
                    marqueeHeight = 100;
                }
            }
            // Moves the view up by the marquee height over 400 ms and keeps the end position.
            TranslateAnimation translate = new TranslateAnimation(0, 0, 0, - marqueeHeight);
            translate.setDuration(400);
            translate.setFillAfter(true);
            upAnimationRef = new WeakReference(translate);
        }
        return (TranslateAnimation) upAnimationRef.get();
    }
    
    WeakReference downAnimationRef = null;
    
    private TranslateAnimation getDownAnimation(){
        if (downAnimationRef == null || downAnimationRef.get() == null){
            if (marqueeHeight == 0){
                if (winListView != null && winListView.getHeight() != 0){
                    marqueeHeight = winListView.getHeight();
                } else {
                    marqueeHeight = 100;
                }
            }
            // Reverse of the up animation: starts one marquee height above and returns to 0 in 400
            // ms.
            TranslateAnimation translate = new TranslateAnimation(0, 0, - marqueeHeight, 0);
            translate.setDuration(400);
            translate.setFillAfter(true);
            downAnimationRef = new WeakReference(translate);
        }
        return (TranslateAnimation) downAnimationRef.get();
    }
    
    public void initViews(){
        listFrame = findViewById(R.id.listFrame);  
        winListButton = (Button) findViewById(R.id.winList);
        instructionButton = (Button)findViewById(R.id.instruction);
        myWinsButton = (Button)findViewById(R.id.myWins);
        //默认获奖名单按钮背景颜色
        winListButton.setBackgroundResource(R.drawable.slotmachine_list_bt1_bg);
        winListButton.setTextColor(this.getResources().getColor(R.color.slotmachine_list_btText_color_sele));
        winListView = (MarqueesView) findViewById(R.id.infoWinList);
        introView = (TextView) findViewById(R.id.infoIntroduction);              
        // The list tabs respond only when the status is 2, and winners are then loaded with a
        // network reload.
        if (this.slotStatus == 2) {
            loadWinners(true);
            instructionButton.setOnClickListener(this); 
            winListButton.setOnClickListener(this);
            myWinsButton.setOnClickListener(this);
        }
        winListButton.setEnabled(false);
    }

    private int lastClickedId = 0;
    
    public void listClickMethod(View v) {
        // Records which tab was pressed so the delayed tasks can read it through getLastClickedId.
        lastClickedId = v.getId();
        
        TextView tv = (TextView) findViewById(R.id.fetcherrormsg);
        tv.setVisibility(View.GONE);       
        // All three tabs are disabled while the staged tasks run at 50, 650 and 1050 ms after the
        // click.
        winListButton.setEnabled(false);
        instructionButton.setEnabled(false);
        myWinsButton.setEnabled(false);
        
        Runnable delayTask = new ListClickTask1(this, v);
        TaskExecutor.executeDelayed(delayTask, 50);
        delayTask = new ListClickTask2(this, v);
        TaskExecutor.executeDelayed(delayTask, 650);
        delayTask = new ListClickTask3(this, v);
        TaskExecutor.executeDelayed(delayTask, 1050);
    }
    
    private void loadWinners(boolean reloadNetwotrk) {
        List winners = PluginLoader.getWinners();
        // Winners cached by PluginLoader are shown at once; without them the marquee shows its
        // default text.
        boolean fromCache = winners != null && !winners.isEmpty();
        if (fromCache) {
            winListView.setWinnersInfo(winners);
        } else {
            winListView.useDefault = true;
            winListView.showDefault();
        }
       
        // The network load runs when asked or when there was no cache; the callback is told
        // whether cached data was shown.
        if (reloadNetwotrk || !fromCache) {
            slotData.loadWinners( new LoadWinnersCallback(this, fromCache));
        }
    }
    
    private void loadMyWins() {
        // The intro text is cleared before the asynchronous load fills it through
        // LoadMyWinsCallback.
        introView.setText("");
        slotData.loadMyWins( new LoadMyWinsCallback(this));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;
        // During a spin every key-up is consumed; the menu key opens a MenuDialog anchored at the
        // root, created once and reused.
        if (spinning) {
            ToastUtils.show(R.string.SlotMachine_msg_sloting_waiting, Toast.LENGTH_SHORT);
        } else {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                if (menuDialog == null){
                    menuDialog = new MenuDialog(this);                   
                }
                menuDialog.showAt(rootView);
            } else {
                ret = super.onKeyUp(keyCode, event);
            }
        }
        return ret;
    }
    
    private void updateButtonState(){
        // With no chances both number images stay hidden.
        if (outOfChances) {
            normalNumView.setVisibility(View.GONE);
            clickNumView.setVisibility(View.GONE);
        } else {
            if (this.normalState) {
                // The background and images are switched only when the wanted image is not already
                // visible, so repeated calls change nothing.
                if (normalNumView.getVisibility() != View.VISIBLE) {
                    wheelButton.setBackgroundResource(R.drawable.slotmachine_bt_normal);
                    normalNumView.setVisibility(View.VISIBLE);
                    clickNumView.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            }
            else {
                if (clickNumView.getVisibility() != View.VISIBLE) {
                    wheelButton.setBackgroundResource(R.drawable.slotmachine_bt_click);
                    normalNumView.setVisibility(View.INVISIBLE);
                    clickNumView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        
        // Every click is ignored while checkCanSpin refuses, including share and menu entries.
        if (!checkCanSpin()) {
            switch (v.getId()){
            case R.id.menu_share:
            {
                shareScreen(false, "menu");
                return;
            }
                
            case  R.id.menu_download_manager:
            {
                Intent intent = new Intent(SlotMachineActivity.this, DownloadManagerActivity.class);
                ActivityLauncher.start(SlotMachineActivity.this, intent);
                StatsReporter.report("slot", "downloadmanager");
                break;
            }
                
            case R.id.share:
            {
                shareScreen(false, "circle");
                return;
            }
            
            case R.id.btnWheel:
            {
                startSpin();
                return;
            }
            
            default:
                // The tabs switch the list panel, and the marquee scrolls only while the winners
                // tab is chosen.
                if (v.getId() == R.id.winList || v.getId() == R.id.instruction || v.getId() == R.id.myWins) {
                    listClickMethod(v);
                    if (winListView != null){
                    	winListView.setScrollable(v.getId() == R.id.winList);
                    }
                    return;
                }
                break;
            }
        }
    }
    
    private void shareScreen(boolean won, String type){
        // captureScreen checks for the main thread, so the share task runs at once on the main
        // thread and is posted from any other thread.
        Runnable shareTask = new ShareScreenTask(this, type, won);
        if (DataLoadingHelper.isMainThread())        
            shareTask.run();
        else
            TaskExecutor.post(shareTask);
    }

    private void reportShare(String target){
        // The share target is always reported; when enabled a second report lists three sharing
        // apps, each marked installed when SharePackages returns a non-null entry class for it.
        StatsReporter.report("slot", "share|" + target);
        if (PluginLoader.isShareReportEnabled()) {
            JSONArray array = new JSONArray();
            String[] pcgs = new String[] { "com.sina.weibo", "com.qzone",
                    "com.tencent.mm" };
            String[] entryClsNames = new String[pcgs.length];
            entryClsNames[0] = SharePackages.getWeiboEntry();
            entryClsNames[1] = SharePackages.getQzoneEntry();
            entryClsNames[2] = SharePackages.getWechatEntry();
            
            try {
                for (int i = 0; i < pcgs.length; i++) {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("pkg", pcgs[i]);
                    if (entryClsNames[i] != null) {
                        jsonObj.put("install", true);
                    } else {
                        jsonObj.put("install", false);
                    }
                    array.put(jsonObj);
                }
            } catch (JSONException e) {}
            
            StatsReporter.report("slot_share", array.toString());
        }
    }
    
    private Bitmap captureScreen() {
        Bitmap bitmap = null;
        DataLoadingHelper.checkMainThread();
        
        try {
            // Allocates a full-screen RGB_565 bitmap; running out of memory returns null instead
            // of throwing.
            bitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(),
                    Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
            bitmap = null;
        }
        
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            int offY = 0;
            // With a visible status bar the two translations add up to a shift of one status-bar
            // height, e.g. 50 px gives +100 then -50.
            if (!DeviceUtils.isStatusBarHidden()) {  
                offY = ScreenUtil.getStatusBarHeight(this);               
                if (offY != 0) {
                    canvas.translate(0, offY * 2);
                }
            }            
            if (offY != 0) {
                canvas.translate(0, -offY);
            }
            // The root view is drawn into the bitmap after the shift.
            rootView.draw(canvas);
        }
        return bitmap;
    }
    
    private void shareImage(Uri targetUri, boolean won, String otherApplication) {
        // Without an SD card or an image Uri, ShareFailTask is posted instead of opening the
        // chooser.
        if (!AppContext.isSdCardMounted() || targetUri == null) {
            Runnable message = new ShareFailTask(this);
            TaskExecutor.post(message);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
            // The text depends on whether the spin was a win and goes into both the text extra and
            // sms_body.
            String text = getString(won?R.string.slot_share_win_others:R.string.slot_share_normal_others);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putExtra("sms_body", text);          
            try {
                intent.putExtra(Intent.EXTRA_STREAM, targetUri);            
            } catch (Exception e) {
                Log.w("SlotShare", e);
            }
            // A chooser with an empty title lets the user pick the target app.
            startActivity(Intent.createChooser(intent, ""));
        }       
    }

    /**
     * Starts true so that only the first onResume posts RefreshTask.
     */
    private boolean firstResume = true;
    
}
