/*
 * Shows the detail screen for one shop theme. onCreate reads the theme id, category, neighbour id
 * list and flags from the launching Intent, looks up whether the theme is already stored locally,
 * builds the views and registers a receiver for download and install broadcasts. bindThemeInfo
 * fills the text fields and picks the download button label from price, local presence and the
 * Intent's state extra. The receiver then switches the same views between price, progress and
 * apply states, but only for broadcasts whose server id matches the bound ThemeInfo. Two nested
 * Gallery adapters show large previews and same-type thumbnails through AsyncDrawableLoader, and
 * onDestroy unregisters the receiver, releases the preview adapter and dismisses the dialogs.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.text.TextUtils;
import com.baidu.dx.personalize.theme.shop.ShopUtils;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ShopFileIO;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.baidu.dx.personalize.theme.shop.shop3.data.ShopCategory;
import com.nd.hilauncherdev.framework.view.ProgressDialog2;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 主题的详情页
 * 
 */
public class ThemeShopV2ThemeDetailMostActivity extends Activity {

	/** Context */
	Context themeContext;

	/** ProgressDialog */
	private ProgressDialog2 initLoadingDialog;

	/**
	 * Static, so the reference outlives any single instance; onDestroy dismisses it if it is
	 * showing and then sets it to null.
	 */
	public static ProgressDialog2 progressDialog;

	/**
	 * Server-side id from the "themeid" extra; it is used to look up localThemeId and is passed on
	 * to the two-code screen.
	 */
	String themeId;
	private TextView titleTxt;
	private TextView authorTxt;
	private TextView downloadsTxt;
	private TextView sizeTxt;
	private TextView chargeTxt;
	private TextView introTxt;
	private TextView noResponsibilityTxt;

	/** 添加图片的分享 **/
	private View shareTxtTheme;
	private View shareTxtWx;
	private View shareTxtTwocode;
	private View shareLayoutZh;
	private View shareLayoutZh2;

	ImageView authorImg;

	Gallery largeImageGallery;
	Gallery sameThemeGallery;

	ShopCategory themeType;

	private Button authorOtherThemeBtn;
	Button downloadBtn;
	LinearLayout downProcessLayout; // 主题未下载和安装的时候，处于下载和安装中，都需要显示的下载进度条
	RelativeLayout priceTitleLayout; // 价格布局
	private RelativeLayout headerLayout;
	private ProgressBar downProgressBar; // 处于下载和安装中的进度条显示
	private TextView downPercentTxt; // 处于下载和安装中的百分比显示
	TextView downProcessingTxt; // 处于下载和安装中的进度文字显示
	private Button downloadManagerBtn; // 处于下载中的下载管理按钮
	private RatingBar ratingBar;
	private TextView digTxt;
	private Button changeGroupBtn; // 换一组按钮
	ImageView shareImg;
	/** 微信分享图片 */
	ImageView wxShareImg;
	/** 二维码分享图片 */
	ImageView twocodeShareImg;
	/** 保存图片的存储路径 */
	String sharePicPath = "";
	private LayoutInflater inflater;
	/**
	 * Non-null means the theme is already stored locally. It comes from DownloadTaskDao in
	 * onCreate and is replaced by the receiver on a successful install, and every button-label
	 * decision in initViews and bindThemeInfo checks it.
	 */
	String localThemeId;
	/**
	 * The receiver ignores every broadcast while this is null, and shareTheme reads its id, so it
	 * must be set before sharing.
	 */
	ThemeInfo themeInfo;
	private ScrollView detailScrollView;
	/**
	 * Created with the instance so that the same receiver object is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private DownloadStateReceiver downloadReceiver = new DownloadStateReceiver();

	int themeIndex = 0;
	/** Where the next column of same-type thumbnails starts in sameThemeList. */
	int selectedIndex;
	private ImageButton preBtn;
	private ImageButton nextBtn;
	ImageView[] largeImageGuides; // 下方的滑动的图标列表
	/**
	 * Raw list of theme id strings; setThemeList never leaves it null, because updateArrows calls
	 * size() on it.
	 */
	ArrayList themeIds; // 当前绘制的主题列表的id
	/**
	 * Index of the current theme within themeIds; updateArrows compares it against both ends of
	 * the list.
	 */
	int curPosition; // 在列表中点击某列表项的位置

	int visibleImageCount;
	/**
	 * Reset to 0 by LargeImageAdapter.setThemeInfo, which also disables the guide icon at this
	 * index to mark it.
	 */
	int selectedImageIndex;
	List sameThemeList = new ArrayList();
	boolean isBaiduInapp;
	/** 是否正在加载 */
	boolean isReloading;
	/** 是否加载所有预览图 */
	boolean loadAllImages = false;
	/** 防止信息刷屏的间隔时间间隔 */
	private final int downloadDelayMs = 2000;
	/** 上一次更新的时间 */
	long lastUpdateTime = 0;

	// 左右滑片显示区域的宽度和高度 ，在布局文件中，如果修改了布局，需要相应调整此处的值
	private int largeImageHeight = 0, largeImageWidth = 0, contentOffset = 0;

	/**
	 * Gets the activity in its constructor; resetDownloadButton also uses it to post a delayed
	 * runnable on the UI thread.
	 */
	Handler handler = new DetailMessageHandler(this);
	View.OnClickListener clickListener = new DetailButtonClickListener(this);


	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView, so this call has
		// to stay first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_shop_v2_theme_most_detail);
		// Runs before the ThemeShopHelper.getString calls made further down in onCreate.
		ThemeShopHelper.init(getApplicationContext(), this);

		themeContext = this;
		inflater = getLayoutInflater();

		// A single receiver listens for two actions. The install action carries different extra
		// names and is mapped to state 2 in onReceive.
		IntentFilter filter = new IntentFilter("com.daldato.dxhome.theme.download");
		filter.addAction("com.daldato.dxhome.response.theme.apt.install");
		registerReceiver(downloadReceiver, filter);

		final Intent intent = getIntent();
		themeId = intent.getStringExtra("themeid");
		isBaiduInapp = getIntent().getBooleanExtra("baiduInapp", false);
		// Must run before initViews, which reads localThemeId to decide whether to show the apply
		// label straight away.
		localThemeId = DownloadTaskDao.getInstance(themeContext).getLocalThemeId(themeId);
		// A missing "type" extra reaches ShopCategory.fromIndex as -1.
		themeType = ShopCategory.fromIndex(intent.getIntExtra("type", -1));

		// Order matters: initViews creates preBtn and nextBtn, setThemeList guarantees a non-null
		// themeIds, and updateArrows needs both.
		initViews(); // 界面各个组件初始化
		setThemeList(intent.getStringArrayListExtra("listViewThemeIDs"),
				intent.getIntExtra("curThemePostion", 0)); // 设置当前绘制的主题列表
		updateArrows(); // 刷新前后指示的箭头

		String luckValue = getIntent().getStringExtra("luck");
		// Only the exact value "1" takes the showLoading path. Any other value, including a
		// missing extra, builds initLoadingDialog with a refresh listener instead.
		if (luckValue != null && luckValue.equals("1")) {
			showLoading();
		} else {
			initLoadingDialog = new ProgressDialog2(themeContext, (ThemeShopHelper.getString(R.string.txt_loading)),
					new DetailRefreshClickListener(this), true);
		}
	}

	/**
	 * Hides the button and, after 300 ms, runs PerformClickRunnable2 with this activity; onResume
	 * makes the button visible again.
	 */
	private void resetDownloadButton() {
		if (downloadBtn != null) {
			downloadBtn.setVisibility(View.INVISIBLE);
			handler.postDelayed(new PerformClickRunnable2(this), 300);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores a button hidden by resetDownloadButton, labelling it apply, whenever the
		// activity comes back to the foreground.
		if (downloadBtn != null && downloadBtn.getVisibility() != View.VISIBLE) {
			downloadBtn.setText(R.string.theme_shop_theme_apply);
			downloadBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Detaches the callbacks of the guide-icon drawables so they no longer point back at their
	 * views, then requests garbage collection. It does nothing when no guides were ever created.
	 */
	private void recycleImages() {
		if (largeImageGuides != null) {
			for (int i = 0; i < largeImageGuides.length; i++) {
				ImageView imageView = largeImageGuides[i];
				if (imageView != null) {
					final Drawable drawable = imageView.getDrawable();
					if (drawable != null) {
						drawable.setCallback(null);
					}
				}
			}
			System.gc();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadReceiver);
		recycleImages();

		// The cast holds because initViews installs a LargeImageAdapter on this gallery.
		LargeImageAdapter adapter = (LargeImageAdapter) largeImageGallery.getAdapter();
		if (adapter != null) {
			adapter.release();
		}

		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		// Any exception while dismissing the dialog is printed instead of being propagated out of
		// onDestroy.
		try {
			if (initLoadingDialog != null) {
				if (initLoadingDialog.isShowing()) {
					initLoadingDialog.dismiss();
				}
				initLoadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化界面组件
	 */
	private void initViews() {

		// In non-Chinese locales the whole share area is hidden; the two Chinese-only share rows
		// are hidden again further down.
		if (!ShopUtils.isZh()) {
			findViewById(R.id.shareLayout).setVisibility(android.view.View.GONE);
		}

		titleTxt = (TextView) findViewById(R.id.theme_shop_theme_detail_title);
		authorTxt = (TextView) findViewById(R.id.theme_shop_theme_detail_author);
		sizeTxt = (TextView) findViewById(R.id.theme_shop_theme_detail_size);
		ratingBar = (RatingBar) findViewById(R.id.theme_shop_theme_detail_ratingBar);
		downloadsTxt = (TextView) findViewById(R.id.theme_shop_theme_detail_downloads);
		chargeTxt = (TextView) findViewById(R.id.theme_shop_theme_detail_charge);
		introTxt = (TextView) findViewById(R.id.theme_shop_theme_intro);
		noResponsibilityTxt = (TextView) findViewById(R.id.txtNoResponsibility);

		noResponsibilityTxt.setOnClickListener(clickListener);
		largeImageGallery = (Gallery) findViewById(R.id.theme_shop_theme_detail_image_large);
		// The "init" placeholder gives the gallery one blank frame while isLoading is true;
		// setThemeInfo later replaces it with the real preview URLs.
		LargeImageAdapter largeImageAdapter = new LargeImageAdapter(largeImageGallery);
		largeImageAdapter.showInitPlaceholder();
		largeImageGallery.setAdapter(largeImageAdapter);
		largeImageGallery.setOnItemClickListener(new PreviewImageItemClickListener(this)); // 点击滑片
		largeImageGallery.setOnItemSelectedListener(new TabSelectedListener(this));

		sameThemeGallery = (Gallery) findViewById(R.id.theme_shop_gallery_same);
		SameThemeAdapter sameThemeAdapter = new SameThemeAdapter(sameThemeGallery);
		sameThemeGallery.setAdapter(sameThemeAdapter);
		sameThemeGallery.setOnItemClickListener(new ThemeItemClickListener(this));

		authorImg = (ImageView) findViewById(R.id.authorImg);

		detailScrollView = (ScrollView) findViewById(R.id.detailScrollView);

		shareImg = (ImageView) findViewById(R.id.theme_shop_theme_share);
		authorOtherThemeBtn = (Button) findViewById(R.id.theme_shop_author_other_theme_view);
		digTxt = (TextView) findViewById(R.id.theme_shop_theme_detail_dig);
		downloadBtn = (Button) findViewById(R.id.theme_shop_theme_download);
		downProcessLayout = (LinearLayout) findViewById(R.id.downprocess); // 下载资源中的信息进度条消息
		priceTitleLayout = (RelativeLayout) findViewById(R.id.price_title);
		headerLayout = (RelativeLayout) findViewById(R.id.theme_shop_theme_detail_header_01);

		// The preview height is the screen height minus the fixed chrome. For example, with a
		// price bar of 50 px, a header of 48 px and dipToPx(60)=120 at density 2, plus 25, the
		// offset is 243; on a 1280 px screen the height is 1037 and the width is
		// (int)(1037/1.5)=691. The layout heights must be explicit pixel values for this sum to
		// hold.
		contentOffset += priceTitleLayout.getLayoutParams().height;
		contentOffset += headerLayout.getLayoutParams().height;
		contentOffset += (DisplayUtils.dipToPx(themeContext, 60.0F) + 25);
		largeImageHeight = (DisplayUtils.getScreenHeight(themeContext) - contentOffset);
		largeImageWidth = (int) (largeImageHeight / 1.5);

		downProgressBar = (ProgressBar) findViewById(R.id.downprocess_horizontal); // 水平进度条
		downPercentTxt = (TextView) findViewById(R.id.downprocess_percent); // 当前下载值
		downProcessingTxt = (TextView) findViewById(R.id.downprocessing_txt); // 下载中
		downloadManagerBtn = (Button) findViewById(R.id.theme_download_manager_btn); // 下载管理按钮
		downloadManagerBtn.setOnClickListener(new InstallClickListener(this));

		// A theme that is already local shows the apply label at once, and the "baiduInapp" mode
		// additionally triggers resetDownloadButton.
		if (localThemeId != null) {
			downloadBtn.setText(R.string.theme_shop_theme_apply);
			if (isBaiduInapp) {
				resetDownloadButton();
			}
		}

		if (themeType == ShopCategory.COLLECTIONTHEME) {
		}

		shareImg.setOnClickListener(clickListener);
		authorOtherThemeBtn.setOnClickListener(clickListener);
		digTxt.setOnClickListener(clickListener);
		downloadBtn.setOnClickListener(clickListener);

		wxShareImg = (ImageView) findViewById(R.id.theme_shop_wx_share);
		wxShareImg.setOnClickListener(clickListener);
		twocodeShareImg = (ImageView) findViewById(R.id.theme_shop_twocode_share);
		twocodeShareImg.setOnClickListener(clickListener);

		shareTxtTheme = findViewById(R.id.theme_shop_theme_share_txt);
		shareTxtWx = findViewById(R.id.theme_shop_wx_share_txt);
		shareTxtTwocode = findViewById(R.id.theme_shop_twocode_share_txt);
		shareLayoutZh = findViewById(R.id.theme_shop_share_ll_zh);
		shareLayoutZh2 = findViewById(R.id.theme_shop_share_ll_zh2);

		// Each share text gets its own listener class, separate from the shared clickListener used
		// by the share images.
		shareTxtTheme.setOnClickListener(new FirstButtonClickListener(this));
		shareTxtWx.setOnClickListener(new SecondButtonClickListener(this));
		shareTxtTwocode.setOnClickListener(new ButtonForwardClickListener(this));

		// 外文版不需要此分享业务
		if (!ShopUtils.isZh()) {
			shareLayoutZh.setVisibility(View.GONE);
			shareLayoutZh2.setVisibility(View.GONE);
		}

		changeGroupBtn = (Button) findViewById(R.id.theme_shop_theme_same_change_a_group);
		changeGroupBtn.setOnClickListener(new MoreItemsClickListener(this));

		findViewById(R.id.backImage).setOnClickListener(new CloseClickListener(this));

		// 预览图片的滑动指示索引
		preBtn = (ImageButton) findViewById(R.id.preImage);
		nextBtn = (ImageButton) findViewById(R.id.nextImage);
		preBtn.setOnClickListener(new PrevPageClickListener(this));
		nextBtn.setOnClickListener(new NextPageClickListener(this));
	}

	/**
	 * 设置当前绘制的主题列表
	 * 
	 * @param ids 传入参数是List<String>
	 */
	public void setThemeList(ArrayList ids, int position) {

		// A null list becomes an empty list so that updateArrows can safely call size().
		if (ids == null) {
			themeIds = new ArrayList();
		} else {
			themeIds = ids;
		}
		curPosition = position;
	}

	/**
	 * 设置箭头指示,当到达边界的时候改变箭头为不可点击状态
	 */
	public void updateArrows() {
		// curPosition不大于0时，向左的箭头不可点击
		if (curPosition <= 0) {
			preBtn.setEnabled(false);
			preBtn.setSelected(true);
		} else {
			preBtn.setEnabled(true);
			preBtn.setSelected(false);
		}

		// 当到达最后一项时，向右的箭头不可点击
		if (curPosition >= themeIds.size() - 1) {
			nextBtn.setEnabled(false);
			nextBtn.setSelected(true);
		} else {
			nextBtn.setEnabled(true);
			nextBtn.setSelected(false);
		}
	}

	/**
	 * 绑定主题详情
	 * 
	 * @param themeInfo
	 */
	final void bindThemeInfo(ThemeInfo themeInfo) {
		// A null argument leaves every view unchanged.
		if (themeInfo != null) {
			// 绑定作者头像
			if (TextUtils.isEmpty(themeInfo.getAuthorAvatarUrl())) {
				authorImg.setImageResource(R.drawable.theme_shop_v2_theme_detail_author_default);
			}
			else {
				/** 加载图片 **/
				String authorImgUrl = themeInfo.getAuthorAvatarUrl();
				// The avatar is fetched on a new background thread through ImageUriLoadRunnable;
				// an empty URL shows the default avatar immediately instead.
				new Thread(new ImageUriLoadRunnable(this, authorImgUrl)).start();
			}

			// Resets the progress views to their idle state so that progress left over from an
			// earlier theme does not carry over.
			priceTitleLayout.setVisibility(View.VISIBLE);
			downProcessLayout.setVisibility(View.GONE);
			downProgressBar.setProgress(0);
			downProgressBar.setIndeterminate(false);
			downPercentTxt.setText("");
			titleTxt.setText(ShopFileIO.safeText(themeInfo.getName()));
			// TextView only runs its marquee scrolling while it is selected.
			titleTxt.setSelected(true); // 标题字符串滚动必备
			String likeAuthorTip = String.format(themeContext.getResources().getString(
					R.string.theme_shop_v2_theme_detail_author_text), ShopFileIO.safeText(themeInfo.getAuthor()));
			authorTxt.setText(likeAuthorTip);
			String downloadNum = ShopFileIO.safeText(themeInfo.getDownNum());
			String downloadTxt = String.format(getString(R.string.theme_shop_v2_theme_detail_author_downloads),
					downloadNum == null || downloadNum.equals("") ? "0" : downloadNum);
			downloadsTxt.setText(downloadTxt);

			String sizeStr = ShopFileIO.safeText(themeInfo.getSize());
			float sizeForByte = 0.0f;
			if (sizeStr == null || "".equals(sizeStr)) {
				sizeStr = "0.0";
			}
			// The raw size is divided by 1000 and rounded half-up to two decimals; for example,
			// "1536" gives 1.536, which becomes 1.54. An empty size is shown as 0.0.
			sizeForByte = Float.parseFloat(sizeStr) / 1000;
			BigDecimal bd = new BigDecimal(sizeForByte);
			float sizeForByteFloat = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			sizeTxt.setText(String.format(ThemeShopHelper.getString(R.string.theme_size), "" + sizeForByteFloat));
			String chargeStrTip = "";
			String charge = ShopFileIO.safeText(themeInfo.getPrice());
			// An empty price is treated as "0", so the theme takes the free branch.
			if (charge.equals("")) {
				charge = "0";
			}
			if (charge.equals("0")) {
				ThemeShopHelper.setChargeStyle(chargeTxt, false);
				chargeStrTip = getString(R.string.text_for_free);
				if (localThemeId == null) {
					// For a free theme that isn't local, the Intent's state decides the label: -1
					// (extra missing) gives the downloading label, 1 gives apply with the buy
					// background, and 0 leaves the current label as it is.
					int state = getIntent().getIntExtra("state", -1);
					if (state == -1) {
						downloadBtn.setText(getString(R.string.theme_shop_theme_downloading));
					} else if (state == 0) {

					} else if (state == 1) {
						downloadBtn.setText(R.string.theme_shop_theme_apply);
						downloadBtn.setBackgroundResource(R.drawable.theme_shop_v2_buy_btn);
					}
				} else {
					downloadBtn.setText(R.string.theme_shop_theme_apply);
				}
			} else {
				ThemeShopHelper.setChargeStyle(chargeTxt, true);
				chargeStrTip = String.format(getString(R.string.theme_shop_v2_theme_price), charge);
				if (localThemeId == null) {
					// For a paid theme that isn't local, a buy state of "0" shows the buy label
					// and any other value shows the downloading label.
					if ("0".equals(themeInfo.getBuyState())) {
						downloadBtn.setText(getString(R.string.theme_market_buy));
					} else {
						downloadBtn.setText(getString(R.string.theme_shop_theme_downloading));
					}
				} else {
					downloadBtn.setText(R.string.theme_shop_theme_apply);
				}
			}
			chargeTxt.setText(chargeStrTip);

			String rating = ShopFileIO.safeText(themeInfo.getStarNum());
			try {
				// A null rating hides the bar. A value that fails to parse is swallowed and leaves
				// the bar as it was.
				if (null == rating) {
					ratingBar.setVisibility(View.GONE);
				} else {
					ratingBar.setRating(Float.valueOf(rating));
				}
			} catch (Exception e) {
				// ignore
			}

			String content = ShopFileIO.safeText(themeInfo.getDescription());
			// A description that is empty or only whitespace is replaced by the "no content"
			// string.
			if (content.trim().equals("")) {
				content = getString(R.string.theme_shop_theme_content_no);
			}

			introTxt.setText(content);
			String diggNum = themeInfo.getDiggNum();
			// A digg count of "12" produces the dig label followed by "(12)"; without a count,
			// only the label is shown.
			if (themeInfo.getDiggNum() != null) {
				digTxt.setText(getString(R.string.theme_dig) + "(" + diggNum + ")");
			} else {
				digTxt.setText(getString(R.string.theme_dig));
			}
			// Scrolls back to the top so that each newly bound theme starts at the header.
			detailScrollView.fullScroll(ScrollView.FOCUS_UP);
		}
	}

	/**
	 * 清空相同主题列表并重新加载
	 */
	void loadSameThemes(String themeId, String themeAuthorId) {
		// The gallery is emptied at once, and ThemeListLoadThread then fetches the new list off
		// the UI thread.
		SameThemeAdapter adapter = (SameThemeAdapter) sameThemeGallery.getAdapter();
		adapter.clearThemes();
		adapter.notifyDataSetChanged();

		ThemeListLoadThread th = new ThemeListLoadThread(this, themeId, themeAuthorId);
		th.start();
	}

	final void shareTheme() {

		String shareMessage = ThemeShopHelper.getString(R.string.txt_share_txt);
		// The {0} placeholder in the share text is replaced by a detail-page link built from the
		// theme id; the link form depends on the locale.
		if (ShopUtils.isZh()) {
			shareMessage = shareMessage.replace("{0}", "http://mobile.themeshop.example/Theme/Android/"
					+ themeInfo.getId() + ".html");
		} else {
			shareMessage = shareMessage.replace("{0}", "http://market.themeshop.example/theme/ThemeDetail.aspx?id="
					+ themeInfo.getId());
		}
		// Attaches the image at sharePicPath as a file URI; sharePicPath starts as an empty
		// string.
		Uri uri = Uri.parse("file://" + sharePicPath);
		Intent it = new Intent(Intent.ACTION_SEND);
		it.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		it.putExtra(Intent.EXTRA_TEXT, shareMessage);
		it.putExtra(Intent.EXTRA_SUBJECT, ThemeShopHelper.getString(R.string.txt_share_subject));
		it.putExtra(Intent.EXTRA_STREAM, uri);
		it.setType("image/*");
		it.putExtra("sms_body", shareMessage);
		// Wrapping the intent in a chooser lets the user pick the target app every time.
		ThemeShopV2ThemeDetailMostActivity.this.startActivity(Intent.createChooser(it,
				ThemeShopHelper.getString(R.string.home_apps_share_title)));
	}

	/**
	 * The dialog created here is not stored in a field, unlike initLoadingDialog, so onDestroy has
	 * no reference to it.
	 */
	public void showLoading() {
		new ProgressDialog2(themeContext, (ThemeShopHelper.getString(R.string.txt_loading)),
				new DetailButtonClickListener(this));
	}

	final void onEmptyAction() {

	}

	final void openTwoCodeActivity() {
		try {
			Intent i = new Intent(ThemeShopV2ThemeDetailMostActivity.this,
					ThemeShopV2ThemeTwoCodeActivity.class);
			// String concatenation turns a null themeId into the text "null".
			i.putExtra("resid", ("" + themeId));
			// CLEAR_TOP reuses an existing two-code screen in the task instead of stacking a new
			// one; launch failures are printed rather than rethrown.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} catch (Exception ae) {
			ae.printStackTrace();
		}
	}

	/**
	 * description:(下载状态改变监听)
	 * 
	 */
	class DownloadStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Download broadcasts carry "themeId" and "id". The install broadcast uses
			// "serverThemeID" and "themeid" instead and is always treated as state 2, a completed
			// download.
			int state = intent.getIntExtra("state", -1);
			String serverId = intent.getStringExtra("themeId");
			String localId = intent.getStringExtra("id");
			if ("com.daldato.dxhome.response.theme.apt.install".equalsIgnoreCase(intent.getAction())) {
				serverId = intent.getStringExtra("serverThemeID");
				localId = intent.getStringExtra("themeid");
				state = 2;
			}
			// Broadcasts for other themes are ignored, as are all broadcasts while no ThemeInfo is
			// bound.
			if (serverId != null && themeInfo != null && serverId.equals(themeInfo.getId())) {
				switch (state) {
				case 1: // 主题正在下载
					downProcessLayout.setVisibility(View.VISIBLE);
					priceTitleLayout.setVisibility(View.GONE);
					downloadBtn.setText(R.string.theme_shop_theme_download_now);
					downloadBtn.setBackgroundResource(R.drawable.theme_shop_v2_buy_btn);
					downProgressBar.setIndeterminate(false);
					downProcessingTxt.setText(R.string.theme_shop_v2_theme_detail_downprocessing_txt);
					break;
				case 2: // 主题下载成功
					// When the broadcast has no local id, a fixed value is used so that
					// localThemeId still becomes non-null and later binds show the apply label.
					localId = (localId == null ? "88" : localId);
					priceTitleLayout.setVisibility(View.VISIBLE);
					localThemeId = localId;
					downloadBtn.setText(R.string.theme_shop_theme_apply);
					downloadBtn.setBackgroundResource(R.drawable.theme_shop_v2_buy_btn);
					downProcessLayout.setVisibility(View.GONE);
					// 刷新界面
					if (isBaiduInapp) {
						resetDownloadButton();
					}
					break;
				case 3: // 下载进度
					int progress = intent.getIntExtra("progress", 0);
					// Throttles progress updates: an update arriving less than 2000 ms after the
					// last shown one is dropped unless it is 100. For example, 40 at 0 ms is
					// shown, 55 at 1500 ms is dropped, 60 at 2100 ms is shown, and 100 is always
					// shown.
					if (System.currentTimeMillis() - lastUpdateTime < downloadDelayMs && progress != 100) {
						break;
					}
					lastUpdateTime = System.currentTimeMillis();
					downProcessLayout.setVisibility(View.VISIBLE);
					priceTitleLayout.setVisibility(View.GONE);
					downProgressBar.setProgress(progress);
					// At 100 the bar switches to indeterminate, the text changes to installing and
					// the download-manager button is hidden until installation ends.
					if (progress == 100) {
						downProgressBar.setIndeterminate(true);
						downPercentTxt.setText("");
						downProcessingTxt.setText(R.string.theme_shop_v2_theme_detail_installing_txt);
						downloadManagerBtn.setVisibility(View.INVISIBLE);
					} else {
						downProgressBar.setIndeterminate(false);
						downPercentTxt.setText(progress + "%");
						downloadManagerBtn.setVisibility(View.VISIBLE);
					}
					downloadBtn.setText(R.string.theme_shop_theme_download_now);
					downloadBtn.setBackgroundResource(R.drawable.theme_shop_v2_buy_btn);
					break;
				// "Already queued" and "already downloaded" both return to the price layout with
				// the downloading label.
				case 4: // 主题已在下载队列中
				case 5: // 主题已下载过
					priceTitleLayout.setVisibility(View.VISIBLE);
					downProcessLayout.setVisibility(View.GONE);
					downloadBtn.setText(getString(R.string.theme_shop_theme_downloading));
					break;
				}
			}
		}
	}

	@SuppressWarnings("rawtypes")
	class SameThemeAdapter extends BaseAdapter {
		/**
		 * Holds ThemeItem objects in the order they were added; getView casts each entry back to
		 * ThemeItem.
		 */
		private List themes = new ArrayList();
		Gallery gallery;

		private AsyncDrawableLoader imageLoader;

		public SameThemeAdapter(Gallery gallery) {
			super();
			this.gallery = gallery;
			imageLoader = new AsyncDrawableLoader();
		}

		@SuppressWarnings("unchecked")
		public void addThemes(List themes) {
			this.themes.addAll(themes);
		}

		public void addTheme(ThemeItem theme) {
			this.themes.add(theme);
		}

		public void clearThemes() {
			this.themes.clear();
		}

		@Override
		public int getCount() {
			return themes.size();
		}

		@Override
		public Object getItem(int position) {
			return themes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Only inflates a new row when the Gallery has no recycled view to pass in.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.theme_shop_v2_theme_detail_sametheme_gallery_item, null);
			}

			ImageView themeImg = (ImageView) convertView.findViewById(R.id.imgTheme);

			ThemeItem theme = (ThemeItem) themes.get(position);

			String path = theme.getThumbUrl();
			// The image view is tagged with its URL before loading starts. When loadDrawable
			// returns null, the not-found thumbnail is shown.
			themeImg.setTag(path);

			Drawable drawable = imageLoader.loadDrawable(path, new ImageLoadFadeCallback(this));
			if (drawable == null) {
				/** 没有图片显示加载失败的图片 **/
				themeImg.setImageResource(R.drawable.personalize_no_find_small);
			} else {
				themeImg.setImageDrawable(drawable);
			}
			// The row carries its ThemeItem as its tag.
			convertView.setTag(theme);
			return convertView;
		}
	}

	/**
	 * Caches the preview ImageView so that recycled views do not have to look it up again.
	 */
	private class LargeImageHolder {
		public LargeImageHolder(View view) {
			largeImg = (ImageView) view.findViewById(R.id.largePreImg);
		}

		public ImageView largeImg;
	}

	/**
	 * 动态加载适配器
	 */
	class LargeImageAdapter extends BaseAdapter {
		final ThemeShopV2ThemeDetailMostActivity activity = ThemeShopV2ThemeDetailMostActivity.this;
		private List images = new ArrayList();
		Gallery gallery;
		/**
		 * True from construction until setThemeInfo runs; while it is true, getView returns blank
		 * frames.
		 */
		private boolean isLoading = true;

		private ThemeInfo themeInfo;

		private AsyncDrawableLoader imageLoader;

		public LargeImageAdapter(Gallery gallery) {
			super();
			this.gallery = gallery;
			imageLoader = new AsyncDrawableLoader();
		}

		public void showInitPlaceholder() {
			isLoading = true;
			images.add("init");
		}

		/**
		 * 重新设置主题包内图内容
		 * 
		 * @param themeInfo
		 */
		public void setThemeInfo(ThemeInfo themeInfo) {
			// Swaps the placeholder for the preview URLs and then shows one guide icon per
			// preview, capped at 6. It reuses the first children of the guide layout, which must
			// therefore have at least 6.
			isLoading = false;
			this.themeInfo = themeInfo;
			this.images.clear();
			this.images.addAll(themeInfo.getPreviewUrls());

			LinearLayout layoutLargeImageGuideLinearLayout = (LinearLayout) findViewById(R.id.layout_large_image_guide_LinearLayout);

			// For example, 8 previews show 6 icons, while 3 previews show 3.
			visibleImageCount = getCount();
			// 限制最多显示6个
			if(visibleImageCount > 6) {
				visibleImageCount = 6;
			}
			
			// With no previews, the guide icons and the gallery selection are left untouched.
			if(visibleImageCount>0) {
				// On a rebind, all earlier icons are hidden and the gallery returns to the first
				// image before the new count is shown.
				if(largeImageGuides != null) {
					for(int i = 0; i < largeImageGuides.length; i++) {
						ImageView v = largeImageGuides[i];
						if(v != null) {
							v.setVisibility(View.INVISIBLE);
						}
					}
					
					gallery.setSelection(0);
				} else {
					largeImageGuides = new ImageView[6];
				}
				
				for(int i = 0; i < visibleImageCount; i++) {
					largeImageGuides[i] = (ImageView) layoutLargeImageGuideLinearLayout.getChildAt(i);
					
					largeImageGuides[i].setVisibility(View.VISIBLE);
					largeImageGuides[i].setEnabled(true);
					// Each icon is tagged with its index.
					largeImageGuides[i].setTag(i);
				}

				// 配置默认显示的图片
				selectedImageIndex = 0;
				// The disabled icon marks the image currently shown.
				largeImageGuides[selectedImageIndex].setEnabled(false);
			}
		}

		/**
		 * 设置预览图的数量
		 */
		@Override
		public int getCount() {
			// 如果themeInfo 为空且异步加载结束的情况下 ，预览滑片都不显示
			return (!isLoading && themeInfo == null) ? 0 : images.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the URL.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			LargeImageHolder holder ;
			if (view == null) {
				view = inflater.inflate(R.layout.theme_shop_v2_theme_detail_large_image_item, null);
				holder = new LargeImageHolder(view);
				
				// Size is applied only when a view is inflated, using the height and width
				// computed in initViews.
				ViewGroup.LayoutParams params = holder.largeImg.getLayoutParams();
				params.height = largeImageHeight;
				params.width = largeImageWidth;
				holder.largeImg.setLayoutParams(params);
				
				view.setTag(holder);
			} else {
				holder = (LargeImageHolder) view.getTag();
			}
			
			// Returns a blank frame when loading has finished but no ThemeInfo was bound.
			if (!isLoading && themeInfo == null) {
				return view;
			}

			String path = "";

			if (isLoading) {
				return view;
			}
			
			// A position past the end of the list gets an empty path, which is then passed through
			// ThemeApplyUtil.encodeThemePath.
			path = position < images.size() ? (String) images.get(position) : "";
			path = ThemeApplyUtil.encodeThemePath(path);

			holder.largeImg.setTag(path);

			Drawable drawable = null;

			// 只有第一张或允许加载全部时才加载预览图
			if (position == 0 || loadAllImages) {
				// Positions after the first keep the not-found image until loadAllImages is true.
				drawable = imageLoader.loadDrawable(path, new ImageLoadAdapterCallback(this));
			}
			if (drawable == null) {
				/** 没有图片显示加载失败的图片 **/
				holder.largeImg.setImageResource(R.drawable.personalize_no_find_small);
			} else {
				holder.largeImg.setImageDrawable(drawable);
			}

			view.setTag(themeInfo);

			return view;
		}

		/**
		 * Called from onDestroy; it drops the gallery reference, empties the URL list and clears
		 * the loader's cache.
		 */
		public void release() {
			gallery = null;
			images.clear();
			imageLoader.clearCache();
		}
	}
}
