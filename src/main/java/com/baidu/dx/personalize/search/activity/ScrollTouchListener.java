/*
 * Does the same as GridTouchListener for the outer scroll view: a press and release more than 20
 * pixels apart vertically hides the soft keyboard, using the activity's shared touch fields.
 */
package com.baidu.dx.personalize.search.activity;

/**
 * 滚动的Scroll事件触发
 */
class ScrollTouchListener implements android.view.View.OnTouchListener {

    private final ThemeShopHotwordActivity activity;

    ScrollTouchListener(ThemeShopHotwordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            this.activity.touchDownY = event.getY();
        }

        if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
            this.activity.touchUpY = event.getY();
            if ((this.activity.touchDownY - this.activity.touchUpY > 20 || this.activity.touchUpY - this.activity.touchDownY > 20) && this.activity.isInputActive() && this.activity.inputMethodManager != null) {
                this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.scrollView.getWindowToken(), 0);
            }
        }
        // Returning false leaves the event to the scroll view, so it still scrolls normally.
        return (false);
    }
}
