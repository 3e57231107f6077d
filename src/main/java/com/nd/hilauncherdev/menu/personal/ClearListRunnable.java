/*
 * Runs on the UI thread after ClearAllRunnable has deleted the tasks. It empties the adapter and
 * puts the tab into its empty state, which also hides the progress view and disables the clear
 * button.
 */
package com.nd.hilauncherdev.menu.personal;

class ClearListRunnable
  implements Runnable
{
  final ClearAllRunnable parent;
  private final DownloadTabAdapter adapter;
  private final DownloadTab tab;

  ClearListRunnable(ClearAllRunnable parent, DownloadTabAdapter adapter, DownloadTab tab)
  {
    this.parent = parent;
    this.adapter = adapter;
    this.tab = tab;
  }

  @Override
  public void run()
  {
    if (this.adapter != null)
    {
      this.adapter.clear();
      this.adapter.notifyDataSetChanged();
      this.tab.updateEmptyState(true);
    }
  }
}
