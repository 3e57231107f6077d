package com.nd.hilauncherdev.widget.carousel.image;

/** Whether the home screen is in the foreground, so its carousels may scroll on their own. */
public class CarouselState {

    public static volatile boolean foreground;
}
