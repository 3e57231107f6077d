/*
 * Shows the say_hello screen and wires its share button to a ShareClickListener that receives this
 * activity. getNewYearBitmap exposes the newyear drawable as a bitmap.
 */
package com.daldato.launcher2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageButton;

import com.daldato.dxhome.R;

public class SayHelloActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.say_hello);
        
        ImageButton newYearShare = (ImageButton) findViewById(R.id.newyear_share);
        newYearShare.setOnClickListener(new ShareClickListener(this));
    }

    /**
     * Returns a bitmap only when the resource loads as a BitmapDrawable. Any other drawable type
     * gives null, so callers must handle null.
     */
    public Bitmap getNewYearBitmap() {
        Drawable bg = getResources().getDrawable(R.drawable.newyear);
        if (bg instanceof BitmapDrawable) {
            return ((BitmapDrawable) bg).getBitmap();
        }
        return null;
    }
}
