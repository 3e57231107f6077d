// Stand-in for the entry screen of the cleaner plug-in com.baidu.launcher.plugin.jar (its notification cleaning, named by MyCleanerActivity) (a separate download this build doesn't ship): shows that the plug-in opened.
package com.nd.hilauncherdev.myphone.mycleaner;

import com.baidu.dynamicloader.standin.StandInPluginActivity;

public class MyCleanerNotifyActivity extends StandInPluginActivity {
}
