package com.daldato.weather.view;

import android.os.Handler;
import android.os.Message;

/**
 * WeatherScrollTextView's timer: 10 shows the current line of a long tip (from the first again
 * after the last), 20 fades it out and moves to the next.
 */
class ScrollHandler extends Handler {
    final WeatherScrollTextView view;

    ScrollHandler(WeatherScrollTextView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (view.lines == null || view.lines.isEmpty() || view.lineIndex < 0) {
            return;
        }
        switch (msg.what) {
            case 10:
                if (view.lineIndex >= view.lines.size()) {
                    view.lineIndex = 0;
                }
                view.showText((String) view.lines.get(view.lineIndex), false);
                break;
            case 20:
                view.scrollNextLine();
                break;
        }
    }
}
