package com.nd.hilauncherdev.drawer.view;

/** Shows the drawer's tool bar after the delay the page switch asked for. */
class ShowToolsTask implements Runnable {

    final DrawerMainView view;
    final boolean showBottomBtns;
    final boolean prepareOpen;

    ShowToolsTask(DrawerMainView view, boolean showBottomBtns, boolean prepareOpen) {
        this.view = view;
        this.showBottomBtns = showBottomBtns;
        this.prepareOpen = prepareOpen;
    }

    @Override
    public void run() {
        view.showTools(showBottomBtns, prepareOpen);
    }
}
