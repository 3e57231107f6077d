/*
 * Abstract ViewGroup that hosts app widgets and tells their providers, by explicit broadcast, when
 * the widgets enter or leave the viewport. Both notification methods walk the direct children and
 * handle three kinds: a bare AppWidgetHostView, an AppWidgetView wrapping one, and a DXWidgetView
 * wrapping a DXWidgetHostView. From each they take the provider component and widget id and send
 * the matching in-viewport or out-viewport action. On exit they first stop any AnimationDrawables
 * found in that widget's view tree, then broadcast. onLayout positions nothing here.
 */
package mobi.intuitit.android.widget;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldato.launcher2.AppWidgetView;
import com.daldato.launcher2.dxwidget.DXWidgetHostView;
import com.daldato.launcher2.dxwidget.DXWidgetProviderInfo;
import com.daldato.launcher2.dxwidget.DXWidgetView;

/**
 * Base class for a cell layout. Extend this class to provide a cell layout
 * which can host widgets. 
 */
public abstract class WidgetCellLayout extends ViewGroup
{
	public WidgetCellLayout(Context context) {
		super(context);
	}

	public WidgetCellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WidgetCellLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Empty on purpose at this level: children are laid out only if a subclass overrides this,
	 * otherwise they keep no position.
	 */
	@Override
	protected void onLayout(boolean changed,int left,int top,int right,int bottom) {}
	
	
	
	/**
	 * Call this method to notify all current widgets that they have just become visible
	 */
	public void sendViewportEnterNotifications()
	{
		// Visits every direct child from last to first; children of other types fall through all
		// branches and are ignored.
		for(int i=getChildCount()-1; i>=0; i--){
			// Each child gets its own try, so a failure such as a null provider info, which throws
			// on .provider, skips only that child and the rest are still notified.
			try {			
				View child = getChildAt(i);			

				if (child instanceof AppWidgetHostView) 
				{
					AppWidgetHostView widget = (AppWidgetHostView) child;
					AppWidgetProviderInfo appWidgetInfo = widget.getAppWidgetInfo();
					int appWidgetID = widget.getAppWidgetId();
					// setComponent makes the broadcast explicit, so only the widget's own provider
					// receives it.
					Intent intent = new Intent("mobi.zalrefen.android.hpp.NOTIFICATION_IN_VIEWPORT").setComponent(appWidgetInfo.provider);
					// The id goes under two keys so a provider reading either the custom key or
					// the standard appWidgetId key finds it.
					intent.putExtra("mobi.zalrefen.android.hpp.EXTRA_APPWIDGET_ID", appWidgetID);
					intent.putExtra("appWidgetId", appWidgetID);  // same key as AppWidgetManager.EXTRA_APPWIDGET_ID
					getContext().sendBroadcast(intent);
				}				
				else if (child instanceof AppWidgetView) 
				{
					// The wrapper is not itself a host view, so the id and provider come from the
					// host view it returns.
					AppWidgetView view = (AppWidgetView) child;
					AppWidgetHostView widget = view.getHostView();
					AppWidgetProviderInfo appWidgetInfo = widget.getAppWidgetInfo();
					int appWidgetID = widget.getAppWidgetId();
					Intent intent = new Intent("mobi.zalrefen.android.hpp.NOTIFICATION_IN_VIEWPORT").setComponent(appWidgetInfo.provider);
					intent.putExtra("mobi.zalrefen.android.hpp.EXTRA_APPWIDGET_ID", appWidgetID);
					intent.putExtra("appWidgetId", appWidgetID);  // same key as AppWidgetManager.EXTRA_APPWIDGET_ID
					getContext().sendBroadcast(intent);
				}		
				else if (child instanceof DXWidgetView) 
				{
					DXWidgetView view = (DXWidgetView) child;
					DXWidgetHostView widget = view.getHostView();
					// The DX host has its own provider info type, but its provider field is used
					// the same way as the platform one.
					DXWidgetProviderInfo appWidgetInfo = widget.getProviderInfo();
					int appWidgetID = widget.getAppWidgetId();
					Intent intent = new Intent("mobi.zalrefen.android.hpp.NOTIFICATION_IN_VIEWPORT").setComponent(appWidgetInfo.provider);
					intent.putExtra("mobi.zalrefen.android.hpp.EXTRA_APPWIDGET_ID", appWidgetID);
					intent.putExtra("appWidgetId", appWidgetID);  // same key as AppWidgetManager.EXTRA_APPWIDGET_ID
					getContext().sendBroadcast(intent);
				}		
			}
			catch(Exception e) {
			}
		}
	}
	
	/**
	 * Call this method to notify all current widgets that they are no longer visible
	 */	
	public void sendViewportExitNotifications()
	{
		for(int i=getChildCount()-1; i>=0; i--){
			try {			
				View child = getChildAt(i);			

				if (child instanceof AppWidgetHostView) 
				{
					AppWidgetHostView widget = (AppWidgetHostView) child;
					// Animations stop before the provider info is read, so they are stopped even
					// if building or sending the broadcast then throws.
					stopAnimations(widget);
					AppWidgetProviderInfo appWidgetInfo = widget.getAppWidgetInfo();
					int appWidgetID = widget.getAppWidgetId();
					Intent intent = new Intent("mobi.zalrefen.android.hpp.NOTIFICATION_OUT_VIEWPORT").setComponent(appWidgetInfo.provider);
					intent.putExtra("mobi.zalrefen.android.hpp.EXTRA_APPWIDGET_ID", appWidgetID);
					intent.putExtra("appWidgetId", appWidgetID);  // same key as AppWidgetManager.EXTRA_APPWIDGET_ID
					getContext().sendBroadcast(intent);
				}		
				else if (child instanceof AppWidgetView) 
				{
					AppWidgetView view = (AppWidgetView) child;
					AppWidgetHostView widget = view.getHostView();
					stopAnimations(widget);
					AppWidgetProviderInfo appWidgetInfo = widget.getAppWidgetInfo();
					int appWidgetID = widget.getAppWidgetId();
					Intent intent = new Intent("mobi.zalrefen.android.hpp.NOTIFICATION_OUT_VIEWPORT").setComponent(appWidgetInfo.provider);
					intent.putExtra("mobi.zalrefen.android.hpp.EXTRA_APPWIDGET_ID", appWidgetID);
					intent.putExtra("appWidgetId", appWidgetID);  // same key as AppWidgetManager.EXTRA_APPWIDGET_ID
					getContext().sendBroadcast(intent);
				}				
				else if (child instanceof DXWidgetView) 
				{
					DXWidgetView view = (DXWidgetView) child;
					DXWidgetHostView widget = view.getHostView();
					stopAnimations(widget);
					DXWidgetProviderInfo appWidgetInfo = widget.getProviderInfo();
					int appWidgetID = widget.getAppWidgetId();
					Intent intent = new Intent("mobi.zalrefen.android.hpp.NOTIFICATION_OUT_VIEWPORT").setComponent(appWidgetInfo.provider);
					intent.putExtra("mobi.zalrefen.android.hpp.EXTRA_APPWIDGET_ID", appWidgetID);
					intent.putExtra("appWidgetId", appWidgetID);  // same key as AppWidgetManager.EXTRA_APPWIDGET_ID
					getContext().sendBroadcast(intent);
				}				
			}
			catch(Exception e) {
			}
		}
	}
	
	/**
	 * Go thru the viewgroup and stop all AnimationDrawables shown in ImageViews
	 * so that they don't consume CPU when not visible
	 * @param v the view group to walk recursively
	 */
	private void stopAnimations(ViewGroup v) {
		// Walks the whole subtree depth first; an ImageView is a leaf here, and any other
		// ViewGroup is entered through the recursion below.
		for (int i = v.getChildCount() - 1; i >= 0; i--) {
			final View child = v.getChildAt(i);
			if (child instanceof ImageView) {
				// Besides a non-animated drawable, which fails the cast, a null drawable also
				// throws here; both are caught, so one ImageView never stops the walk.
				try {
					((AnimationDrawable)((ImageView)child).getDrawable()).stop();
				}
				catch(Exception e) {
					// some widgets may not use AnimationDrawable
				}
				
			}
			else if (child instanceof ViewGroup) {
				// The recursion depth equals the nesting depth of the widget's layout, for example
				// three for a FrameLayout in a LinearLayout in the host view.
				stopAnimations( (ViewGroup) child );
			}
		}
	}
	

	
}
