// Stand-in for the entry screen of the fonts plug-in com.nd.hilauncherdev.myphone.myfont.jar of FontMainActivity (a separate download this build doesn't ship): shows that the plug-in opened.
package com.nd.hilauncherdev.myphone.myfont;

import com.baidu.dynamicloader.standin.StandInPluginActivity;

public class FontPluginActivity extends StandInPluginActivity {
}
