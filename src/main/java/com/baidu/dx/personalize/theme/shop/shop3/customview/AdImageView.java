package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The banner advert of a shop detail screen at one ad position. It stays hidden, with its container,
 * until an advert is shown; no advert service is joined, so none is.
 */
public class AdImageView extends ImageView {

    String adPosition;

    /** The advert shown (its id and its source), as its show and click are reported. */
    public int adId;
    public int adSource;

    ViewGroup adContainer;

    public AdImageView(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void setAdPosition(String position) {
        this.adPosition = position;
    }

    public void setAdContainer(ViewGroup container) {
        this.adContainer = container;
        container.setVisibility(getVisibility());
    }
}
