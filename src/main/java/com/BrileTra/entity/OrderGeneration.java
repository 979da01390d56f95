/*
 * Holds the outcome of pre-generating an order: a transaction number, a status message and a
 * separate date and time pair. All are strings with plain accessors.
 */
package com.BrileTra.entity;

import java.io.Serializable;

/**
 * 订单预生成类
 */

public class OrderGeneration implements Serializable {
    private String transactionnumber;//订单交易号
    private String deal;//= "订单预生成失败"
    /**
     * Date and time sit in two fields, so a caller that needs one instant must join and parse
     * both.
     */
    private String stone1date;
    private String stone1time;

    public String getDeal() {
        return deal;
    }

    public void setDeal(String deal) {
        this.deal = deal;
    }

    public String getTransactionnumber() {
        return transactionnumber;
    }

    public void setTransactionnumber(String transactionnumber) {
        this.transactionnumber = transactionnumber;
    }

    public String getStone1date() {
        return stone1date;
    }

    public void setStone1date(String stone1date) {
        this.stone1date = stone1date;
    }

    public String getStone1time() {
        return stone1time;
    }

    public void setStone1time(String stone1time) {
        this.stone1time = stone1time;
    }
}
