/*
 * Handles message 1, whose obj is the series ThemeList, on the handler's thread. A null list puts
 * the loading view into its network-error state and shows a toast. Otherwise it fills the
 * description and mark label, turns each ThemeItem into a SeriesItem, rebuilds seriesLayout with
 * one inflated page per item, and starts image loads that SeriesImageCallback finishes by matching
 * url tags. It ends by showing the content and setting detailLoaded.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ShopFileIO;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.customview.LoadingStateView;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeList;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.util.ArrayList;

/**
 * 系列主题预览图更新消息
 *
 */
class SeriesMessageHandler extends Handler {
	final ThemeShopV6SeriesDetailActivity activity;

	SeriesMessageHandler(ThemeShopV6SeriesDetailActivity activity) {
		this.activity=activity;
	}

	/**
	 * 处理消息
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Stored on the activity because the page and animation listeners read its title
			// whenever the page changes.
			activity.themeList=(ThemeList) msg.obj;
			if (activity.themeList == null) {
				activity.loadingView.setState(LoadingStateView.LoadingState.NetError);
				ToastUtil.show(activity.context,
						R.string.theme_shop_v6_gettheme_error);
			} else {
				activity.loadingView.setState(LoadingStateView.LoadingState.None);
				activity.infoView.setText(ShopFileIO.safeText(
						activity.themeList.getDescription()));
				// currentPage is zero-based, so page 0 shows as day 1.
				activity.markTextView
						.setText(activity.themeList.getTitle()
								+ activity.getString(
										R.string.theme_series_mark_day,
										activity.currentPage + 1));
				// Keeps only what each page view needs; free comes from ThemeShopHelper.isFree
				// applied to the price.
				ArrayList<ThemeShopV6SeriesDetailActivity.SeriesItem> seriesItems=new ArrayList<ThemeShopV6SeriesDetailActivity.SeriesItem>();
				for (int i=0; i < activity.themeList.getThemes().size(); i++) {
					ThemeItem item=activity.themeList.getThemes().get(i);
					ThemeShopV6SeriesDetailActivity.SeriesItem seriesItem=activity.new SeriesItem();
					seriesItem.themeId=item.getId();
					seriesItem.name=item.getName();
					seriesItem.imageUrl=item
							.getThumbUrl();
					seriesItem.free=ThemeShopHelper.isFree(item.getPrice());
					seriesItem.price=item.getPrice();
					seriesItems.add(seriesItem);
				}
				// Clears pages from an earlier load without requesting layout; the addView calls
				// below request it.
				activity.seriesLayout.removeAllViewsInLayout();
				// Page size is 210 by 392 dp converted to pixels for this screen's density.
				activity.seriesLayout.setItemSize(DisplayUtils.dipToPx(
						activity.context, 210f),
						DisplayUtils.dipToPx(
								activity.context, 392f));
				//加载系列主题缩略图
				String previewPath=LauncherPaths.THEME_DIR
						+ activity.themeList.getId()
						+ "/thumbnail.b";
				// Hands the series cover url and a target file, thumbnail.b under THEME_DIR plus
				// the series id, to ImageCache.
				new ImageCache().cacheImage(activity.themeList.getImageUrl(),
						null, previewPath);
				for (int i=0; i < seriesItems.size(); i++) {
					ThemeShopV6SeriesDetailActivity.SeriesItem seriesItem=seriesItems.get(i);
					View seriesView=activity.inflater.inflate(
							R.layout.theme_shop_v6_theme_series_detail_image_item,
							null);
					activity.seriesLayout.addView(seriesView);
					//加载预览图
					ImageView preViewImg=(ImageView) seriesView
							.findViewById(R.id.largePreImg);
					TextView nameText=(TextView) seriesView.findViewById(R.id.name);
					TextView priceText=(TextView) seriesView
							.findViewById(R.id.price);
					// The page carries its SeriesItem as its tag so SeriesPageListener.onItemClick
					// can read themeId from it.
					seriesView.setTag(seriesItem);
					String url=seriesItem.imageUrl;
					// The url tag is how SeriesImageCallback finds this view with findViewWithTag
					// once the image arrives.
					preViewImg.setTag(url);
					nameText.setText(seriesItem.name);
					if (seriesItem.free) {
						priceText.setText(R.string.text_for_free);
					} else {
						priceText.setText(activity.getString(
								R.string.theme_shop_v2_theme_price,
								seriesItem.price));
					}
					// A non-null return is shown at once. On null the placeholder shows, and
					// SeriesImageCallback replaces it if the load later delivers a drawable.
					Drawable drawable=activity.drawableLoader.loadDrawable(url,new SeriesImageCallback(this));
					if (drawable == null) {
						preViewImg.setImageResource(R.drawable.personalize_no_find_small);
					} else {
						preViewImg.setImageDrawable(drawable);
					}
				}
				activity.showContent(); // 显示內容布局
				// Set only after every page has been built and the content is visible.
				activity.detailLoaded=true;//数据页加载完成
			}
			break;
		}
	}
}
