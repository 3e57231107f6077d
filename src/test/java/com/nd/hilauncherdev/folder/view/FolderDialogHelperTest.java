package com.nd.hilauncherdev.folder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.folder.core.FolderManager;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.launcher.info.FolderInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FolderDialogHelperTest {

    @After
    public void letTheHomeScreensBackgroundWorkFinish() throws Exception {
        com.nd.hilauncherdev.kitset.util.BackgroundWork.settle();
    }

    @Test
    public void aWrongLockIsRefusedAndTheRightOneClosesTheDialog() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        Activity host = Robolectric.buildActivity(com.nd.hilauncherdev.launcher.Launcher.class).setup().get();
        FolderInfo folder = new FolderInfo();
        folder.id = 12L;
        FolderManager.getInstance().saveRecord(12L, 1, "2468");

        AlertDialog dialog = FolderDialogHelper.showUnlockDialog(host, folder, 2005, 1);
        EditText edit = dialog.findViewById(R.id.password_edit);
        edit.setText("1111");
        dialog.findViewById(R.id.folder_password_edit_confirm).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(host.getString(R.string.toast_folder_password_unmatch), ShadowToast.getTextOfLatestToast());

        edit.setText("2468");
        dialog.findViewById(R.id.folder_password_edit_confirm).performClick();
        assertFalse(dialog.isShowing());
    }
}
