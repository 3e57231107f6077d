/*
 * A text row that shows its image as a left compound drawable and serves as the owner of a cached
 * image. An incoming bitmap drawable whose width equals either default icon's width is redrawn as
 * a 36 dp square before display. Any other drawable, including null, is shown as given.
 * getCachedDrawable reads back whatever sits in the left slot.
 */
package com.daldato.launcher.style.market.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.daldato.launcher.exported.BitmapUtils3;
import com.daldato.launcher.exported.CacheDrawable;
import com.daldato.launcher.exported.CachedBitmapOwner;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.exported.DefaultIconHolder;
import com.daldato.launcher.exported.CacheKey;

public class MarketPortListItem extends TextView implements CachedBitmapOwner {
    public MarketPortListItem(Context context) {
        this(context, null);
    }

    public MarketPortListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the 5 dp gap between the left image and the text, converted to pixels.
        setCompoundDrawablePadding(ScreenUtils.dpToPx(5));
    }

    @Override
    public void setCacheImageDrawable(CacheDrawable cacheDrawable) {
        // d starts as the incoming drawable, so anything that fails the checks below is displayed
        // unchanged.
        Drawable d = cacheDrawable.drawable;
        if(cacheDrawable.drawable != null && cacheDrawable.drawable instanceof BitmapDrawable){
            int w = cacheDrawable.drawable.getIntrinsicWidth();

            // Width is the only test. For example, a bitmap that happens to share a default icon's
            // width is also redrawn at 36 dp.
            if(w == DefaultIconHolder.getDefaultIcon().getWidth()
                    || w == DefaultIconHolder.getLargeDefaultIcon().getWidth()){
                int size = ScreenUtils.dpToPx(36);
                Bitmap b = BitmapUtils3.drawableToBitmap(cacheDrawable.drawable, size, size);
                BitmapDrawable newBd = new BitmapDrawable(getResources(), b);
                d = newBd;
            }
        }

        setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
    }

    @Override
    public Drawable getCachedDrawable(CacheKey mDataKey) {
        // Index 0 is the left slot in Android's left, top, right, bottom order, which
        // setCacheImageDrawable fills.
        return getCompoundDrawables()[0];
    }
}
