package com.daldato.launcher2.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.daldato.launcher2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenDetailsItemTest {

    @Test
    public void aLockScreenWithoutItsOwnPreviewShowsTheDefaultAndAMissingOneShowsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        LockScreenDetailsItem item = (LockScreenDetailsItem) LayoutInflater.from(context)
                .inflate(R.layout.lock_screen_details_item, null);
        ImageView preview = (ImageView) item.findViewById(R.id.lockscreen_details_item_preview);

        item.loadPreview("com.example.not.installed");
        assertNull(preview.getDrawable());

        item.loadPreview(context.getPackageName());
        assertEquals(R.drawable.lock_screen_default_preview_big,
                shadowOf(preview.getDrawable()).getCreatedFromResId());
    }
}
