package com.daldato.launcher.exported;

/** An icon view with a label whose lines (0: no label) and colour its container sets. */
public interface LabeledIconView {
    void setLabelLines(int lines);

    void setLabelColor(int color);
}
