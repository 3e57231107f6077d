/*
 * Reacts to gallery page changes by showing the bottom controls that fit the page. Pages with no
 * PageInfo show the start text. Pages not flagged needsTip show the download button. Flagged pages
 * show the skip link and progress controls until isDownloaded reports true, and from then on show
 * the start text.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;

import com.daldato.dxhome.R;

/**
 * 页面切换监听器
 */
class ReadMePageSelectedListener implements ViewPageGallery2.PageListener {
    final ReadMeSlidingView view;

    ReadMePageSelectedListener(ReadMeSlidingView slidingView) {
        this.view = slidingView;
    }

    @Override
    public void onPageSelected(int i) {
        ReadMeSlidingView.PageInfo pageInfo = (ReadMeSlidingView.PageInfo) view.pageInfoByIndex.get(i);
        // Any index with no entry in pageInfoByIndex shows only the start text.
        if (pageInfo == null) {
            view.startText.setVisibility(View.VISIBLE);
            view.downloadThemeButton.setVisibility(View.INVISIBLE);
            view.skipText.setVisibility(View.INVISIBLE);
            view.progressLayout.setVisibility(View.INVISIBLE);
        } else if (pageInfo.needsTip) {
            view.downloadThemeButton.setVisibility(View.INVISIBLE);
            // isDownloaded is queried on the view itself, not on this page's PageInfo.
            if (view.isDownloaded()) {
                view.skipText.setVisibility(View.INVISIBLE);
                // When a recommended app exists, the start text switches to the next-page string;
                // otherwise it keeps its current text.
                if (view.recommendedApp != null)
                    view.startText.setText(R.string.readme_page_next_text);
                view.progressLayout.setVisibility(View.INVISIBLE);
                view.startText.setVisibility(View.VISIBLE);
            } else {
                view.skipText.setVisibility(View.VISIBLE);
                view.progressLayout.setVisibility(View.VISIBLE);
                view.startText.setVisibility(View.INVISIBLE);
                // State 1 shows the download icon and every other state the pause icon;
                // updateDownloadButton then refreshes the rest.
                if (1 == view.getCurrentState())
                    view.downloadControlButton.setImageResource(R.drawable.readme_page_btn_download);
                else
                    view.downloadControlButton.setImageResource(R.drawable.readme_page_btn_pause);
                view.updateDownloadButton();
            }
        } else {
            // Unflagged pages show only the download button, and the control icon is reset to
            // pause ahead of any download.
            view.downloadThemeButton.setVisibility(View.VISIBLE);
            view.startText.setVisibility(View.INVISIBLE);
            view.skipText.setVisibility(View.INVISIBLE);
            view.progressLayout.setVisibility(View.INVISIBLE);

            view.downloadControlButton.setImageResource(R.drawable.readme_page_btn_pause);
            view.updateDownloadButton();
        }
    }

}
