package com.BrileTra.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * 地址列表 (customer/addressget.php)
 */
public class AddressList {
    private List<AddressDetail> addresses;

    public List<AddressDetail> getAddresses() {
        return addresses;
    }

    /** Reads an addressget.php reply; null when it is no JSON or holds no address list. */
    public static AddressList read(String response) {
        try {
            AddressList addressList = new Gson().fromJson(response, AddressList.class);
            return addressList == null || addressList.addresses == null ? null : addressList;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
