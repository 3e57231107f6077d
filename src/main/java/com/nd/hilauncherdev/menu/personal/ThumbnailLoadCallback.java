/*
 * Places a thumbnail that ThemeImageLoader has finished loading into the theme list row still
 * tagged with its url, then fades it in.
 */
package com.nd.hilauncherdev.menu.personal;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

class ThumbnailLoadCallback
  implements ThemeImageLoader.ImageLoadCallback
{
  final DownloadListAdapter adapter;

  ThumbnailLoadCallback(DownloadListAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void onImageLoaded(Drawable drawable, String url)
  {
    ListView listView = DownloadTab.TAB_THEME.listView;
    if (listView != null)
    {
      // A row recycled for another theme carries a different url tag, so the lookup fails and the
      // image is dropped rather than placed in the wrong row.
      ImageView imageView = (ImageView)listView.findViewWithTag(url);
      if ((imageView == null) || (drawable == null))
        return;
      imageView.setImageDrawable(drawable);
      // Fades from half to full opacity over 500 ms.
      AlphaAnimation animation = new AlphaAnimation(0.5F, 1.0F);
      animation.setDuration(500L);
      imageView.startAnimation(animation);
    }
  }
}
