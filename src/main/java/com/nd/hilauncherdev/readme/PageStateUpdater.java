package com.nd.hilauncherdev.readme;

import android.view.View;

class PageStateUpdater implements ItemSelectListener {
    final ReadMeSlidingView slidingView;
    
    PageStateUpdater(ReadMeSlidingView slidingView){
        this.slidingView = slidingView;
    }

    @Override
    public void onItemSelected(int selecteIndex) {
        ThemeDownloadState pageInfo = slidingView.pageInfoByIndex.get(selecteIndex);
        if (pageInfo == null) {
            slidingView.actionText.setVisibility(View.VISIBLE);
            slidingView.actionIcon1.setVisibility(View.INVISIBLE);
            slidingView.actionLabel.setVisibility(View.INVISIBLE);
            slidingView.overlay.setVisibility(View.INVISIBLE);
            return;
        }
        if (pageInfo.loaded) {
            slidingView.actionIcon1.setVisibility(View.INVISIBLE);
            if (slidingView.isPageReady()) {
                slidingView.actionLabel.setVisibility(View.INVISIBLE);
                if (slidingView.promoInfo != null) {
                    slidingView.actionText.setText(R.string.theme_first_open);
                }
                slidingView.overlay.setVisibility(View.INVISIBLE);
                slidingView.actionText.setVisibility(View.VISIBLE);
            } else {
                slidingView.actionLabel.setVisibility(View.VISIBLE);
                slidingView.overlay.setVisibility(View.VISIBLE);
                slidingView.actionText.setVisibility(View.INVISIBLE);
                if(1 == slidingView.getPageStatus()){
                    slidingView.actionIcon2.setImageResource(R.drawable.download_button_startbtn);
                } else {
                    slidingView.actionIcon2.setImageResource(R.drawable.download_button_pausebtn);
                }
                slidingView.updateProgressUi();
            }
        } else {
            slidingView.actionIcon1.setVisibility(View.VISIBLE);
            slidingView.actionText.setVisibility(View.INVISIBLE);
            slidingView.actionLabel.setVisibility(View.INVISIBLE);
            slidingView.overlay.setVisibility(View.INVISIBLE);
            slidingView.actionIcon2.setImageResource(R.drawable.download_button_pausebtn);
            slidingView.updateProgressUi();
        }
    }
}
