/*
 * Inflates a banner, its side button view and an expanded panel into a caller's FrameLayout, fills
 * the banner from a Period item, and sends every click through one onClick. Items come either from
 * bindItem or from YoubaoItemCache through resetBanner. applyItem picks a layout by prizeStatus:
 * -1, -2, or any other value, with 0 and 1 treated separately. currentItem, endTime and the three
 * status panels are shared with CountdownHandler, which updates the countdown text and swaps the
 * panels once endTime passes. attachTo or attachWithMargin must run before any other method,
 * because every view field is null until then.
 */
package com.nd.hilauncherdev.launcher.menu.homemenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.menu.personal.redpacket.YoubaoUnifiedPortalActivity;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.youbao.Period;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 聚立享横幅条处理控制类
 */
public class YoubaoBannerController implements View.OnClickListener {

    TextView progressText;
    TextView descriptionText;
    TextView titleText;
    ImageView iconView;
    TextView closeButton;
    TextView hideButton;
    TextView countdownText;
    TextView statusText;
    /**
     * Inflated item view; it becomes the main, draggable part of bannerContainer.
     */
    View bannerView;
    /**
     * Panel shown in place of the banner after the side button is tapped; it is added to the
     * container after the banner, so it is drawn on top of it.
     */
    View expandedView;
    ProgressBar progressBar;
    Button actionButton;
    private TextView remainingTimeText;
    private TextView remainingLabel;

    private BannerActionListener actionListener;
    /**
     * Set to false when a status-0 item is shown.
     */
    boolean bannerOpen = true;
    /**
     * waitingPanel, progressPanel and completedPanel are the three status panels; showCountdown
     * and CountdownHandler switch between them.
     */
    View waitingPanel;
    View progressPanel;
    View completedPanel;
    private LinearLayout timePanel;
    private LinearLayout actionPanel;
    private LinearLayout buttonPanel;
    private ImageView badgeView;

    BannerViewWithButton bannerContainer;
    /**
     * Side view revealed by dragging the banner; tapping it opens expandedView.
     */
    View buttonView;

    Context context;
    /**
     * The item on display. It changes only when applyItem gets a non-null item, so it survives an
     * empty cache.
     */
    Period currentItem;
    /**
     * Countdown target in epoch milliseconds, copied from currentItem.prizeTime by showCountdown
     * and read by CountdownHandler.
     */
    long endTime = 0;

    private DisplayImageOptions imageOptions;
    private Handler handler = new CountdownHandler(this);

    @Override
    public void onClick(View view) {
        // bannerContainer calls here from its own tap detection, not from the standard click
        // handling.
        if (view == bannerContainer) {
            if (actionListener != null)
                actionListener.onAction();
            openYoubao();
        } else if (view == actionButton) {
            if (actionListener != null)
                actionListener.onAction();
            openYoubao();
        } else if (view == buttonView) {
            // Expand: the panel slides in and the banner becomes INVISIBLE, so it keeps its space
            // under the panel.
            Animation slideanimation = AnimationUtils.loadAnimation(expandedView.getContext(), R.anim.banner_expand);
            expandedView.startAnimation(slideanimation);

            expandedView.setVisibility(View.VISIBLE);

            bannerContainer.setVisibility(View.INVISIBLE);
            // Reports a statistics event with the label "gb".
            StatisticsReporter.submitEventLabel(context, 59072301, "gb");
        } else if (view == closeButton) {
            Animation slideanimation = AnimationUtils.loadAnimation(expandedView.getContext(), R.anim.banner_retract);
            expandedView.startAnimation(slideanimation);

            expandedView.setVisibility(View.INVISIBLE);

            Animation appearAnimation = AnimationUtils.loadAnimation(expandedView.getContext(), R.anim.my_fade_in);
            bannerContainer.startAnimation(appearAnimation);

            bannerContainer.setVisibility(View.VISIBLE);
            // Scrolls the banner back to 0 at once, so it returns with the side button hidden.
            bannerContainer.resetScroll();
            StatisticsReporter.submitEventLabel(context, 59072301, "blkq");
        } else if (view == hideButton) {
            // Hiding is stored in settings; the banner is set to GONE, not INVISIBLE.
            LauncherSettings.getInstance().setShowYoubaoBanner(false);

            expandedView.setVisibility(View.INVISIBLE);

            Animation slideanimation = AnimationUtils.loadAnimation(expandedView.getContext(), R.anim.banner_retract);
            expandedView.startAnimation(slideanimation);

            bannerContainer.setVisibility(View.GONE);
            StatisticsReporter.submitEventLabel(context, 59072301, "rrgb");
        }
    }

    public void setActionListener(BannerActionListener l) {
        actionListener = l;
    }

    public void attachTo(Context context, FrameLayout container) {
        attachWithMargin(context, container, true);
    }

    /**
     * hasMargin chooses a top margin of 10 dp instead of 5 dp. attachTo always passes true.
     */
    public void attachWithMargin(Context context, FrameLayout container, boolean hasMargin) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        bannerView = inflater.inflate(R.layout.youbao_banner_view, null);
        expandedView = inflater.inflate(R.layout.youbaoe_banner_expand_view, null);
        buttonView = inflater.inflate(R.layout.youbao_banner_button_layout, null);

        iconView = (ImageView) bannerView.findViewById(R.id.item_icon);
        progressText = (TextView) bannerView.findViewById(R.id.item_progress_description);
        descriptionText = (TextView) bannerView.findViewById(R.id.item_simple_description);
        titleText = (TextView) bannerView.findViewById(R.id.item_name);
        countdownText = (TextView) bannerView.findViewById(R.id.countDownText);
        statusText = (TextView) bannerView.findViewById(R.id.statusText);
        waitingPanel = bannerView.findViewById(R.id.waiting_panel);
        progressPanel = bannerView.findViewById(R.id.remain_panel);
        timePanel = (LinearLayout) bannerView.findViewById(R.id.time_panel);
        remainingTimeText = (TextView) bannerView.findViewById(R.id.tv_time);
        remainingLabel = (TextView) bannerView.findViewById(R.id.tv_time_label);
        buttonPanel = (LinearLayout) bannerView.findViewById(R.id.time_text_zone);
        actionPanel = (LinearLayout) bannerView.findViewById(R.id.btn_panel);

        // Banner and expanded panel fill the width and sit at the top; the side button takes its
        // own width and the full height.
        FrameLayout.LayoutParams bannerParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams expandedParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams buttonParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);

        FrameLayout.LayoutParams bannerContainerParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        bannerParam.gravity = Gravity.TOP;
        bannerContainerParam.gravity = Gravity.TOP;
        expandedParam.gravity = Gravity.TOP;

        bannerView.setLayoutParams(bannerParam);
        expandedView.setLayoutParams(expandedParam);
        buttonView.setLayoutParams(buttonParam);

        // The container gets this object as its click listener and the button view as its side
        // view. setViews must come before the container's first layout.
        bannerContainer = new BannerViewWithButton(this.context);
        bannerContainer.setOnClickListener(this);
        bannerContainer.setViews(bannerView, buttonView);
        bannerContainer.setPadding(0, 0, 0, 0);

        if (hasMargin) {
            bannerContainerParam.setMargins(0, DisplayUtils.dipToPx(this.context, 10f), 0, 0);
        } else {
            bannerContainerParam.setMargins(0, DisplayUtils.dipToPx(this.context, 5f), 0, 0);
        }

        bannerContainer.setLayoutParams(bannerContainerParam);

        // Adding the banner before the expanded panel puts the panel above it in the FrameLayout's
        // drawing order.
        container.addView(bannerContainer);

        container.addView(expandedView);

        // The panel starts GONE, so it takes no space until the side button is tapped.
        expandedView.setVisibility(View.GONE);


        buttonView.setOnClickListener(this);

        closeButton = (TextView) expandedView.findViewById(R.id.exit);
        closeButton.setOnClickListener(this);

        hideButton = (TextView) expandedView.findViewById(R.id.clear);
        hideButton.setOnClickListener(this);

        // Must run before applyItem, which passes imageOptions to the image loader.
        initImageOptions();

        descriptionText.setText(Html.fromHtml(this.context.getResources().getString(R.string.youbao_simple_description)));

        badgeView = (ImageView) bannerView.findViewById(R.id.jhx_mark);

        actionButton = (Button) bannerView.findViewById(R.id.btn_view);
        actionButton.setOnClickListener(this);

        progressBar = (ProgressBar) bannerView.findViewById(R.id.item_progress);
        completedPanel = bannerView.findViewById(R.id.complete_panel);

        // Exposes the countdown handler through the container's tag.
        container.setTag(handler);
    }

    public void openYoubao() {
        // The reported label depends on whether the package is installed, then on whether Wi-Fi is
        // connected, with "3g" as the fallback.
        if (IntentUtils.isAppInstalled(context, "com.felink.youbao")) {
            StatisticsReporter.submitEventLabel(context, 59072301, "jr");
        } else if (BuildUtils.isWifiConnected(context)) {
            StatisticsReporter.submitEventLabel(context, 59072301, "wifi");
        } else {
            StatisticsReporter.submitEventLabel(context, 59072301, "3g");
        }

        Intent intent = new Intent();
        intent.setClass(context, YoubaoUnifiedPortalActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // With no current item the activity starts without the issue and status extras.
        if (currentItem != null) {
            intent.putExtra("issue", currentItem.periodId);
            intent.putExtra("status", currentItem.prizeStatus);
        }

        ActivityUtils.startActivitySafely(context, intent);
    }

    private void refreshItem() {
        applyItem(null);
    }

    /**
     * A null item means: take the next one from the cache. Taking one may also start a background
     * prefetch.
     */
    private void applyItem(Period item) {
        Period displayItem = null;
        if (item == null) {
            displayItem = YoubaoItemCache.getInstance().takeItem(context);
        } else {
            displayItem = item;
        }

        // An empty cache leaves the last item on screen and only makes sure the banner is visible
        // and the countdown panel is up to date.
        if (displayItem == null) {
            bannerContainer.setVisibility(View.VISIBLE);
            if (currentItem != null && currentItem.prizeStatus == 1) {
                showCountdown();
            }
            return;
        } else {
            currentItem = displayItem;
            bannerContainer.setVisibility(View.VISIBLE);
        }

        // Status -1 shows the time left until prizeTime instead of progress.
        if (displayItem.prizeStatus == -1) {
            ImageLoader.getInstance().displayImage(displayItem.goods.iconUrl, iconView, imageOptions);
            titleText.setText(displayItem.goods.name);

            progressPanel.setVisibility(View.GONE);
            timePanel.setVisibility(View.VISIBLE);
            buttonPanel.setVisibility(View.VISIBLE);
            actionPanel.setVisibility(View.GONE);

            actionButton.setBackgroundResource(R.drawable.youbao_details_buttonback_gold);
            actionButton.setText(R.string.youbao_banner_button_see_detail);

            badgeView.setVisibility(View.VISIBLE);

            long leftTime = displayItem.prizeTime - System.currentTimeMillis();
            if (leftTime < 0) {
                remainingTimeText.setText(context.getString(R.string.youbao_item_expired));
                remainingLabel.setVisibility(View.GONE);
            } else {
                // The remainder is split into days, hours, minutes and seconds. For example,
                // 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second; the day part is left
                // out when it is 0.
                long day_left = leftTime / (24 * 60 * 60 * 1000);
                long hour_left = (leftTime / (60 * 60 * 1000) - day_left * 24);
                long min_left = ((leftTime / (60 * 1000)) - day_left * 24 * 60 - hour_left * 60);
                long s = (leftTime / 1000 - day_left * 24 * 60 * 60 - hour_left * 60 * 60 - min_left * 60);

                StringBuffer leftTimeBuffer = new StringBuffer();
                if (day_left > 0)
                    leftTimeBuffer.append(day_left + context.getString(R.string.youbao_item_time_day));
                leftTimeBuffer.append(hour_left + context.getString(R.string.youbao_item_time_hour))
                        .append(min_left + context.getString(R.string.youbao_item_time_min))
                        .append(s + context.getString(R.string.youbao_item_time_sec));

                remainingTimeText.setText(leftTimeBuffer.toString());
                remainingLabel.setVisibility(View.VISIBLE);
            }
        } else if (displayItem.prizeStatus == -2) {
            actionButton.setBackgroundResource(R.drawable.youbao_details_buttonback_gold);
            actionButton.setText(R.string.youbao_banner_button_see_detail);
            badgeView.setVisibility(View.VISIBLE);

            buttonPanel.setVisibility(View.GONE);
            actionPanel.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.youbao_logo_banner);
        } else {
            ImageLoader.getInstance().displayImage(displayItem.goods.iconUrl, iconView, imageOptions);
            titleText.setText(displayItem.goods.name);

            // 0 shows bid progress and 1 starts the countdown. Every other status only refreshes
            // the countdown if the current item is still counting down.
            switch (displayItem.prizeStatus) {
                case 0:
                    currentItem = displayItem;
                    progressPanel.setVisibility(View.VISIBLE);
                    waitingPanel.setVisibility(View.GONE);
                    completedPanel.setVisibility(View.GONE);
                    bannerOpen = false;

                    String description = context.getString(R.string.youbao_simple_description1);
                    progressText.setText(String.format(description, displayItem.totalBidNumber));

                    String desStr = String.format(context.getString(R.string.youbao_simple_description2), (displayItem.totalBidNumber - displayItem.bidNumber));
                    descriptionText.setText(Html.fromHtml(desStr));

                    bannerContainer.setVisibility(View.VISIBLE);

                    // Percentage of bids filled: 30 of 120 gives (30/120)*100 = 25.
                    progressBar.setProgress((int) ((displayItem.bidNumber * 1f / displayItem.totalBidNumber) * 100));

                    break;
                case 1:
                    currentItem = displayItem;
                    // There is no break, so execution falls into the default branch, which calls
                    // showCountdown again because currentItem now has prizeStatus 1.
                    showCountdown();

                case 2:
                default:
                    if (currentItem != null && currentItem.prizeStatus == 1) {
                        showCountdown();
                    }
            }

            // Runs after every status branch above, so progressPanel ends up visible and the gold
            // "see detail" style is swapped for the buy button.
            progressPanel.setVisibility(View.VISIBLE);
            timePanel.setVisibility(View.GONE);

            actionButton.setText(R.string.youbao_banner_button_buy);
            actionButton.setBackgroundResource(R.drawable.youbao_banner_button_background);

            badgeView.setVisibility(View.GONE);

            buttonPanel.setVisibility(View.VISIBLE);
            actionPanel.setVisibility(View.GONE);
        }
    }

    /**
     * currentItem must be non-null. endTime is set here, and CountdownHandler reads it.
     */
    public void showCountdown() {
        countdownText.setVisibility(View.VISIBLE);
        statusText.setText(context.getResources().getString(R.string.youbao_item_counting_down));
        endTime = currentItem.prizeTime;
        completedPanel.setVisibility(View.GONE);
        progressPanel.setVisibility(View.GONE);
        waitingPanel.setVisibility(View.VISIBLE);
        progressBar.setProgress(100);
    }

    private void initImageOptions() {
        // Sets the shared image loader up with default settings only if no other code has done it
        // yet.
        if (!ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

        // One placeholder covers loading, empty URLs and failures. resetViewBeforeLoading clears
        // the previous icon before each load, and RGB_565 uses 2 bytes per pixel instead of 4.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.youbao_item_thumbnail_default)
                .showImageOnFail(R.drawable.youbao_item_thumbnail_default)
                .showImageOnLoading(R.drawable.youbao_item_thumbnail_default)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Pulls the next cached item, closes the drag and hides the expanded panel if it is open.
     */
    public void resetBanner() {
        refreshItem();
        bannerContainer.resetScroll();

        if (expandedView.getVisibility() == View.VISIBLE) {
            expandedView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows a fixed, non-draggable banner without the frame background. A null item falls back to
     * the next cached item.
     */
    public void bindItem(Period item) {
        bannerContainer.touchDisabled = true;
        bannerContainer.setBackgroundColor(Color.TRANSPARENT);

        if (item != null) {
            applyItem(item);
        } else {
            resetBanner();
        }

    }
}
