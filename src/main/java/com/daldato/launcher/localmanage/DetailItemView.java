package com.daldato.launcher.localmanage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;

/** One page of a local-manage detail gallery: the big preview of a theme or lock screen. */
public abstract class DetailItemView extends RelativeLayout {

    protected ImageView previewView;

    /** True while the image shown is a package's own preview rather than the bundled "more" art. */
    protected boolean hasPreview;

    public DetailItemView(Context context) {
        super(context);
    }

    public DetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        previewView = (ImageView) findViewById(R.id.local_manage_detail_preview);
    }

    /** Shows the preview of the package, or the "more" image for null. */
    protected abstract void loadPreview(String pkgName);
}
