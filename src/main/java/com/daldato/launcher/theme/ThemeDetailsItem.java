/*
 * A gallery page that shows one theme's full-size preview, or a "more" image when no theme package
 * is given. loadPreview tries a chain of sources and keeps in decodedPreview the only bitmap it
 * decoded itself. clearPreview can then recycle that bitmap and leave resource drawables alone.
 * The preview width is a static field in ThemeState, shared by all pages and computed once.
 * release clears the preview and drops the image view, and the page is not used after that.
 */
package com.daldato.launcher.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.localmanage.LocalManager;

import java.io.IOException;

public class ThemeDetailsItem extends RelativeLayout {

    private ImageView previewImage;
    /**
     * True once a theme preview was set, false for the "more" image. clearPreview acts only when
     * it is true.
     */
    private boolean hasPreview;
    /**
     * The bitmap scaled from theme.zip, owned by this item; null when the preview came from
     * resources.
     */
    private Bitmap decodedPreview;

    public ThemeDetailsItem(Context context) {
        this(context, null);
    }

    public ThemeDetailsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        previewImage = (ImageView)findViewById(R.id.lockscreen_details_preview);
    }

    public ImageView getPreviewImage() {
        return previewImage;
    }

    /**
     * <b>Preview size measured by pixel, not dip. </b>
     */
    public void initPreviewSize() {
        // -1 marks the shared width as not yet computed. The width scales 300 px at 240 dpi by the
        // screen density: at 480 dpi it is 600 px, and scaleBitmap then uses a height of 1000 px.
        if (ThemeState.previewWidth == -1) {
            ThemeState.previewWidth = (int) (300.0F * ScreenUtils.getDensityDpi() / 240f);
        }
    }

    /**
     * Scales to previewWidth by five thirds of that width and recycles the source, so the caller
     * must not use src afterwards. With width 400, the target height is 666, because integer
     * division drops the remainder.
     */
    private Bitmap scaleBitmap(Bitmap src) {
        Bitmap dst = LocalManager.scaleBitmap(src, ThemeState.previewWidth, ThemeState.previewWidth * 5 / 3);

        if (src != null && !src.isRecycled()) {
            src.recycle();
        }
        return dst;
    }

    public void loadPreview(String themePackage) {
        Drawable preview = null;

        if (themePackage != null) {
            Context themeContext = null;
            try {
                // A missing package leaves themeContext null. A non-default theme then sets
                // nothing and leaves hasPreview unchanged.
                themeContext = getContext().createPackageContext(themePackage,
                        Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            } catch (PackageManager.NameNotFoundException e) {
            }

            if (("default".equals(themePackage) || themeContext != null)) {

                // The built-in "default" theme has no package context, so its big preview is read
                // below from this app's own resources.
                if (!"default".equals(themePackage)) {
                    preview = LocalManager.loadDrawable(themeContext, "preview_big");
                }

                if (preview == null) {
                    try {
                        if ("default".equals(themePackage)) {
                            preview = LocalManager.loadDrawable(getContext(), "preview_big");
                        } else {
                            // This falls back to decoding the preview from the package's theme.zip
                            // asset. A missing asset lands in the IOException branch and leaves
                            // preview null.
                            Bitmap bitmap = ThemeState.decodePreview(getContext().createPackageContext(themePackage,
                                    Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE).getAssets().open("theme.zip"),
                                    1);
                            decodedPreview = scaleBitmap(bitmap);
                            preview = new BitmapDrawable(getResources(), decodedPreview);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // This is the last fallback, used when every source above failed.
                if (preview == null) {
                    preview = LocalManager.loadDrawable(getContext(), "lockscreen_preview_big_default");
                }

                if (preview != null) {
                    previewImage.setImageDrawable(preview);
                }
                // Set even when every source returned null, so clearPreview still clears the
                // image.
                hasPreview = true;
            }
        } else {
            // A null package means the "more" page.
            previewImage.setImageResource(R.drawable.local_manage_theme_more_big);
            hasPreview = false;
        }
    }

    /**
     * Recycles only the bitmap decoded from theme.zip, and only after a theme preview was loaded. The "more"
     * image is never recycled here.
     */
    public void clearPreview() {
        if (hasPreview && previewImage != null) {
            Drawable drawable = previewImage.getDrawable();
            if (drawable != null && (drawable instanceof BitmapDrawable)) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && bitmap == decodedPreview && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            decodedPreview = null;
            previewImage.setImageDrawable(null);
        }
    }

    public void release() {
        clearPreview();
        previewImage = null;
    }

}
