package com.nd.hilauncherdev.folder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderRenameActivityTest {

    @Test
    public void okReturnsTheEditedNameWithTheFolderId() {
        Intent start = new Intent().putExtra("name", "Folder").putExtra("id", 7L);
        FolderRenameActivity activity = Robolectric.buildActivity(FolderRenameActivity.class, start).setup().get();
        EditText edit = activity.findViewById(R.id.folder_rename_edit);
        assertEquals("Folder", edit.getText().toString());

        edit.setText(" Games ");
        activity.findViewById(R.id.folder_rename_ok).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Games", shadow.getResultIntent().getStringExtra("name"));
        assertEquals(7L, shadow.getResultIntent().getLongExtra("id", -1));
    }

    @Test
    public void aBlankNameIsRefusedAndTheScreenStays() {
        FolderRenameActivity activity = Robolectric.buildActivity(FolderRenameActivity.class,
                new Intent().putExtra("name", "Folder").putExtra("id", 7L)).setup().get();
        ((EditText) activity.findViewById(R.id.folder_rename_edit)).setText("   ");
        activity.findViewById(R.id.folder_rename_ok).performClick();

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.folder_name_is_empty), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
