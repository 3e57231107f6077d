/*
 * Fills the theme series detail screen once the series data has been fetched, running on the
 * looper of the thread that built the handler. A message with what 1 carries a SeriesInfo. A null
 * SeriesInfo shows the network-error state and a toast. Otherwise the handler writes the title and
 * description, turns each theme into a SeriesItem, and inflates one preview card per item into the
 * activity's previewLayout. Card images come from the activity's AsyncDrawableLoader, with
 * ThumbnailCallback receiving those that load in the background. The handler reads and writes the
 * activity's fields directly, so the views it uses must already be set up.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ShopTextUtils;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.customview.LoadingStateView;
import com.baidu.dx.personalize.theme.shop.shop3.model.SeriesInfo;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.baidu.dx.personalize.theme.shop.util.ToastUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.util.ArrayList;
import java.util.List;

class SeriesDetailHandler extends Handler {
    final ThemeShopV6SeriesDetailActivity activity;

    SeriesDetailHandler(
            ThemeShopV6SeriesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case 1:
                activity.seriesInfo = (SeriesInfo) msg.obj;
                if (activity.seriesInfo == null) {
                    activity.loadingView.setState(LoadingStateView.State.NetError);
                    ToastUtils.show(activity.context, R.string.theme_shop_v6_gettheme_error);
                } else {
                    activity.loadingView.setState(LoadingStateView.State.None);
                    activity.descriptionView.setText(ShopTextUtils.formatText(activity.seriesInfo.getDescription()));
                    activity.titleView.setText(activity.seriesInfo.getName()
                            + activity.getString(R.string.theme_series_mark_day, (activity.dayIndex + 1)));
                    // Each theme's id, name, thumbnail URL and price are copied into a SeriesItem;
                    // isFree comes from ThemeShopHelper.isFree on the price.
                    List<ThemeShopV6SeriesDetailActivity.SeriesItem> list = new ArrayList<>();
                    for (int i = 0; i < activity.seriesInfo.getThemeList().size(); i++) {
                        ThemeItem theme = (ThemeItem) activity.seriesInfo.getThemeList().get(i);
                        ThemeShopV6SeriesDetailActivity.SeriesItem item = activity.new SeriesItem();
                        item.themeId = theme.getId();
                        item.name = theme.getName();
                        item.imageUrl = theme.getThumbUrl();
                        item.isFree = ThemeShopHelper.isFree(theme.getPrice());
                        item.price = theme.getPrice();
                        list.add(item);
                    }

                    // Old cards are removed first, so a second message replaces the previews
                    // instead of appending to them. Each child is sized 210 by 392 dip, converted
                    // to pixels.
                    activity.previewLayout.removeAllViewsInLayout();
                    activity.previewLayout.setChildSize(DisplayUtils.dipToPx(activity.context, 210.0F),
                            DisplayUtils.dipToPx(activity.context, 392.0F));

                    String pkg = activity.seriesInfo.getId();
                    // The series thumbnail is cached as thumbnail.b under THEMES_DIR, in a folder
                    // named by the series id.
                    String localImg = LauncherPaths.THEMES_DIR + pkg
                            + "/thumbnail.b";
                    ImageCache cache = new ImageCache();
                    cache.cacheImage(activity.seriesInfo.getThumbnailUrl(), null, localImg);

                    for (int i = 0; i < list.size(); i++) {
                        ThemeShopV6SeriesDetailActivity.SeriesItem data = list.get(i);
                        View view = activity.inflater.inflate(R.layout.theme_shop_v6_theme_series_detail_image_item,
                                null);
                        activity.previewLayout.addView(view);
                        ImageView icon = (ImageView) view
                                .findViewById(R.id.largePreImg);
                        TextView name = (TextView) view.findViewById(R.id.name);
                        TextView price = (TextView) view
                                .findViewById(R.id.price);
                        // The card's tag holds its SeriesItem, and the icon's tag holds the same
                        // URL that is passed to loadDrawable.
                        view.setTag(data);
                        icon.setTag(data.imageUrl);

                        name.setText(data.name);
                        if (data.isFree) {
                            price.setText(R.string.text_for_free);
                        } else {
                            price.setText(activity.getString(
                                    R.string.theme_shop_v2_theme_price, data.price));
                        }
                        // A cached drawable is shown at once. Null means a background load has
                        // started, so a placeholder is shown until ThumbnailCallback is called.
                        Drawable bd = activity.drawableLoader.loadDrawable(data.imageUrl,
                                new ThumbnailCallback(SeriesDetailHandler.this));

                        if (bd == null) {
                            icon.setImageResource(R.drawable.personalize_no_find_small);
                        } else {
                            icon.setImageDrawable(bd);
                        }
                    }
                    activity.refreshViews();
                    // dataLoaded is set only on the success path, after refreshViews.
                    activity.dataLoaded = true;
                }
                break;
        }
    }
}
