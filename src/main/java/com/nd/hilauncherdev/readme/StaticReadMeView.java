package com.nd.hilauncherdev.readme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.launcher.Launcher;

/** A one-page guide laid over the home screen; a tap anywhere takes it away. */
public class StaticReadMeView extends FrameLayout implements View.OnClickListener {

    private Launcher launcher;

    public StaticReadMeView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public StaticReadMeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        if (launcher != null) {
            launcher.removeReadMeView(this);
        }
    }
}
