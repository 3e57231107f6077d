/*
 * Builds the top menu's main panel: a search bar, a looping recommendation carousel with arrows,
 * either an app-recommendation pager or a shortcut toolbar, and a weather tile. The constructor
 * creates the brightness observers before anything else, then inflates views, tags the arrows,
 * sets listeners and resets the carousel, which binds the main layout and loads apps. While
 * attached, the panel holds two broadcast receivers, a SystemToggler preference listener and two
 * brightness content observers, and it drops them all on detach. dispatchDraw shifts its content
 * by the main layout's clip height, so only the lower part of the panel shows during the slide.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.calendar.weather.WeatherFetcher;
import com.nd.calendar.weather.WeatherFetcher.CityWeather;
import com.nd.hilauncherdev.observer.BrightnessModeObserver;
import com.nd.hilauncherdev.observer.BrightnessObserver;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLightbar;
import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.menu.topmenu.model.CampaignItem;
import com.nd.hilauncherdev.widget.systemtoggler.SystemSwitchToggleReceiver;

public class TopMenuContentLayout extends LinearLayout implements SharedPreferences.OnSharedPreferenceChangeListener{

    private Context context;
    TopMenuMainLayout mainLayout;
    private View rootView;// 本界面根View
    private Handler handler;
    // 顶部搜索栏
    private RelativeLayout searchLayout;
    
    // 轮播界面
    TopMenuLoopSlidingView loopSlidingView;
    public ImageView leftArrow;
    public ImageView rightArrow;
    
    /**
     * Field initializers run after super(context), so getContext() is already valid here.
     */
    final int edgeOffset = DisplayUtils.dipToPx(getContext(), 0.7f);// 边框阴影高度
    
    private TopMenuAppRecommendLayout appRecommendLayout;
    private CommonLightbar appRecommendLightbar;
    private LinearLayout appRecommendContainer;
    private LinearLayout appRecommendTextLayout;
    
    private LinearLayout shortcutTextLayout;
    
    private RelativeLayout weatherLayout;
	private ImageView weatherImage;
	private TextView weatherText;
	private TextView weatherCityText;
    
    // 工具栏
    private LinearLayout shortcutLayout;
    private LinearLayout tools1Layout;
    private LinearLayout tools2Layout;
    
    public TopMenuContentLayout(Context context, TopMenuMainLayout mainLayout) {
        super(context);
        this.context = context;
        this.mainLayout = mainLayout;
        // The Handler uses the constructing thread's looper. Both observers deliver their changes
        // through it.
        handler = new Handler();
        brightnessObserver = new BrightnessObserver(handler);
        brightnessModeObserver = new BrightnessModeObserver(handler);
        initViews();
        initAnimations();
        setListeners();
        refreshBrightness();
        resetSlidingView();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(
                R.layout.launcher_menu_top_menu_main_layout, null);
        // 搜索栏
        searchLayout = (RelativeLayout)rootView.findViewById(R.id.top_menu_search_layout);
        // Build.VERSION.SDK is a numeric string. On API 19 or later the top padding becomes the
        // status bar height plus 14dp, for example 75px + 42px = 117px at 3x density.
        if(Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.KITKAT) {
        	rootView.findViewById(R.id.top_menu_layout).setPadding(0, DisplayUtils.getStatusBarHeight() + DisplayUtils.dipToPx(getContext(), 14), 0, 0);
        }
        // 资源推荐
        loopSlidingView = (TopMenuLoopSlidingView)rootView.findViewById(R.id.top_menu_boutique_resource_recommend_slidingview);
        leftArrow = (ImageView)rootView.findViewById(R.id.top_menu_boutique_resource_recommend_left_arrow);
        rightArrow = (ImageView)rootView.findViewById(R.id.top_menu_boutique_resource_recommend_right_arrow);
        // App推荐
        appRecommendLayout = (TopMenuAppRecommendLayout)rootView.findViewById(R.id.top_menu_app_recommend_commonslidingview);
        appRecommendLightbar = (CommonLightbar)rootView.findViewById(R.id.top_menu_app_recommend_commonlightbar);
        appRecommendLightbar.setNormalLighter(context.getResources().getDrawable(R.drawable.top_menu_lightbar_normal));
        appRecommendLightbar.setSelectedLighter(context.getResources().getDrawable(R.drawable.top_menu_lightbar_selected));
        appRecommendLightbar.setGap(DisplayUtils.dipToPx(context, 3));
        appRecommendLayout.setMainLayout(mainLayout);
        appRecommendLayout.slidingView.setLightbar(appRecommendLightbar);
        appRecommendContainer = (LinearLayout)rootView.findViewById(R.id.top_menu_app_recommend_layout);
        appRecommendTextLayout = (LinearLayout)rootView.findViewById(R.id.top_menu_app_recommend_text_layout);
        // 天气
        weatherLayout = (RelativeLayout)rootView.findViewById(R.id.top_menu_weather_layout);
        weatherImage = (ImageView)rootView.findViewById(R.id.top_menu_weather_img);
        weatherText = (TextView)rootView.findViewById(R.id.top_menu_weather_text);
        weatherCityText = (TextView)rootView.findViewById(R.id.top_menu_weather_city_text);
        // 快捷菜单
        shortcutTextLayout = (LinearLayout)rootView.findViewById(R.id.top_menu_shortcut_menu_text_layout);
        shortcutLayout = (LinearLayout)rootView.findViewById(R.id.top_menu_shortcut_menu_layout);
        tools1Layout = (LinearLayout)rootView.findViewById(R.id.tools1);
        tools2Layout = (LinearLayout)rootView.findViewById(R.id.tools2);

        addView(rootView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        
        // In the new layout the app pager replaces the shortcut toolbar. The text header is shown
        // only when its own flag is also on.
        if(DisplayUtils.isNewLayoutEnabled()) {
        	appRecommendContainer.setVisibility(LinearLayout.VISIBLE);
        	shortcutLayout.setVisibility(LinearLayout.GONE);
        	if(DisplayUtils.isTextLayoutEnabled()) {
        		appRecommendTextLayout.setVisibility(LinearLayout.VISIBLE);
        	}
        } else {
        	appRecommendContainer.setVisibility(LinearLayout.GONE);
        	shortcutLayout.setVisibility(LinearLayout.VISIBLE);
        }
    }
    
    private void initAnimations() {
    	// Empty animation sets are stored as the arrows' view tags, and nothing is added to them
    	// here.
    	AnimationSet leftAnimSet = new AnimationSet(true);
        leftArrow.setTag(leftAnimSet);
        AnimationSet rightAnimSet = new AnimationSet(true);
        rightArrow.setTag(rightAnimSet);
    }
    
    public void resetSlidingView() {
    	leftArrow.clearAnimation();
        leftArrow.setVisibility(View.GONE);
        rightArrow.clearAnimation();
        rightArrow.setVisibility(View.GONE);
        loopSlidingView.bindMainLayout(mainLayout);
        // Keeps the container visibility consistent with the branch initViews took.
        appRecommendContainer.setVisibility(DisplayUtils.isNewLayoutEnabled() ? VISIBLE : GONE);
        appRecommendLayout.loadApps();
    }

    private void setListeners() {
    	// 顶部搜索栏
    	searchLayout.setOnClickListener(new SearchClickListener(this));
    	// 资源推荐
    	leftArrow.setOnClickListener(new LeftArrowClickListener(this));
    	rightArrow.setOnClickListener(new RightArrowClickListener(this));
    	// 天气
    	weatherLayout.setOnClickListener(new WeatherClickListener(this));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // When the clip height is at most the screen height, content moves up by the difference.
        // With a 1920px screen and a 600px clip, it moves up 1320px, so the panel's bottom 600px
        // are drawn at the top.
        int clipHeight = mainLayout.getClipHeight();
        if (clipHeight <= DisplayUtils.getScreenSize()[1]) {
            canvas.translate(0, clipHeight
                    - DisplayUtils.getScreenSize()[1]);
        }
        // The layer spans the view's full width and reaches down to its bottom edge.
        // restoreToCount undoes the layer and the translate applied above.
        int l = canvas.saveLayer(getLeft(), 0, getRight(), getBottom(), null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.dispatchDraw(canvas);
        if (l != -1) {
            canvas.restoreToCount(l);
        }
    }

    public void setAutoScrollEnabled(boolean enable) {
    	if (enable) {
    		// Auto-scroll starts only with more than one visible item. Passing false stops nothing
    		// here.
    		if(loopSlidingView.visibleItems.size() > 1) {
    			loopSlidingView.slidingView.startAutoScroll();
    		}
        } 
    }
    
    final void refreshBrightness() {
    	
    }
	
	/**
	 * Watches both the brightness mode and the brightness level. With notifyForDescendants false,
	 * only these exact URIs are reported.
	 */
	private void registerBrightnessObservers(Context context) {
        Uri uriBrightnessMode = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
        context.getContentResolver().registerContentObserver(uriBrightnessMode, false, brightnessModeObserver);

        Uri uriScreenBrightness = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        context.getContentResolver().registerContentObserver(uriScreenBrightness, false, brightnessObserver);
    }
    
    private void unregisterBrightnessObservers(Context context) {
    	context.getContentResolver().unregisterContentObserver(brightnessModeObserver);
    	context.getContentResolver().unregisterContentObserver(brightnessObserver);
    }
    
    private BrightnessObserver brightnessObserver;
    private BrightnessModeObserver brightnessModeObserver;
    /**
     * Like the other field initializers, these receivers exist before the constructor body runs,
     * so they are ready for the first attach.
     */
    private SystemSwitchToggleReceiver brightnessReceiver = new FlashlightToggleReceiver(this);
    private NewUserParticipateReceiver participateReceiver = new NewUserParticipateReceiver(this);
    
    protected void onAttachedToWindow() {
    	try {
    		// The four registrations run in order inside one try, so a throw skips the remaining
    		// ones. Detach undoes them in the same order.
    		getContext().registerReceiver(brightnessReceiver, brightnessReceiver.getIntentFilter());
    		getContext().registerReceiver(participateReceiver, new IntentFilter("new_user_participate_action"));
    		SystemToggler.getInstance(getContext()).registerOnSharedPreferenceChangeListener(this);
    		registerBrightnessObservers(getContext());
    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}
		super.onAttachedToWindow();
	};
	
	protected void onDetachedFromWindow() {
		try {
			getContext().unregisterReceiver(brightnessReceiver);
			getContext().unregisterReceiver(participateReceiver);
			SystemToggler.getInstance(getContext()).unregisterOnSharedPreferenceChangeListener(this);
			unregisterBrightnessObservers(getContext());
    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}
		super.onDetachedFromWindow();
	};

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Only the "brightness" key triggers a refresh, and other toggler keys are ignored.
		if(key.equals("brightness")) {
			refreshBrightness();
		}
	};
	
	/**
	 * 查找热门推荐快捷菜单项
	 */
	public ShortcutInfo findAppRecommend(String packageName) {
		return appRecommendLayout.findItemByPackage(packageName);
	}
	
	public void setResource(CampaignItem resource) {
		// Replaces the carousel's current item rather than adding a new one.
		loopSlidingView.replaceCurrent(resource);
	}
	
	public void refreshWeather() {
		// A null result shows the unknown icon, loading text and a no-city hint. Otherwise
		// weatherCode is used directly as a drawable resource id, day and night descriptions are
		// joined by four spaces, and the city line shows updateTime.
		CityWeather weather = WeatherFetcher.fetchWeather();
		if (weather == null) {
			weatherImage.setImageResource(R.drawable.top_menu_unknown_weather);
			weatherText.setText(R.string.loadingTxt);
			weatherCityText.setText(R.string.none_city_data_hint);
		} else {
			weatherImage.setImageResource(weather.weatherCode);
			weatherText.setText(weather.dayDescription + "    " + weather.nightDescription);
			weatherCityText.setText(weather.updateTime);
		}
	}
	
}
