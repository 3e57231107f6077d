package com.daldato.launcher.exported;

import android.view.View;
import android.widget.TextView;

import cn.dm.common.gamecenter.ui.AppDetailActivity;

/** Opens the game's whole introduction, or closes it back to three lines (the button's tag "1": closed). */
public class SpreadClickListener implements View.OnClickListener {
	private final AppDetailActivity activity;

	public SpreadClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		TextView intro = AppDetailActivity.getIntroduceText(activity);
		if ("1".equals(v.getTag())) {
			intro.setMaxLines(Integer.MAX_VALUE);
			intro.setMinLines(0);
			v.setTag("0");
		} else {
			intro.setLines(3);
			v.setTag("1");
		}
	}
}
