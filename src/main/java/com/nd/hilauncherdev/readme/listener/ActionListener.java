package com.nd.hilauncherdev.readme.listener;

/**
 * @description 事件监听
 * 
 */
public interface ActionListener {


    /**
     * @description 触发条件
     */
    interface Item {

    }

    /**
     * @description 是否接受事件,返回true表示接受
     */
    boolean accept(Item item);

    /**
     * @description 事件执行
     */
    void execute();

}
