/*
 * Splits order items into unfinished and finished lists. Both start as empty ArrayLists, so the
 * getters return an empty list, not null, unless a setter stores null.
 */
package com.BrileTra.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderList implements Serializable {
    private List<OrderListItem> unfinished=new ArrayList<>();//未完成交易
    private List<OrderListItem> finished=new ArrayList<>();//已完成交易

    /**
     * Returns the live list, so adding to it changes this object.
     */
    public List<OrderListItem> getUnfinished() {
        return unfinished;
    }

    public void setUnfinished(List<OrderListItem> unfinished) {
        this.unfinished = unfinished;
    }

    public List<OrderListItem> getFinished() {
        return finished;
    }

    public void setFinished(List<OrderListItem> finished) {
        this.finished = finished;
    }
}
