package com.daldato.launcher.exported;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daldato.launcher.eastereggs.activity.GifManagerActivity;

import java.util.List;

/** The captured GIFs as square thumbnails, newest first; read again on every change. */
public class GifGridAdapter extends BaseAdapter {

    private final GifManagerActivity activity;
    private List<String> gifs;

    public GifGridAdapter(GifManagerActivity activity) {
        this.activity = activity;
        gifs = CaptureConfig.getGifList();
    }

    @Override
    public void notifyDataSetChanged() {
        gifs = CaptureConfig.getGifList();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifs.size();
    }

    @Override
    public Object getItem(int position) {
        return gifs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(activity);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new AbsListView.LayoutParams(ImageLoader.imageSize, ImageLoader.imageSize));
        }
        activity.imageLoader.loadImage(gifs.get(position), view);
        return view;
    }
}
