/*
 * An image view that shows a spinner and hides a hint while its picture loads, and treats only a
 * central 130 by 120 pixel area as touchable. Load start and finish arrive through
 * HotLoadListener, and setImageBitmap also ends a running spinner. The spinner, its layout and the
 * hint label come from setLoadingViews, and the item whose visible flag decides whether a spinner
 * is shown comes from setTag.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.launcher2.R;
import com.daldato.launcher2.dxhot.HotLoadListener;

public class DXHotDetailImageView extends ImageView implements HotLoadListener {
    /**
     * Hit area size in pixels, used as is by onTouchEvent.
     */
    private static int hitAreaWidth = 130;

    private static int hitAreaHeight = 120;

    private DXHotItemHolder detailItem = null;

    private ImageView loadingImage = null;

    private AnimationDrawable loadingAnimation = null;

    private LinearLayout loadingLayout = null;

    private TextView hintText = null;

    private float density = 0;

    public DXHotDetailImageView(Context context) {
        this(context, null);
    }

    public DXHotDetailImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DXHotDetailImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setTag(Object obj) {
        super.setTag(obj);
        // Tags must be DXHotItemHolder; other types fail this cast. onLoadStart reads the tag, so
        // setTag must come first.
        detailItem = (DXHotItemHolder) obj;
    }

    /**
     * Must be called before onLoadStart or onLoadFinish, which use these views without null
     * checks.
     */
    public void setLoadingViews(LinearLayout loadingLayout, TextView hintTextView) {
        this.loadingLayout = loadingLayout;
        this.hintText = hintTextView;
        loadingImage = (ImageView) this.loadingLayout
                .findViewById(R.id.dxhot_detail_view_loading_animation_img);
        // The loading image's background must be an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        // Hidden until onLoadStart makes it visible.
        this.loadingLayout.setVisibility(INVISIBLE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Acts only while the spinner runs, so a bitmap set outside a load, or before
        // setLoadingViews, leaves the loading views alone.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            onLoadFinish();
        }
    }

    @Override
    public void onLoadStart() {
        // Items showing the offline placeholder show no loading indicator.
        if (!detailItem.visible) {
            if (loadingLayout.getVisibility() == INVISIBLE) {
                loadingLayout.setVisibility(VISIBLE);
            }

            // Stopping first makes start replay the spinner from its first frame.
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
            loadingAnimation.start();

            hintText.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onLoadFinish() {
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        loadingLayout.setVisibility(INVISIBLE);
        hintText.setVisibility(INVISIBLE);
        // After a load finishes, touches in the hit area still call performClick, but no listener
        // is attached.
        setOnClickListener(null);
    }

    /**
     * Reused on every touch event to avoid allocating a new Rect.
     */
    Rect hitRect = new Rect();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The area is centered: a 400 by 300 view gives top 90, bottom 210, left 135, right 265.
        hitRect.top = (this.getHeight() - hitAreaHeight) / 2;
        hitRect.bottom = hitRect.top + hitAreaHeight;
        hitRect.left = (this.getWidth() - hitAreaWidth) / 2;
        hitRect.right = hitRect.left + hitAreaWidth;

        if (hitRect.contains((int) event.getX(), (int) event.getY())) {
            performClick();
        }
        // performClick runs for every event of any action inside the area, and false means the
        // event is never consumed.
        return false;
    }
}
