/*
 * Inflates the theme detail info layout into itself and keeps references to its title, author,
 * rating, size, count and sale views. Only the author area reacts to taps, through a listener that
 * is given this layout.
 */
package com.baidu.dx.personalize.theme.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.dx.personalize.R;

public class ThemeDetailInfoLayout extends LinearLayout {
    private String emptyText = "";
    private TextView titleView;
    private TextView authorView;
    private RatingBar ratingBar;
    private View goView;
    private TextView sizeView;
    private TextView mountView;
    private View authorLayout;
    private ImageView saleIcon;

    public ThemeDetailInfoLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    private void initViews() {
        // With this view as the root, the inflated content is attached here and inflate returns
        // this same view. So the lookups on detailInfoView and the one on this view search the
        // same tree.
        View detailInfoView = inflate(this.getContext(), R.layout.theme_shop_v6_theme_detail_info, this);
        titleView = (TextView) detailInfoView.findViewById(R.id.theme_detail_title);
        authorView = (TextView) detailInfoView.findViewById(R.id.theme_shop_theme_detail_author);
        goView = detailInfoView.findViewById(R.id.theme_shop_theme_detail_go);
        ratingBar = (RatingBar) detailInfoView.findViewById(R.id.theme_shop_theme_detail_ratingBar);
        sizeView = (TextView) detailInfoView.findViewById(R.id.theme_shop_theme_detail_size);
        authorLayout = detailInfoView.findViewById(R.id.theme_shop_theme_detail_author_layout);
        authorLayout.setOnClickListener(new ThemeDetailAuthorListener(this));
        // Taps on the rating bar are not handled as clicks.
        ratingBar.setClickable(false);
        saleIcon = (ImageView) detailInfoView.findViewById(R.id.theme_detail_theme_sale);
        mountView = (TextView) findViewById(R.id.theme_detail_maozhua_mount);
    }
}
