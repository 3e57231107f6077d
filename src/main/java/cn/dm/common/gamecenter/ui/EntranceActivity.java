/*
 * Entry screen that shows the entrance layout and attaches a click listener to its icon area. It
 * then asks an EntranceHelper to load, with an EntranceLoadCallback bound to this activity as the
 * callback.
 */
package cn.dm.common.gamecenter.ui;

import android.app.Activity;
import android.os.Bundle;

import com.daldato.launcher.exported.EntranceHelper;
import com.daldato.launcher.exported.EntranceIconClickListener;
import com.daldato.launcher.exported.EntranceLoadCallback;
import com.daldato.dxhome.R;

public class EntranceActivity extends Activity {
	private EntranceHelper entranceHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entrance);

		entranceHelper = new EntranceHelper(this);

		findViewById(R.id.entrance_ll_icon).setOnClickListener(new EntranceIconClickListener(this));

		// Loading starts only after the layout and the icon listener are in place.
		loadEntries();
	}
	
	private void loadEntries() {
		entranceHelper.load(new EntranceLoadCallback(this));
	}
}
