/*
 * Lists the wallpapers found in an internal and an external wallpaper directory as rows of up to
 * three thumbnails in two list groups, and opens a preview when one is tapped. reloadContent
 * empties both groups and the shared wallpapers list. It then appends the local wallpapers, then
 * the online ones, so each thumbnail's tag is its index in that combined list. onClick hands that
 * index and the whole list to the preview activity. Decoded thumbnails are kept on each Wallpaper
 * so that onStop can recycle them and empty the list.
 */
package com.daldato.launcher2.theme;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.theme.util.BitmapUtils;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.theme.data.ThemeBase;
import com.daldato.launcher2.theme.data.Wallpaper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Wallpaper overview activity.
 */
public class ThemeOverviewWallPaper extends BaseTabActivity2 implements OnClickListener {

    /**
     * Local wallpapers come first, then online ones. Every thumbnail tag set in addWallpapers
     * indexes into this list, so it must not be reordered while the rows are shown.
     */
    public ArrayList<Wallpaper> wallpapers = new ArrayList<Wallpaper>();     //wallpaper list

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftTabTextRes(R.string.theme_local_desk_wallpaper);
        setRightTabTextRes(R.string.theme_online_desk_wallpaper);
        StatManager.reportThemeCode(1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Recycles each thumbnail that addWallpapers decoded and drops the reference from its
        // Wallpaper. Afterwards the list stays empty until reloadContent refills it.
        for (Iterator i = wallpapers.iterator(); i.hasNext();) {
            Wallpaper wallpaper = (Wallpaper) i.next();
            Bitmap data = (Bitmap) wallpaper.getData();
            if (data != null) {
                // The isRecycled check keeps an already recycled bitmap from being recycled again.
                if (!data.isRecycled()) {
                    data.recycle();
                }
            }
            wallpaper.setData(null);
        }
        wallpapers.clear();
    }

    @Override
    protected void reloadContent() {
        // Order matters: reset must empty the list first, and local wallpapers must be added
        // before online ones so the tag offsets match list indices.
        reset();
        loadLocalWallpapers();
        loadOnlineWallpapers();
    }

    private void reset() {
        wallpapers.clear();                 //clear wallpaper list
        ViewGroup content = (ViewGroup) ((ViewGroup) getLocalContent().findViewById(R.id.theme_list_group)).findViewById(R.id.theme_group);
        // Both groups are emptied here because addWallpapers only appends views.
        content.removeAllViews();
        ViewGroup content_download = (ViewGroup) ((ViewGroup) getLocalContent().findViewById(R.id.theme_list_group)).findViewById(R.id.theme_group_download);
        content_download.removeAllViews();
    }
    
    private void loadLocalWallpapers() {
        ViewGroup content = (ViewGroup) ((ViewGroup) getLocalContent().findViewById(R.id.theme_list_group)).findViewById(R.id.theme_group);
        ArrayList localList = ThemeUtils.listWallpapers(ThemePaths.internalWallpaperDir, 1, 0);
        addWallpapers(content, localList);
    }
    
    private void loadOnlineWallpapers() {
        ViewGroup content = (ViewGroup) getLocalContent().findViewById(R.id.theme_list_group);
        ViewGroup content_download = (ViewGroup) content.findViewById(R.id.theme_group_download);
        
        ArrayList onlineList = ThemeUtils.listWallpapers(ThemePaths.externalWallpaperDir, 1, 1);
        // The download title is hidden only when the external list is non-null and empty; a null
        // list leaves the title visible, and addWallpapers then adds nothing.
        if (onlineList != null && onlineList.isEmpty()) {
            content.findViewById(R.id.theme_list_title_download).setVisibility(View.GONE);
        } else {
            content.findViewById(R.id.theme_list_title_download).setVisibility(View.VISIBLE);
        }

        addWallpapers(content_download, onlineList);
    }
    
    private void addWallpapers(ViewGroup content, ArrayList list) {
        // Entries already in wallpapers offset each new tag. With 4 local wallpapers, for example,
        // the first online thumbnail gets tag 4 and the second gets tag 5.
        int prevcount = wallpapers.size();
        
        if (list != null) {
            wallpapers.addAll(list);
            View mid = null;
            ListItemWallpaperOverview item = null;
            // Each pass builds one row of up to three thumbnails starting at i. For example, 7
            // wallpapers give rows at i = 0, 3 and 6, and the last row holds only a left
            // thumbnail.
            for (int i = 0; i < list.size(); i += 3) {
                // A one-pixel divider goes between rows, never above the first row.
                if (i != 0) {
                    mid = new View(this);
                    mid.setBackgroundResource(R.drawable.theme_divider);
                    content.addView(mid, new LayoutParams(LayoutParams.FILL_PARENT, 1));
                }
                
                Wallpaper wallpaper = (Wallpaper) list.get(i);
                // Position 1 is the kind the preview reads: there it selects the wallpaper
                // preference key and the single apply button group.
                wallpaper.setPosition(1);
                Bitmap bitmap = BitmapUtils.decodeFile(wallpaper.getOverviewPath(), 2);
                // The bitmap is kept on the wallpaper so onStop can recycle it.
                wallpaper.setData(bitmap);
                
                item = new ListItemWallpaperOverview(this);
                item.setLeftBitmap(bitmap);
                ViewGroup layout;
                layout = item.getLeftLayout();
                // All three slots share the theme_id_holder id so onClick routes them to the
                // preview case; the integer tag tells them apart.
                layout.setId(R.id.theme_id_holder);
                layout.setTag(new Integer(i + prevcount));
                item.setLeftClickListener(this);
                bindCurrentMark(item, wallpaper, 0);
                // Only the slot layouts react to taps; the row itself is neither clickable nor
                // focusable.
                item.setClickable(false);
                item.setFocusable(false);
                item.setBackgroundResource(R.drawable.theme_list_item_mid);
                
                //bind mid
                if (i + 1 < list.size()) {
                    wallpaper = (Wallpaper) list.get(i + 1);
                    wallpaper.setPosition(1);
                    bitmap = BitmapUtils.decodeFile(wallpaper.getOverviewPath(), 2);
                    wallpaper.setData(bitmap);
                    
                    item.setMidBitmap(bitmap);
                    layout = item.getMidLayout();
                    layout.setId(R.id.theme_id_holder);
                    layout.setTag(new Integer(i + 1 + prevcount));
                    item.setMidClickListener(this);
                    
                    bindCurrentMark(item, wallpaper, 1);
                }
                
                //bind right
                if (i + 2 < list.size()) {
                    wallpaper = (Wallpaper) list.get(i + 2);
                    wallpaper.setPosition(1);
                    bitmap = BitmapUtils.decodeFile(wallpaper.getOverviewPath(), 2);
                    wallpaper.setData(bitmap);
                    
                    item.setRightBitmap(bitmap);
                    layout = item.getRightLayout();
                    layout.setId(R.id.theme_id_holder);
                    layout.setTag(new Integer(i + 2 + prevcount));
                    item.setRightClickListener(this);
                    
                    bindCurrentMark(item, wallpaper, 2);
                }
                
                // Row height is the display density multiplied by the
                // theme_wallpaper_layout_height dimension, truncated to an int.
                content.addView(item, new LayoutParams(
                                    LayoutParams.FILL_PARENT,
                                    (int) (Utils.getDensity(this) *
                                        getResources().getDimension(R.dimen.theme_wallpaper_layout_height))));
            }
            
            // item is the last row added, so only that row gets the bottom background and the
            // 2-pixel padding. An empty list leaves item null and nothing changes.
            if (item != null) {
                item.setBackgroundResource(R.drawable.theme_list_item_bottom);
                item.setPadding(2, 2, 2, 2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        
        switch (v.getId()) {

        // to wallpaper's preview activity
        case R.id.theme_id_holder:
            // The tag is an index into the combined wallpapers list, set in addWallpapers.
            int pos = ((Integer) v.getTag()).intValue();
            intent = new Intent(this, ThemePreviewWallPaper.class);

            ThemeBase theme = (ThemeBase) wallpapers.get(pos);
            intent.putExtra("theme", theme);
            // The preview tests this position type bit by bit to disable its left and right
            // arrows.
            intent.putExtra("pos", ThemeUtils.getPositionType(theme, wallpapers));
            intent.putParcelableArrayListExtra("theme_list", wallpapers);
            // The preview uses theme_index to pick its current theme from theme_list. If the index
            // is out of range, it looks up the theme extra instead.
            intent.putExtra("theme_index", pos);
            startActivity(intent);
            break;
            
        //to online wallpaper activity
        case R.id.theme_by_dianxin:
            // Same target and category as createOnlineIntent.
            intent = new Intent(this, OnlineWallpaperOverview.class);
            intent.putExtra("category", 1);
            startActivity(intent);
            break;
            
        default:
            return;
        }
    }
    
    private void bindCurrentMark(ListItemWallpaperOverview item,
            ThemeBase theme, int pos) {
        ImageView currentMark = null;
        // pos selects the left, mid or right slot (0, 1 or 2); any other value leaves currentMark
        // null, so no mark is touched.
        if (pos == 0) {
            currentMark = item.getLeftStatusTag();
        } else if (pos == 1) {
            currentMark = item.getMidStatusTag();
        } else if (pos == 2) {
            currentMark = item.getRightStatusTag();
        }
        
        String currentPkgName = Utils.getPreferenceString(this,
                "CURRENT_THEME_PKG_WALLPAPER_LAUNCHER", "");
        if (currentMark != null) {
            // The mark is hidden first and shown only when this theme's package name equals the
            // one stored as the current launcher wallpaper.
            currentMark.setVisibility(View.GONE);
            if (currentPkgName.equals(theme.getPackageName())) {
                currentMark.setImageResource(R.drawable.theme_current_item);
                currentMark.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected Intent createOnlineIntent() {
        Intent intent = new Intent(this, OnlineWallpaperOverview.class);
        intent.putExtra("category", 1);
        return intent;
    }


    // The dialog OverviewMessageHandler shows while the asset themes are unpacked.
    android.app.ProgressDialog progressDialog;

    // The hot wallpapers' project, as OverviewImageMessageHandler and its callbacks read it
    // (message 3 fetches the project list into projectInfo, message 1 reloads the lists, 2 fetches
    // the names of the hot (type 5) wallpapers, 4 a thumbnail listed in hotImages).
    final android.os.Handler mHandler = new OverviewImageMessageHandler(this);
    com.daldato.launcher2.dxhot.model.DXHotTabList projectInfo;
    com.daldato.launcher2.dxhot.model.DXHotTab currentProject;
    final java.util.List<com.daldato.launcher2.dxhot.model.DXHotImage> hotImages =
            new java.util.ArrayList<com.daldato.launcher2.dxhot.model.DXHotImage>();

    /** The project's wallpaper tab that has lists, or null when the project has none. */
    com.daldato.launcher2.dxhot.model.DXHotTab findCurrentProject() {
        // Without a fetched project or its tab list there is nothing to search.
        if (projectInfo == null || projectInfo.tabs == null) {
            return null;
        }
        // Tabs are checked in list order, and only the first wallpaper tab that passes isValid is
        // returned.
        for (Object o : projectInfo.tabs) {
            com.daldato.launcher2.dxhot.model.DXHotTab tab = (com.daldato.launcher2.dxhot.model.DXHotTab) o;
            if ("wallpaper".equals(tab.typeName) && tab.isValid()) {
                return tab;
            }
        }
        return null;
    }
}
