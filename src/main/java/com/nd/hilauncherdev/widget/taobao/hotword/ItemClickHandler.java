/*
 * Handles a tap on an item view by reading the HotWordItem back from the view's tag and passing
 * both to the box's itemClickListener.
 */
package com.nd.hilauncherdev.widget.taobao.hotword;

import android.view.View;

class ItemClickHandler implements View.OnClickListener {
	final TaobaoHotWordBoxView boxView;
	
	ItemClickHandler(TaobaoHotWordBoxView hotWordBox) {
		super();
		boxView = hotWordBox;
	}

	@Override
	public void onClick(View view) {
		HotWordItem item = (HotWordItem)view.getTag();			
		boxView.itemClickListener.onItemClick(view, item);
	}
}
