/*
 * Holds payout account state: balance, account name and number, whether wechat and alipay are
 * bound, per-channel tips, three "apply_money_type" lists (general, wechat, alipay) and their tip
 * map. A parser fills it through annotated setters. It is Serializable, so whatever list and map
 * instances the setters received go through Java serialization with it.
 */
package com.ixvivel.earn100.model.wallet;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayAccountInfo implements Serializable {

    /**
     * getSerialversionuid returns the literal 3L rather than this constant, so changing one
     * without the other makes them disagree.
     */
    private static final long serialVersionUID = 3L;
    private String balance;
    private String payAccount;
    private String payName;
    private boolean bindWechat;
    private boolean bindAlipay;
    private String tipWechat;
    private String tipAlipay;
    private String wechatNickname;
    /**
     * The three lists start empty, so a missing key leaves an empty list rather than null. A
     * setter call replaces the instance wholesale.
     */
    private List<String> applyMoneyType = new ArrayList<>();
    private List<String> applyMoneyTypeWechat = new ArrayList<>();
    private List<String> applyMoneyTypeAlipay = new ArrayList<>();
    /**
     * Has no initializer, so it is null unless "apply_money_type_tip" is parsed. For Java
     * serialization, the map set here must itself be serializable, or writing the object throws
     * NotSerializableException.
     */
    private Map<String, String> applyMoneyTypeTip;

    public static long getSerialversionuid() {
        return 3L;
    }

    public List<String> getApplyMoneyType() {
        return this.applyMoneyType;
    }

    public List<String> getApplyMoneyTypeAlipay() {
        return this.applyMoneyTypeAlipay;
    }

    public Map<String, String> getApplyMoneyTypeTip() {
        return this.applyMoneyTypeTip;
    }

    public List<String> getApplyMoneyTypeWechat() {
        return this.applyMoneyTypeWechat;
    }

    public String getBalance() {
        return this.balance;
    }

    public String getPayAccount() {
        return this.payAccount;
    }

    public String getPayName() {
        return this.payName;
    }

    public String getTipAlipay() {
        return this.tipAlipay;
    }

    public String getTipWechat() {
        return this.tipWechat;
    }

    public String getWechatNickname() {
        return this.wechatNickname;
    }

    public boolean isBindAlipay() {
        return this.bindAlipay;
    }

    public boolean isBindWechat() {
        return this.bindWechat;
    }

    @JSONField(name = "apply_money_type")
    public void setApplyMoneyType(List<String> applyMoneyType) {
        this.applyMoneyType = applyMoneyType;
    }

    @JSONField(name = "apply_money_type_alipay")
    public void setApplyMoneyTypeAlipay(List<String> applyMoneyTypeAlipay) {
        this.applyMoneyTypeAlipay = applyMoneyTypeAlipay;
    }

    @JSONField(name = "apply_money_type_tip")
    public void setApplyMoneyTypeTip(Map<String, String> applyMoneyTypeTip) {
        this.applyMoneyTypeTip = applyMoneyTypeTip;
    }

    @JSONField(name = "apply_money_type_wechat")
    public void setApplyMoneyTypeWechat(List<String> applyMoneyTypeWechat) {
        this.applyMoneyTypeWechat = applyMoneyTypeWechat;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * The "is_" prefix lives only in the key; the field and getter drop it.
     */
    @JSONField(name = "is_bind_alipay")
    public void setBindAlipay(boolean bindAlipay) {
        this.bindAlipay = bindAlipay;
    }

    @JSONField(name = "is_bind_wechat")
    public void setBindWechat(boolean bindWechat) {
        this.bindWechat = bindWechat;
    }

    @JSONField(name = "pay_account")
    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    @JSONField(name = "pay_name")
    public void setPayName(String payName) {
        this.payName = payName;
    }

    @JSONField(name = "tip_alipay")
    public void setTipAlipay(String tipAlipay) {
        this.tipAlipay = tipAlipay;
    }

    @JSONField(name = "tip_wechat")
    public void setTipWechat(String tipWechat) {
        this.tipWechat = tipWechat;
    }

    @JSONField(name = "wechat_nickname")
    public void setWechatNickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }

}
