/*
 * Inherits DownloadProvider unchanged, giving it a class in this app's package.
 */
package com.daldato.launcher2;

import com.daldato.downloadmgr.provider.DownloadProvider;

public class DXHomeDownloadProvider extends DownloadProvider {
}
