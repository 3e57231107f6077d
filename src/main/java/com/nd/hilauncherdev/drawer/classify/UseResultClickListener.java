/*
 * Apply button of the preview bar. It closes any open folder, shows the shared progress dialog,
 * and runs ApplyClassifyTask, which backs up the drawer, saves the classified layout and reloads
 * it.
 */
package com.nd.hilauncherdev.drawer.classify;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

final class UseResultClickListener implements View.OnClickListener {
    UseResultClickListener(DrawerMainView drawerView,Context context) {
        this.view=drawerView;
        this.context=context;
    }
    final DrawerMainView view;
    final Context context;
    @Override
    public void onClick(View v) {
        if (view.getLauncher().getOpenFolder().isOpen()) {
            view.getLauncher().getOpenFolder().close();
        }
        // Created lazily on the drawer view and shared with the other classify actions;
        // setCancelable(false) keeps the back key from dismissing it.
        if (view.progressDialog == null) {
            view.progressDialog = new ProgressDialog(context);
            view.progressDialog.setCancelable(false);
        }
        view.progressDialog.setMessage(context.getText(R.string.drawer_menu_classify_wait));
        view.progressDialog.show();
        
        ThreadUtil.execute(new ApplyClassifyTask(this));
    }
}
