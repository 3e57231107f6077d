package com.baidu.dx.personalize.ring;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.List;

/** Puts the downloaded rings read again into the local tab. */
class RefreshHandler extends Handler {
	final NdRingActivity activity;

	RefreshHandler(NdRingActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.player.stop();
		activity.localSongs.clear();
		activity.localSongs.addAll((List) msg.obj);
		activity.songLists[0].reset();
		activity.songLists[0].setRings(activity.localSongs);
		activity.adapters[0].reset();
		activity.adapters[0].notifyDataSetChanged();
		activity.localLoadingView.setVisibility(View.GONE);
		activity.localListView.setVisibility(View.VISIBLE);
		activity.updateEmptyView();
	}
}
