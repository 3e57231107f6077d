/*
 * Holds the state of one period of a product: bid counts, prize number and time, status, polling
 * interval, the winner and the current user's participation. PeriodApi fills these public fields
 * from JSON.
 */
package com.nd.hilauncherdev.youbao;

import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;

/**
 * 期实体，表示一个期信息，有用户参与
 * 
 */
public class Period implements SlidingItem {
    /**
     * 实体ID
     */
    public long id;

    /**
     * 商品信息
     */
    public Goods goods;

    /**
     * 总参与人次
     */
    public int totalBidNumber;

    /**
     * 参与人次
     */
    public int bidNumber;

    /**
     * 开奖号码
     */
    public String prizeNumber;

    /**
     * SSC开奖期号
     */
    public String sscPeriod;

    /**
     * 中奖信息
     */
    public PrizeMsg prizeMsg;

    /**
     * 用户参与信息
     */
    public UserParticipate userParticipate;
    
    /**
     * 本期状态
     */
    public int status;
    
    /**
     * 揭晓时间
     */
    public long prizeTime;

    /**
     * 轮询时间
     */
    public long intervalTime;
    
    /**
     * 本地轮询时间
     */
    public long localIntervalTime;
    
    /**
     * 开始时间
     */
    public long createTime;

    /**
     * The SlidingItem methods keep no state: selection is always false, count is always 0, and
     * setCount stores nothing.
     */
    public boolean isSelected() {
        return false;
    }

    public int getCount() {
        return 0;
    }

    public void setCount(int count) {

    }
}
