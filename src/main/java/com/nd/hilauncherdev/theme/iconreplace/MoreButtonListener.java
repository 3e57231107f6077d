package com.nd.hilauncherdev.theme.iconreplace;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.ActivityHelper;

/**
 * More pictures: picks one from the phone's gallery apps; it comes back as a picked photo (request
 * 3) and goes to the crop screen.
 */
class MoreButtonListener implements View.OnClickListener {
    final IconReplaceActivity activity;

    MoreButtonListener(IconReplaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ActivityHelper.startActivityForResultSafely(activity, pick, 3);
    }
}
