package com.baidu.dx.personalize.theme.shop.shop3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.baidu.dx.personalize.theme.shop.customview.LoadingStateView;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeList;
import com.nd.hilauncherdev.framework.view.ViewPageCascade;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/**
 * A theme series of the shop ("seriesId"): one theme a day, shown as a row of cards; a card opens
 * its theme's detail.
 */
public class ThemeShopV6SeriesDetailActivity extends Activity {

	/** One card of the series. */
	class SeriesItem {
		String themeId;
		String name;
		String imageUrl;
		boolean free;
		String price;
	}

	Context context;
	LayoutInflater inflater;
	String themeId;
	ThemeList themeList;
	int currentPage;
	boolean detailLoaded;

	LoadingStateView loadingView;
	TextView infoView;
	TextView markTextView;
	ViewPageCascade seriesLayout;
	private View contentView;

	AsyncDrawableLoader drawableLoader = new AsyncDrawableLoader();
	Handler handler = new SeriesMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_shop_v6_theme_series_detail);
		context = this;
		inflater = getLayoutInflater();
		themeId = getIntent().getStringExtra("seriesId");

		contentView = findViewById(R.id.series_content);
		infoView = (TextView) findViewById(R.id.series_info);
		markTextView = (TextView) findViewById(R.id.series_mark);
		seriesLayout = (ViewPageCascade) findViewById(R.id.series_layout);
		seriesLayout.setPageListener(new SeriesPageListener(this));
		loadingView = (LoadingStateView) findViewById(R.id.loading);
		loadingView.setOnRetryListener(new SeriesRetryListener(this));
		findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		reload();
	}

	/** Loads the series (again) in the background; SeriesMessageHandler shows it. */
	void reload() {
		detailLoaded = false;
		contentView.setVisibility(View.INVISIBLE);
		loadingView.setState(LoadingStateView.LoadingState.Loading);
		ThreadUtil.execute(new LoadSeriesTask(this));
	}

	ThemeList loadSeries(String seriesId) {
		return ThemeDataLoader.loadSeries(context, seriesId);
	}

	/** Shows the series once its cards are laid out. */
	void showContent() {
		currentPage = 0;
		contentView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		drawableLoader.clearCache();
		handler.removeCallbacksAndMessages(null);
	}
}
