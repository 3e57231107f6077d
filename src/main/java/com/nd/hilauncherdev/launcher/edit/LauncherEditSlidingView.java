/*
 * Builds and caches the cell views of the launcher's edit-mode sliding panel, choosing a layout
 * per item kind: widget previews, special drawer items, folders, wallpaper and filter boxes,
 * themes and screen or particle effects. getItemView is the entry the base sliding view calls for
 * each cell. It dispatches to a builder that reuses a cached view where one exists, fills in the
 * title and icon, and shows a check image on the cell that matches the current setting. Icons that
 * are slow to get come from the shared static drawable cache, or a placeholder is shown while a
 * background task loads them. Touches clear the highlighted cell and can be locked against
 * dragging, and clearCaches drops most cached views before relaying out.
 */
package com.nd.hilauncherdev.launcher.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.drawer.data.widget.DrawerWidgetInfo;
import com.nd.hilauncherdev.drawer.data.widget.DrawerWidgetItem;
import com.nd.hilauncherdev.framework.view.RoundedBitmapDrawable;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLayout;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.kitset.res.PackageResources;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;
import com.nd.hilauncherdev.launcher.edit.data.model.EditAppItem;
import com.nd.hilauncherdev.launcher.edit.data.model.EditEffectItem;
import com.nd.hilauncherdev.launcher.edit.data.model.EditItem;
import com.nd.hilauncherdev.launcher.edit.data.model.EditThemeItem;
import com.nd.hilauncherdev.launcher.edit.data.model.EditWallpaperItem;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.theme.ThemeManager;

import java.util.List;
import java.util.WeakHashMap;

/**
 * 编辑模式主视图
 */
public class LauncherEditSlidingView extends CommonSlidingView {

  /**
   * The owning edit view, whose background bitmap is cleared on finger-up. It stays null until
   * setEditView is called, and onTouchEvent checks for that.
   */
  private LauncherEditView editView;

  /**
   * Effect cells keyed by position; clearCaches keeps only positions 0 to 8. Autoboxed small
   * Integer keys come from the boxed-value cache, so they stay strongly reachable and the weak map
   * does not drop them.
   */
  private WeakHashMap<Integer, View> effectViewCache = new WeakHashMap<Integer, View>();
  /**
   * Wallpaper and filter boxed cells keyed by position; cells for item id 9 never enter it.
   */
  private WeakHashMap<Integer, View> appViewCache = new WeakHashMap<Integer, View>();
  /**
   * Theme cells keyed by position.
   */
  private WeakHashMap<Integer, View> themeViewCache = new WeakHashMap<Integer, View>();
  /**
   * Widget cells keyed either by "package@class@sizeKey" or, for special drawer items, by the
   * position as a string. These keys are built fresh on each call, so the weak map may drop an
   * entry once nothing else holds its key. A miss just inflates a new view.
   */
  private WeakHashMap<String, View> widgetViewCache = new WeakHashMap<String, View>();
  /**
   * Preview drawables keyed the same way as widgetViewCache, so a widget's preview is found
   * without loading it from another package again.
   */
  private WeakHashMap<String, Drawable> widgetDrawableCache = new WeakHashMap<String, Drawable>();
  /**
   * Set in init; every cell builder inflates through it, so cells cannot be built before init
   * runs.
   */
  private LayoutInflater inflater;
  
  private PaintFlagsDrawFilter drawFilter;

  /**
   * Shared by all instances and keyed by EditItem key or theme id. It is read during binding and
   * emptied in clearCaches.
   */
  static WeakHashMap<String, Drawable> sDrawableCache = new WeakHashMap<String, Drawable>();

  /**
   * The single cell currently marked selected, or null; setSelectedView and clearSelection keep at
   * most one view selected.
   */
  private View selectedView = null;

  private boolean flag = false;

  /**
   * Position of the cell for the current theme, written by createThemeItemView when it finds the
   * match; starts at 1.
   */
  private int pageIndex = 1;

  /**
   * Written by createEffectItemView with the position of the effect cell matching the saved
   * setting.
   */
  private int pageOffset = 0;// 默认选中项

  /**
   * Side length in dp of cell icons, converted to pixels on each bind; for example, 48 dp at
   * density 2.0 gives 96 px.
   */
  int itemSize = 48;

  /**
   * When true, onTouchEvent swallows move events so the panel cannot be dragged; down and up
   * events still reach the base class.
   */
  private boolean touchLocked = false;

  private int[] location = new int[2];

  private Bitmap cachedBitmap = null;
  private Rect cachedRect = null;
  private Bitmap bufferBitmap = null;
  private Bitmap scratchBitmap = null;

  public LauncherEditSlidingView(Context context) {
    super(context);
    initFilter();
  }

  /**
   * Without this call, the edit view's background is not reset on finger-up.
   */
  public void setEditView(LauncherEditView editView) {
    this.editView = editView;
  }

  public LauncherEditSlidingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initFilter();
  }

  public LauncherEditSlidingView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initFilter();
  }

  private void initFilter() {
    // Clears no paint flags and sets bitmap filtering, so a canvas using this filter smooths
    // scaled bitmaps.
    drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
  }

  @Override
  protected void init(Context context) {
    inflater = LayoutInflater.from(context);
  }

  @Override
  public View getItemView(CommonSlidingItem dataGroup, int position) {
    // Branch order matters: anything not matched earlier (the effect page's and the "add" page's
    // cells) gets the plain boxed cell at the end.
    SlidingItem baseItem = (SlidingItem) dataGroup.getDataList().get(position);
    // Real widgets are any DrawerWidgetItem whose type is neither 1000 nor 1006; those two types
    // fall through to the later branches.
    if (baseItem instanceof DrawerWidgetItem && ((DrawerWidgetItem) baseItem).getItemType() != 1000
        && ((DrawerWidgetItem) baseItem).getItemType() != 1006) {
      // 插件
      DrawerWidgetItem item = (DrawerWidgetItem) baseItem;
      View ret = null;
      // Package, class and size together identify one widget size, so two sizes of the same widget
      // get separate cells and previews.
      String key = item.getPackageName() + "@" + item.getClassName() + "@" + item.getSizeKey();
      ret = widgetViewCache.get(key);
      if (ret == null) {
        ret = inflater.inflate(R.layout.launcher_edit_widget_item, this, false);
        widgetViewCache.put(key, ret);
      }

      TextView title = (TextView) ret.findViewById(R.id.widget_title_view);
      // The item is stored under a dedicated tag id, which leaves the view's default tag free.
      ret.setTag(R.id.launcher_edit_widget_down_item, item);
      // An empty title is replaced by the item's default title.
      title.setText(StringUtil.isAnyEmpty(new String[] {item.getTitle()}) ? item.getDefaultTitle() : item.getTitle());
      ImageView imageView = (ImageView) ret.findViewById(R.id.widget_image_view);
      Drawable drawable = item.getPreviewDrawable();
      // Preview sources are tried in order: the item's own drawable, the preview cache, a resource
      // id, then a load specific to the type. A null result ends with the fallback drawable.
      if (drawable == null) {
        // 从cache里取
        drawable = widgetDrawableCache.get(key);
        if (drawable == null) {
          // -1 means the item has no preview resource id.
          if (item.getPreviewResId() != -1) {
            drawable = getContext().getResources().getDrawable(item.getPreviewResId());
          } else if (item.getItemType() == 1004
              && !StringUtil.isEmpty(item.getPreviewResName())) {
            try {
              // Type 1004 looks up the preview by name among this app's drawables. An unknown name
              // yields id 0, getDrawable then throws, and the loading placeholder is used instead.
              int previewResId = getContext().getResources().getIdentifier(item.getPreviewResName(), "drawable",
                  getContext().getPackageName());

              drawable = getContext().getResources().getDrawable(previewResId);
            } catch (Exception e) {
              drawable = getContext().getResources().getDrawable(R.drawable.appwidget_loading);
            }
          } else if (item.getItemType() == 1002
              && !StringUtil.isEmpty(item.getPackageName())) {
            try {
              // 从应用包中取预览图
              PackageResources pr = new PackageResources(getContext(), item.getPackageName(), false);
              Bitmap srcBitmap = BitmapUtils.decodeResource(pr.getResources(),
                  pr.getIdentifier(item.getPreviewResName(), "drawable"), dataGroup.getChildViewWidth(),
                  dataGroup.getChildViewHeight());
              drawable = new BitmapDrawable(getContext().getResources(), srcBitmap);
            } catch (Exception e) {
              e.printStackTrace();
            }
          } else if (item.getItemType() == 1003) {
            // Type 1003 is cast to DrawerWidgetInfo to read iconPath, which is decoded within 300
            // by 300 from that package's resources.
            DrawerWidgetInfo drawerWidgetInfo = (DrawerWidgetInfo) item;
            try {
              PackageResources pr = new PackageResources(getContext(),
                  drawerWidgetInfo.getPackageName(), false);
              Bitmap srcBitmap = BitmapUtils.decodeResource(pr.getResources(),
                  drawerWidgetInfo.iconPath, 300, 300);
              drawable = new BitmapDrawable(getContext().getResources(), srcBitmap);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          // A failed load stores null, which reads back as a miss, so the next bind tries the load
          // again.
          widgetDrawableCache.put(key, drawable);
        }
      }
      // A null preview is replaced by the item's fallback drawable.
      drawable = drawable != null ? drawable : item.getFallbackDrawable();
      imageView.setImageDrawable(drawable);
      return ret;
    } else if (EditItemLoader.isSpecialDrawerItem(baseItem)) {
      // Special drawer items get a widget cell showing only the fallback icon and the default
      // title.
      return createWidgetItemView(baseItem, position);
    } else if (baseItem instanceof EditAppItem) {
      // App items get a folder-style cell that is inflated fresh on every bind.
      return createFolderItemView(baseItem);
    } else if (EditItemLoader.isWallpaperOrFilter(dataGroup)) {
      return createBoxedItemView(dataGroup, baseItem, position);
    } else if (EditItemLoader.isThemeItem(dataGroup)) {
      return createThemeItemView(dataGroup, baseItem, position);
    } else {
      return createEffectItemView(dataGroup, baseItem, position);
    }
  }

  public void scrollToStart() {
    // Returns the panel to its first page.
    scrollToPage(0);
  }

  public void scrollToPage(final int pageIndex) {
    // An empty list leaves the scroll position unchanged.
    if (dataList != null && dataList.size() == 0) {
      return;
    }
    // The current data group is set to the first group, whichever page is scrolled to.
    currentData = dataList.get(0);
    setCurrentScreen(pageIndex);
    // Page n starts at pageWidth times n; for example, page 2 with 720 px pages scrolls to x =
    // 1440.
    scrollTo(pageWidth * pageIndex, 0);
  }

  public void clearSelection() {
    // Does nothing when no cell is selected.
    if (selectedView != null) {
      selectedView.setSelected(false);
      selectedView = null;
    }
  }

  public void setSelectedView(final View view) {
    // Selecting the same view again does nothing. A different view first clears the old selection,
    // so only one cell stays selected. The view must not be null, because it is dereferenced.
    if (selectedView != view) {
      clearSelection();
      selectedView = view;
      selectedView.setSelected(true);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Every touch event offered for interception drops the highlight before the base class
    // decides.
    clearSelection();
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  protected void afterLayout() {
    super.afterLayout();
    // Only while editing: after each layout, a null group or the "widget" group gets its first
    // cell highlighted.
    if (LauncherEditView.sEditing) {
      if (getCurrentData() == null || "widget".equals(getCurrentData().getTag())) {
        selectFirstItem();
      }
    }
  }

  public void selectFirstItem() {
    // Selection needs a first page that holds at least one cell; otherwise nothing is selected.
    if (getChildCount() == 0) {
      return;
    }

    // The panel's children are page layouts, so child 0 is the first page and its child 0 is the
    // first cell.
    CommonLayout layout = (CommonLayout) getChildAt(0);
    if (layout.getChildCount() == 0) {
      return;
    }
    setSelectedView(layout.getChildAt(0));
  }

  public int getPageIndex() {
    return pageIndex;
  }

  public void setPageIndex(int pageIndex) {
    this.pageIndex = pageIndex;
  }

  public int getPageOffset() {
    return pageOffset;
  }

  public void setPageOffset(int pageOffset) {
    this.pageOffset = pageOffset;
  }

  private void applyWallpaperBackground(ImageView imageView) {
    // Stacks the wallpaper under the view's current image, so the icon is drawn over a wallpaper
    // background and centered without scaling.
    Drawable[] layers = new Drawable[2];
    // Sized to the view's current width and height. Before layout these are 0, and
    // createWallpaperDrawable then falls back to the full resource.
    layers[0] = createWallpaperDrawable(imageView.getWidth(), imageView.getHeight());
    layers[1] = imageView.getDrawable();
    LayerDrawable layerDrawable = new LayerDrawable(layers);
    imageView.setImageDrawable(layerDrawable);
    imageView.setScaleType(ScaleType.CENTER);
  }

  /**
   * Dimensions of the wallpaper resource, read once per process by a bounds-only decode; -1 means
   * they have not been read yet.
   */
  private static int wallpaperWidth = -1;
  private static int wallpaperHeight = -1;

  private Drawable createWallpaperDrawable(int width, int height) {
    Drawable d = null;
    try {
      // inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
      if (wallpaperWidth < 0 || wallpaperHeight < 0) {
        Options option = new Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), com.baidu.dx.notify.R.drawable.wallpaper, option);
        wallpaperWidth = option.outWidth;
        wallpaperHeight = option.outHeight;
      }
      // For example, a 1440 by 2560 wallpaper for a 96 by 96 view gives ratios 15 and 27, so the
      // sample size is 15.
      int scaleSize = calculateSampleSize(wallpaperWidth, wallpaperHeight, width, height);
      if (scaleSize > 0) {
        Bitmap wallpaper = BitmapUtils.decodeResourceWithSampleSize(getContext(),
            com.baidu.dx.notify.R.drawable.wallpaper, scaleSize);
        if (wallpaper != null) {
          d = new BitmapDrawable(getResources(), wallpaper);
        }
      }
      // When the sample size is -1 or the decode returns null, the full-size resource is used.
      if (d == null) {
        d = getResources().getDrawable(com.baidu.dx.notify.R.drawable.wallpaper);
      }
    } catch (OutOfMemoryError e) {
      // On out of memory, a blank RGB_565 bitmap of the requested size takes its place, at two
      // bytes per pixel.
      d = new BitmapDrawable(getResources(),
          Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565));
    }

    return d;
  }

  private static int calculateSampleSize(int originWidth, int originHeight, int targetWidth,
      int targetHeight) {
    // Returns 1 when the image already fits and -1 when any size is not positive. Otherwise it
    // returns the smaller rounded ratio, so the side that needs less reduction is not shrunk below
    // its target. For example, 1000 by 500 into 300 by 300 gives round(3.33) = 3 and round(1.67) =
    // 2, so the result is 2.
    if (originWidth > 0 && originHeight > 0 && targetWidth > 0 && targetHeight > 0) {
      if (originWidth <= targetWidth && originHeight <= targetHeight) {
        return 1;
      } else {
        int widthRatio = Math.round((float) originWidth / targetWidth);
        int heightRatio = Math.round((float) originHeight / targetHeight);
        return heightRatio >= widthRatio ? widthRatio : heightRatio;
      }
    } else {
      return -1;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent motionEvent) {
    // While locked, moves are consumed here and never reach the base class's scrolling.
    if (touchLocked && motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
      return true;
    }

    boolean consumed = false;
    // On finger-up, the edit view's background bitmap is dropped and redrawn before the base class
    // handles the event.
    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
      if (editView != null) {
        editView.setBackgroundBitmap(null);
        editView.invalidate();
      }
    }

    consumed = super.onTouchEvent(motionEvent);

    return consumed;
  }

  public void setTouchLocked(boolean locked) {
    this.touchLocked = locked;
  }

  public void clearCaches() {
    // The drawable cache is static, so clearing it affects every instance.
    sDrawableCache.clear();

    try {
      // Keys are copied to an array first, so entries can be removed during the loop without a
      // concurrent-modification error.
      Integer[] objs = effectViewCache.keySet().toArray(new Integer[0]);
      for (Integer obj : objs) {
        if (obj.intValue() > 8) { // 只保留位置不大于8的缓存项
          effectViewCache.remove(obj);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    appViewCache.clear();
    themeViewCache.clear();
    widgetViewCache.clear();
    widgetDrawableCache.clear();

    clearSelection();

    // After the caches are dropped, the cells are rebuilt, and getItemView inflates them again.
    reLayout();
  }

  private View createWidgetItemView(SlidingItem slidingItem, int position) {
    DrawerWidgetItem item = (DrawerWidgetItem) slidingItem;
    // Position strings contain no "@", so they never collide with the widget keys in the same map.
    View rootView = widgetViewCache.get("" + position);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.launcher_edit_widget_item, this, false);
      widgetViewCache.put("" + position, rootView);
    }

    TextView title = (TextView) rootView.findViewById(R.id.widget_title_view);
    ImageView imageView = (ImageView) rootView.findViewById(R.id.widget_image_view);
    imageView.setImageDrawable(item.getFallbackDrawable());
    title.setText(item.getDefaultTitle());

    return rootView;
  }

  private View createFolderItemView(SlidingItem slidingItem) {
    EditAppItem item = (EditAppItem) slidingItem;
    View rootView = inflater.inflate(R.layout.launcher_edit_widget_folder_item, this, false);
    TextView title = (TextView) rootView.findViewById(R.id.sametype_widget_title_view);
    ImageView imageView = (ImageView) rootView.findViewById(R.id.sametype_widget_image_view);
    title.setText(item.title);
    imageView.setImageDrawable(item.icon);
    return rootView;
  }

  private View createBoxedItemView(CommonSlidingItem dataGroup, SlidingItem slidingItem,
      int position) {
    // Reused by position unless the item id is 9.
    EditItem item = (EditItem) slidingItem;

    int type = item.id;

    View rootView = appViewCache.get(position);
    if (rootView == null || type == 9) {
      rootView = inflater.inflate(R.layout.launcher_edit_item_boxed, this, false);

      if (type != 9) {// 类型9每次重新创建，不放入缓存
        appViewCache.put(position, rootView);
      }

    }
    rootView.setTag(item);
    ImageView imageView = (ImageView) rootView.findViewById(R.id.item_image_view);
    // A reused cell may still carry a background from an earlier bind, so it is reset.
    imageView.setBackgroundDrawable(null);
    TextView textView = (TextView) rootView.findViewById(R.id.item_text_view);
    ImageView selectImgae = (ImageView) rootView.findViewById(R.id.item_image_selected);
    //初始化时默认不显示为已选择
    selectImgae.setVisibility(View.INVISIBLE);
    textView.setText(item.title);

    // Id 4 shows the check mark only while rolling wallpaper is turned on.
    if (type == 4) {
      if (DataStateChecker.isRollingWallpaperEnabled(getContext())) {
        selectImgae.setVisibility(View.VISIBLE);
      }
    }

    // Listed ids show their own icon and title, with the icon sized to itemSize square.
    if (type == 12 || type == 0 || type == 5 || type == 3 || type == 4 || type == 6 || type == 7
        || type == 8 || type == 10 || type == 11 || type == 13) {
      textView.setVisibility(View.VISIBLE);
      imageView.setImageDrawable(item.icon);
      textView.setText(item.title);
      ViewGroup.LayoutParams lp = imageView.getLayoutParams();
      lp.width = lp.height = DisplayUtils.dipToPx(getContext(), itemSize);
      imageView.setLayoutParams(lp);
    } else if (type == 12 || type == 0 || type == 3 || type == 4 || type == 2 || type == 8
        || type == 10 || type == 11) {
      // Of this branch's ids, only 2 arrives here, because the others match the condition above.
      // It shows the icon with an empty title.
      textView.setVisibility(View.VISIBLE);
      textView.setText("");
      imageView.setBackgroundDrawable(null);
      imageView.setImageDrawable(item.icon);
      ViewGroup.LayoutParams lp = imageView.getLayoutParams();
      lp.width = lp.height = DisplayUtils.dipToPx(getContext(), itemSize);
      imageView.setLayoutParams(lp);
    } else {
      // Every other id is a wallpaper preview, with the title hidden and a fixed square frame.
      textView.setVisibility(View.INVISIBLE);
      imageView.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtils.dipToPx(getContext(), itemSize),
          DisplayUtils.dipToPx(getContext(), itemSize)));

      // 使用圆角
      EditItem boxedItem = item;
      
      // A cached preview is reused unless the id is 9. The cached drawable must be a
      // BitmapDrawable, because its bitmap is wrapped for rounded corners.
      if (sDrawableCache.containsKey(boxedItem.key) && item.id != 9) {
        item.icon = sDrawableCache.get(boxedItem.key);
        RoundedBitmapDrawable rounded = new RoundedBitmapDrawable(
            ((BitmapDrawable) boxedItem.icon).getBitmap());
        rounded.setScaleType(ScaleType.CENTER_CROP);
        // Corners are rounded by 9 dp, for example 18 px at density 2.0.
        rounded.setCornerRadius(DisplayUtils.dipToPxFloat(getContext(), 9.0F));

        imageView.setScaleType(ScaleType.FIT_XY);
        imageView.setImageDrawable(rounded);

      } else {
        // 异步加载
        imageView.setScaleType(ScaleType.CENTER_INSIDE);
        // The default app icon shows until the background task delivers the preview. The item is
        // cast to EditWallpaperItem, so only such items may reach this branch.
        imageView.setImageResource(android.R.drawable.sym_def_app_icon);
        ThreadUtil.executeAsync(new WallpaperLoadTask(this, (EditWallpaperItem) boxedItem, imageView));
      }
    }

    return rootView;
  }

  /**
   * 当更新系统页卡的数据时，使用该方法刷新一定看到的已选择和未选择的状态
   */
  public void updateSelectedStates(CommonSlidingItem dataGroup) {
    List<SlidingItem> list = (List<SlidingItem>) dataGroup.getDataList();
    if (list == null) {
      return;
    }
    // Every entry is cast to EditItem. n counts the preceding entries whose id is not 4 and is
    // used as this panel's child index. Only the id 4 entry's check mark is refreshed, from the
    // rolling-wallpaper setting.
    int n = 0;
    for (SlidingItem baseItem : list) {
      if (((EditItem)baseItem).id == 4) {
        View rootView = this.getChildAt(n);
        boolean value = DataStateChecker.isRollingWallpaperEnabled(this.getContext());
        ImageView selectedImage = (ImageView) rootView.findViewById(R.id.item_image_selected);
        if(value) {
          selectedImage.setVisibility(View.VISIBLE);
        } else {
          selectedImage.setVisibility(View.INVISIBLE);
        }
      } else {
        n++;
      }
    }
  }

  private View createThemeItemView(CommonSlidingItem dataGroup, SlidingItem slidingItem,
      int position) {
    EditThemeItem item = (EditThemeItem) slidingItem;

    View rootView = themeViewCache.get(position);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.launcher_edit_item_boxed, this, false);
      themeViewCache.put(position, rootView);
    }
    rootView.setTag(item);
    ImageView imageView = (ImageView) rootView.findViewById(R.id.item_image_view);
    TextView textView = (TextView) rootView.findViewById(R.id.item_text_view);
    ImageView selectImgae = (ImageView) rootView.findViewById(R.id.item_image_selected);
    ImageView seriesImage = (ImageView) rootView.findViewById(R.id.item_image_series);

    // A reused cell may still show the mark, so it is hidden first.
    selectImgae.setVisibility(View.INVISIBLE);

    textView.setText(item.title);
    int type = item.id;
    // Ids 1 and 3 show their own icon and title.
    if (type == 1 || type == 3) {
      textView.setVisibility(View.VISIBLE);
      imageView.setImageDrawable(item.icon);
      ViewGroup.LayoutParams lp = imageView.getLayoutParams();
      lp.height = lp.width = DisplayUtils.dipToPx(getContext(), itemSize);
      imageView.setLayoutParams(lp);
    } else if (type == 1 || type == 2 || type == 5) {
      // Ids 2 and 5 end up here, since 1 is handled above. A missing icon becomes the recommend
      // preview for 5 or the default thumbnail otherwise, and it is stored back on the item.
      textView.setVisibility(View.VISIBLE);
      if (item.icon == null) {
        if (item.id == 5) {
          item.icon = getContext().getResources().getDrawable(
              R.drawable.theme_recommend_thumb_preview);
        } else {
          item.icon = getContext().getResources().getDrawable(
              R.drawable.theme_default_thumb);
        }
      }
      imageView.setImageDrawable(item.icon);
      ViewGroup.LayoutParams lp = imageView.getLayoutParams();
      lp.width = lp.height = DisplayUtils.dipToPx(getContext(), itemSize);
      imageView.setLayoutParams(lp);
    } else {
      // Every other id is an installed theme.
      textView.setVisibility(View.VISIBLE);
      imageView.setImageDrawable(item.icon);
      ViewGroup.LayoutParams lp = imageView.getLayoutParams();
      lp.width = lp.height = DisplayUtils.dipToPx(getContext(), itemSize);
      imageView.setLayoutParams(lp);

      String themeId = item.themeId;
      ThemeManager themeManager = ThemeManager.getInstance();
      String currentThemeId = themeManager.getCurrentThemeId();
      EditThemeItem theme = item;

      // The mark shows when the ids match ignoring case, or when the current id is not "0", starts
      // with "series#" and appears in the seriesIds of an item whose theme type is 3.
      if (!currentThemeId.equalsIgnoreCase(themeId)
          && ("0".equals(currentThemeId)
          || 3 != theme.themeType
          || !currentThemeId.startsWith("series#")
          || !theme.seriesIds.contains(currentThemeId))) {
        selectImgae.setVisibility(View.INVISIBLE);
        Log.e("主题", "不可见currentThemeId:" + currentThemeId + ",themeId:" + themeId);
      } else {
        // 记录当前主题所在位置
        setPageIndex(position);
        Log.e("主题", "可见currentThemeId:" + currentThemeId + ",themeId:" + themeId);
        selectImgae.setVisibility(View.VISIBLE);
      }

      // 判断是否显示主题标记
      if (3 == theme.themeType) {
        seriesImage.setVisibility(View.VISIBLE);
      } else {
        seriesImage.setVisibility(View.INVISIBLE);
      }
      // The thumbnail comes from the shared cache by theme id. Otherwise the default thumbnail
      // shows and, unless the id is "0", a background task loads the real one into these same
      // views and layout params.
      if (sDrawableCache.containsKey(themeId)) {
        item.icon = sDrawableCache.get(themeId);
        imageView.setImageDrawable(theme.icon);
      } else {
        Drawable jpegDefalutDrawable = getContext().getResources().getDrawable(
            R.drawable.theme_default_thumb);
        imageView.setImageDrawable(jpegDefalutDrawable);

        if (!"0".equals(theme.themeId)) {
          ThreadUtil.executeAsync(new ThemeThumbLoader(this, theme, lp,
              jpegDefalutDrawable, themeId, imageView, textView));
        }
      }
    }

    return rootView;
  }

  private View createEffectItemView(CommonSlidingItem dataGroup, SlidingItem slidingItem,
      int position) {
    EditItem item = (EditItem) slidingItem;

    View rootView = null;
    // Cells in the "effect" group are inflated on every bind and keep the layout's icon size;
    // other groups reuse cells by position and size icons to itemSize.
    if ("effect".equals(dataGroup.getTag())) {
      rootView = inflater.inflate(R.layout.launcher_edit_item_boxed, this, false);
    } else {
      rootView = effectViewCache.get(position);
      if (rootView == null) {
        rootView = inflater.inflate(R.layout.launcher_edit_item_boxed, this, false);
        effectViewCache.put(position, rootView);
      }
    }
    rootView.setTag(item);
    ImageView imageView = (ImageView) rootView.findViewById(R.id.item_image_view);
    TextView textView = (TextView) rootView.findViewById(R.id.item_text_view);
    ImageView selectImgae = (ImageView) rootView.findViewById(R.id.item_image_selected);
    selectImgae.setVisibility(View.INVISIBLE);

    textView.setText(item.title);
    textView.setVisibility(View.VISIBLE);
    imageView.setImageDrawable(item.icon);
    // The group tag must not be null here, because equals is called on it.
    if (!dataGroup.getTag().equals("effect")) {
      ViewGroup.LayoutParams lp = imageView.getLayoutParams();
      lp.width = lp.height = DisplayUtils.dipToPx(getContext(), itemSize);
      imageView.setLayoutParams(lp);
    }

    // 特殊处理
    if (dataGroup.getTag().equals("slide_screen_effect") || dataGroup.getTag().equals("effect")) {
      // Slide effects are matched by numeric id against the saved screen effect, and a match
      // records its position in pageOffset.
      int effectId = LauncherSettings.getInstance().getScreenEffect();
      int itemEffectId = ((EditEffectItem) slidingItem).id;
      if (effectId == itemEffectId) {
        setPageOffset(position);

        selectImgae.setVisibility(View.VISIBLE);
      } else {
        selectImgae.setVisibility(View.INVISIBLE);
      }

    } else if (dataGroup.getTag().equals("particle_screen_effect")) {
      EditEffectItem pItem = (EditEffectItem) item;
      // Theme id "0" marks a built-in particle effect compared by numeric id. Any other theme id
      // is compared with the saved particle theme id, and its thumbnail loads in the background.
      if ("0".equals(pItem.themeId)) {
        int effectId = LauncherSettings.getInstance().getParticleEffect();
        int itemEffectId = ((EditEffectItem) slidingItem).id;
        if (effectId == itemEffectId) {
          setPageOffset(position);

          selectImgae.setVisibility(View.VISIBLE);
        } else {
          selectImgae.setVisibility(View.INVISIBLE);
        }
      } else { // 非0，是主题

        String effectThemeId = LauncherSettings.getInstance().getParticleEffectThemeId();
        if (effectThemeId.equals(pItem.themeId)) {
          setPageOffset(position);

          selectImgae.setVisibility(View.VISIBLE);
        } else {
          selectImgae.setVisibility(View.INVISIBLE);
        }

        ThreadUtil.executeAsync(new ParticleThumbLoader(this, pItem, imageView));
      }
    }

    return rootView;
  }

}
