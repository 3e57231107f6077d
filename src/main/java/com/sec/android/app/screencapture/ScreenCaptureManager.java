/*
 * Takes a screenshot into DCIM/Daldato by trying a chain of methods, and on success broadcasts a
 * media scan and opens the preview animation. captureScreen takes the no-root path when storage,
 * root or the device model rules the others out. Otherwise, on API 14 and above, it tries in order
 * the device screencap binary, a bundled screencap from assets, the ScreenCapture class on non-x86
 * CPUs, and the screenshot binary, stopping at the first that succeeds. Each root method writes a
 * timestamped PNG and treats a file under 800 bytes as a failure, deleting it.
 */
package com.sec.android.app.screencapture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;

import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.menu.root.RootUtil;
import com.nd.hilauncherdev.menu.systemhardware.HardwareInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenCaptureManager {

	private static ScreenCaptureManager instance = null;
	
	/**
	 * The first call also creates DCIM/Daldato, where every screenshot path points.
	 */
	public static ScreenCaptureManager getInstance() {
		if (instance == null) {
			instance = new ScreenCaptureManager();
			File imageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Daldato");
			if (!imageFolder.exists()) {
				imageFolder.mkdirs();
			}
		}
		return instance;
	}
	
	private ScreenCaptureManager() {
		
	}
	
	/**
	 * Returns false when every attempt fails or when an exception or class-initialization error
	 * escapes; the no-root branch returns NoRootCapture's own result directly.
	 */
	public boolean captureScreen(Context context) {
		boolean captureResut = false;
		try {
			if (!BuildUtils.isSdCardAvailable()
					|| !BuildUtils.isRooted()
					|| BuildUtils.getModel().contains("GT-S5830")) {
				return NoRootCapture.capture(context);
			}
			// Build.VERSION.SDK is the API level as a string; the || chain short-circuits, so each
			// later method runs only after the earlier ones return false.
			if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
				captureResut = tryScreencapBinary(context) || captureFromAssets(context)
						|| (!HardwareInfo.getCpuAbi().contains("x86") && new ScreenCapture().capture(context) != null)
						|| captureViaScreenshot(context);
			} else {
				captureResut = !HardwareInfo.getCpuAbi().contains("x86") && new ScreenCapture().capture(context) != null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (ExceptionInInitializerError e) {
			e.printStackTrace();
		}
		return captureResut;
	}
	
	private boolean tryScreencapBinary(Context context) {
		boolean captureResult = false;
		
		if (RootUtil.hasBinary("screencap")) {
			// Paths have one-second resolution, so two captures within the same second target the
			// same file name.
			String path = newScreenshotPath();
			try {
				RootUtil.runAsRoot("screencap " + path);
			} catch (Exception e) {
				e.printStackTrace();
				return captureResult;
			} 
			File file = new File(path);
			if (file.exists()){
				// Output under 800 bytes counts as a failure and is deleted; a missing file
				// returns false with nothing to clean up.
				if(!(file.length() < 800)){
					notifyAndPreview(context, path);
					captureResult = true;
				}else{
					file.delete();
				}
			}
			return captureResult;
		}
		return captureResult;
	}
	
	private boolean captureFromAssets(Context context) {
		boolean captureResut = false;
		
		String path = newScreenshotPath();
		// Only used when the device has no screencap binary: install the bundled one first.
        if (!RootUtil.hasBinary("screencap")) {
        	try {
        		InputStream inputStream = context.getAssets().open("screencap");
				RootUtil.installBinary(inputStream, "screencap");
			} catch (IOException e) {
				e.printStackTrace();
				return captureResut;
			}
        
	        try {
				RootUtil.runAsRoot("screencap " + path);
			} catch (Exception e) {
				e.printStackTrace();
				return captureResut;
			} 
	        
	        File file = new File(path);
			if (file.exists()){
				if(!(file.length() < 800)){
					notifyAndPreview(context, path);
					captureResut = true;
				}else{
					file.delete();
				}
			}
        }
        // When the device already has screencap, this method does nothing and returns false,
        // leaving the outcome to the next method in the chain.
        return captureResut;
	}
	
	private boolean captureViaScreenshot(Context context) {
		boolean captureResut = false;
		
	    if (RootUtil.hasBinary("screenshot")) {
	    	
	    	String path = newScreenshotPath();
			try {
				RootUtil.runAsRoot("screenshot " + path);
		    	
		    	// After the binary writes the file, an RGB_565 display re-encodes it through an
		    	// RGB_565 copy and format value 5 through an ARGB_8888 copy, overwriting the same
		    	// path as a quality-100 PNG.
		    	if (getPixelFormat2(context) == PixelFormat.RGB_565 || getPixelFormat2(context) == 5) {
		    		Bitmap bitmap = BitmapFactory.decodeFile(path);
		    		Bitmap newBitmap = getPixelFormat2(context) == PixelFormat.RGB_565
		    				? bitmap.copy(Bitmap.Config.RGB_565, false)
		    				: bitmap.copy(Bitmap.Config.ARGB_8888, false);
		    		
		    		FileOutputStream out = new FileOutputStream(path);
	    			newBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
	    			out.flush();
	    			out.close();
		    	}
			} catch (Exception e) {
				e.printStackTrace();
				return captureResut;
			} 
	    	
	    	File file = new File(path);
			if (file.exists()){
				if(!(file.length() < 800)){
					notifyAndPreview(context, path);
					captureResut = true;
				}else{
					file.delete();
				}
			}
			
	    }
	    
	    return captureResut;
	}

	private int getPixelFormat2(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final int pixelFormat = manager.getDefaultDisplay().getPixelFormat();
		return pixelFormat;
	}
	
	/**
	 * Builds DCIM/Daldato/<yyyy-MM-dd-HH-mm-ss>.png from the current local time; the folder itself
	 * is created by getInstance, not here.
	 */
	private String newScreenshotPath(){  
		Date d = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String now = formatter.format(d);
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Daldato/" + now + ".png";  
    }
	
	public void notifyAndPreview(Context context, String path) {
		// The media-scan broadcast registers the new file. The preview activity is then started
		// through the application context, with the path in the "imgPath" extra that
		// ScreenCaptureAnimationActivity reads.
		Uri uri=Uri.parse("file://"+path);
        Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(intent);
        
		Intent animationIntent = new Intent();
		animationIntent.setClass(context.getApplicationContext(), ScreenCaptureAnimationActivity.class);
		animationIntent.putExtra("imgPath", path);
		ActivityHelper.startActivitySafely(context.getApplicationContext(), animationIntent);
	}
	
}
