/*
 * Screen that shows a swipeable gallery of recommended video wallpapers. Each page shows a preview
 * image, and the selected page plays its video in a TextureView through the shared
 * VideoPlayerManager. The activity implements GalleryView and hands itself to a
 * ViewGalleryPresenter; it turns calls such as setItems, setState, setActionVisible and
 * showProgress into widget visibility and sends button clicks back to the presenter. The sound
 * setting is stored through ThemeShopV3LauncherExAPI and announced through ShopEventManager, and
 * onEvent then updates the icon and the player. onPause pauses a playing video and onResume
 * resumes it, linked by needsResume.
 */
package com.nd.hilauncherdev.shop.videowallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.customview.LoadingStateView;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;
import com.video.lib.model.VideoInfo;
import com.nd.hilauncherdev.datamodel.DataModelManager;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.shop.event.ShopEventListener;
import com.nd.hilauncherdev.shop.event.ShopEventManager;
import com.nd.hilauncherdev.shop.statistics.ShopStatistics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoRecommendActivity extends Activity
        implements View.OnClickListener, LoadingStateView.LoadingStateListener, ShopEventListener, ViewPageGallery.OnPageChangeListener, GalleryView, VideoPlayerManager.VideoPlayerCallback {

    /**
     * Shared by every preview load: ARGB_8888 bitmaps, cached in memory and on disk, with the same
     * placeholder while loading and for an empty URI, and EXIF orientation applied.
     */
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888).cacheInMemory(true).cacheOnDisk(true)
            .showImageOnLoading(R.drawable.personalize_no_find_small).showImageForEmptyUri(R.drawable.personalize_no_find_small)
            .considerExifParams(true).build();
    private TextView progressText;
    Button downloadButton;
    ProgressBar downloadProgressBar;
    ProgressBar loadingProgressBar;
    ImageView goBackButton;
    ImageView nextButton;
    ImageView playButton;
    ImageView lastButton;
    ImageView previewImage;
    ProgressBar loadingBar;
    ViewPageGallery pageGallery;
    TextureView videoView;
    ImageView soundButton;
    RelativeLayout topLayout;
    RelativeLayout bottomLayout;

    TextView sizeText;
    TextView voiceText;
    TextView titleText;

    ViewGroup mainLayout;
    LoadingStateView loadingStateView;

    ViewGalleryPresenter presenter;

    /**
     * Decides what the download button does in onClick and which widgets setState shows; it starts
     * as state_no_init until the presenter reports otherwise.
     */
    GalleryView.DownloadState state = GalleryView.DownloadState.state_no_init;

    boolean readyFlag = true;
    boolean hasVideos = false;
    int index = 0;
    /**
     * Maps each item's previewUrl to its page position; setItems clears and refills it, and if two
     * items share a URL the later index wins.
     */
    HashMap urlIndexMap = new HashMap();
    /**
     * Starts true so the first onResume calls resume; after that only onPause sets it again, and
     * only when a video was actually playing.
     */
    boolean needsResume = true;
    ImageLoadingListener imageLoadingListener = new VideoImageLoadingListener(VideoRecommendActivity.this);

    /**
     * Points at the most recently created instance; onCreate sets it.
     */
    public static VideoRecommendActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before initViews, and initViews before the first setState,
        // because setState changes the views that initViews looks up.
        ActivityUtils.onActivityCreate(this);
        //初始化
        DataModelManager.init();
        setContentView(R.layout.video_recommend_activity);
        instance = this;
        presenter = new ViewGalleryPresenter(VideoRecommendActivity.this);
        // The view is attached before loadData so that loaded items can be handed back to this
        // activity.
        presenter.setView(this);
        initViews();
        // state_no_init hides the download, progress, navigation and play controls until data
        // arrives.
        this.setState(GalleryView.DownloadState.state_no_init);
        presenter.loadData();


        // The manager keeps only a weak reference. The sound button dispatches this same action,
        // so this activity also receives its own toggles through onEvent.
        ShopEventManager.getInstance().register("com.daldato.dxhome.video.sound.notification", this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Stops presenter state updates and releases the player that VideoPlayerManager shares
        // between callers.
        presenter.unregisterStateReceiver();
        VideoPlayerManager.getInstance(VideoRecommendActivity.this).release();
    }

    /**
     * Looks up every view and attaches click handlers. The loading view stays in the Loading state
     * until setItems replaces it.
     */
    private void initViews() {
        topLayout = (RelativeLayout) findViewById(R.id.layout_recommend_video_top);
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_recommend_video_bottom);
        loadingStateView = (LoadingStateView) findViewById(R.id.view_loading_state);
        loadingStateView.setVisibility(View.VISIBLE);
        loadingStateView.setState(LoadingStateView.LoadingState.Loading);

        titleText = (TextView) findViewById(R.id.tv_video_title);
        soundButton = (ImageView) findViewById(R.id.iv_video_sound);
        soundButton.setOnClickListener(this);
        mainLayout = (ViewGroup) findViewById(R.id.video_activity_main);
        downloadProgressBar = (ProgressBar) findViewById(R.id.down_progressbar);
        downloadButton = (Button) findViewById(R.id.download);
        downloadButton.setOnClickListener(this);
        goBackButton = (ImageView) findViewById(R.id.goBack);
        goBackButton.setOnClickListener(this);
        pageGallery = (ViewPageGallery) findViewById(R.id.pageGallery);
        pageGallery.setListener(this);
        loadingBar = (ProgressBar) findViewById(R.id.loadingBar);

        nextButton = (ImageView) findViewById(R.id.nextVideo);
        lastButton = (ImageView) findViewById(R.id.lastVideo);

        nextButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);

        playButton = (ImageView) findViewById(R.id.playButton);
        playButton.setOnClickListener(this);
        progressText = (TextView) findViewById(R.id.progressText);
        // This is the same view as loadingBar, because both are found by R.id.loadingBar.
        loadingProgressBar = (ProgressBar) findViewById(R.id.loadingBar);

        // soundButton must already be found here, because updateSoundIcon sets its image.
        updateSoundIcon();

        // previewImage is still null at this point, so mode 0 only adjusts the play button and the
        // loading bar.
        setButtonMode(0);


        voiceText = (TextView) findViewById(R.id.video_voice);
        sizeText = (TextView) findViewById(R.id.video_size);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the download button label in case the companion app was installed while this
        // screen was paused.
        updateVideoButton();
        if (needsResume) {
            VideoPlayerManager.getInstance(VideoRecommendActivity.this).resume();
            needsResume = false;
        }
    }

    /**
     * The download button's action depends on state: state_download_finish records a statistic and
     * calls downloadVideo (setState gives it the apply label), state_download_app calls
     * applyVideo, and state_init downloads or first warns about Wi-Fi. Any other state ignores the
     * click.
     */
    @Override
    public void onClick(View view) {
        if (view == downloadButton) {
            switch (state) {
                case state_download_finish:
                    ShopStatistics.record(this, "yysp");
                    presenter.downloadVideo();
                    break;
                case state_download_app:
                    presenter.applyVideo();
                    break;
                case state_init:
                    // Without Wi-Fi the size warning dialog is shown instead of starting the
                    // download.
                    if (!BuildUtils.isWifiConnected(this)) {
                        showNoWifiDialog();
                    } else {
                        presenter.startDownload();
                    }
                    break;
            }
        } else if (view == playButton) {
            presenter.retryCurrent();
        } else if (view == goBackButton) {
            presenter.refresh();
        } else if (view == lastButton) {
            pageGallery.scrollToPrevious();
        } else if (view == nextButton) {
            pageGallery.scrollToNext();
        } else if (R.id.iv_video_sound == view.getId()) {
            // This local state shadows the field and holds the new sound setting, the opposite of
            // the stored one.
            boolean state = !ThemeShopV3LauncherExAPI.isVideoWallpaperVolumeEnabled(this);
            if (state) {
                ShopStatistics.record(this, "kqsy");
            } else {
                ShopStatistics.record(this, "qxsy");
            }
            ThemeShopV3LauncherExAPI.setVideoWallpaperVolumeEnabled(this, state);
            // 发通知
            ShopEventManager.getInstance().dispatch("com.daldato.dxhome.video.sound.notification", null);

            updateSoundIcon();
        }
    }

    /**
     * Stores the state and shows only the widgets that belong to it. state_no_init leaves the
     * voice and size labels as they were. The final updateVideoButton can relabel the
     * state_download_app button as open.
     */
    public void setState(GalleryView.DownloadState newState) {
        state = newState;
        switch (state) {
            case state_init:
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText(R.string.common_button_download);
                downloadProgressBar.setVisibility(View.INVISIBLE);
                progressText.setVisibility(View.GONE);
                voiceText.setVisibility(View.VISIBLE);
                sizeText.setVisibility(View.VISIBLE);
                break;
            case state_downloading:
                playButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.INVISIBLE);
                downloadProgressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                // Each new download starts from 0 on both the bar and the text, so progress from
                // an earlier download never shows.
                progressText.setText("0%");
                downloadProgressBar.setProgress(0);
                voiceText.setVisibility(View.VISIBLE);
                sizeText.setVisibility(View.VISIBLE);
                break;
            case state_download_finish:
                playButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText(R.string.theme_shop_v8_video_paper_apply);
                downloadProgressBar.setVisibility(View.INVISIBLE);
                progressText.setVisibility(View.GONE);
                voiceText.setVisibility(View.VISIBLE);
                sizeText.setVisibility(View.VISIBLE);
                break;
            case state_download_app:
                playButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText(R.string.theme_shop_v8_video_paper_download_app);
                downloadProgressBar.setVisibility(View.INVISIBLE);
                progressText.setVisibility(View.GONE);
                voiceText.setVisibility(View.INVISIBLE);
                sizeText.setVisibility(View.INVISIBLE);
                break;
            case state_no_init:
                downloadButton.setVisibility(View.GONE);
                downloadProgressBar.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                lastButton.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                break;
        }
        updateVideoButton();
    }

    /**
     * A null or empty list turns the loading view into a network-error view whose retry calls
     * onRetry, and from there loadData. A non-empty list adds one page per item, in list order,
     * loads its preview and then selects item 0.
     */
    public void setItems(ArrayList items) {
        if (items != null && items.size() > 0) {
            this.loadingStateView.setVisibility(View.GONE);
        } else {
            this.loadingStateView.setState(LoadingStateView.LoadingState.NetError);
            this.loadingStateView.setOnRetryListener((LoadingStateView.LoadingStateListener) this);
        }
        if (items != null && items.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            String label_prefix = this.getResources().getString(R.string.theme_shop_v8_video_paper_video_size);
            urlIndexMap.clear();
            for (int i = 0; i < items.size(); i++) {
                VideoInfo videoItem = (VideoInfo) items.get(i);
                urlIndexMap.put(videoItem.previewUrl, i);
                View pageView = inflater.inflate(R.layout.video_play_page, null);
                ImageView previewImage = (ImageView) pageView.findViewById(R.id.previewImage);

                ImageLoader.getInstance().displayImage(videoItem.previewUrl, previewImage, displayOptions, imageLoadingListener);

                pageGallery.addView(pageView);
            }
            hasVideos = true;
            presenter.selectItem(0);
            mainLayout.invalidate();
        }
    }

    /**
     * Adds a full-size page built from the video_app_recommend layout to the gallery; that page
     * has no playVideo view, so setActionVisible never starts playback on it.
     */
    public void showLoading() {
        View basicView = LayoutInflater.from(this).inflate(R.layout.video_app_recommend, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pageGallery.addView(basicView, layoutParams);
    }

    public void dismiss() {
        this.finish();
    }

    /**
     * An index past the last page is ignored. The play button is hidden before the page is
     * checked, and a page without a playVideo TextureView starts no playback.
     */
    public void setActionVisible(int currentIndex, String url, boolean show) {
        if (currentIndex < pageGallery.getChildCount()) {
            playButton.setVisibility(View.INVISIBLE);
            View basicView = pageGallery.getChildAt(currentIndex);
            TextureView videoView = (TextureView) basicView.findViewById(R.id.playVideo);
            // previewImage is switched to the current page's image so that setButtonMode acts on
            // that page.
            previewImage = (ImageView) basicView.findViewById(R.id.previewImage);
            if (videoView != null) {
                this.videoView = videoView;
                this.videoView.setVisibility(View.VISIBLE);

                VideoPlayerManager.getInstance(VideoRecommendActivity.this).setCallback(VideoRecommendActivity.this);
                VideoPlayerManager.getInstance(VideoRecommendActivity.this).play(url, videoView, true, show);
                setButtonMode(1);
            }
        }
    }

    /**
     * A null text keeps the previous percentage label and moves only the bar.
     */
    public void showProgress(int progress, String text, int currentIndex) {
        downloadProgressBar.setProgress(progress);
        if (text != null) {
            progressText.setText(text);
        }
        downloadProgressBar.invalidate();
    }

    public void resetItem(int index) {
        // Goes back to the default look (preview and play button shown) and stops the shared
        // player.
        setButtonMode(0);
        VideoPlayerManager.getInstance(VideoRecommendActivity.this).stop();
    }

    /**
     * Shows or hides only the next-video arrow.
     */
    public void setEnabled(boolean enabled) {
        if (enabled) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides only the previous-video arrow.
     */
    public void setDownloadVisible(boolean show) {
        if (show) {
            lastButton.setVisibility(View.VISIBLE);
        } else {
            lastButton.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE is used instead of GONE so the top panel keeps its space in the layout.
     */
    public void setProgressVisible(boolean show) {
        if (show) {
            findViewById(R.id.topPanel).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.topPanel).setVisibility(View.INVISIBLE);
        }
    }

    public void onPageSelected(int index) {
        presenter.selectItem(index);
    }

    /**
     * true puts fullscreen gradient backgrounds on the top and bottom bars, false makes them
     * transparent; a bar that was not found is skipped.
     */
    @Override
    public void setPlayEnabled(boolean fullScreen) {
        if (fullScreen) {
            if (null!=topLayout){
                topLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_video_fullscreen_top_bg));
            }
            if (null!=bottomLayout){
                bottomLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_video_fullscreen_bottom_bg));
            }
        } else {
            if (null!=topLayout){
                topLayout.setBackgroundColor(getResources().getColor(R.color.color_transparent));
            }
            if (null!=bottomLayout){
                bottomLayout.setBackgroundColor(getResources().getColor(R.color.color_transparent));
            }
        }
    }

    @Override
    public void onVideoStart(MediaPlayer mp) {
    }

    @Override
    public void onVideoStop(MediaPlayer mp) {
    }

    @Override
    public void onVideoBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onVideoPrepared(MediaPlayer mp) {
    }

    @Override
    public void onVideoCompletion(MediaPlayer mp) {
        // Mode 2 hides the preview, the play button and the loading bar, leaving the last video
        // frame visible.
        setButtonMode(2);
    }

    @Override
    public void onVideoError(MediaPlayer mp) {
        // An error gets the same look as a finished video.
        setButtonMode(2);
    }

    @Override
    public void onRetry() {
        presenter.loadData();
    }

    /**
     * Pauses only a video that is playing, so onResume resumes only what was interrupted here.
     */
    @Override
    protected void onPause() {
        if (VideoPlayerManager.getInstance(VideoRecommendActivity.this).isPlaying()) {
            VideoPlayerManager.getInstance(VideoRecommendActivity.this).pause();
            needsResume = true;
        }
        super.onPause();
    }

    /**
     * The confirm dialog's message includes the current video's size; its listener handles the
     * confirm, and no cancel handler is set.
     */
    private void showNoWifiDialog() {
        final long videoSize = presenter.getCurrentSize();
        String message = getResources().getString(R.string.download_video_paper_no_wifi_tip,
                StringUtil.formatSize(videoSize, 1));
        NoWifiDialogListener listener = new NoWifiDialogListener(VideoRecommendActivity.this);
        Dialog pDialog = DialogHelper.createConfirmDialog(this, getString(R.string.common_tip), message, listener, null);
        pDialog.show();
    }


    /**
     * Slots are 0 play button, 1 preview image, 2 loading bar. Mode 0 shows the play button and
     * preview, mode 1 shows the preview and loading bar, and mode 2 or any other value hides all
     * three.
     */
    public void setButtonMode(int mode) {
        boolean array[] = {false, false, false};
        switch (mode) {
            case 0:
                //default button state
                array[0] = true;
                array[1] = true;
                array[2] = false;
                break;
            case 1:
                //playing and loading button state
                array[1] = true;
                array[2] = true;
                break;
            case 2:
            default:
                break;
        }

        // XOR means the visibility changes only when the wanted state differs from isShown().
        // isShown is also false when an ancestor is hidden, so in that case VISIBLE is set again.
        if (previewImage != null && (array[1] ^ previewImage.isShown())) {
            previewImage.setVisibility(array[1] ? View.VISIBLE : View.GONE);
        }

        if (playButton != null && (array[0] ^ playButton.isShown())) {
            playButton.setVisibility(array[0] ? View.VISIBLE : View.GONE);
        }

        if (loadingBar != null && (array[2] ^ loadingBar.isShown())) {
            loadingBar.setVisibility(array[2] ? View.VISIBLE : View.GONE);
        }

        // The trace is logged only when all three views exist.
        if (previewImage == null || playButton == null || loadingBar == null) {
            return;
        }

        Log.i("devtrace", mode + ":getVisible:" + previewImage.getVisibility() + "," + playButton.getVisibility() + "," + loadingBar.getVisibility());
    }

    @Override
    public void setTitle(String mTitle) {
        // A null or empty title keeps the text that is already shown.
        if (titleText != null && !TextUtils.isEmpty(mTitle)) {
            titleText.setText(mTitle);
        }
    }

    @Override
    public void notifyDataChanged() {
        long videoSize = presenter.getCurrentSize();
        boolean locked = presenter.isCurrentLocked();
        String label_prefix = VideoRecommendActivity.this.getResources().getString(R.string.theme_shop_v8_video_paper_video_size);
        // Converts bytes to MiB for the format string: 5242880 bytes / (1024 * 1024.0f) = 5.0.
        sizeText.setText(String.format(label_prefix, videoSize / (1024 * 1024.0f)));
        // drawables from resources carry no bounds, so use their intrinsic size
        if (locked) {
            voiceText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.video_sound_on), null, null, null);
        } else {
            voiceText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.video_sound_off), null, null, null);
        }
    }

    /**
     * Only in state_download_app, and only when that package is installed, the label becomes open.
     * The label is never reverted here; setState sets the download-app label first.
     */
    private void updateVideoButton() {
        if (state == GalleryView.DownloadState.state_download_app) {
            if (IntentUtils.isAppInstalled(this,"com.felink.videopaper")) {
                downloadButton.setText(R.string.theme_shop_v8_video_paper_video_open);
            }
        }
    }

    /**
     * Reads the saved setting every time, so the icon follows changes made from anywhere that use
     * the same API.
     */
    private void updateSoundIcon() {
        if (ThemeShopV3LauncherExAPI.isVideoWallpaperVolumeEnabled(this)) {
            soundButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_sound_on_white));
        } else {
            soundButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_sound_off_white));
        }
    }

    // 本地事件机制
    @Override
    public void onEvent(String action, Bundle data) {
        // Only the sound action is handled, and data is ignored. The icon and the player's sound
        // are both set from the saved setting, not from the event.
        if ("com.daldato.dxhome.video.sound.notification".equals(action)) {
            updateSoundIcon();
            // 背景音乐状态更新
            VideoPlayerManager.getInstance(VideoRecommendActivity.this).setSoundEnabled(ThemeShopV3LauncherExAPI.isVideoWallpaperVolumeEnabled(this));
        }
    }
}
