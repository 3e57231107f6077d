/*
 * A sliding grid of wallpaper card thumbnails that tracks one selected cell. Each item view is
 * inflated from a card layout, and its image is filled in later by a loader posted on a handler.
 * selectItem moves a selection marker between cells, remembering the last row and index so it can
 * clear the previous marker.
 */
package com.nd.hilauncherdev.wallpaper.photowallpaper;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLayout;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;

public class CardItemView extends CommonSlidingView {
	private LayoutInflater inflater;
	private int selectedIndex = 0;
	private int selectedRow = 0;
	/**
	 * Created on the first getItemView call and bound to that thread's looper; shared by all image
	 * loaders posted afterwards.
	 */
	private Handler handler = null;

	public CardItemView(Context context) {
		super(context);
	}

	public CardItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CardItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getItemView(CommonSlidingItem item, int position) {
		if (this.handler == null)
			this.handler = new Handler();
		PhotoCard photoCard = (PhotoCard) item.getDataList().get(
				position);
		View itemView = this.inflater.inflate(R.layout.wallpaper_carditem,
				this, false);
		ImageView imageView = (ImageView) itemView
				.findViewById(R.id.item_image_view);
		// Posting defers the image load, so the inflated view is returned at once and its image is
		// set after this method returns.
		this.handler.post(new CardImageLoader(this, imageView,
				photoCard));
		return itemView;
	}

	public void selectItem(int row, int index) {
		CommonLayout layout = (CommonLayout) getChildAt(row);
		if (layout != null) {
			ViewGroup itemGroup = (ViewGroup) layout
					.getChildAt(index);
			if (itemGroup != null) {
				((ImageView) itemGroup
						.findViewById(R.id.item_image_selected))
						.setVisibility(View.VISIBLE);
			}
		}
		// The previous marker is hidden only when the cell changes; starting from (0, 0), a first
		// selectItem(0, 0) shows the marker and hides nothing.
		if ((this.selectedIndex != index) || (this.selectedRow != row)) {
			CommonLayout previousLayout = (CommonLayout) getChildAt(this.selectedRow);
			if (previousLayout != null) {
				ViewGroup previousGroup = (ViewGroup) previousLayout
						.getChildAt(this.selectedIndex);
				if (previousGroup != null) {
					((ImageView) previousGroup
							.findViewById(R.id.item_image_selected))
							.setVisibility(View.INVISIBLE);
				}
			}
			this.selectedIndex = index;
			this.selectedRow = row;
		}
	}
}
