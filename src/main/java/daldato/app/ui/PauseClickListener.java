package daldato.app.ui;

import android.view.View;

/** The download row's pause/resume button. */
class PauseClickListener implements View.OnClickListener {

    private final DownloadManagerItem item;

    PauseClickListener(DownloadManagerItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.toggleTask();
    }
}
