/*
 * Builds the full request and page addresses the app calls by joining a fixed path onto one of
 * three roots: an api root, a web root for the statement and income pages, and a shop root for the
 * mall, order and welfare pages. Each instance copies the roots from the static server setting
 * when it is created, or falls back to fixed hosts, and the three setters can replace them
 * afterwards. Most getters read a root through its getter on every call, so a setter affects the
 * addresses built after it. getCommonSettingUrl and getMyShopUrl read server directly instead and
 * ignore the roots.
 */
package com.ixvivel.earn100.config;

public final class ApiUrls {
    /**
     * The root given by the setting earn100.server; while it is null every address stays as
     * written here. Set, it is the api, web and shop root and the host of the fixed addresses.
     */
    public static String server;

    private String apiRoot = server != null ? server : "https://www.rewardsapp.example";
    private String webRoot = server != null ? server : "http://z.rewardsapp.example";
    private String shopRoot = server != null ? server : "http://sale.shopsite.example";

    /**
     * String.valueOf turns a null root into the text "null", so after setApiRoot(null) this
     * returns "null/api/user/bind_alipay" rather than throwing.
     */
    public final String getAccountBindAlipayNumberUrl() {
        return String.valueOf(getApiRoot()) + "/api/user/bind_alipay";
    }

    public final String getAccountBindMobilePhoneUrl() {
        return String.valueOf(getApiRoot()) + "/api/user/rebind";
    }

    public final String getAccountChangePasswordUrl() {
        return String.valueOf(getApiRoot()) + "/api/user/update_pwd";
    }

    public final String getAccountCheckPhoneNumberUrl() {
        return String.valueOf(getApiRoot()) + "/api/user/check_reg";
    }

    public final String getAccountGetCodeUrl() {
        return String.valueOf(getApiRoot()) + "/api/user/get_code";
    }

    public final String getAccountGetUserInfoUrl() {
        return String.valueOf(getApiRoot()) + "/api/user/ext_info";
    }

    public final String getAccountLoginUrl() {
        return String.valueOf(getApiRoot()) + "/api/user/login";
    }

    public final String getAccountLogoutUrl() {
        return String.valueOf(getApiRoot()) + "/api/user/logout";
    }

    public final String getAccountRegisterCheckInviteUrl() {
        return String.valueOf(getApiRoot()) + "/api/user/check_invite";
    }

    public final String getAccountRegisterUrl() {
        return String.valueOf(getApiRoot()) + "/api/user/do_reg";
    }

    public final String getAccountResetPasswordUrl() {
        return String.valueOf(getApiRoot()) + "/api/user/reset_pwd";
    }

    public final String getAccountUnbindWechatUrl() {
        return String.valueOf(getApiRoot()) + "/api/user/unbind_wechat";
    }

    public final String getAccountUpdateUserInfoUrl() {
        return String.valueOf(getApiRoot()) + "/api/user/update_userinfo";
    }

    public final String getAccountUploadFaceUrl() {
        return String.valueOf(getApiRoot()) + "/api/user/upload_face";
    }

    public final String getAccountbindWechatUrl() {
        return String.valueOf(getApiRoot()) + "/api/user/onekeybind";
    }

    /**
     * Every "/api/..." getter, plus the captcha and device-info ones, goes through this getter, so
     * the value set by setApiRoot reaches all of them.
     */
    public final String getApiRoot() {
        return this.apiRoot;
    }

    public final String getBanneUrl() {
        return String.valueOf(getApiRoot()) + "/api/ads/get_list";
    }

    public final String getCheckVersionUrl() {
        return String.valueOf(getApiRoot()) + "/api/common/check_version";
    }

    /**
     * Reads server at call time instead of apiRoot, so it follows a later change of server and
     * ignores setApiRoot. With server null it uses the same host the api root defaults to.
     */
    public final String getCommonSettingUrl() {
        return (server != null ? server : "https://www.rewardsapp.example") + "/api/common/share";
    }

    public final String getGetNewMsgUrl() {
        return String.valueOf(getApiRoot()) + "/api/msg/newmsg";
    }

    /**
     * Uses the api root but a path outside "/api".
     */
    public final String getImageCaptchaUrl() {
        return String.valueOf(getApiRoot()) + "/validation/vcodev2";
    }

    public final String getIncomeIndexUrl() {
        return String.valueOf(getApiRoot()) + "/api/income/index";
    }

    public final String getIncomeRankUrl() {
        return String.valueOf(getApiRoot()) + "/api/income/ranking";
    }

    public final String getIncomeWithdrawDoUrl() {
        return String.valueOf(getApiRoot()) + "/api/income/apply";
    }

    public final String getIncomeWithdrawRecodeUrl() {
        return String.valueOf(getApiRoot()) + "/api/income/apply_recode";
    }

    public final String getIncomeWithdrawUrl() {
        return String.valueOf(getApiRoot()) + "/api/income/apply_before";
    }

    public final String getIndexArticleClassUrl() {
        return String.valueOf(getApiRoot()) + "/api/article/column";
    }

    public final String getIndexArticleShareCallBackUrl() {
        return String.valueOf(getApiRoot()) + "/api/article/share_callback";
    }

    public final String getIndexArticleShareInfoUrl() {
        return String.valueOf(getApiRoot()) + "/api/article/share_info";
    }

    public final String getIndexArticleUrl() {
        return String.valueOf(getApiRoot()) + "/api/article";
    }

    public final String getIndexVideoChannelUrl() {
        return String.valueOf(getApiRoot()) + "/api/article/get_class";
    }

    public final String getIndexVideoUrl() {
        return String.valueOf(getApiRoot()) + "/api/article/video";
    }

    public final String getInviteFriendUrl() {
        return String.valueOf(getApiRoot()) + "/api/invite/my_invite";
    }

    public final String getInviteIndexUrl() {
        return String.valueOf(getApiRoot()) + "/api/invite/get_info";
    }

    public final String getInviteSendMsgRemindFriendUrl() {
        return String.valueOf(getApiRoot()) + "/api/msg/wake";
    }

    public final String getMineChatSendImgUrl() {
        return String.valueOf(getApiRoot()) + "/api/chat/send_img";
    }

    public final String getMineChatSendTextUrl() {
        return String.valueOf(getApiRoot()) + "/api/chat/send_text";
    }

    public final String getMineFeedBackUrl() {
        return String.valueOf(getApiRoot()) + "/api/chat/feedback";
    }

    public final String getMineSignLogUrl() {
        return String.valueOf(getApiRoot()) + "/api/sign/log";
    }

    public final String getMineSignUrl() {
        return String.valueOf(getApiRoot()) + "/api/sign";
    }

    /**
     * The only address here that ends with "/", so text a caller appends joins straight after it.
     */
    public final String getMobileInfoUrl() {
        return String.valueOf(getApiRoot()) + "/exif/";
    }

    /**
     * Reads server at call time and, when it is null, falls back to a host that nothing else here
     * uses rather than to shopRoot. setShopRoot therefore has no effect on this address, while the
     * shop-root getters such as getWebCoupon build their own "/mall/goods/..." paths from
     * shopRoot.
     */
    public final String getMyShopUrl() {
        return (server != null ? server : "http://wk.rewardsapp.example") + "/mall/goods";
    }

    public final String getNextVideoDetailUrl() {
        return String.valueOf(getApiRoot()) + "/api/article/more";
    }

    public final String getSellExplaninList() {
        return String.valueOf(getApiRoot()) + "/api/shop/intro";
    }

    public final String getSellGoodsListUrl() {
        return String.valueOf(getApiRoot()) + "/api/shop/goods_list";
    }

    public final String getSellLabelGoodsList() {
        return String.valueOf(getApiRoot()) + "/api/mall/tags_goods";
    }

    public final String getSellLabelList() {
        return String.valueOf(getApiRoot()) + "/api/mall/goods_tags";
    }

    /**
     * Source for the mall, order and welfare page getters below. With server unset these use the
     * sale host, not the host used by getMyShopUrl.
     */
    public final String getShopRoot() {
        return this.shopRoot;
    }

    public final String getVideoCollectUrl() {
        return String.valueOf(getApiRoot()) + "/api/collect/ls";
    }

    public final String getWebAddressls() {
        return String.valueOf(getShopRoot()) + "/mall/goods/addressls";
    }

    public final String getWebContatcUs() {
        return String.valueOf(getWebRoot()) + "/statement/about";
    }

    public final String getWebCoupon() {
        return String.valueOf(getShopRoot()) + "/mall/goods/my_coupon";
    }

    public final String getWebEarnRaiders() {
        return String.valueOf(getWebRoot()) + "/statement/make_money";
    }

    public final String getWebFAQ() {
        return String.valueOf(getWebRoot()) + "/statement/question";
    }

    public final String getWebHinvite() {
        return String.valueOf(getWebRoot()) + "/statement/hinvite";
    }

    public final String getWebHinviteMore() {
        return String.valueOf(getWebRoot()) + "/statement/hinvitemore";
    }

    /**
     * Income pages are built on the web root, not the api root. getIncomeWithdrawRecodeUrl and
     * getWebWithdrawRecode share the "income/apply_recode" tail but differ in root and in the
     * "/api" prefix.
     */
    public final String getWebIncomeDetial() {
        return String.valueOf(getWebRoot()) + "/income/cash_detail";
    }

    public final String getWebIndent() {
        return String.valueOf(getShopRoot()) + "/mall/order/my_order";
    }

    public final String getWebInviteFriendRule() {
        return String.valueOf(getWebRoot()) + "/statement/make_money_invitation";
    }

    public final String getWebNewbieSchool() {
        return String.valueOf(getWebRoot()) + "/statement/gl";
    }

    /**
     * Source for every statement and web income page getter; none of the api getters read it.
     */
    public final String getWebRoot() {
        return this.webRoot;
    }

    public final String getWebShareToWxHelp() {
        return String.valueOf(getWebRoot()) + "/statement/help_wechat";
    }

    public final String getWebTermsOfService() {
        return String.valueOf(getWebRoot()) + "/statement/agreement";
    }

    public final String getWebWelfare() {
        return String.valueOf(getShopRoot()) + "/activity/welfare";
    }

    public final String getWebWithdrawRecode() {
        return String.valueOf(getWebRoot()) + "/income/apply_recode";
    }

    public final void setApiRoot(String apiRoot) {
        this.apiRoot = apiRoot;
    }

    /**
     * Changes getWebAddressls, getWebCoupon, getWebIndent and getWebWelfare, but not getMyShopUrl.
     */
    public final void setShopRoot(String shopRoot) {
        this.shopRoot = shopRoot;
    }

    /**
     * Changes only the getters built on getWebRoot.
     */
    public final void setWebRoot(String webRoot) {
        this.webRoot = webRoot;
    }
}
