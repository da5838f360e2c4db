/*
 * Generic reply envelope that every request is parsed into. T is the payload type: it is used both
 * for the single-object keys and as the element type of the list keys. A caller first checks
 * success through the IResult methods, then reads whichever payload or side field its request
 * returns. The pay, polling and tab-count fields are flat extra keys that some replies add beside
 * the payload.
 */
package com.melletra.m.model;

import com.melletra.m.framework.model.IResult;

import java.util.List;

/**
 * Reply of every Api request, parsed by Gson. JSON shape:
 * <pre>
 * {"status":0, "msg":"...", "results":{...}, "lists":{...}, "list":[...], "voucherList":[...],
 *  "total":0, "total_page":0, "total_interest":"...", "codeno":"...", ...}
 * </pre>
 * status 0 means success; any other value is an error code and msg carries the message.
 * The payload sits in "results" (single object), "lists" (a wrapper of several lists) or "list" (a page of rows).
 */
public class Result<T> implements IResult {

    /**
     * Starts at -1 so a reply without a status key reads as a failure; Gson keeps field
     * initializers here because the class has a no-arg constructor.
     */
    private int status = -1;
    private String msg;
    private String codeno;

    /**
     * Only keys present in the reply are filled and the rest stay null, so callers must read the
     * key their request returns.
     */
    private T results;
    private T lists;
    private List<T> list;
    private List<T> voucherList;

    /**
     * The paging counts stay 0 when the reply omits them.
     */
    private int total;
    private int total_page;
    private String total_interest;

    // 充值下单(pay.htm)返回的支付信息
    private String pay_type;
    private String card_no;
    private String phone;
    private String isFirstPay;
    private String paymoney;
    private String url;
    private String id_card;

    // 易宝支付结果轮询: 次数、间隔秒数
    private String yeePayRequestTime;
    /**
     * Both polling values arrive as text; callers parse them before using them as a count or as
     * seconds.
     */
    private String yeePayRequestSpace;

    // 推荐标的接口返回的两个分类数量(产品页两个标签上的数字)
    private String HBFX;
    private String BX;

    /**
     * Only status 0 counts as success, so a missing status (still -1) or any error code gives
     * false.
     */
    @Override
    public boolean getState() {
        return status == 0;
    }

    @Override
    public String getError() {
        return msg;
    }

    @Override
    public int getCode() {
        // The raw status, -1 when the reply had none.
        return status;
    }

    @Override
    public String getCodeno() {
        return codeno;
    }

    public T getResults() {
        return results;
    }

    public T getLists() {
        return lists;
    }

    public List<T> getList() {
        return list;
    }

    public List<T> getVoucherList() {
        return voucherList;
    }

    public int getTotal() {
        return total;
    }

    public int getTotal_page() {
        return total_page;
    }

    public String getTotal_interest() {
        return total_interest;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getPhone() {
        return phone;
    }

    public String getIsFirstPay() {
        return isFirstPay;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public String getUrl() {
        return url;
    }

    public String getId_card() {
        return id_card;
    }

    public String getYeePayRequestTime() {
        return yeePayRequestTime;
    }

    public String getYeePayRequestSpace() {
        return yeePayRequestSpace;
    }

    public String getHBFX() {
        return HBFX;
    }

    public String getBX() {
        return BX;
    }
}
