/*
 * Delayed step the install thread posts after an .apk theme installs: it applies that theme using
 * the thread's context, theme id and file path.
 */
package com.baidu.dx.personalize.theme.shop.shop3.down;

import com.baidu.dx.personalize.theme.shop.shop3.util.ThemeStateHelper;

class ApplyThemeTask
  implements Runnable
{
  ApplyThemeTask(InstallThread installThread)
  {
    this.installer = installThread;
  }
  
  @Override
  public void run()
  {
    ThemeStateHelper.applyTheme(this.installer.service.context, this.installer.themeId, null, this.installer.path);
  }
  
  final InstallThread installer;
}
