/*
 * Holds wallet data: balance, today's and yesterday's harvest and dividend, cash minimums, daily
 * cash counts, tips and links, the available cash accounts and a list of income intro links.
 * Amounts are kept as strings and daily counters as ints, filled through setters that mostly bind
 * snake-case keys. It is Serializable, so the nested WithdrawAccounts and the TitledLink elements
 * must serialize too.
 */
package com.ixvivel.earn100.model.wallet;

import com.alibaba.fastjson.annotation.JSONField;

import com.ixvivel.earn100.model.TitledLink;

import java.io.Serializable;
import java.util.List;

/**
 * 钱包
 */
public class WithdrawInfo implements Serializable {

    private static final long serialVersionUID = 3665177721511905965L;
    private String balance;
    /**
     * Read from "is_first_cash". It is false both when the value says so and when the key is
     * absent.
     */
    private boolean firstCash;
    private String applyRecodeLink;
    private String cashDetailLink;
    private String cashTip;
    private String cashTipLink;
    private String dayCashTip;
    /**
     * dayCashUser and dayCashMax are ints from "day_cash_user" and "day_cash_max". Absent keys
     * give 0, and this class never compares the two.
     */
    private int dayCashUser;
    private int dayCashMax;
    /**
     * The general minimum sits beside per-channel minimums for wechat and alipay. All three are
     * strings, and none is checked against the others.
     */
    private String minCash;
    private String todayHarvest;
    private String yesterdayHarvest;
    private String todayDividend;
    private String yesterdayDividend;
    private String tip;
    private String minCashWechat;
    private String minCashAlipay;
    private String cashSelectNoneTip;
    /**
     * Parsed from the nested "cash_select_items" object. It is null when the key is absent, so
     * callers must check before reading wechat or alipay.
     */
    private WithdrawAccounts cashSelectItems;
    /**
     * Filled from "income_intor", and null, not empty, when absent.
     */
    private List<TitledLink> incomeIntor;

    public String getApplyRecodeLink() {
        return applyRecodeLink;
    }

    public String getBalance() {
        return balance;
    }

    public String getCashDetailLink() {
        return cashDetailLink;
    }

    public WithdrawAccounts getCashSelectItems() {
        return cashSelectItems;
    }

    public String getCashSelectNoneTip() {
        return cashSelectNoneTip;
    }

    public String getCashTip() {
        return cashTip;
    }

    public String getCashTipLink() {
        return cashTipLink;
    }

    public int getDayCashMax() {
        return dayCashMax;
    }

    public String getDayCashTip() {
        return dayCashTip;
    }

    public int getDayCashUser() {
        return dayCashUser;
    }

    public List<TitledLink> getIncomeIntor() {
        return incomeIntor;
    }

    public String getMinCash() {
        return minCash;
    }

    public String getMinCashAlipay() {
        return minCashAlipay;
    }

    public String getMinCashWechat() {
        return minCashWechat;
    }

    public String getTip() {
        return tip;
    }

    public String getTodayDividend() {
        return todayDividend;
    }

    public String getTodayHarvest() {
        return todayHarvest;
    }

    public String getYesterdayDividend() {
        return yesterdayDividend;
    }

    public String getYesterdayHarvest() {
        return yesterdayHarvest;
    }

    public boolean isFirstCash() {
        return firstCash;
    }

    /**
     * The key is spelled "apply_recode_link", and the annotation must match the incoming key
     * exactly.
     */
    @JSONField(name = "apply_recode_link")
    public void setApplyRecodeLink(String applyRecodeLink) {
        this.applyRecodeLink = applyRecodeLink;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    @JSONField(name = "cash_detail_link")
    public void setCashDetailLink(String cashDetailLink) {
        this.cashDetailLink = cashDetailLink;
    }

    @JSONField(name = "cash_select_items")
    public void setCashSelectItems(WithdrawAccounts cashSelectItems) {
        this.cashSelectItems = cashSelectItems;
    }

    @JSONField(name = "cash_select_none_tip")
    public void setCashSelectNoneTip(String cashSelectNoneTip) {
        this.cashSelectNoneTip = cashSelectNoneTip;
    }

    @JSONField(name = "cash_tip")
    public void setCashTip(String cashTip) {
        this.cashTip = cashTip;
    }

    @JSONField(name = "cash_tip_link")
    public void setCashTipLink(String cashTipLink) {
        this.cashTipLink = cashTipLink;
    }

    @JSONField(name = "day_cash_max")
    public void setDayCashMax(int dayCashMax) {
        this.dayCashMax = dayCashMax;
    }

    @JSONField(name = "day_cash_tip")
    public void setDayCashTip(String dayCashTip) {
        this.dayCashTip = dayCashTip;
    }

    @JSONField(name = "day_cash_user")
    public void setDayCashUser(int dayCashUser) {
        this.dayCashUser = dayCashUser;
    }

    @JSONField(name = "is_first_cash")
    public void setFirstCash(boolean firstCash) {
        this.firstCash = firstCash;
    }

    @JSONField(name = "income_intor")
    public void setIncomeIntor(List<TitledLink> incomeIntor) {
        this.incomeIntor = incomeIntor;
    }

    @JSONField(name = "min_cash")
    public void setMinCash(String minCash) {
        this.minCash = minCash;
    }

    @JSONField(name = "min_cash_alipay")
    public void setMinCashAlipay(String minCashAlipay) {
        this.minCashAlipay = minCashAlipay;
    }

    @JSONField(name = "min_cash_wechat")
    public void setMinCashWechat(String minCashWechat) {
        this.minCashWechat = minCashWechat;
    }

    /**
     * tip and balance read keys matching their setter names, so they need no annotation.
     */
    public void setTip(String tip) {
        this.tip = tip;
    }

    @JSONField(name = "today_dividend")
    public void setTodayDividend(String todayDividend) {
        this.todayDividend = todayDividend;
    }

    /**
     * The harvest and dividend values for today and yesterday are each stored as given, with no
     * relation checked between them.
     */
    @JSONField(name = "today_harvest")
    public void setTodayHarvest(String todayHarvest) {
        this.todayHarvest = todayHarvest;
    }

    /**
     * Unannotated, so this reads the key "yesterdayDividend". The snake-case key
     * "yesterday_dividend" comes in through setYesterdayHividend. Both write this one field, so if
     * both keys appear, whichever is parsed last wins.
     */
    public void setYesterdayDividend(String yesterdayDividend) {
        this.yesterdayDividend = yesterdayDividend;
    }

    @JSONField(name = "yesterday_harvest")
    public void setYesterdayHarvest(String yesterdayHarvest) {
        this.yesterdayHarvest = yesterdayHarvest;
    }

    /**
     * Binds "yesterday_dividend". Renaming the annotation or removing it stops that key from
     * filling yesterdayDividend.
     */
    @JSONField(name = "yesterday_dividend")
    public void setYesterdayHividend(String yesterdayDividend) {
        this.yesterdayDividend = yesterdayDividend;
    }
}
