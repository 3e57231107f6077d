/*
 * Renders campaign entries as pages of a nested sliding view and acts on taps. getItemView builds
 * a full-size ImageView for each position that first shows the d_default bitmap, then hands the
 * entity and view to LoadCompaignImageTask on a ThreadUtil worker. onItemClick reads the same
 * entry from the adapter's data list, checks its post URL and type, and starts one of two
 * activities depending on the numeric type.
 */
package com.nd.hilauncherdev.menu.personal.compaign;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.eventplan.EventPlanActivity;
import com.nd.hilauncherdev.framework.view.commonsliding.NestedSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.SlidingViewCallback;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.menu.personal.icompaign.ForwordCompaignActivity;

public class CompaignSlidingView extends NestedSlidingView implements SlidingViewCallback {

	@Override
	protected void init(Context context) {

	}

	private Context context;

	Handler handler = new CompaignSlidingHandler(this);

	public CompaignSlidingView(Context context) {
		super(context);
		this.context = context;
	}

	public CompaignSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CompaignSlidingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public View getItemView(com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem adapter, int position) {

		// The adapter's data list must hold CompaignItem objects; any other element type makes
		// this cast throw ClassCastException.
		CompaignItem entity = (CompaignItem) adapter.getDataList().get(position);
		ImageView img = new ImageView(context);
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		img.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.d_default));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		// The real picture is loaded in the background and replaces the default one
		ThreadUtil.execute(new LoadCompaignImageTask(this, entity, img));
		return img;
	}

	@Override
	protected void onRecycle() {
		super.onRecycle();
	}

	@Override
	public void onItemClick(View parent, int screenNum, int viewType, int position, final com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem adapter) {

		CompaignItem entity = (CompaignItem) adapter.getDataList().get(position);
		// Null entries and blank or whitespace-only post URLs are ignored, so a tap on such a page
		// does nothing.
		if (entity == null || entity.getPostUrl() == null || entity.getPostUrl().trim().equals("")) {
			return;
		}

		Uri uri = null;
		// Any exception from parsing is swallowed and leaves uri null, which ends the click just
		// below.
		try{
			uri = Uri.parse(entity.getPostUrl());
		}catch(Exception e){
		}
		if (uri == null) {
			return;
		}
		
		if (entity.getType() == null || entity.getType().equals("")) {
			return;
		}
		
			// The type text must be a plain decimal integer; a value such as "a" or " 1" throws
			// NumberFormatException here, since nothing catches it. "0" opens
			// ForwordCompaignActivity with the post URL, "1" opens EventPlanActivity with plan
			// type 1, the title and the URL, and any other number does nothing.
			switch (Integer.parseInt(entity.getType())) {
			case 0:
				Intent firstIntent = new Intent(context, ForwordCompaignActivity.class);
				firstIntent.putExtra("postUrl", entity.getPostUrl());
				context.startActivity(firstIntent);
				break;
			case 1:
				Intent startIntent = new Intent(context, EventPlanActivity.class);
				startIntent.putExtra("evenPlanType", 1);
				startIntent.putExtra("evenPlanTitle", entity.getTitle());
				startIntent.putExtra("evenPlanPostUrl", entity.getPostUrl());
				context.startActivity(startIntent);
				break;

			default:
				break;
			}
	}

}
