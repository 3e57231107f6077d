/*
 * Supplies the preview images of one theme to the detail screen's Gallery. In the placeholder
 * state, showPlaceholder adds a marker item and getView returns views with no image bound.
 * setTheme then swaps in the theme's preview URLs and resets the selection and the page indicator.
 * Images load through ImageLoader, and GalleryImageCallback finds each view by the URL tag set in
 * getView; clear detaches the gallery so late callbacks do nothing.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeDetail;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

class ThemeGalleryAdapter extends BaseAdapter {
    
    final ThemeShopV2ThemeDetailNewActivity activity;
    Gallery gallery;
    private List items;
    private ThemeDetail theme;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    /**
     * True until setTheme runs. While true, getView skips binding images.
     */
    private boolean pending;
    /**
     * The page count given to the indicator, capped at 5.
     */
    private int visibleCount;
    private int itemWidth;
    
    ThemeGalleryAdapter(ThemeShopV2ThemeDetailNewActivity activity,
            Gallery gallery) {
        items = new ArrayList();
        pending = true;
        this.activity = activity;
        this.gallery = gallery;
        imageLoader = new ImageLoader();
        inflater = LayoutInflater.from(activity
                .getBaseContext());
        itemWidth = DisplayUtils.getScreenWidth(activity
                .getBaseContext());
    }
    
    public void showPlaceholder() {
        pending = true;
        // The marker only makes getCount non-zero; getView never binds it to an image.
        items.add("init");
    }
    
    public void setTheme(ThemeDetail t) {
        pending = false;
        theme = t;
        items.clear();
        items.addAll(theme.getPreviewUrls());
        // Example: 8 preview URLs give 8 gallery items but a 5-page indicator. With 0 URLs, the
        // selection and the indicator are left untouched.
        visibleCount = getCount();
        if (visibleCount > 5) {
            visibleCount = 5;
        }
        if (visibleCount != 0) {
            if (gallery != null) {
                gallery.setSelection(0);
            }
            if (activity.pageIndicator != null) {
                activity.pageIndicator.setPages(visibleCount, 0);
            }
        }
    }
    
    @Override
    public int getCount() {
        if (pending || theme != null) {
            return items.size();
        } else {
            return 0;
        }
    }
    
    @Override
    public Object getItem(int i) {
        return items.get(i);
    }
    
    @Override
    public long getItemId(int i) {
        return i;
    }
    
    @Override
    public void notifyDataSetChanged() {
        // The activity is told about the change before the base class notifies its observers.
        activity.onGalleryDataChanged(gallery, this);
        super.notifyDataSetChanged();
    }
    
    @Override
    public View getView(int i, View view, ViewGroup parent) {
        
        LargeImageHolder holder;
        if (view == null) {
            
            view = inflater.inflate(
                    R.layout.theme_shop_v2_theme_detail_large_image_item, null);
            holder = new LargeImageHolder(activity, view);
            view.setTag(holder);
        } else {
            holder = (LargeImageHolder) view.getTag();
        }
        // In the placeholder state, the inflated view is returned without an image.
        if (pending || theme != null) {
            if (!pending) {
                { String url = "";
                // An index past the list falls back to an empty URL before conversion.
                if (i < items.size()) {
                    url = (String) items.get(i);
                }
                String url1 = ImageUrlHelper.getLargeImageUrl(url);
                // The tag must equal the URL passed to loadDrawable, so that GalleryImageCallback
                // can find this view when the image arrives.
                holder.imageView.setTag(url1);
                Drawable drawable = imageLoader.loadDrawable(url1, new GalleryImageCallback(
                        this));
                // When loadDrawable returns no drawable, a fallback image is shown; the callback
                // can replace it later.
                if (drawable == null) {
                    holder.imageView.setImageResource(R.drawable.personalize_no_find_small);
                } else {
                    holder.imageView.setImageDrawable(drawable);
                }
                view.setTag(theme);}
            }
        }
        
        return view;
    }
    
    public void clear() {
        // With the gallery nulled, GalleryImageCallback skips any result that arrives afterwards.
        gallery = null;
        items.clear();
        imageLoader.release();
    }
    
}
