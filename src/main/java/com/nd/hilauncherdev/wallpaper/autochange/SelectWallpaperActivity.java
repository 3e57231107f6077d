/*
 * Shows the wallpapers that automatic switching can pick from in a grid and lets the user mark
 * which ones take part. The list comes from AutoWallpaperManager. A placeholder AutoWallpaperItem
 * is forced into position 0; it shows a fixed icon and has no check mark. Every other cell is a
 * WallpaperThumbView whose check state is read back from the manager by path. A summary text
 * reports either the total or the selected count. The Back key is intercepted with a dialog unless
 * the manager reports enough wallpapers and enough selected ones, in which case the selection is
 * saved before the screen closes.
 */
package com.nd.hilauncherdev.wallpaper.autochange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dx.personalize.PersonalizeActivityGroup;
import com.baidu.dx.personalize.theme.util.ScreenUtil;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.wallpaper.autochange.data.AutoWallpaperItem;

import java.util.ArrayList;

/**
 * 选择定时换装时的壁纸
 */
public class SelectWallpaperActivity extends Activity {

    GridView gridView;

    CheckBox selectAllCheckBox = null;
    boolean selectAllChecked = true;

    WallpaperAdapter adapter;
    TextView notifyText;

    /**
     * Scroll state for the grid, starting as idle.
     */
    int state = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    Handler handler = new Handler();
    
    private Context context;
    private TextView choosedInfoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_wallpaper_layout);
        context = this;
        // initViews has to run before initInfo, because updateChoosedInfo writes to
        // choosedInfoText, which initViews looks up.
        initViews();
        
        initInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (getWallpaperList() != null && getWallpaperList().size() == 1) {
        }
        
        refresh();
    }

    private void refresh() {
        ThreadUtil.execute(new RefreshWallpaperRunnable(this));
    }
    
    private void initInfo() {
        updateChoosedInfo();
    }

    /**
     * Inserts the placeholder at index 0 when the list is empty or its first element is of another
     * type, so index 0 always holds an AutoWallpaperItem and getView can treat position 0
     * specially. If the list already starts with one, nothing is added. Example: three wallpapers
     * in gives four entries out, with the wallpapers at positions 1 to 3.
     */
    final ArrayList getWallpaperList() {
        ArrayList list = AutoWallpaperManager.getInstance().getWallpapers();
        if (list.size() == 0) {
            AutoWallpaperItem item = new AutoWallpaperItem();
            item.iconResId = R.drawable.wallpaper_auto_change_online;
            item.name = "AutoWallpaperItem";
            item.thumbPath = "AutoWallpaperItem";
            item.path = "AutoWallpaperItem";
            list.add(0, item);
            
        } else {
            if (!(list.get(0) instanceof AutoWallpaperItem)) {
                AutoWallpaperItem item = new AutoWallpaperItem();
                item.iconResId = R.drawable.wallpaper_auto_change_online;
                item.name = "AutoWallpaperItem";
                item.thumbPath = "AutoWallpaperItem";
                item.path = "AutoWallpaperItem";
                list.add(0, item);
            }
        }
        
        return list;
    }
    
    private HeaderView headerView;

    private void initViews() {
        initHeader();
        notifyText = ((TextView)findViewById(R.id.wallpapermgr_notify));
        gridView = ((GridView)findViewById(R.id.wallpapermgr_grid));
        selectAllCheckBox = (CheckBox)findViewById(R.id.select_all_checkbox);

        // A transparent selector removes the grid's own highlight; WallpaperThumbView draws a
        // darkened overlay when pressed or selected instead.
        gridView.setSelector(new ColorDrawable(0));
        adapter = new WallpaperAdapter(getWallpaperList());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new WallpaperItemClickListener(this));
        gridView.setOnScrollListener(new WallpaperScrollListener(this));

        // The saved state is applied before the listener is attached, so loading it does not fire
        // SelectAllCheckedListener.
        selectAllCheckBox.setChecked(AutoWallpaperManager.getInstance()
                .isSelectAll());
        selectAllCheckBox
                .setOnCheckedChangeListener(new SelectAllCheckedListener(this));
        choosedInfoText = (TextView)findViewById(R.id.choosed_info_textview);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The wallpaper count is checked before the selected count, and the selection is saved
        // only when both pass. A dialog shown consumes the key: its buttons close the screen or
        // keep it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!AutoWallpaperManager.getInstance().hasEnoughWallpapers()) {
                showNotEnoughDialog(false);
                return true;
            } else if (!AutoWallpaperManager.getInstance().hasEnoughSelected()) {
                showSelectNotEnoughDialog(true);
                return true;
            } else {
                AutoWallpaperManager.getInstance().saveSelection();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Picks the text by the manager's selectAll field: in select-all mode the total wallpaper
     * count fills the format string, otherwise the selected count does.
     */
    final void updateChoosedInfo() {
        String str;
        if (AutoWallpaperManager.getInstance().selectAll) {
            str = getResources().getString(R.string.auto_change_wallpapaer_range_select_all, AutoWallpaperManager.getInstance().getWallpaperCount());
        } else {
            str = getResources().getString(R.string.auto_change_wallpapaer_range_select, AutoWallpaperManager.getInstance().getSelectedCount());
        }
        
         choosedInfoText.setText(str);
    }
    
    /**
     * The flag is handed on to NotEnoughCancelListener; onKeyDown passes false.
     */
    final void showNotEnoughDialog(final boolean saveEmptyIds) {
        buildNotEnoughDialog(saveEmptyIds);
    }

    private void buildNotEnoughDialog(final boolean saveEmptyIds) {
        String title = context.getString(R.string.auto_change_wallpapaer_not_enough_dialog_title);
        String msg = context.getString(R.string.auto_change_wallpapaer_not_enough_dialog_msg);
        String confirm = context.getString(R.string.auto_change_wallpapaer_not_enough_dialog_confirm);
        String cancel = context.getString(R.string.auto_change_wallpapaer_not_enough_dialog_cancel);

        DialogHelper.createCommonDialog(context, -1, title, msg, confirm, cancel, new NotEnoughConfirmListener(this), new NotEnoughCancelListener(this, saveEmptyIds)).show();
    }
    
    /**
     * Built like the not-enough dialog, with its own strings and listeners; onKeyDown calls it
     * with true.
     */
    final void showSelectNotEnoughDialog(final boolean saveEmptyIds) {
        String title = context.getString(R.string.auto_change_wallpapaer_select_not_enough_dialog_title);
        String msg = context.getString(R.string.auto_change_wallpapaer_select_not_enough_dialog_msg);
        String confirm = context.getString(R.string.auto_change_wallpapaer_select_not_enough_dialog_confirm);
        String cancel = context.getString(R.string.auto_change_wallpapaer_select_not_enough_dialog_cancel);
        DialogHelper.createCommonDialog(context, -1, title, msg, confirm, cancel, new SelectNotEnoughConfirmListener(this), new SelectNotEnoughCancelListener(this)).show();
    }
    
    /**
     * Opens the personalize screen in a new task, with PERSONALIZE_TAB 1 and SECOND_TAB 0 as
     * extras, through ActivityHelper.startActivitySafely.
     */
    final void openPersonalize() {
        Intent toPersonalize = new Intent(context, PersonalizeActivityGroup.class);
        toPersonalize.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        toPersonalize.putExtra("PERSONALIZE_TAB", 1);
        toPersonalize.putExtra("SECOND_TAB", 0);
        ActivityHelper.startActivitySafely(context, toPersonalize);
    }
    
    /**
     * 列表
     */
    public class WallpaperAdapter extends BaseAdapter {

        /**
         * Holds the list built by getWallpaperList, with the placeholder at index 0; setData swaps
         * it and tells the grid to redraw.
         */
        private ArrayList items = new ArrayList();

        private final int thumbHeight;

        public WallpaperAdapter(ArrayList items) {
            this.items = items;
            // Cell height is the screen width minus 16 dp, divided by 2.5 and truncated. Example:
            // a 1080 px wide screen at 3x density gives (1080 - 48) / 2.5 = 412.8, so 412 px.
            thumbHeight = (int) ((ScreenUtil.getScreenWidth() - ScreenUtil.dipToPx(16)) / 2.5f);
        }

        public void setData(ArrayList items) {
            this.items = items;
            notifyDataSetChanged();
        }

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
            WallpaperItem item = (WallpaperItem) items.get(position);
            
            int length = items.size();
            int margin = length % 2;

            // Position 0 is the placeholder, so the manager is asked about selection only from
            // position 1 on, keyed by the item's path.
            boolean selected = false;
            if (position != 0) {
                selected = AutoWallpaperManager.getInstance().isSelected(((WallpaperItem) getItem(position)).path);
            }
            
            WallpaperThumbView view;
            // New cells use the boolean constructor, the one that loads the check drawables. The
            // placeholder is built unchecked and shows its icon resource instead of a thumbnail.
            if (convertView == null) {
                
                if (item instanceof AutoWallpaperItem) {
                    AutoWallpaperItem autoItem = (AutoWallpaperItem)item;
                    view = new WallpaperThumbView(getApplicationContext(), false);
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, thumbHeight));
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    view.item = autoItem;
                    view.setImageResource(autoItem.iconResId);
                } else {
                    view = new WallpaperThumbView(getApplicationContext(), selected);

                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, thumbHeight));
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    view.item = item;

                    bindThumb(view);
                }

            } else {
                // A recycled cell may have shown either kind of item before, so each branch resets
                // the item and the image. Wallpaper cells also reset the check state.
                if (item instanceof AutoWallpaperItem) {
                    AutoWallpaperItem autoItem = (AutoWallpaperItem)item;
                    view = (WallpaperThumbView) convertView;
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, thumbHeight));
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    view.item = autoItem;
                    view.setImageResource(autoItem.iconResId);
                    
                } else {
                    view = (WallpaperThumbView) convertView;
                    
                    view.setImageResource(com.baidu.dx.notify.R.drawable.personalize_no_find_small);
                    view.item = item;
                    view.setChecked(selected);
                    
                    bindThumb(view);
                }
            }
            
            // Padding is set on every call because a recycled cell keeps the padding of its
            // earlier position: positions 0 and 1 get 6 dp on top, all others none.
            if(position == 0 || position == 1){
            	view.setPadding(0, ScreenUtil.dipToPx(6), 0, 0);
            }else{
            	view.setPadding(0, 0, 0, 0);
            }
            
            // With more than two items, the last cell (odd count) or the last two cells (even
            // count) are set to zero padding. Example: length 5 gives margin 1, so only position 4
            // matches; length 6 gives margin 0, so positions 4 and 5 match.
            if (length > 2) {
                for (int i = 0; i < margin; i++) {
                    if (position+i + 1 == length) {
                        view.setPadding(0, 0, 0, 0);
                    }
                }
                
                if (margin == 0) {
                    if (position + 1 == length || position + 2 == length) {
                        view.setPadding(0, 0, 0, 0);
                    }
                }
            }   
            
            return view;
        }

        /**
         * Decodes on the calling thread, which for getView is the UI thread. Falls back to the
         * not-found image whenever loadDrawable returns null. The placeholder never reaches here,
         * so its marker thumbPath is never loaded or deleted.
         */
        private void bindThumb(WallpaperThumbView thumbImageView) {
            Drawable drawable = loadDrawable(thumbImageView.item.thumbPath);
            if (drawable == null) {
                thumbImageView.setImageResource(com.baidu.dx.notify.R.drawable.personalize_no_find_small);
            } else {
                thumbImageView.setImageDrawable(drawable);
            }
        }

        /**
         * Returns null for an undecodable file, on OutOfMemoryError and on any other exception.
         * Only the undecodable case deletes the file at imagePath, so later calls for that path
         * find no file.
         */
        private Drawable loadDrawable(String imagePath) {
            Drawable bitmapDrawable = null;
            try {
                bitmapDrawable = Drawable.createFromPath(imagePath);
                if (bitmapDrawable == null) {
                    // 把损坏文件删掉
                    Log.e("AsyncImageLoader", "图片文件被损坏 null");
                    FileUtil.deleteFile(imagePath);
                }
            } catch (OutOfMemoryError e) {
                Log.e("AsyncImageLoader", "Out of memory",e);
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmapDrawable;
        }
    }
    
    /**
     * The menu is made INVISIBLE rather than GONE, so it is hidden but keeps its space in the
     * header.
     */
    private void initHeader() {
        headerView = (HeaderView) findViewById(com.baidu.dx.notify.R.id.headerView);
        headerView.setTitle(getString(R.string.settings_wallpaper_select_wallpaper_title));
        headerView.setGoBackListener(new HeaderBackListener(this));
        headerView.setMenuVisibility(View.INVISIBLE);
    }
}
