// Stand-in for the entry screen of the safe centre plug-in com.nd.hilauncherdev.myphone.safecenter.jar of SafeCenterActivity (a separate download this build doesn't ship): shows that the plug-in opened.
package com.nd.hilauncherdev.myphone.safecenter;

import com.baidu.dynamicloader.standin.StandInPluginActivity;

public class SafeCenterMainActivity extends StandInPluginActivity {
}
