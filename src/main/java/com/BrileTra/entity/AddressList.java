package com.BrileTra.entity;

import java.util.List;

/**
 * 地址列表 (customer/addressget.php)
 */
public class AddressList {
    private List<AddressDetail> addresses;

    public List<AddressDetail> getAddresses() {
        return addresses;
    }
}
