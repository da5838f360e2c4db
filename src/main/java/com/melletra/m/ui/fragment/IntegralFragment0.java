/*
 * Fixes the exchange list to voucher type 11 through the inherited voucherType.
 */
package com.melletra.m.ui.fragment;

/**
 * 积分商城：代金券兑换列表（类型 11）
 */
public class IntegralFragment0 extends IntegralFragmentBase {

    public IntegralFragment0() {
        voucherType = 11;
    }
}
