package com.nd.hilauncherdev.widget.baidu;

/** Told of a tap on the marquee outside its links. */
public interface MarqueeClickListener {

    void onMarqueeClick(MarqueeView view);
}
