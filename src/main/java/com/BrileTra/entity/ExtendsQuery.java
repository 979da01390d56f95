/*
 * Carries profile query results: primary phone and e-mail, real name, birth date, gender and
 * nickname, plus a result message and two coupon counts. The profile values are strings that stay
 * null until set. The coupon fields are ints that default to 0, so an unset count reads the same
 * as a real zero. The accessors only store and return values.
 */
package com.BrileTra.entity;

import java.io.Serializable;

public class ExtendsQuery implements Serializable {

    private String mobileprime;//主打手机
    private String emailprime;//主打邮箱
    private String realname;//实名
    private String datebirth;//生日
    private String gendermfu;//性别
    private String nickname;//昵称
    private String result;//="查询正确"/="账户不存在"

   /**
    * This is a primitive int, so it reads 0 until set, and the setter enforces no bound, so
    * negative values are stored as given.
    */
   private int coupon50;

   private int coupon20;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getDatebirth() {
        return datebirth;
    }

    public void setDatebirth(String datebirth) {
        this.datebirth = datebirth;
    }

    public String getGendermfu() {
        return gendermfu;
    }

    public void setGendermfu(String gendermfu) {
        this.gendermfu = gendermfu;
    }

    public int getCoupon50() {
        return coupon50;
    }

    public void setCoupon50(int coupon50) {
        this.coupon50 = coupon50;
    }

    public int getCoupon20() {
        return coupon20;
    }

    public void setCoupon20(int coupon20) {
        this.coupon20 = coupon20;
    }

}
