/*
 * Adapts an ImageView to the CachedBitmapOwner callbacks, so an image loader can hand it a
 * CacheDrawable and read back what it shows.
 */
package daldato.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.daldato.launcher.exported.CacheDrawable;
import com.daldato.launcher.exported.CacheKey;
import com.daldato.launcher.exported.CachedBitmapOwner;

/**
 * A view that displays a {@link CacheDrawable}
 */
public class CacheImageView extends ImageView implements CachedBitmapOwner {
    public CacheImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public CacheImageView(Context context) {
        super(context);
    }

    @Override
    public void setCacheImageDrawable(CacheDrawable drawable) {
        setImageDrawable(drawable.drawable);
    }

    @Override
    public Drawable getCachedDrawable(CacheKey key) {
        return getDrawable();
    }
}
