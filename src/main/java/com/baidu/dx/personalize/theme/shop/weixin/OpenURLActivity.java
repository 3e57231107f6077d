/*
 * Entry activity that shows a splash layout, routes the incoming request to a shop page and then
 * finishes. If the shop is ready, or the caller sets isSplashBg to false, it routes at once.
 * Otherwise it loads a cover image as the background and routes after a one-second pause on a pool
 * thread. A VIEW intent whose scheme matches the configured value is routed by the host of its
 * data URI. Any other intent routes its openThemeUrl extra as a web URL.
 */
package com.baidu.dx.personalize.theme.shop.weixin;

import com.baidu.dx.personalize.theme.shop.ShopConfig;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ShopFileIO;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

public class OpenURLActivity extends Activity {

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_shop_v2_splash);

        // Defaults to true, so a missing extra shows the splash unless the shop is already ready.
        boolean isFlash = this.getIntent().getBooleanExtra("isSplashBg", true);
        if (ThemeShopV3LauncherExAPI.isShopReady(this) || !isFlash) {
            routeAndFinish();
        } else {
            loadImg(findViewById(R.id.splash_bg));

            ThreadUtil.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The pause runs off the main thread so the splash can be drawn; an
                        // interrupted sleep simply routes early.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }

                    routeAndFinish();
                }
            });
        }
    }

    /**
     * 路由主题商城页面
     */
    public void routeAndFinish() {
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if ("YOUR_WECHAT_APP_ID".equals(getIntent().getScheme())) {
                try {
                    // The host part of the data URI carries the route JSON that openRoute parses.
                    ShopUrlRouter.openRoute(OpenURLActivity.this, getIntent().getData().getHost());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                ShopUrlRouter.openWebRoute(OpenURLActivity.this, getIntent().getStringExtra("openThemeUrl"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached on every path, including routing errors and a VIEW intent with a different
        // scheme.
        finish();
    }

    /**
     * 加载封面图
     */
    public void loadImg(View view) {
        String url = ThemeShopV3LauncherExAPI.getLoadingImg(this);
        // An empty name means no cover; a null drawable leaves the layout's own background.
        if (!"".equals(url)) {
            Drawable result = ThemeShopHelper.loadDrawable(ShopConfig.ROOT_DIR + "/" + url);
            if (result != null) {
                view.setBackgroundDrawable(result);
            }
        }
    }
}
