package com.baidu.dx.personalize.theme.shop.shop3.data;

/** The account signed in to the theme shop, as the sign-in answers it. */
public class UserInfo {
    public String userId;
    public String nickName;
}
