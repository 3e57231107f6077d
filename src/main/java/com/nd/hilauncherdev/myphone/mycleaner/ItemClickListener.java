package com.nd.hilauncherdev.myphone.mycleaner;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.myphone.mycleaner.helper.CpuUsageProvider.CleanItem;

/** A row opens the system's page of that app. */
class ItemClickListener implements View.OnClickListener {
    final DepthCleanActivity.ItemAdapter adapter;
    final CleanItem item;

    ItemClickListener(DepthCleanActivity.ItemAdapter adapter, CleanItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", item.packageName, null));
        ActivityHelper.startActivitySafely(v.getContext(), intent);
    }
}
