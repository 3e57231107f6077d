/*
 * A shelf widget showing up to five themes plus a "more" tile, driven by ThemeWidgetManager
 * through ShelfCallback. onFinishInflate binds the views, registers this as a UI listener and
 * loads themes. onShow and onThemeList reload the list and call refreshItems, which sets
 * visibility and binds each slot. Thumbnails arrive through onThemeIcon and go through a Handler,
 * while onPathChanged and onStateChanged find a slot by theme id. Slot i always shows
 * themes.get(i).
 */
package com.daldato.launcher2.themewidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.online.OnlineTaskManager;
import com.daldato.launcher2.online.model.Theme;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

import java.util.ArrayList;

/**
 * 主题货架(主题小工具)
 */
public class ThemeWidgetShelfView extends LinearLayout implements ShelfCallback {
    /**
     * Exactly five slots. Indexes 0–4 match the first five themes in refreshItems, bindItem and
     * findIndexById.
     */
    ThemeWidgetItemView[] itemViews = new ThemeWidgetItemView[5];

    private ThemeWidgetItemView moreItem;

    private ImageView networkErrorImage;

    private TextView networkErrorText;

    Context mContext;

    ArrayList themes;

    ThemeWidgetManager themeManager;

    private OnlineTaskManager onlineManager;

    TextView refreshText;
    
    RotateView refreshButton;

    private Handler mHandler = new ShelfHandler(this);

    public ThemeWidgetShelfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        onlineManager = OnlineTaskManager.getInstance(mContext);
    }

    /**
     * Stops the spinner, shows either the new-theme count or the no-new message, then reloads the
     * list from the manager and rebinds the slots.
     */
    @Override
    public void onThemeList(ArrayList updated, int newThemeCount) {
    	refreshButton.stopRotate();
        if (newThemeCount != 0) {
            showNewThemeCount(newThemeCount);
        } else {
            showNoNewTheme();
        }
        themes = themeManager.getThemes(mContext);
        refreshItems();
    }

    /**
     * The message fades in over 200 ms, and a fade-out task is posted 1500 ms later.
     */
    private void showNewThemeCount(int newThemeCount) {
        refreshText.setText(String.format(mContext.getResources().getString(R.string.themewidget_get_new_theme), newThemeCount));
        refreshText.setVisibility(TextView.VISIBLE);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        refreshText.setAnimation(animation);
        animation.start();
        postDelayed(new ShelfFadeOutTask(this), 1500);
    }

    final void showNoNewTheme() {
        refreshText.setText(mContext.getResources().getString(R.string.themewidget_no_new_theme));
        refreshText.setVisibility(TextView.VISIBLE);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        refreshText.setAnimation(animation);
        animation.start();
        postDelayed(new ShelfFadeOutTask2(this), 1500);
    }

    /**
     * i must be a slot index from 0 to 4.
     */
    final void setIconBitmap(Theme theme, Bitmap bmpIcon, int i) {
        itemViews[i].thumbnail.setImageBitmap(bmpIcon);
    }

    /** The shelf as a workspace widget: its view id and its title. */
    public int getWidgetId() {
        return getId();
    }

    public String getTitle() {
        return mContext.getString(R.string.themewidget_title);
    }

    public static ThemeWidgetShelfView createShelfView(Context context) {
        return inflateShelfView(context);
    }

    /**
     * Inflates with a null parent, so the root's layout_ parameters are not applied until a parent
     * adds it.
     */
    public static ThemeWidgetShelfView inflateShelfView(Context context) {
        return (ThemeWidgetShelfView) LayoutInflater.from(context).inflate(R.layout.theme_widget_shelt, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshButton = (RotateView) findViewById(R.id.refresh_button);
        refreshButton.setDrawable(mContext.getResources().getDrawable(R.drawable.themewidget_shelf_refresh));
        refreshText = (TextView) findViewById(R.id.refresh_text);
        networkErrorImage = (ImageView) findViewById(R.id.network_error_image);
        networkErrorText = (TextView) findViewById(R.id.network_error_text);
        itemViews[0] = (ThemeWidgetItemView) findViewById(R.id.icon_one);
        itemViews[1] = (ThemeWidgetItemView) findViewById(R.id.icon_two);
        itemViews[2] = (ThemeWidgetItemView) findViewById(R.id.icon_three);
        itemViews[3] = (ThemeWidgetItemView) findViewById(R.id.icon_four);
        itemViews[4] = (ThemeWidgetItemView) findViewById(R.id.icon_five);
        moreItem = (ThemeWidgetItemView) findViewById(R.id.icon_more);
        themeManager = ThemeWidgetManager.getInstance(mContext);
        // Registers once per inflation, before the first refreshItems.
        themeManager.addUiListener(this);
        themes = themeManager.getThemes(mContext);
        refreshItems();
    }

    @Override
    public void onShow() {
        themes = themeManager.getThemes(mContext);
        refreshItems();
    }

    /**
     * Example: 0 themes hides all slots and the "more" tile, and shows the network error only when
     * offline. 3 themes binds slots 0–2, leaves slots 3–4 INVISIBLE and leaves "more" INVISIBLE. 7
     * themes fills all five slots and makes "more" clickable. The error views are hidden when
     * online but otherwise keep their previous visibility.
     */
    private void refreshItems() {
        if (BuildUtils.isNetworkAvailable(mContext)) {
            networkErrorImage.setVisibility(View.GONE);
            networkErrorText.setVisibility(View.GONE);
        }

        // The click listener is reset on every refresh.
        refreshButton.setOnClickListener(new ShelfClickListener(this));

        int count = themes.size();
        if (count == 0) {
            for (int i = 0; i < itemViews.length; i++) {
                itemViews[i].setVisibility(View.GONE);
            }
            moreItem.setVisibility(View.GONE);
            if (!BuildUtils.isNetworkAvailable(mContext)) {
                networkErrorImage.setVisibility(View.VISIBLE);
                networkErrorText.setVisibility(View.VISIBLE);
            }
        } else if (count < 5) {
            // INVISIBLE rather than GONE keeps the row's spacing.
            moreItem.setVisibility(INVISIBLE);
        } else {
            moreItem.setVisibility(View.VISIBLE);
            moreItem.setOnClickListener(new ShelfThemeOverviewClickListener(this));
        }

        // Clamps the count so that bindItem only reads themes 0 to 4.
        count = count < 5 ? count : 5;
        for (int i = 0; i < 5; i++) {
            bindItem(i, count);
        }
    }

    public void bindItem(int itemViewIndex, int totalCount) {
        if (itemViewIndex < totalCount) {
            final Theme theme = (Theme) themes.get(itemViewIndex);
            final OnClickListener listener = new ShelfItemClickListener(this, theme);
            // A theme with no thumbnail gets the default image, and a download is requested with
            // its slot index.
            if (theme.thumbnail == null) {
                itemViews[itemViewIndex].thumbnail
                        .setImageResource(R.drawable.themewidget_default_thumbnail);
                themeManager.downloadThumbnail(theme, itemViewIndex);
            } else {
                itemViews[itemViewIndex].thumbnail.setImageBitmap(theme.thumbnail);
            }
            itemViews[itemViewIndex].titleView.setText(theme.name);
            itemViews[itemViewIndex].titleView.setVisibility(VISIBLE);
            
            // 已安装的主题不显示角标
            boolean installedByOtherSource = theme.isInstalled(mContext);
            if(installedByOtherSource) {
                itemViews[itemViewIndex].cornerImage.setVisibility(GONE);
            } else {
                itemViews[itemViewIndex].cornerImage.setVisibility(VISIBLE);
            }
            
            // One listener serves the thumbnail, the title and the badge.
            itemViews[itemViewIndex].thumbnail.setOnClickListener(listener);
            itemViews[itemViewIndex].titleView.setOnClickListener(listener);
            itemViews[itemViewIndex].cornerImage.setOnClickListener(listener);
            itemViews[itemViewIndex].setVisibility(VISIBLE);

            // 显示正在下载的主题
            if (theme.state == 1) {
                itemViews[itemViewIndex].startLoading();
            }
        } else {
            itemViews[itemViewIndex].setVisibility(INVISIBLE);
        }
    }

    /**
     * Packs the theme and bitmap as the message object, with what=1 and the slot in arg2, so the
     * image is set on the handler's thread.
     */
    @Override
    public void onThemeIcon(Theme theme, Bitmap preview, int index) {
        Object[] params = new Object[] {
                theme, preview
        };
        Message msg = mHandler.obtainMessage(1, params);
        msg.arg2 = index;
        msg.sendToTarget();
    }

    @Override
    public void onHide() {
        refreshText.setText(mContext.getResources().getString(R.string.themewidget_no_network));
        refreshText.setVisibility(TextView.VISIBLE);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        refreshText.setAnimation(animation);
        animation.start();
        // The no-network text is shown, and a hide task is posted 1500 ms later.
        postDelayed(new ShelfHideTask(this), 1500);
        refreshButton.stopRotate();
    }

    @Override
    public void onPathChanged(String _id) {
        // Only the five shown themes are searched, so downloads of other themes are ignored.
        int index = findIndexById(_id);
        if (ServerEnvironment.debugEnabled) {
            Log.i("ThemeWidgetShelfView", "onDownloadStart,_id=" + _id + ",index=" + index);
        }
        if (index != -1) {
            itemViews[index].startLoading();
        }
    }

    @Override
    public void onStateChanged(String _id, boolean success) {
        if (ServerEnvironment.debugEnabled) {
            Log.i("ThemeWidgetShelfView", "onDownloadComplete,_id=" + _id + ",success="
                    + success);
        }
        int index = findIndexById(_id);
        if (index != -1) {
            itemViews[index].finishLoading(success);
            // The loading animation is ended first, then a task is posted to update the slot.
            post(new ShelfItemUpdateTask(this, index));
        }
    }

    /**
     * A non-numeric id gives -1. Example: "42" with id 42 at position 3 gives 3, and at position 7
     * gives -1, because only five themes are checked.
     */
    private int findIndexById(String _id) {
        int id = -1;
        try {
            id = Integer.parseInt(_id);
        } catch (Throwable t) {
            return -1;
        }
        int index = -1;
        int count = themes.size() < 5 ? themes.size() : 5;
        for (int i = 0; i < count; i++) {
            if (((Theme) themes.get(i)).id == id) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void destroyShelf() {
        // 释放占用的图片资源
        if (ServerEnvironment.debugEnabled) {
            Log.i("KMR", "DESTORY SHELF...");
        }

        // Drops the drawables of all five thumbnails and the network error image.
        int itemCount = itemViews.length;
        for (int i = 0; i < itemCount; i++) {
            itemViews[i].thumbnail.setImageDrawable(null);
        }
        networkErrorImage.setImageDrawable(null);
    }
}
