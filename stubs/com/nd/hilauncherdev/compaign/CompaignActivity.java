// Stand-in for the entry screen of the campaign plug-in com.nd.hilauncherdev.compaign.jar of CompaignPluginActivity (a separate download this build doesn't ship): shows that the plug-in opened.
package com.nd.hilauncherdev.compaign;

import com.baidu.dynamicloader.standin.StandInPluginActivity;

public class CompaignActivity extends StandInPluginActivity {
}
