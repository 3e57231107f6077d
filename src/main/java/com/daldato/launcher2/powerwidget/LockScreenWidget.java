/*
 * Provides a dashboard button that opens a separate lock-screen app, or installs that app from a
 * bundled asset when it is missing. A click asks the package manager whether the target activity
 * resolves. If it does, the activity is launched. Otherwise the asset is copied into the app's
 * private files, its MD5 digest is compared with a fixed value, and only on a match is the system
 * installer opened on the copy. The constructor also registers a receiver for device-admin
 * broadcasts, and onPause or onStop drop it, guarded by a flag.
 */
package com.daldato.launcher2.powerwidget;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher2.BubbleRelativeLayout;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.stat.StatLogger;
import com.daldato.launcher2.util.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class LockScreenWidget extends StateTracker {
    public static String themeDirName = "DX-Theme/";
    /**
     * Must name the same directory that Context.openFileOutput writes to, because
     * installOneKeyLockScreen rebuilds the file path from it after copyStreamToInternal has
     * written the file by name only.
     */
    public static String internalDir = "/data/data/com.daldato.dxhome/files/";
    public static String externalDir = null; 
    static {
        externalDir = Environment.getExternalStorageDirectory().getPath() + "/" + themeDirName;
    }
    private Context context;
    /**
     * Created once with a back-reference to this widget, so the same instance can be registered
     * and later unregistered.
     */
    private BroadcastReceiver stateReceiver = new AdminStateReceiver(this);
    /**
     * Unregistering a receiver that is not registered makes Context.unregisterReceiver throw
     * IllegalArgumentException, so both the register and the unregister paths check this flag
     * first.
     */
    private boolean receiverRegistered = false;
    
    public LockScreenWidget(Context context) {
        this(context, null);
    }

    public LockScreenWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Registration happens only here, once per instance, at construction.
        registerStateReceiver();
    }
    
    private void registerStateReceiver() {
        if (!receiverRegistered) {            
            IntentFilter filter = new IntentFilter();            
            filter.addAction("android.app.action.ADD_DEVICE_ADMIN");    
            filter.addAction("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED");
            context.registerReceiver(stateReceiver, filter);
            receiverRegistered = true;
        }
    }
    
    private void unregisterStateReceiver() {
        if (receiverRegistered) {
            if (stateReceiver != null) {                    
                context.unregisterReceiver(stateReceiver);                
            }
            receiverRegistered = false;
        }
    }

    public static LockScreenWidget inflate(Context context, ViewGroup parent,
            LayoutInflater layoutInflater) {
        // The layout's root must be a LockScreenWidget or this cast throws ClassCastException.
        // attachToRoot is false, so the caller adds the view itself while parent still supplies
        // layout params.
        LockScreenWidget widget = (LockScreenWidget) layoutInflater.inflate(
                R.layout.power_widget_lockscreen, parent, false);

        return widget;
    }

    @Override
    public int getWidgetType() {
        return 23;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int strId = DisplayUtils.selectStringId(R.string.lockscreen_widget_title,
                R.string.lockscreen_widget_title_rom);
        ((BubbleRelativeLayout) findViewById(R.id.widget_title)).setText(getResources().getText(
                strId));
        setImageView(R.drawable.ic_appwidget_settings_lockscreen);
    }

    @Override
    public void onClick(View v) {
        // A false return from the install path covers both a digest mismatch and any I/O error,
        // and either one shows the failure toast.
        if(!isOneKeyLockScreenInstalled(context)) {
            if (!installOneKeyLockScreen()) {
                ToastUtil.showToastResource(context, R.string.install_fail, Toast.LENGTH_SHORT);
            }
        } else {
            // The explicit component names the same activity that isOneKeyLockScreenInstalled
            // resolves, so the check and the launch refer to one target.
            ComponentName comp = new ComponentName("com.daldato.onekeylockscreen",
                    "com.daldato.onekeylockscreen.OneKeyLockScreen");
            Intent intent = new Intent();      
            intent.setComponent(comp);
            context.startActivity(intent);
        }
        // Logged on both paths, before the base class runs its toggle. This class does not
        // override applyStateChange, so that toggle only changes StateTracker's internal flags.
        StatLogger.logEvent(104, "onelock");
        super.onClick(v);
    }
    
    /**
     * Returns true once the installer screen has been requested, not when installation finishes;
     * the user can still cancel it there.
     */
    private boolean installOneKeyLockScreen() {
        try {
            InputStream is = context.getAssets().open("OneKeyLockScreen.mp3");
            // copyStreamToInternal closes is, so the stream must not be read again after this
            // call.
            copyStreamToInternal(is);
            String filePath = internalDir + "OneKeyLockScreen.apk";
            String statedMd5 = "9de7370aa34db5e2d67e78b4c0a2b216";
            // md5Of returns null for a missing file or a read error, and null also fails the
            // equals check below, so no installer is started in that case.
            String currentMd5 = md5Of(new File(filePath));            
            if(!statedMd5.equals(currentMd5)) {
                return false;
            }            
            installApk(context, filePath);         
        } catch (Exception e1) {                
            e1.printStackTrace();
            return false;
        }
        return true;
    }
    
    public static void installApk(Context context, String apkPath) {
        // ACTION_VIEW with the package-archive MIME type hands the file to the system package
        // installer, which asks the user to confirm.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
    
    private void copyStreamToExternal(InputStream is) throws IOException {                
        int bufferSize = 64 << 10;
        byte buffer[] = new byte[bufferSize];

        File folder = new File(externalDir);
        if(!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(externalDir, "OneKeyLockScreen.apk");
        
        FileOutputStream fos = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fos, bufferSize);
        int len;
        while ((len = is.read(buffer, 0, bufferSize)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.flush();
        bos.close();
        is.close();
    }

    private void copyStreamToInternal(InputStream is) throws IOException {
                
        // 64 << 10 is 65536 bytes, used both as the read chunk and as the BufferedOutputStream
        // size.
        int bufferSize = 64 << 10;
        byte buffer[] = new byte[bufferSize];
                
        try {
            // openFileOutput without MODE_APPEND replaces any earlier copy of the file.
            // MODE_WORLD_READABLE lets the installer, which runs in another process, read the file
            // through its file URI.
            FileOutputStream fos = context.openFileOutput("OneKeyLockScreen.apk",
                    Context.MODE_WORLD_READABLE);
            BufferedOutputStream bos = new BufferedOutputStream(fos, bufferSize);
            try {
                int len;
                while ((len = is.read(buffer, 0, bufferSize)) != -1) {
                    bos.write(buffer, 0, len);
                }
                // The nested finally blocks close the output stream even when a read or write
                // fails, and close the caller's input stream last in every case.
                bos.flush();
            } finally {
                bos.close();
            }
        } finally {
            is.close();
        }
    }
    
    public static boolean isOneKeyLockScreenInstalled(Context context) {
        Intent intent = new Intent();
        PackageManager pm = context.getPackageManager();
        intent.setClassName("com.daldato.onekeylockscreen",
                "com.daldato.onekeylockscreen.OneKeyLockScreen");
        // True when the package manager resolves at least one activity for the explicit class
        // name; an empty list means the app is absent.
        return pm.queryIntentActivities(intent, 0).size() > 0;        
    }
    
    public static String md5Of(File file) {        
        String result = null;
        
        // Returns null when file is not a regular file, so callers cannot tell a missing file from
        // a read failure.
        if (file.isFile()) {            
            byte buf[] = new byte[1024];
            FileInputStream in;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);

                int len;
                while ((len = in.read(buf, 0, 1024)) != -1) {
                    digest.update(buf, 0, len);
                }
                in.close();

                // Signum 1 reads the digest bytes as a non-negative number, so the hex string
                // never carries a minus sign.
                BigInteger bi = new BigInteger(1, digest.digest());
                result = bi.toString(16);

            } catch (Exception e) {
                // On any exception, result stays null and is returned as such.
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onPause() {       
        super.onPause();
        // Both onPause and onStop call this method; the receiverRegistered flag turns the second
        // call into a no-op.
        unregisterStateReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterStateReceiver(); 
    }
    
    @Override
    public void setImageViewResources() {
         // Unlike the base version, this ignores the tracked state: the highlight is always hidden
         // and the same icon is shown.
         highlightView.setVisibility(View.GONE);
         setImageView(R.drawable.ic_appwidget_settings_lockscreen);
    }
}
