/*
 * Gson target holding the list of order details from the order list reply.
 */
package com.BrileTra.entity;

import java.util.List;

/**
 * 订单详情列表 (customer/transactionlist.php)
 */
public class OrderDetailsList {
    private List<OrderDetails> list;

    public List<OrderDetails> getList() {
        return list;
    }
}
