package com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    @Test
    public void pickedFileIsGivenByItsPathAndACancelGivesNothing() {
        Intent data = new Intent().setData(Uri.parse("file:///sdcard/DCIM/a.jpg"));
        assertEquals("/sdcard/DCIM/a.jpg",
                ImagePicker.pickResult(RuntimeEnvironment.getApplication(), 99, Activity.RESULT_OK, data, false).path);
        assertNull(ImagePicker.pickResult(RuntimeEnvironment.getApplication(), 99, Activity.RESULT_CANCELED, data, false));
    }
}
