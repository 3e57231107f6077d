/*
 * Extends the drag view for drags that may carry several selected icons: the icons are kept in
 * dragViews as DragItem entries, and up to two of them are painted as a stack behind the dragged
 * icon. beginDragAt places the view and calls animateStackIn, which adds a temporary copy of each
 * other selected icon to the dragged view's parent and flies it into the stack;
 * animateReturnToCell flies copies from the stack back out, inside a cell of the sliding view.
 * While either runs, isAnimating is true, moveTo is ignored and the sliding view is told through
 * setStackAnimating. Listener objects attached to each copy take over once its 200 ms animation
 * ends.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.os.Handler;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.view.AppDrawerIconMaskTextView;
import com.nd.hilauncherdev.drawer.view.DrawerSlidingView;
import com.nd.hilauncherdev.folder.view.FolderBoxedViewGroup;
import com.nd.hilauncherdev.folder.view.FolderSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonViewHolder;
import com.nd.hilauncherdev.framework.view.draggersliding.DragItem;
import com.nd.hilauncherdev.kitset.AnimationUtil;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.view.DragView;

import java.util.ArrayList;

public class DragViewWrapper extends DragView {
	/**
	 * Set at the start of a stack animation; it freezes moveTo and is mirrored into the sliding
	 * container.
	 */
	boolean isAnimating = false;
	/**
	 * drawStack paints the stack only when this is set.
	 */
	boolean stackEnabled = false;
	/** Runs the steps that follow the stack animations. */
	final Handler handler = new Handler();
	
	/**
	 * Raw list of DragItem entries, cast on each read; null or a single entry means a single-item
	 * drag.
	 */
	private ArrayList dragViews;

	/** How many items are dragged together. */
	int getDragViewCount() {
		return dragViews == null ? 0 : dragViews.size();
	}

	/**
	 * Scratch buffers for screen positions, overwritten for each icon in the animation loops.
	 */
	private int[] startLocation = new int[2];
	private int[] endLocation = new int[2];
	
	public DragViewWrapper(Context context, View iconView, int initialX, int initialY, int xOffset, int yOffset, ArrayList dragViews) {
		super(context, iconView, initialX, initialY, xOffset, yOffset);
		
		this.dragViews = dragViews;
	}
		
	@Override
	public void drawStack(Canvas canvas) {
		if (dragViews == null) return;
		
		// k is the index of the last of the first three items: 5 items give k = 2, and 2 items
		// give k = 1. Walking down from k and skipping the dragged view draws at most two copies;
		// with 5 items and the dragged view at index 1, indices 2 and 0 are drawn.
		if (dragViews.size() > 1 && stackEnabled) {
			int k = 3;
			if(dragViews.size() < 3) {
				k = dragViews.size();
 			}
			k --;
			// at most two stacked icons are drawn behind the dragged one
			int drawn = 0;
			for(int i = k; i >= 0 && drawn < 2; i--) {
				View iconView = ((DragItem)dragViews.get(i)).getView();
				if(iconView != draggedView) {
					canvas.save();
					// Each copy is offset i * 5dp right and up, so higher indices sit further back
					// in the stack.
					canvas.translate(i * DisplayUtils.dipToPx(getContext(), 5), -i * DisplayUtils.dipToPx(getContext(), 5));
					// The chosen mark is hidden while painting and shown again afterwards, so the
					// stacked copy lacks it and the real icon keeps it.
					if(iconView instanceof AppDrawerIconMaskTextView) {
						((AppDrawerIconMaskTextView)iconView).showChosenIcon(false);
					} else if (iconView instanceof FolderBoxedViewGroup) {
						((ImageView)iconView.findViewById(R.id.item_choosed_icon)).setVisibility(View.INVISIBLE);
					}
					
					iconView.draw(canvas);
					
					if(iconView instanceof AppDrawerIconMaskTextView) {
						((AppDrawerIconMaskTextView)iconView).showChosenIcon(true);
					} else if (iconView instanceof FolderBoxedViewGroup) {
						((ImageView)iconView.findViewById(R.id.item_choosed_icon)).setVisibility(View.VISIBLE);
					}
					
					canvas.restore();
					drawn++;
				}
			}
		}
	}
	
	public void beginDragAt(ViewGroup v, int x, int y) {
		// The flag is cleared and passed to the container first, so a single-item drag leaves it
		// not animating.
		isAnimating = false;
		if(v instanceof DrawerSlidingView) {
			((DrawerSlidingView)v).setStackAnimating(isAnimating);
		} else if(v instanceof FolderSlidingView) {
			((FolderSlidingView)v).setStackAnimating(isAnimating);
		} 
		placeAt(x, y);
		animateStackIn(v);
	}
	
	public void animateStackIn(ViewGroup v) {
		if (this.dragViews != null) {
			if (this.dragViews.size() > 1) {
				isAnimating = true;
				if(v instanceof DrawerSlidingView) {
					((DrawerSlidingView)v).setStackAnimating(isAnimating);
				} else if(v instanceof FolderSlidingView) {
					((FolderSlidingView)v).setStackAnimating(isAnimating);
				} 
				
				// Screen index of the dragged icon, read from its CommonViewHolder tag; other view
				// types keep 0.
				int columnIndex = 0;
				if (draggedView instanceof AppDrawerIconMaskTextView || draggedView instanceof FolderBoxedViewGroup) {
					columnIndex = ((CommonViewHolder)draggedView.getTag(com.baidu.dx.notify.R.id.common_view_holder)).screenIndex;
				}
				
				ViewGroup container = (ViewGroup)draggedView.getParent();
				for(int i = 0; i < this.dragViews.size(); i++) {
					final DragItem dragItem = ((DragItem)this.dragViews.get(i));
					View iconView = dragItem.getView();
					final ShortcutInfo item = dragItem.getInfo();
					
					if(iconView != draggedView) {
						// A detached dragged view ends the whole method, as does an icon below
						// that is neither a drawer view nor a folder view.
						if(container == null) return;
						View icon = null;
						// Folder views also get a drawer-icon copy, filled from the item's title,
						// icon and badge and shown checked.
						if(iconView instanceof AppDrawerIconMaskTextView || iconView instanceof FolderBoxedViewGroup) {
							icon = (AppDrawerIconMaskTextView) LayoutInflater.from(this.getContext()).inflate(
									R.layout.drawer_application_boxed, container, false);
							((AppDrawerIconMaskTextView)icon).setLabel(item.title);
							((AppDrawerIconMaskTextView)icon).setTag(item);
							((AppDrawerIconMaskTextView)icon).setIcon(item.icon);
							((AppDrawerIconMaskTextView)icon).setBadge(item.badge);
							((AppDrawerIconMaskTextView)icon).showChosenIcon(true);
							((AppDrawerIconMaskTextView)icon).setChecked(true);
							
							// Icons on other screens are laid out one screen width away per screen
							// of difference: dragged on screen 1, item on screen 2 and width 720
							// give +720 px.
							int columnDiff = ((CommonViewHolder)iconView.getTag(com.baidu.dx.notify.R.id.common_view_holder)).screenIndex - columnIndex;
							icon.layout(iconView.getLeft() + columnDiff * DisplayUtils.getScreenWidth(this.getContext()), iconView.getTop(),
										iconView.getRight() + columnDiff * DisplayUtils.getScreenWidth(this.getContext()), iconView.getBottom());
							container.addView(icon);
						} 
						
						if(icon == null) return;
						
						int[] startLocation = this.startLocation;
						int[] endLocation = this.endLocation;
						draggedView.getLocationOnScreen(startLocation);
						iconView.getLocationOnScreen(endLocation);
						AnimationSet set = new AnimationSet(true);

						// Moves the copy onto the dragged view plus 5dp right and 5dp up, the
						// offset of the first stacked copy in drawStack.
						TranslateAnimation translationAnimation = new TranslateAnimation(
								0, startLocation[0] - endLocation[0] + DisplayUtils.dipToPx(this.getContext(), 5),
								0, startLocation[1] - endLocation[1] - DisplayUtils.dipToPx(this.getContext(), 5));
						ScaleAnimation scaleAnimation = new ScaleAnimation(1, zoomScale, 1, zoomScale, 
								Animation.ABSOLUTE, startLocation[0] - endLocation[0],
								Animation.ABSOLUTE, startLocation[1] - endLocation[1]);
						// Ends at 155/255 opacity, and fill-after holds the final pose until the
						// listener acts.
						AlphaAnimation alpthAnimation = new AlphaAnimation(1, 155/255f);
						
						set.addAnimation(translationAnimation);
						set.addAnimation(scaleAnimation);
						set.addAnimation(alpthAnimation);
						set.setDuration(200);
						set.setFillAfter(true);
						set.setAnimationListener(new DragRemoveAnimationListener(this, icon, container, v));
						icon.startAnimation(set);
					}
				}
			}
		}
	}
		
	/**
	 * columnIndex selects the child of v used as the target cell; skipDragView leaves out the
	 * dragged icon, and fromDrop and each item's index are passed to the restore listener.
	 */
	public void animateReturnToCell(int columnIndex, ViewGroup v, boolean skipDragView, boolean fromDrop) {
		isAnimating = false;
		if(v instanceof DrawerSlidingView) {
			((DrawerSlidingView)v).setStackAnimating(isAnimating);
		} else if(v instanceof FolderSlidingView) {
			((FolderSlidingView)v).setStackAnimating(isAnimating);
		} 
		
		if (this.dragViews != null && this.dragViews.size() > 1) {
			isAnimating = true;
			if(v instanceof DrawerSlidingView) {
				((DrawerSlidingView)v).setStackAnimating(isAnimating);
			} else if(v instanceof FolderSlidingView) {
				((FolderSlidingView)v).setStackAnimating(isAnimating);
			} 
			// Copies are added to the cell and positioned against its first child.
			ViewGroup cell = (ViewGroup) v.getChildAt(columnIndex);
			View cellChild = cell.getChildAt(0);
			for(int i = 0; i < this.dragViews.size(); i++) {
				final DragItem dragItem = ((DragItem)this.dragViews.get(i));
				View iconView = dragItem.getView();
				final ShortcutInfo item = dragItem.getInfo();
				
				if(skipDragView && (iconView == draggedView)) { 
					continue;
				}
								
				if(cell == null) return;
				View icon = null;
				if(iconView instanceof AppDrawerIconMaskTextView || iconView instanceof FolderBoxedViewGroup) {
					icon = (AppDrawerIconMaskTextView) LayoutInflater.from(this.getContext()).inflate(
							R.layout.drawer_application_boxed, cell, false);
					((AppDrawerIconMaskTextView)icon).setLabel(item.title);
					((AppDrawerIconMaskTextView)icon).setTag(item);
					((AppDrawerIconMaskTextView)icon).setIcon(item.icon);
					((AppDrawerIconMaskTextView)icon).setBadge(item.badge);
					((AppDrawerIconMaskTextView)icon).showChosenIcon(true);
					((AppDrawerIconMaskTextView)icon).setChecked(true);
					
					// Each copy starts where the stack is drawn: the cell child's bounds are
					// shifted by the on-screen offset from that child to this drag view, plus 5dp
					// right and 5dp up.
					this.getLocationOnScreen(startLocation);
					cellChild.getLocationOnScreen(endLocation);
					icon.layout(cellChild.getLeft() + (startLocation[0] - endLocation[0] + DisplayUtils.dipToPx(this.getContext(), 5)),
								cellChild.getTop() + (startLocation[1] - endLocation[1] - DisplayUtils.dipToPx(this.getContext(), 5)),
								cellChild.getRight() + (startLocation[0] - endLocation[0] + DisplayUtils.dipToPx(this.getContext(), 5)),
								cellChild.getBottom() + (startLocation[1] - endLocation[1] - DisplayUtils.dipToPx(this.getContext(), 5)));
					cell.addView(icon);
				} 
				
				if(icon == null) return;
				
				int[] startLocation = this.startLocation;
				int[] endLocation = this.endLocation;
				
				// Both locations are read after the copy is added; the copy then moves from its
				// own spot toward the original icon, undoing the stack-in scale and fade.
				icon.getLocationOnScreen(endLocation);
				iconView.getLocationOnScreen(startLocation);
				AnimationSet set = new AnimationSet(true);
				
				TranslateAnimation translationAnimation = new TranslateAnimation(
						0, startLocation[0] - endLocation[0],
						0, startLocation[1] - endLocation[1]);
				ScaleAnimation scaleAnimation = new ScaleAnimation(zoomScale, 1, zoomScale, 1, 
						Animation.ABSOLUTE, startLocation[0] - endLocation[0],
						Animation.ABSOLUTE, startLocation[1] - endLocation[1]);
				AlphaAnimation alpthAnimation = new AlphaAnimation(155/255f, 1);
				
				set.addAnimation(translationAnimation);
				set.addAnimation(scaleAnimation);
				set.addAnimation(alpthAnimation);
				set.setDuration(200);
				set.setFillAfter(true);
				set.setAnimationListener(new DragRestoreAnimationListener(this, i, fromDrop, v, icon, cell, iconView));
				icon.startAnimation(set);
			}
		}
	}
	
	public void setDragViews(ArrayList dragViews) {
		this.dragViews = dragViews;
	}
	
	
	@Override
	public void moveTo(int initialX, int initialY) {
		// Drag motion is ignored while the stack animates, so the view stays where the copies are
		// flying to.
		if(!isAnimating) {
			super.moveTo(initialX, initialY);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring is skipped while no dragged view is set.
		if(draggedView != null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	public void clearState() {
		super.clearState();
	}
	
	@Override
	protected void updatePosition(int[] pos) {
		super.updatePosition(pos);
	}
	
	@Override
	public void placeAt(int x, int y) {
		 // Sized to the dragged view; the point goes through updatePosition in an array, so it can
		 // be adjusted in place before layout.
		 int width = draggedView.getWidth();
		 int height = draggedView.getHeight();

         int[] points = new int[2];
         points[0] = x;
         points[1] = y;
         updatePosition(points);

         super.layoutAt(points[0], points[1], width, height);

         // The pick-up animation then starts on this view at its new spot.
         AnimationUtil.startPickUpAnimation(this);
	}
}
