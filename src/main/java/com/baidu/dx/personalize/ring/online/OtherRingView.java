/*
 * Shows audio files from the external media store as a list whose rows are played through a
 * PlaybackController. Construction inflates the layout with hidden error, loading and empty views,
 * then calls loadRings, which shows the loading view and hands work to LoadOtherRingsRunnable on a
 * background thread. loadLocalSongs refills ringList and localRingDataSet from the media query.
 * setupAdapter must run before any row click, because onItemClick uses player and ringAdapter.
 */
package com.baidu.dx.personalize.ring.online;

import com.nd.hilauncherdev.kitset.util.NetworkUtils;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.RingAdapter;
import com.baidu.dx.personalize.ring.model.RingDataSet;
import com.baidu.dx.personalize.ring.model.RingItem;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.io.File;
import java.util.ArrayList;

public class OtherRingView extends CommonAppView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	private Context context;	
	View loadingView;
	View emptyView;
	ListView ringListView;
	RingAdapter ringAdapter;
	private RelativeLayout contentLayout;	
	private View networkErrorView;	
	private PlaybackController player;	
	private RingDataSet localRingDataSet = new RingDataSet();

	ArrayList ringList = new ArrayList();
	/**
	 * selectedType starts at -1 and takes listType's value on the first click. Comparing the two
	 * decides whether a click toggles playback or first points the player at this view's data set.
	 */
	private int listType = 3;
	private int selectedType = -1;
	
	public OtherRingView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init() {
		initLayout();		
		loadRings();
	}

    /**
     * The adapter wraps the same ringList object that loadLocalSongs refills. The player is built
     * with the context cast to Activity, so this view must be created with an Activity.
     */
    final void setupAdapter(){
        this.ringAdapter = new RingAdapter(this.ringList, this.context, true);
        this.player = new PlaybackController((Activity)this.context,
        		this.ringAdapter);
        this.ringListView.setAdapter(this.ringAdapter);
        this.ringAdapter.setListView(this.ringListView);
        this.ringAdapter.setHandler(this.refreshHandler);
        this.player.setAdapter(this.ringAdapter);
    }

	/**
	 * The error, loading and empty views are created inside contentLayout by DialogUtils and start
	 * hidden. The loading view and the content share the same centred, full-size parameters.
	 */
	private void initLayout() {
		this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		this.contentLayout = ((RelativeLayout) inflater.inflate(R.layout.ring_myphone_ring_detail, null));
		this.networkErrorView = DialogUtils.createStateView(context, this.contentLayout, DialogUtils.STATE_ERROR);
		this.networkErrorView.setVisibility(View.GONE);
		this.loadingView = DialogUtils.createStateView(context, this.contentLayout, 1);
		this.loadingView.setLayoutParams(params);
		this.contentLayout.setLayoutParams(params);
		this.loadingView.setVisibility(View.GONE);
		this.emptyView = DialogUtils.createView(context, this.contentLayout, R.string.myhone_ring_no_data_text_title,
				R.string.myhone_ring_no_data_text);
		this.emptyView.setVisibility(View.GONE);
		
		this.ringListView = ((ListView) this.contentLayout.findViewById(R.id.ring_list));
		this.ringListView.setOnItemClickListener(this);
		this.ringListView.setOnItemLongClickListener(this);		
		this.addView(this.contentLayout);
	}

    public void loadRings() {
        this.emptyView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);

        // Local media needs no network, so loading always starts.
        ThreadUtil.execute(new LoadOtherRingsRunnable(this));
    }

    /**
     * ringList is cleared even when the query returns null, so a failed query leaves an empty
     * list. localRingDataSet is refilled only when a cursor is returned.
     */
    final void loadLocalSongs() {
        Cursor localSongs = this.context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DATA}, null, null, null);


        this.ringList.clear();
        if (localSongs != null) {

            // The cursor starts before the first row, so each moveToNext advances to row i.
            for (int i = 0; i < localSongs.getCount(); i++) {
                localSongs.moveToNext();
                File f = new File(localSongs.getString(5));
                // Media store rows whose file is no longer on disk are skipped.
                if (f.exists()) {
                    RingItem song = new RingItem();
                    song.setId(localSongs.getInt(0));
                    song.setName(localSongs.getString(1));
                    song.setDuration(localSongs.getInt(2));
                    song.setAuthor(localSongs.getString(3));
                    String sizeStr = localSongs.getString(4);
                    // the size column may already hold a formatted text such as "12KB"
                    if ((sizeStr != null) && (sizeStr.indexOf("B") != -1)) {
                        song.setSizeText(sizeStr);
                    } else {
                        song.setSize(localSongs.getInt(4));
                    }
                    song.setPath(localSongs.getString(5));
                    this.ringList.add(song);
                }
            }
            this.localRingDataSet.clear();
            this.localRingDataSet.setRings(this.ringList);

            localSongs.close();
        }
    }

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (this.ringList.size() >= 0) {
			// With firstIndex 2, clicking row 2 while it plays stops it, clicking row 2 while
			// stopped plays it again, and clicking row 5 plays row 5.
			if (listType == selectedType) {
				if (position == ringAdapter.firstIndex) {
					if (player.isPlaying()) {
						player.stop();
					} else {
						player.play(position);
					}
				} else {
					player.play(position);
				}
			} else {
				// The adapter is reset only when an earlier selection exists, so the very first
				// click goes straight to playback.
				if (selectedType != -1) {
					ringAdapter.reset();
					ringAdapter.notifyDataSetChanged();
				}
				selectedType = listType;
                player.setAdapter(ringAdapter);
                // Points the player at the adapter and the media-store data set before the first
                // play from this list.
                player.setDataSet(localRingDataSet);
                player.play(position);
			}
		}		
	}
	
	/**
	 * Leaves only the network error view visible, hiding the loading view, the empty view and the
	 * list.
	 */
	private void showNoNetwork() {
		this.loadingView.setVisibility(View.GONE);
		this.emptyView.setVisibility(View.GONE);
		this.ringListView.setVisibility(View.GONE);
		this.networkErrorView.setVisibility(View.VISIBLE);		
	}

    /**
     * Sets only the empty and error views: an empty list hides the error view and shows the empty
     * view. The loading view and the list are not changed here.
     */
    final void updateEmptyState() {
        if (this.ringList.size() == 0) {
            this.networkErrorView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Field initializers run before the constructor body, so the handler exists before init() and
     * any later setupAdapter call.
     */
    final Handler refreshHandler = new OtherRingHandler(this);

	@Override
	public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before setupAdapter has created the player.
        if (player != null) {
            player.release();
        }
	}
}
