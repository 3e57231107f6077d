/*
 * Sends clicks on the four top-banner images to TopBannerView.handleTagClick and reports which
 * slot was clicked.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.view.View;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem2;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

class BannerClickListener implements View.OnClickListener {
    final TopBannerView bannerView;
    
    BannerClickListener(TopBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onClick(View v) {
        // Only the four tag images act here.
        if (v.getId() == R.id.tag_img_1 || v.getId() == R.id.tag_img_2
                || v.getId() == R.id.tag_img_3 || v.getId() == R.id.tag_img_4) {
            // The tag is the ThemeItem2 that bindTags stored on the image. An image with no tag
            // yet still reports its click.
            ThemeItem2 tag = (ThemeItem2) v.getTag();
            if (tag != null)
                bannerView.handleTagClick(tag);
            // Each slot reports event 14071305 with its own label, top_ban_1 through top_ban_4, so
            // the statistics can tell the four slots apart.
            if (v.getId() == R.id.tag_img_1) {
                StatisticsReporter.submitEventLabel(bannerView.context,
                        14071305, "top_ban_1");
            } else if (v.getId() == R.id.tag_img_2) {
                StatisticsReporter.submitEventLabel(bannerView.context,
                        14071305, "top_ban_2");
            } else if (v.getId() == R.id.tag_img_3) {
                StatisticsReporter.submitEventLabel(bannerView.context,
                        14071305, "top_ban_3");
            } else if (v.getId() == R.id.tag_img_4) {
                StatisticsReporter.submitEventLabel(bannerView.context,
                        14071305, "top_ban_4");
            }
        } else if (v.getId() == R.id.tag_more) {
        }
    }
}
