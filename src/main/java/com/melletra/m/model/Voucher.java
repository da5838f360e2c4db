/*
 * Offer model shared by several voucher and points replies; each reply fills only the fields it
 * carries and leaves the rest null. Two fields hold local selection state: checked starts false
 * and canChecked starts true. Both survive Gson parsing and Java serialization, so a voucher
 * passed between screens keeps its selection.
 */
package com.melletra.m.model;

import java.io.Serializable;

/**
 * A voucher / experience money / points-mall offer (vouchers.htm, querySortVouchers.htm, sampleMoneyDetail.htm).
 * checked and canChecked are the app's own selection state.
 */
public class Voucher implements Serializable {

    /**
     * A fixed id keeps serialized vouchers readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Money, points and limits are all text, so callers parse them before comparing amounts.
     */
    private String money;
    private String type;
    private String name;
    /** remark */
    private String pemark;
    /** points needed in the mall */
    private String points;
    /** days valid after exchange */
    private String time;
    /** minimum investment */
    private String limit_money;
    /** usage limit text */
    private String limitDec;
    /** valid until */
    private String valid_d_e;
    private String exp_time;
    private String v_stat;
    /** "1": usable for this investment */
    private String can_use;
    /**
     * Not part of the reply; it is set through setIsChecked, and that name, not setChecked, is
     * what callers must use.
     */
    private boolean checked;
    /** may be selected; true until the choice rules say otherwise */
    private boolean canChecked = true;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPemark() {
        return pemark;
    }

    public String getPoints() {
        return points;
    }

    public String getTime() {
        return time;
    }

    public String getLimit_money() {
        return limit_money;
    }

    public String getLimitDec() {
        return limitDec;
    }

    public String getValid_d_e() {
        return valid_d_e;
    }

    public String getExp_time() {
        return exp_time;
    }

    public String getV_stat() {
        return v_stat;
    }

    public String getCan_use() {
        return can_use;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Setter name differs from the usual setChecked; its pair getter is isChecked.
     */
    public void setIsChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCanChecked() {
        return canChecked;
    }

    public void setCanChecked(boolean canChecked) {
        this.canChecked = canChecked;
    }
}
