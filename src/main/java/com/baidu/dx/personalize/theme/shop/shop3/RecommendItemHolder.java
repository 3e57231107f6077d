/*
 * Holds the views of one row in the daily recommendation list: a date label and six identical
 * cells, each a frame holding a theme image, a series image and a title. The constructor looks
 * every view up by id and resizes all six frames with the same formula based on the page's screen
 * width, so the cells line up in a three-column grid. bindDate then sets the row's label from a
 * dash-separated date string, with a fixed label for today.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ResourceHelper;
import com.baidu.dx.personalize.theme.shop.util.DateUtil;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

class RecommendItemHolder {
    
    final ThemeShopV6ForDailyRecomment recommendPage;
    /**
     * Holds the last string passed to bindDate.
     */
    private String date;
    public TextView monthText;
    /**
     * The views of cell 1. Cells 2 to 6 below repeat the same frame, two images and title.
     */
    public FrameLayout frame1;
    public ImageView themeImage1;
    public ImageView seriesImage1;
    public TextView titleText1;
    public FrameLayout frame2;
    public ImageView themeImage2;
    public ImageView seriesImage2;
    public TextView titleText2;
    public FrameLayout frame3;
    public ImageView themeImage3;
    public ImageView seriesImage3;
    public TextView titleText3;
    public FrameLayout frame4;
    public ImageView themeImage4;
    public ImageView seriesImage4;
    public TextView titleText4;
    public FrameLayout frame5;
    public ImageView themeImage5;
    public ImageView seriesImage5;
    public TextView titleText5;
    public FrameLayout frame6;
    public ImageView themeImage6;
    public ImageView seriesImage6;
    public TextView titleText6;
    
    public RecommendItemHolder(ThemeShopV6ForDailyRecomment recommendPage, View view) {
        this.recommendPage = recommendPage;
        // This label is written only by bindDate.
        monthText = (TextView) view.findViewById(R.id.time_month);
        
        frame1 = (FrameLayout) view.findViewById(R.id.framelayout_1);
        // Cell width is screenWidth integer-divided by 3, minus 14 dip. Height is that width
        // divided by 0.6, then truncated. Example: with screenWidth 1080 and 14 dip equal to 42
        // px, the cell is 360 - 42 = 318 px wide and 318 / 0.6 = 530 px tall.
        frame1.setLayoutParams(new LinearLayout.LayoutParams((recommendPage.screenWidth / 3) - DisplayUtils.dipToPx(recommendPage.context, 14.0F), (int) (((recommendPage.screenWidth / 3) - DisplayUtils.dipToPx(recommendPage.context, 14.0F)) / 0.6)));
        themeImage1 = (ImageView) view.findViewById(R.id.imgTheme_1);
        seriesImage1 = (ImageView) view.findViewById(R.id.imgSeries_1);
        titleText1 = (TextView) view.findViewById(R.id.theme_shop_item_title_1);
        
        frame2 = (FrameLayout) view.findViewById(R.id.framelayout_2);
        // Uses the same formula as frame 1. A change to the size must be repeated in all six
        // frames, or the cells will no longer line up.
        frame2.setLayoutParams(new LinearLayout.LayoutParams((recommendPage.screenWidth / 3) - DisplayUtils.dipToPx(recommendPage.context, 14.0F), (int) (((recommendPage.screenWidth / 3) - DisplayUtils.dipToPx(recommendPage.context, 14.0F)) / 0.6)));
        themeImage2 = (ImageView) view.findViewById(R.id.imgTheme_2);
        seriesImage2 = (ImageView) view.findViewById(R.id.imgSeries_2);
        titleText2 = (TextView) view.findViewById(R.id.theme_shop_item_title_2);
        
        frame3 = (FrameLayout) view.findViewById(R.id.framelayout_3);
        frame3.setLayoutParams(new LinearLayout.LayoutParams((recommendPage.screenWidth / 3) - DisplayUtils.dipToPx(recommendPage.context, 14.0F), (int) (((recommendPage.screenWidth / 3) - DisplayUtils.dipToPx(recommendPage.context, 14.0F)) / 0.6)));
        themeImage3 = (ImageView) view.findViewById(R.id.imgTheme_3);
        seriesImage3 = (ImageView) view.findViewById(R.id.imgSeries_3);
        titleText3 = (TextView) view.findViewById(R.id.theme_shop_item_title_3);
        
        frame4 = (FrameLayout) view.findViewById(R.id.framelayout_4);
        frame4.setLayoutParams(new LinearLayout.LayoutParams((recommendPage.screenWidth / 3) - DisplayUtils.dipToPx(recommendPage.context, 14.0F), (int) (((recommendPage.screenWidth / 3) - DisplayUtils.dipToPx(recommendPage.context, 14.0F)) / 0.6)));
        themeImage4 = (ImageView) view.findViewById(R.id.imgTheme_4);
        seriesImage4 = (ImageView) view.findViewById(R.id.imgSeries_4);
        titleText4 = (TextView) view.findViewById(R.id.theme_shop_item_title_4);
        
        frame5 = (FrameLayout) view.findViewById(R.id.framelayout_5);
        frame5.setLayoutParams(new LinearLayout.LayoutParams((recommendPage.screenWidth / 3) - DisplayUtils.dipToPx(recommendPage.context, 14.0F), (int) (((recommendPage.screenWidth / 3) - DisplayUtils.dipToPx(recommendPage.context, 14.0F)) / 0.6)));
        themeImage5 = (ImageView) view.findViewById(R.id.imgTheme_5);
        seriesImage5 = (ImageView) view.findViewById(R.id.imgSeries_5);
        titleText5 = (TextView) view.findViewById(R.id.theme_shop_item_title_5);
        
        frame6 = (FrameLayout) view.findViewById(R.id.framelayout_6);
        frame6.setLayoutParams(new LinearLayout.LayoutParams((recommendPage.screenWidth / 3) - DisplayUtils.dipToPx(recommendPage.context, 14.0F), (int) (((recommendPage.screenWidth / 3) - DisplayUtils.dipToPx(recommendPage.context, 14.0F)) / 0.6)));
        themeImage6 = (ImageView) view.findViewById(R.id.imgTheme_6);
        seriesImage6 = (ImageView) view.findViewById(R.id.imgSeries_6);
        titleText6 = (TextView) view.findViewById(R.id.theme_shop_item_title_6);
    }
    
    /**
     * Records the string and sets the row label from it.
     */
    public void bindDate(String s) {
        date = s;
        String datas[] = s.split("-");
        // Only a string that splits into exactly three parts gets the formatted label, built from
        // its second and third parts. Any other string leaves the label's earlier text in place
        // unless the today check below matches.
        if (datas.length == 3) {
            monthText.setText(String.format(ResourceHelper.getString(R.string.theme_shop_v2_daily_date_label), datas[1], datas[2]));
        }
        // Runs after the formatted label, so an exact string match with DateUtil.getToday()
        // replaces that label with a fixed label.
        if (DateUtil.getToday().equals(s)) {
            monthText.setText("今日人气");
        }
    }
}
