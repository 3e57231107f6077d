/*
 * Serves as the Context given to a plugin APK, wrapping the host context with the plugin's theme
 * while answering package, resource, class loader and application queries from the plugin's
 * ApkInfo. File, database, preference and cache calls are forwarded to a PandoraPathMapper built
 * for the plugin package name. Service intents that IntentUtils marks as local go to
 * PandoraLibrary.mPandoraService instead of the system, and bindService records each connection so
 * unbindService can route it back there. The package manager is either the host's or, outside full
 * feature mode, one rebuilt around a FakePackageManager wrapping the system binder.
 */
package com.daldato.pandora.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.ContextThemeWrapper;

import com.daldato.pandora.IPandoraService;
import com.daldato.pandora.PandoraLibrary;
import com.daldato.pandora.share.reflection.ReflectionUtils;
import com.daldato.pandora.system.FakePackageManager;
import com.daldato.pandora.system.IntentUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;

public class PandoraContext extends ContextThemeWrapper {

    protected ApkInfo mApkInfo;

    protected String mPackagePath;
    protected PackageManager mPackageManager;

    protected ClassLoader mClassLoader;
    protected AssetManager mAssetManager;
    protected Resources mResources;
    protected PandoraPathMapper mPathMapper;
    protected ContentResolver mContentResolver;

    private static class BindServiceDispatchData {

        public Intent intent;
        public int flags;
        public ServiceConnection conn;
        public ComponentName cmp;

        public BindServiceDispatchData() {
        }
    }

    HashMap mBindServiceData;

    public PandoraContext(ApkInfo apkInfo) throws Exception {
        // A theme id of 0 means the plugin declares no theme, so the platform's default Theme is
        // used.
        super(apkInfo.hostContext, (apkInfo.pkgInfo.applicationInfo.theme == 0) ? android.R.style.Theme
                : apkInfo.pkgInfo.applicationInfo.theme);

        mApkInfo = null;

        mBindServiceData = new HashMap();

        // Fields are copied from apkInfo once here; later changes to that ApkInfo's loader, assets
        // or resolver are not seen by this context.
        initSelfEnv(apkInfo);
    }

    public PandoraContext(ApkInfo apkInfo, int themeId) throws Exception {
        super(apkInfo.hostContext, themeId);

        mApkInfo = null;

        mBindServiceData = new HashMap();

        initSelfEnv(apkInfo);
    }

    private void initSelfEnv(ApkInfo apkInfo) {
        mApkInfo = apkInfo;

        mPackagePath = mApkInfo.pkgPath;
        mAssetManager = mApkInfo.assetManager;
        mResources = mApkInfo.resources;
        mClassLoader = mApkInfo.classLoader;
        // Each context builds its own path mapper from the host context and the plugin package
        // name.
        mPathMapper = new PandoraPathMapper(apkInfo.hostContext, apkInfo.pkgInfo.packageName, false);

        mContentResolver = mApkInfo.contentResolver;
    }

    @Override
    public String getPackageResourcePath() {
        return mPackagePath;
    }

    @Override
    public String getPackageCodePath() {
        return mPackagePath;
    }

    @Override
    public String getPackageName() {
        return mApkInfo.pkgInfo.packageName;
    }

    @Override
    public PackageManager getPackageManager() {
        // Only a successful result is cached; a null return leaves the field unset, so the next
        // call repeats the whole lookup.
        if (mPackageManager != null)
            return mPackageManager;

        if (PandoraLibrary.isFullFeatureMode) {
            mPackageManager = super.getPackageManager();
            return mPackageManager;
        }

        ClassLoader loader = ClassLoader.getSystemClassLoader();

        Field fl = null;
        IPackageManager ipm = null;

        // Reads the process-wide IPackageManager from ActivityThread.sPackageManager; if the class
        // or field is not found, or the field holds null, the method returns null.
        Class cls = ReflectionUtils.loadClassNoThrow(loader, "android.app.ActivityThread");
        fl = ReflectionUtils.findFieldNoThrow(cls, "sPackageManager");

        if (fl != null) {
            try {
                ipm = (IPackageManager) fl.get(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (ipm == null)
            return null;

        IBinder realBinder = ipm.asBinder();
        // The system binder is wrapped in FakePackageManager and turned back into an
        // IPackageManager, so the plugin's package queries pass through that wrapper.
        FakePackageManager fakePM = new FakePackageManager(realBinder);

        ipm = IPackageManager.Stub.asInterface(fakePM);

        if (ipm != null) {
            try {
                // These classes have different names across platform versions, so each list is
                // tried in order and the first name that loads is used.
                String[] classNames = new String[] {
                        "android.app.ApplicationPackageManager",
                        "android.app.ContextImpl$ApplicationPackageManager",
                        "android.app.ApplicationContext$ApplicationPackageManager"
                };

                Class clsPM = null;
                for (String s : classNames) {
                    clsPM = ReflectionUtils.loadClassNoThrow(loader, s);
                    if (clsPM != null)
                        break;
                }
                if (clsPM == null)
                    return null;

                String[] contextClassNames = new String[] {
                        "android.app.ContextImpl",
                        "android.app.ApplicationContext"
                };

                Class clsContextImpl = null;
                for (String s : contextClassNames) {
                    clsContextImpl = ReflectionUtils.loadClassNoThrow(loader, s);
                    if (clsContextImpl != null)
                        break;
                }
                if (clsContextImpl == null)
                    return null;

                Constructor con = clsPM.getDeclaredConstructor(
                        new Class[] {
                                clsContextImpl, IPackageManager.class
                        });

                con.setAccessible(true);

                // This needs hostContext to be an Application whose base context is an instance of
                // the found context class; otherwise the exception is printed and null is
                // returned.
                PackageManager pm = (PackageManager) con.newInstance(
                        clsContextImpl.cast(((Application) mApkInfo.hostContext).getBaseContext()),
                        ipm);

                mPackageManager = pm;

                return mPackageManager;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public ClassLoader getClassLoader() {
        // Falls back to the system class loader when the ApkInfo has no loader.
        return (mClassLoader != null) ? mClassLoader : ClassLoader.getSystemClassLoader();
    }

    @Override
    public AssetManager getAssets() {
        return mAssetManager;
    }

    @Override
    public Resources getResources() {
        return mResources;
    }

    @Override
    public Context getApplicationContext() {
        // Returns the plugin's own Application object, not the host's.
        return mApkInfo.applicationObject;
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return mApkInfo.pkgInfo.applicationInfo;
    }

    @Override
    public Context createPackageContext(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        Context context = null;

        // The do/while(false) lets each case break out with its context: system packages go to the
        // host, the plugin's own name returns this context, another loaded plugin gets a new
        // PandoraContext, and anything else, including a plugin whose context fails to build,
        // falls back to the host.
        do {
            if (packageName.equals("system") || packageName.equals("android")) {
                context = super.createPackageContext(packageName, flags);
                break;
            }

            if (packageName.equals(getPackageName())) {
                context = this;
                break;
            }

            ApkInfo pluginApkInfo = PandoraHub.peekInstance().getApkInfoByPackageName(packageName);
            if (pluginApkInfo != null) {
                try {
                    context = new PandoraContext(pluginApkInfo);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            context = super.createPackageContext(packageName, flags);
            break;

        } while (false);

        return context;
    }

    @Override
    public File getSharedPrefsFile(String name) {
        // This and the storage overrides below resolve names through the path mapper instead of
        // the host context.
        return mPathMapper.getSharedPrefsFile(name);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return mPathMapper.getSharedPreferences(name, mode);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return mPathMapper.openOrCreateDatabase(name, mode, factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
            DatabaseErrorHandler errorHandler) {
        return mPathMapper.openOrCreateDatabase(name, mode, factory, errorHandler);
    }

    @Override
    public boolean deleteDatabase(String name) {
        return mPathMapper.deleteDatabase(name);
    }

    @Override
    public File getDatabasePath(String name) {
        return mPathMapper.getDatabasePath(name);
    }

    @Override
    public String[] databaseList() {
        return mPathMapper.databaseList();
    }

    @Override
    public File getCacheDir() {
        return mPathMapper.getCacheDir();
    }

    @Override
    public File getExternalCacheDir() {
        return mPathMapper.getExternalCacheDir();
    }

    @Override
    public FileInputStream openFileInput(String name) throws FileNotFoundException {
        return mPathMapper.openFileInput(name);
    }

    @Override
    public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
        return mPathMapper.openFileOutput(name, mode);
    }

    @Override
    public boolean deleteFile(String name) {
        return mPathMapper.deleteFile(name);
    }

    @Override
    public File getFilesDir() {
        return mPathMapper.getFilesDir();
    }

    @Override
    public File getExternalFilesDir(String type) {
        return mPathMapper.getExternalFilesDir(type);
    }

    @Override
    public File getFileStreamPath(String name) {
        return mPathMapper.getFileStreamPath(name);
    }

    @Override
    public String[] fileList() {
        return mPathMapper.fileList();
    }

    @Override
    public File getObbDir() {
        return mPathMapper.getObbDir();
    }

    @Override
    public ComponentName startService(Intent service) {
        ComponentName cn = null;

        // A local intent with no PandoraService available, or a RemoteException, returns null.
        if (IntentUtils.parseIntentForLocal(service, 2)) {
            IPandoraService pandoraService = PandoraLibrary.mPandoraService;
            if (pandoraService != null) {
                try {
                    cn = pandoraService.startService(service);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    cn = null;
                }
            }
        } else {
            cn = super.startService(service);
        }

        return cn;
    }

    @Override
    public boolean stopService(Intent service) {
        boolean bLocal = false;

        if (IntentUtils.parseIntentForLocal(service, 2)) {
            bLocal = true;
        }

        if (!bLocal)
            return super.stopService(service);

        // Starting at -1 means a missing PandoraService or a RemoteException ends in
        // SecurityException; 0 returns false and any positive value returns true.
        int result = -1;

        IPandoraService pandoraService = PandoraLibrary.mPandoraService;
        if (pandoraService != null) {
            try {
                result = pandoraService.stopService(service);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        if (result < 0) {
            throw new SecurityException("Not allowed to stop service " + service);
        }

        return result != 0;
    }

    @Override
    public synchronized boolean bindService(Intent service, ServiceConnection conn, int flags) {
        boolean bLocal = false;

        if (IntentUtils.parseIntentForLocal(service, 2)) {
            bLocal = true;
        }

        if (bLocal) {
            IPandoraService pandoraService = PandoraLibrary.mPandoraService;
            if (pandoraService != null) {
                try {
                    // The target component is taken from the component_package and component_class
                    // extras of the intent.
                    String pkgName = service.getStringExtra("component_package");
                    String clsName = service.getStringExtra("component_class");

                    BindServiceDispatchData dispatch = new BindServiceDispatchData();
                    dispatch.cmp = new ComponentName(pkgName, clsName);
                    dispatch.intent = service;
                    dispatch.conn = conn;
                    dispatch.flags = flags;

                    // The connection is recorded before the remote bind, so it stays recorded even
                    // when the bind returns null or throws; binding the same connection again
                    // replaces its entry.
                    mBindServiceData.put(conn, dispatch);

                    IBinder result = pandoraService.bindService(dispatch.intent, dispatch.flags);

                    if (result != null) {
                        // onServiceConnected runs directly on the calling thread, before
                        // bindService returns true.
                        dispatch.conn.onServiceConnected(dispatch.cmp, result);
                        return true;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else {
            return super.bindService(service, conn, flags);
        }

        return false;
    }

    @Override
    public synchronized void unbindService(ServiceConnection conn) {
        // Only connections recorded by a local bind are sent to PandoraService, and the entry is
        // removed first; if that unbind returns false or throws, or there is no service, the call
        // also reaches the host's unbindService, as does any unrecorded connection.
        if (mBindServiceData.containsKey(conn)) {
            BindServiceDispatchData dispatch = (BindServiceDispatchData) mBindServiceData.get(conn);
            mBindServiceData.remove(conn);

            IPandoraService pandoraService = PandoraLibrary.mPandoraService;
            if (pandoraService != null) {
                boolean result = false;
                try {
                    result = pandoraService.unbindService(dispatch.cmp);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                if (result)
                    return;
            }
        }

        super.unbindService(conn);
    }

    @Override
    public ContentResolver getContentResolver() {
        // Returns the resolver stored in ApkInfo rather than the host's.
        return mContentResolver;
    }
}
