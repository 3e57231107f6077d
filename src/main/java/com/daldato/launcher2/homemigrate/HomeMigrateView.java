/*
 * A frame view that lists ResolveInfo entries through MigrateAppAdapter, keeps a single
 * radio-button choice among the rows, and wires the start button to a listener supplied by the
 * caller. setupList must run before selectItem, because it is what assigns listView. The chosen
 * entry is taken from the row's tag and read back through getSelectedInfo.
 */
package com.daldato.launcher2.homemigrate;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.daldato.dxhome.R;

import java.util.List;

public class HomeMigrateView extends FrameLayout {

    ListView listView;

    Button startButton;

    ResolveInfo selectedInfo;

    public HomeMigrateView(Context context) {
        this(context, null);
    }

    public HomeMigrateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMigrateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Only the rows currently attached to the ListView are visited, so rows scrolled out of view
     * keep their old state. Every visited row other than the selection ends up unchecked. Each row
     * needs a ResolveInfo tag and an R.id.radio_btn child.
     */
    final void selectItem(View selection, int which) {
        RadioButton rdo = (RadioButton) selection.findViewById(R.id.radio_btn);
        rdo.setChecked(true);
        selectedInfo = (ResolveInfo) selection.getTag();
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = listView.getChildAt(i);
            RadioButton r = (RadioButton) v.findViewById(R.id.radio_btn);
            r.setChecked(v == selection);
        }
    }

    public ResolveInfo getSelectedInfo() {
        return selectedInfo;
    }

    public void setupList(List<ResolveInfo> launcherList, int[] whiteSource, boolean isPortMode,
            OnClickListener onClickListener) {
        listView = (ListView) findViewById(R.id.listView);

        ListAdapter adapter = new MigrateAppAdapter(this, launcherList, whiteSource);

        listView.setAdapter(adapter);

        // With three or more entries, this view fills its parent and the list takes MATCH_PARENT
        // height with weight 1. This requires that the list's layout params are LinearLayout
        // params and that this view already has layout params. With fewer entries, the inflated
        // heights stay.
        if (listView.getAdapter().getCount() >= 3) {
            HomeMigrateView.this.getLayoutParams().height = LayoutParams.MATCH_PARENT;

            LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) listView
                    .getLayoutParams();
            layoutParams.height = LayoutParams.MATCH_PARENT;
            layoutParams.weight = 1;
            listView.setLayoutParams(layoutParams);
        }

        startButton = (Button) findViewById(R.id.btnStart);
        startButton.setOnClickListener(onClickListener);
    }

}
