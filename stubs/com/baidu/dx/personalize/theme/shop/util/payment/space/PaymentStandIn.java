// Stand-in for the shop's payment server (billing, not rebuilt): every theme is unpaid, and only a
// test's own markBought call makes one bought.
package com.baidu.dx.personalize.theme.shop.util.payment.space;

import java.util.HashMap;
import java.util.Map;

public final class PaymentStandIn {

    private static final Map<String, String> bought = new HashMap<String, String>();

    /** For tests only: the theme counts as bought, its file at downloadUrl. */
    public static synchronized void markBought(String themeId, String downloadUrl) {
        bought.put(themeId, downloadUrl);
    }

    /**
     * The payment server's answer for the theme, as LittlePayService reads it: resultState code 0
     * with the download address once bought, else code 1 (unpaid) and no address.
     */
    public static synchronized String answer(String themeId) {
        String url = bought.get(themeId);
        if (url == null) {
            return "{\"result\":{\"resultState\":{\"code\":\"1\"}}}";
        }
        return "{\"result\":{\"resultState\":{\"code\":\"0\"},\"data\":{\"item\":{\"downloadUrl\":\"" + url + "\"}}}}";
    }
}
