/*
 * Turns download and install broadcasts into changes on the theme detail screen's action button,
 * progress layout, bar and text. Each intent is reduced to a theme id and a state code. Updates
 * for any theme other than activity.currentTheme are ignored. The receiver reads
 * activity.downloadStartTime to pace progress updates and writes activity.installedThemeId when
 * the code-3 branch runs.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.dx.personalize.R;

class InstallStateReceiver extends BroadcastReceiver {
    
    private final ThemeShopV2ThemeDetailNewActivity activity;
    
    InstallStateReceiver(ThemeShopV2ThemeDetailNewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null) {
            // The default 6 matches no switch case, so an intent without a state extra changes
            // nothing.
            int state = intent.getIntExtra("state", 6);
            int i;
            String themeId;
            // The install-response action always takes the code-3 branch, whatever its state extra
            // says, and reads its id from a different extra than other actions.
            if ("com.daldato.dxhome.response.theme.apt.install".equals(intent.getAction())) {
                themeId = intent.getStringExtra("serverThemeID");
                intent.getStringExtra("themeid");
                i = 3;
            } else {
                themeId = intent.getStringExtra("identification");
                i = state;
                // For other actions, 3 is remapped to 0, so those intents land on the progress
                // branch rather than the code-3 branch.
                if (state == 3) {
                    i = 0;
                }
            }
            // A null id or a missing current theme drops the update; otherwise the ids are
            // compared by exact string equality.
            if (themeId != null && activity.currentTheme != null && themeId.equals(activity.currentTheme.getId())) {
                switch (i) {
                    // Codes 1, 2 and 7 hide the progress layout and bring back the download
                    // button.
                    case 7:
                    case 2:
                    case 1:
                        activity.progressLayout.setVisibility(View.INVISIBLE);
                        activity.actionButton.setVisibility(View.VISIBLE);
                        activity.actionButton.setText(activity.getString(R.string.common_download_now));
                        activity.progressText.setText(activity.getString(R.string.theme_shop_theme_downloading));
                        return;
                    case 0:
                        // Example: progress 40 arriving 1500 ms after activity.downloadStartTime
                        // is dropped, while progress 100 is shown at any time.
                        int progress = intent.getIntExtra("progress", 0);
                        long now = System.currentTimeMillis();
                        // Throttle progress updates to one every two seconds, except for completion
                        if (now - activity.downloadStartTime >= 2000 || progress == 100) {
                            activity.progressLayout.setVisibility(View.VISIBLE);
                            activity.actionButton.setVisibility(View.INVISIBLE);
                            // At 100 the bar turns indeterminate and the text switches to the
                            // installing label.
                            if (progress == 100) {
                                activity.progressBar.setIndeterminate(true);
                                activity.progressText.setText(R.string.theme_shop_v2_theme_detail_installing_txt);
                            } else {
                                activity.progressBar.setIndeterminate(false);
                                // The progress is passed to the format as a string, and a literal
                                // percent sign is appended after formatting.
                                String txt = String.format(activity.getString(R.string.theme_shop_v6_download_percent), progress+"");
                                activity.progressText.setText(txt + "%");
                            }
                            activity.progressBar.setProgress(progress);
                            return;
                        }
                        return;
                    case 3:
                        // Stores the id on the activity and switches the button to the apply
                        // label.
                        activity.installedThemeId = themeId;
                        activity.actionButton.setVisibility(View.VISIBLE);
                        activity.progressLayout.setVisibility(View.INVISIBLE);
                        activity.actionButton.setText(R.string.theme_shop_theme_apply);
                        return;
                }
            }
        }
    }
    
}
