/*
 * Receives load results for the daily recommendation page and updates its list view, load cursor,
 * error view and loading bookkeeping. Only message code 1 is handled. Its obj is an array whose
 * slot 0 is the card list, slot 1 the cache key and slot 2 the ShopResponse.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.shop.api.result.ShopResponse;

import java.util.ArrayList;
import java.util.List;

class RecommendHandler extends Handler {
    
    final ThemeShopV6ForDailyRecomment recommendPage;
    
    RecommendHandler(ThemeShopV6ForDailyRecomment recommendPage) {
        this.recommendPage = recommendPage;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Object result[] = (Object[])msg.obj;
                List cards = (ArrayList)result[0];
                if (cards != null && cards.size() > 0) {
                    recommendPage.contentList.setVisibility(View.VISIBLE);
                    // The first load keeps the cursor where it is. Each later non-empty load moves
                    // it forward by 10 before appending.
                    if (!recommendPage.firstLoad) {
                        recommendPage.loadCursor = recommendPage.advanceCursor(recommendPage.loadCursor, 10);
                    }
                    recommendPage.appendRecommends(cards);
                } else {
                    // An empty result shows the error view only on the first load; later empty
                    // pages change no views.
                    if (recommendPage.firstLoad) {
                        recommendPage.loadFailed = true;
                        recommendPage.loadingView.setVisibility(View.GONE);
                        recommendPage.errorView.setVisibility(View.VISIBLE);
                        recommendPage.contentList.setVisibility(View.INVISIBLE);
                        ShopResponse response = (ShopResponse)result[2];
                        // Failures other than network errors show the response code in the
                        // message; network errors show the connection-broken text.
                        if (!response.getResultState().isNetworkError()) {
                            String msgStr = String.format(recommendPage.context
                                    .getString(R.string.theme_shop_v2_theme_request_code), 
                                    Integer.valueOf(response.getResultState().getResponseCode()));
                            recommendPage.errorText.setText(msgStr);
                        } else {
                            recommendPage.errorText.setText(R.string.frame_viewfacotry_net_break_text);
                        }
                    }
                    // Only empty results remove their key from loadingKeys; keys for successful
                    // loads are left in place.
                    String cacheKey = (String)result[1];
                    String cacheKey_mutable = new StringBuilder(String.valueOf(cacheKey)).toString();
                    recommendPage.loadingKeys.remove(cacheKey_mutable);
                }
                // Set for both non-empty and empty results.
                recommendPage.loadFinished = true;
                break;
        }
    }
    
}
