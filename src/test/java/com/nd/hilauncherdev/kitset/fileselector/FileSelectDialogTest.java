package com.nd.hilauncherdev.kitset.fileselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileFilter;

@RunWith(RobolectricTestRunner.class)
public class FileSelectDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    public static class PickActivity extends Activity implements FileSelectListener {
        Object picked;

        public Object onFileSelected(View view, Object selection) {
            picked = selection;
            return null;
        }
    }

    private static final FileFilter APT = new FileFilter() {
        public boolean accept(File file) {
            return file.isDirectory() || file.getName().endsWith(".apt");
        }
    };

    @Test
    public void opensFoldersAndHandsThePickedFileToTheScreen() throws Exception {
        File sub = tmp.newFolder("themes");
        File theme = new File(sub, "blue.apt");
        theme.createNewFile();
        tmp.newFile("notes.txt");
        PickActivity activity = Robolectric.buildActivity(PickActivity.class).setup().get();
        FileSelectDialog dialog = new FileSelectDialog(activity, "Pick", tmp.getRoot().getPath(), APT);
        dialog.show();
        ListView list = findList(dialog);

        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(sub, dialog.getCurrentDir());
        assertEquals("..", list.getAdapter().getItem(0));
        list.performItemClick(null, 1, 1);

        assertEquals(theme, activity.picked);
        assertFalse(dialog.isShowing());
    }

    private static ListView findList(FileSelectDialog dialog) {
        android.view.ViewGroup content = (android.view.ViewGroup) dialog.findViewById(android.R.id.content);
        return (ListView) content.getChildAt(0);
    }
}
