/*
 * Shows a dashboard tile with the mobile data left, computed as the ordered volume minus this
 * month's mobile usage from NetCounterModel. Tapping the open view starts a listener that receives
 * this widget. Long presses on that view are passed on to the widget itself. A PhoneStateListener
 * for data activity is registered when the view is inflated and when it is attached, and it is
 * removed when the view is detached. onResume calls refresh, which updates the number and, once
 * per has_remind cycle, shows a reminder dialog when less than 10% of the allowance is left.
 */
package com.daldato.launcher2.widget.netcounter;

import android.app.Dialog;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.dxwidgethost.DashboardWidget;
import com.daldato.launcher2.dxwidgethost.WidgetHostInfo;

public class NetCounterWidget extends LinearLayout implements View.OnClickListener,
        View.OnLongClickListener, DashboardWidget {
    private TextView numText;

    private View openView;

    private TelephonyManager telephonyManager;

    /**
     * Built with this widget and registered for data-activity events. The registration is switched
     * on and off by the attach and detach callbacks below.
     */
    private PhoneStateListener phoneStateListener = new DataActivityListener(this);

    /* package */long lastValue;

    /* package */boolean shown;

    /* package */Context context;

    public NetCounterWidget(Context context) {
        this(context, null);
    }

    public NetCounterWidget(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setOnLongClickListener(this);
        setOnClickListener(this);

        numText = (TextView) findViewById(R.id.numText);
        openView = findViewById(R.id.openNetCounter);

        long[] vals = NetCounterModel.getCounterValues(context);
        // Usage above the ordered volume gives a negative number here, which formatBytes shows as
        // "0MB".
        long lastLeft = vals[6] - vals[4];
        numText.setText(formatBytes(lastLeft));

        openView.setOnClickListener(new OpenDialogClickListener(this));
        openView.setOnLongClickListener(this);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_DATA_ACTIVITY);
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on the open view is passed on to the widget. performLongClick calls this
        // listener again with the widget itself, and the v != this check then returns false, which
        // stops the recursion.
        return v != this && performLongClick();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public int[] getSize() {
        return new int[] {
                1, 1
        };
    }

    @Override
    public int getWidgetType() {
        return 25;
    }

    @Override
    public String getCaption() {
        return null;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The telephony manager is only set in onFinishInflate, so the null check covers attach
        // and detach calls made before inflation.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_DATA_ACTIVITY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onPause() {
        // shown follows the pause and resume callbacks and is package-visible for the listeners.
        shown = false;
    }

    @Override
    public void onResume() {
        shown = true;
        refresh();
    }

    @Override
    public void onStateChanged(boolean about, View v) {
    }

    public boolean hasSettings() {
        return false;
    }

    /**
     * Values above 1 GiB are shown in GB and other positive values in MB, with two decimals in the
     * default locale, for example 1,572,864 gives "1.50MB". Exactly 1 GiB is not above the limit
     * and gives "1024.00MB".
     */
    public static String formatBytes(long bytes) {
        if (bytes > 1024 * 1024 * 1024) {
            return String.format("%.2f", bytes / (1024 * 1024 * 1024.0)) + "GB";
        } else if (bytes > 0) {
            return String.format("%.2f", bytes / (1024 * 1024.0)) + "MB";
        } else {
            return "0MB";
        }
    }

    @Override
    public void setTag(WidgetHostInfo widgetHostInfo) {
    }

    public final void refresh() {
        long[] values = NetCounterModel.getCounterValues(context);

        long lastLeft = values[6] - values[4];
        numText.setText(formatBytes(lastLeft));

        // The dialog is shown only when reminders are on, none has been shown this cycle, an
        // ordered volume is set and less than 10% of it is left. For example, with 100 MB ordered
        // and 92 MB used, 8 MB is below 10 MB.
        if (NetCounterModel.isRemindOrNot(context) && !NetCounterModel.hasRemind(context)
                && values[6] != 0 && lastLeft < 0.1 * values[6]) {
            // The flag is set before the dialog is built, so later refreshes do not show it again
            // until it is cleared.
            NetCounterModel.setHasRemind(context, true);

            final Dialog ad = new NetCounterBaseDialog(context, R.style.MyDialog);
            View remindView = View.inflate(context, R.layout.dxnetcounter_remind_dialog, null);
            final TextView content = (TextView) remindView.findViewById(R.id.content);

            // The message puts this month's mobile usage between the two localized text parts.
            content.setText(context.getString(R.string.remind_content_first) + "\t\t"
                    + formatBytes(values[4]) + context.getString(R.string.remind_content_second));

            TextView gotItButton = (TextView) remindView.findViewById(R.id.btnGotIt);
            gotItButton.setOnClickListener(new DismissClickListener(this, ad));

            ad.setContentView(remindView);
            ad.show();
        }
    }
}
