/*
 * Holds two strings, one for wechat and one for alipay, parsed from WithdrawInfo's
 * "cash_select_items" object. It is Serializable so that WithdrawInfo can serialize with it.
 */
package com.ixvivel.earn100.model.wallet;

import java.io.Serializable;

/**
 * 提现可用账号
 */
public final class WithdrawAccounts implements Serializable {
    private static final long serialVersionUID = -9108537923670324829L;
    private String wechat;
    private String alipay;

    public final String getAlipay() {
        return this.alipay;
    }

    public final String getWechat() {
        return this.wechat;
    }

    public final void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public final void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
