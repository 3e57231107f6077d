/*
 * Lists the home apps offered as migration sources, one radio-button row each, and remembers which
 * one the user picked. onFinishInflate fetches the shared icon loader and data manager. setup must
 * run after inflation, because it looks up child views; it attaches the list adapter and the start
 * button's listener. selectItem checks the chosen row, unchecks the others and stores that row's
 * tagged ResolveInfo.
 */
package com.daldato.launcher.homemigrate;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.ResolveAdapter;
import com.daldato.launcher.exported.ItemDataManager;
import com.daldato.launcher.exported.ImageLoader2;

import java.util.HashMap;
import java.util.List;

public class HomeMigrateView extends FrameLayout {

    public ResolveInfo selectedResolve;
    ItemDataManager dataManager;

    public ImageLoader2 iconLoader;

    ListView listView;

    Button startButton;

    public HomeMigrateView(Context context) {
        this(context, null);
    }

    public HomeMigrateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMigrateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        iconLoader = ImageLoader2.getInstance(getContext());
        dataManager = ItemDataManager.getInstance();
    }

    private void selectItem(View v, int pos) {
        RadioButton rdo = (RadioButton) v.findViewById(R.id.rdo);
        rdo.setChecked(true);

        selectedResolve = (ResolveInfo) v.getTag();

        // Only rows currently attached to the ListView are visited, so this loop reaches just the
        // visible rows.
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = listView.getChildAt(i);
            RadioButton rdobtn = (RadioButton) childView.findViewById(R.id.rdo);
            rdobtn.setChecked(childView == v);
        }
    }

    /**
     * Static bridge so code holding only this view can run the private selectItem.
     */
    public static void selectItem(HomeMigrateView activity, View view, int pos) {
        activity.selectItem(view, pos);
    }

    public ResolveInfo getSelectedResolve() {
        return selectedResolve;
    }

    public void setup(List list, HashMap packageCounts, boolean isFirstTime, OnClickListener listener) {
        listView = (ListView) findViewById(R.id.listView);
        ResolveAdapter adapter = new ResolveAdapter(this, list, packageCounts);
        listView.setAdapter(adapter);

        // With three or more entries, the view fills its parent and the list takes weight 1 to
        // fill the remaining height; the cast requires the list's parent to be a LinearLayout.
        if (listView.getAdapter().getCount() >= 3) {
            getLayoutParams().height = LayoutParams.MATCH_PARENT;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listView.getLayoutParams();
            lp.height = LayoutParams.MATCH_PARENT;
            lp.weight = 1;
            listView.setLayoutParams(lp);
        }

        startButton = (Button) findViewById(R.id.btnStart);
        startButton.setOnClickListener(listener);
    }

}
