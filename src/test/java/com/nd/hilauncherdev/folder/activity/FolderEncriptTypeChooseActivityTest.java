package com.nd.hilauncherdev.folder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.folder.core.FolderManager;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FolderEncriptTypeChooseActivityTest {

    private Activity typePassword(String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderEncriptTypeChooseActivity.class)
                .putExtra("id", 7L).putExtra("type", 1);
        Activity activity = Robolectric.buildActivity(FolderEncriptTypeChooseActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.password_edit)).setText(password);
        activity.findViewById(R.id.folder_password_edit_confirm).performClick();
        return activity;
    }

    @Test
    public void aPasswordLocksTheFolderAndTypingItAgainUnlocksIt() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        Activity lock = typePassword("2468");
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertTrue(FolderManager.getInstance().isLocked(7, 1));

        Activity wrong = typePassword("1111");
        assertFalse(wrong.isFinishing());
        assertTrue(FolderManager.getInstance().isLocked(7, 1));

        typePassword("2468");
        assertFalse(FolderManager.getInstance().isLocked(7, 1));
    }
}
