/*
 * Opens the recharge record page in a WebView. The request URL carries device and account fields,
 * including the manufacturer, version, IMEI and current session id. JavaScript is enabled and
 * RechargeWebViewClient handles the page; the back button has its own listener.
 */
package com.nd.hilauncherdev.menu.personal;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.nd.hilauncherdev.R;
import com.nd.hilauncherdev.account.login.AccountSession;
import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.kitset.util.AppVersionUtils;

public class PersonalRechargeRecordActivity extends HiActivity {
    /**
     * Bound to the layout's empty view.
     */
    TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview_panel);

        messageView = (TextView)findViewById(R.id.emptyView);

        // AppVersionUtils.getDivideVersion is used for both the SupFun and DivideVersion
        // parameters; the session id comes from AccountSession when the activity is created.
        String url = "https://store.example/coin/RechargeOrder.aspx?mt=4&version=1&themeType=40000&SupPhone=android&SupFirm="
                + AppVersionUtils.getManufacturer() + "&SupFun="
                + AppVersionUtils.getDivideVersion(this) + "&SupHD=1&DivideVersion="
                + AppVersionUtils.getDivideVersion(this)
                + "&imei="
                + AppVersionUtils.getImei(this)
                + "&sessionid="
                + AccountSession.getSessionId();

        WebView webView = (WebView) findViewById(R.id.webView);
        // Takes focus so the page can receive key input.
        webView.requestFocus();
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new RechargeWebViewClient(this));

        findViewById(R.id.back).setOnClickListener(new RechargeBackClickListener(this));
    }

}
