/*
 * Holds server-wide settings as text and maps. It offers parsed numeric views of the limits and
 * rates through Numbers, where missing or unparsable text becomes 0.
 */
package com.melletra.m.model;

import java.util.Map;

/**
 * Server settings (config.htm "results"): voucher, recharge and withdraw limits and the running activity.
 */
public class Config {

    private String voucher_min_amount;
    private String withdraw_fee;
    private String voucher_ratio;
    private String min_recharge;
    private String min_withdraw;
    private String withdraw_rate;
    /** "1" when an activity is running */
    private String is_has_activity;
    private String activity_url;
    private String activity_name;
    /** loan state code -> state name */
    private Map<String, String> p2p_toloan_isaudit;
    /** repay way code -> income hint */
    private Map<String, String> p2p_toloan_repayway;

    public String getVoucher_min_amount() {
        return voucher_min_amount;
    }

    public String getWithdraw_fee() {
        return withdraw_fee;
    }

    public String getVoucher_ratio() {
        return voucher_ratio;
    }

    public String getMin_recharge() {
        return min_recharge;
    }

    public String getMin_withdraw() {
        return min_withdraw;
    }

    public String getWithdraw_rate() {
        return withdraw_rate;
    }

    /**
     * Compare with "1"; any other text, null included, means no activity is running.
     */
    public String getIs_has_activity() {
        return is_has_activity;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public String getActivity_name() {
        return activity_name;
    }

    /**
     * Unlike the list fields of other models, the maps have no initial value, so they are null
     * when the data leaves them out.
     */
    public Map<String, String> getP2p_toloan_isaudit() {
        return p2p_toloan_isaudit;
    }

    public Map<String, String> getP2p_toloan_repayway() {
        return p2p_toloan_repayway;
    }

    /**
     * For example "10" gives 10.0; blank gives 0.0, the same as a real zero.
     */
    public double getMinWithdraw() {
        return Numbers.toDouble(min_withdraw, 0);
    }

    /**
     * The rate is returned as written, with no scaling: "0.5" stays 0.5.
     */
    public double getWithdrawRate() {
        return Numbers.toDouble(withdraw_rate, 0);
    }

    /**
     * @return minimum recharge amount in whole yuan (0 when absent)
     */
    public int getIntMinRecharge() {
        // The fraction is dropped: "100.9" gives 100 and "-5.5" gives -5.
        return Numbers.toInt(min_recharge, 0);
    }

    public double getVoucherRatioDouble() {
        return Numbers.toDouble(voucher_ratio, 0);
    }

    public double getVoucherMinAmountDouble() {
        return Numbers.toDouble(voucher_min_amount, 0);
    }
}
