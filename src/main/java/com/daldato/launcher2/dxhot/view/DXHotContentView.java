/*
 * A frame that wraps one DXHotShelfView, inflated from dxhot_shelf_view, and forwards arrow
 * placement, refresh and teardown to it.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daldato.launcher2.R;

public class DXHotContentView extends FrameLayout {

    DXHotShelfView shelfView;

    public DXHotContentView(Context ctx) {
        super(ctx);
        init(ctx);
    }

    public DXHotContentView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init(ctx);
    }

    public DXHotContentView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        init(ctx);
    }

    /**
     * Each constructor calls this, so shelfView is set before any other method runs.
     */
    public void init(Context ctx) {
        shelfView =
                (DXHotShelfView) DXHotShelfView
                        .inflate(ctx, R.layout.dxhot_shelf_view, null);

        addView(shelfView);
    }

    public void bindShelfContent(Object obj, View arrow) {
        shelfView.positionArrow(arrow);
        // The tag is set on this frame, not on the shelf view.
        super.setTag(obj);
    }

    public void onDestroy() {
        shelfView.onDestroy();
    }

    public void refresh() {
        shelfView.refresh();
    }
}
