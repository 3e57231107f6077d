/*
 * An empty dock slot that shows an add button made of an icon and its mirror. Clicking either one
 * opens PickDockbarIconActivity for a result, with request code 13 and this slot's index, so the
 * chosen icon can fill the slot. DXDockBar.removeItems sets that index when it inserts the slot.
 * Clicks within 2500 ms of the last accepted one are ignored across every instance.
 */
package com.daldato.launcher2.dockbar;

import com.daldato.launcher2.config.LauncherConfig2;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.stat.StatLogger;

public class DXDockbarAddItem extends RelativeLayout implements View.OnClickListener {

    public int index;

    public ImageView addIcon;

    public MirrorView addMirror;

    /**
     * Static, so a click on any add slot delays clicks on every other slot.
     */
    static long lastClickTime = 0l;

    public DXDockbarAddItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DXDockbarAddItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXDockbarAddItem(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // children are already initialed here
        bindViews();

        // The click handler sits on the child icon and mirror; setAddShortCutListener sets a
        // listener on the container itself.
        addIcon.setOnClickListener(this);

        addMirror.setOnClickListener(this);
    }

    public void setAddShortCutListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    private void bindViews() {
        addIcon = (ImageView)findViewById(R.id.add_icon);
        addMirror = (MirrorView)findViewById(R.id.add_mirror);
    }

    public void hideAddButton() {
        addIcon.setVisibility(View.GONE);
        addMirror.setVisibility(View.GONE);
    }

    public void showAddButton() {
        addIcon.setVisibility(View.VISIBLE);
        addMirror.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // An ignored click does not move the timestamp. Clicks at 10000 and 12000 ms: the second
        // is dropped, since the gap of 2000 is at most 2500, but a click at 12600 passes.
        if (clickTime - lastClickTime <= 2500) {
            return;
        }
        lastClickTime = clickTime;
        // The timestamp is already updated here, so a click made while there is no launcher still
        // blocks clicks for the next 2500 ms.
        if (Launcher.instance == null) {
            return;
        }
        Intent intent = new Intent(Launcher.instance, PickDockbarIconActivity.class);
        intent.putExtra("index", index);
        Launcher.instance.startActivityForResult(intent, 13);
        if (LauncherConfig2.statsEnabled) {
            // The stats event is logged only when stats are enabled.
            StatLogger.logEvent(135, "");
        }
    }

}
