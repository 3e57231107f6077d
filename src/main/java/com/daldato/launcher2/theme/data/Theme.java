/*
 * Builds a theme entry whose files sit under the external theme directory when type is 1, or the
 * internal one otherwise, and lists its preview images. A theme that is not the current one is
 * read from the "theme.zip" asset inside its own package. The current theme, or a theme when none
 * is current, is read from unpacked preview folders on disk. The CREATOR and the Parcel
 * constructor rebuild an instance from a Parcel.
 */
package com.daldato.launcher2.theme.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher2.theme.ThemePaths;
import com.daldato.launcher2.ThemeState;
import com.daldato.launcher2.theme.ThemeUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class Theme extends ThemeBase{
    public static final Parcelable.Creator CREATOR = new ThemeCreator();

    public Theme(Context context, String packageName, int type) {
        // Only type 1 selects the external directory; any other value, including 0, selects the
        // internal one.
        super(context, packageName, (type == 1) ? ThemePaths.externalThemeDir : ThemePaths.internalThemeDir,
                type);
    }

    @Override
    public ArrayList listPreviewFiles() {
        String currentPkg = ThemeState.themePackage;
        ArrayList list;
        // A theme other than ThemeState.themePackage, or any theme while that is null, is listed
        // from its packaged archive rather than from disk.
        if ((this instanceof Theme) && ((currentPkg == null) || (!currentPkg.equals(getPackageName())))) {
            try {
                // These flags let a context be made for another installed package, so its assets
                // can be opened.
                Context remoteContext = mContext.createPackageContext(getPackageName(),
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                AssetManager remoteAsset = remoteContext.getAssets();
                InputStream stream = remoteAsset.open("theme.zip");
                try {
                    list = ThemeUtils.listPreviewEntries(stream);
                } finally {
                    stream.close();
                }
                Collections.sort(list);
            } catch (PackageManager.NameNotFoundException e) {
                list = new ArrayList();
            } catch (IOException e) {
                list = new ArrayList();
            }
        } else {
            String rootPath = getPreviewPath();
            list = new ArrayList();
            ThemeDirFilter dirFilter = new ThemeDirFilter(this);
            File root = new File(rootPath);
            // listFiles returns null when rootPath is not a readable directory; the list then
            // stays empty.
            File[] archieves = root.listFiles(dirFilter);
            if (null != archieves) {
                for (File archieve : archieves) {
                    ThemePreviewFilter fileFilter = new ThemePreviewFilter(this);
                    File[] previews = archieve.listFiles(fileFilter);
                    for (File preview : previews) {
                        list.add(preview.getPath());
                    }
                }
                Collections.sort(list);
            }
        }
        return list;
    }

    protected Theme(Parcel in) {
        super(in);
    }
}
