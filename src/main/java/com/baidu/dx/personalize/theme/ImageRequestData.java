/*
 * Holds one image request: a source object, whose runtime type selects a numeric source kind, plus
 * size, sample size, callback, cache flag and variant. The constructor classifies the source once
 * through parseSource, which turns http and https strings into URL objects. getCacheKey builds a
 * string key from the source's toString, adding the size when both dimensions are positive.
 * toString joins kind, variant, source, size and key into one line.
 */
package com.baidu.dx.personalize.theme;

import android.content.ComponentName;
import android.graphics.Bitmap;

import com.baidu.dx.personalize.theme.util.ImageCallback;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 保存图片请求的基础数据
 */
public class ImageRequestData {

    public static final int RESOURCE_TYPE_UNKNOWN   = 0x00;
    public static final int RESOURCE_TYPE_URL       = 0x01;
    public static final int RESOURCE_TYPE_ID        = 0x02;
    public static final int RESOURCE_TYPE_PACKAGE   = 0x03;
    public static final int RESOURCE_TYPE_FILE      = 0x04;
    public static final int RESOURCE_TYPE_PACKAGE_RESID = 0x06;
    public static final int RESOURCE_TYPE_PACKAGE_RESNAME = 0x07;


    // 传入参数
    public Object source;
    /**
     * Kind 5 (custom) has no named constant. parseSource and getCacheKey both use the literal 5.
     */
    public int    sourceType = RESOURCE_TYPE_UNKNOWN; // 1->url 2->resource 3->component 4->file 5->custom 6->packageResId 7->packageResName
    public int    width      = -1;
    public int    height     = -1;
    public Bitmap bitmap     = null;
    public int  sampleSize   = 1;
    public ImageCallback callback  = null;

    public boolean useCache  = true;

    public int variant = 0;


    /**
     * parseSource runs before the defaults below. After construction, width and height are
     * therefore always -1 and bitmap is null, so callers must set the size afterwards.
     */
    public ImageRequestData(Object source){
        this.source = source;
        parseSource(source);


        // 给一些默认值
        bitmap = null;
        width = -1;
        height = -1;

    }

    private void parseSource(Object source) {

        if (source instanceof String) {
            String urlString = (String) source;

            if (urlString.startsWith("http://") || urlString.startsWith("https://")) {
                try {
                    this.source = new URL(urlString);
                    sourceType = RESOURCE_TYPE_URL;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            } else if (urlString.startsWith("/")) {
                sourceType = RESOURCE_TYPE_FILE;
            } else {
                // custom
                sourceType = 5;
            }
        }
        else if(source instanceof Integer){
            sourceType = RESOURCE_TYPE_ID;
        }
        else if (source instanceof ComponentName){
            sourceType = RESOURCE_TYPE_PACKAGE;
        }else if (source instanceof URL){
            sourceType = RESOURCE_TYPE_URL;
        } else if (source instanceof NameVersionKey){
            sourceType = RESOURCE_TYPE_PACKAGE_RESID;
        } else if (source instanceof StringPair){
            sourceType = RESOURCE_TYPE_PACKAGE_RESNAME;
        } else {
            sourceType = RESOURCE_TYPE_UNKNOWN;
        }

    }


    /**
     * Custom sources get a custom- prefix and never include the size. Other sources append width
     * and height only when both are positive. Example: source /img/a.png with width 100 and height
     * 50 gives /img/a.png-100-50. With height -1 it gives just /img/a.png.
     */
    public String getCacheKey() {

        // custom
        if (sourceType == 5) {
            return "custom-" + (source == null ? "" : source.toString());
        }
        else if (width > 0 && height > 0){
            return (source == null ? "" : source.toString())
                    + "-" + width + "-" + height;
        }else {
            return source == null ? "" : source.toString();
        }
    }


    @Override
    public String toString() {

        String typeInfo;
        switch (sourceType) {
            case RESOURCE_TYPE_FILE:
                typeInfo = "file";
                break;
            case RESOURCE_TYPE_ID:
                typeInfo = "resource";
                break;
            case RESOURCE_TYPE_PACKAGE_RESID:
                typeInfo = "packageResId";
                break;
            case RESOURCE_TYPE_PACKAGE_RESNAME:
                typeInfo = "packageResName";
                break;
            case RESOURCE_TYPE_PACKAGE:
                typeInfo = "component";
                break;
            case RESOURCE_TYPE_URL:
                typeInfo = "url";
                break;
            case RESOURCE_TYPE_UNKNOWN:
            default:
                typeInfo = "unknown";
        }

        return "ImageReqData info: " +
                typeInfo + "|" +
                variant + "|" +
                (source == null ? "" : source.toString()) +
                "|[" + width + "," + height +
                "]|" + getCacheKey();
    }


    /**
     * 名称与版本号组合的键
     */
    public static class NameVersionKey{

        public String name;

        public int    version;

        /**
         * Joins name and version with an underscore, so name icon with version 3 prints icon_3.
         * getCacheKey uses this text as the key.
         */
        public String toString() {
            return name + "_" + version;
        }

    }



    public static class StringPair {

        public String first;
        public String second;


        public String toString() {
            return first + "_" + second;
        }

    }
}
