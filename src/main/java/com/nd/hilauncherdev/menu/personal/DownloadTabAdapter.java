package com.nd.hilauncherdev.menu.personal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hilauncherdev.R;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;

import java.util.ArrayList;

/**
 * Rows of a categorised tab: one download task a row, with its title, state and progress.
 */
class DownloadTabAdapter extends BaseAdapter
{
  final AllDownloadManagerActivity activity;
  final DownloadTaskManager downloadManager;
  private final ArrayList<BaseDownloadInfo> items = new ArrayList<BaseDownloadInfo>();

  DownloadTabAdapter(AllDownloadManagerActivity activity, DownloadTaskManager downloadManager)
  {
    this.activity = activity;
    this.downloadManager = downloadManager;
  }

  void setItems(ArrayList<BaseDownloadInfo> list)
  {
    this.items.clear();
    if (list != null)
      this.items.addAll(list);
  }

  void removeItem(BaseDownloadInfo item)
  {
    this.items.remove(item);
  }

  void clear()
  {
    this.items.clear();
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
      convertView = LayoutInflater.from(this.activity).inflate(R.layout.download_manage_item, parent, false);
    final BaseDownloadInfo item = this.items.get(position);
    ((TextView)convertView.findViewById(R.id.download_manage_item_title)).setText(item.getTitle());
    TextView stateView = (TextView)convertView.findViewById(R.id.download_manage_item_state);
    stateView.setText(stateText(item.getState()));
    // A tap on the state pauses a running task and goes on with a stopped one; the rows then reload.
    stateView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (!downloadManager.pauseTask(item.getId(), true))
          DownloadManager.getInstance().resume(item.getId(), true);
        activity.refreshDownloads();
      }
    });
    ProgressBar progressBar = (ProgressBar)convertView.findViewById(R.id.download_manage_item_progress);
    progressBar.setProgress(item.progress);
    progressBar.setVisibility(item.getState() == BaseDownloadInfo.STATE_DOWNLOADING ? View.VISIBLE : View.GONE);
    return convertView;
  }

  private int stateText(int state)
  {
    switch (state)
    {
    case BaseDownloadInfo.STATE_FINISHED:
      return R.string.download_finished;
    case BaseDownloadInfo.STATE_FAILED:
      return R.string.download_notify_failed;
    case BaseDownloadInfo.STATE_PAUSE:
      return R.string.download_notify_stop;
    case BaseDownloadInfo.STATE_DOWNLOADING:
      return R.string.download_notify_start;
    default:
      return R.string.download_waiting;
    }
  }
}
