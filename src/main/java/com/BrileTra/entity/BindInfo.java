/*
 * Carries an account's binding and activity details: primary phone and e-mail, subscription
 * e-mail, linked social accounts, nickname, join and last-login dates, a result message and
 * several counters. Every field, dates and day counts included, is a String, so the code that
 * fills or reads the object does all parsing and formatting. The accessors only store and return
 * values; nothing is checked or derived, and unset fields are null.
 */
package com.BrileTra.entity;

import java.io.Serializable;

public class BindInfo implements Serializable {
    private String datelogin;//上次登录日期
    private String mobileprime;//主打手机号码
    private String emailsubscribe;//订阅邮箱
    private String datejoin;//加入日期
    /**
     * A status text carried beside the data; this class does not link it to whether the other
     * fields are filled.
     */
    private String result;//="用户不存在"
    private String nickname;//昵称
    private String emailprime;//主打邮箱/openid
    private String wechat;//微信
    private String weibo;//微博
    private String QQ;//QQ
    /**
     * Held as text, so a caller must parse it before doing arithmetic; null means it was never
     * set.
     */
    private String logindays;//已登录天数
    /**
     * Like logindays, these three are plain strings, and no range or format is checked here.
     */
    private String denycount;
    private String verifycount;
    private String smscount;
    private String verifycode;//邮件验证码

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMobileprime() {
        return mobileprime;
    }

    public void setMobileprime(String mobileprime) {
        this.mobileprime = mobileprime;
    }

    public String getEmailprime() {
        return emailprime;
    }

    public void setEmailprime(String emailprime) {
        this.emailprime = emailprime;
    }

    public String getEmailsubscribe() {
        return emailsubscribe;
    }

    public void setEmailsubscribe(String emailsubscribe) {
        this.emailsubscribe = emailsubscribe;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    /**
     * Under the JavaBeans naming rule, getQQ/setQQ map to a property named QQ rather than qq,
     * because both leading letters are capitals.
     */
    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getDatejoin() {
        return datejoin;
    }

    public void setDatejoin(String datejoin) {
        this.datejoin = datejoin;
    }

    public String getDatelogin() {
        return datelogin;
    }

    public void setDatelogin(String datelogin) {
        this.datelogin = datelogin;
    }

    public String getLogindays() {
        return logindays;
    }

    public void setLogindays(String logindays) {
        this.logindays = logindays;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public String getVerifycount() {
        return verifycount;
    }

    public void setVerifycount(String verifycount) {
        this.verifycount = verifycount;
    }

    public String getDenycount() {
        return denycount;
    }

    public void setDenycount(String denycount) {
        this.denycount = denycount;
    }

    public String getSmscount() {
        return smscount;
    }

    public void setSmscount(String smscount) {
        this.smscount = smscount;
    }
}
