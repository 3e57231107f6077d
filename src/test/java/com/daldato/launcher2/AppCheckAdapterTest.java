package com.daldato.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppCheckAdapterTest {

    private static AppEntry entry(String packageName) {
        AppEntry entry = new AppEntry();
        entry.packageName = packageName;
        entry.label = packageName;
        return entry;
    }

    @Test
    public void knownAppsComeFirstInKnownOrderAndStartChecked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<AppEntry> list = new ArrayList<AppEntry>(Arrays.asList(entry("com.example.notes"),
                entry("com.sina.weibo"), entry("com.tencent.qq")));

        AppCheckAdapter adapter = new AppCheckAdapter(activity, list, false, null);

        assertEquals("com.tencent.qq", ((AppEntry) adapter.getItem(0)).packageName);
        assertEquals("com.sina.weibo", ((AppEntry) adapter.getItem(1)).packageName);
        assertEquals("com.example.notes", ((AppEntry) adapter.getItem(2)).packageName);
        assertTrue((Boolean) adapter.checkedStates.get(adapter.getItem(0)));
        assertFalse((Boolean) adapter.checkedStates.get(adapter.getItem(2)));
    }

    @Test
    public void tappingARowChecksItAndEnablesOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<AppEntry> list = new ArrayList<AppEntry>(Arrays.asList(entry("com.example.notes")));
        AppCheckAdapter adapter = new AppCheckAdapter(activity, list, true, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setPositiveButton("OK", null).create();
        dialog.show();
        adapter.setDialog(dialog);

        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        row.performClick();

        assertTrue((Boolean) adapter.checkedStates.get(list.get(0)));
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }
}
