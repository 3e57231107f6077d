package com.daldato.launcher.exported;

/** The view side of an item: what draws an ItemInfo, once it is bound to it. */
public interface BindableItem {

    /** Whether the view is bound and laid out, so that it can show a change of state at once. */
    boolean isReady();

    /** Draws the item's current icon and state again. */
    void refresh();

    /** Clicks on the view go to the callback. */
    void setClickCallback(ClickCallback callback);

    /** The view lets go of the callback. */
    void unbind(ClickCallback callback);
}
