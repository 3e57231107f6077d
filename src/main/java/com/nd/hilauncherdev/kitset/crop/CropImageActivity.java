package com.nd.hilauncherdev.kitset.crop;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;

/**
 * Shows a wallpaper picture (the "image_path" extra; "current_wallpaper_path" for the wallpaper in
 * use) and lets the user switch between a wallpaper that scrolls with the home screen's pages
 * (twice the screen's width) and one that stays fixed (the screen's width). The "isWallpaperRolling"
 * extra is the state now; with "set_result" the screen answers RESULT_OK once switched.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    public static final String CURRENT_WALLPAPER = "current_wallpaper_path";

    boolean rolling;

    /** Sizes the wallpaper for the rolling setting; called once a new wallpaper is set. */
    public static void onWallpaperApplied(Context context) {
        applyDimensions(context, DataStateChecker.isRollingWallpaperEnabled(context));
    }

    /** The launcher's data was cleared: the wallpaper gets the default (rolling) size again. */
    public static void onDataCleared(Context context) {
        applyDimensions(context, true);
    }

    static void applyDimensions(Context context, boolean rolling) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        int height = Math.max(dm.widthPixels, dm.heightPixels);
        WallpaperManager.getInstance(context).suggestDesiredDimensions(rolling ? width * 2 : width, height);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rolling = getIntent().getBooleanExtra("isWallpaperRolling", true);
        String path = getIntent().getStringExtra("image_path");
        FrameLayout root = new FrameLayout(this);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (CURRENT_WALLPAPER.equals(path)) {
            image.setImageDrawable(WallpaperManager.getInstance(this).getDrawable());
        } else if (path != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 2;
            image.setImageBitmap(BitmapFactory.decodeFile(path, opts));
        }
        root.addView(image);
        Button apply = new Button(this);
        apply.setText(rolling ? R.string.crop_wallpaper_fixed : R.string.crop_wallpaper_rolling);
        apply.setOnClickListener(this);
        root.addView(apply, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        rolling = !rolling;
        DataStateChecker.setRollingWallpaperEnabled(this, rolling);
        applyDimensions(this, rolling);
        if (getIntent().getBooleanExtra("set_result", false)) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
