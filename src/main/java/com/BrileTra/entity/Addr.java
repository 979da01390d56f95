package com.BrileTra.entity;

/**
 * 地址
 */
public class Addr {

}
