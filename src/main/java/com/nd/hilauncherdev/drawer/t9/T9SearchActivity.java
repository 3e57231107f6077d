/*
 * Hosts the T9 search screen. onCreate inflates a layout whose root is a T9Workspace, hides the
 * system bars on one device brand, registers a receiver for package add and remove broadcasts, and
 * reports a "show" statistics event. The receiver is registered in onCreate and unregistered in
 * onDestroy, so those two calls stay paired. finish reads the workspace's session state and
 * reports "fail" when the user typed without launching anything, or "gone" when the user typed
 * nothing. It does so only when the result code is 1. start is the static entry point that opens
 * the screen from another activity with a fade transition.
 */
package com.nd.hilauncherdev.drawer.t9;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.kitset.AnimationUtil;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class T9SearchActivity extends HiActivity
{

    T9Workspace workspace;

    /**
     * Created together with this activity and passed a reference to it; its registration follows
     * the activity's lifecycle.
     */
    BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t9_search_main);
        workspace = (T9Workspace) findViewById(R.id.root_view);
        // Runs after setContentView because workspace is looked up in the inflated layout.
        applySystemUiFlags(workspace);
        registerPackageReceiver();
        StatisticsReporter.submitEventLabel(this, 14121703,
                "show");
        AnimationUtil.init(this);
    }

    private void registerPackageReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter needs this data scheme for them
        // to match.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(packageReceiver);
    }

    public static void start(Activity activity, boolean needTransition)
    {
        if (activity != null)
        {
            Intent intent = new Intent(activity, T9SearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            activity.startActivity(intent);
            // needTransition only chooses the caller's exit animation: t9_hold for a held exit, or
            // 0 for none.
            if (needTransition)
            {
                activity.overridePendingTransition(R.anim.t9_fade, R.anim.t9_hold);
            }
            else
            {
                activity.overridePendingTransition(R.anim.t9_fade, 0);
            }
        }
    }

    @Override
    public void finish()
    {
        // Both checks need result code 1, which T9Workspace.finishWithResult sets; any other way
        // of finishing keeps RESULT_CANCELED and reports nothing. A successful launch sets
        // hasLaunched, so it never counts as "fail".
        if(workspace.hasTyped() && !workspace.isLaunched() && workspace.getResultCode() == 1)
        {
            StatisticsReporter.submitEventLabel(this, 14121703, "fail");
        }
        if(!workspace.hasTyped() && workspace.getResultCode() == 1)
        {
            StatisticsReporter.submitEventLabel(this, 14121703, "gone");
        }

        super.finish();
    }

    /**
     * 魅族机型上通过反射设置系统UI可见性
     */
    private void applySystemUiFlags(View view)
    {
        // On API 16 and above, and only when the reported brand contains the matched substring,
        // this calls setSystemUiVisibility reflectively with the immersive and hide-navigation
        // flags. Each failure is printed and ignored, which leaves the default bars in place.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
        {
            String strBrand = BuildUtils.getBrand();
            if (!StringUtil.isEmpty((CharSequence) strBrand) && strBrand.toLowerCase().contains("meizu"))
            {
                try
                {
                    Method systemUiVisibility = view.getClass().getMethod("setSystemUiVisibility", int.class);
                    systemUiVisibility.invoke(view, View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
                catch (SecurityException e)
                {
                    e.printStackTrace();
                }
                catch (NoSuchMethodException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                catch (InvocationTargetException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
