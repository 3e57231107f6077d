package com.daldato.launcher2.folder;

/**
 * Called when the user lets go of the slide bar: the hint over the thumb goes away.
 */
class SlideBarChangeEndListener extends SlideBarChangeListener {

    SlideBarChangeEndListener(RecentInstallFolder folder) {
        super(folder);
    }

    @Override
    void onValueChanged(int value, int last) {
        if (this.folder.tipsView != null) {
            this.folder.tipsView.setVisibility(android.view.View.GONE);
        }
    }
}
