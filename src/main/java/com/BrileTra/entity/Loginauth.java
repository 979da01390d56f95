/*
 * Holds the customer id read from a login reply.
 */
package com.BrileTra.entity;

/**
 * 登录结果
 */
public class Loginauth {
    private String customerid;

    public String getCustomerid() {
        return customerid;
    }
}
