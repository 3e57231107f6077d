/*
 * Continues a pending bind after a plugin is initialised or upgraded from the server. On success
 * it runs the normal bind path, and on failure it shows a short toast and releases the component.
 */
package com.sohu.android.plugin.internal;

import android.content.Intent;
import android.widget.Toast;

class InitFromServerCallback
  implements SHPluginMananger.InitFromServerListener
{
  final BinderCallback callback;
  final Intent intent;
  final BinderStub outer;

  InitFromServerCallback(BinderStub binderStub, Intent intent, BinderCallback callback)
  {
    this.outer = binderStub;
    this.intent = intent;
    this.callback = callback;
  }

  /**
   * State updates are ignored.
   */
  public void onStateChanged(int state)
  {
  }

  public void onPluginInited(SHPluginLoader loader, boolean success)
  {
    if (success)
      outer.bindAndNotify(this.intent, this.callback);
    else {
      Toast.makeText(outer.outer.context, "插件加载失败", Toast.LENGTH_SHORT).show();
      // The binder callback is not called on this path.
      outer.outer.releaseComponent(this.intent.getComponent());
    }
  }
}
