package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Intent;
import android.view.View;

/** "No downloads yet": takes the user to the shop's themes to download some. */
class GoDownClickListener implements View.OnClickListener {
    final ThemeShopV2ForManageDownTaskView view;

    GoDownClickListener(ThemeShopV2ForManageDownTaskView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(view.context, ThemeShopV2MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        view.context.startActivity(intent);
    }
}
