/*
 * Gson target holding the list of logistics options.
 */
package com.BrileTra.entity;

import java.util.List;

/**
 * 物流方式列表 (inc/const_logistics.php)
 */
public class LogisticsList {
    private List<Logistics> logistics;

    public List<Logistics> getLogistics() {
        return logistics;
    }
}
