package com.daldato.launcher.style.market.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.daldato.launcher.exported.BitmapDrawableHelper;
import com.daldato.launcher.exported.CacheDrawable;
import com.daldato.launcher.exported.CacheImageTarget;
import com.daldato.launcher.exported.DensityUtils;
import com.daldato.launcher.exported.IconBitmapCache;
import com.daldato.launcher.exported.ImageCacheKey;

/**
 * List row whose left compound drawable is the image slot filled by the image cache.
 */
public class MarketPortListItem extends TextView implements CacheImageTarget {
    public MarketPortListItem(Context context) {
        this(context, null);
    }

    public MarketPortListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCompoundDrawablePadding(DensityUtils.dp(5));
    }

    @Override
    public void setCacheImageDrawable(CacheDrawable cacheDrawable) {
        Drawable d = cacheDrawable.drawable;
        if(cacheDrawable.drawable != null && cacheDrawable.drawable instanceof BitmapDrawable){
            int w = cacheDrawable.drawable.getIntrinsicWidth();

            if(w == IconBitmapCache.getDefaultBitmap().getWidth()
                    || w == IconBitmapCache.getFallbackBitmap().getWidth()){
                int size = DensityUtils.dp(36);
                Bitmap b = BitmapDrawableHelper.scaleBitmap(getContext(), cacheDrawable.drawable, size, size, 1);
                BitmapDrawable newBd = new BitmapDrawable(getResources(), b);
                d = newBd;
            }
        }

        setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
    }

    @Override
    public Drawable getCacheImageDrawable(ImageCacheKey mDataKey) {
        // The key is ignored. The left compound drawable is always returned.
        return getCompoundDrawables()[0];
    }
}
