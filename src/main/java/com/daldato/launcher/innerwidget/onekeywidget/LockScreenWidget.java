/*
 * Shortcut tile that opens a separate one-key lock screen app, installing that app from a bundled
 * asset when it is absent. A click asks the package manager whether an activity resolves for the
 * lock screen component; if one does, the click starts it. Otherwise the asset is copied into the
 * app's private files directory, the copy's MD5 is compared with a fixed digest, and the file goes
 * to the installer only when they match. A listener for device admin broadcasts is registered in
 * the constructor and removed in unregisterObservers, which the base class calls on detach. The
 * icon follows only the icon-size setting, not any state.
 */
package com.daldato.launcher.innerwidget.onekeywidget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AdminStateListener;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.BroadcastHandler;
import com.daldato.launcher.exported.PackageUtils;
import com.daldato.launcher.exported.ToastUtils;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.daldato.library.events.EventSource;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

/**
 * Lock screen shortcut
 */
public class LockScreenWidget extends StateTracker {

    /**
     * Subdirectory under the external storage root; it is appended to form externalDirPath.
     */
    private static String themeDirName = "DX-Theme/";

    /**
     * installLockScreenApk reads the apk back through this absolute path after saveApkToInternal
     * has written it with openFileOutput, so both must refer to the same files directory.
     */
    private static String dataDirPath = "/data/data/com.daldato.dxhome/files/";

    /**
     * Built once, when the class loads, from the external storage directory at that moment.
     */
    private static String externalDirPath = Environment.getExternalStorageDirectory().getPath()
            + "/" + themeDirName;

    private Context context;

    /**
     * Makes registerReceivers and unregisterReceivers idempotent: each acts only when the flag is
     * in the opposite state and then flips it.
     */
    private boolean receiversRegistered = false;

    /**
     * One listener per widget; it receives this widget and is registered for both admin actions.
     */
    private BroadcastHandler adminReceiver = new AdminStateListener(this);

    private void registerReceivers() {
        if (!receiversRegistered) {
            EventSource.register(adminReceiver, "android.app.action.ADD_DEVICE_ADMIN");
            EventSource.register(adminReceiver,
                    "android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED");
            receiversRegistered = true;
        }
    }

    private void unregisterReceivers() {
        if (receiversRegistered) {
            if (adminReceiver != null) {
                EventSource.unregister(adminReceiver);
            }
            receiversRegistered = false;
        }
    }

    public LockScreenWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        registerReceivers();
    }

    public LockScreenWidget(Context context) {
        this(context, null);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshState();
    }

    @Override
    public void onClick(View v) {
        // Not installed: try installing and toast install_fail only when installLockScreenApk
        // reports false. Installed: launch the component directly. In both cases the base click
        // runs afterwards.
        if (!isOneKeyLockScreenInstalled(context)) {
            if (!installLockScreenApk()) {
                ToastUtils.show(R.string.install_fail, Toast.LENGTH_SHORT);
            }
        } else {
            ComponentName componentName = new ComponentName("com.daldato.onekeylockscreen",
                    "com.daldato.onekeylockscreen.OneKeyLockScreen");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            context.startActivity(intent);
        }
        super.onClick(v);
    }

    private boolean installLockScreenApk() {
        try {
            // The asset is opened by its stored name, and its bytes are written unchanged to
            // OneKeyLockScreen.apk in the files directory.
            InputStream input = context.getAssets().open("OneKeyLockScreen.mp3");
            saveApkToInternal(input);
            File file = new File(dataDirPath + "OneKeyLockScreen" + ".apk");
            // computeMd5 returns null when the file is missing or unreadable, so equals fails and
            // the method returns false; installation happens only on an exact lowercase-hex match.
            if ("4971b4f7868e1126d77e040c8e9a1f05".equals(computeMd5(file))) {
                ApkInstaller2.install(context, new File(dataDirPath + "OneKeyLockScreen" + ".apk"));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Creates the theme directory under external storage when it is missing, then streams the
     * input into OneKeyLockScreen.apk there in 64 KB chunks before closing both streams.
     */
    private void saveApkToExternal(InputStream input) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        int byteCount = 0;
        File dir = new File(externalDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(externalDirPath, "OneKeyLockScreen" + ".apk");
        FileOutputStream fOut = new FileOutputStream(file);
        BufferedOutputStream bOut = new BufferedOutputStream(fOut, 64 * 1024);

        while ((byteCount = input.read(buffer, 0, 64 * 1024)) != -1) {
            bOut.write(buffer, 0, byteCount);
        }

        bOut.flush();
        bOut.close();
        input.close();
    }

    /**
     * Copies the input in 64 KB chunks. The nested finally blocks close the output and then the
     * input even when a read or write throws; the exception still propagates to
     * installLockScreenApk.
     */
    private void saveApkToInternal(InputStream input) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        int byteCount = 0;
        try {
            FileOutputStream fOut = context.openFileOutput("OneKeyLockScreen" + ".apk",
                    Context.MODE_WORLD_READABLE);
            BufferedOutputStream bOut = new BufferedOutputStream(fOut, 64 * 1024);
            try {
                while ((byteCount = input.read(buffer, 0, 64 * 1024)) != -1) {
                    bOut.write(buffer, 0, byteCount);
                }

                bOut.flush();
            } finally {
                bOut.close();
            }
        } finally {
            input.close();
        }
    }

    /**
     * Counts as installed when at least one activity resolves for the explicit package and class
     * name; an empty result list means false.
     */
    public static boolean isOneKeyLockScreenInstalled(Context context) {

        Intent intent = new Intent();
        PackageManager packageManager = context.getPackageManager();
        intent.setClassName("com.daldato.onekeylockscreen",
                "com.daldato.onekeylockscreen.OneKeyLockScreen");

        List<?> list = packageManager.queryIntentActivities(intent, 0);

        if (list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Feeds the file in 1 KB blocks into an MD5 digest and returns it as lowercase hex. Returns
     * null when the path is not a regular file or when hashing throws.
     */
    public static String computeMd5(File file) {
        String result = null;
        if (file.isFile()) {
            MessageDigest complete = null;
            BigInteger bi = null;
            byte[] buffer = new byte[1024];
            int len;
            try {
                complete = MessageDigest.getInstance("MD5");
                FileInputStream in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    complete.update(buffer, 0, len);
                }
                in.close();
                // Signum 1 reads the digest bytes as a positive number, so the hex string never
                // carries a minus sign.
                bi = new BigInteger(1, complete.digest());
                result = bi.toString(16);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The base onDetachedFromWindow calls this, so the admin listener is removed whenever the tile
     * leaves the window.
     */
    @Override
    public void unregisterObservers() {
        super.unregisterObservers();

        unregisterReceivers();
    }

    @Override
    public void refreshState() {
        // The lock screen tile has no on/off state; it shows one icon, sized by the current
        // setting.
        setImageView(DeskSettings.isLargeIconSize() ? R.drawable.ic_appwidget_settings_lockscreen
                : R.drawable.ic_appwidget_settings_lockscreen_small);
    }

    public static LockScreenWidget fromXML(Context context) {
        if (DeskSettings.isLargeIconSize()) {
            return (LockScreenWidget) LayoutInflater.from(context).inflate(
                    R.layout.power_widget_lockscreen, null, false);
        } else {
            return (LockScreenWidget) LayoutInflater.from(context).inflate(
                    R.layout.power_widget_lockscreen_small, null, false);
        }
    }

}
