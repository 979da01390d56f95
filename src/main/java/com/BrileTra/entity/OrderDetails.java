/*
 * Describes one line of an order: item title, label, lead image, up to three specification values,
 * unit price and quantity. All are strings with plain accessors and no checks. A line total must
 * therefore be computed by the caller after parsing price and quantity; for example, price 12.50
 * and quantity 2 give 25.00.
 */
package com.BrileTra.entity;

import java.io.Serializable;

public class OrderDetails implements Serializable {
    private String subjecttitle;//"物品名称"
    private String itemlabel;//"物品标签"
    private String itemimage;//  "物品首图"
    /**
     * There are exactly three specification slots, so this class cannot hold a fourth value.
     */
    private String spec1value;//"规格一"
    private String spec2value;//"规格二"
    private String spec3value;//"规格三"
    /**
     * Stored as text, so details such as decimal places are whatever the source supplied.
     */
    private String unitprice;//="单价"
    private String unitquantity;//="数量"

    public String getSubjecttitle() {
        return subjecttitle;
    }

    public void setSubjecttitle(String subjecttitle) {
        this.subjecttitle = subjecttitle;
    }

    public String getItemlabel() {
        return itemlabel;
    }

    public void setItemlabel(String itemlabel) {
        this.itemlabel = itemlabel;
    }

    public String getItemimage() {
        return itemimage;
    }

    public void setItemimage(String itemimage) {
        this.itemimage = itemimage;
    }

    public String getSpec1value() {
        return spec1value;
    }

    public void setSpec1value(String spec1value) {
        this.spec1value = spec1value;
    }

    public String getSpec2value() {
        return spec2value;
    }

    public void setSpec2value(String spec2value) {
        this.spec2value = spec2value;
    }

    public String getSpec3value() {
        return spec3value;
    }

    public void setSpec3value(String spec3value) {
        this.spec3value = spec3value;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public String getUnitquantity() {
        return unitquantity;
    }

    public void setUnitquantity(String unitquantity) {
        this.unitquantity = unitquantity;
    }
}
