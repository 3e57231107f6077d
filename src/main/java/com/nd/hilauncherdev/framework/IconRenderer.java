/*
 * Renders launcher icons into bitmaps and caches them on disk, one folder per package. A single
 * shared instance holds a Canvas and two size rects. loadIcon and loadIconWithFallback look for a
 * finished icon in the disk cache, then for a raw image in the web icon directory, then in
 * drawable resources. Any raw image found goes through drawIcon, which layers it with the badge
 * and theme bitmaps, and cacheIcon queues the result for writing. When no image is found, loadIcon
 * hands the work to IconLoadTask and returns the default icon, while loadIconWithFallback fetches
 * on the calling thread.
 */
package com.nd.hilauncherdev.framework;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.datamodel.BadgeProvider;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.PaintUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.support.DefaultIconProvider;
import com.nd.hilauncherdev.launcher.view.icon.cache.IconCacheLoader;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconCacheManager;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconRectHelper;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.theme.style.IconStyleManager;
import com.nd.hilauncherdev.webapp.icon.WebAppIconLoader;

import java.io.File;

/**
 * 对桌面上文件夹、应用程序等icon的渲染
 * 
 */
public class IconRenderer {

	private static IconRenderer instance = null;

	/**
	 * Set once in the constructor: true only if the cache directory already exists, which this
	 * class never creates.
	 */
	boolean cacheEnabled = false;

	/**
	 * Each package gets a subfolder, so an icon is stored at cacheDir + packageName + "/" +
	 * iconName.
	 */
	protected String cacheDir = LauncherPaths.getBaseDir() + "/.cache/icons/"; 

	/**
	 * Shared by every drawIcon call, which locks on it because IconLoadTask renders on other
	 * threads.
	 */
	protected Canvas canvas;
	private Rect iconRect;
	private Rect backgroundRect;
	/**
	 * Rebuilt from the current rect on each circle-theme draw.
	 */
	private Rect iconCircleRect;

	private IconCacheManager iconManager = IconCacheManager.getInstance();

	/**
	 * Needs ThemeDataManager.getLauncher() to return a launcher, because both sizes come from its
	 * resources.
	 */
	private IconRenderer() {
		if (new File(cacheDir).exists()) {
			cacheEnabled = true;
		}

		canvas = new Canvas();

		// 关闭抖动，开启位图过滤
		canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
				Paint.FILTER_BITMAP_FLAG));

		Launcher launcher = ThemeDataManager.getLauncher();
		Resources res = launcher.getResources();
		int backgroundSize = res.getDimensionPixelSize(R.dimen.app_background_size);
		backgroundRect = new Rect(0, 0, backgroundSize, backgroundSize);
		int iconSize = res.getDimensionPixelSize(R.dimen.app_icon_size);
		iconRect = new Rect(0, 0, iconSize, iconSize);
	}

	/**
	 * Creation is synchronized so only one instance is built; the first call fixes cacheEnabled
	 * and the sizes.
	 */
	public static IconRenderer getInstance() {
		synchronized (IconRenderer.class) {
			if (instance == null) {
				instance = new IconRenderer();
			}
		}

		return instance;
	}

	/**
	 * 加载icon
	 * 
	 * 如果iconName已经在缓存目录里存在的话,则直接加载,否则就调用drawIcon进行绘制并写入缓存
	 */
	public Bitmap loadIcon(Context context, String iconName,
			String packageName, DefaultIconProvider defaultIconProvider,
			final IconLoadCallback callback) {

		Bitmap found = null;
		// An empty name goes straight to the default icon, with no lookup and no callback.
		if (StringUtil.isEmpty((CharSequence) iconName)) {
			found = defaultIconProvider.getDefaultIcon();
		} else {
			String cacheFolder = cacheDir + packageName + "/";
			try {
				// Names that are blank after trimming skip the disk cache and try the other
				// sources. mkdir makes only the package folder, which is enough because the base
				// folder exists whenever caching is on.
				if (cacheEnabled && iconName != null
						&& !"".equals(iconName.trim())) {
					File tempFile = new File(cacheFolder);
					if (!tempFile.exists()) {
						tempFile.mkdir();
					}
					String iconPath = cacheFolder + iconName;
					tempFile = new File(cacheFolder + iconName);

					// A zero-length or undecodable cache file is passed over and the icon is
					// rebuilt; a cache hit is returned as stored, without drawIcon.
					if (tempFile.exists() && tempFile.length() > 0) {
						Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
						if (bitmap != null) {
							return bitmap;
						}
					}

				}
			} catch (Exception e) {
				// Any error while reading the cache is only logged, and the lookup moves on.
				e.printStackTrace();
			}

			Bitmap iconBitmap = BitmapFactory.decodeFile(WebAppIconLoader.ICON_CACHE_DIR
					+ iconName);// 从网络缓存目录拿icon
			if (iconBitmap == null) {// 找不到图标，则从drawable资源中查找
				// Resource names replace dots with underscores, so "a.b.c" looks up drawable
				// a_b_c.
				int iconId = context
						.getResources()
						.getIdentifier(
								iconName.replaceAll("\\.", "_"),
								"drawable",
								context.getPackageName());
				if (iconId != 0) {
					iconBitmap = BitmapFactory.decodeResource(
							context.getResources(), iconId);
				}
			}

			if (iconBitmap != null) {
				found = drawIcon(iconBitmap, context, packageName, LauncherSettings
						.getInstance().isIconMaskEnabled(), iconName);

				// 绘制完成后写缓存
				if (found != null && cacheEnabled)
					cacheIcon(iconName, cacheFolder, found);
			} else {
				// The callback fires later from IconLoadTask, while this call returns the default
				// icon at once.
				ThreadUtil.executeAsync(new IconLoadTask(this, context,
						iconName, packageName, cacheFolder, callback));
				found = defaultIconProvider.getDefaultIcon();
			}
		}
		return found;
	}

	/**
	 * 一个几乎和loadIcon差不多的方法, 如果找不到iconName指定的图标,
	 * 则依次从drawable资源和网络加载,都找不到再使用默认图标
	 */
	public Bitmap loadIconWithFallback(Context context, String iconName,
			String packageName, DefaultIconProvider defaultIconProvider) {
		Bitmap found = null;

		if (StringUtil.isEmpty((CharSequence) iconName)) {
			found = defaultIconProvider.getDefaultIcon();
		} else {
			String cacheFolder = cacheDir + packageName + "/";
			try {
				if (cacheEnabled && iconName != null
						&& !"".equals(iconName.trim())) {
					File tempFile = new File(cacheFolder);
					if (!tempFile.exists())
						tempFile.mkdir();

					String iconPath = cacheFolder + iconName;
					tempFile = new File(cacheFolder + iconName);

					if (tempFile.exists() && tempFile.length() > 0) {
						Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
						if (bitmap != null) {
							return bitmap;
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			Bitmap iconBitmap = BitmapFactory.decodeFile(WebAppIconLoader.ICON_CACHE_DIR
					+ iconName);// 从网络缓存目录拿icon
			if (iconBitmap == null) {// 找不到图标，则从drawable资源中查找
				int iconId = context
						.getResources()
						.getIdentifier(
								iconName.replaceAll("\\.", "_"),
								"drawable",
								context.getPackageName());
				if (iconId != 0) {
					try {
						iconBitmap = BitmapFactory.decodeResource(
								context.getResources(), iconId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			if (iconBitmap != null) {
				found = drawIcon(iconBitmap, context, packageName, LauncherSettings
						.getInstance().isIconMaskEnabled(), iconName);

				// 绘制完成后写缓存
				if (found != null && cacheEnabled)
					cacheIcon(iconName, cacheFolder, found);
			} else {
				// Here the fetch runs on the calling thread, and its rendered result is returned;
				// only when it also fails does the default icon come back.
				Bitmap bitmap = WebAppIconLoader.fetchIcon(context,
						iconName,
						WebAppIconLoader.ICON_CACHE_DIR + iconName,
						null);
				if (bitmap != null) {
					found = drawIcon(bitmap, context, packageName, LauncherSettings
							.getInstance().isIconMaskEnabled(), iconName);

					if (found != null && cacheEnabled) {

						cacheIcon(iconName, cacheFolder, found);

					}
				} else
					found = defaultIconProvider.getDefaultIcon();
			}
		}
		return found;
	}

	public interface IconLoadCallback {

		public void onIconLoaded(Bitmap icon);

		public void onIconFailed();

	}

	/**
	 * The cacheDir parameter hides the field, and callers pass the package subfolder. The writer
	 * is queued under the file name.
	 */
	final void cacheIcon(String filename, String cacheDir, Bitmap bmp) {

		IconCacheWriter writer = new IconCacheWriter(this, filename, cacheDir,
				bmp);

		IconCacheLoader.getInstance().enqueue(
				filename, writer);
	}

	/**
	 * 绘制icon
	 */
	Bitmap drawIcon(Bitmap iconBitmap, Context context,
			String packageName, boolean requireWatermark, String iconName) {

		// 做水印和背景处理
		if (iconBitmap != null) {
			synchronized (canvas) {

				// The default package and small icon mode use the icon size, and all other icons
				// use the background size; the output bitmap is square at that width.
				Rect iRect = (DefaultIconProvider.DEFAULT_PACKAGE
						.equals(packageName) || DisplayUtils.isSmallIconMode()) ? iconRect
						: backgroundRect;

				Bitmap bitmap = Bitmap.createBitmap(iRect.width(),
						iRect.width(), Bitmap.Config.ARGB_8888);

				canvas.setBitmap(bitmap);

				canvas.drawBitmap(iconBitmap, null, iRect,
						PaintUtil.getDefaultPaint());
				
				// 除以下几个图标外，都在右下角添加标识
				if (iconName != null
						&& !iconName.equalsIgnoreCase("com.dxweb.d01125d1.baiduyixia")
						&& !iconName.equalsIgnoreCase("com.dxweb.c01125d1.aitaobao")
						&& !iconName.equalsIgnoreCase("com.dxweb.f7c9f8b1.5cfbd667")) {
					// The badge origin is the rect's right and bottom edges minus the badge size:
					// with a 72px rect and a 24px badge it lands at (48, 48).
					Bitmap bmp = BadgeProvider.getInstance().getBadge(context);
					canvas.drawBitmap(bmp, iRect.right - bmp.getWidth(), iRect.bottom - bmp.getHeight(), PaintUtil.getDefaultPaint());
				}

				//背景
				boolean isCircleTheme = IconStyleManager.getInstance(context).isCircleStyle();
				// Layers go down in this order, each over the last: icon, badge, background, mask,
				// foreground. requireWatermark gates the three theme layers, and callers pass the
				// icon-mask setting for it.
				if (LauncherPaths.iconBackground != null && requireWatermark) { // 背景
					if (isCircleTheme) {
						// A scale of 1.25 grows each side by 1/8: a 48px rect becomes 60px. The
						// rect is built on each call from that call's rect.
						// 以背景上下左右各放大1/8计算坐标
						iconCircleRect = IconRectHelper.scaleRect(iRect,
								1 + 0.25f);
						canvas.drawBitmap(LauncherPaths.iconBackground, null,
								iconCircleRect, PaintUtil.getAlphaPaint(0xFF));
					} else {
						canvas.drawBitmap(LauncherPaths.iconBackground, null, iRect,
								PaintUtil.getAlphaPaint(0xFF));
					}
				}

				// Circle themes skip the mask; their background was drawn scaled up instead.
				if (LauncherPaths.iconMask != null && requireWatermark
						&& !isCircleTheme) {
					canvas.drawBitmap(LauncherPaths.iconMask, null, iRect,
							PaintUtil.getDefaultPaint());
				}

				if (LauncherPaths.iconForeground != null && requireWatermark) {
					canvas.drawBitmap(LauncherPaths.iconForeground, null, iRect,
							PaintUtil.getFilterPaint(0xFF));
				}

				return bitmap;
			}
		}

		// Null comes back only when no source bitmap is given.
		return null;
	}

}
