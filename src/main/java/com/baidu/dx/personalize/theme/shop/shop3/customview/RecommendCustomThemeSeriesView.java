/*
 * Fills a recommendation block of up to six theme cells, each with a poster image, a series badge
 * and a title, from a list of ThemeItem objects. bindThemes looks up the child views on the first
 * call that gets past its size check and then hands each cell to bindItem. bindItem sizes the
 * poster, takes a drawable from ImageCache or falls back to a placeholder, and attaches a
 * SeriesClickListener. The block stays hidden with fewer than three themes and shows its bottom
 * row only with six or more.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.shop3.ImageCache;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV6ForDailyRecomment;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.util.List;

public class RecommendCustomThemeSeriesView extends LinearLayout {

    /**
     * Set after the first bindThemes call that gets past the size check, so the findViewById
     * lookups run once per view instance.
     */
    private boolean initialized = false;
    private ImageView theme1Image;
    private ImageView theme2Image;
    private ImageView theme3Image;
    private ImageView theme4Image;
    private ImageView theme5Image;
    private ImageView theme6Image;
    private ImageView series1Image;
    private ImageView series2Image;
    private ImageView series3Image;
    private ImageView series4Image;
    private ImageView series5Image;
    private ImageView series6Image;
    private TextView title1;
    private TextView title2;
    private TextView title3;
    private TextView title4;
    private TextView title5;
    private TextView title6;
    private LinearLayout dayButton;
    /**
     * Replaced with a fresh ImageCache on every bindThemes call, before the size check; bindItem
     * dereferences it, so bindItem must not run before bindThemes.
     */
    private ImageCache imageLoader;

    public RecommendCustomThemeSeriesView(Context context) {
        super(context);
    }

    public RecommendCustomThemeSeriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendCustomThemeSeriesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Hides the view first, so a null or short list leaves it hidden. Example: five themes fill
     * cells one to three, hide dailyBottom and ignore themes four and five; eight themes fill all
     * six cells and ignore the last two. Each element of the raw List is cast to ThemeItem.
     */
    public void bindThemes(final List themes) {
        imageLoader = new ImageCache();
        setVisibility(View.GONE);
        if (themes == null || themes.size() < 3)
            return;

        if (!initialized) {
            dayButton = (LinearLayout)findViewById(R.id.theme_day_btn);
            dayButton.setOnClickListener(new ThemeDayClickListener(this));

            theme1Image = (ImageView) findViewById(R.id.imgTheme_1);
            series1Image = (ImageView) findViewById(R.id.imgSeries_1);
            title1 = (TextView) findViewById(R.id.theme_shop_item_title_1);

            theme2Image = (ImageView) findViewById(R.id.imgTheme_2);
            series2Image = (ImageView) findViewById(R.id.imgSeries_2);
            title2 = (TextView) findViewById(R.id.theme_shop_item_title_2);

            theme3Image = (ImageView) findViewById(R.id.imgTheme_3);
            series3Image = (ImageView) findViewById(R.id.imgSeries_3);
            title3 = (TextView) findViewById(R.id.theme_shop_item_title_3);

            theme4Image = (ImageView) findViewById(R.id.imgTheme_4);
            series4Image = (ImageView) findViewById(R.id.imgSeries_4);
            title4 = (TextView) findViewById(R.id.theme_shop_item_title_4);

            theme5Image = (ImageView) findViewById(R.id.imgTheme_5);
            series5Image = (ImageView) findViewById(R.id.imgSeries_5);
            title5 = (TextView) findViewById(R.id.theme_shop_item_title_5);

            theme6Image = (ImageView) findViewById(R.id.imgTheme_6);
            series6Image = (ImageView) findViewById(R.id.imgSeries_6);
            title6 = (TextView) findViewById(R.id.theme_shop_item_title_6);
            initialized = true;
        }
        // The item width reported by ThemeShopV6ForDailyRecomment becomes the poster height of
        // every cell.
        int mThumbnailHeight = ThemeShopV6ForDailyRecomment.getItemWidth(getContext());
        bindItem((ThemeItem) themes.get(0), theme1Image, series1Image, title1, mThumbnailHeight);
        bindItem((ThemeItem) themes.get(1), theme2Image, series2Image, title2, mThumbnailHeight);
        bindItem((ThemeItem) themes.get(2), theme3Image, series3Image, title3, mThumbnailHeight);
        setVisibility(View.VISIBLE);
        // dailyBottom is looked up on every call and its visibility is set in both branches, so a
        // view reused after a six-item bind hides the bottom row again.
        if (themes.size() < 6) {
            View bottom = findViewById(R.id.dailyBottom);
            bottom.setVisibility(View.GONE);
            return;
        }
        View bottom = findViewById(R.id.dailyBottom);
        bottom.setVisibility(View.VISIBLE);
        bindItem((ThemeItem) themes.get(3), theme4Image, series4Image, title4, mThumbnailHeight);
        bindItem((ThemeItem) themes.get(4), theme5Image, series5Image, title5, mThumbnailHeight);
        bindItem((ThemeItem) themes.get(5), theme6Image, series6Image, title6, mThumbnailHeight);
    }

    /**
     * Returns without any change when the item or any of its three views is null, which also
     * covers a layout lacking one of the looked-up ids.
     */
    public void bindItem(ThemeItem item, ImageView imageView, ImageView seriesImage, TextView title,
                         int mThumbnailHeight) {
        if(item == null || imageView == null || seriesImage == null || title == null)
            return;
        String id = item.getId();
        // Example: with id "42" the cache file is THEME_CACHE_DIR followed by "42/thumbnail.b".
        String cachePath = LauncherPaths.THEME_CACHE_DIR + id + "/thumbnail.b";

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = mThumbnailHeight;

        imageView.setLayoutParams(lp);
        // loadDrawable receives the large poster URL, the cache path and a callback holding this
        // image view; a null return shows the placeholder instead.
        Drawable cached = imageLoader.loadDrawable(item.getLargePosterUrl(), new ImageSetCallback(this, imageView), cachePath);

        if (cached == null) {
            imageView.setImageResource(R.drawable.personalize_no_find_small);
        } else {
            imageView.setImageDrawable(cached);
        }

        // Type 2 shows the series badge and every other type hides it, which also clears a badge
        // left over from an earlier bind of the same cell.
        if (2 == item.getType()) {
            seriesImage.setVisibility(View.VISIBLE);
        } else {
            seriesImage.setVisibility(View.GONE);
        }
        title.setText(item.getName());

        final String themeId = item.getId();

        // Only the poster image gets a click listener, built from this view, the item and its id;
        // the title and the badge stay unclickable.
        imageView.setOnClickListener(new SeriesClickListener(this, item, themeId));

    }

}
