/*
 * Holds one hot word's title, image URL and colors, and builds its cell view from a layout
 * resource. getType decides between a text-only cell and an image cell: only a non-null, non-empty
 * imageUrl counts as an image. createView starts an asynchronous image load for image items and
 * hides the image view for text items.
 */
package com.nd.hilauncherdev.widget.taobao.hotword;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.daldato.dxhome.R;

public class HotWordItem {
	public String title;
	public String imageUrl;
	public String subtitle;
	
	public int titleColor;
	public int highlightColor;
	public int textColor;
	
	/**
	 * Colors are ARGB ints; of the three, only titleColor is applied in createView.
	 */
	public HotWordItem() {
		titleColor = 0xff333333;
		highlightColor = 0xff0000ff;
		textColor = 0xffffffff;
	}
	
	public RelativeLayout createView(Context context) {
		RelativeLayout layout = (RelativeLayout)View.inflate(
				context, R.layout.shop_hotword_info_item_layout, null);

		ImageView image = (ImageView) layout.findViewById(R.id.hotword_info_item_image);
		TextView titleTxt = (TextView) layout.findViewById(R.id.hotword_info_item_text);

		if (getType() == IMAGE) {
			ThemeImageLoader imageLoader = new ThemeImageLoader();
			// The callback keeps this item, so a load that finishes after imageUrl has changed is
			// not shown.
			imageLoader.loadDrawable(imageUrl, new ImageLoadCallback(this, image));
			
		} else {
			image.setVisibility(View.GONE);
		}
		
		titleTxt.setText(title);
		titleTxt.setTextColor(titleColor);
		
		layout.setTag(title);
		
		return layout;
	}
	
	public int getType() {
		if (!"".equals(imageUrl) && imageUrl != null) {
			return IMAGE;
			
		} else {
			return TEXT;
		}
	}
	
	/* 显示文本关键词 */
	public static final int TEXT = 1;
	
	/* 显示图文关键词 */
	public static final int IMAGE = 2;
}
