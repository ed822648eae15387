/*
 * Holds a user's profile, balance and payout-binding fields exactly as given: balance stays a
 * string, and ids and URLs are not checked. The public fields and the accessors share the same
 * storage, so a change made through either is seen by both. toString prints every field under its
 * key name.
 */
package com.ixvivel.earn100.model;

/**
 * Fields are public and also reached through accessors, which keep the server's key names (id,
 * headimgurl, baseinfo, zfb_status, wechat_status). Snake-case accessors such as
 * getPay_account and getZfb_status map to keys like "pay_account" and "zfb_status".
 */
public class UserInfo {

    public String uid;
    public String phone;
    public String unionid;
    /**
     * Reached through getBaseinfo and setBaseinfo, whose lowercase i gives the key "baseinfo", not
     * "baseInfo".
     */
    public String baseInfo;
    public String nickname;
    /**
     * Exposed as headimgurl by its accessors, so the field name differs from the key.
     */
    public String avatarUrl;
    /**
     * sex, alipayBound and wechatBindState are ints and read 0 when the key is absent. Their codes are
     * not defined in this class.
     */
    public int sex;
    /**
     * Kept as text exactly as received. Any arithmetic needs the caller to parse it first.
     */
    public String balance;
    public String payAccount;
    public String payName;
    public int alipayBound;
    public String wechatNickname;
    public int wechatBindState;

    public String getBalance() {
        return balance;
    }

    public String getBaseinfo() {
        return baseInfo;
    }

    public String getHeadimgurl() {
        return avatarUrl;
    }

    public String getId() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPay_account() {
        return payAccount;
    }

    public String getPay_name() {
        return payName;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getWechat_nickname() {
        return wechatNickname;
    }

    public int getWechat_status() {
        return wechatBindState;
    }

    public int getZfb_status() {
        return alipayBound;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBaseinfo(String baseinfo) {
        this.baseInfo = baseinfo;
    }

    public void setHeadimgurl(String headimgurl) {
        this.avatarUrl = headimgurl;
    }

    /**
     * Writes uid, so a parser filling the "id" key sets the same value that is later read through
     * the public uid field.
     */
    public void setId(String id) {
        this.uid = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPay_account(String payAccount) {
        this.payAccount = payAccount;
    }

    public void setPay_name(String payName) {
        this.payName = payName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setWechat_nickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }

    public void setWechat_status(int wechatStatus) {
        this.wechatBindState = wechatStatus;
    }

    public void setZfb_status(int zfbStatus) {
        this.alipayBound = zfbStatus;
    }

    @Override
    public String toString() {
        // The label reads UserBean, not UserInfo, and the output includes phone, unionid and pay
        // account values as stored.
        return "UserBean [id=" + uid + ", phone=" + phone + ", unionid=" + unionid + ", baseinfo=" + baseInfo + ", nickname=" + nickname
                + ", headimgurl=" + avatarUrl + ", sex=" + sex + ", balance=" + balance + ", pay_account=" + payAccount + ", pay_name=" + payName
                + ", zfb_status=" + alipayBound + ", wechat_nickname=" + wechatNickname + ", wechat_status=" + wechatBindState + "]";
    }
}
