package com.nd.hilauncherdev.framework.choosedialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.SerializableAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The home screen's app chooser: the app tapped is handed back with the dialog's title. */
@RunWith(RobolectricTestRunner.class)
public class AppChooseDialogActivityTest {

    private static void addApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    private static AppChooseDialogActivity openChooser(Intent intent) throws InterruptedException {
        AppChooseDialogActivity activity = Robolectric.buildActivity(AppChooseDialogActivity.class, intent).setup().get();
        // the icons load in the background, then the grid fills in once the main thread is idle
        for (int i = 0; i < 100 && activity.slidingView.getPage(0).getChildCount() == 0; i++) {
            Thread.sleep(50);
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                }
            });
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void theTappedAppIsHandedBack() throws InterruptedException {
        addApp("com.example.mail", "Mail");
        AppChooseDialogActivity activity = openChooser(new Intent().putExtra("title", "Work"));
        activity.slidingView.getPage(0).getChildAt(0).performClick();
        activity.findViewById(R.id.confirm_btn).performClick();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        List<SerializableAppInfo> apps = (List<SerializableAppInfo>) result.getSerializableExtra("result");
        assertEquals(1, apps.size());
        assertEquals("Work", result.getCharSequenceExtra("title").toString());
    }

    @Test
    public void aTapPastTheLimitIsRefusedInWords() throws InterruptedException {
        addApp("com.example.mail", "Mail");
        addApp("com.example.maps", "Maps");
        AppChooseDialogActivity activity = openChooser(new Intent().putExtra("limit", 1));

        activity.slidingView.getPage(0).getChildAt(0).performClick();
        activity.slidingView.getPage(0).getChildAt(1).performClick();

        assertEquals("No more apps can be chosen", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
