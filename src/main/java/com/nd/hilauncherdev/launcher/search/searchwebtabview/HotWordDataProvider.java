/*
 * Supplies the hot word box with one page of hot words per call. Each loaded HotWord becomes a
 * HotWordItem view model, and its type code is mapped to the codes HotWordClickListener acts on.
 */
package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.text.TextUtils;

import com.nd.hilauncherdev.drawer.view.searchbox.model.HotWord;
import com.nd.hilauncherdev.drawer.view.searchbox.util.HotWordLoader;
import com.nd.hilauncherdev.hotword.HotWordBoxView;
import com.nd.hilauncherdev.hotword.HotWordItem;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.ColorUtils;
import com.nd.hilauncherdev.widget.baidu.BaiduBrowserHelper;

import java.util.ArrayList;
import java.util.List;

class HotWordDataProvider implements HotWordBoxView.DataSource {

  final NavigationHotWordAndHistoryView view;
  /**
   * The page number last served. It starts at 0 and moves forward by one on each load.
   */
  private int index;

  HotWordDataProvider(NavigationHotWordAndHistoryView view) {
    this.view = view;
    index = 0;
  }

  @Override
  public List loadHotWords() {
    BaiduBrowserHelper.init();
    // The index is incremented before wrapping, so with 3 pages successive calls load pages 1, 2,
    // 0, 1. The first call skips page 0.
    index = ++index % HotWordLoader.getPageCount();
    List<HotWord> hotWords = HotWordLoader.getHotWords(index, false);
    if (null != hotWords) {
      List<HotWordItem> viewModels = new ArrayList<HotWordItem>();
      HotWordItem item;
      for (HotWord hotWord : hotWords) {
        item = new HotWordItem();
        item.name = hotWord.name;
        item.identifier = hotWord.identifier;
        item.description = hotWord.description;
        item.iconUrl = hotWord.iconUrl;
        // The color is set only when a color string is present, with a fixed default color passed
        // alongside it.
        if (!TextUtils.isEmpty(hotWord.colorString)) {
          item.color = ColorUtils.parseColor(hotWord.colorString, -13421773);
        }
        // Source type 2 becomes item type 5. Its url is a market detail page built from the
        // identifier and OS version, and the hot word's own url becomes the download URL.
        if ("2".equals(hotWord.type)) {
          item.type = "5";
          item.url = String.format("http://market.example/soft/phone/detail.aspx?act=226&iv=2&pid=106&identifier=%s&mt=4&osv=%s", hotWord.identifier, BuildUtils.getOsVersion());
          item.downloadUrl = hotWord.url;
        } else if ("1".equals(hotWord.type)) {
          item.type = "6";//热词的下载类型
          item.url = hotWord.url;
        } else if ("4".equals(hotWord.type)){
          item.type = "7";//热词的网址类型
          item.url = hotWord.url;
        } else {
          // Any other or missing source type becomes a plain search word of type 1 with no url.
          item.type = "1";//热词
        }
        viewModels.add(item);
      }
      return viewModels;
    }
    // A null list from the loader is passed on as null, while an empty one yields an empty list.
    return null;
  }
}
