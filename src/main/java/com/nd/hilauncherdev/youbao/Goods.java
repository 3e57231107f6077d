/*
 * Holds one product shown in a period: its name, description, detail text, images, id and score.
 * PeriodApi fills these public fields from the server JSON.
 */
package com.nd.hilauncherdev.youbao;

import java.util.List;

public class Goods {

    /**
     * A fixed array of seven sample image addresses, shared by all instances; no parsing code in
     * PeriodApi writes to it.
     */
    public static String[] sampleImageUrls = new String[]{
        "http://2d.zol-img.com.cn/product/148_800x600/955/ceHyqqekM2uY.jpg",
            "http://2d.zol-img.com.cn/product/150_800x600/691/ceu3mKkIxHbz.jpg",
            "http://c.hiphotos.baidu.com/baike/c0%3Dbaike80%2C5%2C5%2C80%2C26/sign=5d410d940a55b31988f48a2722c0e943/faf2b2119313b07e3802119d0cd7912396dd8cec.jpg",
            "http://2b.zol-img.com.cn/product/136_800x600/831/ceWt4CEcWkEfo.jpg",
            "http://2d.zol-img.com.cn/product/135_800x600/959/cet5gH3eY346.jpg",
            "http://2a.zol-img.com.cn/product/165_800x600/566/ceN2I324B7Ot6.jpg",
            "http://2e.zol-img.com.cn/product/154_800x600/328/ceDrc5RSiIuPU.jpg"
    };

    /** 图文详情*/
    public String teletext;
    
    /** 商品描述*/
    public String describe;
    
    /** 商品名称*/
    public String goodsName;

    /** 商品图片列表*/
    public List<String> pictureUrls;

    /** 商品图片链接*/
    public String picUrl;
    
    /** 商品ID*/
    public long goodsId;
    
    /** 商品综合评分*/
    public float score;

}
