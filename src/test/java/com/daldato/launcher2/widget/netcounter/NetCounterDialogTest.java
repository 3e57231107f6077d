package com.daldato.launcher2.widget.netcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NetCounterDialogTest {

    private static final long MB = 1024 * 1024;

    @Test
    public void editedMonthlyUseAndQuotaReplaceTheCounters() {
        NetCounterDialog dialog = Robolectric.buildActivity(NetCounterDialog.class).setup().get();
        dialog.findViewById(R.id.btnEdit).performClick();
        ((EditText) dialog.findViewById(R.id.monthlyUseEditText)).setText("40");
        ((EditText) dialog.findViewById(R.id.orderedNumberUseEditText)).setText("100");
        dialog.findViewById(R.id.btnFinishEdit).performClick();

        long[] values = NetCounterModel.getCounterValues(dialog);
        assertEquals(40 * MB, values[4]);
        assertEquals(100 * MB, values[6]);
        assertEquals("60", ((TextView) dialog.findViewById(R.id.trafficLeftText)).getText().toString());
    }

    @Test
    public void widgetRemindsOnceWhenLessThanATenthIsLeft() {
        Context context = RuntimeEnvironment.getApplication();
        NetCounterModel.setCounterValues(context, 0, 95 * MB, 100 * MB, 1);
        NetCounterWidget widget = (NetCounterWidget) LayoutInflater.from(context)
                .inflate(R.layout.netcounter_widget, null);

        widget.refresh();

        Dialog reminder = ShadowDialog.getLatestDialog();
        assertNotNull(reminder);
        assertTrue(NetCounterModel.hasRemind(context));
        assertEquals("5.00MB", ((TextView) widget.findViewById(R.id.numText)).getText().toString());
    }
}
