package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The local page of the wallpaper tabs: the downloaded and the user's own wallpapers as a grid;
 * a tap opens them in the local preview, and the grid is read again when the preview deletes one.
 */
public class WallPaperLocalListView extends CommonAppView implements AdapterView.OnItemClickListener {
	static final String ACTION_LOCAL_CHANGED = "com.nd.hilauncherdev.myphone.mytheme.wallpaper.localWallpaperNotify";

	final ArrayList<WallpaperItem> items = new ArrayList<WallpaperItem>();
	private final GridView grid;
	private final TextView emptyText;
	private final Handler handler = new Handler();
	private final BaseAdapter adapter = new LocalAdapter();
	private final BroadcastReceiver changeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadWallpapers();
		}
	};

	public WallPaperLocalListView(Context context) {
		super(context);
		emptyText = new TextView(context);
		emptyText.setText(R.string.wallpaper_local_empty);
		emptyText.setGravity(Gravity.CENTER);
		addView(emptyText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		grid = new GridView(context);
		grid.setNumColumns(3);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		context.registerReceiver(changeReceiver, new IntentFilter(ACTION_LOCAL_CHANGED), Context.RECEIVER_NOT_EXPORTED);
		loadWallpapers();
	}

	/** Reads the downloaded, then the user's wallpapers, oldest first. */
	void loadWallpapers() {
		items.clear();
		addAll(WallpaperUtils.getDownloadedPath(), WallpaperUtils.listDownloadedWallpapers());
		addAll(WallpaperUtils.getUserDirPath(), WallpaperUtils.listUserWallpapers());
		emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	private void addAll(String dir, List<String> names) {
		if (names == null) {
			return;
		}
		for (String name : names) {
			WallpaperItem item = new WallpaperItem();
			item.name = name;
			item.path = new File(dir, name).getAbsolutePath();
			item.thumbPath = item.path;
			items.add(item);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getContext(), MyPhoneLocalImagePreviewActivity.class);
		intent.putParcelableArrayListExtra("listResult", new ArrayList<WallpaperItem>(items));
		intent.putExtra("currentImageIndex", position);
		getContext().startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getContext().unregisterReceiver(changeReceiver);
	}

	private class LocalAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
			if (convertView == null) {
				image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			final String path = items.get(position).thumbPath;
			image.setTag(path);
			image.setImageResource(R.drawable.personalize_no_find_small);
			// Thumbnails are read small and off the main thread; a recycled cell keeps only its own picture.
			ThreadUtil.execute(new Runnable() {
				public void run() {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 8;
					final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
					handler.post(new Runnable() {
						public void run() {
							if (bitmap != null && path.equals(image.getTag())) {
								image.setImageBitmap(bitmap);
							}
						}
					});
				}
			});
			return image;
		}
	}
}
