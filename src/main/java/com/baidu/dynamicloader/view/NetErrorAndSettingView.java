package com.baidu.dynamicloader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.dynamicloader.R;

public class NetErrorAndSettingView extends LinearLayout {
    /** A screen that loads its content again when the user asks for it after an error. */
    public interface OnRefreshListener {
        void onRefreshClick(android.view.View v);
    }

    Button errorButton;
    Button refreshButton;
    TextView messageView;

    public NetErrorAndSettingView(Context context) {
        this(context, null);
    }

    public NetErrorAndSettingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflates with attach set to true, so the layout's children become this view's children
        // and findViewById finds them.
        LayoutInflater.from(context).inflate(R.layout.plugin_neterror_setting, this, true);
        bindViews();
    }

    private void bindViews() {
        this.refreshButton = (Button) findViewById(R.id.plugin_refresh_btn);
        // The message line above the buttons, shown by showError/showNoData.
        this.messageView = new TextView(getContext());
        this.messageView.setVisibility(GONE);
        addView(this.messageView, 0);
        // Only the error button gets a listener here; refreshButton gets none in this class.
        this.errorButton = (Button) findViewById(R.id.plugin_err_btn);
        this.errorButton.setOnClickListener(new NetSettingsClickListener(this));
    }

    /** Shows why a load failed; the error button offers the network settings. */
    public void showError(String text) {
        messageView.setText(text);
        messageView.setVisibility(VISIBLE);
        errorButton.setVisibility(VISIBLE);
    }

    /** Shows that a load brought nothing: the message without the network button. */
    public void showNoData(String text) {
        messageView.setText(text);
        messageView.setVisibility(VISIBLE);
        errorButton.setVisibility(GONE);
    }
}
