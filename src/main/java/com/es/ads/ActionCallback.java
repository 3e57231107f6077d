package com.es.ads;

import com.es.model.Promoter;

/**
 * Receives the selected ad's Promoter so the caller can handle it in its own way.
 */
public interface ActionCallback {

    /**
     * 可以根据回调回来的{@link Promoter}对象处理一些
     * 自定义的逻辑。
     * 
     * @param promoter 对应的广告
     */
    public void onActionSelected(Promoter promoter);
}
