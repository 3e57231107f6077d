/*
 * A list view for market entries. bind stores the items and the container, takes the Launcher from
 * the container, creates the Launcher's shared IconLoader if it has none, and installs a
 * MarketPortAdapter. release drops the container, clears the item list and removes the adapter.
 * createScaledDrawable turns a bitmap into a drawable of an exact pixel size, and returns null for
 * a null bitmap.
 */
package com.daldato.launcher2.market;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.daldato.common.imageloader.IconLoader;
import com.daldato.common.imageloader.ImageUtils;
import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.drawer.DrawersContainerLayout;

import java.util.ArrayList;

public class MarketPortList extends ListView {

    Launcher launcher;
    ArrayList items;
    LayoutInflater layoutInflater;

    DrawersContainerLayout drawersContainer;

    boolean isBound = false;

    public MarketPortList(Context context) {
        super(context);
    }

    public MarketPortList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(DrawersContainerLayout drawersContainer, ArrayList items) {
        this.items = items;
        this.drawersContainer = drawersContainer;
        launcher = drawersContainer.launcher;
        layoutInflater = launcher.getLayoutInflater();

        // The IconLoader is stored on the Launcher, so it is built once at the app icon dimension
        // and reused by every later bind.
        if (launcher.iconLoader == null) {
            launcher.iconLoader = new IconLoader(launcher, (int) getResources().getDimension(
                    R.dimen.app_icon_size));
            launcher.iconLoader.setDefaultIcon(R.drawable.market_item_default_icon);
            launcher.iconLoader.setPlaceholder(ImageUtils.getPlaceholder(launcher));
        }

        setAdapter(new MarketPortAdapter(this));
    }

    static Drawable createScaledDrawable(Context context, Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }

        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // Width and height are scaled separately, so the aspect ratio is not kept. For example, a
        // 100x50 bitmap asked for 48x48 is scaled by 0.48 across and 0.96 down.
        matrix.postScale((float) width / bw, (float) height / bh);

        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bw, bh, matrix, true);

        return new BitmapDrawable(context.getResources(), resizeBitmap);
    }

    public void release() {
        drawersContainer = null;

        if (items != null) {
            // This empties the same list object that was passed to bind, so the caller's list is
            // emptied too.
            items.clear();
        }

        setAdapter(null);
    }

}
