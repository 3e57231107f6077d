/*
 * Builds a guide panel from an inflated layout: a list, a heading with the device name, and a
 * summary row with a check box, filled from the object returned by com.baidu.b.a.e.a. Construction
 * runs initViews, which wires click handling and then calls updateSummary. showList must be called
 * separately to attach a RecommendAdapter and its entry animation. A click on the summary row
 * reports a statistics label, then either calls the CompletionListener given to setCallback or
 * starts a RecommendDownloadTask, so setCallback has to come before the user can tap.
 */
package com.nd.hilauncherdev.readme;

import com.daldato.dxhome.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.AppUtils;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/**
 * 新手引导主面板
 */
public class NewUserViewThree extends LinearLayout implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private ListView listView;
    private View summaryView;
    String[] infoArray = null;

    /**
     * Set by setCallback; while it is null, clicks on the summary row do nothing.
     */
    CompletionListener callback;

    private View rootView;
    private CheckBox checkBox;
    private LinearLayout summaryLayout;
    private TextView summaryText;
    /**
     * Refreshed by each updateSummary call; null hides the summary row and makes
     * handleSummaryClick report a failure.
     */
    com.baidu.b.a.d account;

    public NewUserViewThree(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public NewUserViewThree(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(context);
        // Inflated without a parent and then added, so this LinearLayout holds the whole layout as
        // its one child.
        rootView = inflater.inflate(2130903244, null);
        addView(rootView);

        infoArray = AppUtils.getInfoArray(context);

        listView = (ListView) rootView.findViewById(2131166186);
        summaryView = rootView.findViewById(2131166188);
        ((TextView) rootView.findViewById(2131166185)).setText(getResources().getString(R.string.new_user_device_apps, DeviceInfo.getDeviceName(getContext())));

        // Both the row and the check box get this listener, but onClick acts only on the row's id,
        // so a check box tap just toggles its own state.
        summaryView.setOnClickListener(this);

        summaryLayout = (LinearLayout) rootView.findViewById(2131166187);
        checkBox = (CheckBox) rootView.findViewById(2131166189);
        summaryText = (TextView) rootView.findViewById(2131166190);

        checkBox.setOnClickListener(this);

        updateSummary();
    }

    private void updateSummary() {
        account = com.baidu.b.a.e.a(context);
        if (account != null) {
            summaryLayout.setVisibility(View.VISIBLE);
            // The box starts checked whenever an account object exists, so an untouched row leads
            // to a download in handleSummaryClick if account.d is non-empty.
            checkBox.setChecked(true);
            String next = String.format(context.getString(2131363323), account.f);
            if (!TextUtils.isEmpty(account.e)) {
                next += "，" + account.e;
            }
            summaryText.setText(next);
        } else {
            summaryLayout.setVisibility(View.GONE);
            checkBox.setChecked(false);
        }

    }

    public void showList() {
        RecommendAdapter adapter = new RecommendAdapter(this, context);
        listView.setAdapter(adapter);
        listView.setLayoutAnimation(createLayoutAnimation());
    }

    private LayoutAnimationController createLayoutAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        set.addAnimation(animation);
        animation = new TranslateAnimation(DisplayUtils.getScreenWidth(context), 0, 0, 0);
        animation.setDuration(500);
        set.addAnimation(animation);

        // The 0.5 delay is a fraction of the set's length, which is its longest child (500 ms), so
        // rows start about 250 ms apart: row 0 at 0 ms, row 2 at 500 ms.
        return new LayoutAnimationController(set, 0.5f);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == 2131166188) {
            if (callback != null) {
                handleSummaryClick();
            }
        }

    }

    private void handleSummaryClick() {
        // The label reflects the state at click time: no account gives summary-failed, otherwise
        // the check box picks summary-check or summary-uncheck.
        if (account != null) {
            if (!checkBox.isChecked()) {
                StatisticsReporter.submitEventLabel(getContext().getApplicationContext(), 15041502, "summary-uncheck");
            } else {
                StatisticsReporter.submitEventLabel(getContext().getApplicationContext(), 15041502, "summary-check");
            }
        } else {
            StatisticsReporter.submitEventLabel(getContext().getApplicationContext(), 15041502, "summary-failed");
        }

        // An unchecked box, a missing account or an empty account.d each finishes at once; only
        // the remaining case hands the work to a background task that receives this view.
        if (!checkBox.isChecked()) {
            callback.onFinished();
        } else if (account == null) {
            callback.onFinished();
        } else if (StringUtils.isEmpty((CharSequence) account.d)) {
            callback.onFinished();
        } else {
            ThreadUtil.execute(new RecommendDownloadTask(this));
        }

    }

    public void setCallback(CompletionListener callback) {
        this.callback = callback;
    }

}
