package com.daldato.launcher.exported;

/** What is being dragged: the item and where the touch is. */
public class DragObject {
    /** The dragged item. */
    public Object dragItem;
    public int x;
    public int y;
    /** The drop was refused: the item goes back. */
    public boolean rejected;
    /** The drag is still running. */
    public boolean dragActive = true;
}
