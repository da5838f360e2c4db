/*
 * Fixed table of result-screen contents, with one success and one failure constant per depository
 * operation; each constant carries an icon resource, a headline, a secondary line, a button label
 * and an HTML flag, and XiaMenResultActivity reads them.
 */
package com.melletra.m.ui.main.depository;

import com.melletra.m.R;

/**
 * 厦门银行中间页面类型
 */
public enum XiaMenEnum {

    /**
     * Constants travel between screens as Serializable intent extras and are compared by identity
     * on arrival, so renaming one changes what the result page matches.
     */
    OPEN_SUCCESS(R.drawable.ic_open_xiamen_success, "银行存管账户开通成功", "已成功开通厦门银行资产存管服务", "完成", false),//开户成功
    FAIL_SUCCESS(R.drawable.ic_xiamen_fail, "银行存管账户开通失败", "开通厦门银行资产存管服务失败", "确定", false),//开户失败

    STOCKED_SUCCESS(R.drawable.ic_open_xiamen_success, "激活成功", "", "好的", false),//激活成功
    STOCKED_FAIL(R.drawable.ic_xiamen_fail, "激活失败", "", "好的", false),//激活失败

    RECHARGE_SUCCESS(R.drawable.ic_xiamen_success, "成功充值", "", "好的", false),//充值成功
    RECHARGE_FAIL(R.drawable.ic_xiamen_fail, "充值结果未知", "请您稍后查看，或联系客服400-000-0000", "好的", false),//充值失败

    TAKE_OUT_SUCCESS(R.drawable.ic_xiamen_success, "申请已提交成功！", "审核无误后，将在1-2个工作日到账！", "我知道了", false),//提现成功
    TAKE_OUT_FAIL(R.drawable.ic_xiamen_fail, "申请失败", "提现申请失败了", "我知道了", false),//提现失败

    BIND_CARD_SUCCESS(R.drawable.ic_xiamen_success, "申请已提交成功！", "您已成功绑定银行卡", "好的", false),//绑卡成功
    BIND_CARD_FAIL(R.drawable.ic_xiamen_fail, "申请绑卡失败", "请您联系客服400-000-0000", "我知道了", false),//绑卡失败

    RESET_PASSWORD_SUCCESS(R.drawable.ic_xiamen_success, "您已成功修改交易密码", "", "好的", false),//交易密码修改成功
    RESET_PASSWORD_FAIL(R.drawable.ic_xiamen_fail, "您修改交易密码失败", "", "我知道了", false),//交易密码修改失败

    CHANGE_MOBILE_SUCCESS(R.drawable.ic_xiamen_success, "申请已提交成功！", "您已成功变更预留手机号", "好的", false),//手机号成功
    CHANGE_MOBILE_FAIL(R.drawable.ic_xiamen_fail, "申请失败", "您修改预留手机号失败", "我知道了", false),//手机号失败

    /**
     * No flag in XiaMenBrowserActivity maps to the CHANGE_PHONE pair; the result page treats
     * CHANGE_PHONE_SUCCESS specially by sending the user to login.
     */
    CHANGE_PHONE_SUCCESS(R.drawable.ic_xiamen_success, "您已成功变更您的登录手机号", "请重新登录！", "立即登录", false),//登陆手机号变更成功
    CHANGE_PHONE_FAIL(R.drawable.ic_xiamen_fail, "您变更您的登录手机号失败", "请稍后重试！", "好的", false);//登陆手机号变更失败

    /**
     * Every constant passes all five constructor arguments, so this zero default is always
     * overwritten.
     */
    private int iconId = 0;
    private String massage;
    private String subMassage;
    private String buttonText;
    private boolean isHtmlText;

    public int getIconId() {
        return iconId;
    }

    /**
     * Each constant is one shared instance per process, so any setter call changes what every
     * later result page shows for it.
     */
    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getMassage() {
        return massage;
    }

    public void setMassage(String massage) {
        this.massage = massage;
    }

    public String getSubMassage() {
        return subMassage;
    }

    public void setSubMassage(String subMassage) {
        this.subMassage = subMassage;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public boolean isHtmlText() {
        return isHtmlText;
    }

    public void setHtmlText(boolean htmlText) {
        isHtmlText = htmlText;
    }

    /**
     * Every constant passes false for isHtml, and subMassage may be an empty string, which the
     * result page sets as it is.
     */
    private XiaMenEnum(int iconId, String massage, String subMassage, String buttonText, boolean isHtml) {
        this.iconId = iconId;
        this.massage = massage;
        this.subMassage = subMassage;
        this.buttonText = buttonText;
        this.isHtmlText = isHtml;
    }
}
