/*
 * Shows wallpapers one at a time in a swipeable pager and offers buttons to set the current one as
 * the wallpaper, share it, or delete it after a confirmation dialog. onCreate builds the cache,
 * animations, views, item list, pager and receiver in that order; loadItems already calls
 * showItem, which touches the buttons, title and fade animation. The list comes from the launching
 * intent's "list" extra or from the download manager, and a built-in default entry with id -1 is
 * always appended. Each page selection runs showItem, which updates currentItem, currentPosition
 * and currentUri, and the button handlers read those fields.
 */
package com.daldato.wallpaper.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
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

import com.daldato.R;
import com.daldato.downloadmgr.DownloadItem;
import com.daldato.downloadmgr.DownloadManager;
import com.daldato.launcher.exported.AppConfig;
import com.daldato.launcher.exported.CacheConfig;
import com.daldato.launcher.exported.ImageCache;
import com.daldato.launcher.exported.ImageLoaderBase;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.wallpaper.util.DetailImageLoader;

import java.io.File;
import java.util.ArrayList;

public class WallpaperDetailActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    ViewPager viewPager;

    WallpaperPagerAdapter pagerAdapter;

    ImageLoaderBase imageLoader;

    ImageCache imageCache;

    ArrayList<DownloadItem> items;

    /**
     * Time of the last accepted share tap, used to drop taps that come within 1000 ms of it.
     */
    private long lastShareTime = 0;

    /**
     * Time of the last accepted set-wallpaper tap, used to drop taps that come within 3000 ms of
     * it.
     */
    private long lastSetTime = 0;

    /**
     * Index into items after the modulo in showItem, not the raw pager position.
     */
    int currentPosition;

    /**
     * File URI of the current item; it stays null when filePath is null or the file is not on
     * disk, and share does nothing while it is null.
     */
    Uri currentUri;

    DownloadItem currentItem;

    private WallpaperChangeReceiver changeReceiver;

    private IntentFilter changeFilter;

    /**
     * Returned to the caller under "isChange" when finish runs.
     */
    boolean changed;

    private TextView titleView;

    private ImageButton backButton;

    private Button setWallpaperButton;

    private ImageButton shareButton;

    private ImageButton deleteButton;

    private Animation fadeOutAnimation;

    private TextView percentView;

    private FrameLayout rootLayout;

    /**
     * Id of the item being set as the wallpaper, or -1 when none is; confirmDelete will not open
     * for an item whose id matches it, and showStatus 2 or 3 resets it.
     */
    private long mLockId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dxhot3_activity_detail);

        // Initialize image cache
        initImageCache();

        // Load animations
        loadAnimations();

        // Initialize views
        initViews();

        // Load data and show item
        loadItems(savedInstanceState);

        // initialize ViewPager
        initViewPager();

        // Create the wallpaper change receiver
        initReceiver();
    }

    private void initImageCache() {
        int memoryClass = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

        CacheConfig config = new CacheConfig();
        // Memory cache gets a quarter of the memory class in bytes, e.g. a class of 64 gives
        // 1024*1024*64/4 = 16,777,216 bytes.
        config.memCacheSize = 1024 * 1024 * memoryClass / 4;

        imageCache = new ImageCache(this, config);
        imageLoader = new DetailImageLoader(this);
        imageLoader.setImageCache(imageCache);
    }

    private void loadItems(Bundle savedInstanceState) {
        // An intent list that is missing or empty falls back to the download manager's items; a
        // null result there becomes an empty list so the default entry can still be appended.
        items = getIntent().getParcelableArrayListExtra("list");
        if (items == null || items.size() == 0) {
            items = DownloadManager.getInstance().getItems(4);
            if (items == null) {
                items = new ArrayList<DownloadItem>();
            }
        }
        // The list therefore always holds at least this entry, so the modulo in showItem never
        // divides by zero; id -1 marks it as the entry that cannot be shared or deleted.
        DownloadItem wallpaper = new DownloadItem();
        wallpaper.id = -1;
        wallpaper.filePath = "dx_wallpaper01";
        wallpaper.preview = "dx_dxwallpaper01_preview";
        wallpaper.title = getResources().getString(R.string.dxhot3_default_dx_wallpaper_name);

        items.add(wallpaper);
        // After recreation the saved index wins; otherwise the "position" extra is used,
        // defaulting to 0.
        int pos = savedInstanceState == null ? getIntent().getIntExtra("position", 0) : savedInstanceState
                .getInt("position");
        showItem(pos);
    }

    private void initViews() {
        titleView = (TextView)findViewById(R.id.title);
        backButton = (ImageButton)findViewById(R.id.btn_back);
        percentView = (TextView)findViewById(R.id.percent);
        rootLayout = (FrameLayout)findViewById(R.id.root);
        setWallpaperButton = (Button)findViewById(R.id.btn_setwallpaper);
        shareButton = (ImageButton)findViewById(R.id.btn_share);
        deleteButton = (ImageButton)findViewById(R.id.btn_delete);

        // Register onClick listener
        setListeners();
    }

    final void showItem(int pos) {
        if (AppConfig.DEBUG)
            Log.d("WallpaperDetailActivity", "before position is :" + pos);

        // Reduces a pager position to a list index, e.g. with 5 items pager position 5003 becomes
        // 3.
        pos = pos % items.size();

        if (AppConfig.DEBUG)
            Log.d("WallpaperDetailActivity", "after position is :" + pos);

        if (pos <= items.size() - 1) {

            // Cleared first so an item without a file on disk does not keep the previous item's
            // URI.
            currentUri = null;

            DownloadItem item = items.get(pos);
            currentItem = item;
            currentPosition = pos;

            // The default entry has no share or delete, so both buttons are hidden and faded out.
            if (currentItem.id == -1) {
                deleteButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                deleteButton.startAnimation(fadeOutAnimation);
                shareButton.startAnimation(fadeOutAnimation);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            }

            String currentTitle = item.title;

            // Only display the first 10 characters if the title is too long.
            currentTitle = (item.title != null && item.title.length() > 10) ? item.title.substring(0, 10) + "..." : currentTitle;

            titleView.setText(currentTitle);
            // Counter is 1-based, e.g. index 2 of 5 items shows "3/5".
            percentView.setText((pos + 1) + "/" + items.size());

            // currentUri is set only when filePath names a file that exists on disk.
            String path = item.filePath;
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    currentUri = Uri.fromFile(file);
                }
            }
        }
    }

    private void initReceiver() {
        // Listens for the system wallpaper-changed broadcast; the receiver is registered only
        // between onResume and onPause.
        changeFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");

        changeReceiver = new WallpaperChangeReceiver(this);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        setWallpaperButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    private void loadAnimations() {
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.dxhot3_fade_out_fast);
    }

    private void initViewPager() {

        // looping has to be decided before toPagerPosition runs at setCurrentItem below.
        updateLooping();

        viewPager = (ViewPager)findViewById(R.id.viewpagerLayout);
        viewPager.setOnPageChangeListener(this);

        pagerAdapter = new WallpaperPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Jumps without animation; with looping the start lands past a large offset, e.g. 5 items
        // at index 2 gives 5000 + 2 = 5002, leaving room to swipe left.
        viewPager.setCurrentItem(toPagerPosition(currentPosition), false);

    }

    boolean looping = true;

    /** 仅当条目多于一个时循环翻页 */
    final void updateLooping() {
        if (items.size() <= 1) {
            looping = false;
        } else {
            looping = true;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Goes back to the previous activity
        if (id == R.id.btn_back) {
            goBack();
        }

        // Set the wallpaper
        else if (id == R.id.btn_setwallpaper) {
            setWallpaper();
        }

        // Share the wallpaper
        else if (id == R.id.btn_share) {
            share();
        }

        // Delete the wallpaper
        else if (id == R.id.btn_delete) {
            confirmDelete();
        }
    }

    private void goBack() {
        finish();
    }

    private void setWallpaper() {
        long now = System.currentTimeMillis();
        // Taps within 3 seconds of the last accepted one are ignored.
        if (now - lastSetTime > 3000) {
            lastSetTime = now;

            // Locks the current item so its delete dialog will not open until showStatus reports
            // success or failure.
            mLockId = currentItem.id;

            showStatus(1);
            Logger.debug("setWallpaper mLockId is :" + mLockId);

            setWallpaperFromFile(getApplicationContext(), currentItem.filePath);
        }
    }

    /**
     * set wallpaper
     */
    public void setWallpaperFromFile(final Context context, String wallpaperFileName) {
        final String imagePath = wallpaperFileName;
        // The set itself runs as a SetWallpaperTask on TaskExecutor, not on this call.
        TaskExecutor.execute(new SetWallpaperTask(this, imagePath, context));
    }

    private void share() {
        long now = System.currentTimeMillis();
        // A 1-second guard against repeated taps; sharing needs the current item to have resolved
        // to an existing file.
        if (now - lastShareTime > 1000) {
            lastShareTime = now;
            if (currentUri != null) {
                TaskExecutor.execute(new ShareTask(this));
            }
        }
    }

    private void confirmDelete() {
        // When no set is running mLockId is -1, so the default entry, whose id is also -1, fails
        // this check as well.
        if (currentItem != null && mLockId != currentItem.id) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dxhot3_dialog_tip).setMessage(R.string.dxhot3_dialog_message)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(R.string.dxhot3_btn_ok, new WallpaperPositiveListener(this))
                    .setNegativeButton(R.string.dxhot3_btn_cancel, new WallpaperNegativeListener(this));

            AlertDialog dialog = builder.create();

            dialog.show();
        }
    }

    /**
     * Status 1 means a set has started, 2 success and 3 failure; 2 and 3 clear mLockId, and any
     * other value shows no toast.
     */
    final void showStatus(int status) {
        int message = 0;
        switch (status) {
            case 1:
                message = R.string.dxhot3_toast_set_wallpaper;
                break;
            case 2:
                message = R.string.dxhot3_toast_set_wallpaper_success;
                mLockId = -1;
                break;
            case 3:
                message = R.string.dxhot3_toast_set_wallpaper_failed;
                mLockId = -1;
                break;
            default:
                break;
        }
        if (message != 0) {
            // Toast failures are caught and printed, so a status report never throws out of this
            // method.
            try {
                ToastUtils.show(getApplicationContext(), message, Toast.LENGTH_LONG);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // register receiver
        registerReceiver(changeReceiver, changeFilter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the list index, which loadItems reads back from the bundle.
        outState.putInt("position", currentPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // unregister receiver
        unregisterReceiver(changeReceiver);
    }

    @Override
    protected void onStop() {
        // Releases the image cache whenever the activity stops being visible.
        imageCache.release();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every finish, including the back button, returns RESULT_OK carrying the changed flag.
        setResult(RESULT_OK, new Intent().putExtra("isChange", changed));
        super.finish();
    }

    /**
     * Item count cached on first use; -1 means not computed yet, so later changes to items are not
     * picked up.
     */
    int realCount = -1;

    private int getStartOffset() {
        // Offset is the largest multiple of the count not above 5000, so offset % count is 0, e.g.
        // 3 items give 1666*3 = 4998, and pager position 4999 maps back to index 1.
        return looping ? (5000 / getRealCount()) * getRealCount() : 0;
    }

    private int getRealCount() {
        if (realCount < 0)
            realCount = items.size();
        return realCount;
    }

    public int toPagerPosition(int position) {
        // With looping, an index becomes the offset plus the index modulo the count; without it
        // the index is used as is.
        if (looping)
            return getStartOffset() + (position % getRealCount());
        return position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The raw pager position is passed on, and showItem reduces it modulo the list size.
        showItem(position);
    }
}
