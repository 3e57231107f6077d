package com.nd.hilauncherdev.theme.iconreplace;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.nd.hilauncherdev.myphone.myfile.PhotoInfo;

import java.io.File;

/**
 * A tapped photo goes to the crop screen, to be cut into the icon.
 */
class PhotoClickListener implements AdapterView.OnItemClickListener {
    final IconReplaceActivity activity;

    PhotoClickListener(IconReplaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoInfo photo = (PhotoInfo) activity.photoAdapter.getItem(position);
        activity.startCrop(Uri.fromFile(new File(photo.getPath())));
    }
}
