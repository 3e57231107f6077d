package com.daldato.launcher2.theme;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class IconSelectMessageHandler extends Handler {
    final IconStyleSelectActivity activity;

    IconSelectMessageHandler(IconStyleSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 runs the OK action with msg.obj as the view; message 2 follows a finished app
        // list load.
        switch (msg.what) {
            case 1:
                View view = (View) msg.obj;
                activity.btnOkClick(view);
                break;
            case 2:
                // progressDialog may still be null here, so it is checked before dismiss.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                activity.applySelection();
                break;
        }
    }
}
