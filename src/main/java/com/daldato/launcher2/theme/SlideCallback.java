package com.daldato.launcher2.theme;

/**
 * A hook a MySlideView2 may hold for whoever drives its slides; the view itself calls nothing on it.
 */
public interface SlideCallback {
}
