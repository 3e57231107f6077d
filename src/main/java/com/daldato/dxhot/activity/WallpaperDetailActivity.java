/*
 * Displays the local wallpapers held by the shared WallpaperData singleton in a ViewPager and lets
 * the user apply, share or delete the shown one; a built-in default wallpaper is added as the last
 * page. Pager positions are shifted to a large start value that is a multiple of the page count so
 * paging can wrap. setValueByPosition reduces any pager position back to a page index and
 * refreshes the current item, title, counter, preview URI and button visibility. Static accessors
 * expose private fields and methods to other classes, and the helper objects built here receive
 * this activity as an argument. finish always reports through the isChange extra whether the set
 * was changed.
 */
package com.daldato.dxhot.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.launcher.exported.AppConfig;
import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.exported.ChoiceDialog;
import com.daldato.launcher.exported.DeleteConfirmListener;
import com.daldato.wallpaper.util.DetailImageLoader;
import com.daldato.launcher.exported.ImageCache;
import com.daldato.launcher.exported.CacheConfig;
import com.daldato.launcher.exported.ImageLoaderBase;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.LoopTouchListener;
import com.daldato.launcher.exported.ShareRunnable;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher.exported.WallpaperChangedReceiver;
import com.daldato.launcher.exported.WallpaperData;
import com.daldato.launcher.exported.WallpaperPagerAdapter;
import com.daldato.launcher.exported.WallpaperSetter;

import daldato.app.DownloadItem;

import java.io.File;

public class WallpaperDetailActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    public ImageLoaderBase imageLoader;

    ImageCache memoryCache;

    private FrameLayout rootLayout;

    private TextView titleView;

    private ImageButton backButton;

    private TextView percentView;

    private Button setWallpaperButton;

    private ImageButton shareButton;

    private ImageButton deleteButton;

    private ViewPager viewPager;

    private Uri previewUri;

    private DownloadItem currentItem;

    private int currentPosition;

    private boolean changed;

    private WallpaperPagerAdapter pagerAdapter;

    private WallpaperChangedReceiver wallpaperChangedReceiver;

    private IntentFilter changeFilter;

    private Animation fadeOutAnimation;

    private ChoiceDialog confirmDialog;

    private long lastShareTime = 0L;

    private long lastSetTime = 0L;

    private long lockId = -1L;

    private boolean loopEnabled = true;

    private int pageIndex = -1;

    private WallpaperData wallpaperManager = null;

    // 默认壁纸
    private DownloadItem defaultItem = null;

    /**
     * Each static setter below returns the value it stored; the other wrappers forward to private
     * fields or methods.
     */
    public static int getPageCountOf(WallpaperDetailActivity activity){
        return activity.getPageCount();
    }

    public static DownloadItem setDefaultItem(WallpaperDetailActivity activity, DownloadItem item){
        activity.defaultItem = item;
        return item;
    }

    public static void showToastFor(WallpaperDetailActivity activity, int type){
        activity.showToast(type);
    }

    public static boolean setChanged(WallpaperDetailActivity activity, boolean changed){
        activity.changed = changed;
        return changed;
    }

    public static Uri getPreviewUri(WallpaperDetailActivity activity){
        return activity.previewUri;
    }

    public static void setValueByPositionFor(WallpaperDetailActivity activity, int position){
        activity.setValueByPosition(position);
    }

    public static DownloadItem getCurrentItem(WallpaperDetailActivity activity){
        return activity.currentItem;
    }

    public static WallpaperData getWallpaperData(WallpaperDetailActivity activity){
        return activity.wallpaperManager;
    }

    public static WallpaperPagerAdapter getPagerAdapter(WallpaperDetailActivity activity){
        return activity.pagerAdapter;
    }

    public static boolean isLoopEnabled(WallpaperDetailActivity activity){
        return activity.loopEnabled;
    }

    public static int getCurrentPosition(WallpaperDetailActivity activity){
        return activity.currentPosition;
    }

    public static ViewPager getViewPager(WallpaperDetailActivity activity){
        return activity.viewPager;
    }

    public static void updateLoopStateFor(WallpaperDetailActivity activity){
        activity.updateLoopState();
    }

    public static DownloadItem getDefaultItem(WallpaperDetailActivity activity){
        return activity.defaultItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dxhot3_activity_detail);
        initLoader();
        initAnimation();
        bindViews();
        // Views and the fade-out animation must exist before this step, since setValueByPosition
        // changes button visibility and starts the animation. The pager is set up after it because
        // it scrolls to the resulting currentPosition.
        loadWallpapers(savedInstanceState);
        initPager();
        initReceiver();
    }

    private void initLoader(){
        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int memClass = activityManager.getMemoryClass();
        final CacheConfig config = new CacheConfig();
        // The memory cache gets a quarter of the per-app memory class in bytes; a memory class of
        // 64 gives 64 * 1024 * 1024 / 4 = 16777216.
        config.memCacheSize = memClass * 1024 * 1024 / 4;
        memoryCache = new ImageCache(this, config);
        imageLoader = new DetailImageLoader(this);
        imageLoader.setImageCache(memoryCache);
    }

    private void loadWallpapers(Bundle savedInstanceState){
        wallpaperManager = WallpaperData.getInstance();
        wallpaperManager.loadItems();
        int position;
        // A fresh launch takes the page index from the position extra, defaulting to the first
        // page; a recreated activity uses the index saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            position = getIntent().getIntExtra("position", 0);
        } else {
            position = savedInstanceState.getInt("position");
        }
        setValueByPosition(position);
    }

    private void bindViews(){
        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        percentView = (TextView) findViewById(R.id.percent);
        rootLayout = (FrameLayout) findViewById(R.id.root);
        setWallpaperButton = (Button) findViewById(R.id.btn_setwallpaper);
        shareButton = (ImageButton) findViewById(R.id.btn_share);
        deleteButton = (ImageButton) findViewById(R.id.btn_delete);
        bindClickListeners();
    }

    private void setValueByPosition(int position){
        if (AppConfig.DEBUG) {
            Log.d("WallpaperDetailActivity", "setValueByPosition before position is :" + position);
        }
        // Pager positions arrive already shifted by the loop start; with four pages, position 5001
        // becomes 5001 % 4 = 1.
        position = position % getPageCount();
        if (AppConfig.DEBUG) {
            Log.d("WallpaperDetailActivity", "setValueByPosition after position is :" + position);
        }

        if (position > getPageCount() - 1) {

        } else {
            previewUri = null;
            DownloadItem item = null;
            // The last index is the default wallpaper, built once and reused; with three
            // downloaded items there are four pages and index 3 selects it.
            if ((position % getPageCount()) == (getPageCount() - 1)) {
                if (defaultItem == null) {
                    defaultItem = new DownloadItem();
                    defaultItem.id = -1L;
                    defaultItem.name = "dx_wallpaper01";
                    defaultItem.path = "dx_wallpaper01";
                    defaultItem.previewPath = "dx_dxwallpaper01_preview";
                    defaultItem.title = getString(R.string.dxhot3_default_wallpaper);
                }
                item = defaultItem;
            } else {
                item = wallpaperManager.getItems().get(position % getPageCount());
            }

            currentItem = item;
            currentPosition = position;
            // An id of -1 marks the built-in default, which shows no delete or share buttons; the
            // fade-out runs on the hidden buttons when moving onto it.
            if (currentItem.id == -1) {
                deleteButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);

                deleteButton.startAnimation(fadeOutAnimation);
                shareButton.startAnimation(fadeOutAnimation);

            } else {
                deleteButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);

            }
            String title = item.title;
            // Titles longer than ten characters are cut to their first ten plus an ellipsis.
            if ((item.title != null) && item.title.length() > 10) {
                title = item.title.substring(0, 10) + "...";
            }
            titleView.setText(title);
            // The counter is one-based, for example index 1 of four pages shows 2/4.
            percentView.setText((position + 1) + "/" + getPageCount());
            String filePath = item.path;
            // previewUri stays null unless the item's path names an existing file, and share does
            // nothing while it is null.
            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists()) {
                    previewUri = Uri.fromFile(file);
                }
            }
        }
    }

    private void initReceiver(){
        changeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        wallpaperChangedReceiver = new WallpaperChangedReceiver(this, null);
    }

    private void bindClickListeners(){
        backButton.setOnClickListener(this);
        setWallpaperButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    private void initAnimation(){
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.dxhot3_fade_out_fast);
    }

    private void initPager(){
        viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
        // Selected pages pass their raw, shifted position to setValueByPosition, which reduces it.
        viewPager.setOnPageChangeListener(this);
        pagerAdapter = new WallpaperPagerAdapter(this, null);
        viewPager.setAdapter(pagerAdapter);
        // loopEnabled still holds its initial true here, so the jump uses the shifted position
        // before updateLoopState recomputes the flag.
        viewPager.setCurrentItem(toLoopPosition(currentPosition), false);
        viewPager.setOnTouchListener(new LoopTouchListener(this));
        updateLoopState();
    }

    private void updateLoopState(){
        // Wrapping is turned off when only the default page exists, since the count is never below
        // one.
        if (getPageCount() <= 1) {
            loopEnabled = false;
        } else {
            loopEnabled = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state){

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

    }

    @Override
    public void onPageSelected(int position){
        setValueByPosition(position);
    }

    @Override
    public void onClick(View view){
        int id = view.getId();
        if (id == R.id.btn_back) {
            goBack();
        } else if (id == R.id.btn_setwallpaper) {
            setWallpaper();
        } else if (id == R.id.btn_share) {
            share();
        } else if (id == R.id.btn_delete) {
            confirmDelete();
        }
    }

    private void goBack(){
        finish();
    }

    private void setWallpaper(){
        long time = System.currentTimeMillis();
        // Taps within three seconds of the last accepted one are ignored. lockId records the item
        // being applied, so confirmDelete refuses that item until showToast with type 2 or 3
        // clears the lock.
        if ((time - lastSetTime) > 3000) {
            lastSetTime = time;
            lockId = currentItem.id;
            showToast(1);
            Logger.log("setWallpaper mLockId is :" + lockId);
            WallpaperSetter.setWallpaper(AppContext.getContext(), currentItem.path);
        }

    }

    private void share(){
        long time = System.currentTimeMillis();
        // Share taps closer than one second apart are ignored, and the share work is handed to
        // TaskExecutor rather than run in this method.
        if ((time - lastShareTime) > 1000) {
            lastShareTime = time;
            if (previewUri != null) {
                TaskExecutor.execute(new ShareRunnable(WallpaperDetailActivity.this));
            }
        }

    }

    private void confirmDelete(){
        // Deletion is refused for the item whose wallpaper is being applied, and no new dialog is
        // built while a previous one is still showing. When no apply is pending, lockId is -1,
        // which equals the default item's id, so the default is never offered for deletion.
        if (currentItem != null && lockId != currentItem.id) {
            if (confirmDialog == null || !confirmDialog.isShowing()) {
                confirmDialog = new ChoiceDialog(this, getString(R.string.dxhot3_dialog_message));
                confirmDialog.setTitle(R.string.dxhot3_dialog_tip);
                confirmDialog.setPositiveButton(R.string.dxhot3_btn_ok, new DeleteConfirmListener(this), false);
                confirmDialog.setNegativeButton(R.string.dxhot3_btn_cancel, null, false);
                confirmDialog.show();
            }
        }
    }

    /**
     * Type 1 announces the apply, 2 success and 3 failure; 2 and 3 also release lockId, and any
     * other type shows nothing.
     */
    private void showToast(int type){
        int resId = 0;
        switch (type) {
        case 1:
            resId = R.string.dxhot3_toast_set_wallpaper;
            break;
        case 2:
            resId = R.string.dxhot3_toast_set_wallpaper_success;
            lockId = -1L;
            break;
        case 3:
            resId = R.string.dxhot3_toast_set_wallpaper_failed;
            lockId = -1L;
            break;
        default:
            break;
        }
        if (resId != 0) {
            // Failures while showing the toast are printed and swallowed so they do not reach the
            // caller.
            try {
                ToastUtils.show(getApplicationContext(), resId, Toast.LENGTH_LONG);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The wallpaper-changed receiver is registered only while resumed, matched by the
        // unregister in onPause.
        registerReceiver(wallpaperChangedReceiver, changeFilter);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState){
        super.onSaveInstanceState(savedInstanceState);
        // The stored value is the reduced page index, not the shifted pager position.
        savedInstanceState.putInt("position", currentPosition);
    }

    @Override
    protected void onPause(){
        super.onPause();
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    protected void onStop(){
        // The memory cache is released each time the activity stops.
        memoryCache.release();
        super.onStop();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void finish(){
        // Every exit, including the back button, returns RESULT_OK with the changed flag in the
        // isChange extra, which WallpaperManagerActivity reads for request code 1000.
        setResult(RESULT_OK, new Intent().putExtra("isChange", changed));
        super.finish();
    }

    private int getLoopStart(){
        // Integer division rounds the start down to a multiple of the page count, so a shifted
        // position modulo the count equals its page index; with three pages, 5000 / 3 * 3 = 4998.
        final int middle = (5000 / getPageCount()) * getPageCount();
        return loopEnabled ? middle : 0;
    }

    private int getPageCount(){
        // The +1 counts the default page, and a null list still leaves that single page.
        int count = wallpaperManager.getItems() == null ? 1 : wallpaperManager.getItems().size() + 1;
        return count;
    }

    public int toLoopPosition(int position){
        // With four pages and looping on, page 2 maps to 5000 + 2 = 5002; with looping off, the
        // position is returned unchanged.
        return loopEnabled ? getLoopStart() + (position % getPageCount()) : position;
    }
}
