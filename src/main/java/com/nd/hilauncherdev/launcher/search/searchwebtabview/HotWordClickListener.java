/*
 * Reacts to a hot word tap by reporting statistics and then, when a network is present, hiding the
 * keyboard and acting on the word's type. Depending on the type, it starts an app download, opens
 * a web address in the browser helper, or runs a search for the word. The type strings are the
 * ones HotWordDataProvider assigns.
 */
package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.dx.personalize.theme.app.AppInfo;
import com.nd.hilauncherdev.drawer.view.searchbox.util.HotWordLoader;
import com.nd.hilauncherdev.hotword.HotWordBoxView;
import com.nd.hilauncherdev.hotword.HotWordItem;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.widget.baidu.BaiduBrowserHelper;

class HotWordClickListener implements HotWordBoxView.OnHotWordClickListener {
  final NavigationHotWordAndHistoryView view;

  HotWordClickListener(NavigationHotWordAndHistoryView view) {
    this.view = view;
  }

  @Override
  public void onHotWordClick(View hotWordView, HotWordItem hotWordViewModel) {
    // A null item is ignored, and no statistics are sent for it.
    if (null != hotWordViewModel) {
      // 采集点
      StatisticsReporter.submitEventLabel(view.context, 61001802, "1");
      StatisticsReporter.submitEventLabel(view.getContext(), 61001803, "2");

      // 埋点代码
      if (!HotWordLoader.isNetworkAvailable(view.context)) {
        StatisticsReporter.submitEventLabel(view.context, 61000804, "no");
      } else {

        // When connected but on neither Wi-Fi nor mobile, no network label is sent, yet the action
        // still runs.
        if (BuildUtils.isWifiConnected(view.context)) {
          StatisticsReporter.submitEventLabel(view.context, 61000804, "wf");
        } else if (BuildUtils.isMobileConnected(view.context)) {
          StatisticsReporter.submitEventLabel(view.context, 61000804, "3g");
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.searchView.searchInput.getWindowToken(), 0);

        // A type 5 word carries the detail page URL, package identifier and download URL that the
        // AppInfo needs.
        if ("5" == hotWordViewModel.type) {// 热词下载
            AppInfo fileInfo = new AppInfo();
            fileInfo.setDownloadUrl(hotWordViewModel.downloadUrl);
            fileInfo.setDetailUrl(hotWordViewModel.url);
            fileInfo.setPackageName(hotWordViewModel.identifier);
            view.startDownload(fileInfo);
      } else if("7" == hotWordViewModel.type){//网站类型的热词
    	  BaiduBrowserHelper.openUrl(view.getContext(), hotWordViewModel.url);
      }else {
          // Every other type, including 6, switches the search view into mode 4 with the word's
          // name as the query.
          view.searchView.switchMode(4, hotWordViewModel.name);
        }
      }

    }
  }
}
