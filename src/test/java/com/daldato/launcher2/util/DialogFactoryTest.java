package com.daldato.launcher2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.daldato.launcher2.R;
import com.daldato.launcher2.folder.SecureItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {

    @Test
    public void folderDialogOpensOnlyOnTheFolderPassword() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SecureItemInfo folder = new SecureItemInfo();
        folder.password = "1234";
        final StringBuilder outcome = new StringBuilder();
        Dialog dialog = DialogFactory.createSecondaryDialog(activity, folder, new DialogCallback() {
            public void onConfirm() {
                outcome.append("confirm;");
            }

            public void onReject() {
                outcome.append("reject;");
            }
        });
        dialog.show();
        EditText password = (EditText) dialog.findViewById(R.id.password_edit);

        password.setText("12");
        dialog.findViewById(R.id.folder_password_edit_confirm).performClick();
        assertTrue(dialog.isShowing());

        password.setText("1234");
        dialog.findViewById(R.id.folder_password_edit_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("reject;confirm;", outcome.toString());
    }
}
