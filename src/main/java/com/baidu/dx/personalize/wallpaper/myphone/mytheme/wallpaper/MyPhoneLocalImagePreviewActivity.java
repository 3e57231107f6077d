/*
 * Shows a set of local wallpaper images in a full-screen Gallery and lets the user apply, delete
 * or crop the one selected. The launching Intent supplies the items, which are copied into
 * WallpaperItem objects. Their paths, in the same order, feed PreviewAdapter, which loads scaled
 * drawables through ThumbnailLoader. Apply and delete hand work to ThreadUtil.runInBackground
 * while the shared progressDialog is shown, and dismissDialog closes it. onDestroy releases the
 * adapter's loader and empties the temporary wallpaper directory.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.crop.CropWallpaperActivity;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperDirs;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.image.ThumbnailLoader;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyPhoneLocalImagePreviewActivity extends Activity implements View.OnClickListener {

    PreviewAdapter adapter;
    /**
     * Raw List of WallpaperItem, filled in readIntent and indexed by the gallery's selected
     * position in applyWallpaper and editWallpaper.
     */
    List wallpaperItems;
    Context context;
    Handler handler = new Handler();
    private HeaderView headerView;
    private TextView sizeView;
    private TextView downloadButton;
    private LayoutInflater layoutInflater;
    private ProgressDialog progressDialog;
    private LinearLayout applyLayout;
    private LinearLayout downloadLayout;
    private LinearLayout deleteLayout;
    private LinearLayout editLayout;
    /**
     * Initial gallery selection from the Intent; readIntent raises negative values to 0.
     */
    private int currentIndex;
    boolean oneKeyFlag = false;
    Gallery gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallpaper_myphone_wp_imagepreview);

        // Without an SD card the activity finishes before readIntent, so no views are bound and
        // adapter stays null; onDestroy's null checks rely on this.
        if (!BuildUtils.isSdCardAvailable()) {
            finish();
            return;
        }

        readIntent();
    }

    private void readIntent() {
        // context must be set before initViews, which reads it for resources and screen sizes.
        context = this;
        layoutInflater = this.getLayoutInflater();
		Intent intent = getIntent();
		oneKeyFlag = intent.getBooleanExtra("optionOneKeyFlag", false);
		currentIndex = intent.getIntExtra("currentImageIndex", 0);
		if (currentIndex < 0)
			currentIndex = 0;
		wallpaperItems=new ArrayList<WallpaperItem>();
		ArrayList<Parcelable> parcelables = intent.getParcelableArrayListExtra("listResult");
		for(Parcelable parcelable:parcelables){
			// Each item is written into a fresh Parcel and read back through
			// WallpaperItem.CREATOR, so every list entry is a WallpaperItem whatever Parcelable
			// class the extra held.
			Parcel pl = Parcel.obtain();
			pl.setDataPosition(0);

		    parcelable.writeToParcel(pl, 0);
		    // Rewinding is required so createFromParcel reads from the start of what writeToParcel
		    // just wrote.
		    pl.setDataPosition(0);

		    WallpaperItem w = WallpaperItem.CREATOR.createFromParcel(pl);
		    // The parcel goes back to the pool only after the item has been read out of it.
		    pl.recycle();
		    wallpaperItems.add(w);
		}
		
		initViews();
    }
    
    private void initViews(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        downloadButton = (TextView) findViewById(R.id.btn_download);
        // The download button is relabelled as delete and, below, given a delete icon.
        downloadButton.setText(getString(R.string.common_button_delete));
        
        applyLayout = (LinearLayout)findViewById(R.id.applyLayout);
        downloadLayout = (LinearLayout)findViewById(R.id.downloadLayout);
        deleteLayout = (LinearLayout)findViewById(R.id.deleteLayout);
        editLayout = (LinearLayout)findViewById(R.id.editLayout);
        applyLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);

        // Apply and delete are shown and download is removed. Edit is INVISIBLE, so it keeps its
        // space in the layout but has no visible control.
        applyLayout.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.INVISIBLE);
        
        String tName = context.getResources().getString(R.string.myphone_online_preview_wallpaper);
        
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setMenuImageResource(R.drawable.wallpaper_common_setting);
        headerView.setTitle(tName);
        headerView.setMenuListener(new HeaderMenuListener(this));

        sizeView = (TextView) findViewById(R.id.tv_size);
        sizeView.setGravity(Gravity.CENTER);
        
        gallery = (Gallery) findViewById(R.id.detail_image_large);
  
        ArrayList<String> listArrayList = new ArrayList<String>();
        WallpaperItem item;
        for (Object o : wallpaperItems) {
        	item = (WallpaperItem) o;
			listArrayList.add(item.path);
		}
        
        // The paths go in the same order as wallpaperItems, so gallery position i matches
        // wallpaperItems.get(i).
        adapter = new PreviewAdapter(gallery);
        adapter.addItems(listArrayList);
        
        gallery.setAdapter(adapter);
        // setSelection comes after setAdapter so the position refers to loaded items.
        gallery.setSelection(currentIndex);

        findViewById(R.id.tv_downloadCount).setVisibility(View.GONE);
        ImageView deleteIcon = (ImageView) findViewById(R.id.btn_download_icon);
        deleteIcon.setImageResource(R.drawable.wallpaper_myphone_common_delete_black);
    }
    
    private void deleteWallpaper() {
        // The dialog is shown and a background deleter started only if the dialog is not
        // already visible.
        if (progressDialog.isShowing() == false) {
            progressDialog.setMessage(getResources().getString(R.string.myphone_hint_deleteing));
            progressDialog.show();
            ThreadUtil.runInBackground(new LocalWallpaperDeleter(this));
        }
    }
    
    private void applyWallpaper(){

        // The selected gallery position picks the item, relying on the order match set up in
        // initViews.
        WallpaperItem localRes = (WallpaperItem) wallpaperItems.get(gallery.getSelectedItemPosition());
        
        // 启动加载框
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.wallpaper_apply_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The file name suffix decides the rolling setting: a path ending in dx_single.jpg
        // disables rolling and broadcasts false, one ending in dx_roll.jpg enables it and
        // broadcasts true, and any other path leaves it unchanged. This happens before the
        // existence check below.
        if (localRes.path.endsWith("dx_single.jpg")) {
            DataStateChecker.setRollingWallpaperEnabled(context, false);
            Intent intent = new Intent("com.nd.android.pandahome.wallpaper_edit");
            intent.putExtra("isWallpaperRolling", false); 
            context.sendBroadcast(intent); 
        } else if (localRes.path.endsWith("dx_roll.jpg")) {
            DataStateChecker.setRollingWallpaperEnabled(context, true);
            Intent intent = new Intent("com.nd.android.pandahome.wallpaper_edit");
            intent.putExtra("isWallpaperRolling", true); 
            context.sendBroadcast(intent); 
        }
        
        File imgFile = new File(localRes.path);
        
        // check if the selected wallpaper is existing
        if (!imgFile.exists()) {
            Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.myphone_online_no_wallpaper),
                    Toast.LENGTH_SHORT).show();
            // A missing file closes the dialog at once. Otherwise the dialog stays up and
            // ApplyTask gets the activity and path.
            dismissDialog();
        } else {
            ThreadUtil.runInBackground(new ApplyTask(this, localRes.path));
        }
    } 
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.applyLayout:{
                StatisticsReporter.submitEventLabel(context, 14071304, "3");
                applyWallpaper();
                break;
            }
            case R.id.deleteLayout:{
                deleteWallpaper();
                break;
            }
            case R.id.editLayout:{
                editWallpaper();
                break;
            }
            // downloadLayout is GONE but still routes to the delete action.
            case R.id.downloadLayout:{
                deleteWallpaper();
                break;
            }
            default:{
                break;
            }
        }
    }
    
    /**
     * Caches the image view so recycled gallery views skip findViewById; it is stored as the
     * convertView tag.
     */
    private class PreviewHolder {
        public PreviewHolder(View view){
            imageView = (ImageView)view.findViewById(R.id.largePreImg);
        }
        public ImageView imageView;
    }
    
	class PreviewAdapter extends BaseAdapter {

		Gallery gallery;
		/**
		 * Raw list of image path Strings in gallery order.
		 */
		private List items = new ArrayList();
		private ThumbnailLoader loader;

		public PreviewAdapter(Gallery gallery) {
			this.gallery = gallery;
			this.loader = new ThumbnailLoader();
		}

		public void addItems(ArrayList wallpapers) {
			if (wallpapers != null)
				this.items.addAll(wallpapers);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the path.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

        /**
         * Removes only the adapter's path; wallpaperItems is not touched here.
         */
        public void removeItem(int i){
            this.items.remove(i); 
        }
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    PreviewHolder holder;
			// A new view's image is sized to screen width by half the screen height; a 1080×1920
			// screen gives 1080×960.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.wallpaper_mywallpaper_theme_gallery_image_item, null);
                holder = new PreviewHolder(convertView);
                ViewGroup.LayoutParams tmpLayoutParams = holder.imageView.getLayoutParams();
                tmpLayoutParams.width = DisplayUtils.getScreenWidth(context);
                tmpLayoutParams.height = DisplayUtils.getScreenHeight(context) / 2;
                holder.imageView.setLayoutParams(tmpLayoutParams);
				convertView.setTag(holder);
			}
			else{
			    // A recycled view reuses the holder stored in its tag when it was created.
			    holder = (PreviewHolder)convertView.getTag();
			}

			int num = position;
			// Positions past the last path leave the view with whatever image it held before.
			if (num <= items.size() - 1) {
				String imgPath = (String) items.get(num);
                // Tags the ImageView with the path it should now show; recycled views get a new
                // tag for each position.
                holder.imageView.setTag(imgPath);
				// The loader gets half the screen height first, then the screen width. A null
				// result shows the placeholder image, and LocalImageCallback is passed for any
				// later delivery.
				Drawable drawable = loader.loadDrawable(context, imgPath, new LocalImageCallback(this),
				        DisplayUtils.getScreenHeight(context) / 2, DisplayUtils.getScreenWidth(context));
				if (drawable == null) {
					holder.imageView.setImageResource(R.drawable.personalize_no_find_small);
				} else {
					holder.imageView.setImageDrawable(drawable);
				}
			}

			return convertView;
		}

		/**
		 * Drops the gallery reference, clears the paths and releases the loader; called from
		 * onDestroy.
		 */
		public void release() {

			this.gallery = null;
			this.items.clear();

			loader.release();
		}
	}

    final void dismissDialog(){
        // The null check covers the no-SD-card path, where initViews never created a dialog.
        if (progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        
        if (adapter!=null){
            adapter.release();
        }
        // The temporary directory is emptied every time the activity is destroyed.
        FileUtil.cleanDirectory(WallpaperDirs.temp);
    }

	private void editWallpaper() {
		// Like applyWallpaper, this picks the item by the gallery's selected position.
		WallpaperItem localRes = (WallpaperItem) wallpaperItems.get(gallery.getSelectedItemPosition());		
		Intent intent = new Intent();
		// The crop screen starts in a new task and gets the file path as the image_path extra.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, CropWallpaperActivity.class);
		intent.putExtra("image_path",localRes.path);
		startActivity(intent);
	}
}
