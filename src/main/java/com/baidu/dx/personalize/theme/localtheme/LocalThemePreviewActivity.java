/*
 * Shows a full-screen preview of a theme's wallpaper with four sample icons and lets the user
 * swipe the wallpaper one page left or right. loadPreview picks the wallpaper, scales it to the
 * screen height and centers it with an image matrix. When the "type" extra is 0, it also loads the
 * theme, its wallpaper and icons, and wires the apply button. onTouchEvent then moves the image
 * among three positions, pageIndex -1, 0 and 1, and onDestroy recycles the decoded wallpaper.
 */
package com.baidu.dx.personalize.theme.localtheme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.model.LocalThemeInfo;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.resolver.ThemeResolver;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ServiceCast")
public class LocalThemePreviewActivity extends Activity {

	// 屏幕高宽像素
	private static int screenWidth = DisplayUtils.getDisplayMetrics().widthPixels;
	private static int screenHeight = DisplayUtils.getDisplayMetrics().heightPixels;
	Context context;

	private int imageWidth;
	private int imageHeight;

	/**
	 * Horizontal distance from the centered position to either edge of the scaled wallpaper; it is
	 * also the scroll step between pages.
	 */
	private int offsetX;
	private ImageView wallpaperView;
	/**
	 * touchDownX holds the x of the last touch event, scrollDistance sums the drag since the last
	 * release, and pageIndex is -1, 0 or 1.
	 */
	int touchDownX = 0;
	int pageIndex = 0;
	int scrollDistance = 0;
	Bitmap wallpaper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_local_preview);
		context = this;
		loadPreview();
	}

	/**
	 * 主题预览
	 */
	public void loadPreview() {
		Intent intent = getIntent();
		// getExtras() must be non-null; only type 0 loads a theme, and any other value shows the
		// system wallpaper.
		int preview = intent.getExtras().getInt("type");
		wallpaperView = (ImageView) findViewById(R.id.theme_preview_wallpaper);

		Button previewTheme = (Button) findViewById(R.id.theme_preview_one);
		Button preview2Theme = (Button) findViewById(R.id.theme_preview_two);
		TextView[] labels = new TextView[4];

		TextView icon1 = (TextView) findViewById(R.id.icon1);
		TextView icon2 = (TextView) findViewById(R.id.icon2);
		TextView icon3 = (TextView) findViewById(R.id.icon3);
		TextView icon4 = (TextView) findViewById(R.id.icon4);
		labels[0] = icon1;
		labels[1] = icon2;
		labels[2] = icon3;
		labels[3] = icon4;
		if (preview == 0) {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			previewTheme.setText(R.string.common_button_apply);
			String themeId = intent.getExtras().getString("themeId");

			LocalThemeInfo theme = null;
			if (themeId != null) {
				theme = ThemeManager.getInstance().getThemeInfo(
						themeId);
			}
			// Without a theme id or a known theme, the screen closes at once.
			if (theme == null) {
				this.finish();
				return;
			}

			InputStream inputStream = theme.getThemeResources().getWallpaperStream();
			// The stream is read here only for the image size and then closed, so a fresh stream
			// is opened later for decoding.
			int[] orginSize = BitmapUtils.getImageSize(inputStream);
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			int[] screenSize = DisplayUtils.getScreenSize();
			// Integer ratios, and the smaller one becomes the sample size. Example: a 2160x3840
			// wallpaper on a 1080x1920 screen gives min(2, 2) = 2 and decodes at half size; an
			// image smaller than the screen gives 0, which BitmapFactory treats as 1.
			int rate = Math.min(orginSize[0] / screenSize[0],orginSize[1] / screenSize[1]);
			opts.inSampleSize = rate;
			
			// The default theme, id "0", uses the bundled wallpaper resource instead of a stream,
			// and the size read above plays no part.
			if (themeId.equals("0")) {
				wallpaper = BitmapFactory.decodeResource(context.getResources(), R.drawable.wallpaper);
			} else {
				InputStream wallpaperStream = theme.getThemeResources().getWallpaperStream();
				wallpaper = BitmapFactory.decodeStream(wallpaperStream, null, opts);
				try {
					wallpaperStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Each entry is a package and activity pair separated by "|", which is the key the
			// theme's icon lookup takes.
			String[] drawbleNames = new String[] {
					"com.android.contacts|com.android.contacts.dialtactsactivity",
					"com.android.mms|com.android.mms.ui.conversationlist",
					"com.android.browser|com.android.browser.browseractivity",
					"com.android.music|com.android.music.musicbrowseractivity" };
			for (int i = 0; i < drawbleNames.length; i++) {
				Drawable drawable = theme.getThemeResources().getIconDrawable(drawbleNames[i], false);
				// When the theme has no icon, the launcher activities are searched for one whose
				// resolved component equals the key, and that app's own icon is used; if none
				// matches, the label gets no icon.
				if (drawable == null) { // 遍历找到包名
					PackageManager pageManager = getPackageManager();
					Intent launcherIntent = new Intent("android.intent.action.MAIN",
							null);
					launcherIntent.addCategory("android.intent.category.LAUNCHER");
					List<ResolveInfo> list = pageManager.queryIntentActivities(
							launcherIntent, 0);
					Iterator<ResolveInfo> iterator = list.iterator();
					while (iterator.hasNext()) {
						ResolveInfo resolveInfo = iterator.next();

						String packageName = StringUtils
								.getComponentString(resolveInfo);
						// 遍历找到包名，并且能从主题中得到icon
						String component = ThemeResolver.getInstance()
								.resolveComponent(packageName);
						if (component != null && component.equalsIgnoreCase(drawbleNames[i])) {
							drawable = new BitmapDrawable(context.getResources(), BitmapUtils.drawableToBitmap(
									resolveInfo.loadIcon(pageManager),
									context));
							break;
						}
					}
				}
				if (drawable != null) {
					labels[i].setCompoundDrawablesWithIntrinsicBounds(null,
							drawable, null, null);
					labels[i].setCompoundDrawablePadding(5);
				}
			}
			previewTheme.setOnClickListener(new ApplyThemeClickListener(this, themeId));
		}
		preview2Theme.setOnClickListener(new PreviewCloseClickListener(this));
		// wallpaper is still null for any type other than 0, or when decoding failed, and then the
		// current system wallpaper is shown.
		if (wallpaper == null) {
			WallpaperManager manager = (WallpaperManager) getSystemService(WALLPAPER_SERVICE);
			imageHeight = ((BitmapDrawable) manager.getDrawable()).getBitmap().getHeight();
			imageWidth = ((BitmapDrawable) manager.getDrawable()).getBitmap().getWidth();
			// The image is scaled to fill the screen height and shifted left by half of its
			// overflow to center it. Example: a 2160x1920 image on a 1080x1920 screen scales by 1,
			// and offsetX is (2160 - 1080) / 2 = 540.
			offsetX = (int) ((imageWidth * (screenHeight * 1.0f / imageHeight) - screenWidth) / 2);
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.setScale(screenHeight * 1.0f / imageHeight, screenHeight* 1.0f / imageHeight);
			matrix.postTranslate(-offsetX, 0);
			wallpaperView.setImageMatrix(matrix);
			wallpaperView.setImageBitmap(((BitmapDrawable) manager.getDrawable()).getBitmap());
		} else {
			imageHeight = wallpaper.getHeight();
			imageWidth = wallpaper.getWidth();
			offsetX = (int) ((imageWidth * (screenHeight * 1.0f / imageHeight) - screenWidth) / 2);
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.setScale(screenHeight * 1.0f / imageHeight,screenHeight * 1.0f / imageHeight);
			matrix.postTranslate(-offsetX, 0);
			wallpaperView.setImageMatrix(matrix);
			wallpaperView.setImageBitmap(wallpaper);
		}
		
	}
	
	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {

		//动画滑动
		float ratio = (float) offsetX / (float) screenWidth;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = (int) event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// On release the image snaps to a page: a drag of more than half the screen width
			// moves one page, otherwise it returns to its current page. Example: from page 0 on a
			// 1080px screen, a 600px drag right passes 540 and lands on page -1 at -offsetX.
			if (pageIndex == 1) {
				if (scrollDistance > screenWidth / 2) {
					wallpaperView.scrollTo(0, 0);
					pageIndex--;
				} else {
					wallpaperView.scrollTo(offsetX, 0);
				}
				scrollDistance = 0;
			} else if (pageIndex == -1) {
				if (scrollDistance < -screenWidth / 2) {
					wallpaperView.scrollTo(0, 0);
					pageIndex++;
				} else {
					wallpaperView.scrollTo(-offsetX, 0);
				}
				scrollDistance = 0;
			} else if (pageIndex == 0) {
				if (scrollDistance > screenWidth / 2) {
					wallpaperView.scrollTo(-offsetX, 0);
					pageIndex--;
				} else if (scrollDistance < -screenWidth / 2) {
					wallpaperView.scrollTo(offsetX, 0);
					pageIndex++;
				} else {
					wallpaperView.scrollTo(0, 0);
				}
				scrollDistance = 0;
			} else {
				scrollDistance = 0;
			}
			break;

		case MotionEvent.ACTION_MOVE:

			if (wallpaperView != null) {
				// dif is the movement since the previous event, because touchDownX is reset below;
				// the image only scrolls if the drag doesn't head past an outer page.
				int dif = (int) event.getX() - touchDownX;
				scrollDistance = scrollDistance + dif;
				if (dif > 0 && pageIndex > -1) {
					wallpaperView.scrollBy(-(int) (dif * ratio), 0);
				}
				if (dif < 0 && pageIndex < 1) {
					wallpaperView.scrollBy(-(int) (dif * ratio), 0);
				}
				touchDownX = (int) event.getX();
			}
			break;
		}

		return true;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the decoded wallpaper bitmap, which is only set for theme previews.
		BitmapUtils.recycle(wallpaper);
	}
}
