/*
 * Holds one loan product as text fields from the server plus display fields the app sets. It
 * offers parsed numeric views through Numbers, which turns missing or bad text into 0. It is
 * Serializable, so a product can be passed as a whole. The rate is formatted through BigDecimal
 * into a fixed two-decimal string.
 */
package com.melletra.m.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A loan product (fixed-term, novice, experience ...), as the product lists and toloanDetail.htm send it.
 * Some members are only set by the app to lay out the lists (type, vip, addXi, fullScale, numberCompany, titleHintText).
 */
public class Product implements Serializable {

    /**
     * Fixed, so the serialized form keeps one identity as fields are added.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    /** "1": 加息尊享, "2": 安全稳增 */
    private String category;
    private String GRADE;
    /** loan state, "6": 流标 */
    private String isaudit;
    /** repay way code; "3": term counted in days */
    private String repayway;
    /** annual rate in % */
    private String percent;
    private String ORIGINAL_YEARRATE;
    private String ADD_YEARRATE;
    private String minBuy;
    /** investment unit in yuan */
    private String mixlendunit;
    /** term length */
    private String number;
    /** loan amount */
    private String quota;
    /** units already invested */
    private String success_count;
    private String maxcount;
    private String LEAVE_COUNT;
    /** "-1": no vouchers allowed */
    private String vmtypes;
    /** list section the app shows the product in */
    private int type;
    private boolean vip;
    /** extra interest on top of the rate */
    private boolean addXi;
    /** fully invested */
    private boolean fullScale;
    /** unit of number (天/个月) */
    private String numberCompany;
    private String titleHintText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getGRADE() {
        return GRADE;
    }

    public void setGRADE(String GRADE) {
        this.GRADE = GRADE;
    }

    /**
     * isaudit has no setter; getIsaudit returns the parsed value.
     */
    public String getIsaudit() {
        return isaudit;
    }

    public String getRepayway() {
        return repayway;
    }

    public void setRepayway(String repayway) {
        this.repayway = repayway;
    }

    public String getPercent() {
        return percent;
    }

    public String getORIGINAL_YEARRATE() {
        return ORIGINAL_YEARRATE;
    }

    public String getADD_YEARRATE() {
        return ADD_YEARRATE;
    }

    public String getMinBuy() {
        return minBuy;
    }

    public String getMixlendunit() {
        return mixlendunit;
    }

    /**
     * The term is raw text; read it together with numberCompany for the unit.
     */
    public String getNumber() {
        return number;
    }

    public String getQuota() {
        return quota;
    }

    public String getSuccess_count() {
        return success_count;
    }

    public String getMaxcount() {
        return maxcount;
    }

    public String getLEAVE_COUNT() {
        return LEAVE_COUNT;
    }

    public String getVmtypes() {
        return vmtypes;
    }

    public void setVmtypes(String vmtypes) {
        this.vmtypes = vmtypes;
    }

    /**
     * type is an int, so a product never placed in a section reads 0.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isAddXi() {
        return addXi;
    }

    /**
     * The setters setIsAddXi and setIsFullScale pair with isAddXi and isFullScale; both flags
     * start false.
     */
    public void setIsAddXi(boolean addXi) {
        this.addXi = addXi;
    }

    public boolean isFullScale() {
        return fullScale;
    }

    public void setIsFullScale(boolean fullScale) {
        this.fullScale = fullScale;
    }

    public String getNumberCompany() {
        return numberCompany;
    }

    public void setNumberCompany(String numberCompany) {
        this.numberCompany = numberCompany;
    }

    public String getTitleHintText() {
        return titleHintText;
    }

    public void setTitleHintText(String titleHintText) {
        this.titleHintText = titleHintText;
    }

    /**
     * A unit of "100" gives 100.0; a missing unit gives 0.0, the same as a real zero.
     */
    public double getMixlendunitDouble() {
        return Numbers.toDouble(mixlendunit, 0);
    }

    public double getMinBuyDouble() {
        return Numbers.toDouble(minBuy, 0);
    }

    /**
     * quota and minBuy parse the same way and give 0.0 when absent.
     */
    public double getQuotaDouble() {
        return Numbers.toDouble(quota, 0);
    }

    /**
     * Whole part only: "25" gives 25, "25.7" gives 25, and blank gives 0.
     */
    public int getSuccessCountInt() {
        return Numbers.toInt(success_count, 0);
    }

    /**
     * @return the annual rate with two decimals, e.g. "8.50"
     */
    public String getPercentformatDouble() {
        // The parsed double goes through BigDecimal and is rounded half up to two places: "8.5"
        // gives "8.50", "8.456" gives "8.46", and a missing rate gives "0.00". toPlainString keeps
        // large or small values out of exponent form.
        return new BigDecimal(Numbers.toDouble(percent, 0)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
