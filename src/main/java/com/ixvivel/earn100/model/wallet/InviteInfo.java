/*
 * Holds the user's invite data as strings stored without checks: invite count, total dividend,
 * invite code, QR code and its link, and a tip.
 */
package com.ixvivel.earn100.model.wallet;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 赚佣金
 */
public class InviteInfo {

    /**
     * A string, so a count such as "12" is not parsed here.
     */
    private String inviteNum;
    private String totalDividend;
    private String code;
    private String qrcode;
    private String tip;
    private String qrlink;

    public String getCode() {
        return code;
    }

    public String getInviteNum() {
        return inviteNum;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getQrlink() {
        return qrlink;
    }

    public String getTip() {
        return tip;
    }

    public String getTotalDividend() {
        return totalDividend;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Only invite_num and total_dividend need annotations. code, qrcode, qrlink and tip read keys
     * matching their setter names.
     */
    @JSONField(name = "invite_num")
    public void setInviteNum(String inviteNum) {
        this.inviteNum = inviteNum;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setQrlink(String qrlink) {
        this.qrlink = qrlink;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @JSONField(name = "total_dividend")
    public void setTotalDividend(String totalDividend) {
        this.totalDividend = totalDividend;
    }

    @Override
    public String toString() {
        // Prints under the label InviteBean and leaves out tip and qrlink.
        return "InviteBean [inviteNum=" + inviteNum + ", totalDividend=" + totalDividend + ", code=" + code + ", qrcode=" + qrcode + "]";
    }
}
