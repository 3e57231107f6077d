package com.nd.hilauncherdev.settings.express;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.net.ServerRequest;

/**
 * Parcel tracking: the tracking number typed in is looked up on the express query page, shown
 * below it.
 */
public class ExpressActivity extends Activity implements View.OnClickListener {

    static final String QUERY_URL = "http://express.example/query?nu=";

    EditText numberInput;
    WebView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        numberInput = new EditText(this);
        numberInput.setHint(R.string.express_number_hint);
        bar.addView(numberInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button query = new Button(this);
        query.setText(R.string.express_query);
        query.setOnClickListener(this);
        bar.addView(query);
        root.addView(bar);
        resultView = new WebView(this);
        resultView.setWebViewClient(new WebViewClient());
        root.addView(resultView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        String number = numberInput.getText().toString().trim();
        if (number.length() > 0) {
            try {
                resultView.loadUrl(ServerRequest.resolve(QUERY_URL + Uri.encode(number)));
            } catch (java.io.IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.frame_viewfacotry_net_break_text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
