package com.nd.hilauncherdev.youbao;

/**
 * 中奖信息实体
 * 
 */
public class PrizeMsg {
    /**
     * 期ID
     */
    public long goodsPeriodId;

    /**
     * ID编号
     */
    public long goodsId;

    /**
     * 中奖用户
     */
    public UserInfo user;

    /**
     * 最后参与时间
     */
    public long prizeTime;

    /**
     * 中奖号码
     */
    public String prizeNumber;

    /**
     * 参与次数
     */
    public int participateNum;

    /**
     * IP地址
     */
    public String ipAddress;

    /**
     * 异常信息
     */
    public String errorMsg;

    /**
     * 是否正常开奖
     */
    public boolean prizeNormal;

}
