package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.daldato.dxhome.R;

/**
 * The overlay shown over the system's home chooser that tells how to keep this launcher as the
 * home screen: type 0 for Huawei's chooser (tick the box, then choose), type 1 for the others
 * (choose, then tap Always). Home removes it.
 */
public class DefaultHomeTipView extends FrameLayout {

    final int type;

    public DefaultHomeTipView(Context context, int type) {
        super(context);
        this.type = type;
        LayoutInflater.from(context).inflate(type == 0 ? R.layout.resolver_tip_hw : R.layout.resolver_tip,
                this, true);
        setFocusableInTouchMode(true);
        setOnKeyListener(new DefaultHomeTipViewKeyListener(this));
    }
}
