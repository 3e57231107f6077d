/*
 * Turns theme operations into either queued Request objects for the DispatchAgent or blocking
 * calls to the theme server and local storage. Each fetch method sends HTTP GETs, accepts only
 * status 200, and turns the body into parsed theme entries or decoded bitmaps; any other status
 * becomes an exception. downloadTheme saves a theme archive under ThemePaths.appFilesDir and keeps
 * it only if it opens as a zip. unzipTheme expands such an archive under an install root after
 * removing the package's old folder. Names taken from theme data pass isSingleName before they
 * become path parts, and failures leave through sneakyThrow without being declared.
 */
package com.daldato.launcher2.theme.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.online.HttpHelper;
import com.daldato.launcher2.theme.ThemeListParser;
import com.daldato.launcher2.theme.ThemePaths;
import com.daldato.launcher2.theme.libs.async.BaseService;
import com.daldato.launcher2.theme.libs.async.Request;
import com.daldato.launcher2.theme.util.BitmapUtils;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.data.OnlineThemeBase;
import com.daldato.launcher2.util.UrlBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Observer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Singleton front end for theme work. The request* methods queue a Request on the DispatchAgent,
 * and the observer hears about the result. The fetch and install methods block on the network or
 * disk, and any failure is rethrown unchecked through sneakyThrow.
 */
public class ThemeService extends BaseService {

    /**
     * Application context taken in the constructor, so the singleton never holds on to an
     * Activity.
     */
    private final Context mContext;

    private final DispatchAgent dispatchAgent;

    private String locale;

    private static ThemeService instance = null;

    private static final String serverUrl = ServerEnvironment.themeServiceUrl;

    private ThemeService(Context c) {
        mContext = c.getApplicationContext();
        dispatchAgent = DispatchAgent.getDispatchAgent(mContext);
    }

    /**
     * Only the context of the first call builds the instance; later calls get that same instance
     * whatever context they pass.
     */
    public static ThemeService getInstance(Context c) {
        if (null == instance) {
            instance = new ThemeService(c);
        }
        return instance;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void requestThemeList(String requestId, Observer observer,
            int start, int size, int orderType, String locale) {
        // Each request method builds a Request with the caller's id and observer. The methods
        // differ only in the third constructor argument (100 to 104) and in the data payload, so
        // whatever consumes the Request must read the data in this shape, here an Object[] of
        // start, size, orderType and locale.
        Request entry = new Request(requestId, 1L, 100);
        entry.setData(new Object[] {
                start, size, orderType, locale
        });
        entry.addObserver(observer);
        dispatchAgent.pushRequest(entry);
    }

    public void requestThemeDetail(String requestId, Observer observer,
            OnlineThemeBase entry) {
        Request themedetailEntry = new Request(requestId, 1L, 101);
        themedetailEntry.setData(entry);
        themedetailEntry.addObserver(observer);
        dispatchAgent.pushRequest(themedetailEntry);
    }

    public void requestThemePreview(String requestId, Observer observer,
            OnlineThemeBase entry) {
        Request previewEntry = new Request(requestId, 1L, 102);
        previewEntry.setData(entry);
        previewEntry.addObserver(observer);
        dispatchAgent.pushRequest(previewEntry);
    }

    public void requestThemeDownload(String requestId, Observer observer,
            OnlineThemeBase entry) {
        Request previewEntry = new Request(requestId, 1L, 103);
        previewEntry.setData(entry);
        previewEntry.addObserver(observer);
        dispatchAgent.pushRequest(previewEntry);
    }

    public void requestThemeInstall(String requestId, Observer observer,
            String srcZipPath, String pckName, OnlineThemeBase entry) {
        Request previewEntry = new Request(requestId, 1L, 104);
        // Payload order is source zip path, package name, entry; a consumer indexing this array
        // depends on that order.
        previewEntry.setData(new Object[] {
                srcZipPath, pckName, entry
        });
        previewEntry.addObserver(observer);
        dispatchAgent.pushRequest(previewEntry);
    }

    public ArrayList fetchThemeList(int start, int size, int orderType,
            String locale) {
        try {
            ArrayList entryList = null;
            // HTTP Client
            final HttpClient client = HttpHelper.createHttpClient();

            // URI
            StringBuilder sb = new StringBuilder();
            // The URL is the ThemeUtils base plus "/latest"; only the first appendParam call
            // passes true, all later ones false, and the device parameters come after locale.
            sb.append(ThemeUtils.getUrl()).append("/latest");
            UrlBuilder.appendParam(sb, true, "start", String.valueOf(start));
            UrlBuilder.appendParam(sb, false, "size", String.valueOf(size));
            UrlBuilder.appendParam(sb, false, "category", String.valueOf(orderType));
            UrlBuilder.appendParam(sb, false, "width", String.valueOf(ThemeUtils.getScreenWidth()));
            UrlBuilder.appendParam(sb, false, "height", String.valueOf(ThemeUtils.getScreenHeight()));
            UrlBuilder.appendParam(sb, false, "platform", ThemeUtils.getThemeVersion());
            UrlBuilder.appendParam(sb, false, "locale", locale);
            UrlBuilder.appendDeviceParams(mContext, sb, false);

            HttpGet getThemeRequest = (HttpGet) HttpHelper.createRequest(mContext, sb.toString(), true);

            if (ServerEnvironment.debugEnabled) {
                Log.d("ThemeService", "Get theme with : url = " + sb);
            }

            final HttpResponse res = client.execute(getThemeRequest);

            final int statusCode = res.getStatusLine().getStatusCode();

            // Only status 200 is accepted; any other code, such as 404, throws, and sneakyThrow
            // passes that to the caller.
            if (statusCode == HttpStatus.SC_OK) {
                final String result = EntityUtils.toString(res.getEntity());
                // orderType picks the parser: 1 gives the typed list, 3 the grouped list, 4 the
                // ROM list, and every other value, for example 0 or 2, the default parser. The
                // same value was sent as the category parameter.
                if (orderType == 1) {
                    entryList = ThemeListParser.parseTypedList(result, orderType);
                } else if (orderType == 3) {
                    entryList = ThemeListParser.parseGroupedList(result);
                } else if (orderType == 4) {
                    entryList = ThemeListParser.parseRomList(result);
                } else {
                    entryList = ThemeListParser.parseDefaultList(result);
                }

            } else {
                throw new Exception("Fail GetTheme with status: " + statusCode
                        + ".");
            }
            return entryList;
        } catch (Throwable t) {
            // Checked exceptions from the HTTP client or the parsers leave this method unchecked,
            // so callers can get an IOException without a throws clause.
            throw sneakyThrow(t);
        }
    }

    public ArrayList fetchThemeOverview(OnlineThemeBase entry) {
        try {
            // On success this list holds exactly one decoded bitmap.
            ArrayList bitmaps = new ArrayList();
            final int position = entry.getPosition();
            // HTTP Client
            final HttpClient client = HttpHelper.createHttpClient();

            // URI
            String url = entry.getThumbnail();

            HttpGet getThemePreview = (HttpGet) HttpHelper.createRequest(mContext, url, true);

            if (ServerEnvironment.debugEnabled) {
                Log.d("ThemeService", "Get theme overview with : url = " + url);
            }

            final HttpResponse res = client.execute(getThemePreview);

            final int statusCode = res.getStatusLine().getStatusCode();

            if (statusCode == HttpStatus.SC_OK) {
                // decode fetched image
                InputStream target = res.getEntity().getContent();

                // Entries at position 1 are decoded with argument 1 and all others with null; the
                // content stream goes to the decoder without a null check.
                if (position == 1) {
                    bitmaps.add(BitmapUtils.decodeStream(target, 1));
                } else {
                    bitmaps.add(BitmapUtils.decodeStream(target, null));
                }
            } else {
                throw new Exception("Fail GetThemeOverview with status: "
                        + statusCode + ".");
            }
            return bitmaps;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public ArrayList fetchThemePreviews(OnlineThemeBase entry) {
        try {
            ArrayList bitmaps = new ArrayList();
            final int position = entry.getPosition();
            // HTTP Client
            final HttpClient client = HttpHelper.createHttpClient();

            Bitmap bitmap;

            // One GET per preview URL, all on one client. List index i matches
            // getPreviewImages()[i]; an empty array gives an empty list, and a null array throws
            // NullPointerException, which is rethrown.
            for (int i = 0, len = entry.getPreviewImages().length; i < len; i++) {
                String url = entry.getPreviewImages()[i];
                HttpGet getThemePreview = (HttpGet) HttpHelper.createRequest(mContext, url, true);

                if (ServerEnvironment.debugEnabled) {
                    Log.d("ThemeService", "Get theme preview with : url = " + url);
                }

                final HttpResponse res = client.execute(getThemePreview);

                final int statusCode = res.getStatusLine().getStatusCode();

                if (statusCode == HttpStatus.SC_OK) {
                    // decode fetched image
                    InputStream target = res.getEntity().getContent();
                    // A 200 response without a content stream adds null, so the indexes stay
                    // aligned.
                    if (target != null) {
                        if (position == 1) {
                            bitmap = BitmapUtils.decodeStream(target, 2);
                        } else {
                            bitmap = BitmapUtils.decodeStream(target, null);
                        }

                        bitmaps.add(bitmap);
                    } else {
                        bitmaps.add(null);
                    }
                } else {
                    // One non-200 preview aborts the whole call and drops the bitmaps already
                    // decoded.
                    throw new Exception("Fail GetThemePreview with status: "
                            + statusCode + ".");
                }
            }

            return bitmaps;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void downloadTheme(OnlineThemeBase entry) {
        try {
            // The file name is joined onto appFilesDir, so a name holding a separator, "." or
            // ".." is rejected before any network access.
            if (!isSingleName(ThemeUtils.getThemeZipName(entry))) {
                throw new IOException("Invalid theme file name: "
                        + ThemeUtils.getThemeZipName(entry));
            }
            // HTTP Client
            final HttpClient client = HttpHelper.createHttpClient();

            final int position = entry.getPosition();
            // URI
            String url = entry.getFile();
            HttpGet getThemeRequest = (HttpGet) HttpHelper.createRequest(mContext, url, true);

            if (ServerEnvironment.debugEnabled) {
                Log.d("ThemeService", "Download theme with : url = " + url);
            }

            final HttpResponse res = client.execute(getThemeRequest);

            final int statusCode = res.getStatusLine().getStatusCode();

            if (statusCode == HttpStatus.SC_OK) {
                InputStream target = res.getEntity().getContent();
                // The target is appFilesDir/<zip name>; the same name is computed again below to
                // open the file as a zip.
                File fileDir = new File(
                        ThemePaths.appFilesDir + "/"
                                + ThemeUtils.getThemeZipName(entry));
                // If the copy or the zip check fails, the partial file is deleted so no broken
                // archive is left behind, and the same exception is rethrown.
                try {
                    Utils.copyStreamToFile(fileDir, target);
                    // make sure the downloaded file is a valid zip
                    ZipFile zip = new ZipFile(ThemePaths.appFilesDir
                            + "/"
                            + ThemeUtils.getThemeZipName(entry));
                    zip.close();
                } catch (Exception e) {
                    FileUtils.deleteQuietly(fileDir);
                    throw e;
                }
            } else {
                throw new Exception("Fail DownloadTheme with status: " + statusCode
                        + ".");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

    }

    public void unzipTheme(String zipPath, String installRootPath,
            OnlineThemeBase entry) throws IOException {
        // IOException is declared, but every failure, checked or not, goes out through
        // sneakyThrow.
        try {
            // Same single-name rule as in downloadTheme, because the package name becomes a folder
            // under installRootPath.
            if (!isSingleName(entry.getPackageName())) {
                throw new IOException("Invalid theme package name: "
                        + entry.getPackageName());
            }
            File pckgDir = new File(installRootPath + File.separator
                    + entry.getPackageName());
            // Clearing the old package folder first stops files from an earlier install from
            // surviving next to the new ones.
            FileUtils.deleteQuietly(pckgDir);
            if (ServerEnvironment.debugEnabled)
                Log.d("ThemeService", "unzip zip " + zipPath + " to dir " + installRootPath);
            // The archive is expanded into the root, not into the package folder. The later steps
            // read installRootPath/<package>/data, so they rely on the archive's entries starting
            // with the package folder.
            Utils.unzip(zipPath, installRootPath);

            final int position = entry.getPosition();
            // Only entries at position 4 take this step: two icon PNGs are copied out of the
            // nested data/iconbkg_rom.zip into the package's data folder, and a missing entry is
            // skipped.
            if (position == 4) {
                File unzipDir = new File(installRootPath, entry.getPackageName()
                        + "/data/iconbkg_rom.zip");
                ZipFile zipFile = null;
                try {
                    zipFile = new ZipFile(unzipDir);
                    ZipEntry zfile = zipFile
                            .getEntry("data/com.daldato.res/res/drawable-hdpi/dx_theme_icon_back.png");
                    if (zfile != null) {
                        InputStream is = zipFile.getInputStream(zfile);
                        FileUtils.copyInputStreamToFile(is, new File(installRootPath,
                            entry.getPackageName()
                            + "/data/dx_theme_icon_back.png"));
                        is.close();
                    }
                    zfile = zipFile
                        .getEntry("data/com.daldato.res/res/drawable-hdpi/dx_theme_icon_front.png");
                    if (zfile != null) {
                        InputStream is = zipFile.getInputStream(zfile);
                        FileUtils.copyInputStreamToFile(is, new File(installRootPath,
                            entry.getPackageName()
                            + "/data/dx_theme_icon_front.png"));
                        is.close();
                    }
                } catch (Exception e) {
                    Utils.logException(e);
                } finally {
                    if (zipFile != null) {
                        zipFile.close();
                    }
                }
                // The nested archive is deleted after the zip is closed, whether or not the icons
                // were extracted.
                FileUtils.deleteQuietly(unzipDir);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

    }

    // Whether the name denotes a single entry directly inside a folder.
    private static boolean isSingleName(String name) {
        // Examples: "theme.zip" passes, while "", ".", "..", "a/b" and "a\b" fail. "..a" passes
        // because only the exact dot names are refused. Both slash kinds are refused as well as
        // File.separatorChar, whatever the platform.
        return name != null && name.length() > 0
                && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.indexOf(File.separatorChar) < 0;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is needed, and
        // the erased cast throws the original throwable unchanged. The RuntimeException return
        // type lets callers write "throw sneakyThrow(t)", which ends the path for the compiler
        // even though the method never returns.
        throw (T) thrown;
    }

}
