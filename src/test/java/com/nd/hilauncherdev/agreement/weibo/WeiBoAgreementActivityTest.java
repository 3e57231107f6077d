package com.nd.hilauncherdev.agreement.weibo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.menu.topmenu.data.UserInfoManager;
import com.nd.hilauncherdev.myphone.mycleaner.MycleanerMemoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WeiBoAgreementActivityTest {
    @Test
    public void aDownloadedWeiboApkGoesToTheInstaller() throws Exception {
        File apk = new File(MycleanerMemoryActivity.downloadDir + "com.sina.weibo.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        WeiBoAgreementActivity activity = Robolectric.setupActivity(WeiBoAgreementActivity.class);

        activity.findViewById(R.id.open_weibo_btn).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertEquals(apk.getAbsolutePath(), started.getData().getPath());
    }

    @Test
    public void theRefreshMessageShowsTheSignedInUserOnTheButton() {
        WeiBoAgreementActivity activity = Robolectric.setupActivity(WeiBoAgreementActivity.class);
        UserInfoManager.getInstance(activity).setUserId("1234");

        new RefreshHandler(activity).handleMessage(android.os.Message.obtain(null, activity.refreshMessageWhat));

        assertEquals("Open Weibo(1234)", ((Button) activity.findViewById(R.id.open_weibo_btn)).getText().toString());
    }
}
