package com.solvelia.ad;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Downloads an advert's source logo (on a download thread), then on the main thread shows the
 * web advert with the logo in its top-left corner.
 */
final class ImageLogoTask implements Runnable {
    final String logoUrl;
    final Context context;
    final FrameLayout parentView;
    final String adSourceText;
    final AdvertSDKManager.AdvertCallback callback;
    final AdvertSDKManager.AdvertActionListener listener;
    final int mode;

    ImageLogoTask(String logoUrl, Context context, FrameLayout parentView, String adSourceText,
                  AdvertSDKManager.AdvertCallback callback, AdvertSDKManager.AdvertActionListener listener, int mode) {
        this.logoUrl = logoUrl;
        this.context = context;
        this.parentView = parentView;
        this.adSourceText = adSourceText;
        this.callback = callback;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void run() {
        final String logoFile = ImageDecorateTask.fetchLogo(context, logoUrl);
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdvertSubmitHelper.loadAdWebView(context, parentView, adSourceText, "", callback, listener, mode);
                if (logoFile != null) {
                    ImageView logo = new ImageView(context);
                    logo.setImageBitmap(BitmapFactory.decodeFile(logoFile));
                    parentView.addView(logo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
                }
            }
        });
    }
}
