/*
 * A single floating capture button attached directly to the WindowManager as a system overlay
 * window. getInstance builds it from the first context passed. show and showExpanded attach it at
 * the remembered position, and hide detaches it after saving the window's current x and y, so the
 * next show restores the last coordinates. isShowing prevents adding the view twice or removing it
 * while it is detached.
 */
package com.sec.android.app.screencapture;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;


/**
 * 
 * Use this view as a overlay view, when user clicked screenshot button,
 * make this view appear at top layer, then user make screenshot.
 *
 */
public class ScreenCaptureFloatView extends LinearLayout {

	/**
	 * Only getInstance assigns this, so later calls ignore their context argument and reuse the
	 * view built from the first one.
	 */
	private static ScreenCaptureFloatView instance;
	
	Context context; 
	
	private RelativeLayout rootLayout;
	private LinearLayout dragView;
	private ImageView iconView;
	private ImageView closeButton;
	
	/**
	 * Saved window position: xPos starts at 0 (the left edge) and yPos at half the screen height
	 * minus 44 dp converted to pixels.
	 */
	int xPos, yPos;
	int offsetX, offsetY;
	
	WindowManager windowManager;
	WindowManager.LayoutParams windowParams;
	
	private boolean isShowing;
	boolean expanded;
	
	public static ScreenCaptureFloatView getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenCaptureFloatView(context);
		}
		return instance;
	}
	
	private ScreenCaptureFloatView(Context context) {
		super(context);
		this.context = context;
		
		yPos = DisplayUtils.getScreenSize()[1] / 2 - DisplayUtils.dipToPx(context, 44);
		
		initViews();
		bindListeners();
		initWindowParams(context);
	}
	
	private void initViews() {
		rootLayout = (RelativeLayout) inflate(context, R.layout.screen_capture_main_float_view, null);
		iconView = (ImageView) rootLayout.findViewById(R.id.float_view_launch_icon);
		closeButton = (ImageView) rootLayout.findViewById(R.id.float_view_close_bottom);
		dragView = (LinearLayout) rootLayout.findViewById(R.id.float_view_drag_bottom);
		this.addView(rootLayout, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
	}
	
	private void bindListeners() {
		iconView.setOnTouchListener(new FloatViewTouchListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
		dragView.setOnTouchListener(new DragTouchListener(this));
	}
	
	private void initWindowParams(Context context) {
		this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		this.windowParams = new WindowManager.LayoutParams();
		// TYPE_SYSTEM_ERROR places the window above ordinary app windows; FLAG_NOT_FOCUSABLE lets
		// the overlay take touches on itself while key input stays with the window underneath.
		windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.format = PixelFormat.RGBA_8888;
        // The window is a fixed 156x88 dp; the inflated layout is wrap_content inside it.
        windowParams.width = DisplayUtils.dipToPx(context, 156);
        windowParams.height = DisplayUtils.dipToPx(context, 88);
	}
	
	public void show() {
		if (!isShowing) {
			isShowing = true;
			windowParams.x = xPos;
			windowParams.y = yPos;
			// The position is copied into the params before addView, so the window opens at the
			// saved coordinates.
			windowManager.addView(this, windowParams);
		}
	}
	
	public void showExpanded(boolean enabled) {
		expanded = enabled;
		// The expanded icon is set whatever the value of enabled; only the expanded flag depends
		// on the argument.
		iconView.setImageResource(R.drawable.screencapture_float_icon_expanded_normal);
		if (!isShowing) {
			isShowing = true;
			windowParams.x = xPos;
			windowParams.y = yPos;
			windowManager.addView(this, windowParams);
		}
	}

	public void hide() {
		if (isShowing) {
			// Reading windowParams here captures any movement made while the view was shown, so
			// the next show reuses the latest placement.
			xPos = windowParams.x;
			yPos = windowParams.y;
			windowManager.removeViewImmediate(this);
		}
		isShowing = false;
	}
	
}
