package com.nd.hilauncherdev.framework;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldato.dxhome.R;

/**
 * Tip views put in place of a list that has nothing to show.
 */
public class TipViewFactory {

	public static final int TYPE_NO_DATA = 0;
	public static final int TYPE_LOADING = 1;
	public static final int TYPE_NET_SLOWLY = 2;
	public static final int TYPE_ERROR = 3;
	public static final int TYPE_NET_BREAK = 4;

	private static final int[] TEXTS = { R.string.frame_viewfacotry_search_null, R.string.frame_viewfacotry_data_load_text,
			R.string.frame_viewfacotry_net_slowly_text, R.string.frame_viewfacotry_err_info_text,
			R.string.frame_viewfacotry_net_break_text };
	private static final int[] IMAGES = { R.drawable.frame_viewfacotry_search_null_img, 0,
			R.drawable.frame_viewfacotry_net_slowly_img, R.drawable.frame_viewfacotry_neterror_img,
			R.drawable.frame_viewfacotry_net_break_img };

	/**
	 * Adds the tip of the given type to parent and returns it.
	 */
	public static View addTipView(Context context, ViewGroup parent, int type) {
		if (type < 0 || type >= TEXTS.length)
			type = TYPE_NO_DATA;
		TextView tip = new TextView(context);
		tip.setGravity(Gravity.CENTER);
		tip.setText(TEXTS[type]);
		tip.setCompoundDrawablesWithIntrinsicBounds(0, IMAGES[type], 0, 0);
		parent.addView(tip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return tip;
	}
}
