/*
 * Pairs a promoted app with its index in the list left after installed apps are removed.
 */
package com.es.ads;

import com.es.model.Promoter;

public class PromoterItem {
    public Promoter promoter;
    public int position;

    public PromoterItem(Promoter p, int pos) {
        position = -1;
        promoter = p;
        position = pos;
    }
}
