package com.baidu.dx.personalize.theme.data;

import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One shop module's details (e.g. a lock screen): its title, author, size in bytes, description,
 * preview images (fallbackImage when it has none), the theme it is previewed with, and the module
 * key it installs under (source). Id, name and download url are the ThemeItem's.
 */
public class ModuleInfo extends ThemeItem {
    public String title;
    public String author;
    public long size;
    public String description;
    public List imageUrls = new ArrayList();
    public String fallbackImage;
    public int previewThemeId;
    public String source;
}
