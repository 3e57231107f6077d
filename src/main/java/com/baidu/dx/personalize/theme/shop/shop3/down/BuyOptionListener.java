/*
 * Click handler for the item list of the paid-theme dialog; only the first item acts, and it opens
 * the theme's market page through the manager.
 */
package com.baidu.dx.personalize.theme.shop.shop3.down;

import android.content.DialogInterface;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ShopHelper;
import com.baidu.dx.personalize.theme.shop.ShopUtil;

class BuyOptionListener
  implements DialogInterface.OnClickListener
{
  BuyOptionListener(ThemeDownloadManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    switch (which)
    {
    default: 
      break;
    case 0: 
      String marketUrl = this.manager.theme.getMarketUrl();
      // An empty market URL means the theme cannot be bought here, so a toast is shown instead of
      // launching a view intent.
      if (ShopUtil.isEmpty(marketUrl)) {
    	  ShopHelper.showToast(this.manager.context, this.manager.context
            .getResources().getString(R.string.theme_shop_buy_not_support));
      } else {
        this.manager.openMarketUrl();
      }
    } 
  }
  
  final ThemeDownloadManager manager;
}
