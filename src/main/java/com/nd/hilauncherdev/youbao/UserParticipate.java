/*
 * Pairs a participating user with that user's participation count.
 */
package com.nd.hilauncherdev.youbao;

/**
 * 用户参与信息
 * 
 */
public class UserParticipate {
    public UserInfo user;

    public int participateNum;
}
