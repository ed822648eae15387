package com.ixvivel.earn100.model;

/**
 * Fields are public and also reached through accessors. Snake-case accessors such as
 * getPay_account and getZfb_status map to keys like "pay_account" and "zfb_status".
 */
public class UserInfo {

    public String id;
    public String phone;
    public String unionid;
    public String baseinfo;
    public String nickname;
    public String headimgurl;
    /**
     * sex, zfbStatus and wechatStatus are ints and read 0 when the key is absent. Their codes are
     * not defined in this class.
     */
    public int sex;
    /**
     * The amount is kept as text as received, so parse it before comparing or adding.
     */
    public String balance;
    public String payAccount;
    public String payName;
    public int zfbStatus;
    public String wechatNickname;
    public int wechatStatus;

    public String getBalance() {
        return balance;
    }

    public String getBaseinfo() {
        return baseinfo;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getId() {
        return id;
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
        return wechatStatus;
    }

    public int getZfb_status() {
        return zfbStatus;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBaseinfo(String baseinfo) {
        this.baseinfo = baseinfo;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setId(String id) {
        this.id = id;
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
        this.wechatStatus = wechatStatus;
    }

    public void setZfb_status(int zfbStatus) {
        this.zfbStatus = zfbStatus;
    }

    @Override
    public String toString() {
        // The label reads UserBean. The output includes phone, unionid, payment account and name,
        // so logging this object writes them out.
        return "UserBean [id=" + id + ", phone=" + phone + ", unionid=" + unionid + ", baseinfo=" + baseinfo + ", nickname=" + nickname
                + ", headimgurl=" + headimgurl + ", sex=" + sex + ", balance=" + balance + ", pay_account=" + payAccount + ", pay_name=" + payName
                + ", zfb_status=" + zfbStatus + ", wechat_nickname=" + wechatNickname + ", wechat_status=" + wechatStatus + "]";
    }
}
