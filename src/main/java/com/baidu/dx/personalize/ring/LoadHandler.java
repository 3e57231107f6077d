package com.baidu.dx.personalize.ring;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.List;

/** Shows what the load tasks read: the downloaded rings in the local tab, the phone's music in the other. */
class LoadHandler extends Handler {
	static final int LOCAL_LOADED = 0;
	static final int MEDIA_LOADED = 1;

	final NdRingActivity activity;

	LoadHandler(NdRingActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == LOCAL_LOADED) {
			activity.localSongs.clear();
			activity.localSongs.addAll((List) msg.obj);
			activity.songLists[0].clear();
			activity.songLists[0].setRings(activity.localSongs);
			activity.localLoaded = true;
			activity.localLoadingView.setVisibility(View.GONE);
			activity.localListView.setVisibility(View.VISIBLE);
			activity.adapters[0].notifyDataSetChanged();
			activity.updateEmptyView();
		} else if (msg.what == MEDIA_LOADED) {
			activity.localLoaded = true;
			activity.adapters[1] = new RingAdapter(activity.mediaSongs, activity, activity.normalMode);
			activity.adapters[1].setListView(activity.onlineListView);
			activity.onlineListView.setAdapter(activity.adapters[1]);
			activity.onlineLoadingView.setVisibility(View.GONE);
			activity.onlineListView.setVisibility(View.VISIBLE);
			activity.localListView.setVisibility(View.VISIBLE);
		}
	}
}
