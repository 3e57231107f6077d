/*
 * Contract the presenter uses to drive the video gallery screen: selection visuals, download
 * progress, per-item actions and dismissal. DownloadState is shared with VideoRepository, which
 * stores one per item, and the presenter mirrors the selected item's state here through setState.
 */
package com.nd.hilauncherdev.shop.videowallpaper;

import java.util.ArrayList;

public interface GalleryView {
   enum DownloadState {
        state_no_init,
        state_init,
        state_downloading,
        state_download_finish,
        state_play,
        state_play_stop,
        state_download_app,
        state_open_app
   }

   void showLoading();
   void setTitle(String title);
   void setItems(ArrayList items);
   void setPlayEnabled(boolean b);
   void setProgressVisible(boolean b);
   void setEnabled(boolean b);
   void notifyDataChanged();
   void setState(DownloadState state);
   void showProgress(int progress, String txt, int color);
   void resetItem(int index);
   void dismiss();
   void setActionVisible(int i,String s, boolean voiceEnabled);
   void setDownloadVisible(boolean b);
   void setButtonMode(int mode);
}
