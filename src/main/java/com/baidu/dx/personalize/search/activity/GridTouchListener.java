/*
 * Hides the soft keyboard when a drag on the hotword grid moves more than 20 pixels vertically. It
 * compares press and release Y positions kept in activity fields that ScrollTouchListener also
 * writes.
 */
package com.baidu.dx.personalize.search.activity;

/**
 * 按钮的Grid事件触发
 */
class GridTouchListener implements android.view.View.OnTouchListener {

    private final ThemeShopHotwordActivity activity;

    GridTouchListener(ThemeShopHotwordActivity activity) {
        this.activity = activity;
    }


    public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            this.activity.touchDownY = event.getY();
        }
        if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
            this.activity.touchUpY = event.getY();
            // isInputActive runs before the null test and stores the service in
            // inputMethodManager. For example, a press at 100 and a release at 130 differ by 30,
            // which is more than 20, so the keyboard is hidden.
            if ((this.activity.touchDownY - this.activity.touchUpY > 20 || this.activity.touchUpY - this.activity.touchDownY > 20) && this.activity.isInputActive() && this.activity.inputMethodManager != null) {
                this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.hotwordGrid.getWindowToken(), 0);
            }
        }
        return (false);
    }
}
