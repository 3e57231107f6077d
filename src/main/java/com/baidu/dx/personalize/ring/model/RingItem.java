package com.baidu.dx.personalize.ring.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ringtone: an online song, a downloaded ring or a song from the media store. getData() gives
 * the line it is kept under in detail.dat and RingItem(String) reads that line back.
 */
public class RingItem {
	private int id;
	private String name;
	private String author;
	private String path;
	private String downloadUrl;
	private String detailUrl;
	private String downloadCount;
	private String sizeText;
	private int size;
	private int duration;

	public RingItem() {
	}

	/** Reads a line written by getData(); a line that is not JSON leaves the item empty. */
	public RingItem(String data) {
		try {
			JSONObject json = new JSONObject(data.trim());
			id = json.optInt("id");
			name = json.optString("name", null);
			author = json.optString("author", null);
			path = json.optString("path", null);
			downloadUrl = json.optString("downloadUrl", null);
			detailUrl = json.optString("detailUrl", null);
			downloadCount = json.optString("downloadCount", null);
			sizeText = json.optString("sizeText", null);
			size = json.optInt("size");
			duration = json.optInt("duration");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** One line of detail.dat, ending in a line break. */
	public String getData() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.putOpt("name", name);
			json.putOpt("author", author);
			json.putOpt("path", path);
			json.putOpt("downloadUrl", downloadUrl);
			json.putOpt("detailUrl", detailUrl);
			json.putOpt("downloadCount", downloadCount);
			json.putOpt("sizeText", sizeText);
			json.put("size", size);
			json.put("duration", duration);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString() + "\n";
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getDownloadUrl() { return downloadUrl; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
	public String getDetailUrl() { return detailUrl; }
	public void setDetailUrl(String detailUrl) { this.detailUrl = detailUrl; }
	public String getDownloadCount() { return downloadCount; }
	public void setDownloadCount(String downloadCount) { this.downloadCount = downloadCount; }
	public int getDuration() { return duration; }
	public void setDuration(int duration) { this.duration = duration; }

	/** Size in bytes; it also sets the size text, e.g. 12.5KB. */
	public void setSize(int size) {
		this.size = size;
		this.sizeText = com.baidu.dx.personalize.ring.util.RingUtil.formatSize(String.valueOf(size));
	}

	public int getSize() { return size; }
	public String getSizeText() { return sizeText; }
	public void setSizeText(String sizeText) { this.sizeText = sizeText; }

	/** A ring is one ring by its id, however often it is read or downloaded. */
	@Override
	public boolean equals(Object o) { return o instanceof RingItem && ((RingItem) o).id == id; }
	@Override
	public int hashCode() { return id; }

	/** The duration as m:ss. */
	public String getTime() {
		int seconds = duration / 1000;
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}
}
