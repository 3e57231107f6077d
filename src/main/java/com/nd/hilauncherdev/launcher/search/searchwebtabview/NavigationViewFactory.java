/*
 * Static constructors for the four panels of the navigation search screen. Each method only
 * forwards the context and the owning NavigationSearchView to the matching constructor and does no
 * other setup.
 */
package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.content.Context;

public class NavigationViewFactory {

  public static NavigationHotWordAndHistoryView createHotWordView(Context context, NavigationSearchView navigationSearchView) {
    return new NavigationHotWordAndHistoryView(context, navigationSearchView);
  }

  public  static  GuessingWordView createGuessingView(Context context, NavigationSearchView navigationSearchView) {
    return new GuessingWordView(context, navigationSearchView);
  }

  public  static NavigationAdvancedSearchView createAdvancedView(Context context, NavigationSearchView navigationSearchView) {
    return new NavigationAdvancedSearchView(context, navigationSearchView);
  }

  public  static NavigationWebBrowserView createWebBrowserView(Context context, NavigationSearchView navigationSearchView) {
    return new NavigationWebBrowserView(context, navigationSearchView);
  }
}
