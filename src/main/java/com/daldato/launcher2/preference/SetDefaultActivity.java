/*
 * Lays out a picture and a button to fit the screen height, then on a button tap launches a
 * home-category intent and closes itself.
 */
package com.daldato.launcher2.preference;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.daldato.launcher2.R;
import com.daldato.launcher2.util.DeviceUtils;

public class SetDefaultActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setdefault_activity);

        int height = DeviceUtils.getScreenHeight(getApplicationContext());
        ImageView contentView = (ImageView) findViewById(R.id.setdefault_select);
        Button button = (Button) findViewById(R.id.setdefault_button);
        // Leftover vertical space after the image and button; a fifth goes above the image and a
        // quarter below the button.
        int gap = height - getScaledImageHeight(R.drawable.dialog_default_favorites)
                - button.getLayoutParams().height;

        int topMargin = gap / 5;

        ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams()).topMargin = topMargin;
        button.setOnClickListener(this);

        int buttonBottomMargin = gap / 4;
        ((ViewGroup.MarginLayoutParams) button.getLayoutParams()).bottomMargin = buttonBottomMargin;
    }

    private int getScaledImageHeight(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no bitmap is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        // Rescales by density over 1.5 and rounds: 300 px at density 2 gives 300*2/1.5+0.5, so
        // 400.
        return (int) (options.outHeight * DeviceUtils.getDensity(this) / 1.5f + 0.5);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setdefault_button) {
            Intent selector = new Intent(Intent.ACTION_MAIN);
            selector.addCategory(Intent.CATEGORY_HOME);
            // Finishing after the launch keeps this screen out of the back stack.
            startActivity(selector);

            finish();
        }

    }
}
