package com.baidu.dx.personalize.theme.shop.shop3.customview;

/**
 * 热词提供者接口。外部使用带有hotwords的View时需要提供一个Provider来加载要显示的热词。
 * 
 */
public interface HotwordProvider {

    /**
     * 获得热词
     * 
     * @return 热词列表
     */
    public String[] getHotwords();

}
