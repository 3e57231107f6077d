/*
 * Lists the wallpapers already saved on the device, two per row, and opens a preview on tap.
 * loadData shows a waiting panel and starts a thread that builds a ShopItemDetail from the
 * thumbnail and wallpaper directories. The result is posted back through handler as the error
 * panel, items appended via updateList, or the empty-state panel. WallpaperAdapter keeps the items
 * and their ids and skips any id already in seenIds. getView binds each half of a row through
 * bindImage. A broadcast receiver registered in init reloads the list, and onDestroy must be
 * called to unregister it.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.network.ThumbnailHelper;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.util.WallpaperPathHelper;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WallPaperOneKeyListView extends CommonAppView {
    Context context;
    /**
     * Last map passed to loadData. The refresh receiver reloads with it.
     */
    HashMap params = new HashMap();
    /**
     * True until the first loadData call. isFirstLoad reports it.
     */
    boolean idle = true;
    ListView listView;
    /**
     * Ids already added to the adapter, used as a set with each id as both key and value, so
     * repeated loads do not duplicate rows. Only clearItems empties it.
     */
    private HashMap seenIds = new HashMap();
    LinearLayout waitLayout2, netErrorLayout;
    RelativeLayout noDataLayout;
    View waitLayout;
    private View refreshButton, loadingView;
    /**
     * lastPage is copied from the loaded detail's selected flag. While it is false, each non-empty
     * load advances page.
     */
    boolean hasMore = true, lastPage = false;
    int page = 1, pageSize = 15;
    private LayoutInflater inflater = null;
    /**
     * After each addItems this points at the adapter's own list, so the preview intent in
     * bindImage sends the same list the adapter shows.
     */
    ArrayList items = new ArrayList();
    private ListViewHeadBand headBand;
    /**
     * Bound to the looper of the thread that constructs the view. The loader thread posts every
     * view change through it.
     */
    private Handler handler = new Handler();

    public WallPaperOneKeyListView(Context context) {
        super(context);
        init(context);
    }

    public WallPaperOneKeyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Order matters: the layout must be inflated before initViews looks up its children, and the
     * receiver registered here is released only in onDestroy.
     */
    private void init(Context context) {
        this.context = context;
        inflateLayout(R.layout.wallpaper_mywallpaper_theme_list);
        // Used by getView to inflate new rows.
        inflater = LayoutInflater.from(this.context);
        initViews();
        IntentFilter filter = new IntentFilter(
                "com.nd.hilauncherdev.myphone.mytheme.wallpaper.localWallpaperNotify");
        context.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void inflateLayout(int id) {
        LayoutInflater.from(context).inflate(id, this);
    }

    /**
     * Marks the view as no longer first-load, stores params for later refreshes, shows only the
     * waiting panel, then reads local files on a new thread so the UI thread is not blocked.
     * params may be null, as when the refresh button calls this; here it is only stored.
     */
    public void loadData(HashMap params) {
        this.idle = false;
        this.params = params;
        waitLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                onDataLoaded(0, 0);
            }
        }).start();

    }

    /**
     * Runs on the loader thread. Only the file reading happens here; every view change is posted
     * through handler.
     */
    final void onDataLoaded(int paramInt1, int paramInt2) {
        ShopItemDetail detail = loadLocalWallpapers();
        if (detail != null) {
            // loadLocalWallpapers always sets selected to true, so lastPage becomes true and page
            // is not advanced below.
            lastPage = detail.selected;
            // When the detail reports isChecked, the error panel replaces the waiting panel and no
            // items are added.
            if (detail.isChecked()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        waitLayout.setVisibility(View.GONE);
                        netErrorLayout.setVisibility(View.VISIBLE);
                    }
                });
            } else if (detail.items != null
                    && detail.items.size() > 0) {
                if (!lastPage) {
                    page++;
                }
                // Appends the items. The adapter drops ids it has seen, so a reload after the
                // broadcast adds only wallpapers that were not listed before.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        waitLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        updateList(detail.items);
                    }
                });
            } else {
                // No wallpapers found: updateList(null) still runs and notifies the adapter, then
                // the list is hidden behind the no-data panel.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        waitLayout.setVisibility(View.GONE);
                        netErrorLayout.setVisibility(View.GONE);
                        updateList(null);
                        listView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

    }

    /**
     * The list has a header view, so getAdapter returns a HeaderViewListAdapter, and the
     * WallpaperAdapter set in initViews must be unwrapped from it. A null list is treated as empty
     * so the adapter is still notified.
     */
    private void updateList(List list) {
        if (list == null) {
            list = new ArrayList();
        }
        WallpaperAdapter adapter = (WallpaperAdapter) ((HeaderViewListAdapter) listView
                .getAdapter()).getWrappedAdapter();
        adapter.addItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isFirstLoad() {
        return idle;
    }

    /**
     * Adapter whose rows each hold two wallpapers. Row p covers items 2p and 2p+1, and items and
     * itemIds grow in step.
     */
    class WallpaperAdapter extends BaseAdapter {
        /**
         * Index of the last visible list row, updated by scrollListener.
         */
        int lastPosition = 0;
        private final ArrayList items = new ArrayList();
        private final ArrayList itemIds = new ArrayList();
        private ListView listView;
        private ThemeImageLoader imageLoader;

        public WallpaperAdapter(ListView list) {
            listView = list;
            imageLoader = new ThemeImageLoader();
            // Setting the scroll listener here replaces any scroll listener set on the list
            // earlier.
            listView.setOnScrollListener(scrollListener);
        }

        /**
         * Only items whose id has not been seen are appended, and their ids go to itemIds at the
         * same indexes, so itemIds.get(k) is the id of items.get(k). Example: adding A,B then A,C
         * leaves items A,B,C.
         */
        public void addItems(List wallpapers) {
            List list = filterNewItems(wallpapers);
            items.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                WallpaperItem wallpaperItem = (WallpaperItem) list.get(i);
                itemIds.add(wallpaperItem.id);
            }
            // The outer items field now refers to this same list object, so later additions show
            // there too.
            WallPaperOneKeyListView.this.items = items;
        }

        /**
         * Loops until i passes the end of wallpapers. Each id is recorded in the shared seenIds on
         * first sight, so duplicates within one call are dropped as well. updateList passes an
         * empty list in place of null, giving an empty result.
         */
        private List filterNewItems(List wallpapers) {
            ArrayList result = new ArrayList();
            for (int i = 0;; i++) {
                if (i >= wallpapers.size()) {
                    return result;
                }
                WallpaperItem item = (WallpaperItem) wallpapers
                        .get(i);
                String wallpaperId = item.id;
                if (seenIds.get(wallpaperId) == null) {
                    seenIds.put(wallpaperId, wallpaperId);
                    result.add(item);
                }
            }
        }

        /**
         * Resets all three collections together, so seenIds cannot block re-adding ids that are no
         * longer shown.
         */
        public void clearItems() {
            items.clear();
            itemIds.clear();
            seenIds.clear();
        }

        // Two wallpapers per row
        @Override
        public int getCount() {
            // Example: 5 items give 5/2 + 5%2 = 3 rows, the last with only a left image.
            if (items.size() == 0) {
                return 0;
            }
            return items.size() / 2 + items.size() % 2;
        }

        /**
         * i is an index into items, not a row index like getView's position.
         */
        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder itemHolder;
            View rowView = null;
            if (headBand != null && !headBand.isReady() && items.size() > 0) {
            }

            // Rows are recycled. A new row is inflated and tagged with an ItemViewHolder only when
            // convertView is null; otherwise the holder is read back from the tag.
            if (convertView == null) {
                rowView = inflater.inflate(
                        R.layout.wallpaper_mywallpaper_theme_list_item, null);
                itemHolder = new ItemViewHolder(rowView);
                rowView.setTag(itemHolder);
            } else {
                itemHolder = (ItemViewHolder) convertView.getTag();
                rowView = convertView;
            }

            // Both halves get the same weight and a height of half the screen width divided by
            // 1.2. Example: a 1080-pixel screen gives i = 540 and a height of (int)(540/1.2) =
            // 450.
            int i = DisplayUtils.getScreenWidth(context) / 2;
            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) itemHolder.leftContainer
                    .getLayoutParams();
            leftParams.weight = i;
            leftParams.height = (int) ((float) i / 1.2F);
            itemHolder.leftContainer.setLayoutParams(leftParams);
            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) itemHolder.rightContainer
                    .getLayoutParams();
            rightParams.weight = i;
            rightParams.height = (int) ((float) i / 1.2F);
            itemHolder.rightContainer.setLayoutParams(rightParams);
            // The left cell shows item 2*position. Example: row 2 of 5 items shows item 4 on the
            // left and hides the right cell, because item 5 does not exist.
            if (items.size() - 1 >= position * 2) {
                itemHolder.leftImage.setVisibility(View.VISIBLE);
                itemHolder.leftCheck.setVisibility(View.VISIBLE);
                itemHolder.leftItem = (WallpaperItem) items.get(position * 2);
                // This path is used both to decode the image and as the view's tag.
                String storageUrl = itemHolder.leftItem.localPath;
                bindImage(itemHolder.leftImage, storageUrl, listView,
                        imageLoader, itemHolder.leftItem.id,
                        itemIds, position * 2);
            } else {
                itemHolder.leftImage.setVisibility(View.INVISIBLE);
                itemHolder.leftCheck.setVisibility(View.INVISIBLE);

            }
            if (items.size() - 1 >= position * 2 + 1) {
                itemHolder.rightImage.setVisibility(View.VISIBLE);
                itemHolder.rightCheck.setVisibility(View.VISIBLE);
                itemHolder.rightItem = (WallpaperItem) items
                        .get(position * 2 + 1);
                String storageUrl = itemHolder.rightItem.localPath;
                bindImage(itemHolder.rightImage, storageUrl, listView,
                        imageLoader, itemHolder.rightItem.id,
                        itemIds, position * 2 + 1);
            } else {
                // INVISIBLE keeps the empty right half taking up its space, so a lone left image
                // stays at half width.
                itemHolder.rightImage.setVisibility(View.INVISIBLE);
                itemHolder.rightCheck.setVisibility(View.INVISIBLE);
            }
            return rowView;
        }

        protected void releaseResources() {
        }

        AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // firstVisibleItem and visibleItemCount include the header band, so lastPosition
                // counts it as a row.
                lastPosition = firstVisibleItem + visibleItemCount - 1;
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                int count = getCount() - 1;
                if ((lastPosition - 1) == count && !lastPage) {
                }
            }
        };
    }

    /**
     * Unregisters the receiver registered in init. A second call would make unregisterReceiver
     * throw IllegalArgumentException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(refreshReceiver);
    }

    /**
     * Wires up the list and the state panels. It is called once from init, after inflation.
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.theme_shop_theme_list_ranking);
        listView.setVerticalFadingEdgeEnabled(false);
        headBand = new ListViewHeadBand(listView.getContext());
        // The header band is added before setAdapter, which is why getAdapter later returns a
        // HeaderViewListAdapter. Passing false as isSelectable keeps the header from being
        // selected or clicked.
        listView.addHeaderView(headBand, null, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view,
                    int position, long id) {
            }
        });
        waitLayout = findViewById(R.id.wait_layout);
        loadingView = DialogUtils.createStateView(context, waitLayout, 1);
        waitLayout2 = (LinearLayout) findViewById(R.id.wait_layout2);
        netErrorLayout = (LinearLayout) findViewById(R.id.neterror_layout);
        refreshButton = findViewById(R.id.framework_viewfactory_refresh_btn);
        // Refresh calls loadData with null, which replaces the stored params with null.
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(null);
            }
        });
        // The waiting panel stays visible from construction until a load result is posted.
        waitLayout.setVisibility(View.VISIBLE);
        WallpaperAdapter adapter = new WallpaperAdapter(listView);
        listView.setAdapter(adapter);
        noDataLayout = (RelativeLayout) findViewById(R.id.nodata);
        // Builds the empty-state content inside noDataLayout, which stays hidden until a load
        // finds no wallpapers.
        DialogUtils.createView(
                context,
                noDataLayout,
                R.string.myhone_wp_no_data_text_title,
                R.string.theme_wallpaper_onekey_no_data_text);
        noDataLayout.setVisibility(View.GONE);
    }

    /**
     * Makes a tap on the image open MyPhoneOnlineImagePreviewActivity with type 1 at position
     * within the items list. It then tags the view with storageUrl and decodes the file on the
     * calling thread, so each bind reads from storage.
     */
    public void bindImage(final ImageView imageView, String storageUrl,
            ListView listView, ThemeImageLoader imageLoader, String itemId,
            ArrayList ids, final int position) {
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        MyPhoneOnlineImagePreviewActivity.class);
                intent.putExtra("type", 1);
                // items is read when the tap happens, so the preview gets the list as it is at
                // that moment, with position as an index into it.
                intent.putParcelableArrayListExtra("listResult", items);
                intent.putExtra("currentImageIndex", position);
                intent.putExtra("listItemIDs", ids);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setTag(storageUrl);
        Drawable drawable = loadDrawable(storageUrl);
        // A missing or unreadable file falls back to a placeholder image.
        if (drawable == null) {
            imageView.setImageResource(R.drawable.personalize_no_find_small);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Returns null on any failure. A file that decodes to null is deleted. An OutOfMemoryError is
     * caught and logged, then garbage collection is requested instead of letting the error
     * propagate.
     */
    private Drawable loadDrawable(String path) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromPath(path);
            if (drawable == null) {
                Log.e("ThemeImageLoader", "图片文件被损坏 null");
                FileUtil.deleteFile(path);
            }
        } catch (OutOfMemoryError e) {
            Log.e("ThemeImageLoader", "Out of memory", e);
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Builds one item per name returned by listThumbNames, in that order, and never returns null.
     * selected is set to true, which makes onDataLoaded treat the result as the last page.
     */
    private ShopItemDetail loadLocalWallpapers() {
        ShopItemDetail detail = new ShopItemDetail();
        detail.setPosition(0);
        detail.selected = true;
        String wallpapersDir = WallpaperUtils.getWallpaperDirPath();
        // Image file names in the wallpaper directory, used to tell whether a thumbnail still has
        // its full wallpaper.
        List list = FileUtil
                .listFileNames(wallpapersDir, FileUtils.IMAGE_FILTER, true);
        ArrayList arraylist = new ArrayList();
        String nationthumbpath = WallpaperPathHelper.getNationThumbDir();
        String thumbpath = WallpaperUtils.getThumbnailDirPath();
        List thumbNames = WallpaperPathHelper.listThumbNames();
        for (Iterator iterator = thumbNames.iterator(); iterator.hasNext();) {
            String s = (String) iterator.next();
            String thumbpathname = thumbpath + "/" + s;
            File file = new File(thumbpathname);
            // File.length() is 0 for both an empty file and a missing one, so either case deletes
            // the pair.
            if (file.length() == 0L) {
                // Drop an empty thumbnail together with its wallpaper
                FileUtil.deleteFile(thumbpathname);
                FileUtil.deleteFile(wallpapersDir + "/" + s);
            } else {
                WallpaperItem wallpaperItem = new WallpaperItem();
                if (list.contains(s)) {
                    String wallpaperPath = wallpapersDir + "/" + s;
                    wallpaperItem.localPath = wallpaperPath;
                } else {
                    wallpaperItem.localPath = null;
                    String wallpaperPath = wallpapersDir + "/" + s;
                    // When ThumbnailHelper.createThumbnail returns true the wallpaper path is
                    // shown; otherwise the thumbnail itself becomes the image.
                    if (ThumbnailHelper.createThumbnail(
                            thumbpathname, wallpaperPath)) {
                        wallpaperItem.localPath = wallpaperPath;
                    } else {
                        wallpaperItem.localPath = thumbpathname;
                    }
                }

                wallpaperItem.thumbPath = thumbpathname;
                // The size shown is that of the thumbnail file, not of the full wallpaper.
                wallpaperItem.size = WallpaperUtils.formatFileSize(
                        new File(wallpaperItem.thumbPath).length());
                detail.items.add(wallpaperItem);
            }
        }
        return detail;
    }

    /**
     * Header row added above the wallpaper rows. isReady reports the ready flag, which starts
     * false.
     */
    private class ListViewHeadBand extends LinearLayout {
        private boolean ready = false;

        public ListViewHeadBand(Context context) {
            super(context);
            LayoutInflater inflater = LayoutInflater
                    .from(getContext());
            inflater.inflate(R.layout.wallpaper_mywallpaper_theme_list_head,
                    this);
        }

        public boolean isReady() {
            return ready;
        }
    }

    /**
     * Caches the child views of one two-cell row so getView does not repeat findViewById. leftItem
     * and rightItem hold the wallpapers the row currently shows.
     */
    private class ItemViewHolder {
        public WallpaperItem leftItem;
        public WallpaperItem rightItem;
        public RelativeLayout leftContainer;
        public RelativeLayout rightContainer;
        public ImageView leftImage;
        public ImageView rightImage;
        public ImageView leftCheck;
        public ImageView rightCheck;

        public ItemViewHolder(View itemView) {
            leftContainer = (RelativeLayout) itemView.findViewById(R.id.rl_left);
            rightContainer = (RelativeLayout) itemView
                    .findViewById(R.id.rl_right);
            leftImage = (ImageView) itemView.findViewById(R.id.img_left);
            rightImage = (ImageView) itemView.findViewById(R.id.img_right);
            leftCheck = (ImageView) itemView.findViewById(R.id.img_left_ck);
            rightCheck = (ImageView) itemView.findViewById(R.id.img_right_ck);
        }
    }

    /**
     * Reloads with the last params whenever the local-wallpaper notify broadcast arrives.
     * onReceive runs on the main thread, and loadData moves the file work to a new thread.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadData(params);
        }

    };

}
