/*
 * Lays out one shelf entry: an icon, a title, and a mirror view that draws a copy of the icon. The
 * child views are looked up in onFinishInflate, so the setters work only after inflation and
 * before release, which nulls them. Each icon change, whether from a bitmap or a resource, points
 * the mirror at the icon view again and redraws it.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.launcher2.R;

/**
 * customized item view for shelf
 */
public class DXHotShelfItemView extends LinearLayout {
    private ImageView iconView;
    private TextView titleView;

    private DXHotMirrorView mirrorView;
    private boolean hasBitmap = false;
    private Bitmap mBitmap;
    private Context mContext;
    public DXHotShelfItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }
    
    public DXHotShelfItemView(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Centers the wrapper within itemWidth and takes the mirror image width off the right side.
     * Example: itemWidth 360, wrapper 200 and mirror 20 give left padding 80 and right padding 60;
     * top and bottom come from the wrapper's own padding. Widths are read from layout params, so
     * they must be fixed sizes.
     */
    public void applyHorizontalPadding(int itemWidth) {
        // center the wrapped layout, the right padding leaves room for the side image
        LinearLayout wrappedLayout = (LinearLayout) findViewById(R.id.layout_item_wrapper);
        int wrapWidth = ((LinearLayout.LayoutParams) wrappedLayout.getLayoutParams()).width;

        ImageView mirrorImage = (ImageView) findViewById(R.id.img_shelf_item_mirror);
        int mirrorImageWidth = ((LinearLayout.LayoutParams) mirrorImage.getLayoutParams()).width;

        int paddingLeft = (itemWidth - wrapWidth) / 2;
        int paddingRight = ((itemWidth - wrapWidth) / 2) - mirrorImageWidth;
        setPadding(paddingLeft, wrappedLayout.getPaddingTop(),
                paddingRight, wrappedLayout.getPaddingBottom());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.img_shelf_item_image);
        titleView = (TextView) findViewById(R.id.tv_shelf_item_title);
        mirrorView = (DXHotMirrorView) findViewById(R.id.mirror_shelf_item_image);
    }

    public void setIconBitmap(Bitmap b) {
        // A null bitmap is ignored and leaves the current icon and flag unchanged.
        if (b != null) {
            hasBitmap = true;
            this.mBitmap = b;
            iconView.setImageBitmap(mBitmap);
            setMirrorSource(iconView);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMirrorSource(View source) {
        mirrorView.setSourceView(source);
        // The same alpha pair, 50 and 0, is passed for every source.
        mirrorView.setAlphas(50, 0);
        mirrorView.invalidate();
    }

    /**
     * True only after a non-null setIconBitmap; setIconResource does not set it, and release
     * clears it.
     */
    public boolean isBitmapSet() {
        return hasBitmap;
    }

    public void setIconResource(int id) {
        iconView.setImageDrawable(mContext.getResources().getDrawable(id));
        setMirrorSource(iconView);
    }

    /**
     * The mirror source and icon image are dropped before the bitmap is recycled, so no view still
     * draws it afterwards; the item must not be reused after this call.
     */
    public void release() {
        hasBitmap = false;
        mirrorView.setSourceView(null);
        mirrorView = null;
        iconView.setImageBitmap(null);;
        iconView = null;
        titleView = null;
        if (mBitmap != null) {
            mBitmap.recycle();
        }
    }
}
