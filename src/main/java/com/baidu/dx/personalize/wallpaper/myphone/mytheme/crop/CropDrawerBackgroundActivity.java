package com.baidu.dx.personalize.wallpaper.myphone.mytheme.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.settings.LauncherSettings;

/**
 * Shows the picture at the "image_path" extra as the drawer's background would show it; its
 * button copies the picture into the wallpaper folder, makes it the drawer's custom background and
 * tells the drawer settings ("com.nd.android.pandahome.drawerbackground_edit").
 */
public class CropDrawerBackgroundActivity extends Activity implements View.OnClickListener {

    public static final String ACTION_EDITED = "com.nd.android.pandahome.drawerbackground_edit";

    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra("image_path");
        if (imagePath == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 2;
        image.setImageBitmap(BitmapFactory.decodeFile(imagePath, opts));
        root.addView(image);
        Button apply = new Button(this);
        apply.setText(R.string.crop_drawer_background_apply);
        apply.setOnClickListener(this);
        root.addView(apply, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        String target = WallpaperUtils.getWallpaperDirPath() + "/drawer_background.jpg";
        FileUtil.copyFile(imagePath, target);
        LauncherSettings.getInstance().setCustomBackgroundPath(target);
        LauncherSettings.getInstance().setDrawerBg(2);
        sendBroadcast(new Intent(ACTION_EDITED).putExtra("image_path", target));
        finish();
    }
}
