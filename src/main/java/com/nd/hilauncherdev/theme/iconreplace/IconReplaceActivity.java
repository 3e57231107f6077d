/*
 * Lets the user pick a replacement icon for one launcher item, from a theme or from a device
 * photo, and returns it to the caller as an activity result. onCreate reads the target intent,
 * title, item type and row id, builds a two-page pager holding a theme grid and a photo browser,
 * shows the current icon and fills the theme list. A theme tap opens ThemeIconsPreviewActivity,
 * and a picked image goes through the crop activity. Both results reach onActivityResult, which
 * returns "icon", "isDefault" and "useIconMask" and finishes. Photo folders are grouped into
 * folderPhotos and folderList, and two AsyncTasks fill thumbnails in batches, posting redraws
 * through the shared handler.
 */
package com.nd.hilauncherdev.theme.iconreplace;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.SpecialComponents;
import com.nd.hilauncherdev.app.iconcache.ToggleShortcutFactory;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.DragDropController;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherContent;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.myphone.myfile.PhotoInfo;
import com.nd.hilauncherdev.myphone.photo.CategoryAdapter;
import com.nd.hilauncherdev.myphone.photo.PhotoAdapter;
import com.nd.hilauncherdev.myphone.photo.CategoryAdapter.CategoryItem;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.data.ThemeComponentProvider;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;
import com.baidu.dx.personalize.theme.icons.ThemeInfo;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.baidu.dx.personalize.theme.shop.shop3.ImageCache;
import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.baidu.dx.personalize.theme.themefile.ThemeLoadResult;
import com.baidu.dx.personalize.theme.themefile.ThemeLoader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IconReplaceActivity extends Activity implements AdapterView.OnItemClickListener {
    private MyPhoneViewPagerTab tabBar = null;
    private MyPhoneViewPager viewPager = null;
    private View localThemeView;
    ProgressBar progressBar;
    TextView emptyText;
    CategoryAdapter folderAdapter;
    PhotoAdapter photoAdapter;
    GridView folderGrid;
    GridView photoGrid;
    String currentFolder;
    private View photoView;
    private View moreButton;
    private ImageView defaultIconView;
    private TextView resetButton;
    GridView localThemeGrid;
    /**
     * Request codes passed to startActivityForResult. onActivityResult switches on the literal
     * values 1, 2 and 3, so changing these constants alone breaks the matching.
     */
    private final int requestCrop = 1;
    private final int requestPickTheme = 2;
    private final int requestPickPhoto = 3;
    private final int resultCrop = 1;
    private final int resultTheme = 2;
    private final int resultPhoto = 3;
    /**
     * Entries shown in the theme grid. Index 0 is always the default theme, followed by loadable
     * local theme files and then repository themes. loadThemeList replaces this reference, and
     * ThemeGridAdapter keeps the very same list object, so clearing one clears the other.
     */
    private List themeList = new ArrayList();
    ThemeGridAdapter themeAdapter;
    Bitmap currentIcon;
    Context context;
    private String themeName = "";
    private Intent targetIntent;
    /**
     * Maps a folder name (the last segment of an image's parent directory) to its List of
     * PhotoInfo. It is filled by loadPhotoFolders and read by refreshPhotoView through
     * currentFolder.
     */
    Map folderPhotos = new HashMap();
    /**
     * Holds one CategoryItem per non-empty folderPhotos entry, in HashMap key order. It is handed
     * to folderAdapter, and LoadFolderIconsTask writes thumbnails back into it.
     */
    List folderList = new ArrayList();
    /**
     * Both thumbnail tasks wait one second before items 6, 12, 18 and so on, so thumbnails arrive
     * six at a time.
     */
    public final int batchSize = 6;
    /**
     * Launcher item type and favorites row id from the launching intent, with -1 when absent.
     * itemId builds the content URI that loadCustomIcon reads and writes.
     */
    private int itemType = -1;
    private long itemId = -1l;
    /**
     * Set by loadCurrentIcon, and true only when ThemeManager supplies a drawable for the target
     * component.
     */
    boolean isThemeIcon;
    /**
     * Set by loadCustomIcon when the row's iconPackage/iconResource resolve to a drawable. It is
     * passed back to the caller only with a theme icon result.
     */
    boolean isShortcutIconResourceExist = false;
    /**
     * Set when loadCustomIcon took the icon from the launcher's current drag source rather than
     * from the database.
     */
    boolean iconFromLauncher = false;
    /**
     * The receiver is registered in onCreate for theme-change broadcasts and unregistered in
     * onDestroy. The handler runs the delayed loads and receives the numbered messages 3 and 6
     * sent from this class.
     */
    private BroadcastReceiver themeReceiver = new ThemeReceiver(this);
    private Handler handler = new IconReplaceHandler(this);

    /**
     * All setup, including the receiver registration, happens only when a launching intent exists.
     * initViews must come first: loadCurrentIcon writes into defaultIconView, and the adapter
     * created by loadThemeList is bound to localThemeGrid only after that call has created it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icon_replace_activity);
        context = this;
        Intent intent = this.getIntent();
        if (intent != null) {
            targetIntent = intent.getParcelableExtra("intent");
            themeName = intent.getStringExtra("name");
            itemType = intent.getIntExtra("itemType", -1);
            itemId = intent.getLongExtra("_id", -1);
            registerReceiver(themeReceiver, new IntentFilter(ThemeBroadcasts.ACTION_THEME_CHANGED));
            initViews();
            loadCurrentIcon();
            loadThemeList();
            localThemeGrid.setAdapter(themeAdapter);
            localThemeGrid.setOnItemClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(themeReceiver);
        clearPhotoData();
        this.themeAdapter.recycleDrawables();
        cancelAllLoads();
    }

    /**
     * Order matters here. initLocalThemeViews adds pages to viewPager, so the pager must be found
     * first. moreButton lives inside localThemeView, which exists only after that call. Tab 0 is
     * the theme page and tab 1 the photo page, matching both the title order and the addView
     * order.
     */
    private void initViews() {
        TextView title = (TextView) this.findViewById(R.id.icon_name);
        title.setText(themeName);

        tabBar = (MyPhoneViewPagerTab) this.findViewById(R.id.container_pagertab);
        viewPager = (MyPhoneViewPager) this.findViewById(R.id.container_pager);
        tabBar.setTitles(new String[]{getString(R.string.icon_repalce_select_theme_icon_title), getString(R.string.icon_repalce_select_local_icon_title)});
        tabBar.setViewPager(viewPager);
        viewPager.setTab(tabBar);
        initLocalThemeViews();

        defaultIconView = (ImageView) this.findViewById(R.id.default_icon);

        resetButton = (TextView) this.findViewById(R.id.icon_reset);
        resetButton.setOnClickListener(new ResetIconListener(this));

        moreButton = localThemeView.findViewById(R.id.btn_more);
        moreButton.setOnClickListener(new MoreButtonListener(this));
        moreButton.setVisibility(View.VISIBLE);

        View backButton = this.findViewById(R.id.title_back_btn);
        backButton.setOnClickListener(new BackButtonListener(this));
    }

    /**
     * Inflates both pager pages: the theme grid, and a photo browser reused from another layout
     * with its edit control hidden. The photo page starts with its progress bar visible. Folder
     * and photo loading are posted 300 ms later through the handler, after the adapters and click
     * listeners below are in place.
     */
    private void initLocalThemeViews() {
        localThemeView = this.getLayoutInflater().inflate(R.layout.icon_replace_local_theme_view, null);
        localThemeGrid = (GridView) localThemeView.findViewById(R.id.local_theme_gridview);

        photoView = this.getLayoutInflater().inflate(com.baidu.dx.notify.R.layout.myfile_photo_data_view_old, null);
        photoView.findViewById(com.baidu.dx.notify.R.id.myfile_photo_cateory_edit).setVisibility(View.GONE);
        folderGrid = (GridView) photoView.findViewById(com.baidu.dx.notify.R.id.myfile_photo_category_gridview);
        photoGrid = (GridView) photoView.findViewById(com.baidu.dx.notify.R.id.myfile_photo_gridview);
        progressBar = (ProgressBar) photoView.findViewById(com.baidu.dx.notify.R.id.myfile_photo_processbar);
        progressBar.setVisibility(View.VISIBLE);
        emptyText = (TextView) photoView.findViewById(com.baidu.dx.notify.R.id.myfile_photo_nofile_text);

        viewPager.addView(localThemeView);
        viewPager.addView(photoView);

        folderAdapter = new CategoryAdapter(this);
        folderGrid.setAdapter(folderAdapter);
        photoAdapter = new PhotoAdapter(this);
        photoGrid.setAdapter(photoAdapter);
        setFolderClickListener();
        setPhotoClickListener();
        this.handler.postDelayed(new LoadFoldersRunnable(this), 300);
        this.handler.postDelayed(new LoadPhotosRunnable(this), 300);
    }


    /**
     * Picks the icon source, checking cases in this order. Item type 1 uses the stored custom
     * icon, falling back to the model's icon for the intent. A special component uses the model's
     * icon, and item type 2012 uses getIconForIntent. Anything else prefers the current theme's
     * drawable for the component key, then the model. Item types 1 and 2012 leave isThemeIcon at
     * its default false.
     */
    private void loadCurrentIcon() {
        if (this.itemType == 1) {
            currentIcon = loadCustomIcon();
            if (currentIcon == null) {
                currentIcon = ThemeDataManager.getModel().getIcon(targetIntent);
            }
        } else if (SpecialComponents.getInstance().isSpecialComponent(targetIntent.getComponent())) {
            isThemeIcon = false;
            currentIcon = ThemeDataManager.getModel().getIcon(targetIntent);
        } else if (this.itemType == 2012) {
            currentIcon = getIconForIntent(targetIntent);
        } else {
            Drawable drawable = null;
            if (targetIntent != null && targetIntent.getComponent() != null) {
                drawable = ThemeManager.getInstance().getIconDrawable(StringUtil.toComponentKey(targetIntent.getComponent()));
            }
            if (drawable != null) {
                isThemeIcon = true;
                currentIcon = BitmapUtils.drawableToBitmap(drawable, context);
            } else {
                isThemeIcon = false;
                currentIcon = ThemeDataManager.getModel().getIcon(targetIntent);
            }
        }
        defaultIconView.setImageBitmap(currentIcon);
    }


    /**
     * 加载开关图标
     */
    public Bitmap getIconForIntent(Intent componentIntent) {
        // Looks up a toggle icon by the component's class name, lowercased and with dots turned
        // into underscores. For example, "com.example.WifiToggle" becomes the key
        // "com_example_wifitoggle". A null intent, or one without a component class name, gets the
        // model's default icon.
        Bitmap iconBitmap;
        if (componentIntent == null) {
            iconBitmap = ThemeDataManager.getModel().getDefaultIcon();
        } else if (componentIntent.getComponent() != null && !StringUtil.isEmpty(componentIntent.getComponent().getClassName())) {
            String drawableName = componentIntent.getComponent().getClassName();
            if (drawableName != null && !drawableName.equals("")) {
                drawableName = drawableName.toLowerCase();
            }
            iconBitmap = ToggleShortcutFactory.loadIcon(drawableName.replaceAll("\\.", "_"));
        } else {
            iconBitmap = ThemeDataManager.getModel().getDefaultIcon();
        }
        return iconBitmap;
    }

    /**
     * Decodes the blob in the given column of the cursor's current row. A null blob yields null.
     */
    private Bitmap readBlobIcon(Cursor c, int iconResourceColumn) {
        byte[] data = c.getBlob(iconResourceColumn);
        return data == null ? null : BitmapUtils.decodeBytes(data);
    }

    /**
     * Rebuilds the list from scratch. The default theme goes first, because getView gives position
     * 0 a fixed thumbnail. Copying every entry through a ThemeInfo cast checks its type before the
     * list reaches a fresh adapter, since the old adapter is not reused. Synchronized on the
     * activity so that two rebuilds cannot interleave their adds.
     */
    final synchronized void loadThemeList() {
        themeList = new ArrayList();
        themeList.add(createDefaultTheme());
        addLocalThemes();
        themeList.addAll(ThemeRepository.getThemes("-1", false, false));
        List themeInfoList = new ArrayList();
        for (Object theme : themeList) {
            ThemeInfo info = (ThemeInfo) theme;
            themeInfoList.add(info);
        }
        themeList.clear();
        themeList = themeInfoList;
        themeAdapter = new ThemeGridAdapter(themeList, localThemeGrid);
        handler.sendEmptyMessage(3);
    }

    /**
     * Each theme file path is loaded with ThemeLoader to read its name. The same name fills both
     * the Chinese and the English label.
     */
    private void addLocalThemes() {
        ArrayList localThemes = ThemeFileManager.listPandoraThemes(false);
        if (localThemes.size() > 0) {
            for (Object element : localThemes) {
                String filePath = (String) element;
                ThemeInfo info = new ThemeInfo();
                ThemeLoadResult loadResult = ThemeLoader.load(context, filePath, false, false);
                if (loadResult != null) {
                    info.name = loadResult.getName();
                    info.englishName = loadResult.getName();
                    info.id = filePath;
                    // type 100 marks a theme loaded from a local file. Its id is the file
                    // path, which the grid uses to load its thumbnail. Files that ThemeLoader
                    // cannot load are skipped.
                    info.type = 100;
                    themeList.add(info);
                }
            }
        }
    }

    /**
     * 加载主题图标
     */
    public static Bitmap loadThemeIcon(Context context, String componentKey, ShortcutInfo shortcutInfo) {
        Drawable drawable = ThemeManager.getInstance().getIconDrawable(componentKey);
        if (drawable == null) {
            drawable = ThemeComponentProvider.getThemeDrawable(context, componentKey);
            if (drawable == null) {
                drawable = new BitmapDrawable(context.getResources(), BitmapUtils.getDefaultIcon(context.getResources()));
            }
            shortcutInfo.isThemeIcon = true;
        } else {
            shortcutInfo.isThemeIcon = false;
        }
        return BitmapUtils.drawableToBitmap(drawable);
    }


    /**
     * 加载自定义图标
     */
    private Bitmap loadCustomIcon() {
        // Tries sources in turn and stops at the first that yields a bitmap. First is the theme
        // icon for the launcher's current drag source, used only when that source is a
        // ShortcutInfo and an icon name exists. Next come the favorites row's "defaultIcon" blob,
        // the drawable named by "iconPackage"/"iconResource", and finally the "icon" blob.
        Bitmap iconBitmap = null;
        if (iconBitmap == null) {
            // The icon name is derived from the intent's URI form. A null name skips the theme
            // lookup and moves on to the database.
            String componentKey = ThemeComponentProvider.getIconName(targetIntent.toUri(0));
            Launcher launcher = ThemeDataManager.getLauncher();
            if (launcher != null) {
                Object item = ((DragDropController) launcher.getDragController()).getDragSource();
                if (item instanceof ShortcutInfo) {
                    final ShortcutInfo info = (ShortcutInfo) item;
                    iconBitmap = componentKey != null ? loadThemeIcon(context, componentKey, info) : null;
                }
            }
            if (iconBitmap != null) {
                iconFromLauncher = true;
                return iconBitmap;
            }
        }
        if (iconBitmap == null) {
            ContentResolver cr = getContentResolver();
            Uri uri = ContentUris.withAppendedId(LauncherContent.getFavoritesUri(), itemId);
            Cursor cursor = cr.query(uri, null, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    int iconDataColumn = cursor.getColumnIndexOrThrow("defaultIcon");
                    iconBitmap = readBlobIcon(cursor, iconDataColumn);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any query or column failure here ends the method with whatever bitmap was read,
                // skipping the resource fallback and the write-back.
                return iconBitmap;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            //从图标资源或图标数据中读取
            if (iconBitmap == null) {
                // A second query on the same row, since the first cursor was already closed by its
                // finally block.
                Cursor c = cr.query(uri, null, null, null, null);
                try {
                    if (c.moveToFirst()) {
                        int iconPackageColumn = c.getColumnIndexOrThrow("iconPackage");
                        int iconResourceColumn = c.getColumnIndexOrThrow("iconResource");
                        int iconColumn = c.getColumnIndexOrThrow("icon");
                        String packageName = c.getString(iconPackageColumn);
                        String resourceName = c.getString(iconResourceColumn);

                        PackageManager packageManager = this.getPackageManager();
                        Resources resources;
                        try {
                            resources = packageManager.getResourcesForApplication(packageName);
                            if (resources != null) {
                                // With null type and package, getIdentifier needs a fully
                                // qualified "package:type/name" string. An unknown name gives id
                                // 0, and getDrawable then throws; the empty catch turns that into
                                // the blob fallback below.
                                Drawable resolvedDrawable = resources.getDrawable(resources.getIdentifier(resourceName, null, null));
                                iconBitmap = BitmapUtils.drawableToBitmap(resolvedDrawable, this);
                            }
                        } catch (Exception e) {
                        }
                        // The flag marks only the resource path. An icon taken from the "icon"
                        // blob leaves it false.
                        if (iconBitmap != null) {
                            isShortcutIconResourceExist = true;
                        } else {
                            iconBitmap = readBlobIcon(c, iconColumn);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }

                // Saves the found bitmap, whether from the resource or the blob, into
                // "defaultIcon". The next call then stops at the first query.
                if (iconBitmap != null) {
                    ContentValues values = new ContentValues();
                    values.put("_id", itemId);
                    values.put("defaultIcon", BitmapUtils.toBytes(iconBitmap));
                    cr.update(uri, values, null, null);
                }
            }
        }
        return iconBitmap;
    }

    /**
     * 创建默认主题
     */
    public ThemeInfo createDefaultTheme() {
        // Gets id "0" and the same localized default name for both labels. getView never looks up
        // a thumbnail for it, showing a fixed drawable at position 0 instead.
        ThemeInfo info = new ThemeInfo();
        info.id = "0";
        info.name = context.getResources().getString(R.string.theme_default_name);
        info.englishName = context.getResources().getString(R.string.theme_default_name);
        return info;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this, ThemeIconsPreviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("themeId", ((ThemeInfo) themeList.get(position)).id);
        intent.putExtra("intent", targetIntent);
        if (ThemeDataManager.isChineseLocale()) {
            intent.putExtra("name", ((ThemeInfo) themeList.get(position)).name);
        } else {
            intent.putExtra("name", ((ThemeInfo) themeList.get(position)).englishName);
        }
        startActivityForResult(intent, this.requestPickTheme);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent = new Intent();
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap bmp = extras.getParcelable("data");
                            int corner = 10;
                            bmp = BitmapUtils.roundCorners(bmp, corner);
                            intent.putExtra("icon", BitmapUtils.drawableToBitmap(new BitmapDrawable(this.getResources(), bmp), context));
                            intent.putExtra("isDefault", false);
                            intent.putExtra("useIconMask", false);
                            this.setResult(RESULT_OK, intent);
                            this.finish();
                        }
                    }
                    break;
                case 2:
                    if (data != null) {
                        byte[] bmpData = data.getByteArrayExtra("icon");
                        Bitmap bmp = BitmapUtils.decodeBytes(bmpData);
                        intent.putExtra("icon", bmp);
                        intent.putExtra("isDefault", false);
                        intent.putExtra("useIconMask", false);
                        intent.putExtra("isShortcutIconResourceExist", isShortcutIconResourceExist);
                        this.setResult(RESULT_OK, intent);
                        this.finish();
                    }
                    break;
                case 3:
                    Uri uri = data.getData();
                    startCrop(uri);
                    break;
            }
        }
    }

    void startCrop(Uri uri) {
        // Asks the crop activity for a square crop of 200 by 200 pixels, returned inline as a
        // bitmap because return-data is set. The result arrives under request code 1.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        ActivityHelper.startActivityForResultSafely(this, intent, requestCrop);
    }

    /**
     * 清除相片数据
     */
    public void clearPhotoData() {
        // Called from onDestroy to release the grouped photo lists.
        folderPhotos.clear();
        folderList.clear();
    }

    /**
     * 存储照片数据
     */
    final void loadPhotoFolders() {
        // Rebuilds folderPhotos and folderList from every image in external MediaStore storage. It
        // then shows or hides the empty text, hides the progress bar and hands the list to
        // folderAdapter. Because it touches views, it must run on the main thread. Any failure,
        // such as a null cursor or a missing column, is caught, which leaves the collections
        // partly filled and the views untouched.
        Cursor cursor = null;
        try {
            folderPhotos.clear();
            folderList.clear();
            // The query sorts by bucket display name, but folderList is built in HashMap key
            // order, so this sort does not decide the folder order shown.
            cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            int pathId = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            int nameId = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String imgPath = cursor.getString(pathId);
                // Images from different directories that share a last segment, such as two folders
                // both named Camera, end up in one entry.
                String folderName = extractFolderName(imgPath);
                String imgName = cursor.getString(nameId);
                PhotoInfo photoInfo = new PhotoInfo(imgName, imgPath);
                /**
                 * 根据文件夹名，保存相同文件夹下的照片
                 */
                if (folderPhotos.get(folderName) != null) {
                    ((List) folderPhotos.get(folderName)).add(photoInfo);
                } else {
                    List photos = new ArrayList();
                    photos.add(photoInfo);
                    folderPhotos.put(folderName, photos);
                }
            }

            /**
             * 记录一个文件夹信息
             */
            Iterator it = folderPhotos.keySet().iterator();
            while (it.hasNext()) {
                String folderName = (String) it.next();
                List photos = (List) folderPhotos.get(folderName);
                if (photos != null && photos.size() != 0) {
                    PhotoInfo firstPhotoInfo = (PhotoInfo) photos.get(0);
                    CategoryItem folderInfo = new CategoryItem();
                    folderInfo.name = folderName;
                    // Each folder's thumbnail source is its first image in query order, and its
                    // count is the number of images grouped under it.
                    folderInfo.path = firstPhotoInfo.getPath();
                    folderInfo.count = photos.size();
                    this.folderList.add(folderInfo);
                }
            }

            if (folderList.size() == 0) {
                if (emptyText.getVisibility() == View.GONE) {
                    emptyText.setVisibility(View.VISIBLE);
                }
            } else {
                if (emptyText.getVisibility() == View.VISIBLE) {
                    emptyText.setVisibility(View.GONE);
                }
            }
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            folderAdapter.setItems(folderList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the name of the path's parent directory. For example, "/sdcard/DCIM/Camera/a.jpg" is
     * cut to "/sdcard/DCIM/Camera" and then to "Camera". A null, empty or slash-free path gives
     * "".
     */
    private String extractFolderName(String path) {
        String folderName = "";
        if (path != null && !path.equals("")) {
            int slashIndex = path.lastIndexOf("/");
            if (slashIndex > -1) {
                folderName = path.substring(0, slashIndex);
            }
            slashIndex = folderName.lastIndexOf("/");
            if (slashIndex > -1) {
                folderName = folderName.substring(slashIndex + 1);
            }
        }
        return folderName;
    }

    /**
     * 当点击文件夹的时候加载某个文件夹下的所有文件
     */
    private void setFolderClickListener() {
        folderGrid.setOnItemClickListener(new FolderClickListener(this));
    }

    /**
     * Shows the photos of currentFolder. With isRefresh, the grid is first emptied and the
     * progress bar shown. Either way the bar is then hidden, and a folder that is unknown or empty
     * shows the empty text instead of items. Only adapter items are set here; thumbnails come from
     * LoadPhotoIconsTask.
     */
    void refreshPhotoView(boolean isRefresh) {
        List photos = null;
        photos = (List) folderPhotos.get(currentFolder);
        if (isRefresh) {
            progressBar.setVisibility(View.VISIBLE);
            photoAdapter.setItems(null);
            photoAdapter.notifyDataSetChanged();
        }
        if (photos != null && photos.size() > 0) {
            if (emptyText.getVisibility() == View.VISIBLE) {
                emptyText.setVisibility(View.GONE);
            }

            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            photoAdapter.setItems(photos);
        } else {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            if (emptyText.getVisibility() == View.GONE) {
                emptyText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setPhotoClickListener() {
        photoGrid.setOnItemClickListener(new PhotoClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReturn = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (tabBar.getCurrentTab() == 1) {
                    if (photoGrid.getVisibility() == View.VISIBLE) {
                        if(emptyText.getVisibility() == View.VISIBLE){
                            emptyText.setVisibility(View.GONE);
                        }
                        photoGrid.setVisibility(View.GONE);
                        folderGrid.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessage(6);
                    } else {
                        isReturn = super.onKeyDown(keyCode, event);
                    }
                } else {
                    isReturn = super.onKeyDown(keyCode, event);
                }
            } else {
                isReturn = super.onKeyDown(keyCode, event);
            }
        } else {
            isReturn = super.onKeyDown(keyCode, event);
        }
        return isReturn;
    }


    /**
     * Reloads folder thumbnails only while the folder grid is the one on screen, that is, while
     * the photo grid is hidden.
     */
    public void refreshFoldersIfNeeded() {
        if (this.photoGrid.getVisibility() == View.GONE) {
            startLoadFolders();
        }
    }

    private LoadFolderIconsTask loadFolderTask;

    /**
     * Cancels any unfinished task first, so only one folder task is normally active. A new task is
     * created each time because an AsyncTask instance can be executed only once.
     */
    public void startLoadFolders() {
        cancelLoadFolders();
        loadFolderTask = new LoadFolderIconsTask();
        loadFolderTask.execute();
    }

    public void cancelLoadFolders() {
        // cancel(true) interrupts the worker thread, and a task waiting in its one-second pause
        // then returns.
        if (loadFolderTask != null && loadFolderTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadFolderTask.cancel(true);
        }
    }

    private LoadPhotoIconsTask loadPhotoTask;

    public void cancelLoadPhotos() {
        if (loadPhotoTask != null && loadPhotoTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadPhotoTask.cancel(true);
        }
    }

    public void cancelAllLoads() {
        cancelLoadPhotos();
        cancelLoadFolders();
    }

    /**
     * Same pattern as startLoadFolders: cancel the unfinished task, then run a new instance over
     * the photo adapter's current items.
     */
    public void startLoadPhotos() {
        cancelLoadPhotos();
        loadPhotoTask = new LoadPhotoIconsTask();
        loadPhotoTask.execute();
    }

    /**
     * Loads a thumbnail for each folder adapter item on a background thread. Each thumbnail is
     * kept as a SoftReference, so the system may reclaim it under memory pressure. After every
     * item, whether loaded or failed, the finally block writes it back into folderList and posts
     * RefreshFolderRunnable, so the redraw happens on the main thread. An interrupt during the
     * pause ends the task after one last refresh post.
     */
    class LoadFolderIconsTask extends AsyncTask<Void, Void, Void> {

        final IconReplaceActivity activity = IconReplaceActivity.this;

        @Override
        protected Void doInBackground(Void... params) {
            List<CategoryItem> folders = folderAdapter.getItems();
            if (folders == null || folders.size() == 0) {
                return null;
            }
            for (int i = 0; i < folders.size(); i++) {
                CategoryItem folder = folders.get(i);
                try {
                    if (i != 0 && i % batchSize == 0) {
                        Thread.sleep(1000);
                    }
                    Bitmap bitmap = FileUtil.loadBitmap(IconReplaceActivity.this, folder.path, 0);
                    if (bitmap != null) {
                        folder.thumbnail = new SoftReference<Bitmap>(bitmap);
                    } else {
                        folder.thumbnail = null;
                    }
                } catch (InterruptedException ex) {
                    return null;
                } catch (Exception e) {
                    folder.thumbnail = null;
                } finally {
                    // After a reload, folderList may no longer contain this item. Index -1 then
                    // skips the write-back.
                    int index = folderList.indexOf(folder);
                    if (index >= 0) {
                        folderList.set(index, folder);
                    }
                    handler.post(new RefreshFolderRunnable(this));
                }
            }
            return null;
        }
    }

    ;

    /**
     * Uses the same batching as the folder task for the open folder's photos: i > 5 with i % 6 ==
     * 0 pauses before items 6, 12 and so on. Here an interrupt during the pause returns before the
     * item's try block, so no refresh is posted for it.
     */
    class LoadPhotoIconsTask extends AsyncTask<Void, Void, Void> {

        final IconReplaceActivity activity = IconReplaceActivity.this;

        @Override
        protected Void doInBackground(Void... params) {
            List photos = photoAdapter.getItems();
            if (photos == null || photos.size() == 0) {
                return null;
            }
            for (int i = 0; i < photos.size(); i++) {
                PhotoInfo photo = (PhotoInfo) photos.get(i);
                if (i > 5) {
                    try {
                        if (i % batchSize == 0) {
                            Thread.sleep(1000);
                        }
                    } catch (InterruptedException ex) {
                        return null;
                    }
                }
                try {
                    Bitmap bitmap = FileUtil.loadBitmap(IconReplaceActivity.this, photo.getPath(), 0);
                    if (bitmap != null) {
                        photo.setThumbnail(new SoftReference<Bitmap>(bitmap));
                    } else {
                        photo.setThumbnail((SoftReference) null);
                    }
                } catch (Exception e) {
                    photo.setThumbnail((SoftReference) null);
                    e.printStackTrace();
                } finally {
                    // Writes the updated item back at its current index and posts
                    // RefreshPhotoRunnable so the grid redraws on the main thread.
                    photoAdapter.getItems()
                            .set(photoAdapter.getItems().indexOf(photo), photo);
                    handler.post(new RefreshPhotoRunnable(this));
                }
            }
            return null;
        }
    }

    ;

    /**
     * 主题列表适配器
     */
    class ThemeGridAdapter extends BaseAdapter {
        /**
         * The adapter keeps the very list it is given, so it shares that list with the activity's
         * themeList. Thumbnails are fetched through ImageCache, keyed by a thumb key, or by file
         * path for local theme files.
         */
        GridView gridView;
        private ImageCache thumbLoader;
        private List themes = new ArrayList();

        public ThemeGridAdapter(List<ThemeInfo> themeList, GridView gridView) {
            this.gridView = gridView;
            thumbLoader = new ImageCache();
            themes = themeList;
        }

        public int getCount() {
            return themes.size();
        }

        public Object getItem(int position) {
            return getThemeItem(position);
        }

        /**
         * 在Activity onDestroy的时候，回收不必要的资源
         */
        public void recycleDrawables() {
            // Drops each thumbnail drawable's callback so it no longer refers to a view, then
            // empties the shared list. getCount returns 0 afterwards.
            for (int i = 0; i < themes.size(); i++) {
                Drawable drawable = ((ThemeInfo) themes.get(i)).thumbnail;
                if (drawable != null && drawable != null) {
                    drawable.setCallback(null);
                }
            }
            themes.clear();
        }

        /*Get the position's theme item*/
        public ThemeInfo getThemeItem(int position) {
            // A position past the end gives null, which getView skips, returning the row
            // unchanged.
            if (position >= themes.size()) return null;
            return (ThemeInfo) themes.get(position);
        }

        public long getItemId(int position) {
            // Every item reports id 0. onItemClick relies on the position instead.
            return 0;
        }

        /**
         * Rows are recycled through a ViewHolder stored as the view's tag. Position 0 is the
         * default theme and always gets the bundled thumbnail. Every other row tags its image view
         * with the same key it passes to loadThumbnail. It shows the placeholder background
         * whenever the cache has no drawable to return yet.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.local_theme_grid_item, null);
                viewHolder = new ViewHolder();
                viewHolder.thumbView = (ImageView) convertView.findViewById(R.id.theme_thumb);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.theme_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ThemeInfo theme = getThemeItem(position);
            if (theme != null) {
                if (ThemeDataManager.isChineseLocale()) {
                    viewHolder.nameView.setText(theme.name);
                } else {
                    viewHolder.nameView.setText(theme.englishName);
                }
                if (position == 0) {
                    viewHolder.thumbView.setImageDrawable(context.getResources().getDrawable(R.drawable.theme_default_thumb));
                } else {
                    String key = ThemeBroadcasts.getThumbKey(theme.id, theme.type);
                    viewHolder.thumbView.setTag(key);
                    Drawable imageDrawable;
                    if (theme.type == 100) {
                        // Overrides the tag set just above, so local theme files are keyed by
                        // their path, matching the key passed to loadThumbnail.
                        viewHolder.thumbView.setTag(theme.id);
                        imageDrawable = thumbLoader.loadThumbnail(ThemeBroadcasts.getPreviewPath(theme.id, theme.type), theme.id, new ThemeThumbCallback(this));
                    } else {
                        imageDrawable = thumbLoader.loadThumbnail(ThemeBroadcasts.getPreviewPath(theme.id, theme.type), key, new ThemeThumbCallback(this));
                    }
                    if (imageDrawable == null) {
                        viewHolder.thumbView.setImageResource(R.drawable.theme_thumb_bg);
                    } else {
                        viewHolder.thumbView.setImageDrawable(imageDrawable);
                    }
                }
            }
            return convertView;
        }

        class ViewHolder {
            ImageView thumbView;
            TextView nameView;
        }
    }

}
