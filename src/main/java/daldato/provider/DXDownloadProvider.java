/*
 * Exposes the inherited DownloadProvider unchanged under this package's own class.
 */
package daldato.provider;

import com.android.providers.downloads.DownloadProvider;

public class DXDownloadProvider extends DownloadProvider {

}
