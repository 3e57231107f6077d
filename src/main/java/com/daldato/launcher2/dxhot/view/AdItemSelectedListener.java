/*
 * Keeps the page indicator in step with the gallery by mapping the selected endless position to
 * its ad index, so 502 with 5 ads lights dot 2.
 */
package com.daldato.launcher2.dxhot.view;

import android.view.View;
import android.widget.AdapterView;

class AdItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final DXHotAdView adView;

    AdItemSelectedListener(DXHotAdView dxHotAdView) {
        adView = dxHotAdView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        pos %= adView.list.size();
        adView.indicator.selectDot(pos);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
