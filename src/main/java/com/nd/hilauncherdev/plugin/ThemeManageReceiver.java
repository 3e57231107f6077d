package com.nd.hilauncherdev.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.baidu.dx.notify.R;
import com.baidu.dx.personalize.theme.receiver.OnlineThemeOperateAssit;
import com.nd.hilauncherdev.kitset.util.ChannelLauncher;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastStaticReceiver;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;
import com.nd.hilauncherdev.theme.exception.ThemeParseException;
import com.nd.hilauncherdev.theme.parse.apk.ThemeParser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ThemeManageReceiver
	extends HiBroadcastStaticReceiver {

	private final String sdcardRoot = Environment.getExternalStorageDirectory() + "";
	private final String resultFileName = "aptaddedresult.txt";
	private static String themeDirectory = Environment.getExternalStorageDirectory() + "/nd/pandahome/themeinfo";

	private Context context;
	private String themeId;

	@Override
	public void handleReceive(Context context, Intent intent) {
		int type = intent.getIntExtra("type", -1);
		Log.v("ThemeManageReceiver2", "ThemeManageReceiver2...type=" + type);
		this.context = context;
		switch (type) {
		case 1: //apply
			new ApplyThemeThread(this, context, intent).start();
			break;
		case 2: //delete
			new DeleteThemeThread(this, context, intent).start();
			break;
		case 3: //add
			new AddThemeThread(this, context, intent).start();
			break;
		case 4: //add(now)
			new AddThemeNowThread(this, context, intent).start();
			break;
		case 5: //get theme list
			new GetThemeThread(this, context, intent).start();
			break;
		case 6:
			new ThemeReceiverThread(this).start();
			break;
		case 7: 
			new FetchDefaultWallpaperThread(this, context, intent).start();
			break;
		case 8: 
			new GetThemeDetailThread(this, context, intent).start();
			break;
		case 9: 
			new AddThemeFromPathThread(this, context, intent).start();
			break;
		default:
			break;
		}
	}

	final synchronized void applyTheme(Context context, Intent intent) {
		boolean success = false;
		try {
			String encodeId = intent.getStringExtra("themeId");
			themeId = encodeId == null ? null : URLDecoder.decode(encodeId, "utf-8");
			Log.v("ThemeManageReceiver2","themeId:"+themeId);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (themeId != null && !"".equals(themeId)) {
			if (ThemeManager.getInstance().getThemeInfo(themeId) != null) {
				Log.v("ThemeManageReceiver2", "set theme...");
				success = true;
				sendResult(1, 1, themeId);
				Log.v("ThemeManageReceiver2", "send set theme success themeId:" + themeId);
				
				com.baidu.dx.personalize.theme.ThemeManager.applyThemeDefault(context, themeId, true, true, true);
			}
		} else {
			Log.v("ThemeManageReceiver2", "set theme fail: themeId is null!");
		}
		if (!success) {
			sendResult(1, 0, themeId);
		} else {
			sendResult(1, 1, themeId);
		}
	}
	
	final synchronized void deleteTheme(Context context, Intent intent) {
		boolean success = false;
		try {
			String encodeId = intent.getStringExtra("themeId");
			themeId = encodeId == null ? "" : URLDecoder.decode(encodeId, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (themeId != null && !"".equals(themeId)) {
			if(!"0".equalsIgnoreCase(themeId)){
				success = true;
				
				//删除主题如果是当前主题需要恢复默认主题
				if(themeId.equals(ThemeManager.getInstance().getCurrentThemeId())){
					com.baidu.dx.personalize.theme.ThemeManager.applyThemeDefault(context, "0", true, true, false);
				}
				
				ThemeManager.getInstance().removeTheme(context, themeId);
				OnlineThemeOperateAssit.sendThemeDeleteLog(themeId);
				
				Intent iintent = new Intent(ThemeBroadcasts.LOCAL_THEME_REMOVED);
				context.sendBroadcast(iintent);
				
				Log.v("ThemeManageReceiver2", "delete theme success!");
			}else{
				Log.v("ThemeManageReceiver2", "delete theme fail: can not delete default theme!");
			}
		} else {
			Log.v("ThemeManageReceiver2", "delete theme fail: themeId is null!");
		}
		try {
			if (success){
				sendResult(2, 1, URLEncoder.encode(themeId, "utf-8"));
			}	
			else{
				sendResult(2, 0, URLEncoder.encode(themeId, "utf-8"));	
			} 
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加主题 apk
	 * @param context
	 * @param intent
	 */
	final synchronized void addTheme(Context context, Intent intent) {
		boolean success = false;
		String path = intent.getStringExtra("path");
		String newThemeId = null;
		if (path != null && !"".equals(path)) {
			if (!new File(path).exists()) {
				Log.v("ThemeManageReceiver2", "add theme fail: file not found!");
				sendResultWithOldId(3, 0, "","");
			} else {
				newThemeId = ThemeManager.getInstance().installTheme(path);
				Intent iintent = new Intent(ThemeBroadcasts.THEME_INSTALL_ACTION);
				context.sendBroadcast(iintent);
				if(newThemeId!=null&&!"".equals(newThemeId)){
					success =true;
				}
				if (success) {
					Log.v("ThemeManageReceiver2", "add theme success!");
					try {
						sendResultWithOldId(3, 1, URLEncoder.encode(newThemeId, "utf-8"),URLEncoder.encode(newThemeId, "utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					Log.v("ThemeManageReceiver2", "add theme fail: exception!");
					try {
						sendResultWithOldId(3, 0, URLEncoder.encode("", "utf-8"),"");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			Log.v("ThemeManageReceiver2", "add theme fail: path is null!");
			try {
				sendResultWithOldId(3, 0, URLEncoder.encode("", "utf-8"),"");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 添加主题 apk供UI调用，不返回消息
	 * @param context
	 * @param intent
	 */
	final synchronized void addThemeFromPath(Context context, Intent intent) {
		boolean success = false;
		String path = intent.getStringExtra("path");
		String newThemeId = null;
		if (path != null && !"".equals(path)) {
			if (!new File(path).exists()) {
				Log.v("ThemeManageReceiver2", "add theme fail: file not found!");
			} else {
				newThemeId = ThemeManager.getInstance().installTheme(path);
				Intent iintent = new Intent(ThemeBroadcasts.THEME_INSTALL_ACTION);
				context.sendBroadcast(iintent);
				if(newThemeId!=null&&!"".equals(newThemeId)){
					success =true;
				}
				if (success) {
					Log.v("ThemeManageReceiver2", "add theme success!"+newThemeId);
					appendResultLine(path, newThemeId, 1);
				} else {
					Log.v("ThemeManageReceiver2", "add theme fail: exception!");
					appendResultLine(path, newThemeId, 0);
				}
			}
		} else {
			Log.v("ThemeManageReceiver2", "add theme fail: path is null!");
		}
	}
	
	private int appendResultLine(String path, String themeid, int result){
		File resultFile = new File(sdcardRoot + "/" + resultFileName);
		BufferedWriter bWriter = null;
		PrintWriter pWriter = null;
		FileWriter writer = null;
		int ret = 1;
	 	try{
			if(!resultFile.exists()){
				resultFile.createNewFile();				
			}
			writer = new FileWriter(resultFile, true);
			bWriter = new BufferedWriter(writer);
			pWriter = new PrintWriter(bWriter);
			pWriter.println(path + "," + themeid + "," + result);
		}
		catch(IOException e){
			e.printStackTrace();
			ret = 0;
		}
		finally {
			try {
				if(pWriter != null) {
					pWriter.close();
				}
				if(bWriter != null) {
					bWriter.close();
				}
				if(writer != null) {
					writer.close();
				}
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}

	/**
	 * 添加主题 apk (直接应用) 
	 * @param context
	 * @param intent
	 */
	final synchronized void addThemeNow(Context context, Intent intent) {
		boolean success = false;
		String path = intent.getStringExtra("path");
		if (path != null && !"".equals(path)) {
			if (!new File(path).exists()) {
				Log.v("ThemeManageReceiver2", "add theme now fail: file not found!");
				try {
					sendResult(4, 0, URLEncoder.encode("", "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				try {
					themeId = ThemeParser.getInstance().parse(path);
					com.baidu.dx.personalize.theme.ThemeManager.applyThemeDefault(context, themeId, true, true, false);
					success = true;
				} catch (ThemeParseException e) {
					e.printStackTrace();
					Log.v("ThemeManageReceiver2", "add theme now fail: exception!");
					try {
						sendResult(4, 0, URLEncoder.encode("", "utf-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
				}
				if (success) {
					try {
						sendResult(1, 1, URLEncoder.encode(themeId, "utf-8"));
						Log.v("theme", "add theme now sucess");						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			Log.v("ThemeManageReceiver2", "add theme now fail: path is null!");
			try {
				sendResult(4, 0, URLEncoder.encode("", "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取主题列表
	 * 
	 * @param context
	 * @param intent
	 */
	final void getTheme(Context context, Intent intent) {
		boolean success = false;
		String path = intent.getStringExtra("path");
		if (path != null && !"".equals(path)) {
			try {
				new ThemeInfoWriter().write(context, path, 0, null);
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (success) {
				Log.v("ThemeManageReceiver2", "get theme success!");
				sendResult(5, 1, path);
			} else {
				Log.v("ThemeManageReceiver2", "get theme fail: exception!");
				sendResult(5, 0, path);
			}
		} else {
			Log.v("ThemeManageReceiver2", "get theme fail: path is null!");
			sendResult(5, 0, path);
		}
	}
	
	/**
	 * 输出主题信息，并确保默认壁纸文件存在
	 * 
	 * @param context
	 * @param intent
	 */
	final void fetchDefaultWallpaper(Context context, Intent intent) {
		boolean success = false;
		String path = intent.getStringExtra("path");
		Log.v("ThemeManageReceiver2", "path is" + path);
		if (path != null && !"".equals(path)) {
			try {
				new ThemeInfoWriter().write(context, path, 1, null);
				File dir = new File(ChannelLauncher.getWallpaperDir());
				if (dir == null || !dir.exists()) {
					dir.mkdirs();  
				}
				String wallpagerPath = dir.getAbsolutePath() + "/default_wallpaper.jpg";
				if (!new File(wallpagerPath).exists()) {
					InputStream inputStream = context.getResources().openRawResource(R.drawable.wallpaper);
					FileUtil.copyStreamToFile(inputStream, wallpagerPath);
				}
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (success) {
				Log.v("ThemeManageReceiver2", "get theme success!");
				sendResult(7, 1, path);
			} else {
				Log.v("ThemeManageReceiver2", "get theme fail: exception!");
				sendResult(7, 0, path);
			}
		} else {
			Log.v("ThemeManageReceiver2", "get theme fail: path is null!");
			sendResult(7, 0, path);
		}
	}

	/**
	 * 获取主题详情
	 * 
	 * @param context
	 * @param intent
	 */
	final void getThemeDetail(Context context, Intent intent) {
		boolean success = false;
		String themeId = null;
		String encodeId = intent.getStringExtra("themeId");
		try {
			themeId = encodeId == null ? null : URLDecoder.decode(encodeId, "utf-8");
			Log.v("ThemeManageReceiver2","getThemeDetail themeId:"+themeId);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String path = themeDirectory +"/"+ themeId +".xml";
		if (themeId != null && !"".equals(themeId) && isInThemeDirectory(path)) {
			try {
				new ThemeInfoWriter().write(context, path, 2, themeId);
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (success) {
				Log.v("ThemeManageReceiver2", "get theme success!");
				sendResult(8, 1, path);
			} else {
				Log.v("ThemeManageReceiver2", "get theme fail: exception!");
				sendResult(8, 0, path);
			}
		} else {
			Log.v("ThemeManageReceiver2", "get theme fail: path is null!");
			sendResult(8, 0, path);
		}
	}
	private static boolean isInThemeDirectory(String path) {
		try {
			String base = new File(themeDirectory).getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private void sendResultWithOldId(int type, int result, String themeid,String oldthemeid) {
		Intent intent = new Intent("com.daldato.dxhome.manage_theme2_result");
		intent.putExtra("type", type);
		intent.putExtra("result", result);
		if (type == 5){
			intent.putExtra("path", themeid);
		}else if(type==7){
			intent.putExtra("path", themeid);
		}else if(type==8){
			intent.putExtra("path", themeid);
		}else {
			intent.putExtra("themeId", themeid);
			intent.putExtra("old_themeid", oldthemeid);
		}
		
		context.sendBroadcast(intent);
	}
	
	private void sendResult(int type, int result, String themeid) {
		Intent intent = new Intent("com.daldato.dxhome.manage_theme2_result");
		intent.putExtra("type", type);
		intent.putExtra("result", result);
		if (type == 5){
			intent.putExtra("path", themeid);
		}else if(type==7){
			intent.putExtra("path", themeid);
		}else if(type==8){
			intent.putExtra("path", themeid);
		}else {
			intent.putExtra("themeId", themeid);
		}
		
		context.sendBroadcast(intent);
	}
}
