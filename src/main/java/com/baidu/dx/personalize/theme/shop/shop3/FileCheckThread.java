/*
 * Background thread that downloads a file to a local path only when nothing exists there yet.
 * DetailMessageHandler starts it to make sure the share picture is on disk.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;

import java.io.File;

class FileCheckThread extends Thread {

	final String filePath;
	final String themeName;
	final DetailMessageHandler handler;
	
	FileCheckThread(DetailMessageHandler handler,
			String filePath, String themeName){
		this.handler = handler;
		this.filePath = filePath;
		this.themeName = themeName;
	}
	@Override
	public void run() {
		   if (!new File(this.filePath).exists()) {
			   // Despite its name, themeName holds the image URL that DetailMessageHandler passes
			   // in, and it is used as the download source.
			   ShopUtils.downloadFile(this.themeName,
		                       this.filePath);
		   }
	}
}
