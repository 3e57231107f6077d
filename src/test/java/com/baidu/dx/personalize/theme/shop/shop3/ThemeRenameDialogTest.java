package com.baidu.dx.personalize.theme.shop.shop3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ThemeRenameDialogTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void confirmRenamesTheFileKeepingItsExtension() throws Exception {
        File file = dir.newFile("old.apt");
        Activity activity = Robolectric.setupActivity(Activity.class);

        ThemeRenameDialog.show(activity, "id1", "me", "old", file.getPath());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        findEdit(dialog.getWindow().getDecorView()).setText("new");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.shadowMainLooper().idle();

        assertFalse(file.exists());
        assertTrue(new File(dir.getRoot(), "new.apt").exists());
    }

    private static EditText findEdit(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEdit(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
