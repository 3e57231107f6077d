package com.baidu.dx.personalize.theme.shop.shop3.data;

/**
 * A downloaded resource of the shop as the download list keeps it: type 3 is a theme.
 */
public class ThemeDownloadInfo {
	public String themeId;
	public String title;
	public String author;
	/** Size in KB. */
	public int size;
	public String thumbnailUrl;
	/** Where the file is saved (".temp" appended while it downloads). */
	public String filePath;
	public int type;
}
