package com.daldato.launcher2.theme.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.ThemeState;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.ThemePaths;
import com.daldato.launcher2.theme.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains theme information.
 */
public abstract class ThemeBase implements Parcelable {
    
    /**
     * mContext is not written to the Parcel. An unparcelled theme has a null context until
     * setContext is called.
     */
    protected Context mContext;
    
    /** The package name */
    protected String mPackage = null;
    
    /** The theme information in json format */
    protected String mInfo = null;
    
    /** The theme name. */
    protected String mName = null;
    
    /** The theme author. */
    protected String mAuthor = null;
    
    /** The theme version. */
    protected String mVersion = null;

    /** The theme size. */
    protected String mSize = null;
    
    /** The position. */
    protected int mPosition = -1;

    /** The theme type. */
    protected int mType = 0;
    
    /** The theme root path. */
    protected String mRootPath = ThemePaths.internalThemeDir;
    
    /**
     * mData is not parcelled either. It is lost when the theme crosses a Parcel.
     */
    protected Object mData = null;

    protected String mThumbnail = null;

    protected String mFile = null;

    protected String[] mPreviewImages = null;

    /**
     * Create an empty theme base
     */
    public ThemeBase() {
    }

    /**
     * Create a theme base
     * 
     * @param context - the context
     * @param pkg - the theme package name
     * @param rootPath - the theme root path of file system
     * @param type - the theme type
     */
    public ThemeBase(Context context, String pkg, String rootPath, int type) {
        // context must be non-null, since getApplicationContext is called on it directly.
        mContext = context.getApplicationContext();
        mType = type;
        mRootPath = rootPath;
        
        // With a null pkg, no info file is read, and name, author and version stay null.
        if (pkg != null) {
            mPackage = pkg;
            init();
        }
        
        if (ServerEnvironment.debugEnabled) {
            Log.d("Theme.data", "Theme [" + getClass().getName() + "] is created"
                    + " with root: " + mRootPath
                    + ", type: " + mType
                    + ", pkg: " + pkg
                    + ", theme: " + mName
                    + ", authoer: " + mAuthor
                    + ", version: " + mVersion
                    + ", preview path: " + (pkg != null ? getPreviewPath() : null)
                    + ", data path: " + (pkg != null ? getDataPath() : null)
                    + ", overview path: " + (pkg != null ? getOverviewPath() : null)
                    );
        }
    }
    
    /**
     * Only the zh_CN locale gets a localized file name. This returns "/info.json.zh_CN" for it and
     * "/info.json" for every other locale or when mContext is null.
     */
    public String getInfoFileName() {
        String suffix = "";
        
        if (mContext != null) {
            suffix = "." + Utils.getLocale(mContext);
        }

        suffix = ".zh_CN".equals(suffix) ? ("/info.json" + suffix) : "/info.json";
        
        return suffix;
    }
    
    private void init() {
        String info = null;
        try {
            String currentPackage = ThemeState.themePackage;
            // A Theme that is not the current one is read from theme.zip inside its installed
            // package. The current theme, and every other subclass, is read from the unpacked
            // folder under mRootPath.
            if (this instanceof Theme && (currentPackage == null || !currentPackage.equals(getPackageName()))) {
                // Read the information from theme.zip in the theme package's assets
                try {
                    // substring(1) drops the leading slash, because the zip entry name is
                    // relative, for example "info.json.zh_CN".
                    final InputStream in = ThemeUtils.extractZipEntry(
                            mContext.createPackageContext(getPackageName(),
                                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY)
                                    .getAssets().open("theme.zip"),
                            getInfoFileName().substring(1));
                    InputStreamReader reader = new InputStreamReader(in);
                    BufferedReader bufReader = new BufferedReader(reader);
                    char[] buffer = new char[1024];
                    StringWriter writer = new StringWriter();
                    // Reads in 1024-char chunks until read returns -1 at end of stream.
                    for (int n; (n = bufReader.read(buffer)) > 0;) {
                        writer.write(buffer, 0, n);
                    }
                    bufReader.close();
                    writer.close();
                    info = writer.toString();
                } catch (PackageManager.NameNotFoundException ex) {
                    // ignore
                } catch (IOException ex) {
                    // ignore
                }
            } else {
                String fileName = mRootPath + "/" + mPackage
                        + getInfoFileName();
                // Falls back to the unlocalized info.json when the localized file is missing.
                if (!new File(fileName).exists()) {
                    fileName = mRootPath + "/" + mPackage
                            + "/info.json";
                }
                info = Utils.readTextFile(fileName);
            }

        } catch (IOException ex) {
            Utils.logException(ex);
            return;
        }

        // When nothing was read, for example because the package or asset is missing, the fields
        // stay null and isInfoLoaded is false.
        if (info == null) {
            return;
        }
        
        parseInfo(info);
    }
    
    private void parseInfo(String info) {
        try {
            mInfo = info;
            JSONObject jsonObj = new JSONObject(mInfo);
            // getString throws on a missing key. Fields read before that key keep their values,
            // later ones stay null, and mInfo is already set.
            mName = jsonObj.getString("theme");
            mAuthor = jsonObj.getString("author");
            mVersion = jsonObj.getString("version");
        } catch (JSONException e) {
            Utils.logException(e);
        }
    }

    /**
     * Check if theme information has been loaded
     * 
     * @return true if the theme information is loaded
     */
    public boolean isInfoLoaded() {
        // True as soon as any info text was stored, even if it failed to parse.
        return mInfo != null;
    }

    /**
     * Get the theme package name
     * 
     * @return the package name
     */
    public String getPackageName() {
        return mPackage;
    }
    
    public void setPackageName(String pkg) {
        mPackage = pkg;
    }

    /**
     * Get the theme name
     * 
     * @return the theme name
     */
    public String getName() {
        return mName;
    }

    /**
     * Get the theme author
     * 
     * @return the theme author
     */
    public String getAuthor() {
        return mAuthor;
    }

    /**
     * Get the theme version
     * 
     * @return the theme version
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * Get the theme size
     * 
     * @return the theme size
     */
    public String getSize() {
        return mSize;
    }

    /**
     * Set theme position.
     * 
     * @param position - the position
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * Get theme position
     * 
     * @return the position
     */
    public int getPosition() {
        return mPosition;
    }

    /**
     * Get theme type
     * 
     * @return the theme type
     */
    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
    
    /**
     * Set a object as the theme's extra data.
     * 
     * @param data - the extra data object
     */
    public void setData(Object data) {
        mData = data;
    }

    /**
     * Get the object as theme's extra data.
     * 
     * @return the extra data object
     */
    public Object getData() {
        return mData;
    }

    /**
     * Get the theme root path
     * 
     * @return the root path
     */
    public String getRootPath() {
        return mRootPath;
    }
    
    /**
     * Get the theme directory path
     * 
     * @return the theme dir path
     */
    public String getThemeDir() {
        // The package name must be non-null, or the File constructor throws NullPointerException.
        final File root = new File(getRootPath(), getPackageName());
        return root.getPath();
    }

    /**
     * Get the thumbnail address.
     * 
     * @return the thumbnail address
     */
    public String getThumbnail() {
        return mThumbnail;
    }

    /**
     * Get the theme file address.
     * 
     * @return the theme file address
     */
    public String getFile() {
        return mFile;
    }

    /**
     * Get the preview images list.
     * 
     * @return the preview images list
     */
    public String[] getPreviewImages() {
        return mPreviewImages;
    }

    /**
     * Get theme preview path.
     * 
     * @return the theme preview path
     */
    public String getPreviewPath() {
        String path = null;

        final String themeDir = getThemeDir();
        if (themeDir != null) {
            final File f = new File(themeDir, "/preview");
            path = f.getPath();
        }

        return path;
    }

    public String getOverviewPath() {
        String path = null;

        final String previewPath = getPreviewPath();
        if (previewPath != null) {
            // Prefers overview.jpg. When it is absent, the .png path is returned whether or not
            // that file exists.
            File f = new File(previewPath, "/overview.jpg");

            if (!f.exists()) {
                // Fall back to the PNG overview
                f = new File(previewPath, "/overview.png");
            }

            path = f.getPath();
        }

        return path;
    }

    /**
     * Load overview
     * 
     * @param context - the context
     * @return the overview as a bitmap
     */
    public Bitmap loadOverview(Context context) {
        String path = getOverviewPath();
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Get the theme dynamic resource folder path
     * 
     * @return the theme dynamic resource folder path
     */
    public String getDataPath() {
        String path = null;

        final String themeDir = getThemeDir();
        if (themeDir != null) {
            final File f = new File(themeDir, "/data");
            path = f.getPath();
        }

        return path;
    }

    /**
     * List theme preview files.
     * 
     * @return an array list of theme preview files
     */
    public ArrayList listPreviewFiles() {
        final String previewPath = getPreviewPath();
        final ArrayList files = new ArrayList();
        final File dir = new File(previewPath);

        if (dir != null) {
            // Keeps only the entries ThemeBasePreviewFilter accepts. listFiles returns null for a missing
            // folder, which yields an empty list. The sort is by full path string.
            final File[] previewFiles = dir.listFiles(new ThemeBasePreviewFilter(this));
            if (previewFiles != null) {
                for (File f : previewFiles) {
                    files.add(f.getPath());
                }
                
                Collections.sort(files);
            }
        }

        return files;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field. Any field added here
        // must be read back in the same position.
        dest.writeString(mPackage);
        dest.writeString(mInfo);
        dest.writeString(mName);
        dest.writeString(mAuthor);
        dest.writeString(mVersion);
        dest.writeString(mSize);
        dest.writeInt(mPosition);
        dest.writeInt(mType);
        dest.writeString(mRootPath);
        dest.writeString(mThumbnail);
        dest.writeString(mFile);
        dest.writeStringArray(mPreviewImages);
    }
    
    /**
     * Initialized from Parcel
     * @param source - the Parcel
     */
    protected ThemeBase(Parcel source) {
        // Reads in exactly the order writeToParcel writes.
        mPackage = source.readString();
        mInfo = source.readString();
        mName = source.readString();
        mAuthor = source.readString();
        mVersion = source.readString();
        mSize = source.readString();
        mPosition = source.readInt();
        mType = source.readInt();
        mRootPath = source.readString();
        mThumbnail = source.readString();
        mFile = source.readString();
        // A null array written by writeStringArray comes back as null.
        mPreviewImages = source.createStringArray();
    }

    /**
     * Decode a theme bitmap. When the theme is not the current one, it is read from theme.zip
     * in the theme package, otherwise from the file under the theme folder.
     * @param themeName name of theme asset in theme.zip
     * @param fileName name of file under theme folder
     * @return the decoded bitmap, or null if it could not be read
     */
    public Bitmap decodeThemeBitmap(String themeName, String fileName) {
        Bitmap bitmap = null;
        
        String currentPackage = ThemeState.themePackage;
        // Uses the same source rule as init: theme.zip for a non-current Theme, otherwise the file
        // on disk.
        if (this instanceof Theme && (currentPackage == null || !currentPackage.equals(getPackageName()))) {
            try {
                final InputStream is = ThemeUtils.extractZipEntry(
                        mContext.createPackageContext(getPackageName(),
                                Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY)
                                .getAssets().open("theme.zip"), themeName);
                bitmap = BitmapFactory.decodeStream(is);
            } catch (PackageManager.NameNotFoundException e) {
                //ignore
            } catch (IOException e) {
                //ignore
            }
        } else {
            bitmap = BitmapFactory.decodeFile(fileName);
        }
        return bitmap;
    }

    /**
     * Set the context used to load theme resources.
     * @param context
     */
    public void setContext(Context context) {
        // Unlike the constructor, this stores the given context as-is. It is the only way to
        // restore mContext after unparcelling.
        mContext = context;
    }
}
