/*
 * Caches the title TextView of an inflated gallery row so RecommendAdapter can reuse rows without
 * calling findViewById again.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;
import android.widget.TextView;

import com.daldato.dxhome.R;

class ItemViewHolder {
	final NewUserViewThree userView;

	public TextView titleView;

	public ItemViewHolder(NewUserViewThree view, View convertView) {
		userView = view;
		titleView = (TextView) convertView.findViewById(R.id.gallery_item_txt);
	}
}
