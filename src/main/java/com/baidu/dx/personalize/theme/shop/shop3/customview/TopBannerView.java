/*
 * Shows up to four tag images in a top banner. Construction inflates and sizes the layout, and
 * bindTags later fills the slots from ThemeItem2 data. Each filled image carries its ThemeItem2 as
 * a view tag and shares one BannerClickListener, which passes the tag back to handleTagClick to
 * open the target and log the event. Images load through one ThemeImageLoader kept across calls,
 * and FadeInCallback completes loads that are not ready at once.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.ActivityStarter;
import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.baidu.dx.personalize.theme.shop.ShopViewUtil;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem2;
import com.baidu.dx.personalize.uri.UriParser;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

import java.util.List;

public class TopBannerView extends LinearLayout {

	/**
	 * Saved in init and read by BannerClickListener for statistics, as well as by the methods
	 * here.
	 */
	Context context;

	public TopBannerView(Context context) {
		super(context);
		init(context);
	}

	public TopBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Both constructors run this. The inflated children must exist before bindViews looks them up.
	 */
	private void init(Context context) {
		this.context = context;
		int layout = R.layout.theme_shop_v6_theme_top_banner_view;

		inflateLayout(layout);
		bindViews();
	}

	private View moreView;
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;

	public void inflateLayout(int layoutId) {
		LayoutInflater.from(context).inflate(layoutId, this);
	}

	/**
	 * clickListener is already set when this runs, because field initializers run before the
	 * constructor body calls init.
	 */
	private void bindViews() {
		moreView = findViewById(R.id.tag_more);
		moreView.setOnClickListener(clickListener);
		int padding = DisplayUtils.dipToPx(context, 5);

		findViewById(R.id.banner1).setPadding(0, padding, 0, 0);

		image1 = (ImageView) findViewById(R.id.tag_img_1);
		// Each image is 227/1280 of the screen width by 317/720 of the screen height, multiplied
		// first to keep integer precision. On a 1080 by 1920 screen that gives 191 by 845 pixels.
		ShopViewUtil.setViewSize(image1, DisplayUtils.getScreenWidth(context)
				* 227 / 1280, DisplayUtils.getScreenHeight(context) * 317 / 720);
		image2 = (ImageView) findViewById(R.id.tag_img_2);
		ShopViewUtil.setViewSize(image2, DisplayUtils.getScreenWidth(context)
				* 227 / 1280, DisplayUtils.getScreenHeight(context) * 317 / 720);

		image3 = (ImageView) findViewById(R.id.tag_img_3);
		ShopViewUtil.setViewSize(image3, DisplayUtils.getScreenWidth(context)
				* 227 / 1280, DisplayUtils.getScreenHeight(context) * 317 / 720);

		image4 = (ImageView) findViewById(R.id.tag_img_4);
		ShopViewUtil.setViewSize(image4, DisplayUtils.getScreenWidth(context)
				* 227 / 1280, DisplayUtils.getScreenHeight(context) * 317 / 720);

		// The more button and all four titles start hidden. bindTags still writes title text,
		// which stays invisible unless something else shows it.
		moreView.setVisibility(View.GONE);
		findViewById(R.id.tag_title_1).setVisibility(View.GONE);
		findViewById(R.id.tag_title_2).setVisibility(View.GONE);
		findViewById(R.id.tag_title_3).setVisibility(View.GONE);
		findViewById(R.id.tag_title_4).setVisibility(View.GONE);
	}

	private OnClickListener clickListener = new BannerClickListener(this);

	/**
	 * Ignores null tags and tags with an empty imageUrl. Any type outside the listed cases does
	 * nothing.
	 */
	void handleTagClick(ThemeItem2 tag) {
		if (tag == null || TextUtils.isEmpty(tag.imageUrl))
			return;
		switch (tag.type) {
		case 1:
		case 2:
			ActivityStarter.startActivityFromUri(context, tag.name, tag.id);
			break;
		case 3:
			// Type 3 opens by id, passing the tag id as a string and the fixed code 50000170.
			ActivityStarter.startActivityForId(context, "" + tag.id, 50000170);
			break;
		case 4:
		case 7:
			ActivityStarter.startActivityFromUri(context, tag.url, tag.name);
			break;
		// Types 6 and 5 both open tag.uri. They differ only in the advert log value that follows
		// 2: it is 1 for type 6 and 2 for type 5.
		case 6:
			UriParser.openUri(tag.uri);
			ThemeDataLoader.logAdvertEvent(context, tag.id, 2, 1, 1);
			break;
		case 5:
			UriParser.openUri(tag.uri);
			ThemeDataLoader.logAdvertEvent(context, tag.id, 2, 2, 1);
			break;
		}
	}

	private ThemeImageLoader imageLoader;

	/**
	 * A null or empty list changes nothing. The loader is created on first use and reused after
	 * that.
	 */
	public void bindTags(List theme_tags) {
		if (theme_tags == null || theme_tags.size() <= 0)
			return;
		if (imageLoader == null)
			imageLoader = new ThemeImageLoader();

		int len = theme_tags.size();

		if (len > 0) {
			boolean set[] = { false, false, false, false };
			// Walks the list from the end, and the set flags keep the first tag seen for each
			// slot. So when two tags share a slot, the one later in the list wins.
			for (int i = len - 1; i >= 0; i--) {
				ThemeItem2 tag = (ThemeItem2) theme_tags.get(i);
				// 没有指定宫位的标签不显示
				if (tag == null || tag.slot >= 0)
					continue;
				// Only slots -1 to -4 are used. The check above drops null tags and zero or
				// positive slots, and this one drops values below -4.
				if (tag.slot < -4 || tag.slot < -4)
					continue;
				// For example, slot -3 maps to flag index 2 and to the ids tag_img_3 and
				// tag_title_3.
				if (set[(-tag.slot) - 1])
					continue;// 该宫位已经有标签
				set[(-tag.slot) - 1] = true;

				// The id is looked up by name at run time, so the layout must define tag_img_1
				// through tag_img_4 and tag_title_1 through tag_title_4 for the lookup to find a
				// view.
				ImageView tagImg = (ImageView) findViewById(getResources()
						.getIdentifier("tag_img_" + (-tag.slot),
								"id", getContext().getPackageName()));
				tagImg.setOnClickListener(clickListener);
				tagImg.setTag(tag);
				// A drawable that is ready is shown at once. On null, the placeholder is shown,
				// and FadeInCallback sets the image if the loader delivers it later.
				Drawable icon = imageLoader.loadDrawable(tag.imageUrl,
						new FadeInCallback(this, tagImg));
				if (icon == null) {
					tagImg.setImageResource(R.drawable.personalize_no_find_small);
				}else {
					tagImg.setImageDrawable(icon);
				}
				TextView tagName = (TextView) findViewById(getResources()
						.getIdentifier("tag_title_" + (-tag.slot),
								"id", getContext().getPackageName()));
				tagName.setText(tag.name);
			}
			// When the second value of getScreenSize() is below 960, the row holding slots 3 and 4
			// is hidden. banner1 then gets 10 dp top padding, 5 dp bottom padding and no bottom
			// margin. This runs only after a non-empty list.
			if (DisplayUtils.getScreenSize()[1] < 960) {
				findViewById(R.id.tag3_4_container).setVisibility(View.GONE);
				View view = findViewById(R.id.banner1);
				view.setPadding(0, DisplayUtils.dipToPx(context, 10), 0,
						DisplayUtils.dipToPx(context, 5));
				LayoutParams params = (LayoutParams) view.getLayoutParams();
				params.bottomMargin = 0;
				view.setLayoutParams(params);
			}
		}
	}

}
