/*
 * Click handler whose onClick does nothing; it keeps an adapter reference that onClick never
 * reads.
 */
package com.daldato.launcher2.drawer;

import android.view.View;

class DrawerEmptyClickListener implements View.OnClickListener {
    final AllAppsAdapter adapter;

    DrawerEmptyClickListener(AllAppsAdapter allAppsAdapter) {
        this.adapter = allAppsAdapter;
    }

    @Override
    public void onClick(View view) {
        // do nothing;
    }
}
