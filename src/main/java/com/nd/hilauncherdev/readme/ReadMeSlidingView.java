/*
 * Runs a three-page first-run guide: an intro page, a theme gallery page with download and apply
 * controls, and an optional recommended-app page. Page views come from getPageView, and
 * setupPagesOnce then fills the gallery with three thumbnails. It records one PageInfo per theme
 * page in two maps that share the same objects, one keyed by gallery index and one by theme id.
 * Download broadcasts change entries by theme id, and the button, apply and tip logic read them
 * back by the gallery's current index. The install receiver is registered during construction, and
 * onDestroy unregisters it.
 */
package com.nd.hilauncherdev.readme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.android.pandahome2.model.RecommendAppInfo;
import com.nd.hilauncherdev.analysis.AnalysisConstants;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.framework.view.ButtonProgressBar;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.framework.view.commonsliding.NestedSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.ConfirmDialog;
import com.nd.hilauncherdev.kitset.util.ChannelUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ReadMeTextUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.WallpaperUtils;
import com.nd.hilauncherdev.launcher.Launcher;
import com.baidu.dx.personalize.common.stats.ThemeStatistics;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.util.HashMap;
import java.util.List;

/**
 * Also listens to its own screen changes, because initReadMe registers this view as the
 * screen-change listener.
 */
public class ReadMeSlidingView extends NestedSlidingView implements NestedSlidingView.OnScreenChangeListener {

    /**
     * Theme ids used as keys in pageInfoById and stored in PageInfo.themeId; which one is used
     * depends on useThemePages and the V6 style.
     */
    final static String DEFAULT_THEME_ID = "860937";
    final static String DEFAULT_MALE_THEME_ID = "584846";
    final static String DEFAULT_FEMALE_THEME_ID = "656855";

    /**
     * 样式页面回调通知
     */
    public interface ThemeApplyListener {
        void onResult(int result);
    }

    /**
     * Receives onResult(0) from every apply path that finishes in onApplyClick and
     * applyCurrentTheme; it may be null, and then nothing is notified.
     */
    ThemeApplyListener listener;

    /**
     * True until setupPagesOnce has filled the gallery; it is cleared there so the gallery is
     * filled only once.
     */
    private boolean firstLayoutDone = true;

    private ViewGroup secondPageView;
    private ViewGroup thirdPageView;
    private FrameLayout firstPageView;
    private TextView versionText;
    private TextView pageTwoText;

    // gallery background image
    private ImageView galleryBackground;

    ViewPageGallery2 gallery;
    ImageView downloadThemeButton;

    ImageView downloadControlButton;
    TextView skipText;
    FrameLayout progressLayout;

    private ButtonProgressBar downloadProgressBar;
    TextView startText;
    /**
     * Maps a gallery index (an autoboxed Integer) to its PageInfo; an index with no entry makes
     * the getters below return their defaults.
     */
    HashMap pageInfoByIndex = new HashMap();
    /**
     * Maps a theme id String to the same PageInfo object stored under its index, so a flag set by
     * id shows up when it is read by index.
     */
    HashMap pageInfoById = new HashMap();

    CustomDialog netErrorDialog;

    private Dialog applyDialog;
    private LayoutInflater inflater;
    private ImageView threeLogoImage;
    ImageView appIcon;
    private TextView appNameText;
    private TextView appSloganText;
    CheckBox appCheckBox;

    RecommendAppInfo recommendedApp;
    Context context;
    private Boolean isChannel360 = false;
    private Boolean isChannelYingyongbao = false;
    private Boolean isChannelDefault = false;

    private boolean useThemePages = false;

    /**
     * Per-theme download data for one gallery page; state and progress are read by
     * updateDownloadButton, and themePath by applyCurrentTheme.
     */
    class PageInfo {
        public String themeId;
        public String themePath;
        public int progress;
        public int state;
        public String versionCode = "0";
        public String sourceId = "0";
        public boolean needsTip = false;
        public boolean downloaded = false;

        private PageInfo() {}
    }

    /**
     * Field initializers run after the superclass constructor returns and before initReadMe, so
     * this listener and installReceiver exist by the time initReadMe uses them.
     */
    private ViewPageGallery2.PageListener galleryPageListener = new ReadMePageSelectedListener(this);

    public ReadMeSlidingView(Context context) {
        super(context);
        initReadMe(context);
    }

    public ReadMeSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initReadMe(context);
    }

    public ReadMeSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initReadMe(context);
    }


    private BroadcastReceiver installReceiver = new ReadMeDownloadReceiver(this);

    /**
     * Runs from every constructor, so each instance registers installReceiver once; onDestroy must
     * later be called to unregister it.
     */
    private void initReadMe(Context context) {
        this.context = context;
        setOnScreenChangeListener(this);
        registerInstallReceiver();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Resets the inherited layoutState to 0 after every measure pass.
        layoutState = 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void init(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getItemView(CommonSlidingItem data, int type) {
        View resultView = getPageView(type, null);
        return resultView;
    }

    @Override
    protected void setupPagesOnce() {

        super.setupPagesOnce();
        // Needs page 1 to be inflated already, because galleryBackground and gallery are only set
        // there; otherwise setup waits for a later call.
        if (secondPageView != null && firstLayoutDone) {
            firstLayoutDone = false;

            int height = galleryBackground.getHeight();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gallery.getLayoutParams();
            int topMargin = (int) Math.ceil(40.0 * height / 632.0);
            int bottomMargin = (int) Math.ceil(55.0 * height / 632.0);
            params.topMargin = topMargin;
            params.bottomMargin = bottomMargin;
            gallery.setLayoutParams(params);

            int galleryWidth = (int) Math.floor(320.0 * height / 632.0);
            int galleryHeight = (int) Math.floor(537.0 * height / 632.0);
            gallery.setItemSize(galleryWidth, galleryHeight);

            // This thumbnail is only added to the gallery in the non-V6 theme-pages branch, where
            // it sits at index 1 and ReadMePreviewLoader fills it off the UI thread.
            ImageViewCustom localThumb = new ImageViewCustom(context);

            localThumb.setBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.theme_default_thumb));
            if (useThemePages && !ThemeConfig.getInstance(getContext()).isV6Style()) {
                ThreadUtil.execute(new ReadMePreviewLoader(this,
                        localThumb));
            }

            // 显示v5 or v6的主题预览
            if (useThemePages) {
                // In V6 style there are only two items: index 0 holds the default theme with a
                // PageInfo, and index 1 has none. The gallery starts at index 0.
                if (ThemeConfig.getInstance(getContext()).isV6Style()) {
                    ImageViewCustom lmThumb = new ImageViewCustom(context);
                    lmThumb.setBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.v5_theme_default_thumb));
                    gallery.addView(lmThumb);
                    PageInfo localPageInfo = new PageInfo();
                    localPageInfo.themeId = DEFAULT_THEME_ID;
                    pageInfoByIndex.put(0, localPageInfo);
                    pageInfoById.put(DEFAULT_THEME_ID, localPageInfo);

                    ImageViewCustom localThumb1 = new ImageViewCustom(context);
                    localThumb1.setBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.theme_default_thumb));
                    gallery.addView(localThumb1);

                    gallery.setCurrentItem(0);
                    gallery.setItemSpacing(galleryWidth / 10);
                    gallery.setDisplayMode(1);
                } else {
                    // In non-V6 style, index 0 is the default thumbnail, index 1 is the loaded
                    // preview, and index 2 is the default theme. Only index 2 gets a PageInfo, and
                    // the gallery starts at the middle.
                    ImageViewCustom lmThumb = new ImageViewCustom(context);
                    lmThumb.setBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.theme_default_thumb));
                    gallery.addView(lmThumb);
                    gallery.addView(localThumb);
                    ImageViewCustom localThumb1 = new ImageViewCustom(context);
                    localThumb1.setBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.v5_theme_default_thumb));
                    gallery.addView(localThumb1);
                    PageInfo lmPageInfo = new PageInfo();
                    lmPageInfo.themeId = DEFAULT_THEME_ID;
                    pageInfoByIndex.put(2, lmPageInfo);
                    pageInfoById.put(DEFAULT_THEME_ID, lmPageInfo);
                    gallery.setCurrentItem(1);
                }
            } else {
                // Without theme pages, index 0 is the male theme and index 2 is the female theme,
                // each with a PageInfo. Index 1 in the middle has none and is the starting item.
                ImageViewCustom maleThumb = new ImageViewCustom(context);
                maleThumb.setBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.recommend_male));
                gallery.addView(maleThumb);

                PageInfo maleInfo = new PageInfo();
                maleInfo.themeId = DEFAULT_MALE_THEME_ID;

                pageInfoByIndex.put(0, maleInfo);
                pageInfoById.put(DEFAULT_MALE_THEME_ID, maleInfo);

                ImageViewCustom localThumb1 = new ImageViewCustom(context);
                localThumb1.setBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.theme_default_thumb));
                gallery.addView(localThumb1);

                ImageViewCustom femaleThumb = new ImageViewCustom(context);
                femaleThumb.setBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.recommend_female));
                gallery.addView(femaleThumb);

                PageInfo femaleInfo = new PageInfo();
                femaleInfo.themeId = DEFAULT_FEMALE_THEME_ID;

                pageInfoByIndex.put(2, femaleInfo);
                pageInfoById.put(DEFAULT_FEMALE_THEME_ID, femaleInfo);

                gallery.setCurrentItem(1);
                gallery.setDisplayMode(1);
            }

            // Marks the gallery as filled, then shows the gallery page (screen 1) instead of the
            // intro.
            gallery.setInitialized(true);

            snapToScreen(1);
        }
    }

    public void goToLauncher() {
        // The tip flag is set by id elsewhere; the toast only appears when the current page's
        // theme has that flag but has not finished downloading.
        if (needsForwardTip() && !isDownloaded()) {
            ToastUtil.show(context,
                    R.string.readme_page_forward_tip);
        }
        Intent intent = new Intent(context, Launcher.class);
        context.startActivity(intent);
    }

    /**
     * Reads the version name through the target's context but writes to the versionText field; the
     * only caller passes versionText itself. If the package lookup fails, the text keeps its
     * layout value.
     */
    private void setVersionText(TextView target) {
        String packageName = target.getContext().getPackageName();
        PackageManager pm = target.getContext().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            String versionName = packageInfo.versionName;
            String versionNameResource = getContext().getResources().getString(R.string.readme_1_version);
            // The readme_1_version string must contain one format slot, which receives the version
            // name.
            versionNameResource = String.format(versionNameResource, versionName);
            versionText.setText(versionNameResource);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 0 is rebuilt on each call and replaces firstPageView. Types 1 and 2 are inflated once
     * and then cached. A non-null reusedView for types 1 and 2 is returned untouched, and any
     * other type returns reusedView as it is.
     */
    private View getPageView(int type, View reusedView) {
        View result = reusedView;
        if (type == 0) {
            if (useThemePages) {
                result = inflater.inflate(R.layout.readme_readme_page_single_1, this, false);
                firstPageView = (FrameLayout) result;
                pageTwoText = (TextView) firstPageView.findViewById(R.id.readme_pagetwo_txt);
                pageTwoText.setText(ReadMeTextUtils.getPageText(context));

                TextView txt_start = (TextView) firstPageView.findViewById(R.id.readme_start);
                LinearLayout ll_start = (LinearLayout) firstPageView.findViewById(R.id.readme_start_btn);
                // With a recommended app, the start button reads as a step to the next page rather
                // than a finish.
                if (recommendedApp != null) {
                    txt_start.setText(R.string.readme_page_next_text);
                }

                ll_start.setOnClickListener(new ReadMeNavClickListener(this));

                RelativeLayout rl_change = (RelativeLayout) firstPageView.findViewById(R.id.readme_change_log_btn_layout);
                RelativeLayout.LayoutParams changeLayoutParams = (RelativeLayout.LayoutParams) rl_change.getLayoutParams();
                txt_start.setVisibility(View.VISIBLE);

                changeLayoutParams.bottomMargin = DisplayUtils.dipToPx(getContext(), 30f);
                rl_change.setLayoutParams(changeLayoutParams);

            } else {
                result = inflater.inflate(R.layout.readme_page1, this, false);
                firstPageView = (FrameLayout) result;
                threeLogoImage = (ImageView) firstPageView.findViewById(R.id.readme_1_threelogo);
                versionText = (TextView) firstPageView.findViewById(R.id.readme_1_version);
                setVersionText(versionText);

                // 按渠道显示对应的logo
                if (ChannelUtils.isThreeLogoChannel()) {
                    threeLogoImage.setVisibility(View.VISIBLE);
                    if (isChannel360) {
                        threeLogoImage.setImageResource(R.drawable.readme_threelogo_360);
                    } else if (isChannelYingyongbao) {
                        threeLogoImage.setImageResource(R.drawable.readme_threelogo_yingyongbao);
                    } else if (isChannelDefault) {
                        threeLogoImage.setImageResource(R.drawable.readme_threelogo);
                    } else {
                        // Fallback when none of the three channel flags is set.
                        threeLogoImage.setImageResource(R.drawable.readme_threelogo_anzhi);
                    }

                } else if (ChannelUtils.isAnzhiChannel()) {
                    threeLogoImage.setVisibility(View.VISIBLE);
                    threeLogoImage.setImageResource(R.drawable.anzhi_logo);

                } else if (ChannelUtils.isBaiduChannel()) {
                    threeLogoImage.setVisibility(View.VISIBLE);
                    threeLogoImage.setImageResource(R.drawable.readme_threelogo_baidu);

                } else {
                    threeLogoImage.setVisibility(View.INVISIBLE);
                }

                // Without a recommended app there is no third page, so its page indicator is
                // hidden.
                if (recommendedApp == null) {
                    result.findViewById(R.id.readme_1_indicate3).setVisibility(View.GONE);
                }
            }

        } else if (type == 1) {
            if (reusedView == null) {
                if (secondPageView != null) {
                    result = secondPageView;
                } else {
                    result = inflater.inflate(R.layout.readme_page2, this, false);
                    secondPageView = (ViewGroup) result;
                    galleryBackground = (ImageView) secondPageView
                            .findViewById(R.id.readme_theme_gallery_bg);
                    gallery = (ViewPageGallery2) secondPageView
                            .findViewById(R.id.readme_theme_gallery);

                    progressLayout = (FrameLayout) secondPageView.findViewById(R.id.progress_layout);
                    startText = (TextView) secondPageView.findViewById(R.id.readme_start);
                    downloadThemeButton = (ImageView) secondPageView.findViewById(R.id.readme_download_theme);
                    downloadControlButton = (ImageView) secondPageView.findViewById(R.id.readme_down_control);
                    downloadProgressBar = (ButtonProgressBar) secondPageView.findViewById(R.id.downprocess_horizontal);
                    downloadProgressBar.setBarColor(Color.parseColor("#749af3"));
                    downloadProgressBar.setBackgroundColor(Color.parseColor("#4b7bea"));

                    skipText = (TextView) secondPageView.findViewById(R.id.readme_theme_skip);

                    if (recommendedApp == null) {
                        secondPageView.findViewById(R.id.readme_2_indicate3).setVisibility(View.GONE);
                        startText.setText(R.string.readme_page_start_text);
                    }

                }
                // This code runs on every call without a reused view, even when the cached page is
                // returned. It hooks the gallery to this view again, disables the download control
                // again and attaches new listeners.
                gallery.setParentSlidingView(this);
                gallery.setPageListener(galleryPageListener);

                // Stays disabled until updateDownloadButton sees state 8 for the current page.
                downloadControlButton.setEnabled(false);
                downloadControlButton.setOnClickListener(new ReadMeDownloadButtonListener(this));
                skipText.setOnClickListener(new ReadMeSkipClickListener(this));
                downloadThemeButton.setOnClickListener(new ReadMeDownloadCheckListener(this));
                startText.setOnClickListener(new ReadMeNextClickListener(this));
            }
        } else if (type == 2) {
            if (reusedView == null) {
                if (thirdPageView != null) {
                    result = thirdPageView;
                } else {
                    result = inflater.inflate(R.layout.readme_page3, this, false);
                    thirdPageView = (ViewGroup) result;
                    appIcon = (ImageView) thirdPageView.findViewById(R.id.readme_app_icon);
                    appNameText = (TextView) thirdPageView.findViewById(R.id.readme_app_name);
                    appSloganText = (TextView) thirdPageView.findViewById(R.id.readme_app_slogan);
                    appCheckBox = (CheckBox) thirdPageView.findViewById(R.id.readme_app_checkbox);

                    // On the app page, the start button uses the same skip handler as the gallery
                    // page's skip text.
                    thirdPageView.findViewById(R.id.readme_start)
                            .setOnClickListener(new ReadMeSkipClickListener(this));
                    // Fills the app page right after it is built; it does nothing if no
                    // recommended app has been set yet.
                    bindRecommendedApp();
                }
            }
        }
        return result;
    }

    /**
     * Needs both the app page and the recommended app. A non-empty iconUrl wins: a default icon is
     * shown while ThemeImageLoader fetches the URL and hands it to ReadMeImageCallback. Otherwise
     * iconRes is used.
     */
    final void bindRecommendedApp() {
        if ((thirdPageView != null) && (recommendedApp != null)) {
            appNameText.setText(recommendedApp.name);
            appSloganText.setText(recommendedApp.slogan);
            if (!TextUtils.isEmpty(recommendedApp.iconUrl)) {
                appIcon.setImageResource(com.baidu.dx.notify.R.drawable.app_market_default_icon);
                if (recommendedApp.iconUrl != null) {
                    new ThemeImageLoader().loadImage(recommendedApp.iconUrl, new ReadMeImageCallback(this));
                }
            } else if (!TextUtils.isEmpty(recommendedApp.iconRes)) {
                if (recommendedApp.iconRes.contains("drawable:")) {
                    // Drops the 9-character "drawable:" prefix. For example, "drawable:app_x"
                    // becomes "app_x" and is looked up as "<package>:drawable/app_x". A lookup
                    // that finds nothing returns 0, so the icon is left unchanged.
                    String imgName = recommendedApp.iconRes.substring(9, recommendedApp.iconRes.length());
                    int resId = context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + imgName, null, null);
                    if (resId > 0) {
                        appIcon.setImageResource(resId);
                    }
                }
            }
        }
    }

    /**
     * Does nothing until a recommended app is set; otherwise ReadMeApkDownloadRunnable runs on
     * ThreadUtil's background executor.
     */
    final void loadRecommendedAppInBackground() {
        if (recommendedApp != null) {
            ThreadUtil.execute(new ReadMeApkDownloadRunnable(this));
        }
    }

    /**
     * The action depends on the gallery index and the layout chosen in setupPagesOnce. The middle
     * or non-theme index notifies the listener, setting the bundled wallpaper where shown. Indexes
     * with a PageInfo go through applyCurrentTheme. An index that matches no branch does nothing.
     */
    final void onApplyClick() {
        int selectedPage = gallery.getCurrentItem();
        if (useThemePages) {
            if (ThemeConfig.getInstance(getContext()).isV6Style()) {
                if (1 == selectedPage) {
                    // The wallpaper is set only when a listener exists, so without a listener
                    // choosing this page has no effect.
                    if (listener != null) {
                        StatisticsReporter.submitEventLabel(context, 36, "v6");
                        WallpaperUtils.applyWallpaper(getContext(), com.baidu.dx.notify.R.drawable.wallpaper, true);
                        listener.onResult(0);
                    }
                } else if (selectedPage == 0) {
                    applyCurrentTheme();
                }
            } else {
                if (1 == selectedPage) {
                    if (listener != null) {
                        StatisticsReporter.submitEventLabel(context, 36, "original");
                        listener.onResult(0);
                    }
                } else if (selectedPage == 0) {
                    StatisticsReporter.submitEventLabel(context, 36, "v6");
                    // Index 0 in non-V6 style is the default thumbnail, which has no PageInfo, so
                    // it gets its own confirm dialog instead of applyCurrentTheme.
                    applyDialog = new ConfirmDialog(context).show(null,
                            context.getString(R.string.tab1_apply_theme), new ReadMeThemeClickListener(this));
                } else if (2 == selectedPage) {
                    applyCurrentTheme();
                }
            }
        } else {
            // Index 1 here is the default thumbnail between the male and female themes.
            if (1 == selectedPage) {
                if (listener != null) {
                    WallpaperUtils.applyWallpaper(getContext(), com.baidu.dx.notify.R.drawable.wallpaper, true);
                    listener.onResult(0);
                }
            } else if ((selectedPage == 0) || (2 == selectedPage)) {
                applyCurrentTheme();
            }
        }

    }

    /**
     * Needs the current page's download to be finished and a non-empty themePath. themePath is
     * compared with the manager's current theme id, and a match skips the dialog. In every path
     * the listener gets onResult(0) once, even while the confirm dialog is still open.
     */
    private void applyCurrentTheme() {
        String currentThemePath = getCurrentThemePath();

        if (isDownloaded() && !StringUtils.isEmpty(currentThemePath)) {
            boolean needApplyTheme = !currentThemePath.equals(ThemeManager.getInstance().getCurrentThemeId());
            // When the theme is already the current one, only the V6 wallpaper is set and no
            // dialog is created.
            if (!needApplyTheme) {

                if (ThemeConfig.getInstance(getContext()).isV6Style()) {
                    WallpaperUtils.applyWallpaper(getContext(), com.baidu.dx.notify.R.drawable.wallpaper, true);
                }
                if (listener != null) {
                    listener.onResult(0);
                }
                return;
            }
            applyDialog = new ConfirmDialog(context).show(null,
                    context.getString(R.string.tab1_apply_theme),
                    new ReadMeThemeIdClickListener(this, currentThemePath));
        } else {
            // When the theme is not downloaded yet, only the V6 wallpaper is applied and no theme
            // change is offered.
            if (ThemeConfig.getInstance(getContext()).isV6Style()) {
                WallpaperUtils.applyWallpaper(getContext(), com.baidu.dx.notify.R.drawable.wallpaper, true);
            }
        }
        if (listener != null) {
            listener.onResult(0);
        }

    }

    /** Told when the guide is done, to close its screen. */
    PageSelectListener finishListener;

    public void setListener(PageSelectListener listener) {
        this.finishListener = listener;
    }

    /** Leaves the guide: the home screen opens and the guide's screen is told to close. */
    final void finishReadMe() {
        goToLauncher();
        if (finishListener != null) {
            // Passes the index of the screen being shown when the guide ends.
            finishListener.onPageSelected(getCurrentScreen());
        }
    }

    /**
     * Starts downloading the theme with this id into the themes folder; its progress and its
     * install come back through installReceiver.
     */
    final void downloadTheme(String themeId) {
        // The theme id serves as the task id, the identifier and the file name: for example, id
        // "123" saves as "123" plus the theme file extension in the themes folder.
        BaseDownloadInfo info = new BaseDownloadInfo(themeId, DownloadFileType.FILE_THEME.getId(),
                DownloadPathManager.getDownloadUrl(context, themeId, null, DOWNLOAD_SOURCE), themeId,
                LauncherPaths.themesDir, themeId + DownloadFileType.FILE_THEME.getExtension(), null);
        DownloadManager.getInstance().addTask(info, true);
    }

    /** The download source the guide's theme downloads are counted under. */
    private static final int DOWNLOAD_SOURCE = 36;

    public void setThemeApplyListener(ThemeApplyListener listener) {
        this.listener = listener;
    }

    /**
     * One receiver handles both the download-state action and the theme install action.
     */
    public void registerInstallReceiver() {
        IntentFilter filter = new IntentFilter("com.daldato.dxhome_APK_DOWNLOAD_STATE");
        filter.addAction("com.daldato.dxhome.response.theme.apt.install");
        context.registerReceiver(installReceiver, filter);
    }

    /**
     * Call it at most once per registration, because Android throws IllegalArgumentException when
     * unregistering a receiver that is no longer registered. It also closes any apply confirm
     * dialog still on screen.
     */
    public void onDestroy() {
        unregisterInstallReceiver();
        if (applyDialog != null) {
            if (applyDialog.isShowing()) {
                applyDialog.dismiss();
            }
        }
    }

    private void unregisterInstallReceiver() {
        if (installReceiver != null) {
            context.unregisterReceiver(installReceiver);
        }
    }

    /**
     * An id with no PageInfo is ignored, so a broadcast for an unrelated theme changes nothing.
     */
    private void setTipFlag(String themeId, boolean flag) {
        PageInfo info = (PageInfo) pageInfoById.get(themeId);
        if (info != null) {
            info.needsTip = flag;
        }
    }


    /**
     * Same lookup as setTipFlag; the flag is then read by index through isDownloaded.
     */
    private void setDownloadedFlag(String themeId, boolean flag) {
        PageInfo info = (PageInfo) pageInfoById.get(themeId);
        if (info != null) {
            info.downloaded = flag;
        }
    }

    /**
     * Returns "" when the current index has no PageInfo, such as the middle item;
     * updateDownloadButton treats that as "nothing to show".
     */
    final String getCurrentPageId() {
        PageInfo info = (PageInfo) pageInfoByIndex.get(gallery.getCurrentItem());
        return info != null ? info.themeId : "";
    }

    private String getCurrentThemePath() {
        PageInfo info = (PageInfo) pageInfoByIndex.get(gallery.getCurrentItem());
        return info != null ? info.themePath : "";
    }

    private boolean needsForwardTip() {
        PageInfo info = (PageInfo) pageInfoByIndex.get(gallery.getCurrentItem());
        return info != null ? info.needsTip : false;
    }


    final boolean isDownloaded() {
        PageInfo info = (PageInfo) pageInfoByIndex.get(gallery.getCurrentItem());
        return info != null ? info.downloaded : false;
    }

    /**
     * Returns -1 when the current page has no PageInfo, which the switch in updateDownloadButton
     * handles in its default branch.
     */
    final int getCurrentState() {
        PageInfo info = (PageInfo) pageInfoByIndex.get(gallery.getCurrentItem());
        return info != null ? info.state : -1;

    }

    private int getCurrentProgress() {
        PageInfo info = (PageInfo) pageInfoByIndex.get(gallery.getCurrentItem());
        return info != null ? info.progress : -1;

    }

    /**
     * Returns at once on a page without a theme id. State 3 leaves the controls unchanged, state 7
     * resets the button image and raises the network dialog, state 8 enables the control, and any
     * other state moves the progress bar to the stored progress.
     */
    final void updateDownloadButton() {
        String currentGalleryId = getCurrentPageId();
        if (StringUtils.isEmpty(currentGalleryId)) {
            return;
        }
        int state = getCurrentState();
        switch (state) {

            case 3:
                break;
            case 7:
                downloadControlButton.setImageResource(R.drawable.readme_page_btn_download);

                // Avoids a second show while the dialog is already visible; showNetErrorDialog
                // checks this as well.
                if (netErrorDialog == null || (netErrorDialog != null && !netErrorDialog.isShowing())) {
                    showNetErrorDialog();
                }

                break;

            case 8:
                downloadControlButton.setEnabled(true);
                break;
            default:
                int progress = getCurrentProgress();
                downloadProgressBar.updateProgress(progress);

        }
    }

    /**
     * The buttons change only when the finished theme is the one on screen, but the downloaded
     * flag is always recorded so it applies once the user scrolls to that page.
     */
    final void onDownloadFinished(String themeId) {

        if (getCurrentPageId().equals(themeId)) {
            startText.setVisibility(View.VISIBLE);
            if (recommendedApp != null) {
                startText.setText(R.string.readme_page_next_text);
            }
            downloadThemeButton.setVisibility(View.INVISIBLE);
            skipText.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.INVISIBLE);
        }
        setDownloadedFlag(themeId, true);
    }

    private void onInstallStarted(String themeId) {
        setTipFlag(themeId, true);
        ThemeStatistics.reportDownload(context, themeId, null, null, null, 0,
                AnalysisConstants.OPERATION_DOWNLOAD, 0);

    }

    public void setUseThemePages(boolean useThemePages) {
        this.useThemePages = useThemePages;
    }

    protected Handler handler = new ReadMeRefreshHandler(this);

    /**
     * Always stores the app, even when it is null; the handler is only asked to refresh (arg1 = 1)
     * when there is an app and show is true.
     */
    public void setRecommendedApp(RecommendAppInfo app, boolean show) {
        recommendedApp = app;
        if ((app != null) && show) {
            Message msg = handler.obtainMessage();
            msg.arg1 = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Built once and reused. Later calls only show it again if it is hidden.
     */
    final void showNetErrorDialog() {
        if (null == netErrorDialog) {
            netErrorDialog = DialogHelper.createCommonDialog(context, -1,
                    context.getString(R.string.readme_page_net_error_tip),
                    context.getString(R.string.readme_page_net_error_content),
                    context.getString(R.string.readme_page_net_error_btn1), context
                            .getString(R.string.readme_page_net_error_btn2), new ReadMeOpenSettingsListener(this),
                    new ReadMeDialogConfirmListener(this));
            netErrorDialog.setOnDismissListener(new ReadMeDialogDismissListener(this));
            // A system-alert window type lets the dialog appear without an activity window;
            // Android only allows this with the draw-over-other-apps permission.
            netErrorDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        if (!netErrorDialog.isShowing()) {
            netErrorDialog.show();
        }
    }

    public void dismissNetErrorDialog() {
        if (null != netErrorDialog && netErrorDialog.isShowing()) {
            netErrorDialog.dismiss();
        }
    }

    /**
     * Private and never set back to true here, so the two delayed runnables below are posted at
     * most once per view.
     */
    private boolean canPostScroll = true;

    @Override
    public void onScreenChanged(List pages, int scrolleeType, int scrollerType) {
        // Only a change made by scroller type 1 counts, and only after the gallery page has been
        // built.
        if ((1 == scrollerType) && (canPostScroll) && (gallery != null)) {

            canPostScroll = false;

            // The two runnables run 750 ms and 1500 ms after the screen change, in that order.
            handler.postDelayed(new ReadMeFlipStopRunnable(this), 750L);
            handler.postDelayed(new ReadMeFlipToggleRunnable(this), 1500L);
        }

    }

}
