/*
 * Wraps an array of reason texts, and the setter keeps the caller's array itself, not a copy.
 */
package com.BrileTra.entity;

import java.io.Serializable;

/**
 * 退货原因类
 *
 */
public class CancelReason implements Serializable {
    private String [] reason;

    public String[] getReason() {
        return reason;
    }

    public void setReason(String[] reason) {
        this.reason = reason;
    }
}
