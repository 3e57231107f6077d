package com.daldato.launcher.provider.compat;

import com.android.providers.downloads.DownloadProvider;

/**
 * Subclasses DownloadProvider unchanged, reusing all of its behavior.
 */
public class StyleProviderForLauncherFour extends DownloadProvider {
}
