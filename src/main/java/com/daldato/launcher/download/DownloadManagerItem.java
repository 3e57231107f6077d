/*
 * Renders one row of the download manager list, which is either a section header or a single
 * download in the active or history section. The task's type picks which of four inflated child
 * blocks is visible, and bind fills in only the two download blocks. Views are looked up once in
 * onFinishInflate, which must run before bind. Titles and icons come from the installed app
 * matching the task's component when there is one, otherwise from the task itself or a cached icon
 * file. The pause and cancel actions pass the bound task to DownloadController, and pause and
 * resume set its status first.
 */
package com.daldato.launcher.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher2.apps.AppComparator;
import com.daldato.launcher2.apps.AppEntry;
import com.daldato.launcher2.util.LauncherUtils;

import java.io.File;

public class DownloadManagerItem extends LinearLayout {
    /**
     * Holds the task from the last bind call; togglePause and cancelDownload act on it, so they
     * must not run before the first bind.
     */
    DownloadTask item = null;

    private View statusHead;
    private View statusItem;
    private View historyHead;
    private View historyItem;

    private ImageView statusIcon;
    private ProgressBar progressBar;
    private TextView statusTitle;
    private TextView progressPercent;
    private TextView progressSize;
    private Button pauseButton;
    private Button cancelButton;
    public Button clearButton;

    private ImageView historyIcon;
    private TextView historyTitle;
    private TextView historySize;
    private Button installButton;

    public DownloadManagerItem(Context context) {
        this(context, null);
    }

    public DownloadManagerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These fields are filled once after inflation; bind, togglePause and cancelDownload rely
        // on them being set.
        statusHead = findViewById(R.id.download_status_head);
        statusItem = findViewById(R.id.download_status_item);
        historyHead = findViewById(R.id.download_history_head);
        historyItem = findViewById(R.id.download_history_item);

        statusIcon = (ImageView) findViewById(R.id.download_status_icon);
        progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
        statusTitle = (TextView) findViewById(R.id.download_status_title);
        progressPercent = (TextView) findViewById(R.id.download_item_progress_percent);
        progressSize = (TextView) findViewById(R.id.download_item_progress_size);
        pauseButton = (Button) findViewById(R.id.download_item_pause_btn);
        cancelButton = (Button) findViewById(R.id.download_item_cancel_btn);
        clearButton = (Button) findViewById(R.id.download_history_clear_btn);
        historyIcon = (ImageView) findViewById(R.id.download_history_icon);
        historyTitle = (TextView) findViewById(R.id.download_history_title);
        historySize = (TextView) findViewById(R.id.download_history_size);
        installButton = (Button) findViewById(R.id.download_history_install);
    }


    public void bind(DownloadTask item) {
        this.item = item;

        // type doubles as the section id understood by showSection: 0 and 2 are headers, 1 an
        // active download, 3 a history entry.
        int sectionId = item.type;
        showSection(sectionId);

        if (sectionId == 1) {
            Bitmap bitmap = getItemIcon(item);
            String title = getItemTitle(item);
            // A null bitmap means neither an app icon nor a readable icon file was found; source 4
            // gets the wallpaper placeholder and any other source the generic one.
            if (bitmap != null) {
                statusIcon.setImageBitmap(bitmap);
            } else if (item.source == 4) {
                statusIcon.setImageResource(R.drawable.download_mgr_wallpaper_default);
            } else {
                statusIcon.setImageResource(R.drawable.download_mgr_default_icon);
            }
            statusTitle.setText(title);
            // A total size of 1 is rewritten to 0 on the task itself, so it shows as 0 percent and
            // is formatted as size 0; the history branch does the same.
            if (item.totalSize == 1) item.totalSize = 0;
            // Multiplying before dividing gives the floored integer percent: 512 of 2048 bytes
            // yields 51200 / 2048 = 25, and a zero total yields 0 without dividing.
            int percent = (item.totalSize == 0) ? 0 : (int) (item.downloadedSize * 100 / item.totalSize);
            progressBar.setProgress(percent);
            progressPercent.setText(String.valueOf(percent) + "%");
            progressSize.setText(DownloadUtils.formatProgress(item.downloadedSize, item.totalSize));
            // The pause look appears only for status 0 or 100001, the value togglePause sets while
            // a resume is pending; every other status gets the resume look.
            pauseButton.setBackgroundResource(
                item.status != 0 && item.status != 100001 ?
                R.drawable.download_item_resume_selector :
                R.drawable.download_item_pause_selector
            );
            // Only statuses 0 and 1 leave the button usable, so after togglePause sets 100000 or
            // 100001 it stays disabled until a later bind sees 0 or 1.
            pauseButton.setEnabled(item.status == 0 ||
                                   item.status == 1);
            // Listeners are rebuilt on every bind and given this row rather than the task.
            pauseButton.setOnClickListener(new PauseClickListener(this));
            cancelButton.setOnClickListener(new CancelClickListener(this));
            // Cancel is disabled only for status 100002.
            cancelButton.setEnabled(!(item.status == 100002));
        } else if (sectionId == 3) {
            Bitmap bitmap = getItemIcon(item);
            String title = getItemTitle(item);
            if (bitmap != null) {
                historyIcon.setImageBitmap(bitmap);
            } else if (item.source == 4) {
                historyIcon.setImageResource(R.drawable.download_mgr_wallpaper_default);
            } else {
                historyIcon.setImageResource(R.drawable.download_mgr_default_icon);
            }
            historyTitle.setText(title);
            if (item.totalSize == 1) item.totalSize = 0;
            historySize.setText(LauncherUtils.formatSize(item.totalSize));
            // Status 3 shows a disabled Installed label in white, status 4 an Install action, and
            // every other history status an Open action.
            if (item.status == 3) {
                installButton.setText(R.string.download_mgr_installed);
                installButton.setTextColor(Color.rgb(0xff, 0xff, 0xff));
                installButton.setEnabled(false);
            } else if (item.status == 4) {
                installButton.setText(R.string.download_mgr_install);
                installButton.setTextColor(Color.parseColor("#78C4FA"));
                installButton.setEnabled(true);
            } else {
                installButton.setText(R.string.download_mgr_open);
                installButton.setTextColor(Color.parseColor("#78C4FA"));
                installButton.setEnabled(true);
            }
            installButton.setOnClickListener(new InstallClickListener(this));
        }
    }

    /**
     * Uses the title of an installed app that matches the task's component; a null component, a
     * blank class name or no match falls back to the task's own title.
     */
    private String getItemTitle(DownloadTask item) {
        AppComparator comparator = AppComparator.getInstance(getContext());
        AppEntry found = null;

        if (item.component != null) {
            String name = item.component.getClassName();
            if (name != null && name.trim().length() > 0) {
                found = comparator.findInfo(item.component);
            }
        }

        return found == null ? item.title : found.title;
    }

    /**
     * Tries three sources in turn: the matched app's icon, then the file at iconPath, then a
     * cached file under DownloadPaths.iconDir. It returns null when none gives a bitmap, since
     * BitmapFactory.decodeFile returns null for a file it cannot decode.
     */
    private Bitmap getItemIcon(DownloadTask item) {
        Bitmap result = null;
        AppComparator comparator = AppComparator.getInstance(getContext());
        AppEntry found = null;

        if (item.component != null) {
            String name = item.component.getClassName();
            if (name != null && name.trim().length() > 0) {
                found = comparator.findInfo(item.component);
            }
        }

        if (found == null) {
            if (item.iconPath != null) {
                result = BitmapFactory.decodeFile(item.iconPath);
            } else {
                // Cached icons are named after the hash of the download id.
                String hash = String.valueOf(String.valueOf(item.downloadId).hashCode());
                // For id 42 the string "42" hashes to 52 * 31 + 50 = 1662, and "1662" is appended
                // to iconDir as is, with no separator added here.
                File file = new File(DownloadPaths.iconDir + hash);
                if (file.exists()) {
                    result = BitmapFactory.decodeFile(file.getPath());
                }
            }
        } else {
            result = found.icon;
        }

        return result;
    }

    /**
     * Shows exactly one of the four blocks for types 0 to 3 and leaves all visibility unchanged
     * for any other value.
     */
    private void showSection(int section) {
        switch(section) {
        case 0:
            statusHead.setVisibility(View.VISIBLE);
            statusItem.setVisibility(View.GONE);
            historyHead.setVisibility(View.GONE);
            historyItem.setVisibility(View.GONE);
            break;
        case 1:
            statusHead.setVisibility(View.GONE);
            statusItem.setVisibility(View.VISIBLE);
            historyHead.setVisibility(View.GONE);
            historyItem.setVisibility(View.GONE);
            break;
        case 2:
            statusHead.setVisibility(View.GONE);
            statusItem.setVisibility(View.GONE);
            historyHead.setVisibility(View.VISIBLE);
            historyItem.setVisibility(View.GONE);
            break;
        case 3:
            statusHead.setVisibility(View.GONE);
            statusItem.setVisibility(View.GONE);
            historyHead.setVisibility(View.GONE);
            historyItem.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    /**
     * Status 0 pauses and any other status tries to resume. The task's status is changed and the
     * button disabled before DownloadController is called, so another tap cannot send the same
     * request again.
     */
    public void togglePause() {
        Context mContext = getContext();

        if (item.status == 0) {
            item.status = 100000;
            pauseButton.setBackgroundResource(R.drawable.download_item_resume_selector);
            pauseButton.setEnabled(false);
            if (DebugConfig.DEBUG) Log.i("DownloadManagerItem", "pauseOrResumeDownload " +
                                            "000mStatusPauseView.setEnabled(false); mUpdateDownloadItem=" + item);
            DownloadController.getInstance(getContext()).pauseDownload(item);
        } else {
            // Resuming is refused with a toast when the network or storage is unavailable, checked
            // in that order, and the status and button are then left as they were.
            if (DownloadUtils.isNetworkUnavailable(mContext)) {
                ToastUtils.show(mContext, R.string.update_prompt_network_error, Toast.LENGTH_SHORT);
            } else if (DownloadUtils.isStorageUnavailable(mContext)) {
                ToastUtils.show(mContext, R.string.sdcard_not_available, Toast.LENGTH_SHORT);
            } else {
                item.status = 100001;
                pauseButton.setBackgroundResource(R.drawable.download_item_pause_selector);
                pauseButton.setEnabled(false);
                if (DebugConfig.DEBUG) Log.i("DownloadManagerItem", "pauseOrResumeDownload " +
                                                "111mStatusPauseView.setEnabled(false); mUpdateDownloadItem=" + item);
                DownloadController.getInstance(getContext()).resumeDownload(item);
            }
        }
    }

    public void cancelDownload() {
        if(DebugConfig.DEBUG) Log.i("DownloadManagerItem", "cancelDownload mUpdateDownloadItem=" + item);
        // The cancel button is disabled only when the controller reports success, so a failed
        // cancel can be tried again.
        boolean success = DownloadController.getInstance(getContext()).cancel(item);
        if (success) {
            cancelButton.setEnabled(false);
        }
    }
}
