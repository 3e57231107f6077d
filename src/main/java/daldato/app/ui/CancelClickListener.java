package daldato.app.ui;

import android.view.View;

/** The download row's cancel button. */
class CancelClickListener implements View.OnClickListener {

    private final DownloadManagerItem item;

    CancelClickListener(DownloadManagerItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.removeTask();
    }
}
