/*
 * Draws a badge bitmap over chosen rows of a preference list, on top of the normal row drawing. A
 * row gets a badge when its preference key is in the set from
 * PreferenceClickHandler.getNewPreferenceKeys, or when the optional callback lists its index. The
 * owner must pass in the PreferenceScreen through setScreen; until then no row gets a badge.
 * Badged positions are rebuilt from the screen's root adapter on setAdapter and again on every
 * draw. The bitmap is decoded when the view attaches to a window and recycled when it detaches.
 */
package com.daldato.launcher2.preference;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.util.PreferenceClickHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NewStateListView extends ListView{
  //控制new标记显示的数组
  private List<Integer> showNewIndexes = new ArrayList<Integer>();
  //保存屏幕
  private PreferenceScreen screen;
  private PreferenceManager preferenceManager = null;
  /**
   * Decoded in onAttachedToWindow and recycled in onDetachedFromWindow. dispatchDraw draws nothing
   * while it is null or recycled.
   */
  private Bitmap newBadge = null;
  /**
   * Optional second source of positions. Its indexes are added after the key-based ones.
   */
  private CalShowNewIndexCallback calShowNewIndexCallback = null;
  private int paddingTop;

  public NewStateListView(Context context) {
    super(context);
  }

  public NewStateListView(Context context, AttributeSet attr) {
    super(context, attr);
  }

  public NewStateListView(Context context, AttributeSet attr, int defStyle) {
    super(context, attr, defStyle);
  }

  /**
   * refreshNewIndexes clears the list first, and it runs on every draw. So a position added from
   * outside lasts only until the next refresh.
   */
  public void setShowNewIndex(int pos){
    showNewIndexes.add(pos);
  }

  /**
   * This screen's root adapter is scanned for keyed preferences. While it is unset,
   * refreshNewIndexes leaves the list empty.
   */
  public void setScreen(PreferenceScreen s){
    screen = s;
  }

  public void setCalShowNewIndexCallback(CalShowNewIndexCallback ci) {
        calShowNewIndexCallback = ci;
    }

  @Override
  public void setAdapter(ListAdapter adapter) {
    super.setAdapter(adapter);
    refreshNewIndexes();
  }

  /**
   * Collects positions in two passes: first each root-adapter item whose key is in the set, then
   * the callback's indexes. It returns with an empty list if the screen or its root adapter is
   * null.
   */
  private void refreshNewIndexes() {
    showNewIndexes.clear();
    if(screen == null) {
      return;
    }

    Set cordinaryNewPrefKeys = PreferenceClickHandler.getNewPreferenceKeys(getContext());
    if (screen.getRootAdapter() == null) {
            return;
        }
    for(int i=0; i<screen.getRootAdapter().getCount(); i++) {
      Preference preference = (Preference)screen.getRootAdapter().getItem(i);
      if(preference != null && cordinaryNewPrefKeys.contains(preference.getKey())) {
        setShowNewIndex(i);
      }
    }

    if(calShowNewIndexCallback != null) {
      // A null array adds nothing.
      int[] newIndexes = calShowNewIndexCallback.getShowNewIndexes();
      if(newIndexes != null) {
        for(int index : newIndexes) {
        setShowNewIndex(index);
        }
      }
    }
    paddingTop = (int)getContext().getResources().getDimension(R.dimen.new_state_list_padding_top);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // The rows are drawn first so the badges land on top of them.
    super.dispatchDraw(canvas);
    // With no children there is no row to place a badge on.
    if(getChildCount() == 0) {
      return;
    }
    // The key set is read again on each frame, so a change shows on the next redraw. One such case
    // is the invalidate that the preference activities call after a click.
    refreshNewIndexes();

    int w = getWidth();
    // Subtracting first from an adapter position gives its child index.
    int first = getFirstVisiblePosition();
    int last = getLastVisiblePosition();
    Rect firstRect = new Rect(0, 0, 0, 0);
    View firstView = getChildAt(0);
    if(firstView != null) {
      // The visible rect of the top child shows how much of a partly scrolled-off first row is
      // still on screen.
      firstView.getGlobalVisibleRect(firstRect);

    View secondView = getChildAt(1);//假设list中要显示new的项目高度都一样,取第二项是为了避开顶部padding
    View lastView = getChildAt(last-first);
    if(secondView != null) {
      // All rows are assumed to share this height. With fewer than two children, no badge is
      // drawn.
      int height = secondView.getHeight();

          int[] screenPos = new int[2];
          // Subtracting the list's window position from each row's window position gives the row's
          // top inside this view's canvas.
          this.getLocationInWindow(screenPos);

      for(int index : showNewIndexes) {
        // Example: first = 3 and index 5 give child 2. Index 2 gives -1 and is skipped.
        int showIndex = index-first;
        //只处理当前可见的项
        if(showIndex >= 0 && showIndex < getChildCount()) {
                  View v = getChildAt(showIndex);
                  // The badge x is 70% of the list width, e.g. 504 px on a 720 px wide list.
                  int left = (int) (w * 0.7);
                  if(v != null) {
                    Rect r = new Rect();
                    v.getGlobalVisibleRect(r);

                        int top = 0;
                        int[] viewPos = new int[2];
                    v.getLocationInWindow(viewPos);

                        top = viewPos[1] - screenPos[1];
                if(index == 0) { //第一个listitem按其可见高度算出newpic的偏移
                      // Example: height 100 with 60 px of the first row visible gives top = -40.
                      top = -(height - (firstRect.bottom - firstRect.top));
                  }

                  // Save and restoreToCount keep the translate from affecting later drawing on
                  // this canvas.
                  int sc = canvas.save();
                  canvas.translate(left, top);
                        if (newBadge != null && !newBadge.isRecycled()) {
                            canvas.drawBitmap(newBadge, 0, 10, new Paint(Paint.FILTER_BITMAP_FLAG));
                        }
                  canvas.restoreToCount(sc);
                }
          }
              }
      }
    }
    }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A fresh decode happens on each attach, paired with the recycle on detach.
    newBadge = BitmapFactory.decodeResource(getResources(), R.drawable.dx_menu_new);
  }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The field is set to null after recycling, so a draw before the next attach skips the
        // badge.
        if(newBadge != null && !newBadge.isRecycled()) {
            newBadge.recycle();
            newBadge = null;
        }
    }
}
