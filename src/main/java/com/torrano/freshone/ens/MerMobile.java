package com.torrano.freshone.ens;

/**
 * 商家电话号码
 */
public class MerMobile {
}
