package com.daldato.dxhot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DXWebViewFragment;

/**
 * The error bar of dxhot's hot page: its retry control reloads the page of the fragment it was
 * given. Both versions' screens share the layout, so it is also the wallpaper app's bar.
 */
public class DXHotErrorBar extends com.daldato.wallpaper.view.DXHotErrorBar {

    private DXWebViewFragment fragment;

    public DXHotErrorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DXWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment == null) {
            super.onClick(v);
        } else if (v.getId() == R.id.errorbar_retry) {
            fragment.reload();
        }
    }
}
