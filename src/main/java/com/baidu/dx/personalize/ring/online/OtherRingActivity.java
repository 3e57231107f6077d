/*
 * Shows OtherRingView below a header that has a back listener and a hidden menu button. The
 * activity's onDestroy is passed on to the view so the view can release its player.
 */
package com.baidu.dx.personalize.ring.online;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;

public class OtherRingActivity extends Activity{

	private OtherRingView ringView;
	private HeaderView headerView;
	private LinearLayout otherRingLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setContentView(R.layout.ring_myring_other_ring_view);
		initViews();
	}
	
	private void initViews() {
		headerView = (HeaderView) findViewById(R.id.headerView);
		headerView.setTitle(getString(R.string.myphone_ring_local_other_rings));
		headerView.setGoBackListener(new OtherRingBackListener(this));
		// The button keeps its space but is hidden.
		headerView.setMenuVisibility(View.INVISIBLE);
				
		otherRingLayout = (LinearLayout) findViewById(R.id.otherRingLayout);
		
		ringView = new OtherRingView(this);
		otherRingLayout.addView(ringView);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passed on so OtherRingView can release its PlaybackController when the activity goes
		// away.
		ringView.onDestroy();
	}
}
