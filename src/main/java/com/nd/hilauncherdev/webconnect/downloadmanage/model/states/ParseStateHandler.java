/*
 * Drives the list row of a download in the parse state (state code 1). updateView shows the size
 * pair, the parse label, the progress and a continue button. performAction, called when that
 * button is pressed, asks DownloadManager to resume the task by id and passes a ParseCallback
 * holding this handler, the row and the info.
 */
package com.nd.hilauncherdev.webconnect.downloadmanage.model.states;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.adapter.DownloadListAdapter.ViewHolder;

/**
 * 下载任务解析状态视图控制器
 */
public class ParseStateHandler implements DownloadStateHandler {

    private final int state = 1;

    @Override
    public int getState(){
        return state;
    }

    @Override
    public boolean performAction(Context context,ViewHolder holder,BaseDownloadInfo info){
        // A null info returns false. Every other path returns true, including the offline case,
        // where only a toast appears and the download is not resumed.
        if (info == null) return false;
        if (!BuildUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.frame_viewfacotry_net_break_text);
        }else{
            DownloadManager.getInstance().continueDownload(info.getId(), new ParseCallback(this, holder, info));
        }
        return true;
    }

    @Override
    public void updateView(ViewHolder holder,BaseDownloadInfo info){
        if (info == null) {return;}
        StringBuffer buffer = new StringBuffer(info.downloadedSize);
        buffer.append("/").append(info.totalSize);
        // The size text is the downloaded value and the total value joined by a slash.
        holder.sizeView.setText(buffer.toString());
        Resources res = holder.statusView.getResources();
        holder.statusView.setText(res.getText(R.string.myphone_download_parse));
        holder.progressBar.setProgress(info.progress);
        holder.setButtonText(R.string.common_button_continue);
        holder.statusView.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
    }
}
