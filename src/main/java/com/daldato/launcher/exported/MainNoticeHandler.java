package com.daldato.launcher.exported;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.daldato.dxhome.R;

import cn.dm.common.gamecenter.ui.MainActivity;

/** Shows the number of game updates (arg1) on the main screen's badge and keeps it as "num". */
public class MainNoticeHandler extends Handler {
	private final MainActivity activity;

	public MainNoticeHandler(MainActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		PreferencesHelper.getInstance(activity).putInt("num", msg.arg1);
		TextView notice = (TextView) activity.findViewById(R.id.notice_num);
		notice.setVisibility(msg.arg1 == 0 ? View.INVISIBLE : View.VISIBLE);
		notice.setText(String.valueOf(msg.arg1));
	}
}
