/*
 * Posted to the drawer handler when ClassifyTask fails; it shows a failure toast and dismisses the
 * progress dialog that startClassify opened.
 */
package com.nd.hilauncherdev.drawer.classify;

import android.widget.Toast;

class ClassifyErrorTask implements Runnable {
    final ClassifyTask parent;

    ClassifyErrorTask(ClassifyTask task) {
        parent = task;
    }

    @Override
    public void run() {
        Toast.makeText(parent.context, "未能正确分类", Toast.LENGTH_LONG).show();
        parent.view.progressDialog.dismiss();
    }
}
