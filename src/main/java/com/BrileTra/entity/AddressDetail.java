/*
 * Holds one entry of an address list: a sequence value, three region levels, a detail line and the
 * consignee's name and phone. All are strings with plain getters and setters. Nothing is validated
 * or formatted, so whatever a caller sets comes back unchanged, and unset fields stay null. As a
 * Serializable type, its field names and types make up its serialized form.
 */
package com.BrileTra.entity;

import java.io.Serializable;

/**
 * 地址对象（地址列表下属项）
 *
 */
public class AddressDetail implements Serializable {
    /**
     * Kept as a String, not a number, so sorting or comparing entries by it is lexical unless a
     * caller parses it first: "10" sorts before "9".
     */
    private String addressnumber;// 地址序号
    private  String addresslevel1;//一级地址
    private  String addresslevel2;//二级地址
    private  String addresslevel3;//三级地址
    private  String addressdetail;//具体地址
    private  String consigneename;//收货人姓名
    private  String consigneephone;//收货人电话

    public String getAddressnumber() {
        return addressnumber;
    }

    public void setAddressnumber(String addressnumber) {
        this.addressnumber = addressnumber;
    }

    public  String getAddresslevel1() {
        return addresslevel1;
    }

    public  void setAddresslevel1( String addresslevel1) {
        this.addresslevel1 = addresslevel1;
    }

    public  String getAddresslevel2() {
        return addresslevel2;
    }

    public void setAddresslevel2( String addresslevel2) {
        this.addresslevel2 = addresslevel2;
    }

    public  String getAddresslevel3() {
        return addresslevel3;
    }

    public void setAddresslevel3( String addresslevel3) {
        this.addresslevel3 = addresslevel3;
    }

    public  String getAddressdetail() {
        return addressdetail;
    }

    public void setAddressdetail( String addressdetail) {
        this.addressdetail = addressdetail;
    }

    public  String getConsigneename() {
        return consigneename;
    }

    public void setConsigneename( String consigneename) {
        this.consigneename = consigneename;
    }

    public  String getConsigneephone() {
        return consigneephone;
    }

    public  void setConsigneephone( String consigneephone) {
        this.consigneephone = consigneephone;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, and unset fields appear as the text null rather
        // than being skipped.
        return "AddressDetail [addressnumber=" + addressnumber + ", addresslevel1=" + addresslevel1 + ", addresslevel2="
                + addresslevel2 + ", addresslevel3=" + addresslevel3 + ", addressdetail=" + addressdetail
                + ", consigneename=" + consigneename + ", consigneephone=" + consigneephone + "]";
    }
}
