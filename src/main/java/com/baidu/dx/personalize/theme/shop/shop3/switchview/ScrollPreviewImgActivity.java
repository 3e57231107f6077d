/*
 * Shows a full-screen, swipeable gallery of theme preview images whose URLs come from the starting
 * intent, opening at a given position. A PageControlView dot row tracks the current image.
 * PreviewAdapter builds a screen-sized image cell per URL and asks AsyncDrawableLoader for the
 * drawable. When the image arrives later, AdapterImageCallback finds the cell by its URL tag.
 * onDestroy releases the adapter, dropping its gallery reference, URL list and loader cache.
 */
package com.baidu.dx.personalize.theme.shop.shop3.switchview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.shop3.AsyncDrawableLoader;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeApplyUtil;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ScrollPreviewImgActivity extends Activity {

    public static final String TAG = ScrollPreviewImgActivity.class
            .getSimpleName();

    private LayoutInflater inflater;

    private Context context;

    PreviewAdapter adapter;

    private Gallery gallery;

    int currentIndex = 0;

    int lastIndex = 0;

    PageControlView pageControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.theme_shop_v2_theme_detail_gallerypreview);
        context = this;
        inflater = this.getLayoutInflater();

        Intent intent = getIntent();
        // Defaults to 0 when absent. A position beyond the list leaves no dot focused, because
        // PageControlView ignores out-of-range indices.
        currentIndex = intent.getIntExtra("curImagePostion", 0);
        ArrayList<String> images = intent.getStringArrayListExtra("imageUrlList");
        // A missing list becomes empty, so the adapter and the dot row simply show nothing.
        if (images == null) {
            images = new ArrayList<String>();
        }

        gallery = (Gallery) this
                .findViewById(R.id.theme_shop_theme_detail_image_large);
        adapter = new PreviewAdapter(gallery);
        adapter.addItems(images);
        gallery.setAdapter(adapter);
        // The selection is set only after the adapter is attached, so the position can exist.
        gallery.setSelection(currentIndex);
        pageControl = (PageControlView) findViewById(R.id.pageControl);
        // The count must be set before resetPages, which builds one dot per page from it.
        pageControl.setPageCount(images.size());
        pageControl.resetPages(currentIndex);

        gallery.setOnItemClickListener(new ItemClickListener(this));
        gallery.setOnItemSelectedListener(new ItemSelectedListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * Items are URL strings; each cell loads its image asynchronously and is tagged with the
     * encoded URL.
     */
    class PreviewAdapter extends BaseAdapter {

        private List items = new ArrayList();

        Gallery gallery;

        private AsyncDrawableLoader loader;

        public PreviewAdapter(Gallery g) {
            this.gallery = g;
            loader = new AsyncDrawableLoader();
        }

        /**
         * Appends and ignores null. It does not notify the gallery of changes, so it must run
         * before setAdapter, as onCreate does.
         */
        public void addItems(ArrayList arrayList) {
            if (arrayList != null) {
                items.addAll(arrayList);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the URL, so callers cannot read the URL through getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageViewHolder holder;

            // Only freshly inflated cells are sized to the full screen; recycled cells keep the
            // size they already have.
            if (convertView == null) {
                convertView = ScrollPreviewImgActivity.this.inflater.inflate(
                        R.layout.theme_shop_v2_theme_detail_gallery_image_item, null);

                holder = new ImageViewHolder(convertView);

                ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
                layoutParams.height = DisplayUtils.getScreenHeight(context);
                layoutParams.width = DisplayUtils.getScreenWidth(context);
                holder.image.setLayoutParams(layoutParams);

                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }

            String path = (String) items.get(position);
            // The encoded string is both the view tag and the loader key, which is what
            // AdapterImageCallback searches for.
            path = ThemeApplyUtil.encodeThemePath(path);
            holder.image.setTag(path);
            // A null result shows a placeholder, which the callback may replace later. Each call
            // creates a new callback bound to this adapter.
            Drawable drawable = loader.loadDrawable(path,
                    new AdapterImageCallback(this));

            if (drawable == null) {
                holder.image.setImageResource(R.drawable.personalize_no_find_small);
            } else {
                holder.image.setImageDrawable(drawable);
            }

            return convertView;
        }

        /**
         * Clearing the gallery makes pending callbacks skip their work, and clearing the items
         * drops getCount to 0.
         */
        public void release() {
            gallery = null;
            items.clear();
            loader.clearCache();
        }

    }

    /**
     * Caches the ImageView lookup per cell so recycled views skip findViewById.
     */
    private class ImageViewHolder {
        public ImageView image;

        public ImageViewHolder(View parent) {
            image = (ImageView) parent.findViewById(R.id.largePreImg);
        }
    }
}
