/*
 * Callback given the clicked view when the hot word cloud's refresh button is pressed.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.view.View;

/**
 * 云热词的刷新按钮被点击的回调
 * 
 */
public interface RefreshClickListener {
    public void onRefreshClick(View v);
}
