/*
 * Shows a two-tab activity of wallpaper thumbnails, local and market, laid out three to a row, and
 * opens a preview activity for the one tapped. reloadContent clears both lists and views, then
 * fills the local list and after it the market list; that order matters because market tags
 * continue the numbering after the local or config entries. Each thumbnail cell stores its
 * position as a tag, which onClick uses to pick an entry from the wallpapers list. On high-density
 * screens local entries come from config wallpapers instead of Wallpaper objects and are merged
 * into the list only when a thumbnail is clicked. onStop recycles decoded thumbnails and empties
 * the list.
 */
package com.daldato.launcher2.theme;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.launcher2.R;
import com.daldato.launcher2.config.ConfigParser$ConfigWallpaper;
import com.daldato.launcher2.util.DisplayUtils;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.theme.data.ThemeBase;
import com.daldato.launcher2.theme.data.Wallpaper;
import com.daldato.launcher2.theme.util.BitmapUtils;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class ThemeOverviewWallPaperClassic extends BaseTabActivity2 implements View.OnClickListener {

  ProgressDialog progressDialog = null;
  /**
   * Wallpaper entries whose list positions match the tags on their thumbnail cells; each holds its
   * decoded thumbnail as data so onStop can recycle it.
   */
  public ArrayList wallpapers = new ArrayList();
  /**
   * Config wallpapers shown in the local list on high-density screens; its size offsets the market
   * tags in that mode.
   */
  public ArrayList configWallpapers = new ArrayList();;

  Handler mHandler = new ThemeWallPaperHandler(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setLeftTabTextRes(2131427561);
    setRightTabTextRes(2131427562);
    StatManager.reportThemeCode(1);
    // A missing preference reads as 0, so a first run also takes the delayed message path below.
    int assetsVersionCode = Utils.getPreferenceInt(this, "ASSETS_VERSION", 0);
    // Message 1 is posted to the handler after 600 ms only while the stored assets version is
    // below 6.
    if (assetsVersionCode < 6) {
      mHandler.sendEmptyMessageDelayed(1, 600L);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // A bitmap is recycled only if it is still live, and the data reference is cleared so no entry
    // keeps a recycled bitmap.
    for (Iterator iterator = wallpapers.iterator(); iterator.hasNext();) {
      Wallpaper wallpaper = (Wallpaper) iterator.next();
      Bitmap bitmap = (Bitmap) wallpaper.getData();
      if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
      }
      wallpaper.setData(null);
    }

    // After this the list is empty; reloadContent rebuilds it.
    wallpapers.clear();
  }

  @Override
  protected void reloadContent() {
    // Clearing first keeps tags and list positions aligned; without it, old entries would stay
    // ahead of new ones and the startIndex for market entries would be off.
    reset();
    loadLocalWallpapers();
    loadOnlineWallpapers();
  }

  private void reset() {
    wallpapers.clear();
    configWallpapers.clear();

    ViewGroup contentGroup = (ViewGroup) getLocalContent().findViewById(R.id.content_group);
    ((ViewGroup) contentGroup.findViewById(R.id.local_list)).removeAllViews();
    contentGroup = (ViewGroup) getLocalContent().findViewById(R.id.content_group);
    ((ViewGroup) contentGroup.findViewById(R.id.market_list)).removeAllViews();
  }

  private void loadLocalWallpapers() {
    ViewGroup contentGroup = (ViewGroup) getLocalContent().findViewById(R.id.content_group);
    ViewGroup localList = (ViewGroup) contentGroup.findViewById(R.id.local_list);

    // Below high density the local list uses default Wallpaper objects that go into the wallpapers
    // list; at high density it uses config entries kept separately.
    if (!DisplayUtils.isHdpi()) {
      ArrayList wallpaperList = ThemeUtils.listDefaultWallpapers(getApplicationContext());
      addWallpaperOverviews(localList, wallpaperList, true);
    } else {
      // Load wallpapers from config file
      ArrayList configWallpaperList = ThemeUtils.getWallpaperList();
      ConfigParser$ConfigWallpaper configWallpaper = ThemeUtils.getCurrentWallpaperConfig();
      if (configWallpaper != null) {
        // Putting the current wallpaper config at position 0 makes it the first thumbnail, with
        // tag 0.
        configWallpaperList.add(0, configWallpaper);
      }
      addConfigOverviews(localList, configWallpaperList);
    }
  }

  private void addConfigOverviews(ViewGroup localList, ArrayList configWallpaperList) {
    if (configWallpaperList != null) {
      // Config entries are kept so onClick can turn them into Wallpaper items; their tags start at
      // 0, with no offset.
      configWallpapers.addAll(configWallpaperList);
    }
    if (configWallpaperList != null) {
      ListItemWallpaperOverview lastOverview = null;
      // Each pass builds one row of up to three cells from i, i+1 and i+2; for 7 entries rows
      // start at 0, 3 and 6, and the last row fills only its left cell.
      for (int i = 0; i < configWallpaperList.size(); i += 3) {
        // A one-pixel divider goes between rows, never above the first.
        if (i != 0) {
          View line = new View(this);
          line.setBackgroundResource(2130838050);
          localList.addView(line, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
        }
        // first bitmap
        int index = i;
        Bitmap firstBitmap = BitmapUtils.decodeFile(
            ((ConfigParser$ConfigWallpaper) configWallpaperList.get(index)).getThumbnail(), 10);

        lastOverview = new ListItemWallpaperOverview(this);
        lastOverview.setLeftBitmap(firstBitmap);
        ViewGroup container = lastOverview.getLeftLayout();
        container.setId(R.id.thumbnail_container);
        container.setTag(index + 0);
        lastOverview.setLeftClickListener(this);
        // The row itself takes no clicks or focus; only its cell containers do, and they all share
        // thumbnail_container as id so onClick routes them to one case.
        lastOverview.setClickable(false);
        lastOverview.setFocusable(false);
        lastOverview.setBackgroundResource(2130838063);

        // second bitmap
        index = i + 1;
        if (index < configWallpaperList.size()) {
          Bitmap secondBitmap = BitmapUtils.decodeFile(
              ((ConfigParser$ConfigWallpaper) configWallpaperList.get(index)).getThumbnail(), 10);
          lastOverview.setMidBitmap(secondBitmap);
          container = lastOverview.getMidLayout();
          container.setId(R.id.thumbnail_container);
          container.setTag(index + 0);
          lastOverview.setMidClickListener(this);
        }
        // third bitmap
        index = i + 2;
        if (index < configWallpaperList.size()) {
          Bitmap thirdBitmap = BitmapUtils.decodeFile(
              ((ConfigParser$ConfigWallpaper) configWallpaperList.get(index)).getThumbnail(), 10);
          lastOverview.setRightBitmap(thirdBitmap);
          container = lastOverview.getRightLayout();
          container.setId(R.id.thumbnail_container);
          container.setTag(index + 0);
          lastOverview.setRightClickListener(this);
        }
        // Row height is the density times the dimension resource, cast down to whole pixels.
        localList.addView(lastOverview, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            (int) (Utils.getDensity(this) * getResources().getDimension(2131492920))));
      }
      // The last row built gets a different background and a 2-pixel padding, marking the end of
      // the group; nothing is changed when the list is empty.
      if (lastOverview != null) {
        lastOverview.setBackgroundResource(2130838059);
        lastOverview.setPadding(2, 2, 2, 2);
      }
    }
  }

  private void loadOnlineWallpapers() {
    ViewGroup contentGroup = (ViewGroup) getLocalContent().findViewById(R.id.content_group);
    ViewGroup marketList = (ViewGroup) contentGroup.findViewById(R.id.market_list);

    ArrayList wallpaperList = ThemeUtils.listWallpapers(ThemePaths.externalWallpaperDir, 1, 1);
    // The empty-market view is shown only when the list is null or empty. Any market wallpaper
    // hides it.
    if (wallpaperList == null || wallpaperList.isEmpty()) {
      contentGroup.findViewById(R.id.market_item_empty).setVisibility(View.VISIBLE);
    } else {
      contentGroup.findViewById(R.id.market_item_empty).setVisibility(View.GONE);
    }
    // Called with isLocal false so tags continue after the local group; a null list adds no rows.
    addWallpaperOverviews(marketList, wallpaperList, false);

  }

  private void addWallpaperOverviews(ViewGroup list, ArrayList wallpaperList,
      boolean isLocal) {

    // startIndex shifts tags so they match positions in the wallpapers list as onClick will see
    // it. Below high density, market tags start at the number of local entries already added, so 5
    // local wallpapers give market tags 5, 6, 7 and so on. At high density they start after the
    // config entries, which onClick prepends before the lookup.
    int startIndex = 0;
    if (!DisplayUtils.isHdpi()) {
      startIndex = (isLocal ? 0 : wallpapers.size());
    } else {
      // Calculate the starting number of current group
      startIndex = (isLocal ? 0 : configWallpapers.size());
    }
    if (wallpaperList != null) {
      // A null list leaves wallpapers unchanged and adds no rows.
      wallpapers.addAll(wallpaperList);
    }
    if (wallpaperList != null) {
      ListItemWallpaperOverview lastOverview = null;
      for (int i = 0; i < wallpaperList.size(); i += 3) {
        if (i != 0) {
          View line = new View(this);
          line.setBackgroundResource(2130838050);
          list.addView(line, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
        }
        // first bitmap
        int index = i;
        Wallpaper wallpaper = (Wallpaper) wallpaperList.get(index);
        wallpaper.setPosition(1);
        Bitmap firstBitmap;
        // Type 4 entries are decoded from their resource id, others from their overview file path;
        // the decoded bitmap is kept on the entry for later recycling.
        if (wallpaper.getType() == 4) {
          firstBitmap = BitmapUtils.decodeResource(this.getResources(), wallpaper.getResourceId(), 5);
        } else {
          firstBitmap = BitmapUtils
              .decodeFile(wallpaper.getOverviewPath(), 5);
        }
        wallpaper.setData(firstBitmap);

        lastOverview = new ListItemWallpaperOverview(this);
        lastOverview.setLeftBitmap(firstBitmap);
        ViewGroup container = lastOverview.getLeftLayout();
        container.setId(R.id.thumbnail_container);
        // The tag is the entry's absolute index in wallpapers, not its place in this group.
        container.setTag(index + startIndex);
        lastOverview.setLeftClickListener(this);
        lastOverview.setClickable(false);
        lastOverview.setFocusable(false);
        lastOverview.setBackgroundResource(2130838063);

        // second bitmap
        index = i + 1;
        if (index < wallpaperList.size()) {
          wallpaper = (Wallpaper) wallpaperList.get(index);
          wallpaper.setPosition(1);
          Bitmap secondBitmap;
          if (wallpaper.getType() == 4) {
            secondBitmap = BitmapUtils.decodeResource(this.getResources(), wallpaper.getResourceId(), 5);
          } else {
            secondBitmap = BitmapUtils
                .decodeFile(wallpaper.getOverviewPath(), 5);
          }
          wallpaper.setData(secondBitmap);
          lastOverview.setMidBitmap(secondBitmap);
          container = lastOverview.getMidLayout();
          container.setId(R.id.thumbnail_container);
          container.setTag(index + startIndex);
          lastOverview.setMidClickListener(this);
        }
        // third bitmap
        index = i + 2;
        if (index < wallpaperList.size()) {
          wallpaper = (Wallpaper) wallpaperList.get(index);
          wallpaper.setPosition(1);
          Bitmap thirdBitmap;
          if (wallpaper.getType() == 4) {
            thirdBitmap = BitmapUtils.decodeResource(this.getResources(), wallpaper.getResourceId(), 5);
          } else {
            thirdBitmap = BitmapUtils.decodeFile(wallpaper.getOverviewPath(), 5);
          }
          wallpaper.setData(thirdBitmap);
          lastOverview.setRightBitmap(thirdBitmap);
          container = lastOverview.getRightLayout();
          container.setId(R.id.thumbnail_container);
          container.setTag(index + startIndex);
          lastOverview.setRightClickListener(this);
        }
        list.addView(lastOverview, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            (int) (Utils.getDensity(this) * getResources().getDimension(2131492920))));
      }
      if (lastOverview != null) {
        lastOverview.setBackgroundResource(2130838059);
        lastOverview.setPadding(2, 2, 2, 2);
      }
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
    case R.id.thumbnail_container:
      // The tag was set as an int by the overview builders and is unboxed here as the wallpapers
      // index.
      int index = (Integer) v.getTag();

      Intent i = new Intent(this, ThemePreviewWallPaperClassic.class);

      // On high density, one Wallpaper per config entry is inserted at the front; walking from the
      // last to the first keeps their order, so config entry j lands at index j. With 4 config
      // entries, a market thumbnail tagged 5 then reads the second market wallpaper at index 5.
      if (DisplayUtils.isHdpi() && configWallpapers != null && configWallpapers.size() > 0) {
        for (int j = configWallpapers.size() - 1; j >= 0; j--) {
          ConfigParser$ConfigWallpaper configWallpaper = (ConfigParser$ConfigWallpaper) configWallpapers.get(j);
          Wallpaper wallpaper = new Wallpaper(null, 6, 3);
          wallpaper.setLocalPath(configWallpaper.getPreview());
          wallpapers.add(0, wallpaper);
        }
      }

      // The tapped item, the whole list and the index go to the preview so it can move through
      // neighbours; the pos extra is computed from the item's place in that list.
      ThemeBase item = (ThemeBase) wallpapers.get(index);
      i.putExtra("theme", item);
      i.putExtra("pos", ThemeUtils.getPositionType(item, wallpapers));
      i.putParcelableArrayListExtra("theme_list", wallpapers);
      i.putExtra("theme_index", index);
      startActivity(i);
      break;
    case R.id.market_download: {
      // Opens the online overview with category 1, the same intent createOnlineIntent returns.
      Intent iMarket = new Intent(this, OnlineWallpaperOverview.class);
      iMarket.putExtra("category", 1);
      startActivity(iMarket);
    }
      break;
    default:
      break;
    }
  }

  @Override
  protected Intent createOnlineIntent() {
    // Overrides the base class to build the same category 1 market intent as the market_download
    // click.
    Intent iMarket = new Intent(this, OnlineWallpaperOverview.class);
    iMarket.putExtra("category", 1);
    return iMarket;
  }

}
