/*
 * Guide page showing the app version, a list filled by VersionListAdapter, and an update button
 * whose clicks go to an optional UpdateClickListener.
 */
package com.nd.hilauncherdev.readme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

public class DxUserGuidePageUpdateInfo extends RelativeLayout implements View.OnClickListener {

	private TextView versionText;
	private ViewGroup updateButton;
	private ListView listView;
	private UpdateClickListener clickListener;

	public DxUserGuidePageUpdateInfo(Context context) {
		super(context);
	}

	public DxUserGuidePageUpdateInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		loadVersionInfo();
	}

	/**
	 * This method is public, so it can run again; each run finds the views, wires the click and
	 * refills both the text and the list. A version name N is shown as "VN" inside the format
	 * string resource.
	 */
	public void loadVersionInfo() {
		versionText = ((TextView) findViewById(R.id.version_text));
		updateButton = ((ViewGroup) findViewById(R.id.update_button));
		listView = ((ListView) findViewById(R.id.update_list));
		updateButton.setOnClickListener(this);
		String currentVersion = BuildUtils.getVersionName(
				mContext);
		currentVersion = "V" + currentVersion;
		currentVersion = String.format(this.getResources().getString(R.string.user_guide_strte_info_text), currentVersion);
		versionText.setText(currentVersion);
		listView.setAdapter(new VersionListAdapter(this, mContext));
	}

	public void onClick(View v) {
		// Clicks are ignored until setClickListener has supplied a listener.
		if (v == updateButton && clickListener != null)
			clickListener.onUpdateClick();
	}

	public void setClickListener(UpdateClickListener pListener) {
		clickListener = pListener;
	}
}
