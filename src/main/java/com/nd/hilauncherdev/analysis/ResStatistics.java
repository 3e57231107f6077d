package com.nd.hilauncherdev.analysis;

/**
 * Download statistics of resources other than themes (video wallpapers...): the same counts as
 * ThemeStatistics.
 */
public class ResStatistics extends ThemeStatistics {
}
