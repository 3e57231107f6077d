package com.nd.hilauncherdev.framework;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.app.SerializableAppInfo;
import com.nd.hilauncherdev.framework.pending.LabelledItem;

import java.io.Serializable;
import java.util.ArrayList;

/** The chooser's done button: the checked apps go back to the caller ("result"). */
class CompleteClickListener implements View.OnClickListener {

    final AppChooserListActivity activity;

    CompleteClickListener(AppChooserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<SerializableAppInfo> result = new ArrayList<SerializableAppInfo>();
        for (LabelledItem item : activity.adapter.getSelected()) {
            result.add(new SerializableAppInfo(item.item));
        }
        Intent data = new Intent();
        data.putExtra("result", (Serializable) result);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
