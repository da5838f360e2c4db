/*
 * Fixes the exchange list to voucher type 12 through the inherited voucherType.
 */
package com.melletra.m.ui.fragment;

/**
 * 积分商城：红礼券兑换列表（类型 11 以外，这里为 12）
 */
public class IntegralFragment1 extends IntegralFragmentBase {

    public IntegralFragment1() {
        voucherType = 12;
    }
}
