package com.nd.hilauncherdev.widget.baidu;

import java.util.ArrayList;
import java.util.List;

/** A new text for the marquee (with its search items), shown once the running scroll ends. */
public class PendingItem {

    public final CharSequence text;
    public final List spans = new ArrayList();

    public PendingItem(CharSequence text, List spans) {
        this.text = text;
        if (spans != null) {
            this.spans.addAll(spans);
        }
    }

    void applyTo(MarqueeView view) {
        view.clearSpans();
        for (Object span : spans) {
            view.addSpan((com.nd.hilauncherdev.drawer.view.searchbox.model.SearchItem) span);
        }
        view.setText(text);
    }
}
