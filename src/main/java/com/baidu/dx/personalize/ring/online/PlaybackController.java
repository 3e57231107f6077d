package com.baidu.dx.personalize.ring.online;

import java.io.IOException;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.baidu.dx.personalize.ring.SelectionAdapter;
import com.baidu.dx.personalize.ring.model.RingDataSet;
import com.baidu.dx.personalize.ring.model.RingItem;

/**
 * Plays one ring of a RingDataSet at a time with a MediaPlayer and marks the playing row in the
 * adapter: firstIndex is the selected row, lastIndex equals it while the ring plays.
 */
public class PlaybackController implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener {
	private final Context context;
	private SelectionAdapter adapter;
	private RingDataSet dataSet;
	private MediaPlayer player;
	private boolean playing;
	private boolean prepared;
	private boolean startWhenPrepared;

	public PlaybackController(Context context, SelectionAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	public SelectionAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(SelectionAdapter adapter) {
		this.adapter = adapter;
	}

	public RingDataSet getRingDataSet() {
		return dataSet;
	}

	public void setDataSet(RingDataSet dataSet) {
		this.dataSet = dataSet;
	}

	/** Stops what plays and, when the data set given is the one playing, forgets its position. */
	public void refresh(RingDataSet changed) {
		if (changed == dataSet) {
			stop();
			if (adapter != null) {
				adapter.reset();
				adapter.notifyDataSetChanged();
			}
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	/**
	 * Plays the ring at position: its local file when there is one, else its download address. The
	 * ring that was paused goes on from where it stopped.
	 */
	public void play(int position) {
		if (player != null && prepared && !playing && dataSet != null && dataSet.getCurrentIndex() == position) {
			player.start();
			onStarted();
			return;
		}
		stop();
		RingItem ring = dataSet == null ? null : dataSet.getRing(position);
		if (ring == null) {
			return;
		}
		dataSet.setCurrentIndex(position);
		if (adapter != null) {
			adapter.firstIndex = position;
			adapter.lastIndex = -1;
			adapter.notifyDataSetChanged();
		}
		String source = ring.getPath() != null && ring.getPath().startsWith("/") ? ring.getPath() : ring.getDownloadUrl();
		if (source == null) {
			return;
		}
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			player.setDataSource(source);
			startWhenPrepared = true;
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			stop();
		}
	}

	/** Pauses the ring; the selected row stays. */
	public void pause() {
		if (player != null && playing) {
			player.pause();
		}
		startWhenPrepared = false;
		playing = false;
		if (adapter != null) {
			adapter.lastIndex = -1;
			adapter.notifyDataSetChanged();
		}
	}

	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
		playing = false;
		if (adapter != null) {
			adapter.lastIndex = -1;
			adapter.notifyDataSetChanged();
		}
	}

	/** Stops and lets go of the player and the adapter. */
	public void release() {
		stop();
		adapter = null;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		if (startWhenPrepared) {
			mp.start();
			onStarted();
		}
	}

	private void onStarted() {
		playing = true;
		if (adapter != null) {
			adapter.lastIndex = adapter.firstIndex;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stop();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stop();
		return true;
	}
}
