package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.style.menu.marknew.view.MarkNewContainerView;

import java.util.ArrayList;
import java.util.List;

/** Works out which of the container's mark views are new, then shows or hides their marks. */
public class MarkNewRefreshTask implements Runnable {

    private final MarkNewContainerView container;

    public MarkNewRefreshTask(MarkNewContainerView container) {
        this.container = container;
    }

    @Override
    public void run() {
        final List views = new ArrayList(MarkNewContainerView.getMarkNewViews(container));
        final boolean[] marks = new boolean[views.size()];
        MarkNewManager manager = MarkNewManager.getInstance();
        for (int i = 0; i < marks.length; i++) {
            marks[i] = manager.isNew(((View) views.get(i)).getTag());
        }
        container.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < marks.length; i++) {
                    ((DrawNewCapable) views.get(i)).setDrawNew(marks[i]);
                }
            }
        });
    }
}
