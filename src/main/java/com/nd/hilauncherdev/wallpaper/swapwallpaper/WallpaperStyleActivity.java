/*
 * Lets the user tick one or more wallpaper style categories in a list, saving the ticked ids as a
 * comma-separated string on pause. onCreate loads stored types and the stored selection from the
 * cache, builds the list, and if the last successful fetch is missing or at least twelve hours old
 * and the network is up, fetches the style list in the background. The result arrives through the
 * RequestCallback methods. On success the list is saved with a new timestamp. When nothing was
 * stored before, the first style is also preselected and thumbnails are downloaded on a worker
 * thread, each success sending a message to the handler.
 */
package com.nd.hilauncherdev.wallpaper.swapwallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.network.ThumbnailHelper;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.util.DialogUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.kitset.util.WindowUtils;
import com.nd.hilauncherdev.wallpaper.swapwallpaper.cache.VideoPlaybackListener;
import com.nd.hilauncherdev.wallpaper.swapwallpaper.cache.WallpaperCache;
import com.nd.hilauncherdev.wallpaper.swapwallpaper.callback.RequestCallback;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperStyleActivity extends Activity implements RequestCallback
{

  private Context context;
  private ProgressDialog progressDialog;
  private WallpaperAdapter adapter;
  /**
   * Holds stored style types, the selection string and the fetch timestamp.
   */
  WallpaperCache cache = null;
  private VideoPlaybackListener wallpaperManager = null;
  /**
   * Filled only by onRequestSuccess; the download loop and refreshAdapter read this same list
   * instance.
   */
  private List loadedWallpapers = new ArrayList();
  /**
   * String ids shared with the adapter and StyleItemClickListener, and joined into the stored
   * string in onPause.
   */
  List selectedTypeIds = new ArrayList();
  /**
   * Types stored by an earlier run; when null or empty, a failure or missing network shows a toast
   * and a successful fetch triggers the first-run path.
   */
  private List cachedWallpapers = null;
  private ListView wallpaperList;
  private HeaderView headerView;
  
  /**
   * Receives message 0 from the worker thread for every thumbnail downloaded.
   */
  final Handler handler = new StyleHandler(this); 

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    WindowUtils.initWindow(this);
    
    setContentView(R.layout.wallpaper_style);
    
    this.context = this;
    
    // Order matters: restoreSelection reads the cache that initManagers creates and builds the
    // adapter that initViews attaches, and initViews creates the progress dialog that
    // loadWallpapersIfStale shows.
    initManagers();
    restoreSelection();
    initViews();
    
    // Registered before any fetch starts, so a result can reach onRequestSuccess or onRequestFail.
    this.cache.setCallback(this);
    loadWallpapersIfStale();
  }

  private void initManagers(){
	  if (this.cache == null)
      {
      this.cache = new WallpaperCache(this.context);
      }
      if (this.wallpaperManager == null)
      {
      this.wallpaperManager = VideoPlaybackListener.getInstance();
      }
  }
  
  private void loadWallpapersIfStale(){
  // -1 means no fetch has ever succeeded.
  long lastTime = this.cache.getLong("sp_time", -1L);
  // 43200000 ms is 12 hours: a fetch saved at 08:00 is reused until 20:00, and after that a new
  // fetch starts.
  if (lastTime == -1L || System.currentTimeMillis() - lastTime >= 43200000)
  {

      if (!ThumbnailHelper.isNetworkAvailable(this.context))
      {
          // When a stored list exists it stays on screen with no toast.
          if ((this.cachedWallpapers == null) || (this.cachedWallpapers.size() < 1)) {
              WallpaperCache.showToast(this.context, this.context.getString(R.string.myphone_hint_network_unavailable));
          }
      }
      else {
          this.progressDialog.show();
          ThreadUtil.execute(new RequestStylesRunnable(this));
      }
  }
  
  }
  
  private void restoreSelection(){
	  this.cachedWallpapers = this.cache.getWallpaperTypes();
      // "0" is the default when nothing is stored, and it is kept as a single id.
      String selectedIds = this.cache.getString("wallpaper_type_id", "0");
      if (selectedIds.equals("0"))
      {
    	  this.selectedTypeIds.add(selectedIds);
      }
      else
      {
          // A stored "3,7" gives the ids "3" and "7"; a stored empty string splits into a single
          // empty id.
          String[] ssids = selectedIds.split(",");
          if (ssids.length > 0)
          {
              for (String ssid : ssids)
              {
            	  this.selectedTypeIds.add(ssid);
              }
          }
      }
      this.adapter = new WallpaperAdapter(this.context);
      // The list first shows the stored types; refreshAdapter later points it at loadedWallpapers.
      this.adapter.setItems(this.cachedWallpapers);
  }
  
  private void initViews(){
	  this.progressDialog = DialogUtils.createProgressDialog(this.context, true);
	  this.headerView = (HeaderView)findViewById(com.baidu.dx.notify.R.id.headerView);
	  this.headerView.setTitle(getString(R.string.swap_wallpaper_style));
	  this.headerView.setTitleGravity(Gravity.CENTER);
	  this.headerView.setGoBackListener(new TitleBackClickListener(this));
	  this.headerView.setMenuVisibility(View.VISIBLE);
	  this.headerView.setMenuImageResource(com.baidu.dx.notify.R.drawable.common_setting);//显示设置图标
	  this.headerView.setMenuListener(new SettingClickListener(this));
      this.wallpaperList = ((ListView)findViewById(R.id.wallpaperList));
      this.wallpaperList.setAdapter(this.adapter);
  }

  /**
   * Swaps the adapter to the freshly fetched list and rebinds it.
   */
  final void refreshAdapter(){
      this.adapter.setItems(this.loadedWallpapers);
      this.adapter.notifyDataSetChanged();
  }

  public class WallpaperAdapter extends BaseAdapter
  {
    /**
     * Gives StyleItemClickListener a path to the activity's selectedTypeIds.
     */
    final WallpaperStyleActivity activity = WallpaperStyleActivity.this;
    private List<WallpaperCache.WallpaperType> items;
    private LayoutInflater inflater;
    private Context context;

    public WallpaperAdapter(Context context)
    {
      this.context = context;
      this.inflater = LayoutInflater.from(this.context);
      
      // initManagers usually sets this first; this covers an adapter built before that.
      if (WallpaperStyleActivity.this.wallpaperManager == null)
      {
    	  WallpaperStyleActivity.this.wallpaperManager = VideoPlaybackListener.getInstance();
      }
      
    }

    public void setItems(List<WallpaperCache.WallpaperType> wallpapers){
      this.items = wallpapers;
    }

    public int getCount()
    {
      // A null or empty list shows no rows.
      return (this.items == null) || (this.items.size() <= 0) ? 0 : this.items.size();
    }

    public Object getItem(int position)
    {
      return getWallpaperAt(position);
    }

    public WallpaperCache.WallpaperType getWallpaperAt(int position)
    {
      // A null or empty list gives null; otherwise the list's own bounds apply.
      return (this.items == null) || (this.items.size() <= 0) ? null : this.items.get(position);
    }

    public long getItemId(int position)
    {
      return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
      ViewHolder holder;
      
      // A new row inflates its views and keeps them in a holder on the tag, so recycled rows skip
      // the lookups.
      if (convertView == null)
      {
    	convertView = this.inflater.inflate(R.layout.wallpaper_style_item, null);
        holder = new ViewHolder();
        holder.layout = ((RelativeLayout)convertView.findViewById(R.id.itemLayout));
        holder.imageView = ((ImageView)convertView.findViewById(R.id.style_img));
        holder.descText = ((TextView)convertView.findViewById(R.id.dialog_select_item_desc));
        holder.checkBox = ((CheckBox)convertView.findViewById(R.id.isCheck));
        convertView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder)convertView.getTag();
      }
      
      WallpaperCache.WallpaperType wallpaperType = this.items.get(position);
      // The path is built by the same rule as the download loop, so the row reads the file that
      // loop writes.
      if (wallpaperType.localPath == null)
      {
        String imgName = FileUtil.getFileName(wallpaperType.imageUrl, true);
        wallpaperType.localPath = (WallpaperUtils.getThumbnailDirPath() + "/" + imgName);
      }
      
      // This decodes on the UI thread each time a row is bound. Until the thumbnail is downloaded,
      // the decode returns null and the image view is cleared here.
      Bitmap cicon = BitmapFactory.decodeFile(wallpaperType.localPath);
      if (cicon != null)
        holder.imageView.setImageBitmap(cicon);
      else
        holder.imageView.setImageDrawable(null);
      holder.descText.setText(wallpaperType.name);

      // Both branches set the box on every bind, because a recycled row still carries the previous
      // row's state.
      if (WallpaperStyleActivity.this.selectedTypeIds.contains(wallpaperType.id))
      {
        holder.checkBox.setChecked(true);
      }
      else
      {
        holder.checkBox.setChecked(false);
      }
      
      // A new listener on each bind ties the tap to the item now in this row.
      holder.layout.setOnClickListener(new StyleItemClickListener(this, wallpaperType));
      
      return convertView;
      
    }
  }

  public class ViewHolder
  {
    public RelativeLayout layout;
    public ImageView imageView;
    public TextView descText;
    public CheckBox checkBox;
  }

  protected void onPause()
  {
	super.onPause();
    // Ids "3" and "7" join as "3,7"; an empty selection stores an empty string.
    StringBuffer typeIdBuffer = new StringBuffer();
    if (this.selectedTypeIds.size() > 0)
    {
      for (int i = 0; i < this.selectedTypeIds.size(); i++)
      {
        typeIdBuffer.append((String)this.selectedTypeIds.get(i));
        if (i != this.selectedTypeIds.size() - 1)
        {
          typeIdBuffer.append(",");
        }
      }
    }
    this.cache.putString("wallpaper_type_id", typeIdBuffer.toString());
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
	boolean flag;
    // Back while the dialog is showing only dismisses it and consumes the key, so the activity
    // stays open.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.progressDialog != null) && (this.progressDialog.isShowing()))
    {
      this.progressDialog.dismiss();
      flag = true;
    }
    else
    {
      flag = super.onKeyDown(keyCode, event);
    }
    
    return flag;
    
  }

  @Override
  public void onRequestSuccess(Object result)
  {
    this.progressDialog.dismiss();
    // The new timestamp starts a fresh 12-hour window for loadWallpapersIfStale.
    this.cache.putLong("sp_time", System.currentTimeMillis());
    if (this.loadedWallpapers.size() > 0)
    {
      this.loadedWallpapers.clear();
    }
    // The result must be a List of WallpaperType, or the cast fails here or in the adapter.
    this.loadedWallpapers.addAll((List)result);
    this.cache.saveWallpaperTypes(this.loadedWallpapers);
    
    // First-run path, taken only when nothing was stored before this fetch.
    if ((this.cachedWallpapers == null) || (this.cachedWallpapers.size() < 1))
    {
      if ((this.loadedWallpapers != null) && (this.loadedWallpapers.size() > 0))
      {
        // The restored default "0" is still in the list, so the selection becomes "0" plus the
        // first fetched id.
        this.selectedTypeIds.add(((WallpaperCache.WallpaperType)this.loadedWallpapers.get(0)).id);
      }
      // Thumbnails are downloaded only on this path.
      ThreadUtil.execute(new LoadWallpapersRunnable(this));
    }
  }

  void loadWallpapersInBackground(Handler handler)
  {
    try
    {
      if (this.loadedWallpapers.size() >= 1)
      {
          Iterator it = this.loadedWallpapers.iterator();
          while (it.hasNext())
          {
        	  WallpaperCache.WallpaperType wallpaper = (WallpaperCache.WallpaperType) it.next();

              String imgName = FileUtil.getFileName(wallpaper.imageUrl, true);
              // Overwrites any earlier path with the one getView derives by the same rule.
              wallpaper.localPath = (WallpaperUtils.getThumbnailDirPath() + "/" + imgName);

              // A malformed URL throws here, and the catch below ends the loop, so later
              // thumbnails are not fetched.
              URL wallpaperURL = new URL(wallpaper.imageUrl);

              if (this.wallpaperManager.download(wallpaperURL, wallpaper.localPath))
              {
                // Only successful downloads send a message; a failed one is skipped without
                // notice.
                handler.sendEmptyMessage(0);
              }
          }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onRequestFail()
  {
    this.progressDialog.dismiss();
    // When a stored list is on screen, a failed fetch leaves it as is and shows no toast.
    if ((this.cachedWallpapers == null) || (this.cachedWallpapers.size() < 1))
    {
      WallpaperCache.showToast(this.context, getString(R.string.swap_wallpaper_request_wallpaper_type_fail));
    }
  }

}
