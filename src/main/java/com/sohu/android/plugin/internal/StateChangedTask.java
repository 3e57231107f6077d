/*
 * Notifies every registered state listener of a loader, in iteration order, with the state
 * captured when the task was built.
 */
package com.sohu.android.plugin.internal;

import java.util.Iterator;

final class StateChangedTask
  implements Runnable
{
  final SHPluginLoader loader;
  final int state;

  StateChangedTask(SHPluginLoader loader, int state)
  {
    this.loader = loader;
    this.state = state;
  }

  public void run()
  {
    Iterator iterator = loader.stateListeners.iterator();
    while (iterator.hasNext())
      ((SHPluginLoader.LoaderStateListener)iterator.next()).onStateChanged(state);
  }
}
