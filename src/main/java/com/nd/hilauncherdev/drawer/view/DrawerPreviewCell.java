package com.nd.hilauncherdev.drawer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;

/**
 * One home screen in the drawer's preview strip: a small picture of the screen; a full screen
 * shows another background.
 */
public class DrawerPreviewCell extends FrameLayout {

    /** An entry of the preview strip: one per home screen. */
    public static class PreviewData implements SlidingItem {
    }

    public ScreenViewGroup workspace;
    public int screenIndex;
    public boolean isFull;
    public ImageView animationImage;
    public Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            refreshView();
        }
    };
    private ImageView screenPreview;

    public DrawerPreviewCell(Context context) {
        super(context);
        setup(context);
    }

    public DrawerPreviewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        screenPreview = new ImageView(context);
        screenPreview.setId(R.id.screen_preview);
        screenPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(screenPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        animationImage = new ImageView(context);
        animationImage.setVisibility(View.GONE);
        addView(animationImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows home screen screenIndex of workspace. */
    public void bind(ScreenViewGroup workspace, int screenIndex) {
        this.workspace = workspace;
        this.screenIndex = screenIndex;
        setBackgroundResource(isFull ? R.drawable.drawer_workspace_preview_cell_full_selector
                : R.drawable.drawer_workspace_preview_cell_selector);
        refreshView();
    }

    /** Draws the home screen again into the picture, scaled down a quarter. */
    public void refreshView() {
        if (workspace == null || screenIndex >= workspace.getChildCount()) {
            screenPreview.setImageDrawable(null);
            return;
        }
        View screen = workspace.getChildAt(screenIndex);
        int w = screen.getWidth() / 4;
        int h = screen.getHeight() / 4;
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(0.25f, 0.25f);
        screen.draw(canvas);
        screenPreview.setImageBitmap(bitmap);
    }
}
