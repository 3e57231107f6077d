package com.baidu.dx.personalize.theme.shop.shop3.data;

/** Holds the account signed in to the theme shop while the shop runs (none until a sign-in). */
public class UserInfoManager {

    private static final UserInfoManager instance = new UserInfoManager();

    private UserInfo userInfo;

    public static UserInfoManager getInstance() {
        return instance;
    }

    public synchronized UserInfo getUserInfo() {
        return userInfo;
    }

    public synchronized void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
