package com.daldato.launcher.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.dxhome.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DXPickerActivityTest {

    private static void offer(Intent target, String pkg, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = name;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = name;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(target, info);
    }

    @Test
    public void onlyThePickSetIsListedAndThePickIsReturned() {
        Intent target = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        offer(target, "com.example.mail", "com.example.mail.Inbox");
        offer(target, "com.example.clock", "com.example.clock.Alarms");
        Intent start = new Intent().putExtra(Intent.EXTRA_INTENT, target)
                .putExtra(Intent.EXTRA_TITLE, "Pick an app")
                .putStringArrayListExtra("extra_pick_set", new ArrayList<String>(Arrays.asList("com.example.clock")));
        DXPickerActivity activity = Robolectric.buildActivity(DXPickerActivity.class, start).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.dx_picker_list);
        assertEquals(1, list.getAdapter().getCount());
        Shadows.shadowOf(list).populateItems();
        Shadows.shadowOf(list).performItemClick(0);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals("com.example.clock.Alarms", result.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, result.getAction());
    }

    @Test
    public void aNewIntentShowsItsOwnTitleAndPickSet() {
        Intent target = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        offer(target, "com.example.mail", "com.example.mail.Inbox");
        offer(target, "com.example.clock", "com.example.clock.Alarms");
        Intent start = new Intent().putExtra(Intent.EXTRA_INTENT, target)
                .putExtra(Intent.EXTRA_TITLE, "Pick an app")
                .putStringArrayListExtra("extra_pick_set", new ArrayList<String>(Arrays.asList("com.example.clock")));
        ActivityController<DXPickerActivity> controller = Robolectric.buildActivity(DXPickerActivity.class, start).setup();

        controller.newIntent(new Intent().putExtra(Intent.EXTRA_INTENT, target)
                .putExtra(Intent.EXTRA_TITLE, "Pick a mail app")
                .putStringArrayListExtra("extra_pick_set", new ArrayList<String>(Arrays.asList("com.example.mail"))));

        DXPickerActivity activity = controller.get();
        assertEquals("Pick a mail app", ((TextView) activity.findViewById(R.id.dx_picker_title)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.dx_picker_list);
        assertEquals(1, list.getAdapter().getCount());
        Shadows.shadowOf(list).populateItems();
        Shadows.shadowOf(list).performItemClick(0);
        assertEquals("com.example.mail.Inbox", Shadows.shadowOf(activity).getResultIntent().getComponent().getClassName());
    }
}
