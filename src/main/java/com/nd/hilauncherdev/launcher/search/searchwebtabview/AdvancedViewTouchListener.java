/*
 * A touch listener for the advanced search view that sees touches without handling them.
 */
package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.view.MotionEvent;
import android.view.View;

class AdvancedViewTouchListener implements View.OnTouchListener {

  final NavigationAdvancedSearchView advancedView;

  AdvancedViewTouchListener(NavigationAdvancedSearchView advancedView) {
    this.advancedView = advancedView;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returning false leaves the event to the view's normal touch handling.
    return false;
  }
}
