/*
 * A marker interface with no methods; DefaultVideoRepository stores its presenter as this type.
 */
package com.nd.hilauncherdev.shop.videowallpaper;

public interface Presenter {
}
