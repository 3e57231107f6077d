/*
 * Drives the list row of a download in the waiting state (state code 4). updateView shows sizes,
 * the waiting label and progress. performAction pauses the queued task through DownloadManager,
 * passing a WaitCallback with this handler, the info and the row.
 */
package com.nd.hilauncherdev.webconnect.downloadmanage.model.states;

import android.content.Context;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.adapter.DownloadListAdapter.ViewHolder;

public class WaitStateHandler implements DownloadStateHandler {

    private final int state = 4;

    @Override
    public int getState(){
        return state;
    }

    @Override
    public boolean performAction(Context context,ViewHolder holder,BaseDownloadInfo info){
        // A null info returns false without touching the manager. Otherwise the pause is requested
        // and true is returned at once, without waiting for the callback.
        if(info == null){return false;}
        DownloadManager.getInstance().pauseDownload(info.getId(),new WaitCallback(this,info,holder));
        return true;
    }

    @Override
    public void updateView(ViewHolder holder,BaseDownloadInfo info){
        if (info == null) {return;}
        StringBuffer buffer = new StringBuffer(info.downloadedSize);
        buffer.append("/").append(info.totalSize);
        holder.sizeView.setText(buffer.toString());
        holder.statusView.setText(R.string.download_waiting);
        holder.progressBar.setProgress(info.progress);
        holder.setButtonText(R.string.myphone_download_parse);
        holder.statusView.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
    }


}
