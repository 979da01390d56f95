/*
 * Describes one shipping method: its id, name, feature text and the regions it serves. All four
 * are plain string properties, and toString prints all of them.
 */
package com.BrileTra.entity;

import java.io.Serializable;

public class Logistics implements Serializable {
    private String logisticsid;//物流方式编号
    private String logisticsname;//物流名称
    private String logisticsfeature;//物流特征
    /**
     * Although it holds several region codes, this is a single String, so any splitting into
     * individual codes happens outside this class.
     */
    private String regionarray;//适配地域code数组

    public String getLogisticsid() {
        return logisticsid;
    }

    public void setLogisticsid(String logisticsid) {
        this.logisticsid = logisticsid;
    }

    public String getLogisticsname() {
        return logisticsname;
    }

    public void setLogisticsname(String logisticsname) {
        this.logisticsname = logisticsname;
    }

    public String getLogisticsfeature() {
        return logisticsfeature;
    }

    public void setLogisticsfeature(String logisticsfeature) {
        this.logisticsfeature = logisticsfeature;
    }

    public String getRegionarray() {
        return regionarray;
    }

    public void setRegionarray(String regionarray) {
        this.regionarray = regionarray;
    }

    @Override
    public String toString() {
        // Unset fields print as null.
        return "Logistics [logisticsid=" + logisticsid + ", logisticsname=" + logisticsname + ", logisticsfeature="
                + logisticsfeature + ", regionarray=" + regionarray + "]";
    }
}
