/*
 * A drop strip for removing a dragged launcher item, drawn in one of three modes: trash (a
 * TrashView beside trashText), hide (deleteMode 2, a hide icon beside hideLabel) or uninstall (an
 * uninstall icon beside uninstallText). initViews builds the children for the current mode: a
 * full-size background view plus either the TrashView or a decoded icon bitmap. onMeasure computes
 * contentLeft, iconTop and textBaseline, and onLayout and dispatchDraw use them to centre the icon
 * and label, so measuring must come before drawing. Drag callbacks unwrap the dragged object
 * through itemOf and animate the background in and out. onDrop routes the item by type to a direct
 * delete, a confirmation dialog or dispatchDrop.
 */
package com.nd.hilauncherdev.launcher;

import android.view.ViewGroup;
import android.net.Uri;
import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.drawer.view.DrawerSlidingView;
import com.nd.hilauncherdev.folder.view.FolderDialogHelper;
import com.nd.hilauncherdev.framework.ItemDeleteHelper;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.view.BaseDeleteZoneTextView;
import com.nd.hilauncherdev.launcher.view.DragView;

public class DeleteZoneTextView extends BaseDeleteZoneTextView {

	/**
	 * Full-size child whose color and scale and alpha animations show that a drag is over the
	 * strip; it is transparent until the first drag enter.
	 */
	private View background;
	/**
	 * Created only in trash mode, so every use is guarded by isTrashMode().
	 */
	private TrashView trashView;
	/**
	 * Set only outside trash mode; onMeasure and dispatchDraw read its size, so they rely on
	 * initViews having run in that same mode.
	 */
	private Bitmap iconBitmap;
	private Paint bitmapPaint = new Paint();
	/**
	 * Last workspace cell taken for a direct or one-key delete, passed on to ItemDeleteHelper.
	 */
	private CellLayout.CellHolder targetCell;
	
	/**
	 * Label drawn and measured in hide mode in place of uninstallText.
	 */
	public String hideLabel = null;
	
	public DeleteZoneTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DeleteZoneTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
		textColor = Color.WHITE;
		
		hideLabel = context.getString(R.string.common_button_hide);
	}

	@Override
	public boolean acceptDrop(com.nd.hilauncherdev.launcher.drag.DropSource source,
			int x, int y, int xOffset, int yOffset, DragView dragView,
			Object dragInfo) {				
		// Drags from the screens carry a CellHolder; unwrapping it lets the lock check and the
		// base class see the item itself.
		dragInfo = itemOf(dragInfo);
		// A locked folder, or the launcher's delete switch, refuses the drop before the base class
		// is asked.
		if(isLocked(dragInfo) || baseLauncher.isDeleteDisabled()) {
			return false;
		} else {
			return super.acceptDrop(source, x, y, xOffset, yOffset, dragView, dragInfo);
		}
	}
	
	@Override
	public void onDrop(com.nd.hilauncherdev.launcher.drag.DropSource source,
			int x, int y, int xOffset, int yOffset, DragView dragView,
			Object dragInfo) {

		Launcher launcher = (Launcher)baseLauncher; 
		dragInfo = itemOf(dragInfo);
		
		// Live folder drops (a plain IconTypedItem) are deleted at once against the current
		// workspace cell, and super.onDrop is not run for them.
		if(dragInfo instanceof IconTypedItem && !(dragInfo instanceof ShortcutInfo) && !(dragInfo instanceof FolderInfo)) {
			dropAppDirectly(dragInfo);
		} else if (dragInfo instanceof FolderInfo && ((FolderInfo) dragInfo).getItemCount() > 0) {
			// The folder still holds items, so deletion goes through a dialog; movedToTrash stays
			// false because nothing has been removed yet.
			launcher.movedToTrash = false;
			FolderDialogHelper.showDeleteDialog(launcher, (FolderInfo)dragInfo, 1);
		} else if (dragInfo instanceof ItemInfo && ItemDeleteHelper.isOneKeyShortcut((ItemInfo)dragInfo)) {
			launcher.movedToTrash = false;
			// Only workspace drops pass a cell holder; dock drops pass null, and drops from any
			// other source do nothing here.
			if (source instanceof Workspace) {
				targetCell = launcher.getWorkspace().getCurrentCellHolder();
				ItemDeleteHelper.confirmDelete(launcher, targetCell, null, (ItemInfo)dragInfo);
			} else if (source instanceof MagicDockbar) {
				// from MagicDockbar
				ItemDeleteHelper.confirmDelete(launcher, null, null, (ItemInfo) dragInfo);
			}
		} else {
			// The dragged view is passed on so that trash mode can detach it from its parent.
			if(dragView != null) {
				dispatchDrop(source, dragInfo, dragView.getDraggedView());
			} else {
				dispatchDrop(source, dragInfo, null);
			}
			
			// super.onDrop runs only on this last path, after the item has been trashed or the
			// uninstall screen started.
			super.onDrop(source, x, y, xOffset, yOffset, dragView, dragInfo);
		}
	}
	
	@Override
	public void onDragEnter(com.nd.hilauncherdev.launcher.drag.DropSource source,
			int x, int y, int xOffset, int yOffset, DragView dragView,
			Object dragInfo) {
		// The lid animation exists only in trash mode.
		if(isTrashMode()) {
			trashView.openLid();
		}						
		
		// Solid highlight color shown while the drag is over the strip; animateIn scales it out
		// from the centre.
		background.setBackgroundColor(0xFFFF3600);
		
		animateIn(300);
		// The background always animates, but the base enter handling is skipped when deletes are
		// off, when the drawer is showing and the drag comes from it, or for a locked folder.
		if(!baseLauncher.isDeleteDisabled() && !(baseLauncher.isDrawerVisible() && source instanceof DrawerSlidingView) && !isLocked(itemOf(dragInfo))) {
			super.onDragEnter(source, x, y, xOffset, yOffset, dragView, dragInfo);
		}
	}
	
	@Override
	public void onDragExit(com.nd.hilauncherdev.launcher.drag.DropSource source,
			int x, int y, int xOffset, int yOffset, DragView dragView,
			Object dragInfo) {
		if(isTrashMode()) {
			trashView.closeLid();
		}
				
		animateOut(300);
		
		// The base exit handling is skipped under the same delete-off and locked-folder conditions
		// as enter.
		if(!baseLauncher.isDeleteDisabled() && !isLocked(itemOf(dragInfo))) {
			super.onDragExit(source, x, y, xOffset, yOffset, dragView, dragInfo);
		}
	}
	
	protected void dispatchDraw(android.graphics.Canvas canvas) {
		super.dispatchDraw(canvas);
		if(isTrashMode()) {
			// Text starts to the right of the trash child, which onLayout places at contentLeft;
			// the child draws the icon itself.
			canvas.drawText(trashText, contentLeft + trashView.getMeasuredWidth() + iconTextGap, textBaseline, textPaint);
		} else if (isHideMode()) {
			// Label first, then the bitmap at contentLeft, with iconTextGap between the bitmap's
			// right edge and the text.
			canvas.drawText(hideLabel, contentLeft + iconBitmap.getWidth() + iconTextGap, textBaseline, textPaint);
			canvas.drawBitmap(iconBitmap, contentLeft, iconTop, bitmapPaint);
		} else {
			canvas.drawText(uninstallText, contentLeft + iconBitmap.getWidth() + iconTextGap, textBaseline, textPaint);
			canvas.drawBitmap(iconBitmap, contentLeft, iconTop, bitmapPaint);
		}
	};
	
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The background fills the whole strip in local coordinates, hence width r - l and height
		// b - t.
		background.layout(0, 0, r - l, b - t);

		if(isTrashMode()) {
			trashView.layout(contentLeft, iconTop, contentLeft + trashView.getMeasuredWidth(), iconTop + trashView.getMeasuredHeight());
		}
	};
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		// bottomOffset is reset to zero on each measure, so it drops out of every offset below.
		bottomOffset = 0;
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Text height from the font metrics; ascent is negative, so -ascent + descent is positive.
        int finalHeight = (int) (-fm.ascent + fm.descent);
        
        if(isTrashMode()) {
        	measureChild(trashView, widthMeasureSpec, heightMeasureSpec);
    		
    		// Height grows to the trash child's height when the spec is not exact or is too small.
    		if(heightMode != View.MeasureSpec.EXACTLY || height < trashView.getMeasuredHeight()) {
    			height = trashView.getMeasuredHeight();
    		}
    		
    		// Centres icon plus gap plus text: width 480, gap 10, trash 40 and text 90 give (480 -
    		// 10 - 40 - 90) / 2 = 170.
    		contentLeft = (int)((width - iconTextGap - trashView.getMeasuredWidth() - textPaint.measureText(trashText)) / 2);
    		iconTop = (height - bottomOffset - trashView.getMeasuredHeight()) / 2;
    		// Baseline centres the text block: height 60, ascent -20 and descent 5 give
    		// finalHeight 25 and (60 - 25) / 2 + 20 = 37, using integer division.
    		textBaseline = (height - finalHeight - bottomOffset) / 2 - (int)fm.ascent;
    		
    		// Exact specs keep the larger of spec and child height; other specs report the child
    		// height alone.
    		if(heightMode == MeasureSpec.EXACTLY) {
    			if(height < trashView.getMeasuredHeight()) {
					height = trashView.getMeasuredHeight();
				}
    			setMeasuredDimension(width, height);
    		} else {
    			setMeasuredDimension(width, trashView.getMeasuredHeight());
    		}
        } else {
        	// Same layout as the trash branch, with the bitmap in place of the trash child and the
        	// current mode's label in the width.
        	if(heightMode != MeasureSpec.EXACTLY || height < iconBitmap.getHeight()) {
    			height = iconBitmap.getHeight();
    		}
    		
    		contentLeft = (int)((width - iconTextGap - iconBitmap.getWidth() - textPaint.measureText(isHideMode() ? hideLabel : uninstallText)) / 2);
    		iconTop = (height - iconBitmap.getHeight()) / 2 - bottomOffset;
    		textBaseline = (height - finalHeight - bottomOffset) / 2 - (int)fm.ascent;
    		
    		if(heightMode == MeasureSpec.EXACTLY) {
    			if(height < iconBitmap.getHeight()) {
    				height = iconBitmap.getHeight();
				}
    			setMeasuredDimension(width, height);
    		} else {
    			setMeasuredDimension(width, iconBitmap.getHeight());
    		}
        }
       
        
	};
	
	/**
	 * Removes the item at once against the workspace's current cell, with no dialog; the caller
	 * skips super.onDrop for it.
	 */
	private void dropAppDirectly(Object dragInfo) {
		Launcher launcher = (Launcher)baseLauncher; 
		
		launcher.movedToTrash = false;
		targetCell = launcher.getWorkspace().getCurrentCellHolder();
		ItemDeleteHelper.deleteItem((IconTypedItem)dragInfo, targetCell, null);
	}
	
	public boolean isHideMode() {
		// Mode 2 is hide; every other non-trash mode draws as uninstall.
		return deleteMode == 2;
	}
	
	/** The item a drag from the screens carries in its picked-up cell, or the item itself. */
	private static Object itemOf(Object dragInfo) {
		if (dragInfo instanceof CellLayout.CellHolder && ((CellLayout.CellHolder) dragInfo).cell != null) {
			return ((CellLayout.CellHolder) dragInfo).cell.getTag();
		}
		return dragInfo;
	}

	/** A locked folder is not deleted by dropping it here. */
	private static boolean isLocked(Object dragInfo) {
		return dragInfo instanceof FolderInfo && ((FolderInfo) dragInfo).locked;
	}

	/** The trash takes the item off the home screen: its record (a folder's with its contents) and its view. */
	private static void moveToTrash(Launcher launcher, ItemInfo itemInfo, View iconView) {
		if (itemInfo instanceof FolderInfo) {
			LauncherModel.deleteFolderFromDatabase(launcher, (FolderInfo) itemInfo);
		} else {
			LauncherModel.deleteItemFromDatabase(launcher, itemInfo);
		}
		// A null view, or one whose parent is not a ViewGroup, is left alone.
		if (iconView != null && iconView.getParent() instanceof ViewGroup) {
			((ViewGroup) iconView.getParent()).removeView(iconView);
		}
	}

	private void dispatchDrop(com.nd.hilauncherdev.launcher.drag.DropSource source, Object dragInfo, View iconView) {
		Launcher launcher = (Launcher)baseLauncher; 
		// Every item reaching here is cast to ItemInfo; outside trash mode it is also cast to
		// ShortcutInfo for its package name.
		ItemInfo itemInfo = (ItemInfo)dragInfo;
		if(isTrashMode()) {
			// Items whose container is -1 are not moved, and movedToTrash then keeps its previous
			// value.
			if (itemInfo.container != -1L) {
				moveToTrash(launcher, itemInfo, iconView);
				launcher.movedToTrash = true;
			}
		} else {
			// Special items start nothing; others open the system uninstall screen for their
			// package as a new task, started through ActivityHelper.
			if(!PopupShortcutMenu.isSpecialItem(itemInfo)){
				Intent uninstall = new Intent(Intent.ACTION_DELETE,
						Uri.parse("package:" + ((ShortcutInfo) itemInfo).componentName.getPackageName()));
				uninstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ActivityHelper.startActivitySafely(launcher, uninstall);
				launcher.movedToTrash = false;
			}
		}
	}
	
	@Override
	public void initViews() {
		background = new View(getContext());
		background.setBackgroundColor(0x00000000);
		addView(background);
		
		// Only the child that matches the mode at this moment is built.
		if(isTrashMode()) {	
        	trashView = new TrashView(getContext());
        	addView(trashView);
        } else if (isHideMode()) {
        	iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.delete_zone_hide);
        } else {
        	iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.delete_zone_uninstall);
        }
	}

	@Override
	public void onDropFinished() {
		if (isTrashMode()) {
			// The null check covers a finish before initViews has built the trash child.
			if (trashView != null) {
				trashView.playDropAnimation();
			}
		}
		// topMenuView is redrawn only when both the launcher and that view exist.
		Launcher launcher = LauncherState.getLauncher();
		if(launcher != null) {
			if(launcher.topMenuView != null) {
				launcher.topMenuView.invalidate();
			}
		}
	}
	
	private void animateIn(int duration) {
		// Scales from 0 to 1 about the centre while fading in, over the given duration (300 ms
		// from onDragEnter).
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, getWidth() / 2, getHeight() / 2);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(scaleAnimation);
		set.addAnimation(alphaAnimation);
		set.setDuration(duration);
		background.startAnimation(set);
	}
	
	private void animateOut(int duration) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, getWidth() / 2, getHeight() / 2);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(scaleAnimation);
		set.addAnimation(alphaAnimation);
		set.setDuration(duration);
		// Fill-after keeps the background at scale 0 and alpha 0 after the exit, until the next
		// animateIn.
		set.setFillEnabled(true);
		set.setFillAfter(true);
		background.startAnimation(set);
	}
}
