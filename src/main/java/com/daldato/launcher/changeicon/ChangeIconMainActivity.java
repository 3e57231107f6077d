/*
 * Lets the user choose a replacement icon for one launcher item, found through the
 * "open_change_icon_extras" string extra, and slides between a main page and a theme page.
 * onCreate resolves the item first, then binds views and click listeners, starts a theme gallery
 * load, and registers a package event listener that onDestroy unregisters. A new image comes
 * either from an ACTION_PICK gallery request or from a crop-capable GET_CONTENT request that
 * writes a PNG into a temp file; onActivityResult decodes either one into a preview in appIconView
 * and enables the sure button. applySourceIcon then stores bitmaps in the image loader under keys
 * built from the target and commits through background tasks. The public static accessors give
 * listener and task classes outside this class access to its private state.
 */
package com.daldato.launcher.changeicon;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.GalleryClickListener;
import com.daldato.launcher.exported.EnterAnimationListener;
import com.daldato.launcher.exported.ExitAnimationListener;
import com.daldato.launcher.exported.ThemeAnimationListener;
import com.daldato.launcher.exported.ExitMainAnimationListener;
import com.daldato.launcher.exported.ExitThemeAnimationListener;
import com.daldato.launcher.exported.ThemeLoadTask;
import com.daldato.launcher.exported.PackageEventListener;
import com.daldato.launcher.exported.SureClickListener2;
import com.daldato.launcher.exported.OfficialIconClickListener;
import com.daldato.launcher.exported.CurrentIconClickListener;
import com.daldato.launcher.exported.ThemeGalleryItemClickListener;
import com.daldato.launcher.exported.ThemeNameClickListener;
import com.daldato.launcher.exported.ThemeItemClickListener;
import com.daldato.launcher.exported.CommitIconTask;
import com.daldato.launcher.exported.IconCacheReloadTask;
import com.daldato.launcher.exported.BitmapUtils;
import com.daldato.launcher.exported.ThemeManager;
import com.daldato.launcher.exported.ThemeAdapter;
import com.daldato.launcher.exported.ItemDataManager;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.DefaultIconHolder;
import com.daldato.launcher.exported.AppFilter;
import com.daldato.launcher.exported.WidgetModel;
import com.daldato.launcher.exported.DebugFlags;
import com.daldato.launcher.exported.PathHelper;
import com.daldato.launcher.exported.PackageListProvider;
import com.daldato.launcher.exported.AnimatorFactory;
import com.daldato.launcher.exported.BroadcastHandler;
import com.daldato.launcher.exported.StorageHelper;
import com.daldato.launcher.exported.StorageState;
import com.daldato.launcher.exported.ImageLoader2;
import com.daldato.launcher.exported.CacheKey;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.PackageUtils;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.exported.AnimatorWrapper;
import com.daldato.launcher.exported.ViewPropertyHelper;
import com.daldato.library.events.EventSource;

import daldato.app.ui.CacheImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChangeIconMainActivity extends Activity {
    /**
     * Flattened "package/class" names; the leading dot in the feedback name makes
     * unflattenFromString prefix the package, giving com.daldato.dxhome.feedback.FeedbackActivity.
     * isBuiltinTarget compares against all three.
     */
    private static ComponentName dxHotComponent = ComponentName.unflattenFromString("com.daldato.dxhome/com.daldato.dxhot.activity.DXHotActivity");
    private static ComponentName oneKeyWallpaperComponent = ComponentName.unflattenFromString("com.daldato.dxhome/com.daldato.dxhot.activity.OneKeyChangeWallpaperActivity");
    private static ComponentName feedbackComponent = ComponentName.unflattenFromString("com.daldato.dxhome/.feedback.FeedbackActivity");

    private ItemInfo target;
    private ImageLoader2 imageLoader;
    private CacheImageView appIconView;
    private TextView appTitleView;
    private TextView galleryButton;
    private TextView sureButton;
    private CacheImageView officialIconView;
    private CacheImageView currentIconView;
    private ViewGroup officialContainer;
    private ViewGroup currentContainer;
    private HorizontalListView themeGallery;
    private TextView themeNameView;
    private GridView themeContainer;
    private ViewGroup mainPage;
    private ViewGroup themePage;

    /**
     * Nullable; applyPickedBitmap sets it to 4, and it is also written and read through the static
     * accessors.
     */
    private Integer pendingAction;
    /**
     * Only read and written through getLastTime and setLastTime.
     */
    private long lastTime;
    /**
     * Raw list filled once in loadTargetFromIntent from PackageListProvider.a(); launchPicker uses
     * its size to pick a launch path.
     */
    private ArrayList pickablePackages = new ArrayList();

    /**
     * Registered in onCreate for PACKAGE_ADDED and PACKAGE_REMOVED, and removed in onDestroy
     * through the one-argument EventSource.a overload.
     */
    private BroadcastHandler packageEventListener = new PackageEventListener(this);

    /**
     * The static methods down to getThemeGallery take the activity as a parameter and forward to a
     * private field or method, which lets classes in other packages reach that state.
     */
    public static long getLastTime(ChangeIconMainActivity activity) {
        return activity.lastTime;
    }

    public static long setLastTime(ChangeIconMainActivity activity, long time) {
        activity.lastTime = time;
        return time;
    }

    public static Integer setPendingAction(ChangeIconMainActivity activity, Integer action) {
        activity.pendingAction = action;
        return action;
    }

    public static void showPreview(ChangeIconMainActivity activity, Drawable drawable) {
        activity.setPreviewDrawable(drawable);
    }

    public static void applyIcon(ChangeIconMainActivity activity, Drawable drawable, int type) {
        activity.applySourceIcon(drawable, type);
    }

    public static void showThemePage(ChangeIconMainActivity activity, String id) {
        activity.openThemePage(id);
    }

    public static boolean themeListChanged(ChangeIconMainActivity activity, List list) {
        return activity.isThemeListChanged(list);
    }

    public static void startPicker(ChangeIconMainActivity activity) {
        activity.launchPicker();
    }

    public static Integer getPendingAction(ChangeIconMainActivity activity) {
        return activity.pendingAction;
    }

    public static CacheImageView getAppIconView(ChangeIconMainActivity activity) {
        return activity.appIconView;
    }

    public static TextView getSureButton(ChangeIconMainActivity activity) {
        return activity.sureButton;
    }

    public static void hideThemePage(ChangeIconMainActivity activity) {
        activity.closeThemePage();
    }

    public static ItemInfo getTarget(ChangeIconMainActivity activity) {
        return activity.target;
    }

    public static void startEnterAnimation(ChangeIconMainActivity activity) {
        activity.playEnterAnimation();
    }

    public static void refreshTargetItem(ChangeIconMainActivity activity) {
        activity.refreshTarget();
    }

    public static GridView getThemeContainer(ChangeIconMainActivity activity) {
        return activity.themeContainer;
    }

    public static HorizontalListView getThemeGallery(ChangeIconMainActivity activity) {
        return activity.themeGallery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_icon_main);
        // Must run before initViews: it sets target and imageLoader, which initViews reads as soon
        // as it starts.
        loadTargetFromIntent();
        initViews();
        loadThemeGallery();
        EventSource.a(packageEventListener, "android.intent.action.PACKAGE_ADDED");
        EventSource.a(packageEventListener, "android.intent.action.PACKAGE_REMOVED");
    }

    private void initViews() {
        appIconView = (CacheImageView) findViewById(R.id.change_icon_app_icon);
        // A missing target ends the activity here, and every view after appIconView stays unbound.
        if (target != null) {
            CacheKey key = target.a(target.e(), true, false);
            imageLoader.a(key, appIconView);
        } else {
            finish();
            return;
        }
        appTitleView = (TextView) findViewById(R.id.change_icon_app_title);
        // Falls back to target.x.s only when target.m is null.
        String title = target.m == null ? target.x.s : target.m;
        appTitleView.setText(title);
        galleryButton = (TextView) findViewById(R.id.change_icon_from_gallery);
        galleryButton.setOnClickListener(new GalleryClickListener(this));
        sureButton = (TextView) findViewById(R.id.change_icon_sure);
        sureButton.setOnClickListener(new SureClickListener2(this));

        officialContainer = (ViewGroup) findViewById(R.id.change_icon_official_container);
        officialIconView = (CacheImageView) findViewById(R.id.change_icon_official_icon);
        currentContainer = (ViewGroup) findViewById(R.id.change_icon_current_container);
        currentIconView = (CacheImageView) findViewById(R.id.change_icon_current_icon);
        {
            ComponentName cn = target.x.J;
            if (cn == null && target.x.K != null) {
                cn = target.x.K.getComponent();
            }
        }
        // Hides the official icon for built-in items only when DebugFlags.a() also holds;
        // otherwise the official icon is shown only if target.x.f() returns a bitmap.
        if (isBuiltinTarget(target.x) && DebugFlags.a()) {
            officialContainer.setVisibility(View.GONE);
            // Clearing the padding lets the current-icon container lay out on its own once the
            // official container is gone.
            currentContainer.setPadding(0, 0, 0, 0);
        } else {
            Bitmap bmp = target.x.f();
            if (bmp != null) {
                officialIconView.setImageBitmap(bmp);
            } else {
                officialContainer.setVisibility(View.GONE);
                currentContainer.setPadding(0, 0, 0, 0);
            }
        }
        officialIconView.setOnClickListener(new OfficialIconClickListener(this));
        {
            CacheKey key = target.a(false, true, false);
            imageLoader.a(key, currentIconView);
        }
        currentIconView.setOnClickListener(new CurrentIconClickListener(this));
        themeGallery = (HorizontalListView) findViewById(R.id.change_icon_theme_gallery);
        themeGallery.setOnItemClickListener(new ThemeGalleryItemClickListener(this));
        themeNameView = (TextView) findViewById(R.id.change_icon_theme_name);
        themeNameView.setOnClickListener(new ThemeNameClickListener(this));
        themeContainer = (GridView) findViewById(R.id.change_icon_theme_container);
        themeContainer.setOnItemClickListener(new ThemeItemClickListener(this));
        mainPage = (ViewGroup) findViewById(R.id.change_icon_main_page);
        themePage = (ViewGroup) findViewById(R.id.change_icon_theme_page);
    }

    /**
     * Returns true on the first matching rule: AppFilter.a, model.z() with m equal to "dianxin",
     * or a component equal to one of the three static components. The component comes from J, or
     * from K's intent when J is null. A null model gives false.
     */
    private boolean isBuiltinTarget(WidgetModel model) {
        if (model == null) {
            return false;
        } else if (AppFilter.a(model)) {
            return true;
        } else if (model.z() && "dianxin".equals(model.m)) {
            return true;
        } else {
            ComponentName cn = model.J;
            if (cn == null && model.K != null) {
                cn = model.K.getComponent();
            }
            if (cn != null) {
                if (cn.equals(dxHotComponent)) {
                    return true;
                } else if (cn.equals(oneKeyWallpaperComponent)) {
                    return true;
                } else if (cn.equals(feedbackComponent)) {
                    return true;
                }
            }
            return false;
        }
    }

    private void launchPicker() {
        // When AppContext.e() is false, no request is started and only the
        // change_icon_sdcard_unavaliable toast is shown.
        if (AppContext.e()) {
            // Deleting first means createCropIntent recreates the temp file empty, so the crop
            // output does not start from an earlier image.
            deleteTempFile();
            Intent intent = createCropIntent();
            if (intent != null) {
                // With one package, the crop intent goes straight to it (request 2). With several,
                // a chooser carrying the crop intent and the package list is sent to this app's
                // own package (request 3). With none, nothing is launched.
                if (pickablePackages.size() == 1) {
                    intent.setPackage((String) pickablePackages.get(0));
                    startActivityForResult(intent, 2);
                } else if (pickablePackages.size() > 0) {
                    Intent chooser = new Intent("android.intent.dxaction.PICK_ACTIVITY");
                    chooser.putExtra(Intent.EXTRA_INTENT, intent);
                    chooser.putExtra(Intent.EXTRA_TITLE, getString(R.string.change_icon_choose_gallery));
                    chooser.putStringArrayListExtra("extra_pick_set", pickablePackages);
                    chooser.setPackage(PackageUtils.a());
                    startActivityForResult(chooser, 3);
                }
            } else {
                // Fallback when no temp file could be made: a plain gallery pick, answered under
                // request 1.
                startActivityForResult(createGalleryIntent(), 1);
            }
        } else {
            ToastUtils.a(R.string.change_icon_sdcard_unavaliable, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Returns null when the temp file is missing, after showing a toast. The crop aspect follows
     * the default icon bitmap's size, so a 96 by 96 icon gives a 1:1 crop. The cropper writes a
     * PNG to the temp file instead of returning data.
     */
    private static Intent createCropIntent() {
        Intent intent = null;
        File output = getTempFile(true);
        if (output != null && output.exists()) {
            Uri outputUri = Uri.fromFile(output);
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            Bitmap bitmap = DefaultIconHolder.e();
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", bitmap.getWidth());
            intent.putExtra("aspectY", bitmap.getHeight());
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("output", outputUri);
        } else {
            ToastUtils.a(R.string.custom_drawer_bkg_sdcard_not_available, Toast.LENGTH_SHORT);
        }
        return intent;
    }

    private static Intent createGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        return intent;
    }

    /**
     * Returns null for an empty path or when any exception occurs during decoding. inDensity and
     * inTargetDensity get the same ScreenUtils.e() value, so inScaled causes no resize and the
     * bitmap keeps its file pixel size.
     */
    private static Bitmap decodeBitmapFile(String path) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path)) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(path);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = false;
                opt.inScaled = true;
                opt.inDensity = ScreenUtils.e();
                opt.inTargetDensity = ScreenUtils.e();
                bitmap = BitmapFactory.decodeStream(fis, null, opt);
                bitmap.setDensity(ScreenUtils.e());
            } catch (Exception e) {
                // do nothing
            } finally {
                AppContext.a(fis);
            }
        }
        return bitmap;
    }

    /**
     * Builds the same name as getTempFile, package plus "_CUSTOM_ICON_TEMP_FILE"; the two must
     * stay in step or the stale file will not be found.
     */
    private static void deleteTempFile() {
        if (StorageState.a()) {
            File dir = StorageHelper.c();
            if (dir.exists()) {
                String pkg = PackageUtils.a();
                File tmpFile = new File(dir, pkg + "_CUSTOM_ICON_TEMP_FILE");
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
        }
    }

    /**
     * Returns null when StorageState.a() is false or creating the file throws. Creates the
     * directory when missing, and creates the file only when create is true.
     */
    private static File getTempFile(boolean create) {
        File file = null;
        if (StorageState.a()) {
            try {
                File dir = StorageHelper.c();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String pkg = PackageUtils.a();
                file = new File(dir, pkg + "_CUSTOM_ICON_TEMP_FILE");
                if (create && !file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                file = null;
            }
        }
        return file;
    }

    /**
     * The intent only has to be non-null; the result is read from the shared temp file, not from
     * the intent's contents.
     */
    private static String getTempFilePath(Intent data) {
        String path = null;
        if (data != null) {
            File file = getTempFile(true);
            if (file != null && file.exists()) {
                path = file.getAbsolutePath();
            }
        }
        return path;
    }

    /**
     * Looks up the MediaStore DATA column for the returned URI and returns the path only if that
     * file exists on disk; every other outcome gives null.
     */
    private static String getPathFromUri(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        String path = null;
        try {
            String[] project = { MediaStore.Images.Media.DATA };
            cursor = AppContext.a().getContentResolver().query(uri,
                    project, null, null, null);
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (path != null) {
                    File file = new File(path);
                    if (file != null && file.exists()) {
                        return path;
                    }
                }
            }
            path = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppContext.a(cursor);
        }
        return path;
    }

    /**
     * A bitmap whose width differs from the default icon's width is first passed through
     * BitmapUtils.a. The preview is then shown and confirming is enabled. The value 4 is the case
     * applySourceIcon handles by casting the icon to BitmapDrawable.
     */
    private void applyPickedBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            int width = DefaultIconHolder.e().getWidth();
            if (bitmap.getWidth() != width) {
                bitmap = BitmapUtils.a(bitmap, true);
            }
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            setPreviewDrawable(drawable);
            sureButton.setEnabled(true);

            pendingAction = 4;
        }
    }

    private void commitIconChange() {
        // target.d() runs before the commit task is queued.
        target.d();
        TaskExecutor.b(new CommitIconTask(this));
    }

    private void reloadIconInBackground() {
        TaskExecutor.b(new IconCacheReloadTask(this));
    }

    /**
     * A BitmapDrawable's bitmap is rewrapped with this activity's resources. Any other drawable is
     * first turned into a bitmap by BitmapUtils.a(d, true).
     */
    private void setPreviewDrawable(Drawable d) {
        if (d instanceof BitmapDrawable) {
            BitmapDrawable mds = (BitmapDrawable) d;
            Bitmap bitmap = mds.getBitmap();
            BitmapDrawable previewDrawable = new BitmapDrawable(getResources(), bitmap);
            appIconView.setImageDrawable(previewDrawable);
        } else {
            Bitmap bitmap = BitmapUtils.a(d, true);
            BitmapDrawable mds = new BitmapDrawable(getResources(), bitmap);
            appIconView.setImageDrawable(mds);
        }
    }

    private void playEnterAnimation() {
        // Does nothing when target.U() returns null.
        View view = target.U();
        if (view != null) {
            // The pivot is the view centre; a 120 by 80 view gets pivot (60, 40) before the 0 to 1
            // animator runs for 500 ms.
            int px = view.getWidth() / 2;
            int py = view.getHeight() / 2;
            ViewPropertyHelper.a(view, 0.1f);
            ViewPropertyHelper.g(view, 0.1f);
            ViewPropertyHelper.h(view, 0.1f);
            ViewPropertyHelper.b(view, (float) px);
            ViewPropertyHelper.c(view, py);
            AnimatorWrapper aw = AnimatorFactory.a(new float[] { 0.0f, 1.0f });
            aw.c(500L);
            aw.a(new EnterAnimationListener(this, view));
            aw.a();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; super is always called afterwards.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                // The chooser answers with the intent it picked, which is started again as a crop
                // request, so its result arrives under request 2.
                startActivityForResult(data, 2);
            } else if (requestCode == 1) {
                String path = getPathFromUri(data);
                Bitmap bmp = decodeBitmapFile(path);
                if (bmp == null) {
                    ToastUtils.a(R.string.custom_drawer_bkg_no_photo_picked, Toast.LENGTH_SHORT);
                } else {
                    applyPickedBitmap(bmp);
                }
            } else if (requestCode == 2) {
                String path = getTempFilePath(data);
                Bitmap bmp = decodeBitmapFile(path);
                if (bmp == null) {
                    ToastUtils.a(R.string.custom_drawer_bkg_no_photo_picked, Toast.LENGTH_SHORT);
                } else {
                    applyPickedBitmap(bmp);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadTargetFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // target stays null if the extra, the manager or the lookup is missing; initViews then
            // finishes the activity.
            String id = intent.getStringExtra("open_change_icon_extras");
            if (id != null) {
                ItemDataManager dm = ItemDataManager.a();
                if (dm != null) {
                    ItemInfo info = dm.a(id);
                    if (info != null) {
                        target = info;
                    }
                }
            }
        }
        // Set whether or not a target was found, because initViews uses imageLoader right away.
        imageLoader = ImageLoader2.a(AppContext.a());
        pickablePackages.addAll(PackageListProvider.a());
    }

    /**
     * Cases 1 and 3 share one path. Case 2 only reloads in the background and refreshes the
     * target. Case 4 requires a BitmapDrawable, since any other drawable fails the cast. Any other
     * value does nothing.
     */
    private void applySourceIcon(Drawable icon, int sync) {
        switch (sync) {
        case 1:
        case 3:
            Bitmap background = BitmapUtils.a(icon, true);
            Bitmap foreground = BitmapUtils.a(icon, false);
            CacheKey bgKey = target.a(true, false, false);
            CacheKey fgKey = target.a(true, true, false);
            imageLoader.a(bgKey, foreground);
            imageLoader.a(fgKey, background);
            commitIconChange();
            break;
        case 2:
            reloadIconInBackground();
            refreshTarget();
            break;
        case 4:
            Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
            background = BitmapUtils.a(bitmap, false);
            bgKey = target.a(true, false, false);
            fgKey = target.a(true, true, false);
            imageLoader.a(bgKey, background);
            imageLoader.a(fgKey, bitmap);
            commitIconChange();
            break;
        default:
            break;
        }
    }

    private void openThemePage(String id) {
        Animation animation = mainPage.getAnimation();
        // Runs only when the main page has no animation or its last one has ended, so taps during
        // a slide are ignored.
        if (animation == null || animation.hasEnded()) {
            View view = mainPage;
            int width = ScreenUtils.f();
            // ABSOLUTE values are pixels. The main page moves from 0 to -width,
            // off to the left, while the theme page enters from +width to 0. On a 720 px screen
            // that is 0 to -720 and 720 to 0, both over 400 ms.
            TranslateAnimation mainOut = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -width, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
            mainOut.setDuration(400);
            mainOut.setAnimationListener(new ExitAnimationListener(this, view));
            TranslateAnimation themeIn = new TranslateAnimation(Animation.ABSOLUTE, width, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
            themeIn.setDuration(400);
            themeIn.setAnimationListener(new ThemeAnimationListener(this, themePage, id, themeContainer));
            // The theme title is set before the slide starts, so it is already shown while the
            // page moves in.
            String name = ThemeManager.a().a(id);
            themeNameView.setText(name);
            mainPage.startAnimation(mainOut);
            themePage.startAnimation(themeIn);
        }
    }

    /**
     * Mirror of openThemePage, with the same guard against a running slide: the main page comes
     * back from -width to 0 while the theme page leaves from 0 to +width, both over 400 ms.
     */
    private void closeThemePage() {
        Animation animation = mainPage.getAnimation();
        if (animation == null || animation.hasEnded()) {
            View view = mainPage;
            int width = ScreenUtils.f();
            TranslateAnimation mainIn = new TranslateAnimation(Animation.ABSOLUTE, -width, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
            mainIn.setDuration(400);
            mainIn.setAnimationListener(new ExitMainAnimationListener(this, view));
            TranslateAnimation themeOut = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, width, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
            themeOut.setDuration(400);
            themeOut.setAnimationListener(new ExitThemeAnimationListener(this, themePage));
            mainPage.startAnimation(mainIn);
            themePage.startAnimation(themeOut);
        }
    }

    /**
     * Also called from onResume, so the first start triggers two loads, one from onCreate and one
     * from onResume.
     */
    private void loadThemeGallery() {
        HorizontalListView gallery = themeGallery;
        TaskExecutor.a(new ThemeLoadTask(this, gallery));
    }

    /**
     * The adapter holds one more item than the theme list. For example, 5 themes against an
     * adapter count of 6 go on to a list comparison, while a count of 7 reports a change at once.
     * A missing adapter also counts as a change.
     */
    private boolean isThemeListChanged(List newThemes) {
        ListAdapter la = themeGallery.getAdapter();
        if (la == null || newThemes.size() != la.getCount() - 1) {
            return true;
        } else {
            List old = ((ThemeAdapter) themeGallery.getAdapter()).a();
            return !newThemes.equals(old);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible theme page, and only otherwise finishes the activity.
        if (themePage.getVisibility() == View.VISIBLE) {
            closeThemePage();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadThemeGallery();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (themeGallery != null) {
            ThemeAdapter ta = (ThemeAdapter) themeGallery.getAdapter();
            if (ta != null && ta.a != null) {
                // Deletes the file at PathHelper.e(id) for each id held in the adapter's a list.
                for (String id : (ArrayList<String>) ta.a) {
                    new File(PathHelper.e(id)).delete();
                }
            }
        }
        ThemeManager t = ThemeManager.a();
        t.b();
        // Undoes both registrations made in onCreate.
        EventSource.a(packageEventListener);
    }

    private void refreshTarget() {
        // Looks up a fresh ItemInfo keyed by target.l. It calls j, T and g only when that item,
        // its x and x.j() all hold; otherwise nothing happens.
        ItemInfo it = ItemDataManager.a().a(target.l);
        if (it != null && it.x != null && it.x.j()) {
            it.j();
            it.T();
            it.g();
        }
    }
}
