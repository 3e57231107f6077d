package com.nd.hilauncherdev.widget.cleaner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.advert.AdManager;
import com.nostra13.universalimageloader.ex.DrawableImageLoader;
import com.solvelia.ad.AdvertSDKManager;

/**
 * The advert under a clean result: the advert cached for the clean type, or, when it comes while
 * the result is shown, the one that arrives. Hidden while there is none.
 */
public class CleanerWidget1x1ResultADView extends FrameLayout implements AdManager.AdResultListener {

    /** Told when the user closes the advert. */
    public interface CleanerAdViewListener {
        default void onClose() {
        }
    }

    CleanerAdViewListener listener;
    FrameLayout logoContainer;
    private ImageView image;
    private TextView title;
    private int cleanType;
    private String key;

    public CleanerWidget1x1ResultADView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        image = (ImageView) findViewById(R.id.view_onkeycleaner_result_ad_image);
        title = (TextView) findViewById(R.id.view_onkeycleaner_result_ad_title);
        logoContainer = (FrameLayout) findViewById(R.id.view_onkeycleaner_result_ad_logo);
        findViewById(R.id.view_onkeycleaner_result_ad_close).setOnClickListener(new CleanerAdCloseListener(this));
    }

    public void setListener(CleanerAdViewListener listener) {
        this.listener = listener;
    }

    /** Shows the advert of the clean type and waits for the one of key (type|level) to load. */
    public void setData(int cleanType, int level) {
        this.cleanType = cleanType;
        key = CleanerController.formatKey(cleanType, level);
        AdManager.getInstance().setResultListener(key, this);
        refresh();
    }

    @Override
    public void onAdResult(String key, AdvertSDKManager.AdvertInfo advert) {
        if (advert != null) {
            post(new CleanerAdRefreshTask(this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (key != null) {
            AdManager.getInstance().setResultListener(key, null);
        }
    }

    public boolean hasAdvert() {
        return AdManager.getInstance().hasCachedAdvert(getContext(), cleanType);
    }

    void refresh() {
        AdvertSDKManager.AdvertInfo advert = AdManager.getInstance().getCachedAdvert(getContext(), cleanType);
        if (advert == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        title.setText(advert.name);
        setOnClickListener(new CleanerAdClickListener(this, advert));
        Drawable fallback = getResources().getDrawable(R.drawable.widget_cleaner_bg);
        CleanerAdImageCallback callback = new CleanerAdImageCallback(this, advert, image, fallback);
        Drawable cached = DrawableImageLoader.loadDrawable(advert.picUrl, callback);
        if (cached != null) {
            callback.imageLoaded(cached, advert.picUrl, null);
        }
    }

    void fadeIn(View view, int duration, float fromAlpha) {
        AlphaAnimation fade = new AlphaAnimation(fromAlpha, 1.0F);
        fade.setDuration(duration);
        view.startAnimation(fade);
    }
}
