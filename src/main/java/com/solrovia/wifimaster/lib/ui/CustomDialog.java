/*
 * Android dialog built from a layout with a top panel (icon and title), a message panel, a custom
 * view panel and a button bar of three text buttons. The constructor inflates the layout, looks up
 * those views, sets the window gravity and sizes the window; the setters afterwards make each
 * panel visible and fill it. Button clicks go through CustomDialog$ExternalListener, which calls
 * the caller's listener and then dismisses, or through CustomDialog$CloseListener, which cancels.
 * A default button can be highlighted as selected until the first touch, and the search key never
 * reaches the normal key handling.
 */
package com.solrovia.wifimaster.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.solrovia.wifimaster.lib.R;


public class CustomDialog extends Dialog implements DialogInterface, CustomDialogInterface {
	private static final String TAG = "CustomDialog";
	private static final boolean DEBUG = false;
	private Context mContext;
	private TextView mCancelButton;
	private TextView mMidButton;
	private TextView mOkButton;
	/**
	 * Button currently drawn as selected by setDefaultButton; null when none, and cleared by the
	 * first touch event.
	 */
	private TextView mDefaultBtn;
	private TextView mTitleView;
	private View mLayoutButtons;
	private ImageView mIcon;

	/**
	 * Button styles read by setNegativeStyle and setNeutralStyle; BTN_STYLE_NORMAL and unknown
	 * values leave the button's look unchanged.
	 */
	public static final int BTN_STYLE_NORMAL = 0;
	public static final int BTN_STYLE_WARING = 1;
	public static final int BTN_STYLE_RECOMMAND = 2;
	public static final int BTN_STYLE_INFO = 3;
    /**
     * Centered, frameless variant with no separate window context, using the same bottom dialog
     * layout.
     */
    public CustomDialog(Context context) {
		this(context, null, R.style.libui_BDTheme_Dialog_Noframe,R.layout.custom_bottom_dialog, Gravity.CENTER);
    }

	/**
	 * 
	 * @param context it will always be using for inflating views and system service.
	 * @param dialogContext used as the dialog's context when not null.
	 * @param theme the dialog theme
	 * @param layoutResId the content layout
	 * @param gravity the window gravity
	 */
	public CustomDialog(Context context,Context dialogContext,  int theme, int layoutResId, int gravity) {
		// The window uses dialogContext when given; views and resources always come from context.
		super(dialogContext == null ? context : dialogContext, theme);
		mContext = context;
		LayoutInflater factory = LayoutInflater.from(context);
		// The content must be set before the findViewById lookups below, which search this
		// inflated tree.
		super.setContentView(factory.inflate(layoutResId, null));

		mLayoutButtons = findViewById(R.id.libui_buttonPanel);
		mCancelButton = (TextView) findViewById(R.id.libui_ok);
		mOkButton = (TextView) findViewById(R.id.libui_cancel);
		mMidButton = (TextView) findViewById(R.id.libui_mid_btn);
		mTitleView = (TextView)findViewById(R.id.libui_title);

		mIcon = (ImageView) findViewById(R.id.libui_icon);
		getWindow().setGravity(gravity);
		// Bottom gravity selects full-width sizing, and a non-null dialogContext enables dimming.
		setDialogSizeAndParam(gravity == Gravity.BOTTOM,dialogContext != null);
	}
	
	/**
	 * Bottom dialogs span the display width. Centered dialogs are resized only below API 14, where
	 * the width becomes 95% of the shorter display side.
	 */
	private void setDialogSizeAndParam(boolean bottom, boolean isAbove){
		final Display d = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if (bottom) {
			lp.width = d.getWidth();
			if (isAbove) {
				// Dimming at half strength is added only for dialogs that have their own window
				// context.
				lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				lp.dimAmount = 0.5f;
			}
			getWindow().setAttributes(lp);
		} else {
			if (Build.VERSION.SDK_INT < 14) {
				int width = dm.widthPixels;
				int height = dm.heightPixels;
				// Example: an 800x480 landscape display gives a width of (int)(480*0.95) = 456; in
				// portrait the display width is the shorter side and is used instead.
				if (height < width) {
					lp.width = (int) (d.getHeight() * 0.95);
				} else{
					lp.width = (int) (d.getWidth() * 0.95);
				}
				getWindow().setAttributes(lp);
			}
		}
	}
	@Override
	public void setTitle(int resId) {
		// Showing the title also shows its parent panel, which may be hidden in the layout.
		findViewById(R.id.libui_topPanel).setVisibility(View.VISIBLE);
		mTitleView.setVisibility(View.VISIBLE);
		mTitleView.setText(resId);
	}

	@Override
	public void setTitle(CharSequence title) {
		findViewById(R.id.libui_topPanel).setVisibility(View.VISIBLE);
		mTitleView.setVisibility(View.VISIBLE);
		mTitleView.setText(title);
	}

	public void setIcon(int iconId) {
		findViewById(R.id.libui_topPanel).setVisibility(View.VISIBLE);
		mIcon.setImageResource(iconId);
		mIcon.setVisibility(View.VISIBLE);
	}

	public void setIcon(Drawable icon) {
		findViewById(R.id.libui_topPanel).setVisibility(View.VISIBLE);
		mIcon.setImageDrawable(icon);
		mIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides both the title and its panel, which also hides any icon in that panel.
	 */
	public void setNoTitleBar(){
		findViewById(R.id.libui_topPanel).setVisibility(View.GONE);
		mTitleView.setVisibility(View.GONE);
	}

	public void setMessage(int resId) {
		findViewById(R.id.libui_contentPanel).setVisibility(View.VISIBLE);
		TextView messageView = (TextView) findViewById(R.id.libui_message);
		messageView.setText(resId);
	}

	public void setMessage(CharSequence msg) {
		findViewById(R.id.libui_contentPanel).setVisibility(View.VISIBLE);
		TextView messageView = (TextView) findViewById(R.id.libui_message);
		// The text is converted to a String and parsed as HTML, so tags are rendered and existing
		// spans are dropped; a null message throws here.
		messageView.setText(Html.fromHtml(msg.toString()));
	}

	public void setView(View view) {
		// Each call adds another child to the frame and keeps earlier ones; null hides the panel
		// instead.
		if (view != null) {
			findViewById(R.id.libui_customPanel).setVisibility(View.VISIBLE);
			FrameLayout custom = (FrameLayout) findViewById(R.id.libui_custom);
			custom.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
		} else {
			findViewById(R.id.libui_customPanel).setVisibility(View.GONE);
		}
	}

	/**
	 * Set the view for this dialog.
	 * 
	 * @param view the view shown as this dialog's content
	 * @param viewSpacingHeight the height of this view's layout.
	 */
	public void setView(View view, int viewSpacingHeight) {
		if (view != null) {
			findViewById(R.id.libui_customPanel).setVisibility(View.VISIBLE);
			FrameLayout custom = (FrameLayout) findViewById(R.id.libui_custom);
			ViewGroup.LayoutParams layoutParams;
			// A height of 0 or less wraps the view's content; a positive value is used as the
			// exact pixel height.
			if (viewSpacingHeight <= 0) {
				layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						viewSpacingHeight);
			}
			custom.addView(view, layoutParams);
		} else {
			findViewById(R.id.libui_customPanel).setVisibility(View.GONE);
		}
	}

	@Override
	public void setPositiveButton(final CharSequence text, final OnClickListener listener) {
		mLayoutButtons.setVisibility(View.VISIBLE);
		mOkButton.setVisibility(View.VISIBLE);
		// Null text keeps whatever label the layout already has.
		if (text != null) {
			mOkButton.setText(text);
		}
		// An external listener receives this dialog and BUTTON_POSITIVE before the dialog is
		// dismissed; without one, a click cancels the dialog and runs the cancel listener.
		if (listener != null) {
			mOkButton.setOnClickListener(new CustomDialog$ExternalListener(this, listener, this, DialogInterface.BUTTON_POSITIVE));
		} else {
			mOkButton.setOnClickListener(new CustomDialog$CloseListener(this));
		}
	}
	public void setPositiveStyle(int type) {

	}

	public void setPositiveEnable(boolean enable) {
		mOkButton.setEnabled(enable);
	}

	public void setNegativeButton(final CharSequence text, final OnClickListener listener) {
		mLayoutButtons.setVisibility(View.VISIBLE);
		mCancelButton.setVisibility(View.VISIBLE);
		if (text != null) {
			mCancelButton.setText(text);
		}
		if (listener != null) {
			mCancelButton.setOnClickListener(new CustomDialog$ExternalListener(this, listener, this, DialogInterface.BUTTON_NEGATIVE));
		} else {
			mCancelButton.setOnClickListener(new CustomDialog$CloseListener(this));
		}
	}

	public void setNegativeStyle(int type){
		// Each recognised style swaps the background and sets a matching text colour; the
		// information style takes a colour state list so the text follows pressed or disabled
		// states.
		if (type == BTN_STYLE_WARING) {
			mCancelButton.setBackgroundResource(R.drawable.dialog_waring_btn_bg);
			mCancelButton.setTextColor(Color.WHITE);
		} else if (type == BTN_STYLE_RECOMMAND) {
			mCancelButton.setBackgroundResource(R.drawable.libui_dialog_recommand_btn_bg);
			mCancelButton.setTextColor(Color.WHITE);
		}else if (type == BTN_STYLE_INFO) {
			mCancelButton.setBackgroundResource(R.drawable.libui_dialog_infomation_btn_bg);
			mCancelButton.setTextColor(mContext.getResources().getColorStateList(R.color.libui_color_dialog_btn_info));
		}
	}
	
	public void setNegativeEnable(boolean enable){
		mCancelButton.setEnabled(enable);
	}

	public void setNeutralButton(CharSequence text, OnClickListener listener) {
		mLayoutButtons.setVisibility(View.VISIBLE);
		mMidButton.setVisibility(View.VISIBLE);
		if (text != null) {
			mMidButton.setText(text);
		}
		if (listener != null) {
			mMidButton.setOnClickListener(new CustomDialog$ExternalListener(this, listener, this, DialogInterface.BUTTON_NEUTRAL));
		} else {
			mMidButton.setOnClickListener(new CustomDialog$CloseListener(this));
		}
	}

	public void setNeutralStyle(int type){
		if (type == BTN_STYLE_WARING) {
			mMidButton.setBackgroundResource(R.drawable.dialog_waring_btn_bg);
			mMidButton.setTextColor(Color.WHITE);
		} else if (type == BTN_STYLE_RECOMMAND) {
			mMidButton.setBackgroundResource(R.drawable.libui_dialog_recommand_btn_bg);
			mMidButton.setTextColor(Color.WHITE);
		} else if (type == BTN_STYLE_INFO) {
			mMidButton.setBackgroundResource(R.drawable.libui_dialog_infomation_btn_bg);
			mMidButton.setTextColor(mContext.getResources().getColorStateList(R.color.libui_color_dialog_btn_info));
		}
	}
	
	public void setNeutralEnable(boolean enable){
		mMidButton.setEnabled(enable);
	}

	/**
	 * Maps the DialogInterface button constants to their views; any other value gives null.
	 */
	public TextView getButton(int whichButton) {
		switch(whichButton) {
			case BUTTON_POSITIVE:
				return mOkButton;
			case BUTTON_NEGATIVE:
				return mCancelButton;
			case BUTTON_NEUTRAL:
				return mMidButton;
			default:
				return null;
		}
	}

	/**
	 * Marks one button as selected until the next touch; an unknown value clears the field but
	 * does not unselect a button selected earlier.
	 */
	public void setDefaultButton(int whichButton) {
		if (whichButton == BUTTON_POSITIVE) {
			mDefaultBtn = mOkButton;
		} else if (whichButton == BUTTON_NEUTRAL) {
			mDefaultBtn = mMidButton;
		} else if (whichButton == BUTTON_NEGATIVE) {
			mDefaultBtn = mCancelButton;
		} else {
			mDefaultBtn = null;
		}
		if (mDefaultBtn != null) {
			mDefaultBtn.setSelected(true);
		}
	}
	
	public void setWarning(boolean warning){
		if(warning){
			// A fixed colour is used for warnings; the normal colour comes from a resource, and if
			// that resource is missing the current colour stays.
			mTitleView.setTextColor(0xffc63c3c);
		}else{
			try{
				mTitleView.setTextColor(mContext.getResources().getColor(R.color.libui_dialog_title_normal_color));
			}catch(Resources.NotFoundException e){
			}
		}
		mTitleView.setText(mTitleView.getText());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch removes the default-button highlight before normal dispatch.
		if (mDefaultBtn != null) {
			mDefaultBtn.setSelected(false);
			mDefaultBtn = null;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// the search key is swallowed by the dialog.
		switch (event.getKeyCode()) {
			// Returning before the superclass call also keeps the search key from any key listener
			// set on the dialog.
			case KeyEvent.KEYCODE_SEARCH:
				return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
}
