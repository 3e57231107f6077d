/*
 * Thumbnail cell for one workspace screen: a preview image plus two corner images found by id in
 * its inflated layout. initPreView must run before setPreview, which uses mPreview directly, and
 * it tags each of the three image views with the DXPreview itself so click handlers can get back
 * to it.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class DXPreview extends RelativeLayout {
    ImageView mRightTop;

    ImageView mLeftTop;

    ImageView mPreview;

    public DXPreview(Context context) {
        super(context);
    }

    public DXPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void initPreView() {
        mRightTop = (ImageView) findViewById(R.id.rightTop);
        mRightTop.setTag(this);
        mLeftTop = (ImageView) findViewById(R.id.leftTop);
        mLeftTop.setTag(this);
        mPreview = (ImageView) findViewById(R.id.preview);
        mPreview.setFocusable(true);
        mPreview.setTag(this);

    }

    public void setPreview(Bitmap bitmap) {
        mPreview.setImageBitmap(bitmap);
    }

    public void setLeftTopViewListener(View.OnClickListener l) {
        // Looks the views up on demand if initPreView has not run yet, so the listener can be
        // attached in either order.
        if (mLeftTop != null) {
            mLeftTop.setOnClickListener(l);
        } else {
            initPreView();
            if (mLeftTop != null) {
                mLeftTop.setOnClickListener(l);
            }
        }
    }

}
