/*
 * An ImageView that draws a checked or unchecked badge in its top-right corner over its image,
 * chosen by a selection flag set at construction or through setSelect.
 */
package com.daldato.launcher2.autocwallpaper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.daldato.dxhome.R;
import android.widget.ImageView;

public class WallpaperThumbView extends ImageView {
    private boolean selected = false;
    private Drawable checkedDrawable = null;
    private Drawable uncheckedDrawable = null;

    public WallpaperThumbView(Context context, boolean isChecked) {
        super(context);
        this.selected = isChecked;
        this.loadDrawables();
    }

    /**
     * A Drawable paints only inside its bounds, so each bitmap badge gets bounds equal to its
     * bitmap size; a drawable that is not a BitmapDrawable keeps whatever bounds it already has.
     */
    private void loadDrawables() {
        this.checkedDrawable = this.getContext().getResources().getDrawable(R.drawable.dx_whitelist_checked);
        if (this.checkedDrawable instanceof BitmapDrawable) {
            BitmapDrawable d = (BitmapDrawable) this.checkedDrawable;
            int si = d.getBitmap().getWidth();
            d.setBounds(0, 0, si, d.getBitmap().getHeight());
        }

        this.uncheckedDrawable = this.getContext().getResources().getDrawable(R.drawable.dx_whitelist_unchecked);
        if (this.uncheckedDrawable instanceof BitmapDrawable) {
            BitmapDrawable d = (BitmapDrawable) this.uncheckedDrawable;
            int si = d.getBitmap().getWidth();
            d.setBounds(0, 0, si, d.getBitmap().getHeight());
        }
    }

    /**
     * Only stores the flag; the badge changes on the next draw, which this method does not
     * request.
     */
    public void setSelect(boolean checked) {
        this.selected = checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /*
         * Draw on right-top corner.
         */
        canvas.save();
        // Both badges are offset by the unchecked drawable's intrinsic width: in a 200 px wide
        // view with a 40 px badge, drawing starts at x = 160.
        canvas.translate(this.getWidth() - this.uncheckedDrawable.getIntrinsicWidth(), 0);

        Drawable d = null;
        if (this.selected) {
            d = this.checkedDrawable;
        } else {
            d = this.uncheckedDrawable;
        }

        d.draw(canvas);
        canvas.restore();
    }
}
