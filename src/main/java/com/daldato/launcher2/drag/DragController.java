/*
 * Runs a touch drag of a launcher item from start to drop. startDrag snapshots the source view,
 * shows a floating DragView at the last recorded touch point and sets dragging.
 * onInterceptTouchEvent and onTouchEvent then move that view, find the registered DropTarget under
 * the finger, send enter/over/exit/leave callbacks and arm or cancel a delayed edge auto-scroll on
 * mHandler. On release, drop asks the target to accept, and endDrag restores the source view,
 * removes the floating view and resets source- and target-specific state. setLauncher must be
 * called before startDrag or endDrag, since both dereference launcher; setDragLayer must be called
 * before moves near an edge.
 */
package com.daldato.launcher2.drag;

import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.DropTarget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.daldato.launcher2.DXDrawerHome;
import com.daldato.launcher2.DXDrawerTash;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.R;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.dockbar.DXDockBar;
import com.daldato.launcher2.drawer.DXAllAppList;
import com.daldato.launcher2.drawer.DXAllApps;
import com.daldato.launcher2.folder.DXFolderIcon;
import com.daldato.launcher2.folder.DXLiveFolderIcon;
import com.daldato.launcher2.folder.DXUserFolderImageView;
import com.daldato.launcher2.folder.UserFolder;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.screenmanager.DXScreenManager;
import com.daldato.launcher2.workspace.DXPortWorkspace;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.workspace.Workspace;

import java.util.ArrayList;

/**
 * Class for initiating a drag within a view or across multiple views.
 */
public class DragController {
    
    /** Indicates the drag is a move.  */
    public static int MODE_HIDE_SOURCE = 0;

    /** Indicates the drag is a copy.  */
    public static int MODE_KEEP_SOURCE = 1;
    
    /**
     * Payload given to every drop-target callback and to the launcher; set in startDragInternal
     * and not cleared when the drag ends.
     */
    public Object dragInfo;

    /**
     * Window token used both to hide the soft keyboard and to attach the floating DragView window;
     * set through setWindowToken.
     */
    private IBinder mWindowToken;
    
    /**
     * Kept so endDrag can make the view visible again after startDrag hid it in MODE_HIDE_SOURCE.
     */
    private View dragSourceView;
    private DragSource dragSource;
    private DragView dragView;
    private InputMethodManager inputMethodManager;
    /**
     * Distance from the dragged bitmap's top-left corner to the finger, passed to targets with
     * every callback.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Last ACTION_DOWN position in clamped screen pixels; startDrag reads it to place the bitmap,
     * so a down event must be seen first.
     */
    private float touchX;
    private float touchY;
    private Context mContext;
    private final Vibrator vibrator;
    private View dragLayer;
    /** Who can receive drop events */
    private ArrayList dropTargets = new ArrayList();
    /** Notified when a drag starts and when it ends */
    private DragListener dragListener;
    
    /**
     * Receives focus moves that no other view handled, through dispatchUnhandledMove.
     */
    private View moveTarget;
    /**
     * Target under the finger at the previous move; decides between onDragOver and an enter/exit
     * pair. Cleared on the next ACTION_DOWN, not in endDrag.
     */
    private DropTarget lastDropTarget;
    /**
     * When non-null, positions inside it suppress edge auto-scrolling.
     */
    private RectF dragBounds;
    public boolean dragging;
    private Handler mHandler;
    
    /** 1 while an edge auto-scroll is pending, 0 otherwise. */
    int scrollState = 0;
    /**
     * Posted to mHandler with a 600 ms delay when the finger enters an edge zone; direction 0 is
     * set for the left or top edge, 1 for the right or bottom edge.
     */
    private AutoScroller autoScroller = new AutoScroller(this);
    /**
     * Depth of the edge zones, in pixels, that arm auto-scrolling.
     */
    private int edgeSize ;
    Launcher launcher;

    /**
     * Reused for every hit test so no Rect is allocated per touch event.
     */
    private Rect dropHitRect = new Rect();
    
    /** Used to temporarily hold dragView x,y when passing to target. */
    private final int[] dropLocation = new int[2];
    
    /**
     * Refreshed on each intercepted ACTION_DOWN; its width and height bound the clamped touch
     * coordinates.
     */
    private DisplayMetrics mDisplayMetrics = new DisplayMetrics();
    
    
    /**
     * Takes the edge depth from a dimension resource, but on screens wider than 500 px uses a
     * tenth of the width instead, e.g. 720 px gives 72.
     */
    public DragController(Context context) {
        mContext = context;
        mHandler = new Handler();
        edgeSize = context.getResources().getDimensionPixelSize(R.dimen.hp_auto_to_next_screen_trigger_size);
        if (IconUtilities.getScreenWidth(context) > 500) {
            edgeSize = IconUtilities.getScreenWidth(context) / 10;
        }
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
    }
    
    public DragView getDragView() {
        return dragView;
    }
    
    /**
     * Starts a drag.
     *
     * @param v The view that is being dragged
     * @param source An object representing where the drag originated
     * @param dragInfo The data associated with the object that is being dragged
     * @param dragAction The drag action: either {@link #MODE_HIDE_SOURCE} or 
     *        {@link #MODE_KEEP_SOURCE}
     */
    public void startDrag(View v, DragSource source, Object dragInfo, int dragAction) {
        // Stored before the bitmap check, so it is set even when the drag is abandoned.
        dragSourceView = v;
        Bitmap b = getViewBitmap2(v);
        // A null snapshot means the drawing cache could not be built; no drag starts and dragging
        // stays unchanged.
        if (b == null) {
        	if(ServerEnvironment.debugEnabled)Log.e("Launcher.DragController", "DragController  startDrag  bitmap == null...");
            return;
        }
        final int[] loc = dropLocation;
       // Items from the all-apps list are centred on the finger: touch (300,500) on a 100x120 view
       // gives origin (250,440). Other sources use the view's real screen position.
       if (source instanceof DXAllAppList ){
    	   loc[0] = (int)touchX - v.getWidth()/2;
    	   loc[1] = (int)touchY - v.getHeight()/2;
        } else {
            v.getLocationOnScreen(loc);
        }
        startDragInternal(b,loc[0], loc[1], 0, 0, b.getWidth(), b.getHeight(), source, dragInfo,
                dragAction);
        b.recycle();
        // Hides the source for a move, except during screen reordering, where the screen manager
        // keeps the source visible.
        if (dragAction == MODE_HIDE_SOURCE && !(source instanceof DXScreenManager)) {
            v.setVisibility(View.GONE);
        }
        
        // The launcher is told of the drag start only outside edit mode.
        if (!launcher.isEditMode()) {
        launcher.onDragStarted(dragInfo);
        }
        
        
    }
    
    /**
     * (x,y) is the bitmap's screen top-left and srcX/srcY/width/height the region of b to show.
     * The offset is touch minus origin: touch (300,500) with origin (250,440) gives (50,60), the
     * point DragView keeps under the finger.
     */
    public void startDragInternal(Bitmap b, int x, int y, int srcX,
            int srcY, int width, int height, DragSource dragSource,
            Object dragInfo, int dragAction) {
        // The input method manager is fetched on first use and then reused.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager)
                    mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Hide soft keyboard, if visible
        inputMethodManager.hideSoftInputFromWindow(mWindowToken, 0);

        // The listener hears of the drag before any drag state is set here.
        if (dragListener != null) {
            dragListener.onDragStart(dragSource, dragInfo, dragAction);
        }

        int btnX = (int)touchX - x;
        int btnY = (int)touchY - y;
        offsetX = touchX - x;
        offsetY = touchY - y;
        // From here onTouchEvent stops ignoring events and endDrag will act.
        dragging = true;
        this.dragSource = dragSource;
        this.dragInfo = dragInfo;
        // A 35 ms haptic pulse marks the drag start.
        vibrator.vibrate(35);
        // Screen thumbnails are built with aScaledDraw false and alpha disabled, so they are drawn
        // opaque at their own size and never animate on hover.
        if (this.dragSource instanceof DXScreenManager) {
            dragView = new DragView(mContext, b, btnX, btnY, srcX, srcY, width, height, false);
            dragView.setAlphaEnabled(false);
        } else {
            dragView = new DragView(mContext, b, btnX, btnY, srcX, srcY, width, height);
        }
        dragView.show(mWindowToken, (int)touchX, (int)touchY);
    }
    
    /**
     * Temporarily enables the drawing cache with a transparent background, copies the cache into a
     * new bitmap and restores both settings. Returns null, with the settings restored, when no
     * cache could be built.
     */
    private Bitmap getViewBitmap2(View v) {
        // Focus and pressed state are cleared so the snapshot shows no highlight.
        v.clearFocus();
        v.setPressed(false);

        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);

        // A cache drawn earlier over a non-transparent background is discarded so it is rebuilt
        // over the transparent one.
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            Log.e("Launcher.DragController", "failed getViewBitmap(" + v + ")", new RuntimeException());
            v.setWillNotCacheDrawing(willNotCache);
            v.setDrawingCacheBackgroundColor(color);
            return null;
        }

        // A copy is needed because the cache is destroyed just below.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * Call this from a drag source view.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return dragging;
    }
    

    /**
     * Call this from a drag source view.
     */
    public void cancelDrag() {
        endDrag();
    }

    /**
     * Does nothing unless dragging, so the second call after an intercepted ACTION_UP followed by
     * onTouchEvent's ACTION_UP has no effect. The flag is cleared first.
     */
    private void endDrag() {
        if (dragging) {
        	dragging = false;
            if (dragSourceView != null) {
                dragSourceView.setVisibility(View.VISIBLE);
            }
            if (dragListener != null) {
                dragListener.onDragEnd();
            }
            launcher.onDragEnded(dragInfo);
            
            
            removeDragView();
            // Source-specific cleanup; drags started in the app drawer reopen the all-apps view.
            if(dragSource instanceof DXAllApps || dragSource instanceof DXAllAppList){
            	launcher.showAllApps(true);
            }else if(dragSource instanceof DXDockBar){
            	((DXDockBar) dragSource).onDragFinish();
            }else if(dragSource instanceof Workspace){
                launcher.workspace.cancelDragOnStop();
            }else if(dragSource instanceof DXScreenManager){
            	((DXScreenManager) dragSource).resetDragState();
            	
            }
            
            // Target-specific cleanup for the last hovered target. A Workspace target is skipped
            // when the source is a Workspace, because the source branch above already called
            // cancelDragOnStop on the launcher's workspace.
            if(lastDropTarget instanceof DXDrawerHome){
            	((DXDrawerHome) lastDropTarget).resetIcon(); 
            }else if(lastDropTarget instanceof DXDrawerTash){
 				((DXDrawerTash) lastDropTarget).resetIcon(); 
            }else if(lastDropTarget instanceof DXDockBar){
 				((DXDockBar) lastDropTarget).onDragFinish(); 
            }else if(lastDropTarget instanceof DXFolderIcon ){
            	((DXFolderIcon) lastDropTarget).resetDragState();
            }else if(lastDropTarget instanceof DXUserFolderImageView){
            	((DXUserFolderImageView) lastDropTarget).resetDragState();
            }else if(lastDropTarget instanceof Workspace && !(dragSource instanceof Workspace) ){
            	((Workspace) lastDropTarget).cancelDragOnStop();
            }
           
            if(!launcher.isEditMode()){
            	launcher.resetDragState();
            }
       
        }
    }
    
    /**
     * Remove the DragView from the DragLayer and set it to null so we can re-use it.
     */
    public void removeDragView() {
        // Does nothing when no drag view is shown, so it may be called more than once.
        if (dragView != null) {
            dragView.remove();
            dragView = null;
        }
    }


    /**
     * Call this from a drag source view.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            updateDisplayMetrics();
        }
        // Coordinates are clamped to [0, size-1], e.g. a raw x of 800 on a 720 px wide display
        // becomes 719.
        final int screenX = clamp((int)ev.getRawX(), 0, mDisplayMetrics.widthPixels);
        final int screenY = clamp((int)ev.getRawY(), 0, mDisplayMetrics.heightPixels);

        switch (action) {
        case MotionEvent.ACTION_DOWN:
        	
        	touchX = screenX;
        	touchY = screenY;

            // Forgets the target of any earlier drag so the first move sends onDragEnter.
            lastDropTarget = null;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                drop(screenX, screenY);
            }
            endDrag();
            break;
        }
        return dragging;
    }
    
    
    public void setMoveTarget(View view) {
        moveTarget = view;
    }
    
    public boolean dispatchUnhandledMove(View focused, int direction) {
        // False when no move target has been set.
        return moveTarget != null && moveTarget.dispatchUnhandledMove(focused, direction);
    }
    
    
    /**
     * Ignores events unless dragging and otherwise always consumes them by returning true.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }

        final View layer = dragLayer;
        final int action = ev.getAction();
        final int screenX = clamp((int)ev.getRawX(), 0, mDisplayMetrics.widthPixels);
        final int screenY = clamp((int)ev.getRawY(), 0, mDisplayMetrics.heightPixels);


        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Remember where the motion event started
            touchX = screenX;
            touchY = screenY;
            // A down already inside an edge zone arms auto-scroll after 600 ms. Horizontal layouts
            // use the left and right zones; with edgeSize 72 and width 720, x < 72 or x > 648
            // qualifies. Vertical layouts use edgeSize + 38 px at the top and edgeSize at the
            // bottom.
            if (Launcher.horizontalLayout){
            	if((screenX< edgeSize||screenX > layer.getWidth()- edgeSize )){
            		scrollState = 1;
            		mHandler.postDelayed(autoScroller, 600);
            	}else{
            		scrollState = 0;
            	}
            }else{
            	if((screenY <edgeSize + 38||screenY > layer.getHeight()- edgeSize)){
            		scrollState = 1;
            		mHandler.postDelayed(autoScroller, 600);
            		
                } else {
                    scrollState = 0;
                }
            }

            break;
            
        case MotionEvent.ACTION_MOVE:
            // Update the dragView position.
        	dragView.moveTo((int)ev.getRawX(), (int)ev.getRawY());
            int[] loc = dropLocation;
            // findDropTarget overwrites loc with the finger position relative to the target it
            // returns.
            final DropTarget dropTarget = findDropTarget(screenX, screenY, loc);
            
            if (dropTarget != null) {
            	
                // Staying on the same target sends onDragOver; switching sends onDragExit and
                // onDragLeave to the old target, then onDragEnter to the new one.
                if (lastDropTarget == dropTarget) {
                	
                    dropTarget.onDragOver(dragSource, loc[0], loc[1],
                            (int)offsetX, (int)offsetY, dragView, dragInfo);
                    
                } else {
                	
                    if (lastDropTarget != null) {
 	
                        lastDropTarget.onDragExit(dragSource, loc[0], loc[1],
                                (int)offsetX, (int)offsetY, dragView, dragInfo);
                        
                        lastDropTarget.onDragLeave(dragSource, loc[0], loc[1],
                                (int)offsetX, (int)offsetY, dragView, dragInfo);
                        
                    }
                    
                    dropTarget.onDragEnter(dragSource, loc[0], loc[1],
                            (int)offsetX, (int)offsetY, dragView, dragInfo);
                        
                    // Over Workspace, folder icons and user folders the view returns to full size;
                    // any other target makes a scaled DragView shrink to its compact form.
                    if (dropTarget instanceof Workspace  || dropTarget instanceof DXFolderIcon || dropTarget instanceof UserFolder) {
                        dragView.setHovering(false);
                    } else {
                         dragView.setHovering(true);
                    }
                    
                }
            } else {
        		
                // Moving off every target sends only onDragExit, not onDragLeave, and leaves the
                // hover state unchanged.
                if (lastDropTarget != null) {
                    // We previously had a drop target and we don't anymore, so inform it
                    lastDropTarget.onDragExit(dragSource, loc[0], loc[1],
                            (int)offsetX, (int)offsetY, dragView, dragInfo);
                }
                
            }
            
            
            // Updated even to null, so re-entering the same target later counts as a new enter.
            lastDropTarget = dropTarget;
            boolean in = false;
            if (dragBounds != null) {
                in = dragBounds.contains(screenX, screenY);
            }
            // Edge scrolling applies only over a Workspace or UserFolder. The scrollState check
            // posts a single delayed run per entry into a zone instead of one per move event.
            // Leaving the zone while a run is pending cancels it.
            if (Launcher.horizontalLayout){
            if (!in && screenX < edgeSize && (lastDropTarget instanceof Workspace || lastDropTarget instanceof UserFolder)) {
                if (scrollState == 0) {
                    scrollState = 1;
                    autoScroller.setDirection(0);
                    mHandler.postDelayed(autoScroller, 600);
                }
            } else if (!in && screenX > layer.getWidth() - edgeSize &&
                    (lastDropTarget instanceof Workspace || lastDropTarget instanceof UserFolder)) {
                if (scrollState == 0) {
                    scrollState = 1;
                    autoScroller.setDirection(1);
                    mHandler.postDelayed(autoScroller, 600);
                }
            } else if (scrollState == 1 && (lastDropTarget instanceof Workspace || lastDropTarget instanceof UserFolder)) {
                scrollState = 0;
                autoScroller.setDirection(1);
                mHandler.removeCallbacks(autoScroller);
            }
            }else{
            	if (!in && screenY <edgeSize + 38 && (lastDropTarget instanceof Workspace || lastDropTarget instanceof UserFolder)) {
                    if (scrollState == 0) {
                        scrollState = 1;
                        autoScroller.setDirection(0);
                        mHandler.postDelayed(autoScroller, 600);
                    }
                }else if (!in && screenY > layer.getHeight() - edgeSize &&
                        (lastDropTarget instanceof Workspace || lastDropTarget instanceof UserFolder)) {
                    if (scrollState == 0) {
                        scrollState = 1;
                        autoScroller.setDirection(1);
                        mHandler.postDelayed(autoScroller, 600);
                    }
                } else if (scrollState == 1 && (lastDropTarget instanceof Workspace || lastDropTarget instanceof UserFolder)) {
                    scrollState = 0;
                    autoScroller.setDirection(1);
                    mHandler.removeCallbacks(autoScroller);
                }
            	
            }
            
            break;
            
            
        case MotionEvent.ACTION_UP:
            // A pending edge scroll is cancelled before the drop so it cannot fire afterwards.
            mHandler.removeCallbacks(autoScroller);
            if (dragging) {
                drop(screenX, screenY);
            }
            // fall through to cancel
        case MotionEvent.ACTION_CANCEL:
            cancelDrag();
            break;
        }
        return true;
    }
    

    /**
     * Sends onDragExit to the target under the release point, then asks acceptDrop. On acceptance
     * it calls onDrop and reports success to the source; otherwise it reports failure. Returns
     * true whenever a target was found, whether or not it accepted.
     */
    private boolean drop(float x, float y) {
    	final int[] dropCoordinates = dropLocation;
        
        final DropTarget dropTarget = findDropTarget((int)x, (int)y, dropCoordinates);

        boolean accepted = false;
        if (dropTarget != null) {
        	if(ServerEnvironment.debugEnabled)Log.i("Launcher.DragController", "in drop : dropTarget != null,mLastDropTarget" + lastDropTarget +",dropTarget="+dropTarget);

            dropTarget.onDragExit(dragSource, dropCoordinates[0], dropCoordinates[1],
                    (int)offsetX, (int)offsetY, dragView, dragInfo);
        	 
            if (dropTarget.acceptDrop(dragSource, dropCoordinates[0], dropCoordinates[1],
                        (int)offsetX, (int)offsetY, dragView, dragInfo)) {
                
            	if(ServerEnvironment.debugEnabled)Log.i("Launcher.DragController", "acceptDrop : dropTarget != null,mLastDropTarget" + lastDropTarget +",dropTarget="+dropTarget);
                
            	
            	dropTarget.onDrop(dragSource, dropCoordinates[0], dropCoordinates[1],
                        (int)offsetX, (int)offsetY, dragView, dragInfo);
                // The target is cast to View, so every registered DropTarget must be a View or
                // this throws ClassCastException.
                dragSource.onDropCompleted((View) dropTarget, true);
                
                accepted = true;
            } else {
            	dragSource.onDropCompleted((View) dropTarget, false);
            	accepted = true;
            }
        }
        
        return accepted;
    }
    

	/**
	 * On a hit, writes the point relative to the target's top-left into dropCoordinates: a target
	 * at screen (0,100) and a finger at (200,350) give (200,250). Returns null when nothing is
	 * hit.
	 */
	private DropTarget findDropTarget(int x, int y, int[] dropCoordinates) {
        final Rect r = dropHitRect;
        
        // While screens are reordered, the source itself is returned whatever the position, with
        // coordinates relative to it.
        if(dragSource instanceof DXScreenManager){
        	// While reordering screens, the screen manager is the only target
        	DropTarget source = (DropTarget) dragSource;
        	source.getHitRect(r);
            source.getLocationOnScreen(dropCoordinates);

            // getHitRect is relative to the parent; adding the screen position minus left/top
            // moves the rect into screen coordinates.
            r.offset(dropCoordinates[0] - source.getLeft(),
                    dropCoordinates[1] - source.getTop());
            
            dropCoordinates[0] = x - dropCoordinates[0];
            dropCoordinates[1] = y - dropCoordinates[1];

            return source;
            
        }else{
            
            final ArrayList dropTargets = this.dropTargets;
            final int count = dropTargets.size();
            ArrayList<DXFolderIcon> remove = new ArrayList<DXFolderIcon>();
            DropTarget found = null;
            // Scans from the last registered target to the first, so later registrations win where
            // targets overlap.
            for (int i=count-1; i>=0; i--) {
                final DropTarget target = (DropTarget) dropTargets.get(i);
                // The portrait workspace is skipped while all apps are visible.
                if(target instanceof DXPortWorkspace && Launcher.instance.isAllAppsVisible()){
                	continue;
                }else if(target instanceof DXFolderIcon){
                     // Folder icons with no parent are collected here and removed after the loop,
                     // leaving the indices being scanned intact.
                     if (((DXFolderIcon) target).getParent() == null) {
                         remove.add((DXFolderIcon) target);
                         continue;
                     }
                 	// Folder icons are also skipped while all apps are visible, or when the
                 	// payload is an ItemInfo whose itemType is not 0, 1 or 1004.
                 	if ( launcher.isAllAppsVisible()
                             || (dragInfo != null
                             && dragInfo instanceof ItemInfo
                             && (((ItemInfo) dragInfo).itemType != 0 
                             && ((ItemInfo) dragInfo).itemType != 1
                             && ((ItemInfo) dragInfo).itemType != 1004))) {
                       		continue;
                         }
                  }
                  
                // Only visible targets are hit tested.
                if (target.getVisibility() == View.VISIBLE) {
                    	target.getHitRect(r);
                        target.getLocationOnScreen(dropCoordinates);
                        r.offset(dropCoordinates[0] - target.getLeft(),
                                dropCoordinates[1] - target.getTop());
                        // Locations are in global coordinates
                        if(( target instanceof DXFolderIcon &&  Workspace.isDragViewOver(r, dragView)) || (!(target instanceof DXFolderIcon)) && r.contains(x, y)){
                                dropCoordinates[0] = x - dropCoordinates[0];
                                dropCoordinates[1] = y - dropCoordinates[1];
                                found = target;
                                break;
                        }
                  }
            }

            if (!remove.isEmpty()) {
                dropTargets.removeAll(remove);
            }
            return found;
        }
    }
    
    private void updateDisplayMetrics() {
 
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
    }
    
    /**
     * Limits val to [min, max-1]: clamp(-5, 0, 720) is 0 and clamp(800, 0, 720) is 719.
     */
    private static int clamp(int val, int min, int max) {
        if (val < min) {
            return min;
        } else if (val >= max) {
            return max - 1;
        } else {
            return val;
        }
    }  
    
    
    /**
     * Set the drag listener.
     */
    public void setDragListener(DragListener l) {
        dragListener = l;
    }
    
    /**
     * Sets the window token used for the drag window.
     */
    public void setWindowToken(IBinder token) {
        mWindowToken = token;
    }
    
    
    public void addDropTarget(DropTarget target) {
        // Live folder icons are never registered; any other target added twice is stored twice.
        if(!(target instanceof DXLiveFolderIcon)){
           dropTargets.add(target);
        }
    }
    
    public ArrayList getDropTargets() {
        // Returns the live list, not a copy, so changes to it alter hit testing.
        return dropTargets;
    }

    public void removeDropTarget(DropTarget target) {
        // Removes only the first occurrence of the target.
        dropTargets.remove(target);
    }
    
    
    /**
     * This layer's width and height define the right and bottom edge zones for auto-scrolling.
     */
    public void setDragLayer(View v) {
        dragLayer = v;
       
    }
    
    public void setLauncher(Launcher launcher) {
    	this.launcher = launcher;
    }

    public boolean isDragging() {
        return dragging;
    }
}
