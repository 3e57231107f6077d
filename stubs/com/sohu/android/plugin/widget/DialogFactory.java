// Stand-in for the Sohu plug-in framework's dialog maker (closed SDK): the host sets one to be asked before cellular downloads.
package com.sohu.android.plugin.widget;

public class DialogFactory {
}
