package com.quavafen.stepaward.business.net.bean.account;

/**
 * 登录用户信息，由 AccountManager 保存
 */
public class UserInfo {
}
