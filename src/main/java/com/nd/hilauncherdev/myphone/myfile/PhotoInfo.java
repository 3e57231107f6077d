package com.nd.hilauncherdev.myphone.myfile;

import java.lang.ref.SoftReference;

/**
 * A picture file in the photo list, with its thumbnail once loaded.
 */
public class PhotoInfo {

	private String name;
	private String path;
	private SoftReference thumbnail;

	public PhotoInfo(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public SoftReference getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(SoftReference thumbnail) {
		this.thumbnail = thumbnail;
	}
}
