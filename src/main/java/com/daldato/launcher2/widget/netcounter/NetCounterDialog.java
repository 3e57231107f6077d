/*
 * Shows a full-screen view of the mobile-data counters kept by NetCounterModel, with main, edit
 * and "more" panels inside one container that a FlipAnimator switches between. onCreate inflates
 * the layout, looks up every view and attaches the click listeners, then fills the main panel.
 * refreshMain, refreshEdit and refreshSettings each re-read the stored counters and write them
 * into their own panel. They are package-visible so the listener classes, which receive this
 * activity, can call them. The package fields (containers, edit fields, snapshot, list, adapter,
 * switcher) are the state those listeners share with the activity.
 */
package com.daldato.launcher2.widget.netcounter;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.dxhome.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NetCounterDialog extends Activity {
    /* package */View editContainer;

    /* package */View mainContainer;

    /* package */View moreContainer;

    private ListView recordListView;

    private TextView clearRecordButton;

    private ImageView moreBackButton;

    private ImageView moreButton;

    private ImageView editButton;

    private ImageView finishEditButton;

    private TextView trafficLeftText;

    private TextView dailyCanBeUsedText;

    private TextView dailyUsedText;

    private TextView monthlyUsedText;

    private TextView orderedNumText;

    private TextView toFinalEstimateText;

    /* package */EditText dailyUseEdit;

    /* package */EditText monthlyUseEdit;

    /* package */EditText orderedNumberUseEdit;

    /* package */EditText finalEstimateEdit;

    private TextView msgQueryButton;

    /* package */long[] snapshot;

    /* package */ImageView remindCheckBox;

    private View remindButton;

    /* package */List list;

    /* package */NetCounterListAdapter historyAdapter;

    /* package */FlipAnimator viewSwitcher;

    private View container;

    /**
     * One RemindToggleListener instance is attached to both the remind button and the checkbox, so
     * a tap on either runs the same toggle.
     */
    private View.OnClickListener listener = new RemindToggleListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is built before initViews, and refreshMain runs after it, because
        // refreshMain writes into text views that are only found in initViews.
        setContentView(R.layout.netcounter_dialog);
        historyAdapter = new NetCounterListAdapter(this);

        initViews();
        refreshMain();
    }

    private void initViews() {
        container = findViewById(R.id.container);
        viewSwitcher = new FlipAnimator();
        // The switcher animates the outer container. The three panels below are kept in package
        // fields so the listeners can tell it which one to show.
        viewSwitcher.setView(container);

        moreContainer = findViewById(R.id.moreContainer);
        mainContainer = findViewById(R.id.mainContainer);
        editContainer = findViewById(R.id.editContainer);
        moreButton = (ImageView) findViewById(R.id.btnMore);
        editButton = (ImageView) findViewById(R.id.btnEdit);
        finishEditButton = (ImageView) findViewById(R.id.btnFinishEdit);
        trafficLeftText = (TextView) findViewById(R.id.trafficLeftText);
        dailyCanBeUsedText = (TextView) findViewById(R.id.dailyCanBeUsedNum);
        dailyUsedText = (TextView) findViewById(R.id.dailyUsedText);
        monthlyUsedText = (TextView) findViewById(R.id.monthlyUsedText);
        orderedNumText = (TextView) findViewById(R.id.orderedNumText);
        toFinalEstimateText = (TextView) findViewById(R.id.toFinalEstimateText);

        dailyUseEdit = (EditText) findViewById(R.id.dailyUseEditText);
        monthlyUseEdit = (EditText) findViewById(R.id.monthlyUseEditText);
        orderedNumberUseEdit = (EditText) findViewById(R.id.orderedNumberUseEditText);
        finalEstimateEdit = (EditText) findViewById(R.id.finalEstimateEditText);

        msgQueryButton = (TextView) findViewById(R.id.btnMsgQuery);
        
        recordListView = (ListView) findViewById(R.id.recordHistoryListView);
        clearRecordButton = (TextView) findViewById(R.id.btnClearRecord);
        moreBackButton = (ImageView) findViewById(R.id.btnMoreBack);
        remindCheckBox = (ImageView) findViewById(R.id.remindCheckBox);
        remindButton = findViewById(R.id.btnRemindOrNot);

        // Each listener gets this activity so it can reach the package fields and the refresh
        // methods.
        moreButton.setOnClickListener(new MoreClickListener(this));
        editButton.setOnClickListener(new EditClickListener(this));
        finishEditButton.setOnClickListener(new FinishEditClickListener(this));
        msgQueryButton.setOnClickListener(new SmsQueryClickListener(this));
        clearRecordButton.setOnClickListener(new ClearRecordClickListener(this));
        moreBackButton.setOnClickListener(new MoreBackClickListener(this));
        remindButton.setOnClickListener(listener);
        remindCheckBox.setOnClickListener(listener);

    }

    /* package */final void refreshMain() {
        // The array from getCounterValues is, by index: 0–2 WiFi daily, monthly and total; 3–5
        // mobile daily, monthly and total; 6 the ordered volume; 7 the settlement day, stored as
        // final_estimate with a default of 1.
        long[] vals = NetCounterModel.getCounterValues(this);
        long mdUsed = vals[ 4];
        long monthlyOrder = vals[6];
        long lastLeft = monthlyOrder - mdUsed;
        // The integer division runs before the 0.5 is added, so the cast truncates. For example,
        // 3,670,016 bytes left gives 3 + 0.5 = 3.5, which becomes 3 MB. A used amount larger than
        // the ordered one shows 0.
        int left = (int) (lastLeft > 0 ? lastLeft / (1024 * 1024) + 0.5 : 0);

        trafficLeftText.setText(String.valueOf(left));
        dailyUsedText.setText(NetCounterWidget.formatBytes(vals[3]));
        monthlyUsedText.setText(NetCounterWidget.formatBytes(vals[4]));
        orderedNumText.setText(NetCounterWidget.formatBytes(vals[6]));

        int daysLeft;
        // A settlement day of 1 means the period ends with the calendar month, so the days left
        // are those left in this month, today included.
        if (vals[7] == 1) {
            daysLeft = daysLeftInMonth();
            toFinalEstimateText.setText(daysLeftInMonth() + getString(R.string.day));
        } else {
            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            // For a settlement day of 15, day 10 gives 15 − 10 = 5. Day 20 of a 30-day month gives
            // 11 + 15 − 1 = 25, counting through the month end up to the day before the 15th.
            daysLeft = (int) (currentDay < vals[7] ? vals[7] - currentDay : daysLeftInMonth()
                    + vals[7] - 1);
            toFinalEstimateText.setText(daysLeft + getString(R.string.day));
        }

        if (lastLeft <= 0) {
            lastLeft = 0;
        }
        // The daily allowance is the remaining bytes spread evenly over the days left in the
        // period. The result is integer division, and the remainder is clamped to zero first so
        // the allowance cannot go negative.
        long am = lastLeft / daysLeft;
        dailyCanBeUsedText.setText(NetCounterWidget.formatBytes(am));
    }

    /* package */final void refreshEdit() {
        // The values read here are kept in the package field snapshot, so the edit panel holds the
        // numbers it was filled from.
        snapshot = NetCounterModel.getCounterValues(this);
        // The edit fields show whole megabytes, so any part below 1 MB is dropped. The settlement
        // day is shown as a raw number.
        dailyUseEdit.setText(String.valueOf(snapshot[3] / (1024 * 1024)));
        monthlyUseEdit.setText(String.valueOf(snapshot[4] / (1024 * 1024)));
        orderedNumberUseEdit.setText(String.valueOf(snapshot[6] / (1024 * 1024)));
        finalEstimateEdit.setText(String.valueOf(snapshot[7]));
    }

    /* package */final void refreshSettings() {
        recordListView.setAdapter(historyAdapter);
        // The checkbox is an ImageView, so its checked state is shown by swapping drawables. The
        // remind setting defaults to on when it has never been stored.
        remindCheckBox.setImageResource(NetCounterModel.isRemindOrNot(this) ? R.drawable.icon_style_select_focus
                : R.drawable.icon_style_select_normal);
    }

    /**
     * For locales whose country contains CN or TW, this builds year, localized year word, month,
     * localized month word. Other locales get "year-month". The month argument is 0-based, so 2 is
     * printed as 3.
     */
    String formatMonth(int year, int month) {
        boolean china = false;
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = config.locale;
        String country = locale.getCountry();
        if (country.contains("CN") || country.contains("TW")) {
            china = true;
        }

        if (china) {
            return String.valueOf(year) + resources.getString(R.string.year) + (month + 1)
                    + resources.getString(R.string.month);
        } else {
            return (String.valueOf(year) + "-" + (month + 1));
        }
    }

    /**
     * The byte count is kept unchanged when its whole-megabyte part still equals the edited value,
     * so the fraction below 1 MB survives. Any other value is replaced by exactly mb megabytes.
     * For example, 5,500,000 bytes is 5 MB: with mb 5 it stays 5,500,000, and with mb 6 it becomes
     * 6,291,456.
     */
    long adjustBytes(long bytes, int mb) {
        long xb = (int) (bytes / (1024 * 1024));
        if (xb != mb) {
            return (long) mb * 1024 * 1024;
        }

        return bytes;
    }

    /**
     * Counts the days from today to the end of the current month, inclusive. Day 30 of a 31-day
     * month gives 2, and the last day of any month gives 1. The switch uses the 0-based
     * Calendar.MONTH.
     */
    public int daysLeftInMonth() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);

        int ret;
        switch (month) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 7:
            case 9:
            case 11:
                ret = 31 - day + 1;
                break;
            case 1:
                // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. Under
                // it, 1900 gives a 28-day February and 2000 gives 29 days.
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    ret = 29 - day + 1;
                } else {
                    ret = 28 - day + 1;
                }
                break;
            default:
                ret = 30 - day + 1;
                break;
        }

        return ret;
    }
}
