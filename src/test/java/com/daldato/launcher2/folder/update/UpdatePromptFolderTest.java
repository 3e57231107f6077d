package com.daldato.launcher2.folder.update;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.LayoutInflater;

import com.daldato.dxhome.R;
import com.daldato.launcher2.update.UpdateManager;
import com.daldato.launcher2.workspace.ShortcutInfo;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdatePromptFolderTest {

    @After
    public void tearDown() {
        UpdateManager.getInstance(RuntimeEnvironment.getApplication()).getItems().clear();
    }

    /** An update of an app never opened is listed under the seldom-used tab, which its button shows. */
    @Test
    public void seldomUsedTabShowsTheUpdatesOfAppsNotOpened() throws Exception {
        // launcher2's icon helpers read its application; an earlier version's, so none runs here.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(new com.daldato.launcher2.LauncherApplication(), RuntimeEnvironment.getApplication());
        ShortcutInfo app = new ShortcutInfo();
        app.title = "Notes";
        app.intent = new Intent().setComponent(new ComponentName("com.example.notes", "com.example.notes.Main"));
        UpdateManager.getInstance(RuntimeEnvironment.getApplication()).getItems().add(app);

        UpdatePromptFolder folder = (UpdatePromptFolder) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.dx_update_prompt_folder, null);
        folder.refreshData();
        assertEquals(0, folder.gridView.getAdapter().getCount());

        folder.notFrequentButton.performClick();
        assertEquals(1, folder.gridView.getAdapter().getCount());
        assertEquals("com.example.notes", folder.adapter.getUpdateItem(0).packageName);

        folder.frequentButton.performClick();
        assertEquals(0, folder.gridView.getAdapter().getCount());
    }
}
