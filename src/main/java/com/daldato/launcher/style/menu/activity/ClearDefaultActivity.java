/*
 * Shows one button. Tapping it asks DefaultLauncherHelper to clear the default for the package
 * named in the extra_package_name intent extra, then closes the screen.
 */
package com.daldato.launcher.style.menu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DefaultLauncherHelper;

public class ClearDefaultActivity extends Activity implements View.OnClickListener {
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_default_launcher);
        // Read once at creation. If the extra is absent this is null, and it is passed to
        // clearDefault as is.
        packageName = getIntent().getStringExtra("extra_package_name");
        findViewById(R.id.clear_default).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clear_default) {
            DefaultLauncherHelper.clearDefault(packageName);
            finish();
        }

    }

}
