/*
 * Lays out a section with a title above a padded horizontal row for recommended app entries. The
 * whole section is hidden when created. The constructor creates the two empty lists and the image
 * loader before building the views.
 */
package com.baidu.dx.personalize.theme.shop.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

import java.util.ArrayList;

public class RecommendApps extends LinearLayout {
    /**
     * Horizontal row under the title; its weight sum of 4 means a child with weight 1 takes a
     * quarter of the row's width.
     */
    private LinearLayout appsContainer;
    private ThemeImageLoader provider;
    ArrayList appList;
    ArrayList appViews;

    public RecommendApps(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        appList = new ArrayList();
        appViews = new ArrayList();
        provider = new ThemeImageLoader();
        initViews();
    }

    private void initViews() {
        appsContainer = new LinearLayout(getContext());
        appsContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // Pads the row by 15 dp at the sides and bottom and 6 dp at the top, each converted to
        // pixels.
        appsContainer.setPadding(DisplayUtils.dipToPx(this.getContext(), 15), DisplayUtils
                .dipToPx(this.getContext(), 6), DisplayUtils.dipToPx(this.getContext(), 15), DisplayUtils.dipToPx(this.getContext(), 15));
        appsContainer.setOrientation(HORIZONTAL);
        appsContainer.setGravity(Gravity.CENTER_VERTICAL);
        appsContainer.setWeightSum(4.0f);

        TextView titleView = new TextView(getContext());
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#595959"));
        titleView.setText(R.string.theme_shop_v6_themedetail_recomment_apps_title);
        // The left padding comes from a dimension resource; the top, right and bottom values are
        // fixed dp amounts.
        titleView.setPadding(this.getContext().getResources().getDimensionPixelOffset(R.dimen
                .theme_shop_v6_ranking_img_margin_horizontalSpacing), DisplayUtils.dipToPx
                (this.getContext(), 10), DisplayUtils.dipToPx(this.getContext(), 7), DisplayUtils.dipToPx(this.getContext(), 10));

        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(titleView);
        this.addView(appsContainer);
        // Starts GONE, so the section takes no space until it is made visible.
        this.setVisibility(GONE);
    }
}
