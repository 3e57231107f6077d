package com.nd.hilauncherdev.launcher;

import android.app.Application;
import android.content.Context;

import com.nd.hilauncherdev.datamodel.ReceiverHandler;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model.config.LauncherConfig;
import com.nd.hilauncherdev.launcher.support.LauncherSupport;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base of the launcher's Application: onCreate installs the crash handler, then builds the singletons,
 * libraries, theme shop, launcher support and model in that order, through the methods the subclass provides.
 */
public abstract class BaseLauncherApplication extends Application {

    public BaseLauncherModel mModel;
    protected LauncherSupport launcherSupport;
    private ReceiverHandler receiverHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        initCrashHandler();
        initSingletons();
        initLibraries();
        initThemeShop();
        launcherSupport = createLauncherSupport(this);
        mModel = createModel(launcherSupport);
        receiverHandler = mModel;
        registerLifecycleCallbacks();
    }

    public BaseLauncherModel getModel() {
        return mModel;
    }

    public LauncherSupport getLauncherSupport() {
        return launcherSupport;
    }

    /** The handler that package broadcasts are passed on to after the launcher's bookkeeping. */
    public ReceiverHandler getReceiverHandler() {
        return receiverHandler;
    }

    /** Libraries every process needs: the image loader. */
    public void initLibraries() {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    /** Installs the handler of uncaught exceptions (the process's default handler). */
    public abstract void initCrashHandler();

    public abstract void initSingletons();

    public abstract LauncherConfig createLauncherConfig();

    public abstract BaseLauncherModel createModel(LauncherSupport launcherSupport);

    public abstract LauncherSupport createLauncherSupport(Context context);

    public abstract void registerLifecycleCallbacks();

    public abstract void initThemeShop();
}
