/*
 * Shows a loading state view over the default background while LoadDataTask runs on a ThreadUtil
 * worker. openMainActivity then opens LuckyMainActivity with a title. onDestroy sets destroyed to
 * true and removes pending handler messages 1 and 2.
 */
package com.nd.hilauncherdev.menu.personal.lucky;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

public class LuckyLoadDataActivity extends HiActivity {

	Context context;
	boolean destroyed;

	Handler handler = new LoadDataHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		destroyed = false;
		RelativeLayout root = new RelativeLayout(context);
		root.setBackgroundResource(R.drawable.personal_default_bg);
		DialogUtils.createStateView(context, root, 1);
		setContentView(root);
		loadData();
	}

	private void loadData() {
		ThreadUtil.execute(new LoadDataTask(this));
	}

	final void openMainActivity(String title) {
		Intent intent = new Intent(context, LuckyMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("title", title);
		startActivity(intent);
		// Finishing here takes the loading screen off the back stack, so going back from the main
		// screen does not return to it.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		handler.removeMessages(1);
		handler.removeMessages(2);
	}

}
