/*
 * Mediates between the gallery view, the video repository and download broadcasts for the video
 * wallpaper picker. The constructor registers a receiver at once, so unregisterStateReceiver must
 * be called when done, and setView must precede any call that touches the view. selectItem drives
 * the view for the chosen entry and records selectedIndex, which later callbacks compare against
 * to decide whether the visible item needs refreshing. Broadcasts update item state in the
 * repository first and touch the view only for the selected item. The last entry stands for the
 * external app rather than a video.
 */
package com.nd.hilauncherdev.shop.videowallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.video.lib.model.VideoInfo;
import com.video.lib.util.VideoFileUtil;

import java.util.ArrayList;

public class ViewGalleryPresenter implements Presenter {

    GalleryView view;
    Context context;
    ArrayList items;
    int itemCount = 0;
    /**
     * -1 means nothing is selected yet; selectItem, refreshItemState and the download callbacks
     * compare item indexes against it.
     */
    int selectedIndex = -1;
    /**
     * Created on the constructing thread, so posted ShowItemTasks run on that thread's looper.
     */
    Handler handler = new Handler();
    long lastProgressTime = 0;
    /**
     * Minimum milliseconds between progress redraws in updateProgress.
     */
    long progressInterval = 100;

    private VideoDownloadStateReceiver receiver;
    VideoRepository repository;


    /**
     * The receiver is live before any data loads; broadcasts that arrive first find no item and
     * are ignored.
     */
    public ViewGalleryPresenter(Context mCtx) {
        this.context = mCtx;
        registerReceiver();
        repository = new DefaultVideoRepository(this, mCtx);

    }


    public void setView(GalleryView view) {
        this.view = view;

    }


    /**
     * LoadItemsTask runs on a ThreadUtil worker, so the caller is not blocked while data loads.
     */
    public void loadData() {

        Runnable task = new LoadItemsTask(this);
        ThreadUtil.execute(task);

    }

    public void selectItem(int i) {

        if (isValidIndex(i)) {

            // the last entry stands for the video wallpaper app itself
            if (i == itemCount - 1) {
                view.setProgressVisible(false);
                view.setState(GalleryView.DownloadState.state_download_app);
                // The previous item is reset before selectedIndex is overwritten, since resetItem
                // needs the old index.
                if (i != selectedIndex) {
                    view.resetItem(selectedIndex);
                }
                selectedIndex = i;

                view.setPlayEnabled(false);
                view.setEnabled(false);
                view.setDownloadVisible(true);
                view.setButtonMode(2);

            } else {
                view.setPlayEnabled(true);
                view.setProgressVisible(true);
                VideoInfo info = repository.getVideoInfo(i);

                VideoRepository.VideoItem item = repository.getItem(i);
                // Entry 0 hides the download control; the other video entries show it.
                if (i == 0) {
                    view.setDownloadVisible(false);
                    view.setEnabled(true);
                } else {
                    view.setDownloadVisible(true);
                    view.setEnabled(true);
                }
                // Videos use button mode 0 and the app entry uses mode 2; reselecting the same
                // video keeps the current mode.
                if (i != selectedIndex) {
                    view.setButtonMode(0);
                }

                if (i != selectedIndex && selectedIndex != -1 && selectedIndex != itemCount - 1) {
                    view.resetItem(selectedIndex);
                }


                // The action is shown only when the selection changes, and for a video not yet on
                // disk only when the network is up; item.path is then its URL.
                if (selectedIndex != i) {
                    if(VideoFileUtil.isDownloaded(info.type , info.id)) {
                        view.setActionVisible(i , item.path,   ThemeShopV3LauncherExAPI.isVideoWallpaperVolumeEnabled(context) );
                    } else {
                        if(isNetworkAvailable()) {
                            view.setActionVisible(i , item.path,   ThemeShopV3LauncherExAPI.isVideoWallpaperVolumeEnabled(context) );
                        }
                    }

                }

                // Reselecting an item mid-download redraws its last progress: 42 shows "42%" in
                // black, while 100 shows the verifying text in white.
                if (item.state == GalleryView.DownloadState.state_downloading) {

                    String txt = item.progress + "%";
                    int color = Color.WHITE;
                    if (item.progress == 100) {
                        txt = context.getResources().getString(R.string.theme_shop_theme_verifying);
                    } else {
                        color = Color.BLACK;
                    }
                    view.showProgress(item.progress, txt, color);
                }

                view.setState(repository.getState(i));
                // Runs last, so info.enabled overrides the setEnabled(true) calls above.
                view.setEnabled(info.enabled);

                // Updated only after every comparison with the old value above.
                selectedIndex = i;
                view.notifyDataChanged();

            }
        }
    }



    public void startDownload() {

      if (selectedIndex == itemCount - 1)
        return;

        // The repository state is set before the view so that a later selectItem on this item
        // redraws its progress.
        repository.downloadItem(selectedIndex);
        repository.setState(selectedIndex, GalleryView.DownloadState.state_downloading);
        view.setState(GalleryView.DownloadState.state_downloading);

    }

    public void applyVideo() {
        // If the app is installed it opens and the gallery closes; otherwise its APK is queued,
        // "icondl" is reported, and the gallery stays open.
        if(IntentUtils.isAppInstalled(context , "com.felink.videopaper")) {
            VideoPaperHelper.launchVideoApp(context);
            view.dismiss();
        } else {
            VideoPaperHelper.downloadVideoApp(context ,"");
            StatisticsReporter.submitEventLabel(context, 84980340,
                    "icondl");
        }
    }

    /**
     * Passes the selected item's path, a local file or a remote URL, to
     * VideoPaperHelper.applyVideo; if the app is missing, that only shows the install dialog.
     */
    public void downloadVideo() {
        VideoRepository.VideoItem item = repository.getItem(selectedIndex);
        VideoPaperHelper.applyVideo(context,item.path , "icondl");

    }

    public void refresh() {

        view.dismiss();



    }


    public long getCurrentSize() {
        // Returns 0 when nothing is selected or the stored VideoInfo is null.
        if (selectedIndex >= 0) {
            VideoInfo info = repository.getVideoInfo(selectedIndex);
            if (info != null) {
                return info.size;
            }
        }
        return 0;
    }

    public boolean isCurrentLocked() {
        if (selectedIndex >= 0) {
            VideoInfo info = repository.getVideoInfo(selectedIndex);
            if (info != null) {
                return info.locked;
            }
        }

        return false;
    }


    public void refreshItemState(int selectedindex) {

        // Recomputes state from the disk rather than from broadcasts: a downloaded file gives
        // state_download_finish and a local path, and anything else gives state_init.
        VideoInfo info = repository.getVideoInfo(selectedindex);
        GalleryView.DownloadState state = GalleryView.DownloadState.state_init;
        if (VideoFileUtil.isDownloaded(info.type, info.id)) {
            VideoRepository.VideoItem item = repository.getItem(selectedindex);
            item.path = VideoFileUtil.getVideoPath(info.type, info.id);
            state = GalleryView.DownloadState.state_download_finish;
        }
        repository.setState(selectedindex, state);

        // The view changes only for the selected item; a finished download is then shown again
        // through showItem.
        if(selectedindex == selectedIndex) {
            view.setState(state);
            if (state == GalleryView.DownloadState.state_download_finish) {
                showItem(selectedindex);
            }
        }

    }


    public class VideoDownloadStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            // By default, state 0x7 leads to onDownloadReset. A missing "state" extra reads as
            // 0x6, which matches no case below, so the broadcast is ignored.
            int state = 0x7;
            int downloadState = intent.getIntExtra("state", 0x6);
            String identification;
            // Install broadcasts carry their key under video_id_identifier; a failure keeps 0x7
            // and resets the item, and a success becomes 0x3 and completes it.
            if ("com.nd.hilauncherdev.myphone.mytheme.videopaper.install.fail".equals(intent.getAction())) {
                identification = intent.getStringExtra("video_id_identifier");
            } else if ("com.nd.hilauncherdev.myphone.mytheme.videopaper.install.success".equals(intent.getAction())) {
                identification = intent.getStringExtra("video_id_identifier");
                state = 0x3;
            } else {
                identification = intent.getStringExtra("identification");
                // A download state of 0x3 is routed as 0x0, a progress update, only after the
                // identification (e.g. "a_7") is split into type and id and both the video file
                // and the destination file exist; otherwise the default 0x7 resets the item.
                if (downloadState == 0x3) {
                    String[] paths = identification.split("_");
                    if (paths != null && paths.length >= 2) {
                        String videoPath = VideoFileUtil.getVideoPath(paths[0], paths[1]);
                        String destPath = VideoFileUtil.getDestPath(paths[0], paths[1]);
                        if (FileUtil.exists(videoPath) && FileUtil.exists(destPath)) {
                            state = 0x0;
                        }
                    }
                } else {
                    // Any other download state is used as is.
                    state = downloadState;
                }
            }


            switch (state) {
                case 0x0:
                    int progress = intent.getIntExtra("progress", 0);
                    updateProgress(identification, progress);
                    break;
                // 0x8 redraws the progress as 0 with empty text and leaves the stored item state
                // unchanged.
                case 0x8:
                    view.showProgress(0, "", Color.BLACK);
                    break;
                case 0x3:
                    onDownloadComplete(identification);
                    break;
                case 0x1:
                case 0x2:
                case 0x7:
                    onDownloadReset(identification);
            }


        }
    }

    public boolean isNetworkAvailable() {
        return BuildUtils.isNetworkAvailable(context);
    }

    /**
     * Posts ShowItemTask again for the current selection; with selectedIndex -1, getItem throws.
     */
    public void retryCurrent() {
        showItem(selectedIndex);
    }

    private boolean isValidIndex(int i) {
        return i >= 0 && items != null && items.size() > 0 && i <= items.size();
    }


    private void registerReceiver() {

        // Any failure is printed and swallowed, and the presenter then gets no download updates.
        try {
            // An existing receiver object is reused, so a repeated call registers the same
            // instance again.
            if (this.receiver == null) {
                this.receiver = new VideoDownloadStateReceiver();
            }
            // One filter covers the download-state action and both install results.
            IntentFilter filter = new IntentFilter("com.daldato.dxhome_APK_DOWNLOAD_STATE");
            filter.addAction("com.nd.hilauncherdev.myphone.mytheme.videopaper.install.success");
            filter.addAction("com.nd.hilauncherdev.myphone.mytheme.videopaper.install.fail");
            context.registerReceiver(this.receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void unregisterStateReceiver() {
        try {
            if (this.receiver != null) {
                context.unregisterReceiver(this.receiver);
                // Cleared so a second call does nothing.
                this.receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateProgress(String identifier, int progress) {
        VideoRepository.VideoItem item = repository.findItem(identifier);
        if(item != null ) {
            // Progress is stored on every broadcast even when not drawn, so selectItem can redraw
            // it later. With progressInterval 100, an update 50 ms after the last drawn one is
            // skipped unless it is 100; updates for unselected items are never drawn.
            item.progress = progress;


            // throttle progress updates, but always show completion
            if((System.currentTimeMillis() - lastProgressTime >= progressInterval || progress == 100)
                    && item.index == selectedIndex) {

                String txt = progress + "%";
                if (progress == 100) {
                    txt = context.getResources().getString(R.string.theme_shop_theme_verifying);
                }
                // -1 is the int value of Color.WHITE.
                view.showProgress(progress, txt, -1);
                lastProgressTime = System.currentTimeMillis();

            }
        }
    }

    private void onDownloadComplete(String identifier) {
       VideoRepository.VideoItem item =repository.findItem(identifier);
        if(item != null) {
            // State and path are updated for any matching item; the view changes only when it is
            // selected, through showItem on the handler.
            repository.setState(item.index, GalleryView.DownloadState.state_download_finish);
            VideoInfo info = repository.getVideoInfo(item.index);
            item.path = VideoFileUtil.getVideoPath(info.type, info.id);

            if(item.index ==  selectedIndex) {
                view.setState(GalleryView.DownloadState.state_download_finish);
                showItem(selectedIndex);
            }
        }

    }

    private void onDownloadReset(String identifier) {
        // Install-failure broadcasts without a key stop here.
        if(TextUtils.isEmpty(identifier)) return;
        VideoRepository.VideoItem item = repository.findItem(identifier);
        if(item != null) {
            repository.setState(item.index , GalleryView.DownloadState.state_init);
            if(item.index == selectedIndex) {
                view.setState(GalleryView.DownloadState.state_init);
            }
        }

    }


    private void showItem(int selectedIndex) {
        VideoRepository.VideoItem item = repository.getItem(selectedIndex);
        if(item != null) {
            // Set before posting, so callbacks that arrive before ShowItemTask runs already see
            // the new selection.
            this.selectedIndex = selectedIndex;
            // ShowItemTask gets the presenter, item and index and runs later on the handler's
            // thread.
            handler.post(new ShowItemTask(this, item , selectedIndex));
        }
    }


}
