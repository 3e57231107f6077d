/*
 * Keeps the sliding view's bottom controls in step with the selected page. It looks up the page's
 * record by index and shows one of three choices: the start text, the download-theme button, or
 * the skip text with the progress area. Where a download may be running, it also sets the control
 * icon and refreshes the download button.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;

import com.daldato.dxhome.R;

class PageStateUpdater implements ItemSelectListener {
    final ReadMeSlidingView slidingView;
    
    PageStateUpdater(ReadMeSlidingView slidingView){
        this.slidingView = slidingView;
    }

    @Override
    public void onItemSelected(int selecteIndex) {
        ReadMeSlidingView.PageInfo pageInfo = (ReadMeSlidingView.PageInfo) slidingView.pageInfoByIndex.get(selecteIndex);
        // A page with no record offers only the start text.
        if (pageInfo == null) {
            slidingView.startText.setVisibility(View.VISIBLE);
            slidingView.downloadThemeButton.setVisibility(View.INVISIBLE);
            slidingView.skipText.setVisibility(View.INVISIBLE);
            slidingView.progressLayout.setVisibility(View.INVISIBLE);
            return;
        }
        // Pages with needsTip never show the download-theme button. Once the download is done, the
        // start text appears and reads "next" when a recommended app follows.
        if (pageInfo.needsTip) {
            slidingView.downloadThemeButton.setVisibility(View.INVISIBLE);
            if (slidingView.isDownloaded()) {
                slidingView.skipText.setVisibility(View.INVISIBLE);
                if (slidingView.recommendedApp != null) {
                    slidingView.startText.setText(R.string.readme_page_next_text);
                }
                slidingView.progressLayout.setVisibility(View.INVISIBLE);
                slidingView.startText.setVisibility(View.VISIBLE);
            } else {
                slidingView.skipText.setVisibility(View.VISIBLE);
                slidingView.progressLayout.setVisibility(View.VISIBLE);
                slidingView.startText.setVisibility(View.INVISIBLE);
                // State 1 shows the download icon so that a tap resumes; every other state shows
                // the pause icon.
                if(1 == slidingView.getCurrentState()){
                    slidingView.downloadControlButton.setImageResource(R.drawable.readme_page_btn_download);
                } else {
                    slidingView.downloadControlButton.setImageResource(R.drawable.readme_page_btn_pause);
                }
                slidingView.updateDownloadButton();
            }
        } else {
            // Pages without needsTip show the download-theme button, with the pause icon preset
            // before the download button is refreshed.
            slidingView.downloadThemeButton.setVisibility(View.VISIBLE);
            slidingView.startText.setVisibility(View.INVISIBLE);
            slidingView.skipText.setVisibility(View.INVISIBLE);
            slidingView.progressLayout.setVisibility(View.INVISIBLE);
            slidingView.downloadControlButton.setImageResource(R.drawable.readme_page_btn_pause);
            slidingView.updateDownloadButton();
        }
    }
}
