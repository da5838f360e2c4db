/*
 * Holds the order as strings named exactly like its keys, since serialisation goes by field names.
 * Only card_no and no_agree have getters to read values back.
 */
package com.melletra.m.yintong.pay.utils;

/**
 * LianLian (连连) payment order of a recharge (pay.htm "results").
 * The whole object is turned into JSON field by field (BaseHelper.toJSONString) and handed to the payment SDK,
 * so it carries every key of the order the server signs.
 */
public class PayOrder {

    /** merchant number */
    private String oid_partner;
    private String busi_partner;
    /** order number */
    private String no_order;
    /** order time */
    private String dt_order;
    private String name_goods;
    private String info_order;
    /** amount in yuan */
    private String money_order;
    private String notify_url;
    private String valid_order;
    private String risk_item;
    /**
     * sign_type and sign travel with the other keys in the same object.
     */
    private String sign_type;
    private String sign;
    private String user_id;
    private String id_type;
    private String id_no;
    private String acct_name;
    private String flag_modify;
    /** card number (card-first mode) */
    private String card_no;
    /** agreement number of a signed card */
    private String no_agree;
    private String bank_code;
    private String pay_type;

    public String getCard_no() {
        return card_no;
    }

    public String getNo_agree() {
        return no_agree;
    }
}
