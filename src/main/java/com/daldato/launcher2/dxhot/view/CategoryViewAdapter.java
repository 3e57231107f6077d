/*
 * Binds each category row to its title, item total and icon. A softly cached bitmap keyed by
 * position is shown while it is still alive; otherwise the icon is requested from the data manager
 * with the position as its key. pendingItems records positions already requested, so each icon is
 * fetched once until its cached bitmap is collected.
 */
package com.daldato.launcher2.dxhot.view;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.launcher2.R;
import com.daldato.launcher2.dxhot.model.DXHotCategory;

import java.lang.ref.SoftReference;

class CategoryViewAdapter extends BaseAdapter {
    final DXHotCategoryView categoryView;
    LayoutInflater inflater;

    public CategoryViewAdapter(DXHotCategoryView dxHotCategoryView, int checkBox) {
        categoryView = dxHotCategoryView;
        inflater = LayoutInflater.from(categoryView.context);
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid instead of an exception.
        return categoryView.itemList == null ? 0 : categoryView.itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryView.itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((DXHotCategory) categoryView.itemList.get(position)).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Bitmap bm = null;

        if (view == null) {
            view = inflater.inflate(R.layout.dxhot_category_item, null);
        }

        ImageView imageIcon = (ImageView) view.findViewById(R.id.category_icon);
        // The default icon is set first, so a recycled row never keeps the previous category's
        // bitmap while this one is missing.
        imageIcon.setImageResource(R.drawable.dxhot_load_default_icon);

        TextView textTitle = (TextView) view.findViewById(R.id.category_title);

        TextView textCount = (TextView) view.findViewById(R.id.category_count);

        textTitle.setText(((DXHotCategory) categoryView.itemList.get(position)).title);
        textCount.setText(String.valueOf(((DXHotCategory) categoryView.itemList.get(position)).total));

        if (categoryView.bitmapCache.containsKey(position)) {
            SoftReference<Bitmap> ref = (SoftReference<Bitmap>) categoryView.bitmapCache.get(position);
            Bitmap temp = ref.get();

            if (temp != null) {
                bm = temp;
            } else {
                // A cleared reference removes the position from pendingItems, so the request below
                // runs again.
                categoryView.pendingItems.remove(Integer.valueOf(position));
            }
        }

        if (bm != null) {
            imageIcon.setImageBitmap(bm);
        } else {
            // request each icon only once
            if (!categoryView.pendingItems.contains(position)) {
                categoryView.pendingItems.add(Integer.valueOf(position));

                categoryView.dataManager.getImage(position,
                        ((DXHotCategory) categoryView.itemList.get(position)).getImageUrl(categoryView.context),
                        categoryView.imageLoadListener);
            }
        }

        // A new listener is made on each bind because a recycled view can be bound to a different
        // position.
        view.setOnClickListener(new CategoryItemClickListener(this, position));

        return view;
    }

}
