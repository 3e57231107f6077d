package com.baidu.dx.personalize.wallpaper.myphone.mytheme.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/**
 * Shows the picture at the "image_path" extra fitted to the screen; its button sets the picture,
 * scaled to the screen, as the wallpaper.
 */
public class CropWallpaperActivity extends Activity implements View.OnClickListener {

    /** Told to the wallpaper lists when the wallpaper changed. */
    public static final String ACTION_WALLPAPER_NOTIFY = "com.nd.hilauncherdev.myphone.mytheme.wallpaper.localWallpaperNotify";

    String imagePath;

    public static void notifyWallpaperChanged(Context context) {
        context.sendBroadcast(new Intent(ACTION_WALLPAPER_NOTIFY));
    }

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
        apply.setText(R.string.crop_wallpaper_apply);
        apply.setOnClickListener(this);
        root.addView(apply, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        final Context context = getApplicationContext();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                WallpaperUtils.setWallpaperFromFile(context, imagePath);
                notifyWallpaperChanged(context);
            }
        });
        Toast.makeText(context, R.string.myphone_wallpaper_set_success, Toast.LENGTH_SHORT).show();
        finish();
    }
}
