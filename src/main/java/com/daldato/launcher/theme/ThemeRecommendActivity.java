/*
 * Shows a swipeable pager of recommended theme previews and lets the user open an installed
 * theme's details or jump to a theme tab. The static launch method loads a preview for each
 * recommended package except the current theme. It fills the static drawable and package-name
 * lists in step and starts the activity only if at least one preview loaded. onCreate takes those
 * lists, sizes the pager and sets up the fade animations and the page indicator, while touch and
 * click handlers read the lists back by package name. onDestroy clears the lists only if they are
 * still the ones this instance took, and the activity finishes itself on pause.
 */
package com.daldato.launcher.theme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.DebugFlags;
import com.daldato.launcher.exported.ActivityLauncher;
import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.exported.AppLauncher;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.PathHelper;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.ThemePrefs;
import com.baidu.dx.personalize.theme.themefile.ThemeLoadResult;
import com.baidu.dx.personalize.theme.themefile.ThemeLoader;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher.style.component.PageIndecater;

import java.util.ArrayList;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/**
 * Shows recommended themes.
 */
public class ThemeRecommendActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        View.OnTouchListener {
    private static final boolean debug = DebugConfig.DEBUG;
    /**
     * launch fills themeImages and packageNames together, so index i in one matches index i in the
     * other. They are static so the newly started activity can pick them up.
     */
    private static ArrayList themeImages = null;
    private static ArrayList packageNames = null;
    private int themeCount = 0;
    private PageIndecater indicator = null;
    private ViewPager pager = null;
    private View pageEffect;
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    private int pagerHeight = 0;
    private int pagerWidth = 0;
    /**
     * Set when the layout has no pageLayout view. The pager is then sized by hand in onCreate, and
     * the touch overlay covers the whole touched view.
     */
    public boolean noPageLayout = false;
    /**
     * The measured title height plus 8dp. It is used as the pager's top padding and to shift the
     * touch overlay upward.
     */
    int titleHeight = 0;
    View overlayView = null;
    private boolean overlayShown = false;
    /**
     * These keep the lists as they were at creation. onDestroy compares them by identity, so an
     * older instance does not clear lists that a later launch put in place.
     */
    private ArrayList createdImages = null;
    private ArrayList createdNames = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The lists are taken before anything else so onDestroy can tell whether the static lists
        // still belong to this instance.
        createdImages = themeImages;
        createdNames = packageNames;
        if (packageNames != null) {
            themeCount = packageNames.size();
        }
        if (themeCount == 0) {
            finish();
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_recommend);
        // The two layout variants are told apart by whether a pageLayout view exists.
        if (findViewById(R.id.pageLayout) == null) {
            noPageLayout = true;
        } else {
            noPageLayout = false;
        }
        if (debug) {
            Logger.debug("ThemeRecommendActivity onCreate");
        }
        ((TextView)findViewById(R.id.title)).setText(
                getResources().getQuantityString(R.plurals.themeRecommend_title, themeCount, themeCount));
        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (PageIndecater) findViewById(R.id.indecator);
        final View titleView = findViewById(R.id.innerTitle);
        pageEffect = findViewById(R.id.pageEffect);
        fadeInAnimation = new AlphaAnimation(0.1f, 1.0f);
        fadeInAnimation.setDuration(500);
        fadeInAnimation.setFillAfter(true);
        fadeOutAnimation = new AlphaAnimation(0.8f, 0.0f);
        fadeOutAnimation.setDuration(50);
        fadeOutAnimation.setFillAfter(true);
        pageEffect.startAnimation(fadeInAnimation);
        indicator.setPageCount(themeCount);
        // UNSPECIFIED specs are used because layout has not run yet, so they give the title's
        // natural height.
        titleView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        titleHeight =  titleView.getMeasuredHeight() + ScreenUtils.dpToPx(8);
        if (noPageLayout) {
            pageEffect.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final int viewPagerHeight = pageEffect.getMeasuredHeight();
            final int viewPagerWidth = pageEffect.getMeasuredWidth();
            indicator.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final int indicatorHeight = indicator.getMeasuredHeight() + ScreenUtils.dpToPx(14);
            // Example: a 600px page effect, a 60px title height and a 40px indicator height (14dp
            // included) give pagerHeight 500. The pager itself keeps the full 600px and uses
            // padding for the title and indicator.
            pagerHeight = viewPagerHeight - titleHeight - indicatorHeight;
            pagerWidth = viewPagerWidth;
            FrameLayout.LayoutParams pageparams = new FrameLayout.LayoutParams( viewPagerWidth, viewPagerHeight);
            pager.setLayoutParams(pageparams);
            pager.setPadding(0, titleHeight, 0, indicatorHeight);
            if (DebugConfig.DEBUG) {
                Logger.debug("viewPagerW:" + viewPagerWidth + "viewPagerH:" +  viewPagerHeight);
            }
        }
        pager.setOnPageChangeListener(this);
        pager.setAdapter(new ThemeRecommendAdapter(this, this));
        // With more than one theme the pager starts at a large multiple of themeCount, and
        // onPageSelected reduces positions modulo themeCount. For 3 themes it starts at 300, and
        // 300 % 3 = 0 marks the first dot.
        if (themeCount > 1) {
            pager.setCurrentItem(themeCount * 100);
        }
        findViewById(R.id.bottombutton).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        StatsReporter.report("theme_guide", "{\"show\":\"num\"}");
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On press, a faint dark view is added over the touched preview as a separate window
        // flagged not touchable and not focusable. It is removed on up, cancel or outside, or in
        // onStop. The method returns false in every case, so the view's own click handling still
        // runs.
        final WindowManager winManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final int[] screenPosition = new int[2];
            v.getLocationOnScreen(screenPosition);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            // The overlay reaches one pixel beyond the view on each side. y is shifted up by
            // titleHeight, matching the pager's top padding.
            lp.x = screenPosition[0] - 1;
            lp.y = screenPosition[1] - titleHeight + 2;
            lp.width = v.getWidth() + 2;
            lp.height = v.getHeight() + 2;
            // With a pageLayout, the width is rescaled to the preview drawable's aspect ratio at
            // the view's height, then centred. For example, a 300px-high view with a 480x800
            // preview gives 300*480/800+2 = 182px.
            if (!noPageLayout) {
                final String packageName = (String) v.getTag();
                int i = 0;
                boolean findOne = false;
                while (i < packageNames.size()) {
                    if (packageName.equals(packageNames.get(i))) {
                        findOne = true;
                        lp.width = (v.getHeight() *  ((Drawable)themeImages.get(i))
                                .getIntrinsicWidth()) / ((Drawable)themeImages.get(i))
                                .getIntrinsicHeight() +2;
                        lp.x = lp.x + (v.getWidth() - lp.width) / 2;
                        break;
                    }
                    i++;
                }
                // A tag that is not among the loaded packages shows no overlay, and the event is
                // not consumed.
                if ( !findOne) {
                    return false;
                }
            }
            if (DebugConfig.DEBUG) {
                Logger.debug("params.x" + lp.x + ";  params.y :" + lp.y + "params.width" + lp.width + ";  params.h :" + lp.height);
            }
            overlayView = new View(ThemeRecommendActivity.this);
            overlayView.setBackgroundColor(Color.argb(25, 0, 0, 0));
            lp.format =  PixelFormat.RGBA_8888;
            winManager.addView(overlayView, lp);
            overlayShown = true;
        } else if (overlayShown
                && ( MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL== event.getAction()
                || MotionEvent.ACTION_OUTSIDE == event.getAction())) {
            winManager.removeView(overlayView);
            overlayShown = false;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes the activity, and the bottom button closes it and launches a fixed
        // package. Any other clicked view is treated as a theme page whose tag holds its package
        // name.
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                StatsReporter.report("theme_guide", "{\"click_button\":\"close\"}");
                break;
            case R.id.bottombutton:
                StatsReporter.report("theme_guide", "{\"click_button\":\"theme_tab\"}");
                finish();
                AppLauncher.getInstance(ThemeRecommendActivity.this).launch("com.dxweb.d0de4fcc.dxtheme", null);
                break;
            default:
                final String packageName = (String) v.getTag();
                if (packageName != null) {
                    if (packageNames.contains(packageName)) {
                        StatsReporter.report("theme_guide", "{\"click_theme\":\"" + packageName + "\"}");
                        // Only packages listed by ThemeState.getThemeList open the details screen.
                        // Other packages get a toast.
                        if (ThemeState.getThemeList(ThemeRecommendActivity.this).contains(packageName)) {
                            final Intent intent = new Intent(ThemeRecommendActivity.this, ThemeDetailsActivity.class);
                            intent.setPackage(getPackageName());
                            intent.putExtra("Theme_details_selected_pkg", packageName);
                            intent.putExtra("start_from_dxhot", false);
                            intent.putExtra("fromLauncher", true);
                            finish();
                            // The previews activity is started first, then the details activity
                            // with the intent built above.
                            AppContext.startActivity(new Intent(ThemeRecommendActivity.this, ThemePreviewsActivity.class));
                            ActivityLauncher.start(ThemeRecommendActivity.this, intent);
                        } else {
                            ToastUtils.show(R.string.themeRecommend_unInstall, Toast.LENGTH_SHORT);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Static accessors that expose an instance's theme count and pager size, and the shared lists.
     */
    public static int getThemeCount(ThemeRecommendActivity themeRecommendActivity) {
        return themeRecommendActivity.themeCount;
    }

    public static ArrayList getThemeImages() {
        return themeImages;
    }

    public static int getPagerWidth(ThemeRecommendActivity themeRecommendActivity) {
        return themeRecommendActivity.pagerWidth;
    }

    public static ArrayList getPackageNames() {
        return packageNames;
    }

    public static int getPagerHeight(ThemeRecommendActivity themeRecommendActivity) {
        return themeRecommendActivity.pagerHeight;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Menu are consumed, so neither key closes the activity. It closes through the
        // cancel button, the bottom button, a theme click or being paused.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Identity check: only the lists this instance took in onCreate are cleared. Lists
        // installed by a newer launch are left alone.
        if (themeImages != null && themeImages == createdImages) {
            themeImages.clear();
            themeImages = null;
        }
        if (packageNames != null && packageNames == createdNames) {
            packageNames.clear();
            packageNames = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The recommendation lives only while it is in front, so any pause finishes it.
        finish();
    }

    @Override
    protected void onStop() {
        // The overlay window sits outside the activity's view tree. It is removed here in case a
        // press never got its up or cancel event.
        if (overlayShown) {
            overlayShown = false;
            final WindowManager winManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            winManager.removeView(overlayView);
        }
        super.onStop();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // The page effect is dimmed quickly while dragging and faded back in over 500ms once
            // the pager settles.
            case ViewPager.SCROLL_STATE_DRAGGING:
                pageEffect.clearAnimation();
                pageEffect.startAnimation(fadeOutAnimation);
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                pageEffect.clearAnimation();
                pageEffect.startAnimation(fadeInAnimation);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        indicator.setIndication(position % themeCount);
    }

    /**
     * Builds the shared lists from the given package names and starts the activity. A null array
     * returns early and leaves the existing lists as they are.
     */
    public static void launch(String[] themeRecommended) {
        if (debug) {
            Logger.debug("ThemeRecommendActivity begin to start time 0");
        }
        long t = System.currentTimeMillis();
        if (themeRecommended == null) {
            if (debug) {
                Logger.debug("ThemeRecommendActivity packageNames is null");
            }
            return;
        }

        // The package equal to DebugFlags.currentTheme is skipped, so the theme now in use is not
        // offered.
        final String not_need = DebugFlags.currentTheme;
        themeImages = new ArrayList();
        packageNames = new ArrayList();
        for (int i = 0; i < themeRecommended.length; i++) {
            if (not_need != null && not_need.equals(themeRecommended[i])) {
                continue;
            }
            if (debug) {
                Logger.debug("ThemeRecommendActivity ThemeFactory begin time:" + (System.currentTimeMillis() - t));
            }
            // A package is dropped when its theme fails to load or has no preview, so both lists
            // stay the same length and in step.
            ThemeLoadResult themeFactory = ThemeLoader.load(LauncherConfig.getContext(), themeRecommended[i], false, false);
            Drawable themeImage = null;
            if (themeFactory != null) {
                themeImage = themeFactory.getPreview(true);
                if (themeImage != null) {
                    themeImages.add(themeImage);
                    packageNames.add(themeRecommended[i]);
                }
            }
            if (debug) {
                Logger.debug("ThemeRecommendActivity packageName[" + i + "]=" + themeRecommended[i]
                        + ",themeImage :"
                        + (themeImage == null ? " is null" : " ok ")
                        + " time:" + (System.currentTimeMillis() - t));
            }
        }
        if (debug) {
            Logger.debug("ThemeRecommendActivity image len="
                    + packageNames.size() + " time:" + (System.currentTimeMillis() - t));
        }
        // With nothing loaded the activity is not started, and the static lists stay set to the
        // new empty lists.
        if (packageNames.size() > 0) {
            Context context = LauncherConfig.getContext();
            Intent themeintent = new Intent(context, ThemeRecommendActivity.class);
            AppContext.startActivity(themeintent);
            if (debug) {
                Logger.debug("ThemeRecommendActivity  started time:" + (System.currentTimeMillis() - t));
            }
            // The recommendation is marked as shown only after the activity has been started.
            ThemePrefs.setRecommendShown(true);
            PathHelper.refresh();
        }
        if (debug) {
            Logger.debug("ThemeRecommendActivity  started method end time:" + (System.currentTimeMillis() - t));
        }
    }
}
