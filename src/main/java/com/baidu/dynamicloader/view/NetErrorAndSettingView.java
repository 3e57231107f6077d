package com.baidu.dynamicloader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.dynamicloader.R;

public class NetErrorAndSettingView extends LinearLayout {
    Button errorButton;
    Button refreshButton;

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
        // Only the error button gets a listener here; refreshButton gets none in this class.
        this.errorButton = (Button) findViewById(R.id.plugin_err_btn);
        this.errorButton.setOnClickListener(new NetSettingsClickListener(this));
    }
}
