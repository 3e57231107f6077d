/*
 * A frame layout that consumes every touch itself and reports a click only when the finger never
 * strays more than 16 px from where it went down. ACTION_DOWN records the start point, ACTION_MOVE
 * clears the click flag, and ACTION_UP calls performClick only if the flag survived.
 */
package com.daldato.launcher2.userguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.daldato.launcher2.LauncherApplication;

public class UserGuideFloatView extends FrameLayout {

    private float rawX;
    private float rawY;
    private float touchX;
    private float touchY;

    private float downX;
    private float downY;

    private boolean isClick = true;
    private int touchSlop = 16;

    private WindowManager windowManager = (WindowManager)getContext().getApplicationContext()
            .getSystemService("window");

    /**
     * Field initializers run after the FrameLayout constructor, so getContext() is already set
     * here; the application object must be a LauncherApplication, or construction throws
     * ClassCastException.
     */
    private WindowManager.LayoutParams layoutParams =
            ((LauncherApplication)getContext().getApplicationContext()).getLayoutParams();

    public UserGuideFloatView(Context context)
    {
        super(context);
    }

    public UserGuideFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserGuideFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX = event.getRawX();
        // These are raw screen coordinates, with Y shifted up by 25 dp.
        rawY = event.getRawY() - com.daldato.launcher2.common.DisplayUtils.dpToPx(25);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX and getY are relative to this view, and the move test below compares
                // against these same view-relative values.
                touchX = event.getX();
                touchY = event.getY();
                downX = touchX;
                downY = touchY;
                isClick = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move of more than touchSlop (16 px) on either axis cancels the click. Once
                // cancelled, it stays cancelled until ACTION_DOWN or ACTION_UP resets it.
                if (Math.abs(downX - event.getX()) > touchSlop) {
                    isClick = false;
                } else if (Math.abs(downY - event.getY()) > touchSlop) {
                    isClick = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                touchX = touchY = 0;

                if (isClick) {
                    super.performClick();
                }

                // isClick is also reset on ACTION_DOWN, so every new gesture starts as a click.
                isClick = true;
                break;
        }
        // Returning true for every action keeps this view the target for the rest of the gesture,
        // so its MOVE and UP events arrive here.
        return true;
    }
}
