/*
 * Hides the main layout at once, reaching the same end state MainLayoutSlideListener reaches at
 * offset 0.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

class MainLayoutResetTask implements Runnable {

    final TopMenuMainLayout layout;
    
    MainLayoutResetTask(TopMenuMainLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.drawstringView.applyTopOffset(0);
        layout.drawstringView.setWindowHeight(0);
        layout.onHidden();
    }
}
