package com.baidu.dx.personalize.theme.shop.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldato.dxhome.R;

/**
 * Covers a shop screen while its data loads: a spinner while loading, a tap-to-retry message after a
 * network error, nothing once the data is shown.
 */
public class LoadingStateView extends FrameLayout implements View.OnClickListener {

    public enum LoadingState {
        Loading, NetError, None
    }

    public interface LoadingStateListener {
        void onRetry();
    }

    private final ProgressBar progress;

    private final TextView errorText;

    private LoadingState state = LoadingState.None;

    private LoadingStateListener listener;

    public LoadingStateView(Context context) {
        this(context, null);
    }

    public LoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorText = new TextView(context);
        errorText.setText(R.string.theme_shop_v2_net_error);
        errorText.setGravity(Gravity.CENTER);
        addView(errorText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        errorText.setOnClickListener(this);
        setState(LoadingState.None);
    }

    public void setOnRetryListener(LoadingStateListener listener) {
        this.listener = listener;
    }

    public LoadingState getState() {
        return state;
    }

    public void setState(LoadingState state) {
        this.state = state;
        setVisibility(state == LoadingState.None ? View.GONE : View.VISIBLE);
        progress.setVisibility(state == LoadingState.Loading ? View.VISIBLE : View.GONE);
        errorText.setVisibility(state == LoadingState.NetError ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (state == LoadingState.NetError && listener != null) {
            listener.onRetry();
        }
    }
}
