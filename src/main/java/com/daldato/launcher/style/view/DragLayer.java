/*
 * Hosts the workspace and drawer views as the launcher's root FrameLayout and sits between touch
 * or key input and the drag controller. A down event first goes to any item resize frames in
 * mActiveViews; a frame that starts a resize becomes mActiveCell and receives move deltas until up
 * or cancel commits it, and any other unclaimed event removes all frames. The layer also draws
 * left or right page-hover edges over its children and runs the drop and fade animations and the
 * market list's show and hide animations. setControllers and setViews must run before input,
 * drawing or drops reach the layer, because several paths dereference those fields. Static
 * accessors let the separate animation listener classes read and write the layer's private state.
 */
package com.daldato.launcher.style.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DragController;
import com.daldato.launcher.exported.DragHost;
import com.daldato.launcher.exported.DragLayerLayoutParams;
import com.daldato.launcher.exported.AnimatedDragView;
import com.daldato.launcher.exported.FeatureFlags;
import com.daldato.launcher.exported.ParentContainer;
import com.daldato.launcher.exported.FolderManager;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.LayoutConfig;
import com.daldato.launcher.exported.LauncherController;
import com.daldato.launcher.exported.DropAnimationListener;
import com.daldato.launcher.exported.FadeUpdateListener;
import com.daldato.launcher.exported.FadeListener;
import com.daldato.launcher.exported.MarketShowListener;
import com.daldato.launcher.exported.MarketShowAlphaUpdater;
import com.daldato.launcher.exported.MarketHideListener;
import com.daldato.launcher.exported.MarketHideAlphaUpdater;
import com.daldato.launcher.exported.UninstallManager;
import com.daldato.launcher.exported.DesktopResetter;
import com.daldato.launcher.exported.ItemResizeFrame;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.ViewUtils;
import com.daldato.launcher.exported.TraceUtils;
import com.daldato.launcher.exported.DrawTracer;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.Profiler;
import com.daldato.launcher.exported.ScreenUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.daldato.launcher.exported.AnimatorWrapper;
import com.daldato.launcher.exported.DragAnimation;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.daldato.launcher.exported.AnimFlags;
import com.daldato.launcher.style.market.view.MarketListWrapper;
import com.daldato.launcher.style.view.screenmanager.ScreenManager;
import com.daldato.launcher.view.container.celllayout.CellLayout;
import com.daldato.launcher.view.container.workspace.Workspace;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Root layer that holds the workspace and drawer views and hosts
 * drag, resize and market animations.
 */


@SuppressLint("NewApi")
public class DragLayer extends FrameLayout implements ViewGroup.OnHierarchyChangeListener, DragHost {
    static final boolean DEBUG = DebugConfig.DEBUG_SHOWLOG;
	/**
	 * DEBUG_TIMING follows the log flag, while TRACE_DRAW and TRACE_LAYOUT are always false
	 * because of the false && term, so the trace calls they guard never run.
	 */
	static final boolean DEBUG_TIMING = DEBUG;
	static final boolean TRACE_DRAW = false && DEBUG;
	static final boolean TRACE_LAYOUT = false && DEBUG;
	
	static final boolean ENABLE_EXTRA = false;
	
	private LauncherController mController;
	private DragController mDragController;
	
	/**
	 * The resize frame whose beginResize accepted the last down event; while non-null,
	 * onTouchEvent sends every event to it until up or cancel clears it.
	 */
	private ItemResizeFrame mActiveCell;
	
	private boolean mShowHoverIndicator;
	/**
	 * 0 selects the left edge drawable and 1 the right; -1 means no side, and dispatchDraw draws
	 * nothing for any value other than 0 or 1.
	 */
	private int mHoverSide = -1;
	
	/**
	 * Down position in layer coordinates, saved when a resize begins; resize deltas are measured
	 * from it.
	 */
	private int mDownX;
	private int mDownY;
	
	/**
	 * Scratch buffer for getScaledRectInLayer; its contents are overwritten on every call.
	 */
	private int[] mTempLocation = new int[2];
	
	/**
	 * Raw list of ItemResizeFrame objects; each one is also a child view, so removeActiveViews
	 * must dismiss it, detach it and clear the list.
	 */
	private final ArrayList mActiveViews = new ArrayList();
	
	/**
	 * Current drop animator, cancelled whenever startAnimation or clearAnimatedView runs.
	 */
	private AnimatorWrapper mDragAnimator = null;
	/**
	 * Fade animator made by startFadeAnimation; startAnimation cancels it before starting a drop.
	 */
	private AnimatorWrapper mFadeAnimator = null;
	private Interpolator mDecelerateInterpolator = new DecelerateInterpolator(1.5f);
	
	private AnimatedDragView mAnimatedView = null;
	private int mScrollOffset = 0;
	private View mAnimationTargetView = null;
	
	WorkspaceView mWorkspaceView = null;
	DrawerView mDrawerView = null;
	DrawTracer mRootProfiler = new DrawTracer("RootView");
	/**
	 * Two timing slots: slot 0 times onLayout and slot 1 times onMeasure.
	 */
	Profiler mTimings = new Profiler(2);
	int mMeasureCount = 0;
	int mLayoutCount = 0;
	
	//position of whole launcher screen
	public Rect mScreenBounds = new Rect();
	/**
	 * Obtained once in initViews; release() releases it and sets it to null.
	 */
	private UninstallManager mPopupWidowManager = null;
	/**
	 * the market list shown over the layer
	 */
	private MarketListWrapper mMarketView = null;
	/**
	 * Scratch rect for the global visible rects used when placing the market list.
	 */
	private Rect mMarketRect = new Rect();
	/**
	 * hideMarketView acts only while this is true; showMarketView resets it to false, and it is
	 * set again through setMarketShown.
	 */
	private boolean mMarketShown = false;
	/**
	 * Both market methods require this; hideMarketView clears it before animating, and
	 * setMarketEnabled is the way to turn it back on.
	 */
	private boolean mMarketEnabled = true;
	
    private Drawable leftHoverDrawable;
    
    private Drawable rightHoverDrawable;
	
	/**
	 * Only the first showMarketView starts the list at the anchor's horizontal centre; later opens
	 * start at x 0.
	 */
	private boolean mMarketFirstOpen = true;
	
	// Accessors used by the animation listeners.
	public static AnimatedDragView animatedViewOf(DragLayer layer) {
		// The static accessors give the animation listener classes, which get only a DragLayer
		// reference, access to private fields.
		return layer.mAnimatedView;
	}
	
	/**
	 * Returns the value it stores so a caller can assign and use it in one expression.
	 */
	public static AnimatedDragView setAnimatedView(DragLayer layer, AnimatedDragView view) {
		layer.mAnimatedView = view;
		return view;
	}
	
	public static MarketListWrapper setMarketView(DragLayer layer, MarketListWrapper wrapper) {
		layer.mMarketView = wrapper;
		return wrapper;
	}
	
	public static boolean setMarketShown(DragLayer layer, boolean shown) {
		layer.mMarketShown = shown;
		return shown;
	}
	
	public static void runFadeAnimation(DragLayer layer) {
		// The only way for outside code to start the fade animation.
		layer.startFadeAnimation();
	}
	
	public static boolean setMarketEnabled(DragLayer layer, boolean enabled) {
		layer.mMarketEnabled = enabled;
		return enabled;
	}
	
	public static DragController dragControllerOf(DragLayer layer) {
		return layer.mDragController;
	}
	
	public static MarketListWrapper marketViewOf(DragLayer layer) {
		return layer.mMarketView;
	}
	
	public LauncherController getLauncherController() {
		return mController;
	}
	
	public DragLayer(Context context) {
		super(context);
		
		initViews();
		
		// Only the code-built layer sets match-parent params here; the inflated one gets its
		// params from the XML attributes.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews();
	}
	
	private void initViews() {
		ViewUtils.configureView(this, false);
		
		// Lets the framework ask getChildDrawingOrder for the order in which children are drawn.
		setChildrenDrawingOrderEnabled(true);
		
		// Registers the layer for its own child add and remove callbacks.
		setOnHierarchyChangeListener(this);
		
		leftHoverDrawable = getResources().getDrawable(R.drawable.page_hover_left_holo);
		rightHoverDrawable = getResources().getDrawable(R.drawable.page_hover_right_holo);
		
		mPopupWidowManager = UninstallManager.getInstance();
	}
    
    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	// Clears the parent's background so it drops its drawable when this layer leaves the
    	// window.
    	ViewParent parent = getParent();
    	
    	if(parent != null && parent instanceof View) {
    		((View)parent).setBackgroundDrawable(null);
    	}
    	
    	super.onDetachedFromWindow();
    }

    
    @Override
    protected void dispatchDraw(Canvas canvas) {
    	if(TRACE_DRAW)mRootProfiler.begin();
    	
    	// Child drawing runs inside try so an exception thrown there is logged and the hover
    	// indicator below is still drawn on top.
    	try {
    		super.dispatchDraw(canvas);
    	} catch (Exception e) {
    		Logger.error("Error: ", e);
    	}
    	
    	// isDragging always returns false here, so only the flag and a set side decide whether an
    	// edge is drawn.
    	if(mShowHoverIndicator && !isDragging() && mHoverSide != -1) {
    		final Workspace workspace = isDrawerMode() ? mDrawerView : mWorkspaceView;
    		final int width = getWidth();
    		
    		Rect cellRect = new Rect();
            
            // The first page of the workspace or drawer, mapped into layer coordinates, gives the
            // indicator's top and bottom.
            getScaledRectInLayer(workspace.getChildAt(0), cellRect);
            
            int workspaceHeight = cellRect.bottom;
            
            // In drawer mode the bottom is the screen height minus 100dp instead; for example a
            // 1920 px screen at density 3 gives 1920 - 300 = 1620.
            if(isDrawerMode()) {
            	workspaceHeight = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(100);
            }
            
            // The left edge spans x 0 to the drawable's intrinsic width; the right spans width
            // minus intrinsic width to width, so a 1080 px layer with a 40 px drawable gives 1040
            // to 1080.
            if(mHoverSide == 0) {
            	leftHoverDrawable.setBounds(0, cellRect.top, leftHoverDrawable.getIntrinsicWidth(), workspaceHeight);
            	leftHoverDrawable.draw(canvas);
            } else if(mHoverSide == 1) {
            	rightHoverDrawable.setBounds(width - rightHoverDrawable.getIntrinsicWidth(), cellRect.top, 
            			width, workspaceHeight);
            	rightHoverDrawable.draw(canvas);
            }
    	}
    	
    	if(TRACE_DRAW)mRootProfiler.end();
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	
    	// Screen bounds are the on-screen origin plus the size; an origin of (0, 75) and a 1080 x
    	// 1845 size give (0, 75, 1080, 1920). The resetter gets them only if its instance exists.
    	int[] loc = new int[2];
    	getLocationOnScreen(loc);
    	mScreenBounds.left = loc[0];
    	mScreenBounds.top = loc[1];
    	mScreenBounds.right = loc[0] + getWidth();
    	mScreenBounds.bottom = loc[1] + getHeight();
    	
    	DesktopResetter resetter = DesktopResetter.getInstance();
    	if(resetter != null) {
    		resetter.setScreenBounds(mScreenBounds);
    	}
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
    		int bottom) {
    	if(TRACE_LAYOUT) TraceUtils.trace("RootView-Layout");
    	if(DEBUG_TIMING) mTimings.start(0);
    	
    	// FrameLayout places every child first; children whose DragLayerLayoutParams have
    	// customPosition are then placed again at their x, y, width and height, which overrides
    	// gravity placement. Resize frames rely on this.
    	super.onLayout(changed, left, top, right, bottom);
    	
    	final int count = getChildCount();
    	for(int i = 0; i < count; i++) {
    		final View child = getChildAt(i);
    		
    		LayoutParams lp = (LayoutParams) child.getLayoutParams();
    		if(lp instanceof DragLayerLayoutParams) {
    			DragLayerLayoutParams dragLayerParams = (DragLayerLayoutParams)lp;
    			
    			if(dragLayerParams.customPosition) {
    				child.layout(dragLayerParams.x, dragLayerParams.y,
    						dragLayerParams.x + dragLayerParams.width, 
    						dragLayerParams.y + dragLayerParams.height);
    			}
    		}
    	}
    	
    	if(DEBUG_TIMING) {
    		long last = mTimings.stop(0);
    		// Only passes where stop() reports 2 or more are logged, and the pass counter grows
    		// only on logged passes.
    		if(last >= 2) {
    			Logger.debug(mLayoutCount++ + " - average " + mTimings.average(0) + ", last=" + last);
    		}
    	}
    }
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(TRACE_LAYOUT) TraceUtils.trace("RootView-Measure");
    	if(DEBUG_TIMING) mTimings.start(1);
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if(DEBUG_TIMING) {
			long last = mTimings.stop(1);
			
    		if(last >= 2) {
    			Logger.debug(mMeasureCount++ + " - average " + mTimings.average(1) + ", last=" + last);
    		}
		}
	}
	
	@Override
	public void requestLayout() {
		if(TRACE_LAYOUT) TraceUtils.trace("RootView-requestLayout");
		
		super.requestLayout();
	}
	
	@Override
	public void forceLayout() {
		if(TRACE_LAYOUT) TraceUtils.trace("RootView-forceLayout");
		
		super.forceLayout();
	}
	
	/**
	 * Called from onInterceptTouchEvent for every event that no frame claimed on down, so any
	 * unclaimed touch closes all resize frames.
	 */
	public void removeActiveViews() {
    	//remove active views
    	if(mActiveViews.size() > 0) {
    		Iterator iter = mActiveViews.iterator();
    		while(iter.hasNext()) {
    			ItemResizeFrame view = (ItemResizeFrame) iter.next();
    			view.dismiss();
    			removeView(view);
    		}
    		
    		mActiveViews.clear();
    	}
    }
	
	@Override
    public boolean hasActiveViews() {
    	return mActiveViews.size() > 0;
    }
	
	@Override
	public void addResizeFrame(ItemInfo item) {
		// The frame is bound to the workspace page at index item.screen, cast to CellLayout.
		// customPosition hands its placement to onLayout, and snapToItem then fits it to the item.
		ItemResizeFrame frame = new ItemResizeFrame(getContext(), item,
				(CellLayout) getWorksapce().getChildAt(item.screen), this);
		DragLayerLayoutParams lp = new DragLayerLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.customPosition = true;
		addView(frame, lp);
		mActiveViews.add(frame);
		frame.snapToItem(false);
	}
	
	@Override
    public boolean isDragging() {
		// Always false, so nothing in this layer waits for a drag to end.
		return false;
    }
	
	@Override
	public View getDragLayerView() {
		return this;
	}
	
	/**
	 * Maps the child's origin into layer coordinates and pairs it with the child's unscaled width
	 * and height; returns the product of scaleX values along the way.
	 */
	public float getScaledRectInLayer(View child, Rect destRect) {
		final int[] location = mTempLocation;
		location[0] = 0; location[1] = 0;
		
		float scale = computeLocationInLayer(child, location);
		
		destRect.set(location[0], location[1], 
				location[0] + child.getWidth(), location[1] + child.getHeight());
		
		return scale;
	}
	
	/**
	 * Zeroes the point so the result is the descendant's own origin.
	 */
	@Override
	public float getScaledLocationInLayer(View descendant, int[] location) {
		location[0] = 0; location[1] = 0;
		return computeLocationInLayer(descendant, location);
	}
	
	/**
	 * Walks from the descendant up to this layer, mapping the point through each view's matrix and
	 * adding its left and top. Ancestors also subtract their scroll; the descendant's own scroll
	 * is not applied. Example: a child at left 1100 in a workspace scrolled to 1080 maps to x 20.
	 * The walk also stops at a non-View parent, and only scaleX feeds the returned scale.
	 */
	public float computeLocationInLayer(View descendant, int[] location) {
		float[] points = {location[0], location[1]};
		//first apply the descendant's own transformation
		descendant.getMatrix()
			.mapPoints(points);
		
		float scale = ViewHelper.getScaleX(descendant) * 1.0f;
		
		points[0] += descendant.getLeft();
		points[1] += descendant.getTop();
		
		ViewParent current = descendant.getParent();
		while(current instanceof View && current != this) {
			View v = (View) current;
			
			v.getMatrix()
				.mapPoints(points);
			
			float currentScale = ViewHelper.getScaleX(v);
			scale *= currentScale;
			
			points[0] += v.getLeft() - v.getScrollX();
			points[1] += v.getTop() - v.getScrollY();
			
			current = v.getParent();
		}
		location[0] = Math.round(points[0]);
		location[1] = Math.round(points[1]);
		return scale;
	}
	
	/**
	 * Subtracts the layer's window location from the descendant's, then adds measured width and
	 * height, so view scale is not reflected in the size.
	 */
	public void computeRectInWindow(View descendant, Rect rect) {
		int[] location = new int[2];
	    getLocationInWindow(location);
	    final int x = location[0];
	    final int y = location[1];

	    descendant.getLocationInWindow(location);

	    final int left = location[0] - x;
	    final int top = location[1] - y;

	    final int right = left + descendant.getMeasuredWidth();
	    final int bottom = top + descendant.getMeasuredHeight();

	    rect.set(left, top, right, bottom);
	}
	
	/**
	 * Cancels any running drop and fade animations before taking over mAnimatedView. The new
	 * animator runs 0 to 1 with the given duration and interpolator, anim updates the view on each
	 * frame, and DropAnimationListener receives the runnable and txFlags. A null targetView leaves
	 * mScrollOffset at its previous value.
	 */
	public void startAnimation(AnimatedDragView view, DragAnimation anim, int duration,
			Interpolator interpolator, Runnable runnable, int txFlags, View targetView) {
		if(mDragAnimator != null) {
			mDragAnimator.cancel();
		}
		
		if(mFadeAnimator != null) {
			mFadeAnimator.cancel();
		}
		
		mAnimatedView = view;
		mAnimatedView.resetAnimationState();
		mAnimatedView.prepareAnimation();
		if(targetView != null) {
			mScrollOffset = targetView.getScrollX();
		}
		mAnimationTargetView = targetView;	
		
		mDragAnimator = new AnimatorWrapper();
		mDragAnimator.setInterpolator(interpolator);
		mDragAnimator.setDuration(duration);
		mDragAnimator.setFloatValues(new float[] {0f, 1.0f});
		
		mDragAnimator.addUpdateListener(anim);
		
		mDragAnimator.addListener(new DropAnimationListener(this, runnable, txFlags));
		
		mDragAnimator.start();
	}
	
	public void clearAnimatedView() {
		// Cancels the animator first, then tells the drag controller which view was being
		// animated; mDragController must be set whenever mAnimatedView is non-null. invalidate()
		// redraws the layer without the view.
		if(mDragAnimator != null) {
			mDragAnimator.cancel();
        }

		if(mAnimatedView != null) {
            mDragController.onDropAnimationCleared(mAnimatedView);
		}
		mAnimatedView = null;

		invalidate();
	}
	
	public View getAnimatedView() {
		return mAnimatedView;
	}
	
	private void startFadeAnimation() {
		// Each call builds a new 150-length 0 to 1 animator; FadeUpdateListener and FadeListener
		// do the actual fading.
		mFadeAnimator = new AnimatorWrapper();
        mFadeAnimator.setDuration(150);
        mFadeAnimator.setFloatValues(new float[] {0f, 1.0f});
        mFadeAnimator.resetState();
        mFadeAnimator.addUpdateListener(new FadeUpdateListener(this));
        mFadeAnimator.addListener(new FadeListener(this));
        mFadeAnimator.start();
	}
	
	public void setControllers(DragController dragController, 
			LauncherController controller) {
		// Must run before any key event, because dispatchKeyEvent and dispatchUnhandledMove use
		// mDragController without a null check.
		mDragController = dragController;
		mController = controller;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The drag controller sees each key first; the normal dispatch runs only if it declines.
		return mDragController.dispatchKeyEvent(event) ||
				super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		return mDragController.dispatchUnhandledMove(focused, direction);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A down event claimed by a resize frame is intercepted so the whole gesture comes to
		// onTouchEvent. After interception, later events skip this method, so the frames are not
		// removed mid-resize. Otherwise frames are removed, every event is taken while
		// ScreenManager.sShowing, and with LIMIT_MOVE_INTERCEPT a move is refused when the
		// controller disallows it.
		boolean handled = false;
		
		int action = ev.getAction();
		
		if(action == MotionEvent.ACTION_DOWN && handleCellTouch(ev, true)) {
			handled = true;
		} else {
			//remove active views
			removeActiveViews();
			
			if(ScreenManager.sShowing) {
				handled = true;
			} else {
				if(FeatureFlags.LIMIT_MOVE_INTERCEPT && action == MotionEvent.ACTION_MOVE && mController != null) {
					if(!mController.isTouchInterceptAllowed()) {
						handled = false;
					} else {
						handled = mDragController == null ? false : mDragController.onInterceptTouchEvent(ev);
					}
				} else {
					handled = mDragController == null ? false : mDragController.onInterceptTouchEvent(ev);
				}
			}
		}
		
		return handled;
	}
	
	private boolean handleCellTouch(MotionEvent ev, boolean down) {
		boolean handled = false;

		// Frames are hit-tested in list order using hit rects in layer coordinates, and points are
		// made frame-local by subtracting left and top. A frame at (200, 300) touched at (250,
		// 320) gets (50, 20). The first frame to start a resize or handle the touch ends the loop.
		final int x = (int)ev.getX();
		final int y = (int)ev.getY();
		
		Rect r = new Rect();
		
		Iterator iter = mActiveViews.iterator();
		while(iter.hasNext()) {
			ItemResizeFrame celll = (ItemResizeFrame) iter.next();
			
			celll.getHitRect(r);
			
			if(r.contains(x, y)) {
				if(celll.beginResize(x - celll.getLeft(), y - celll.getTop())) {
					handled = true;
					mActiveCell = celll;
					mDownX = x;
					mDownY = y;
					
					// Stops ancestor views from intercepting the rest of the resize gesture.
					requestDisallowInterceptTouchEvent(true);
				} else {
					if(celll.handleTouch(x - celll.getLeft(), y - celll.getTop())) {
						handled = true;
					}
				}
				
				if(handled) break;
			}
		}
		
		return handled;
	}
	
	@Override
	public boolean onHoverEvent(MotionEvent event) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		
		boolean handled = true;

		final int x = (int)ev.getX();
		final int y = (int)ev.getY();
		
		// getAction() is not masked, so pointer down and up actions carry index bits, reach the
		// default case below and are consumed.
		if(ev.getAction() == MotionEvent.ACTION_DOWN && ev.getAction() == MotionEvent.ACTION_DOWN &&
				handleCellTouch(ev, false)) {
			handled = true;
		} else {
			handled = false;
			// an active resize frame consumes every event until it is released
			if(mActiveCell != null) {
				switch (action) {
	                case MotionEvent.ACTION_CANCEL:
	                case MotionEvent.ACTION_UP:
	                	// Up and cancel apply the final delta and commit it. With a down at (400,
	                	// 500) and a release at (460, 480), updateResize gets (60, -20), and
	                	// mActiveCell is then cleared.
	                	mActiveCell.updateResize(x - mDownX, y - mDownY);
	                	mActiveCell.commitResize();
	                    mActiveCell = null;
	                    handled = true;
	                    break;
	                case MotionEvent.ACTION_MOVE:
	                	mActiveCell.updateResize(x - mDownX, y - mDownY);
	                    handled = true;
	                    break;
	                default:
	                    handled = true;
	                    break;
	            }
			}
			
	        if(!handled) {
	        	// With no resize in progress, the drag controller takes the event, or FrameLayout
	        	// does when no controller is set.
	        	handled = mDragController == null ? super.onTouchEvent(ev) : mDragController.onTouchEvent(ev);
	        }
		}
        
		return handled;
	}
	
	@Override
	public void hideHoverIndicator() {
		// mHoverSide is kept, so the flag alone stops the drawing.
		mShowHoverIndicator = false;
		invalidate();
	}
	
	@Override
	public void showHoverIndicator(int side) {
		mShowHoverIndicator = true;
		mHoverSide = side;
		invalidate();
	}
	
	@Override
	public void onChildViewAdded(View parent, View child) {
		onChildrenChanged();
	}
	
	@Override
	public void onChildViewRemoved(View parent, View child) {
		onChildrenChanged();
	}
	
	private void onChildrenChanged() {
		
	}
	
	@Override
	public Workspace getWorksapce() {
		return mWorkspaceView;
	}
	
	@Override
	public boolean isDrawerMode() {
		// Delegates to mController, so it must be set; dispatchDraw calls this whenever an
		// indicator is shown.
		return mController.isDrawerMode();
	}
	
	
	/**
     * Sets the workspace and drawer views hosted by this layer.
     */
	public void setViews(WorkspaceView workspaceView, 
			DrawerView drawerView) {
		// Must be set before a hover indicator is drawn, a resize frame is added or a drop targets
		// the drawer.
		mWorkspaceView = workspaceView;
		mDrawerView = drawerView;
	}
	
	/**
	 * Leaves the controllers and popup manager null, so it must follow every call that uses them.
	 */
	public void release() {
		mDrawerView = null;
		mWorkspaceView = null;
		mDragController = null;
		mController = null;

		this.mPopupWidowManager.release();
		mPopupWidowManager = null;
	}

	@Override
	public void onItemAdded(String packagename, ItemInfo itemInfo) {
		// Only items with a non-null, non-empty title are forwarded.
		if(itemInfo != null && itemInfo.title != null && !itemInfo.title.equals("")) {
			mController.onItemAdded(packagename, itemInfo); 
		}
	}
	
	@Override
	public int handleDrop(ItemInfo source, ItemInfo target) {
		// Returns -1 when nothing moved, the desktop manager's container id when the item went to
		// the desktop, and 0 when it moved into a container.
		int ret = -1;
		
		ParentContainer folder = FolderManager.getContainer(source.getContainerId());
		
		// Desktop handling covers shortcut targets on the desktop or dock and any desktop target.
		// If addItem returns -1, the source stays where it is.
		if(target.isShortcut() && (target.isOnDesktop() || target.isInDock()) || 
				target.isOnDesktop()) {
			int container = mController.getDesktopManager().addItem(source, false);
			if(container != -1) {
				// For a dock shortcut target the source is removed from its origin folder here;
				// for a desktop target it is not.
				if(!target.isOnDesktop()) {
					folder.removeItems(1, false, source);
					ret = container;
				} else {
					ret = container;
				}
			}
		} else if(target.isInContainer()) {
			//remove source from origin folder
			folder.removeItems(1, false, source);
			ParentContainer targetFolder = target.isInDrawer() ? 
					mDrawerView : FolderManager.getContainer(target.getContainerId());
			
			if(targetFolder != null) {
				targetFolder.addItems(3, true,
				        -1, -1, -1,
				        new ItemInfo[] {source});
			}
			ret = 0;
		}
		
		return ret;
	}
	
	@Override
	public DragController getDragController() {
		return mDragController;
	}
	
	@Override
	public void showPopupWindow(View anchor) {
		// Passes this layer as the popup's host along with the anchor.
		if(DebugConfig.DEBUG_SHOWLOG) {
		    Logger.debug("showPopupWindow!");
    	}
		
		mPopupWidowManager.showPopup(anchor, this);
	}

	@Override
	public void dismissPopup() {
		mPopupWidowManager.dismissPopup();
	}
	
	@Override
	public void cancelDragMode() {
		// Ends drag mode by turning off the controller's edit mode.
		mController.getEditModeManager().setEditMode(false);
	}
	
	@Override
	public void setDragEnabled(boolean enabled) {
		mController.setDragEnabled(enabled);
	}
    
	@Override
    public void showMarketView(View root, View anchor) {
    	// root must be a MarketListWrapper; it is cast and stored before the checks, so it is kept
    	// even when nothing is shown.
    	this.mMarketView = (MarketListWrapper) root;
    	
    	if(anchor != null && this.mMarketView != null && mMarketEnabled) {
    		Logger.info("called");
    		anchor.getGlobalVisibleRect(mMarketRect);
    		
    		int x = 0;
    		
    		if (mMarketFirstOpen) {
    			x = (mMarketRect.left + mMarketRect.right) / 2;
    			mMarketFirstOpen = false;
    		}
        	
			// y and the layer rect read just below feed only the debug log in this method.
			int y = !LayoutConfig.isStatusBarHidden() ? ScreenUtils.dpToPx(25) : 0;
        	getGlobalVisibleRect(mMarketRect);
        	
        	// The list is added as a wrap-width, full-height child at (0, 0).
        	DragLayerLayoutParams lp = new DragLayerLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        	lp.setX(0);
        	if(DebugConfig.DEBUG_SHOWLOG) {
        	    Logger.debug(", r.bottom=" + mMarketRect.bottom);
        	}
        	lp.setY(0);
        	addView(root, lp);
        	
        	View animView = this.mMarketView.getAnimationView();
        	if(DebugConfig.DEBUG_SHOWLOG) {
        	    Logger.debug("x=0,y=" + y + ", mMarketRect=" + mMarketRect);
        	}
        	// The animated view starts at x, which is the anchor's centre on the first open, for
        	// example (900 + 1000) / 2 = 950, and 0 after that.
        	ViewHelper.setTranslationX(animView, x);
        	ViewHelper.setTranslationY(animView, 0);
        	
        	mMarketShown = false;
        	
        	PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        	PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        	PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", 0.0f);
        	PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 0.0f);
        	
        	// Grows the view from scale 0 to 1 while moving it back to translation 0. On platforms
        	// without native view properties the nineoldandroids proxy is the target.
        	ObjectAnimator marketAnim = ObjectAnimator.ofPropertyValuesHolder(AnimatorProxy.NEEDS_PROXY ? 
        			AnimatorProxy.wrap(animView) : animView, scaleX, scaleY, translationX, translationY);
            
            marketAnim.setDuration(200);
            if(AnimatorProxy.NEEDS_PROXY) {
            	marketAnim.setTarget(AnimatorProxy.wrap(animView));
            }
            marketAnim.setInterpolator(new DecelerateInterpolator());
            marketAnim.addListener(new MarketShowListener(this));
            marketAnim.start();
            
            // A matching 0 to 0.5 alpha ramp runs alongside for the same 200 length.
            AnimatorWrapper alphaAnim = AnimatorWrapper.ofFloat(0.0f, 0.50f);
            alphaAnim.setDuration(200);
            alphaAnim.addUpdateListener(new MarketShowAlphaUpdater(this));
            alphaAnim.start();
    	}
    }

	@Override
    public void hideMarketView(View anchor) {
    	if(this.mMarketView != null && anchor != null && mMarketShown && mMarketEnabled) {
    		// Reverses the show animation: the view shrinks to scale 0 while moving toward the
    		// anchor's centre x, and y is 25dp when the status bar shows. At density 3, an anchor
    		// from 900 to 1000 ends at (950, 75).
    		anchor.getGlobalVisibleRect(mMarketRect);
        	if(DebugConfig.DEBUG_SHOWLOG) {
        	    Logger.debug("mMarketRect=" + mMarketRect);
        	}
        	
        	int y = !LayoutConfig.isStatusBarHidden() ? ScreenUtils.dpToPx(25) : 0;
        	
        	View animationView = this.mMarketView.getAnimationView();
        	ViewHelper.setTranslationX(animationView, 0);
        	ViewHelper.setTranslationY(animationView, 0);
        	
        	PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
        	PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
        	PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX",
        			(mMarketRect.left + mMarketRect.right) / 2);
        	PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", y);
        	
        	// Cleared before animating, so repeated hide calls during the animation do nothing,
        	// and showMarketView refuses until setMarketEnabled turns it back on.
        	mMarketEnabled = false;
        	
        	ObjectAnimator marketAnim = ObjectAnimator.ofPropertyValuesHolder(AnimatorProxy.NEEDS_PROXY ? 
        			AnimatorProxy.wrap(animationView) : animationView, 
        					scaleX, scaleY, translationX, translationY);
            
            marketAnim.setDuration(200);
            if(AnimatorProxy.NEEDS_PROXY) {
            	marketAnim.setTarget(AnimatorProxy.wrap(animationView));
            }
            marketAnim.setInterpolator(new DecelerateInterpolator());
            marketAnim.addListener(new MarketHideListener(this));
            marketAnim.start();
            
            // The alpha falls from 0.5 to 0 over the same 200.
            AnimatorWrapper alphaAnim = AnimatorWrapper.ofFloat(0.50f, 0.0f);
            alphaAnim.setDuration(200);
            alphaAnim.addUpdateListener(new MarketHideAlphaUpdater(this));
            alphaAnim.start();
    	}
    	
    }
	
}
