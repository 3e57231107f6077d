package com.nd.hilauncherdev.menu.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.R;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadServerService;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AllDownloadManagerPauseDeleteTest {

    private final DownloadManager downloads = DownloadManager.getInstance();

    @Before
    @After
    public void forgetTasks() {
        for (String id : downloads.getDownloadInfoMap().keySet()) {
            downloads.cancel(id, false);
        }
    }

    private BaseDownloadInfo task(String id) {
        BaseDownloadInfo info = new BaseDownloadInfo(id, DownloadFileType.FILE_APK.getValue(),
                "http://downloads.invalid/" + id, id, "/tmp/", id + ".apk", null);
        downloads.addTask(info, false);
        return info;
    }

    private void waitForRows(DownloadTabAdapter adapter, int rows) throws InterruptedException {
        for (int i = 0; i < 100 && adapter.getCount() != rows; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, adapter.getCount());
    }

    @Test
    public void twoDownloadsAreListedThenOneIsPausedAndTheOtherDeleted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadServerService.class),
                Robolectric.setupService(DownloadServerService.class).onBind(null));
        task("app.one").setState(BaseDownloadInfo.STATE_DOWNLOADING);
        task("app.two");

        AllDownloadManagerActivity activity = Robolectric.setupActivity(AllDownloadManagerActivity.class);
        DownloadTabAdapter adapter = (DownloadTabAdapter) DownloadTab.TAB_APK.adapter;
        waitForRows(adapter, 2);

        int one = "app.one".equals(((BaseDownloadInfo) adapter.getItem(0)).getId()) ? 0 : 1;
        View row = adapter.getView(one, null, new FrameLayout(activity));
        row.findViewById(R.id.download_manage_item_state).performClick();
        assertEquals(BaseDownloadInfo.STATE_PAUSE, downloads.getTask("app.one").getState());

        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onItemClick(null, null, 1 - one, 1 - one);
        ((CustomDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(downloads.getTask("app.two"));
        assertEquals(1, adapter.getCount());
    }
}
