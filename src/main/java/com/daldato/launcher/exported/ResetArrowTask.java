package com.daldato.launcher.exported;

import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.daldato.launcher.style.view.DrawerFolderBottomBar;

/** A moment after an arrow of the drawer's folder strip was pressed by a drag, it shows unpressed again. */
public class ResetArrowTask implements Runnable {
    private final DrawerFolderBottomBar bar;

    public ResetArrowTask(DrawerFolderBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        ImageView left = (ImageView) bar.findViewById(R.id.left_arrow);
        ImageView right = (ImageView) bar.findViewById(R.id.right_arrow);
        if (left != null) {
            left.setImageResource(R.drawable.drawer_folder_bottom_left);
        }
        if (right != null) {
            right.setImageResource(R.drawable.drawer_folder_bottom_right);
        }
    }
}
