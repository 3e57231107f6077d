/*
 * Shows a pull-down handle (a Pendulum inside a frame container) and turns drags on it into
 * opening and closing a full-screen TopMenuMainLayout placed in its own window through
 * WindowManager. The window starts at zero height; a touch in the handle grows it to screen
 * height, and the drag distance becomes the container's top padding, which doubles as the current
 * pull offset and as the main layout's clip height. Release hands the offset to the main layout to
 * settle open or closed. Handler message 0 is scheduled and cancelled around show, hide and close,
 * and canShow gates repeated show and hide calls.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.menu.topmenu.data.CampaignCache;
import com.nd.hilauncherdev.menu.topmenu.model.CampaignItem;
import com.nd.hilauncherdev.settings.LauncherSettings;

public class TopMenuDrawstringView extends LinearLayout {

	Pendulum pendulum;
	FrameLayout container;
	WindowManager windowManager;
	public TopMenuMainLayout mainLayout;
	private final int screenWidth = DisplayUtils.getScreenWidth(this.getContext()
			.getApplicationContext());
	
	/**
	 * Y of the down event inside the pendulum; subtracting it from the raw screen Y keeps the
	 * handle under the finger while pulling.
	 */
	private float touchStartY;
	WindowManager.LayoutParams layoutParams;
	private float rawTouchY;
	/**
	 * Cleared on every release; while true, moves and releases leave the pull offset unchanged.
	 */
	boolean isDragging = false;
	long touchDownTime;

	// UI NUMBER
	private int handleWidth = 0;
	private int handleMarginTop = 0;
	private int handleHeight = 0;
	private int handlePaddingTop = 0;
	private int pendulumHeight = 0;

	// touch and animation state
	private boolean isPressed = false;
	/**
	 * Set when the close animation starts and cleared at the start of every touch on the handle.
	 */
	private boolean isClosing = false;

	Handler handler = new PendulumHandler(this);

    public TopMenuDrawstringView(Context context) {
    	super(context);
    }

    public TopMenuDrawstringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        initWindow();
    }

    private void initViews() {
    	
    	
        // init dimensions and views
        handleWidth = DisplayUtils.dipToPx(this.getContext()
                .getApplicationContext(), 110f);
        handleMarginTop = DisplayUtils.dipToPx(this.getContext()
                .getApplicationContext(), 5f);
        handleHeight = DisplayUtils.dipToPx(this.getContext()
                .getApplicationContext(), 60f);
        handlePaddingTop = DisplayUtils.dipToPx(this.getContext()
                .getApplicationContext(), 15f);
        pendulumHeight = DisplayUtils.dipToPx(this.getContext()
                .getApplicationContext(), 215f);

        container = (FrameLayout) findViewById(R.id.launcher_meun_drawstring_layout);
        pendulum = new Pendulum(this.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, pendulumHeight);
        pendulum.setLayoutParams(lp);
        pendulum.setHandleParams(handleWidth, handleMarginTop);
        pendulum.setHandleHeight(handleHeight);
        container.addView(pendulum);
        pendulum.setOnTouchListener(new TouchListener());
        
        // Only with the isBazinga setting on is the handle shown at start, with message 0 posted
        // ten seconds later; otherwise the container stays gone.
        if (LauncherSettings.getInstance().isBazinga()) {
			container.setVisibility(View.VISIBLE);
			handler.sendEmptyMessageDelayed(0, 10 * 1000);
		} else {
			container.setVisibility(View.GONE);
		}
    }

    private void initWindow() {
    	windowManager = (WindowManager) LauncherState.getLauncher()
    			.getSystemService(Context.WINDOW_SERVICE);
        mainLayout = new TopMenuMainLayout(this.getContext().getApplicationContext(), this);

        layoutParams = new WindowManager.LayoutParams();

        // set layout param
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        // On API 19 and above the status bar is made translucent so the window can draw under it;
        // FLAG_NOT_FOCUSABLE leaves key focus with the windows behind.
        if (Integer.parseInt(Build.VERSION.SDK) >= 19) {
		    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
		    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }


        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;

        layoutParams.width = screenWidth;
        // Zero height keeps the overlay from covering or intercepting anything until a pull
        // starts.
        layoutParams.height = 0;

        layoutParams.format = PixelFormat.RGBA_8888;
        windowManager.addView(mainLayout, layoutParams);
    }

    public Pendulum getPendulum(){
    	return pendulum;
    }

	public int getContentTop() {
		return this.container.getPaddingTop();
	}

	/**
	 * Moves the handle down by top pixels and reveals the menu to the same line. Example: a raw
	 * touch at 300 px with a down position of 40 px inside the pendulum gives top 260, so padding
	 * 260 and clip height 260; the window is first grown to full screen height if it is not
	 * already.
	 */
	public void applyTopOffset(int top) {
		this.container.setPadding(0, top, 0, 0);
		if (top > 0 && this.layoutParams.height != DisplayUtils.getScreenSize()[1]) {
			this.setWindowHeight(DisplayUtils.getScreenSize()[1]);
		}
		this.mainLayout.setClipHeight(top);

		this.mainLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing while the handle is hidden; the pending message 0 is removed so it cannot fire
	 * during the close animation.
	 */
	public void playCloseAnimation() {
		if (this.container.getVisibility() == View.VISIBLE) {
			isClosing = true;
			this.handler.removeMessages(0);
			pendulum.createCloseAnimator(500, 600, new CloseAnimationListener(this)).start();
		}
	}

	public void setWindowHeight(int height) {
		layoutParams.height = height;
		windowManager.updateViewLayout(mainLayout, layoutParams);

		// A zero-height window also hides the main layout; below API 14 it is set GONE rather than
		// INVISIBLE.
		if (height == 0) {
			if (Build.VERSION.SDK_INT < 14) {
				mainLayout.setVisibility(View.GONE);
			} else {
				mainLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			mainLayout.setVisibility(View.VISIBLE);
		}
	}

	// show drawstring
	public void show2() {
		if (!LauncherSettings.getInstance().isBazinga()) {
			container.setVisibility(View.GONE);
			return;
		}
		pendulum.resetState();
		// canShow is cleared first, so repeated calls do not restart the show animation. It is
		// restored when the launcher is not ready (drawer open or edit mode), so a later call can
		// retry.
		if (canShow) {
			canShow = false;

			// Show only starts from a hidden handle; the show animation lasts 2000 ms and message
			// 0 is rescheduled five seconds ahead.
			if (container.getVisibility() != View.VISIBLE) {
				if (LauncherState.getLauncher() != null
						&& LauncherState.getLauncher().getWorkspace() != null
						&& !LauncherState.getLauncher().isDrawerOpen() && !LauncherState.getLauncher().getWorkspace().isEditMode()) {
					container.setVisibility(View.VISIBLE);
					pendulum.playShowAnimation(2000, new HandlerDelayAnimatorListener(this));
					this.handler.removeMessages(0);
					this.handler.sendEmptyMessageDelayed(0, 5000);
				} else {
					canShow = true;
				}
			}
		}
	}

	// hide drawstring
	public void hide() {
		hideAnimated(false);
	}

	/**
	 * Acts only after a show cleared canShow, so a second hide is a no-op, though stopAnimation
	 * still runs every time. Without animation the container goes GONE at once; with it, a 1500 ms
	 * hide animation runs.
	 */
	public void hideAnimated(boolean animated) {
		pendulum.stopAnimation();
		if (!canShow) {
			canShow = true;
			if (container.getVisibility() != View.GONE) {
				if (!animated) {
					container.setVisibility(View.GONE);
					if (LauncherSettings.getInstance().isBazinga()) {
						this.handler.removeMessages(0);
					}
				} else {
					pendulum.playHideAnimation(1500, new HideAnimatorListener(this));
					if (LauncherSettings.getInstance().isBazinga()) {
						this.handler.removeMessages(0);
					}
				}
			}
		}
	}

	public boolean canShow = true;

	class TouchListener implements OnTouchListener {
		private TouchListener() {
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			isClosing = false;
			rawTouchY = event.getRawY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isPressed = false;
				boolean shouldAnimateClose = false;
				if (!isDragging) {
					if (getContentTop() > 0) {
						applyTopOffset((int) (rawTouchY - touchStartY));
						shouldAnimateClose = mainLayout.animateSettle(false);
					} else {
						// A release with zero offset is a tap: the menu is opened fully through
						// reset instead of being settled.
						mainLayout.reset();
						StatisticsReporter.submitEventLabel(getContext(),
								59071220, "ls");
					}
					
					if (!TextUtils.isEmpty(pendulum.getCampaignKey()) && pendulum.getCampaignKey().startsWith("campaign_")) {
						StatisticsReporter.submitEventLabel(getContext(),
								59071224,
								"dj");
					}
				}
				touchStartY = 0;
				touchDownTime = System.currentTimeMillis();
				isDragging = false;
				// animateSettle returns true when the menu settles closed, and only then does the
				// handle play its close animation.
				if (shouldAnimateClose) {
					playCloseAnimation();
				}
				break;
			case MotionEvent.ACTION_DOWN:
				// Downs outside the handle return false, so this listener receives none of the
				// rest of that gesture.
				if (pendulum.isTouchInHandle(event.getX(), event.getY())) {
					//重构Banner位置
					String hash = pendulum.getCampaignKey();
					// A campaign key selects the cached banner for the content layout before the
					// menu is loaded; an unknown key leaves the content as it is.
					if (!TextUtils.isEmpty(hash) && hash.startsWith("campaign_")) {
						CampaignItem banner = CampaignCache.getInstance().getCampaign(hash);
						if (banner != null) {
							mainLayout.contentLayout.setResource(banner);
						}
					}
					
					isPressed = true;
					mainLayout.loadContent();
					// The window is made full screen height before any move, so the revealed area
					// is not cut off by the window size.
					layoutParams.height = DisplayUtils.getScreenSize()[1];
					windowManager.updateViewLayout(mainLayout, layoutParams);
					touchStartY = event.getY();
					touchDownTime = System.currentTimeMillis();

					LauncherState.getLauncher().mainHandler.postDelayed(new LongPressCheck(TopMenuDrawstringView.this),
							ViewConfiguration.getLongPressTimeout());
				} else {
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isDragging) {
					applyTopOffset((int) (rawTouchY - touchStartY));
				}
				break;
			}
			return true;
		}
	}

	final void showBazingaDialog() {
		Vibrator vibrator = (Vibrator) getContext().getSystemService(
				Context.VIBRATOR_SERVICE);
		vibrator.vibrate(35);
		DialogHelper.createCommonDialog(LauncherState.getLauncher(), -1,
				getContext().getString(R.string.top_menu_bazinga_dialog_title),
				getContext().getString(R.string.top_menu_bazinga_dialog_content),
				getContext().getString(R.string.top_menu_bazinga_dialog_btn),
				getContext().getString(com.baidu.dx.notify.R.string.common_button_cancel),
				new HideBazingaClickListener(this), new NoopDialogClickListener(this)).show();
		StatisticsReporter.submitEventLabel(getContext(), 59071222, "ca");
	}
}
