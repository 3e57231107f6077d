/*
 * Folder item data: an open flag, plus password and encrypted fields.
 */
package com.daldato.launcher2;

class FolderInfo extends com.daldato.launcher2.drawer.DrawerItemInfo {
    boolean opened;
    String password;
    boolean encrypted;
}
