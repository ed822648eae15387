/*
 * Holds one row of the commission ranking (user id, phone, money and invite count), all as
 * strings. Sorting or summing them needs parsing first.
 */
package com.ixvivel.earn100.model.wallet;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 赚佣金排行榜
 */
public class IncomeRankItem {

    private String uid;
    private String phone;
    private String money;
    private String inviterNum;

    public String getInviterNum() {
        return inviterNum;
    }

    public String getMoney() {
        return money;
    }

    public String getPhone() {
        return phone;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Binds the snake-case key "inviter_num". The other setters read keys equal to their own
     * names.
     */
    @JSONField(name = "inviter_num")
    public void setInviterNum(String inviterNum) {
        this.inviterNum = inviterNum;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Prints under the label IncomeRankBean.
        return "IncomeRankBean [uid=" + uid + ", phone=" + phone + ", money=" + money + ", inviterNum=" + inviterNum + "]";
    }
}
