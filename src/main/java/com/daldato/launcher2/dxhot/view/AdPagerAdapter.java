/*
 * Feeds the ad gallery an endless strip of image views in which every position maps to an ad by
 * modulo. A cached bitmap is shown while its soft reference still holds. Otherwise the image is
 * requested once per position through the ad view's image loader, whose callback fills bitmapCache
 * and triggers a refresh.
 */
package com.daldato.launcher2.dxhot.view;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.daldato.launcher2.R;
import com.daldato.launcher2.dxhot.model.DXHotAds;

import java.lang.ref.SoftReference;

class AdPagerAdapter extends BaseAdapter {
    final DXHotAdView adView;
    LayoutInflater inflater;

    public AdPagerAdapter(DXHotAdView dxHotAdView) {
        adView = dxHotAdView;
        inflater = LayoutInflater.from(adView.context);
    }

    @Override
    public int getCount() {
        // The near-endless count lets the gallery scroll in both directions. The ad list must hold
        // at least one ad, or the modulo in getView divides by zero.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int index = position % adView.list.size();

        View view = convertView;
        Bitmap bm = null;

        if (view == null) {
            ImageView imageView = new ImageView(adView.context);
            imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
                    Gallery.LayoutParams.FILL_PARENT));

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.dxhot_detail_loading_icon);
            view = imageView;
        }

        if (adView.currentView != null) {
            adView.currentView.setVisibility(View.VISIBLE);
        }

        // The cache is keyed by ad index, while loadedIndices holds raw positions. When the soft
        // reference has been cleared, the position is dropped so the request below can run again.
        if (adView.bitmapCache.containsKey(index)) {
            SoftReference<Bitmap> ref = (SoftReference<Bitmap>) adView.bitmapCache
                    .get(index);
            Bitmap temp = ref.get();

            if (temp != null) {
                bm = temp;
            } else {
                adView.loadedIndices.remove(Integer
                        .valueOf(position));
            }
        }

        if (bm != null) {
            ((ImageView) view).setImageBitmap(bm);
        } else if (adView.autoScrollEnabled || index == 0) {
            // make sure we only append the first image when the client explicitly requests
            if (!adView.loadedIndices.contains(position)) {
                // The position is recorded before the request, so a second getView for the same
                // position does not ask again while the load is pending.
                adView.loadedIndices.add(Integer.valueOf(position));

                adView.imageLoader.getImage(index, ((DXHotAds) adView.list.get(index)).getImageUrl(adView.context),
                        adView.imageCallback);
            }
        }

        return view;
    }

}
