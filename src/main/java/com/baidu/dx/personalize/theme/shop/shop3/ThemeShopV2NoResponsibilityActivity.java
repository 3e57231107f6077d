/*
 * Shows the download URL from the downloadUrl extra on a notice screen and closes when the back
 * image is tapped.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.dx.personalize.R;

public class ThemeShopV2NoResponsibilityActivity extends Activity implements OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		String downUrl = intent.getStringExtra("downloadUrl");
		setContentView(R.layout.theme_shop_v2_theme_noresponsibility);
		TextView disreputableAlertDownUrl = (TextView) this.findViewById(R.id.txtThemeDownUrl);
		disreputableAlertDownUrl.setText(downUrl);
		View backImage = this.findViewById(R.id.backImage);
		backImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The id check means only the back image can finish the activity through this listener.
		if(v.getId() ==R.id.backImage){
			finish();
		}
	}

}
