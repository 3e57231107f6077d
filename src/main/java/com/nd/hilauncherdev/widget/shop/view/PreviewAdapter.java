package com.nd.hilauncherdev.widget.shop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/** The gallery of the loaded preview pictures. */
class PreviewAdapter extends BaseAdapter {
    final WidgetInfoActivity activity;
    final Context context;

    PreviewAdapter(WidgetInfoActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return activity.previewList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.previewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.MATCH_PARENT));
        view.setAdjustViewBounds(true);
        view.setImageBitmap((Bitmap) activity.previewList.get(position));
        return view;
    }
}
