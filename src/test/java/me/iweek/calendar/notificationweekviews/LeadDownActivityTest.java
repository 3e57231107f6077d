package me.iweek.calendar.notificationweekviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Button;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DownloadHelper;
import com.daldato.launcher.exported.DownloadQueue;
import com.daldato.launcher.exported.WeekCalendarChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LeadDownActivityTest {

    @Before
    public void resetSingletons() {
        ReflectionHelpers.setStaticField(DownloadQueue.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadHelper.class, "instance", null);
    }

    @Test
    public void installQueuesTheCalendarDownload() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeadDownActivity.class)
                .putExtra("url", "http://example.com/iweek.apk").putExtra("name", "iWeek").putExtra("file", "iweek.apk");
        LeadDownActivity activity = Robolectric.buildActivity(LeadDownActivity.class, intent).setup().get();
        Button install = (Button) activity.findViewById(R.id.readyInstall);
        assertEquals(activity.getString(R.string.week_calendar_install_now), install.getText().toString());

        install.performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void theScreenClosesWhenTheCalendarIsInstalled() {
        PackageInfo info = new PackageInfo();
        info.packageName = WeekCalendarChecker.PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        assertTrue(Robolectric.buildActivity(LeadDownActivity.class).setup().get().isFinishing());
    }
}
