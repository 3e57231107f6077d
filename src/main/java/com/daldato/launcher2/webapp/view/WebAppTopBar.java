package com.daldato.launcher2.webapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;

/** A web app's bar: its icon, its title and, for apps not installed yet, the install button. */
public class WebAppTopBar extends RelativeLayout {

    private ImageView icon;
    private TextView title;
    private Button installButton;

    public WebAppTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = (ImageView) findViewById(R.id.webappleftview);
        title = (TextView) findViewById(R.id.webapptitle);
        installButton = (Button) findViewById(R.id.install_button);
        installButton.setVisibility(View.GONE);
    }

    public void setIcon(Bitmap bitmap) {
        icon.setImageBitmap(bitmap);
    }

    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    public void showInstallButton() {
        installButton.setVisibility(View.VISIBLE);
    }

    /** While the app is being installed the install button can't be pressed again. */
    public void setLoading(boolean loading) {
        installButton.setEnabled(!loading);
    }
}
