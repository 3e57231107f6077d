/*
 * Opens an SMS composer with a fixed recipient and body chosen by the SIM operator code. It
 * proceeds only when the SIM is ready; otherwise a short toast says so.
 */
package com.daldato.launcher2.widget.netcounter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.daldato.launcher2.R;

class SmsQueryClickListener implements View.OnClickListener {

    final NetCounterDialog dialog;

    SmsQueryClickListener(NetCounterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TelephonyManager tm = (TelephonyManager) dialog.getSystemService(
                Context.TELEPHONY_SERVICE);

        // Any state other than READY skips the operator lookup and shows the toast instead.
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            String op = tm.getSimOperator();
            // A null operator code does nothing at all, not even a toast.
            if (op != null) {
                Intent intent;

                // These two codes share one recipient and body.
                if (op.equals("46000") || op.equals("46002")) { // cmcc

                    Uri uri = Uri.parse("smsto:" + "10086");
                    intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", "CXYL");

                } else if (op.equals("46001")) { // china unicom

                    Uri uri = Uri.parse("smsto:" + "10010");
                    intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", "CXYL");

                } else if (op.equals("46003")) { // china telecom

                    Uri uri = Uri.parse("smsto:" + "10001");
                    intent = new Intent(Intent.ACTION_SENDTO, uri);
                    // This branch sends a different body from the other two.
                    intent.putExtra("sms_body", "108");

                } else {

                    // An unrecognised code opens a composer with no recipient or body, leaving
                    // both to the user.
                    Uri uri = Uri.parse("smsto://");
                    intent = new Intent(Intent.ACTION_SENDTO, uri);

                }
                try {
                    // When no app handles ACTION_SENDTO this throws ActivityNotFoundException,
                    // which the catch below absorbs.
                    dialog.startActivity(intent);
                } catch (Exception e) {
                    // can not find a app to send sms,ignore error
                }
            }
        } else {
            Toast.makeText(dialog,
                    R.string.sms_query_info_sim_not_ready,
                    Toast.LENGTH_SHORT).show();
        }

    }
}
