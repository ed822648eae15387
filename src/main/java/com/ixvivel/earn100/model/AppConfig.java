/*
 * Holds the app's remote configuration as a fastjson bean: a parser fills it through the setters,
 * and the rest of the app reads it back through the getters. A key comes either from a @JSONField
 * name on the setter, as with "api_url", or from the setter's own bean name, so setDomain_cookie
 * reads "domain_cookie" and setWechat reads "wechat". Nothing is checked or defaulted here. A
 * missing key leaves an int at 0, a boolean at false, and a string or list at null, so callers
 * must handle those values.
 */
package com.ixvivel.earn100.model;

import com.alibaba.fastjson.annotation.JSONField;

import com.ixvivel.earn100.model.media.ArticleClass;

import java.util.List;

/**
 * 应用配置
 */
public class AppConfig {
    /**
     * Read from "version" through its setter's bean name. Being an int, it stays 0 when the key is
     * absent.
     */
    private int version;
    //上报位置间隔
    private int positionReportInterval;
    //获取位置授权间隔
    private int positionGrantInterval;

    /**
     * Read from "appid_key" through its annotated setter. It is 0 when the key is missing.
     */
    private int appidKey;

    private String apiUrl;

    private String webUrl;

    private String shopUrl;

    private String title;

    private String desc;

    private String imgUrl;

    private boolean btnLink;

    private boolean imgShare;

    private String link;

    private String domainCookie;

    private boolean browserShare;

    private String shareVideo;

    /**
     * Read from "invite_intor", with each element parsed as a TitledLink. The list is null, not
     * empty, when the key is missing.
     */
    private List<TitledLink> inviteIntor;

    private List<TitledLink> wkIntor;

    private boolean shareNeedLogin;

    private boolean videoShareNeedLogin;

    private String shareOrder;

    private boolean flhdShow;

    private String flhdTip;

    private boolean helpWechat;

    /**
     * Per its setter's annotation, this is filled from the singular key "login_tip", not
     * "login_tips".
     */
    private List<String> loginTips;

    private String wechatQrimg;

    private String wechatAccountTip;

    private String wechatBindTip;

    private String fxq;

    /**
     * Credentials parsed from the "account" key, one AppCredential per array element. Null when
     * the key is absent.
     */
    public List<AppCredential> getAccount() {
        return account;
    }

    public String getApiUrl() {
        return this.apiUrl;
    }

    public int getAppidKey() {
        return this.appidKey;
    }

    /**
     * Parsed from the "channel" key into ArticleClass elements. Null when the key is absent.
     */
    public List<ArticleClass> getChannel() {
        return channel;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getDomain_cookie() {
        return this.domainCookie;
    }

    public String getFlhd_tip() {
        return this.flhdTip;
    }

    public String getFxq() {
        return this.fxq;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public List<TitledLink> getInviteIntor() {
        return this.inviteIntor;
    }

    public String getLink() {
        return this.link;
    }

    public List<String> getLoginTips() {
        return this.loginTips;
    }

    /**
     * Both position intervals pass through unchanged. This class fixes no unit or range for them,
     * so any bounds check belongs to the caller.
     */
    public int getPosition_grant_interval() {
        return this.positionGrantInterval;
    }

    public int getPosition_report_interval() {
        return this.positionReportInterval;
    }

    public String getShareOrder() {
        return this.shareOrder;
    }

    public String getShare_video() {
        return this.shareVideo;
    }

    public String getShopUrl() {
        return this.shopUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public int getVersion() {
        return this.version;
    }

    public String getWebUrl() {
        return this.webUrl;
    }

    public String getWechatAccountTip() {
        return this.wechatAccountTip;
    }

    public String getWechatBindTip() {
        return this.wechatBindTip;
    }

    public String getWechatQrimg() {
        return this.wechatQrimg;
    }

    public List<TitledLink> getWkIntor() {
        return this.wkIntor;
    }

    public boolean isBrowserShare() {
        return this.browserShare;
    }

    public boolean isBtnLink() {
        return this.btnLink;
    }

    /**
     * A boolean getter with the "is" prefix, so under bean naming this names the property
     * "flhd_show", matching setFlhd_show.
     */
    public boolean isFlhd_show() {
        return this.flhdShow;
    }

    public boolean isHelpWechat() {
        return this.helpWechat;
    }

    public boolean isImgShare() {
        return this.imgShare;
    }

    /**
     * The five share-channel flags (wechat, wechatMoments, qq, qqzone, weibo) are declared further
     * down. Of these, only wechatMoments reads an annotated key, "wechat_moments"; the other four
     * read keys equal to their own names.
     */
    public boolean isQq() {
        return this.qq;
    }

    public boolean isQqzone() {
        return this.qqzone;
    }

    public boolean isShare_need_login() {
        return this.shareNeedLogin;
    }

    public boolean isVideo_share_need_login() {
        return this.videoShareNeedLogin;
    }

    public boolean isWechat() {
        return this.wechat;
    }

    public boolean isWechatMoments() {
        return this.wechatMoments;
    }

    public boolean isWeibo() {
        return this.weibo;
    }

    //微信
    private boolean wechat;
    //微信朋友圈
    private boolean wechatMoments;
    //qq
    private boolean qq;
    //qq空间
    private boolean qqzone;
    //微博
    private boolean weibo;
    private List<AppCredential> account;
    private List<ArticleClass> channel;

    public void setAccount(List<AppCredential> account) {
        this.account = account;
    }

    /**
     * The annotation binds the snake-case key to this setter. Renaming the method keeps the
     * mapping, but removing the annotation would make the setter read "apiUrl" instead. The same
     * holds for every annotated setter below.
     */
    @JSONField(name = "api_url")
    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    @JSONField(name = "appid_key")
    public void setAppidKey(int appidKey) {
        this.appidKey = appidKey;
    }

    @JSONField(name = "browser_share")
    public void setBrowserShare(boolean browserShare) {
        this.browserShare = browserShare;
    }

    @JSONField(name = "btn_link")
    public void setBtnLink(boolean btnLink) {
        this.btnLink = btnLink;
    }

    public void setChannel(List<ArticleClass> channel) {
        this.channel = channel;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Unannotated, so the key comes from the method name. Renaming this setter to camel case would
     * change the key it reads.
     */
    public void setDomain_cookie(String domainCookie) {
        this.domainCookie = domainCookie;
    }

    public void setFlhd_show(boolean flhdShow) {
        this.flhdShow = flhdShow;
    }

    public void setFlhd_tip(String flhdTip) {
        this.flhdTip = flhdTip;
    }

    public void setFxq(String fxq) {
        this.fxq = fxq;
    }

    @JSONField(name = "help_wechat")
    public void setHelpWechat(boolean helpWechat) {
        this.helpWechat = helpWechat;
    }

    @JSONField(name = "img_share")
    public void setImgShare(boolean imgShare) {
        this.imgShare = imgShare;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @JSONField(name = "invite_intor")
    public void setInviteIntor(List<TitledLink> inviteIntor) {
        this.inviteIntor = inviteIntor;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @JSONField(name = "login_tip")
    public void setLoginTips(List<String> loginTips) {
        this.loginTips = loginTips;
    }

    public void setPosition_grant_interval(int positionGrantInterval) {
        this.positionGrantInterval = positionGrantInterval;
    }

    public void setPosition_report_interval(int positionReportInterval) {
        this.positionReportInterval = positionReportInterval;
    }

    public void setQq(boolean qq) {
        this.qq = qq;
    }

    public void setQqzone(boolean qqzone) {
        this.qqzone = qqzone;
    }

    /**
     * Kept as raw text; this class does not split or check it.
     */
    @JSONField(name = "share_order")
    public void setShareOrder(String shareOrder) {
        this.shareOrder = shareOrder;
    }

    public void setShare_need_login(boolean shareNeedLogin) {
        this.shareNeedLogin = shareNeedLogin;
    }

    public void setShare_video(String shareVideo) {
        this.shareVideo = shareVideo;
    }

    @JSONField(name = "shop_url")
    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVideo_share_need_login(boolean videoShareNeedLogin) {
        this.videoShareNeedLogin = videoShareNeedLogin;
    }

    @JSONField(name = "web_url")
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }

    @JSONField(name = "wechat_account_tip")
    public void setWechatAccountTip(String wechatAccountTip) {
        this.wechatAccountTip = wechatAccountTip;
    }

    @JSONField(name = "wechat_bind_tip")
    public void setWechatBindTip(String wechatBindTip) {
        this.wechatBindTip = wechatBindTip;
    }

    @JSONField(name = "wechat_moments")
    public void setWechatMoments(boolean wechatMoments) {
        this.wechatMoments = wechatMoments;
    }

    @JSONField(name = "wechat_qrimg")
    public void setWechatQrimg(String wechatQrimg) {
        this.wechatQrimg = wechatQrimg;
    }

    public void setWeibo(boolean weibo) {
        this.weibo = weibo;
    }

    /**
     * Like invite_intor, "wk_intor" is parsed into TitledLink elements and stays null when absent.
     */
    @JSONField(name = "wk_intor")
    public void setWkIntor(List<TitledLink> wkIntor) {
        this.wkIntor = wkIntor;
    }
}
