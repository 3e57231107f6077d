package com.nd.hilauncherdev.launcher.view.icon.ui.folder;

/** An icon of the drawer that can carry the "newly installed" mark. */
public interface EditableIconView {

    void setNewMark(boolean show);
}
