/*
 * Holder for the quick-payment order passed between the recharge screens and their SMS
 * confirmation dialogs. The outer class only serves as a namespace. The nested order is
 * Serializable, so it can be put into an Intent extra and read back on the receiving screen.
 */
package com.melletra.m.pay;

import java.io.Serializable;

/**
 * Yeepay (易宝) quick payment data that the recharge screens hand to YiBaoPay, TengFuTongPay and their SMS dialogs.
 */
public class YibaoPay {

    /**
     * The private constructor means the outer class is never instantiated.
     */
    private YibaoPay() {
    }

    /**
     * A recharge order to confirm by SMS code, built from the pay.htm reply (intent extra "YIBAO_ORDER").
     */
    public static class YibaoOrder implements Serializable {

        /**
         * A fixed id lets the order pass between screens under the same build as long as the
         * fields stay compatible.
         */
        private static final long serialVersionUID = 1L;

        /** order number the confirm and query requests send */
        private String codeno;
        /**
         * Card, phone and amount stay text, as the reply gives them.
         */
        private String card_no;
        private String phone;
        /**
         * isFirstPay, url and pay_type have setters but no getters, so they are set here and
         * carried along with the serialized order.
         */
        private String isFirstPay;
        private String paymoney;
        private String user_name;
        private String url;
        private String pay_type;
        /**
         * Named id_cardno here, while Result calls the same kind of value id_card, so code that
         * copies between them must map the names by hand.
         */
        private String id_cardno;
        private String bank_name;

        public String getCodeno() {
            return codeno;
        }

        public void setCodeno(String codeno) {
            this.codeno = codeno;
        }

        public String getCard_no() {
            return card_no;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setIsFirstPay(String isFirstPay) {
            this.isFirstPay = isFirstPay;
        }

        public String getPaymoney() {
            return paymoney;
        }

        public void setPaymoney(String paymoney) {
            this.paymoney = paymoney;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getId_cardno() {
            return id_cardno;
        }

        public void setId_cardno(String id_cardno) {
            this.id_cardno = id_cardno;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }
    }
}
