package com.daldato.launcher2;

import android.view.View;

/**
 * Interface defining an object that can originate system wide drag and drop
 * operations
 */

public interface DragSource {
    /**
     * This method is called to notify the source that the drag has ended
     * 
     * @param target
     *            If the drag has ended because it has been dropped on a valid
     *            target, this variable indicates which the target of the drag
     *            has been, otherwise it is null.
     * @param success
     *            If the drag was dropped successfully, indicates whether or not
     *            the drop operation was successfully completed.
     */
    void onDropCompleted(View target, boolean success);
}
