// Stand-in for VirtualApp's (com.lody.virtual) settings, which no registry serves.
package com.lody.virtual.client.stub;

public class VASettings {
    public static boolean ENABLE_INNER_SHORTCUT = true;
}
