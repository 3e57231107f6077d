package cn.dm.common.gamecenter.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.daldato.launcher.exported.OnEditTextChangeZeroListener;

/**
 * A search box that tells its listener when its text has been cleared.
 */
public class ClearEditText extends EditText implements TextWatcher {
	private OnEditTextChangeZeroListener zeroListener;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(this);
	}

	public void setOnEditextChangeZeroListener(OnEditTextChangeZeroListener listener) {
		zeroListener = listener;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() == 0 && before > 0 && zeroListener != null) {
			zeroListener.onTextChangeZero();
		}
	}

	public void afterTextChanged(Editable s) {
	}
}
