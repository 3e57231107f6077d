/*
 * Home-screen widget that hosts a TaskKiller view and its percentage label, inflated from a layout
 * and added as its only child. Clicks on the killer or the label start a clear through the
 * TaskKiller and track whether clicks come close together. Long clicks are passed on as a long
 * click of the whole widget. Of the host lifecycle callbacks, only onAttach and onDestroy do
 * anything, and both run the same teardown. On a transparent board the label gets a pressed/normal
 * bitmap background.
 */
package com.daldato.launcher2.taskkiller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.BubbleRelativeLayout;
import com.daldato.launcher2.BitmapHolderDrawable;
import com.daldato.launcher2.dxwidgethost.AppWidgetCallback;
import com.daldato.launcher2.dxwidgethost.AppWidgetItem;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.stat.StatManager;

public class TaskKillerWidget extends LinearLayout
        implements View.OnClickListener, View.OnLongClickListener, AppWidgetCallback {
    private TaskKiller killer;
    private TextView label;
    private StateListDrawable buttonDrawable = null;
    private Bitmap pressedBitmap = null;
    private Bitmap normalBitmap = null;

    public TaskKillerWidget(Context context) {
        super(context);
        LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.task_killer_layout, null);
        // The layout, the killer and the label all route long clicks to onLongClick, so the
        // widget's own long-click handling runs wherever the user presses.
        layout.setOnLongClickListener(this);

		this.killer = (TaskKiller) layout.findViewById(R.id.task_killer);
		this.killer.setOnClickListener(this);
		this.killer.setOnLongClickListener(this);

		this.label = (TextView) layout.findViewById(R.id.disp_label);
		this.label.setOnClickListener(this);
		this.label.setOnLongClickListener(this);

        if (IconUtilities.isTransparentBoard(getContext())) {
            if (buttonDrawable == null) {
                pressedBitmap = IconUtilities.getScaledResourceBitmap(getContext(),
                        R.drawable.transparent_button_pressed, pressedBitmap);
                normalBitmap = IconUtilities.getScaledResourceBitmap(getContext(),
                        R.drawable.transparent_button_normal, normalBitmap);
                // The empty state set is added last because a StateListDrawable uses the first
                // matching entry, and an empty set matches every state.
                buttonDrawable = new StateListDrawable();
                buttonDrawable.addState(
                        new int[] {
                            android.R.attr.state_pressed
                        },
                        new BitmapHolderDrawable(pressedBitmap));
                buttonDrawable.addState(
                        new int[] {},
                        new BitmapHolderDrawable(normalBitmap));
            }
            label.setBackgroundDrawable(buttonDrawable);
            label.setTextSize(12.8f);
        }

        // Binding happens after the label has been found and styled.
        killer.bindLabel(label);

        addView(layout);

        // The same title string goes into both the bubble title and the plain title view.
        int titleId = IconUtilities.selectDxRomValue(R.string.widget_label_taskkiller, R.string.widget_label_taskkiller_dx);
        BubbleRelativeLayout bubbleTitle = (BubbleRelativeLayout)findViewById(R.id.widget_title_layout);
        bubbleTitle.setText(getResources().getString(titleId));
        TextView title = (TextView)findViewById(R.id.widget_title_view);
        title.setText(getResources().getString(titleId));
    }

    @Override
    public boolean onLongClick(View v) {
        return performLongClick();
    }

    @Override
    public int[] getPositions() {
        return new int[] {1, 1};
    }

    @Override
    public int getItemId() {
        // 12 is also the id reported to StatManager on each click.
        return 12;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void setEditable(boolean editable, View ditView) {
    }

    public boolean isWidgetSelected() {
        return false;
    }

    @Override
    public void onAttach() {
        // Attaching runs the same teardown as onDestroy: it marks the killer destroyed and removes
        // the long-click listeners from the killer and the label.
        onDestroy();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        killer.destroyed = true;
        killer.setOnLongClickListener(null);
        label.setOnLongClickListener(null);
        killer.onDestroy();
    }

    @Override
    public void bindItem(AppWidgetItem item) {
    }

    public long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // The killer's onDestroy runs before each startClear, so every click begins from the same
        // teardown state.
        StatManager.reportWidget(12);
        killer.onDestroy();
        killer.startClear(label);
        // A second click within ten seconds counts as a repeated click
        killer.clickedRecently = (System.currentTimeMillis() - lastClickTime < 10000);
        lastClickTime = System.currentTimeMillis();
    }
}
