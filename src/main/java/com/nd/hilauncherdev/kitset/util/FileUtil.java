package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * File and folder helpers: existence, copy, delete, read and write text, sizes.
 */
public final class FileUtil {

    /** Image files. */
    public static final FileFilter FILE_FILTER = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String n = file.getName().toLowerCase();
            return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".bmp");
        }
    };

    /** Every file that is not hidden. */
    public static final FileFilter DEFAULT_FILTER = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return !file.getName().startsWith(".");
        }
    };

    private FileUtil() {
    }

    public static boolean exists(String path) {
        return !StringUtil.isEmpty(path) && new File(path).exists();
    }

    public static boolean exists(String dir, String name) {
        return new File(dir, name).exists();
    }

    public static boolean isFileExist(Context context, String path) {
        return exists(path);
    }

    /** Creates the folder and its parents; true when it exists afterwards. */
    public static boolean makeDirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The file's name, with or without its extension. */
    public static String getFileName(String path, boolean withExtension) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!withExtension) {
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
        }
        return name;
    }

    /** The name with characters a file system refuses replaced by '_', optionally without its extension. */
    public static String formatFileName(String name, boolean withExtension) {
        return getFileName(name.replaceAll("[\\\\/:*?\"<>|]", "_"), withExtension);
    }

    /** Names of the folder's files that the filter accepts, optionally with their extensions. */
    public static List<String> listFileNames(String dir, FileFilter filter, boolean withExtension) {
        List<String> names = new ArrayList<String>();
        File[] files = new File(dir).listFiles(filter);
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    names.add(getFileName(f.getName(), withExtension));
                }
            }
        }
        return names;
    }

    public static boolean deleteFile(String path) {
        return !StringUtil.isEmpty(path) && new File(path).delete();
    }

    /** Deletes the folder's files that the filter accepts. */
    public static void deleteFiles(String dir, FileFilter filter) {
        File[] files = new File(dir).listFiles(filter);
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public static boolean deleteFile(Context context, File file) {
        return file != null && file.delete();
    }

    /** Deletes a file of the app's private files folder. */
    public static boolean deleteAssetFile(Context context, String name) {
        return context.deleteFile(name);
    }

    public static void deleteFiles(String dir, FilenameFilter filter) {
        File[] files = new File(dir).listFiles(filter);
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** Deletes everything inside the folder, keeping the folder. */
    public static void cleanDirectory(String dir) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                deleteRecursively(f);
            }
        }
    }

    /** Deletes the folder with everything in it. */
    public static boolean deleteDirectory(String dir) {
        return deleteRecursively(new File(dir));
    }

    private static boolean deleteRecursively(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteRecursively(c);
            }
        }
        return f.delete();
    }

    /** Total size in bytes of the files in the folder and its subfolders. */
    public static long getDirSize(String dir) {
        return sizeOf(new File(dir));
    }

    private static long sizeOf(File f) {
        if (f.isFile()) {
            return f.length();
        }
        long size = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                size += sizeOf(c);
            }
        }
        return size;
    }

    public static String formatSize(long size) {
        return StringUtil.formatSize(size, 2);
    }

    public static String formatFileSize(long size) {
        return StringUtil.formatSize(size, 2);
    }

    public static boolean renameFile(String from, String to) {
        return new File(from).renameTo(new File(to));
    }

    /** The folder's path, the folder made first when it is missing. */
    public static String getDirPath(String dir) {
        makeDirs(dir);
        return dir;
    }

    /** Copies a file, making the target's folder; false when it fails. */
    public static boolean copyFile(String from, String to) {
        try {
            return copyStreamToFile(new FileInputStream(from), to);
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the folder's files (not its subfolders) into the target folder. */
    public static void copyDirectory(String fromDir, String toDir) {
        File[] files = new File(fromDir).listFiles();
        if (files != null) {
            makeDirs(toDir);
            for (File f : files) {
                if (f.isFile()) {
                    copyFile(f.getPath(), new File(toDir, f.getName()).getPath());
                }
            }
        }
    }

    /** Writes the stream to the file and closes it; false when it fails. */
    public static boolean copyStreamToFile(InputStream in, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads the file as UTF-8 text, null when it cannot be read. */
    public static String readFile(String path) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            try {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(line);
                }
                return sb.toString();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes UTF-8 text, appending or replacing; false when it fails. */
    public static boolean writeFile(String path, String content, boolean append) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            try {
                w.write(content);
            } finally {
                w.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Saves the bitmap as dir/name in the given format. */
    public static boolean saveBitmap(String dir, String name, Bitmap bitmap, Bitmap.CompressFormat format) {
        makeDirs(dir);
        try {
            OutputStream out = new FileOutputStream(new File(dir, name));
            try {
                return bitmap.compress(format, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** Decodes an image file, scaled down by the given sample size (0 or 1 for full size). */
    public static Bitmap loadBitmap(Context context, String path, int sampleSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = Math.max(sampleSize, 1);
        return BitmapFactory.decodeFile(path, opts);
    }

    /** Downloads the URL into the file; false when it fails. */
    public static boolean download(String url, String path) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                return copyStreamToFile(conn.getInputStream(), path);
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
