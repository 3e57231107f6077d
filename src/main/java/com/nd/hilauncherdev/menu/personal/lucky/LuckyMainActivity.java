/*
 * Runs the lucky wheel screen. onCreate builds the dialogs, device key and user id, skins the
 * layout with LuckyImageNames drawables, wires the wheel and button listeners, then reads the
 * launch title. Network work runs in task objects on ThreadUtil, and the package-visible methods
 * plus the static doCheckCircleImage and doApplyResult bridges are what those classes in this
 * package can reach. uiHandler receives numbered messages. The two balances are decimal strings,
 * changed locally by a spin cost or result, redrawn, and announced in broadcasts that carry the
 * signed change. LuckyPreferences keeps the wheel picture URL and its local file path, so a
 * download repeats only when the URL changes or the file is missing.
 */
package com.nd.hilauncherdev.menu.personal.lucky;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.datamodel.StoragePaths;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.AppVersionUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.menu.personal.PersonalCenterActivity;
import com.nd.hilauncherdev.menu.topmenu.data.UserInfoManager;
import com.nd.hilauncherdev.response.JsonNode;
import com.nd.hilauncherdev.response.JsonParseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LuckyMainActivity extends HiActivity {

	private HeaderView headerView;

	Context context;

	LuckyView luckyView;

	private TextView maoZhuaCoinsView;
	private TextView maoZhuaCountView;
	private TextView jijinCountView;
	TextView wheelCountView;

	/**
	 * User id read once from UserInfoManager in initFields. hasCoinsToUse gates onRewardClick:
	 * when it is false, a Warn_MaoZhuaEmpty toast is shown instead of starting RewardClickTask.
	 */
	String userId;
	boolean hasCoinsToUse;

	/**
	 * Price of one use and the balance it is paid from; sendCoinsBroadcast subtracts coinsCost
	 * from the balance that currencyType selects, 0 or 1.
	 */
	int coinsCost;
	int currencyType;

	boolean wheelDisabled;
	/**
	 * limitReached is set to true by applyResult when a result arrives with unit 2.
	 */
	boolean limitReached;

	/**
	 * The last result as stored by applyResult: its unit, count and message.
	 */
	int resultType;
	int resultCount;
	String resultMessage;

	String tipText;
	String couponText;

	String extraText;

	private String formatText;


	String pendingUrl;

	/**
	 * loadingDialog, progressDialog and refreshDialog are built in initFields; waitDialog is
	 * created on the first showWaitDialog call and then reused.
	 */
	ProgressDialog loadingDialog;
	ProgressDialog progressDialog;
	ProgressDialog waitDialog;
	ProgressDialog refreshDialog;

	boolean pendingShow;
	boolean needRefresh;
	/**
	 * resumePending makes the next onResume show refreshDialog and request fresh data, and it is
	 * cleared there so the refresh runs only once.
	 */
	boolean resumePending;

	/**
	 * The floating tip window. floatingShown records whether floatingLayout is currently added to
	 * windowManager, so hideFloatingTip removes it at most once.
	 */
	RelativeLayout floatingLayout;
	WindowManager.LayoutParams floatingParams;
	WindowManager windowManager;
	private boolean floatingShown;
	String floatingTip;

	String deviceKey;

	private String coinsText = "";

	 /**
	  * Balances as decimal text. Integer.parseInt is applied to them when a cost or result is
	  * counted, so they must hold integers by then; the empty starting value would throw
	  * NumberFormatException.
	  */
	 String maoZhuaCoinsValue = "";
	String jijinCoinsValue = "";
	String rewardText = "";

	Handler uiHandler = new LuckyMainHandler(this);

	public static final String[] circleImgUrl = {"0F224B212E3A404098EBDB61CAA79804", "1B49D2C733BA49D195F21BF69B0F354F",
			"1C2D85268E8A4EAD8D45C7014EF62F75", "2FACACD15F224A36B140C263E62C1A31", "3C19D53124714CD3BEA580580909CC0B",
			"8B2EF1ACA7244D8E8FD93606808E1898", "9AEB4E5D3B36400EB0CD1A52EA5D1812", "23F9ED791394425BA316D6B35072ECA7",
			"34ED6DF271934286BB689DE8F94DEDB6"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lucky_main);
		// Order matters: initFields sets context and the dialogs used by later steps, and
		// initViews assigns headerView before handleIntent may retitle it.
		initFields();
		initImages();
		initViews();
		handleIntent();
	}

	private void initFields() {
		context = this;
		loadingDialog = com.nd.hilauncherdev.kitset.util.DialogUtils.createProgressDialog(context, getString(R.string.LoadingMsg), true);
		progressDialog = com.nd.hilauncherdev.kitset.util.DialogUtils.createProgressDialog(context, getString(R.string.Progress), true);
		refreshDialog = com.nd.hilauncherdev.kitset.util.DialogUtils.createProgressDialog(context, false);

		// deviceKey is derived once per creation from the device IMEI through LuckyUtils.encode.
		deviceKey = LuckyUtils.encode(AppVersionUtils.getImei(context));
		userId = UserInfoManager.getInstance(context).getUserId();
		formatText = getString(R.string.Format_TipCoins);

		refreshDialog.setOnKeyListener(new RefreshDialogKeyListener(this));
	}

	private void initImages() {

		// Each button drawable is built by getStateDrawable from two entries of the
		// LuckyImageNames table, picked by index.
		Drawable wheelBtnDrawable = LuckyUtils.getStateDrawable(context, LuckyImageNames.NAMES[0], LuckyImageNames.NAMES[1]);

		Drawable inputBtnDrawable = LuckyUtils.getStateDrawable(context, LuckyImageNames.NAMES[27], LuckyImageNames.NAMES[28]);

		Drawable hongbaoBtnDrawable = LuckyUtils.getStateDrawable(context, LuckyImageNames.NAMES[24], LuckyImageNames.NAMES[25]);

		findViewById(R.id.lk_bg_view).setBackgroundDrawable(LuckyUtils.getDrawable(context, LuckyImageNames.NAMES[31]));
		findViewById(R.id.lk_bg1).setBackgroundDrawable(LuckyUtils.getDrawable(context, LuckyImageNames.NAMES[4]));
		ImageView imageView = ((ImageView) findViewById(R.id.lk_img1));
		imageView.setImageDrawable(LuckyUtils.getDrawable(context, LuckyImageNames.NAMES[8]));
		((ImageView) findViewById(R.id.lk_title_img1)).setImageDrawable(LuckyUtils.getDrawable(context, LuckyImageNames.NAMES[6]));
		((ImageView) findViewById(R.id.lk_title_img2)).setImageDrawable(LuckyUtils.getDrawable(context, LuckyImageNames.NAMES[7]));
		View bg2View = findViewById(R.id.lk_bg2);
		bg2View.setBackgroundDrawable(LuckyUtils.getDrawable(context, LuckyImageNames.NAMES[32]));
		((ImageView) findViewById(R.id.lk_maozhua_btn_Hongbao)).setImageDrawable(hongbaoBtnDrawable);
		((ImageView) findViewById(R.id.lk_maozhua_btn_Rank)).setImageDrawable(LuckyUtils.getDrawable(context, LuckyImageNames.NAMES[21]));
		((ImageView) findViewById(R.id.lk_btn_Wheel)).setImageDrawable(wheelBtnDrawable);
		((ImageView) findViewById(R.id.lk_jijin_btn_Rank)).setImageDrawable(LuckyUtils.getDrawable(context, LuckyImageNames.NAMES[22]));
		findViewById(R.id.lk_tip_right_line).setBackgroundDrawable(LuckyUtils.getDrawable(context, LuckyImageNames.NAMES[5]));
		((ImageView) findViewById(R.id.lk_wheel_btn_Input)).setImageDrawable(inputBtnDrawable);

		// Small screens get a more compact layout
		if (DisplayUtils.getScreenWidth(context) <= 480) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			layoutParams.height = DisplayUtils.dipToPx(context, 10);
			imageView.setLayoutParams(layoutParams);

			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) bg2View.getLayoutParams();
			layoutParams2.topMargin = DisplayUtils.dipToPx(context, 10);
			layoutParams2.height = DisplayUtils.dipToPx(context, 80);
			bg2View.setLayoutParams(layoutParams2);
		}
	}

	private void initViews() {
		headerView = (HeaderView) findViewById(R.id.lk_headerView);
		headerView.setTitle(getString(R.string.Title_Default));

		luckyView = (LuckyView) findViewById(R.id.lk_lucky_view);
		luckyView.init();
		luckyView.setWheelListener(new LuckyWheelListener(this));

		headerView.setGoBackListener(new LuckyBackListener(this));

		findViewById(R.id.lk_maozhua_btn_Hongbao).setOnClickListener(new HongbaoClickListener(this));
		findViewById(R.id.lk_maozhua_btn_Rank).setOnClickListener(new MaoZhuaRankClickListener(this));
		findViewById(R.id.lk_jijin_btn_Rank).setOnClickListener(new JijinRankClickListener(this));
		findViewById(R.id.lk_wheel_btn_Input).setOnClickListener(new WheelInputClickListener(this));
		findViewById(R.id.lk_btn_Wheel).setOnClickListener(new WheelButtonClickListener(this));

		maoZhuaCoinsView = (TextView) findViewById(R.id.lk_maozhua_TxtCoinCount);
		maoZhuaCountView = (TextView) findViewById(R.id.lk_maozhua_TxtCount);
		jijinCountView = (TextView) findViewById(R.id.lk_jijin_TxtCount);
		wheelCountView = (TextView) findViewById(R.id.lk_wheel_TxtCount);

	}

	private void handleIntent() {

		// getExtras must not be null; LuckyLoadDataActivity always adds a title extra. A null or
		// empty title keeps the Title_Default text set in initViews.
		String title = getIntent().getExtras().getString("title");
		if (title != null && !title.equals("")) {
			headerView.setTitle(title);
		}

		// Loading starts only when isWheelReady is true; otherwise a dialog about obtaining coins
		// is shown, with ObtainCoinsDialogListener attached.
		if (isWheelReady()) {
			startLoading();
		} else {
			DialogUtils.createDialog(context, getString(R.string.Placard_ObtainCoins), getString(R.string.ObtainHint),
					new ObtainCoinsDialogListener(this), true).show();
		}
	}

	private boolean isWheelReady() {
		return false;
	}

	private void startLoading() {
		// Without a network connection nothing happens here: no dialog is shown and no task is
		// started.
		if (AppVersionUtils.isNetworkAvailable(context)) {
			loadingDialog.show();
			ThreadUtil.execute(new LoadLuckyDataTask(this));
		}
	}

	// Lets the task classes of this package reach the private method
	static void doCheckCircleImage(LuckyMainActivity activity, String imgUrl) {
		activity.checkCircleImage(imgUrl);
	}

	/**
	 * Downloads when the server URL differs from the stored one, or when it matches but the saved
	 * local file is gone. The URL is stored before the download and cleared again if the download
	 * fails, so a later check downloads it again.
	 */
	private void checkCircleImage(String imgUrl) {

		String url = LuckyPreferences.getInstance(context).getString("lucky_circle_img_url", "");
		// With the same URL, it downloads only if the recorded local file is missing; with a
		// different URL, it stores the URL and downloads. For example, stored "u1", server "u1"
		// and the file deleted leads to a download; stored "u1" and server "u2" always downloads.
		if (url.equals(imgUrl)) {
			String localUrl = LuckyPreferences.getInstance(context).getString("lucky_circle_img_local_url", "");
			File circleFile = new File(localUrl);
			if (circleFile == null || (!circleFile.exists())) {
				LuckyPreferences.getInstance(context).putString("lucky_circle_img_url", imgUrl);
				downloadImage(imgUrl);
			}
		} else {
			LuckyPreferences.getInstance(context).putString("lucky_circle_img_url", imgUrl);
			downloadImage(imgUrl);
		}
	}

	// Downloads the wheel picture and remembers where it was stored
	private void downloadImage(String imgUrl) {
		InputStream istream = null;
		FileOutputStream ostream = null;

		try {
			// A fixed target path, so every download overwrites the previous picture.
			String newUrl = StoragePaths.BASE_DIR + "lucky_source" + "/wheel_new.png";
			File wheelNewData = new File(newUrl);

			if (!wheelNewData.getParentFile().exists()) {
				wheelNewData.getParentFile().mkdirs();
			}

			URL url = new URL(imgUrl);
			HttpURLConnection httpUrl = (HttpURLConnection) url.openConnection();
			// Only a 5 second connect timeout is set; reads use the connection's default.
			httpUrl.setConnectTimeout(5 * 1000);
			httpUrl.setRequestMethod("GET");
			httpUrl.setDoInput(true);
			int rsCode = httpUrl.getResponseCode();
			// Only HTTP 200 writes the file; any other status clears the stored URL so the next
			// check tries again.
			if (rsCode == 200) {
				istream = httpUrl.getInputStream();
				ostream = new FileOutputStream(wheelNewData);
				byte[] buffer = new byte[1024];
				int len = 0;

				while ((len = istream.read(buffer)) != -1) {
					ostream.write(buffer, 0, len);
				}
				// The local path is recorded only after the whole body has been copied.
				LuckyPreferences.getInstance(context).putString("lucky_circle_img_local_url", newUrl);
			} else {
				LuckyPreferences.getInstance(context).putString("lucky_circle_img_url", "");
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Clearing the URL makes the next check download again, whatever partial file was left
			// behind.
			LuckyPreferences.getInstance(context).putString("lucky_circle_img_url", "");
		} finally {
			// Errors while closing are swallowed so they cannot replace the outcome recorded
			// above.
			try {
				if (istream != null) {
					istream.close();
				}

				if (ostream != null) {
					ostream.close();
				}
			} catch (Exception e) {
			}
		}
	}

	final void showProgressDialog() {
		progressDialog.show();
		// The dialog is shown on the calling thread before ProgressRequestTask starts on a worker.
		ThreadUtil.execute(new ProgressRequestTask(this));
	}

	/**
	 * With Code 0, it fills index, count, unit, msg and dayWheelCount from the Result object; any
	 * other code keeps only the top-level Msg. JsonParseException from JsonNode is passed on to
	 * the caller.
	 */
	final WheelResult parseResponse(String response) throws JsonParseException {
		JsonNode jsonObj = new JsonNode(response);
		int code = jsonObj.getInt("Code");
		WheelResult result = new WheelResult(this);
		result.code = code;
		if (code == 0) {
			JsonNode sub = jsonObj.getObject("Result");
			result.index = sub.getInt("index");
			result.count = sub.getInt("count");
			result.unit = sub.getInt("unit");
			result.msg = sub.getString("msg");

			result.dayWheelCount = sub.getInt("dayWheelCount");

			String imgUrl = sub.getString("imgUrl");

			// Unlike checkCircleImage, this compares URLs only. A new URL is stored and downloaded
			// within this call, and then message 1 is sent. For example, stored "u1" and reply
			// "u2" stores "u2", downloads and sends 1, while reply "u1" does nothing.
			if (!LuckyPreferences.getInstance(context).getString("lucky_circle_img_url", "").equals(imgUrl)) {
				LuckyPreferences.getInstance(context).putString("lucky_circle_img_url", imgUrl);
				downloadImage(imgUrl);
				uiHandler.sendEmptyMessage(1);
			}

		} else {
			result.msg = jsonObj.getString("Msg");
		}
		return result;
	}

	final void sendCoinsBroadcast() {
		Intent intent = new Intent();

		// For example, with currencyType 0, maoZhuaCoinsValue "50" and coinsCost 10, the value
		// becomes "40", the text is redrawn, and MAOZHUA_CHANGE is sent with coin -10.
		if (currencyType == 0) { // 0-猫币，1-基金
			maoZhuaCoinsValue = String.valueOf(Integer.parseInt(maoZhuaCoinsValue) - coinsCost);
			intent.setAction("com.nd.lucky.MAOZHUA_CHANGE");
			updateMaoZhuaText();
		} else if (currencyType == 1) {
			jijinCoinsValue = String.valueOf(Integer.parseInt(jijinCoinsValue) - coinsCost);
			intent.setAction("com.nd.lucky.JIJIN_CHANGE");
			updateJijinText();
		}

		// The extra carries the signed change, negative for a cost, not the new balance.
		intent.putExtra("coin", -coinsCost);
		sendBroadcast(intent);
	}

	// Lets the task classes of this package reach the private method
	static void doApplyResult(LuckyMainActivity activity, WheelResult result) {
		activity.applyResult(result);
	}

	private void applyResult(WheelResult result) {
		resultType = result.unit; // 0-猫币，1-基金
		resultCount = result.count;
		resultMessage = result.msg;

		// A unit 0 result with count 0 only shows the no-win dialog. Other unit 0 counts and every
		// unit 1 result are added to the balance, clamped at zero, redrawn, shown in the win
		// dialog and broadcast with the count; for example, "5" plus -8 gives "0". Unit 2 sets
		// limitReached, and other units change nothing beyond the fields above.
		switch (result.unit) {
			case 0 :
				if (result.count == 0) {
					LuckyResultDialog.createNoWinDialog(context, result.msg, dialogListener).show();
				} else {
					int temp = Integer.parseInt(maoZhuaCoinsValue) + result.count;
					temp = (temp >= 0 ? temp : 0);
					maoZhuaCoinsValue = String.valueOf(temp);

					updateMaoZhuaText();

					LuckyResultDialog.createWinDialog(context, result.msg, dialogListener).show();
					Intent intent = new Intent("com.nd.lucky.MAOZHUA_CHANGE");
					intent.putExtra("coin", result.count);
					sendBroadcast(intent);
				}
				break;
			case 1 :
				int temp = Integer.parseInt(jijinCoinsValue) + result.count;
				temp = (temp >= 0 ? temp : 0);
				jijinCoinsValue = String.valueOf(temp);

				updateJijinText();

				LuckyResultDialog.createWinDialog(context, result.msg, dialogListener).show();
				Intent intent = new Intent("com.nd.lucky.JIJIN_CHANGE");
				intent.putExtra("coin", result.count);
				sendBroadcast(intent);
				break;
			case 2 :
				limitReached = true;

				LuckyResultDialog.createLimitDialog(context, result.msg, dialogListener).show();
				break;
			default :
				break;
		}
	}

	/**
	 * This field initializer runs at construction, before onCreate, so the listener is ready for
	 * applyResult even though it is declared here.
	 */
	private LuckyDialogListener dialogListener = new ResultDialogListener(this);

	final void showWaitDialog(final String deviceKey) {
		if (waitDialog == null) {
			waitDialog = com.nd.hilauncherdev.kitset.util.DialogUtils.createProgressDialog(context, getString(R.string.Delay_ObtainResult), false);
		}
		waitDialog.show();
		// The deviceKey passed in, not the field, is what the task receives.
		ThreadUtil.execute(new ObtainResultTask(this, deviceKey));
	}

	final void onWheelClick() {
		// Connectivity is checked first; with no network, only a toast is shown.
		if (!AppVersionUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.network_not_connected, Toast.LENGTH_LONG).show();
		} else {
			ThreadUtil.execute(new WheelClickTask(this));
		}
	}

	final void onRewardClick() {
		if (!AppVersionUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.network_not_connected, Toast.LENGTH_LONG).show();
		} else if (!hasCoinsToUse) {
			Toast.makeText(context, R.string.Warn_MaoZhuaEmpty, Toast.LENGTH_LONG).show();
		} else {
			ThreadUtil.execute(new RewardClickTask(this));
		}
	}

	final void shareText(String input) {
		// Replacement is case-sensitive, with "ios" first: "play on iphone and ios" becomes "play
		// on android and android", while "IOS" is left unchanged.
		String content = input.replace("ios", "android").replace("iphone", "android");
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Share_Subject));
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The send intent is wrapped in a chooser titled with the activity title.
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	final void updateMaoZhuaText() {
		String resource = getString(R.string.Maozhuabi);
		// Format_TipCoins is filled with the currency name and the balance, then parsed as HTML,
		// so markup in the format string is rendered.
		maoZhuaCountView.setText(Html.fromHtml(String.format(formatText, resource, maoZhuaCoinsValue)));
	}

	final void updateJijinText() {
		String resource = getString(R.string.Jijinbi);
		jijinCountView.setText(Html.fromHtml(String.format(formatText, resource, jijinCoinsValue)));
	}

	private void requestData() {
		needRefresh = false;
		ThreadUtil.execute(new RequestDataTask(this));
	}

	private void refresh() {
	}

	final String getMaoZhuaCoins() {
		String coins = AppVersionUtils.getMaoZhuaCoins(context);
		// Null, empty or whitespace-only values become "0", so callers always get some text back.
		if (coins == null || coins.trim().equals("")) {
			coins = "0";
		}
		return coins;
	}

	final String getJijinCoins() {
		String coins = AppVersionUtils.getJijinCoins(context);
		if (coins == null || coins.trim().equals("")) {
			coins = "0";
		}
		return coins;
	}

	final void showFloatingTip() {
		// 定义一个WindowManager对象
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// Builds a black bar with the tip text on the left and a close icon on the right, padded
		// 10 dp on each side.
		floatingLayout = new RelativeLayout(context);
		floatingLayout.setBackgroundColor(Color.BLACK);
		floatingLayout.setPadding(DisplayUtils.dipToPx(context, 10), 0, DisplayUtils.dipToPx(context, 10), 0);

		TextView textView = new TextView(context);
		textView.setText(floatingTip);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		floatingLayout.addView(textView, textParams);

		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.lk_iv_tip_close);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		imageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		floatingLayout.addView(imageView, imageParams);

		floatingParams = new WindowManager.LayoutParams();
		// 设置window type
		floatingParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// 设置图片格式，效果为背景透明
		floatingParams.format = PixelFormat.TRANSPARENT;
		// 设置Window flag
		floatingParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// A fixed 200 by 60 dp window, centred and 80 percent opaque; FLAG_NOT_FOCUSABLE leaves
		// key input with the activity.
		floatingParams.width = DisplayUtils.dipToPx(context, 200);
		floatingParams.height = DisplayUtils.dipToPx(context, 60);
		floatingParams.gravity = Gravity.CENTER;

		// 令弹出框透明一些
		floatingParams.alpha = 0.8f;
		// 将floatingLayout 加入到WindowManager
		windowManager.addView(floatingLayout, floatingParams);
		// Set right after addView; hideFloatingTip depends on it to skip removing a view that is
		// not attached.
		floatingShown = true;

		// 响应floatingLayout 的触摸响应
		floatingLayout.setOnTouchListener(new FloatingTouchListener(this));

		imageView.setOnClickListener(new FloatingCloseClickListener(this));

		// Message 7 is scheduled 3 seconds later; onDestroy removes it along with the other
		// messages.
		uiHandler.sendEmptyMessageDelayed(7, 3000);
	}

	final void hideFloatingTip() {
		// Skips a tip that was never shown or is already gone, because WindowManager.removeView
		// throws for a view that is not attached.
		if (windowManager != null && floatingLayout != null && floatingShown) {
			windowManager.removeView(floatingLayout);
			floatingShown = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages are dropped and the tip window removed so nothing stays queued or
		// attached after destruction; then the static pendingCheck flag on PersonalCenterActivity
		// is raised.
		removeMessages();
		hideFloatingTip();
		PersonalCenterActivity.pendingCheck = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resumePending) {
			// The flag is cleared before the request so later resumes do not repeat it.
			resumePending = false;
			refreshDialog.show();
			requestData();
			refresh();
		}
	}

	/**
	 * Clears every message number from 1 to 9, including the delayed 7 from showFloatingTip and
	 * the 1 sent by parseResponse.
	 */
	private void removeMessages() {
		uiHandler.removeMessages(6);
		uiHandler.removeMessages(5);
		uiHandler.removeMessages(2);
		uiHandler.removeMessages(1);
		uiHandler.removeMessages(4);
		uiHandler.removeMessages(3);
		uiHandler.removeMessages(7);
		uiHandler.removeMessages(8);
		uiHandler.removeMessages(9);
	}

}
