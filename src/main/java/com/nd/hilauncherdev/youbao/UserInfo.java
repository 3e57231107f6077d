package com.nd.hilauncherdev.youbao;

/**
 * 用户信息
 * 
 */
public class UserInfo {
    /**
     * 用户ID
     */
    public String userId;

    /**
     * 用户基本信息
     */
    public UserBase userBase;
}
