/*
 * Shows a full-screen, horizontally paged set of images over a translucent background and closes
 * itself once the user pages past the last image. The "isUserGuide" extra picks either the guide
 * set or the promo set. onCreate inflates one page per image into the scroll view's LinearLayout
 * and appends one empty page. It then gives the page count to the PageHorizontalScrollView and
 * registers this activity for its onPageSelected callback. Every decoded bitmap is kept in one
 * list so onDestroy can recycle them.
 */
package com.daldato.launcher2.userguide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher2.util.AppPrefs;

import java.util.ArrayList;

public class UserGuideActivity extends Activity implements OnClickListener, PageSelectListener {

    private boolean isUserGuide;
    private int pageCount;
    private ArrayList<Bitmap> bitmaps;

    // 用户引导图片资源id
    public static final int[] userGuideImageIds = {};

    // 推广图片资源id
    public static final int[] promoImageIds = {};

    private PageHorizontalScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With both image lists empty there is nothing to page through, so the activity finishes
        // before any layout is set or the bitmap list is created; onDestroy's null check covers
        // this path.
        if (promoImageIds.length == 0 && userGuideImageIds.length == 0) {
            finish();
            return;
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(R.drawable.dx_mask_50);
        setContentView(R.layout.dx_user_guide);

        // A missing extra means guide mode, so a launch without extras shows the guide set.
        isUserGuide = getIntent().getBooleanExtra("isUserGuide", true);

        scrollView = (PageHorizontalScrollView)findViewById(R.id.scroll);
        bitmaps = new ArrayList<Bitmap>();
        LinearLayout layout = (LinearLayout)findViewById(R.id.views);
        DisplayMetrics dm = new DisplayMetrics(); 
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        if (isUserGuide) { // 用户引导
            // The shown flag is stored as soon as guide mode starts, before any page has been
            // viewed.
            AppPrefs.setUserGuideShown(getApplicationContext(), true);
            for (int i = 0; i < userGuideImageIds.length; i++) {
                View view = getLayoutInflater().inflate(R.layout.dx_user_guide_view, null);
                // Each page is exactly one screen width wide, so a single page fills the visible
                // area.
                view.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.FILL_PARENT));

                // Only the last guide page has its finish view wired to FinishClickListener, and
                // that view starts hidden.
                if (userGuideImageIds.length - 1 == i) {
                    ImageView finishView = (ImageView)view.findViewById(R.id.finish_view);
                    finishView.setOnClickListener(new FinishClickListener(this));
                    finishView.setVisibility(View.GONE);
                }

                ImageView imageView = (ImageView)view.findViewById(R.id.image_view);
                Bitmap bitmap = decodeBitmap(userGuideImageIds[i]);
                imageView.setImageBitmap(bitmap);
                bitmaps.add(bitmap);
                layout.addView(view);
            }
        } else {
            for (int i = 0; i < promoImageIds.length; i++) {
                View view = getLayoutInflater().inflate(R.layout.dx_user_guide_view, null);
                view.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.FILL_PARENT));

                ImageView imageView = (ImageView)view.findViewById(R.id.image_view);
                Bitmap bitmap = decodeBitmap(promoImageIds[i]);
                imageView.setImageBitmap(bitmap);
                bitmaps.add(bitmap);
                // In promo mode a tap on any image reaches onClick, which finishes; guide images
                // get no such listener.
                imageView.setOnClickListener(this);
                layout.addView(view);
            }
        }

        // 添加最后一个空白View
        View lastView = getLayoutInflater().inflate(R.layout.dx_user_guide_view, null);
        lastView.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.FILL_PARENT));
        // The blank page gives the user somewhere to swipe to after the last image, and selecting
        // it is what closes the activity in onPageSelected.
        layout.addView(lastView);

        // The child count is the image count plus the blank page: for example, 3 guide images give
        // 4 children, indices 0 to 3.
        pageCount = layout.getChildCount();
        scrollView.setItemSize(pageCount);
        scrollView.setPageSelectListener(this);
    }

    private Bitmap decodeBitmap(int resId) {
        // inScaled false decodes at the resource's own pixel size with no density scaling, and
        // ARGB_8888 keeps full colour with alpha; each bitmap stays in memory until onDestroy.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Config.ARGB_8888;
        opt.inScaled = false;
        return BitmapFactory.decodeResource(getResources(), resId, opt);
    }

    @Override
    public void onClick(View v) {
        // Guide mode ignores taps here and leaves through the blank page or the finish view
        // instead.
        if (!isUserGuide)
            finish();
    }

    @Override
    protected void onDestroy() {
        // The list is null when onCreate returned early because both image lists were empty.
        if (bitmaps != null) {
            int count = bitmaps.size();
            for (int i = 0; i < count; i++) {
                // Recycling frees the pixel memory at once, so it belongs here, after the views
                // are no longer shown.
                bitmaps.get(i).recycle();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPageSelected(int item) {
        if (isUserGuide) {
            // An index equal to the image count is the blank trailing page: with 3 images, pages 0
            // to 2 hold images and selecting page 3 finishes.
            if (item == userGuideImageIds.length) {
                finish();
            }
        } else {
            if (item == promoImageIds.length) {
                finish();
            }
        }
    }
}
