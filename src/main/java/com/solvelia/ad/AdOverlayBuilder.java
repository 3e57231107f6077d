/*
 * Builds the skip overlay on an ad container when run, so it must run on the thread that owns the
 * container's views. It sizes its controls from the container's current height, adds an optional
 * scaled image at the top left and a "跳过 N" countdown label at the top right, then posts the first
 * SkipCountdown step on the given handler. A tap on the label sets skipped, which stops later
 * steps, and calls the skip callback. An optional corner label sits at the bottom right. The
 * countdown values are static fields of AdvertHelper, so every overlay shares them.
 */
package com.solvelia.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

final class AdOverlayBuilder implements Runnable {

    final Context context;
    final FrameLayout container;
    final String imagePath;
    final Handler handler;
    final AdvertSDKManager.OnCountdownListener listener;
    final AdvertSDKManager.OnSkipListener skipCallback;
    final String cornerText;
    final int bottomOffset;
    /**
     * Set by SkipClickListener; SkipCountdown checks it at the start of each step and stops once
     * it is true.
     */
    boolean skipped;

    AdOverlayBuilder(Context context,
                     FrameLayout container, String imagePath, Handler handler,
                     AdvertSDKManager.OnCountdownListener listener,
                     AdvertSDKManager.OnSkipListener skip, String cornerText, int bottomOffset) {
        this.context = context;
        this.container = container;
        this.imagePath = imagePath;
        this.handler = handler;
        this.listener = listener;
        this.skipCallback = skip;
        this.cornerText = cornerText;
        this.bottomOffset = bottomOffset;
        skipped = false;
    }

    @Override
    public void run() {
        // 创建布局
        int skipHeight = com.c.a.a.a_2.a(context, 20);
        int skipPadding = com.c.a.a.a_2.a(context, 3);
        int textSize = 12;
        int skipButtonSlotWidth = com.c.a.a.a_2.a(context, 50);
        //如果广告位高度大于200，则加大字体和控件的大小
        if (container.getHeight() > com.c.a.a.a_2.a(context, 200)) {
            // Taken only when the container is already laid out taller than the 200 threshold;
            // before layout getHeight() returns 0, so the small sizes are used.
            skipHeight = com.c.a.a.a_2.a(context, 30);
            textSize = 14;
            skipPadding = com.c.a.a.a_2.a(context, 10);
            skipButtonSlotWidth = com.c.a.a.a_2.a(context, 60);
        }

        RelativeLayout layout_ad = new RelativeLayout(context);
        //广告图片
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            // Reached only for a non-empty path to an existing file; if decoding fails the bitmap
            // is null and no image view is added.
            ImageView img_ad = new ImageView(context);
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap != null) {
                img_ad.setImageBitmap(bitmap);
                img_ad.setBackgroundDrawable(createBackground(0x4C000000));
                // 保持原图显示比例不产生拉伸、压缩效果
                int imageWidth = (int) (bitmap.getWidth() * 1.0f
                        / bitmap.getHeight() * skipHeight);
                // The width keeps the bitmap's aspect ratio at the skip height, for example a
                // 200x100 bitmap with skipHeight 60 gives 200 / 100 * 60 = 120.
                RelativeLayout.LayoutParams params_img = new RelativeLayout.LayoutParams(
                        imageWidth, skipHeight);
                params_img.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params_img.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layout_ad.addView(img_ad, params_img);
            }
        }

        // 跳过文字提示
        AdvertHelper.skipDelayMs = 1000;
        // Resets the shared countdown to 3 steps of 1000 ms each time an overlay is built, so the
        // label starts at "跳过 3".
        AdvertHelper.skipSeconds = 3;
        StringBuilder title = new StringBuilder();
        String skipTitle = "跳过";
        title.append(skipTitle).append(" ").append(AdvertHelper.skipSeconds);
        String defaultTitle = title.toString();
        TextView txt_skip_tip = new TextView(context);
        txt_skip_tip.setText(defaultTitle);
        txt_skip_tip.setTextColor(0xFFFFFFFF);
        txt_skip_tip.setBackgroundDrawable(createBackground(0x4C000000));
        txt_skip_tip.setGravity(Gravity.CENTER);
        txt_skip_tip.setTextSize(textSize);
        RelativeLayout.LayoutParams params_skip = new RelativeLayout.LayoutParams(
                skipButtonSlotWidth, skipHeight);
        params_skip.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params_skip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout_ad.addView(txt_skip_tip, params_skip);

        // 开启跳过倒计时
        scheduleCountdown(handler, txt_skip_tip, listener);
        // Registered after the first step is posted; a tap before that step runs still stops it,
        // because each step checks skipped first.
        txt_skip_tip.setOnClickListener(new SkipClickListener(this));

        // 显示到广告位
        FrameLayout.LayoutParams params_ad = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, skipHeight);
        // The strip spans the container width minus the side margins and is only skipHeight tall,
        // with no bottom margin.
        params_ad.setMargins(skipPadding, skipPadding, skipPadding, 0);
        container.addView(layout_ad, params_ad);

        // 角落文字提示
        if (!TextUtils.isEmpty(cornerText)) {
            TextView txt_corner = new TextView(context);
            txt_corner.setText(cornerText);
            txt_corner.setTextColor(0xFFFFFFFF);
            txt_corner.setBackgroundDrawable(createBackground(0x33000000));
            txt_corner.setGravity(Gravity.CENTER);
            txt_corner.setTextSize(12);

            int width = com.c.a.a.a_2.a(context, 30);
            int height = com.c.a.a.a_2.a(context, 20);
            FrameLayout.LayoutParams params_corner = new FrameLayout.LayoutParams(width, height);
            // Top and left margins put the label's bottom-right corner bottomOffset above the
            // container's bottom-right corner; for a 720x1280 container, a 60x40 label and an
            // offset of 100 this gives left 660 and top 1140, and a container not yet laid out
            // gives negative margins.
            params_corner.setMargins(container.getWidth() - width, container.getHeight() - height
                    - bottomOffset, 0, 0);
            container.addView(txt_corner, params_corner);
        }
    }

    /**
     * A rounded rectangle filled with an ARGB colour; 0x4C000000 is black at about 30% opacity and
     * 0x33000000 at about 20%.
     */
    private GradientDrawable createBackground(int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(com.c.a.a.a_2.a(context, 2));
        return bg;
    }

    /**
     * Posts one SkipCountdown step after AdvertHelper.skipDelayMs; each step calls back here to
     * post the next until the count reaches 0.
     */
    final void scheduleCountdown(final Handler handler, final TextView skipView,
                                 final AdvertSDKManager.OnCountdownListener listener) {
        handler.postDelayed(new SkipCountdown(this, skipView, listener, handler),
                AdvertHelper.skipDelayMs);
    }
}
