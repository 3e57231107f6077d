/*
 * Renders one row of the download list from a DownloadTask. The row layout holds four sections
 * (status header, status item, history header, history item). bind shows exactly one of them
 * according to task.type and fills the status item for type 1 or the history item for type 3.
 * Icons come from a cached file through ImageLoader2, falling back to a bundled default.
 * toggleTask and removeTask act on the last bound task, so bind must run first; bind creates the
 * click listeners with this item, and getTask exposes the bound task to such helpers.
 */
package daldato.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.download.DownloadController;
import com.daldato.launcher.download.DownloadPaths;
import com.daldato.launcher.download.DownloadTask;
import com.daldato.launcher.download.DownloadUtils;
import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.exported.CacheKey;
import com.daldato.launcher.exported.ImageLoader2;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher2.util.LauncherUtils;

import java.io.File;

/**
 * A small view in download manager to show task information
 */
public class DownloadManagerItem extends LinearLayout {

    private View statusHeader;
    private View statusItem;
    private View historyHeader;
    private View historyItem;

    private CacheImageView statusIcon;
    private ProgressBar progressBar;
    private TextView statusTitle;
    private TextView progressPercent;
    private TextView progressSize;
    private Button pauseButton;
    public Button historyClearButton;
    private Button cancelButton;

    private CacheImageView historyIcon;
    private TextView historyTitle;
    private TextView historySize;
    private Button installButton;

    private ImageLoader2 imageLoader;

    /**
     * Null until the first bind; toggleTask and removeTask dereference it.
     */
    private DownloadTask task = null;

    public static DownloadTask getTask(DownloadManagerItem item) {
        return item.task;
    }

    public DownloadManagerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadManagerItem(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        // Child lookups happen once after inflation, so this view must come from a layout that
        // contains all these ids before bind is called.
        super.onFinishInflate();

        statusHeader = findViewById(R.id.download_status_head);
        statusItem = findViewById(R.id.download_status_item);
        historyHeader = findViewById(R.id.download_history_head);
        historyItem = findViewById(R.id.download_history_item);

        // inside status item
        statusIcon = (CacheImageView) findViewById(R.id.download_status_icon);
        progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
        statusTitle = (TextView) findViewById(R.id.download_status_title);
        progressPercent = (TextView) findViewById(R.id.download_item_progress_percent);
        progressSize = (TextView) findViewById(R.id.download_item_progress_size);
        pauseButton = (Button) findViewById(R.id.download_item_pause_btn);
        cancelButton = (Button) findViewById(R.id.download_item_cancel_btn);

        // inside history item
        historyClearButton = (Button) findViewById(R.id.download_history_clear_btn);
        historyIcon = (CacheImageView) findViewById(R.id.download_history_icon);
        historyTitle = (TextView) findViewById(R.id.download_history_title);
        historySize = (TextView) findViewById(R.id.download_history_size);
        installButton = (Button) findViewById(R.id.download_history_install);

        // Obtained with the application context rather than this view's own context.
        imageLoader = ImageLoader2.getInstance(getContext()
                .getApplicationContext());
    }

    /**
     * Mutates the task: a totalSize of 1 is rewritten to 0 in the task object itself, not just for
     * display. Each branch sets text, enabled state and listeners again, so a reused row keeps
     * nothing from an earlier task except, possibly, the icon placeholder chosen in loadIcon.
     */
    public void bind(DownloadTask task) {
        this.task = task;
        int type = task.type;

        setItemVisibilityByType(type);

        if (type == 1) {
            String title = getTitle(task);
            loadIcon(task, statusIcon);
            statusTitle.setText(title);

            // a size of 1 is treated as 0
            if (task.totalSize == 1) {
                task.totalSize = 0;
            }

            // Multiplies before dividing and truncates: 30 of 120 gives 25, and 1 of 3 gives 33. A
            // total of 0, including a normalized 1, gives 0 without dividing.
            int progress = task.totalSize == 0 ? 0 : (int) (task.downloadedSize * 100 / task.totalSize);
            progressBar.setProgress(progress);
            progressPercent.setText(String.valueOf(progress) + "%");
            progressSize.setText(DownloadUtils.formatProgress(task.downloadedSize, task.totalSize));

            // judge the status of task and set the drawable of btn
            if (task.status == 0
                    || task.status == 100001) {
                // use pause icon
                pauseButton
                        .setBackgroundResource(R.drawable.download_item_pause_selector);
            } else {
                // use resume icon
                pauseButton
                        .setBackgroundResource(R.drawable.download_item_resume_selector);
            }

            // The icon and the enabled state use different status sets. Status 100001 shows the
            // pause icon but leaves the button disabled, and status 1 shows the resume icon with
            // the button enabled.
            pauseButton
                    .setEnabled(task.status == 0
                            || task.status == 1);

            // New listeners are created on every bind, replacing the ones set for a previously
            // bound task.
            pauseButton.setOnClickListener(new PauseClickListener(this));
            cancelButton.setOnClickListener(new CancelClickListener(this));
            
            // Cancel stays enabled for every status except 100002.
            cancelButton
                .setEnabled(task.status != 100002);

        } else if (type == 3) {
            String title = getTitle(task);
            loadIcon(task, historyIcon);
            historyTitle.setText(title);

            if (task.totalSize == 1) {
                task.totalSize = 0;
            }

            historySize.setText(LauncherUtils.formatSize(task.totalSize));

            // If the task is installed or has status 3, a disabled Installed label is shown in
            // white. Otherwise status 4 offers Install and any other status offers Open, both
            // enabled and in the same blue.
            if (!task.installed
                    && task.status != 3) {
                if (task.status == 4) {
                    installButton
                            .setText(R.string.download_mgr_install);
                    installButton.setTextColor(Color.parseColor("#78C4FA"));
                    installButton.setEnabled(true);
                } else {
                    installButton
                            .setText(R.string.download_mgr_open);
                    installButton.setTextColor(Color.parseColor("#78C4FA"));
                    installButton.setEnabled(true);
                }
            } else {
                installButton
                        .setText(R.string.download_mgr_installed);
                installButton.setTextColor(Color.rgb(255, 255, 255));
                installButton.setEnabled(false);
            }
            // The listener is attached even when the button is disabled; it fires only after a
            // later bind enables the button.
            installButton.setOnClickListener(new InstallClickListener(this));
        }
    }

    private String getTitle(DownloadTask task) {
        String title = task.title;
        return title;
    }

    /**
     * Load icon from cached file path, or load default icon
     */
    @SuppressWarnings("deprecation")
    private void loadIcon(DownloadTask task, final CacheImageView iconView) {
        // An explicit iconPath wins. Otherwise the path is iconDir followed directly by the
        // decimal hash of the url, so a url hashing to -42 gives iconDir + "-42". String.valueOf
        // turns a null url into the text null, so a name is still produced.
        String iconPath = task.iconPath;
        if (task.iconPath == null) {
            // derive the cache path from the url
            String iconFileName = String.valueOf(String.valueOf(task.url).hashCode());
            iconPath = DownloadPaths.iconDir + iconFileName;
        }

        Bitmap defaultIcon = null;
        File iconFile = new File(iconPath);
        // A cache hit is applied at once; a miss hands the key, which carries the placeholder
        // bitmap, and this view to imageLoader.load.
        if (iconFile.exists() && iconFile.isFile()) {
            // The placeholder is whatever bitmap the view already shows, which may come from the
            // task this row showed before. Only a view with no bitmap drawable, or a null bitmap,
            // falls back to the default icon.
            Drawable d = iconView.getDrawable();
            if (d instanceof BitmapDrawable) {
                defaultIcon = ((BitmapDrawable) d).getBitmap();
            }
            if (defaultIcon == null) {
                defaultIcon = getDefaultIcon(task);
            }

            CacheKey key = new CacheKey(iconPath, defaultIcon);
            Bitmap cached = imageLoader.getCachedBitmap(key);
            if (cached != null) {
                iconView.setImageBitmap(cached);
            } else {
                imageLoader.load(key, iconView);
            }
        } else {
            // With no icon file on disk, the default icon is shown and the loader is not involved.
            iconView.setImageBitmap(getDefaultIcon(task));
        }
    }

    private Bitmap getDefaultIcon(DownloadTask task) {
        Context context = getContext();
        // Source 4 gets DownloadTask.defaultIcon; every other source gets the app default.
        if (task.source == 4) {
            return DownloadTask.defaultIcon(context);
        } else {
            return DownloadTask.defaultAppIcon(context);
        }
    }

    /**
     * Types 0 to 3 each show exactly one section and hide the other three. Any other type leaves
     * the visibility unchanged, which on a reused row means the last section shown.
     */
    private void setItemVisibilityByType(int type) {
        switch (type) {
            case 0:
                statusHeader.setVisibility(View.VISIBLE);
                statusItem.setVisibility(View.GONE);
                historyHeader.setVisibility(View.GONE);
                historyItem.setVisibility(View.GONE);
                break;
            case 1:
                statusHeader.setVisibility(View.GONE);
                statusItem.setVisibility(View.VISIBLE);
                historyHeader.setVisibility(View.GONE);
                historyItem.setVisibility(View.GONE);
                break;
            case 2:
                statusHeader.setVisibility(View.GONE);
                statusItem.setVisibility(View.GONE);
                historyHeader.setVisibility(View.VISIBLE);
                historyItem.setVisibility(View.GONE);
                break;
            case 3:
                statusHeader.setVisibility(View.GONE);
                statusItem.setVisibility(View.GONE);
                historyHeader.setVisibility(View.GONE);
                historyItem.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Only status 0 pauses; every other status, including 1, 100000 and 100001, takes the resume
     * path. In both directions the status and icon change before the controller call and the
     * button is disabled, and it stays disabled until a later bind sees status 0 or 1.
     */
    public void toggleTask() {
        // handle pause/resume task
        if (task.status == 0) {
            // from running to pause
            task.status = 100000;
            pauseButton.setBackgroundResource(R.drawable.download_item_resume_selector);
            pauseButton.setEnabled(false);
            DownloadController.getInstance(getContext()).pauseDownload(task);
        } else {
            // from pause to resume

            // check whether network is available
            if (DownloadUtils.isNetworkUnavailable(getContext())) {
                // A failed check shows a toast and returns before task.status changes, so the task
                // and the button stay as they were.
                ToastUtils.show(getContext(),
                        R.string.update_prompt_network_error,
                        Toast.LENGTH_SHORT);
                return;
            }

            // check whether SD card is available
            if (!AppContext.isSdCardMounted()) {
                ToastUtils.show(getContext(),
                        R.string.sdcard_not_available, Toast.LENGTH_SHORT);
                return;
            }

            // Setting 100001 before resumeDownload makes a later bind show the pause icon while
            // keeping the button disabled.
            task.status = 100001;
            pauseButton.setBackgroundResource(R.drawable.download_item_pause_selector);
            pauseButton.setEnabled(false);
            DownloadController.getInstance(getContext()).resumeDownload(task);
        }
    }

    /**
     * CancelTask receives the task and the button when it is constructed, so it keeps working on
     * this task even if the row is rebound before it runs.
     */
    public void removeTask() {
        DownloadTask task = this.task;
        Button cancel = cancelButton;
        // Disabled before the background work is queued, so a second tap cannot queue another
        // cancel.
        cancel.setEnabled(false);
        CancelTask cancelTask = new CancelTask(this,
                task, cancel);
        TaskExecutor.execute(cancelTask);
    }
}
