package com.daldato.launcher.exported;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daldato.launcher.eastereggs.activity.EggsDetailActivity;
import com.daldato.launcher.eastereggs.activity.GifManagerActivity;

/** A thumbnail opens the GIF pager at that GIF. */
public class GridItemClickListener2 implements AdapterView.OnItemClickListener {

    private final GifManagerActivity activity;

    public GridItemClickListener2(GifManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GifManagerActivity.setSelectedIndex(activity, position);
        activity.startActivity(new Intent(activity, EggsDetailActivity.class).putExtra("position", position));
    }
}
