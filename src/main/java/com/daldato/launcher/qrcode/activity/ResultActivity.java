/*
 * Shows the result screen for a decoded QR string. onCreate reads the "result" extra. onResume
 * classifies the string with ResultTypeParser, reports the type name, and passes the string to the
 * handler registered for that type. Clearing qrContent afterwards stops a later resume from
 * handling the same result again. onStop ends the shared ScanSession.
 */
package com.daldato.launcher.qrcode.activity;

import android.app.Activity;
import android.os.Bundle;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.ScanSession;
import com.daldato.launcher.exported.ResultHandlerFactory;
import com.daldato.launcher.exported.ResultTypeParser;
import com.daldato.launcher.exported.StatsReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends Activity {

    String qrContent;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_result);
        qrContent = getIntent().getExtras().getString("result");
    }

    protected void onResume() {
        super.onResume();

        if (qrContent != null) {
            int resultType = ResultTypeParser.getType(qrContent);
            reportResultType(resultType);
            ResultHandlerFactory.getInstance().getHandler(Integer.valueOf(resultType)).handle(qrContent, this);
            qrContent = null;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        ScanSession.getInstance().end();
    }

    /**
     * Maps type codes to names, and any code not listed stays "UNKNOWN". It sends a one-element
     * JSON array under "qrcode_type"; for example, code 4 is sent as [{"type":"WEBSITE"}].
     */
    private void reportResultType(int resultType) {
        String type = "UNKNOWN";
        JSONArray array = new JSONArray();
        switch (resultType) {
            case 0:
                type = "EMPTY";
                break;
            case 1:
                type = "EMAIL_ONLY_ADDRESS";
                break;
            case 2:
                type = "EMAIL_WITH_CONTENT";
                break;
            case 4:
                type = "WEBSITE";
                break;
            case 512:
                type = "CONTACTS_VCARD";
                break;
            case 1024:
                type = "CONTACTS_MECARD";
                break;
            case 256:
                type = "SMS";
                break;
            case 128:
                type = "TELPHONE";
                break;
            case 16:
                type = "WECHAT";
                break;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("type", type);
            array.put(object);
        } catch (JSONException e) {
            // should not happen here.
        }
        StatsReporter.report("qrcode_type", array.toString());
    }
}
