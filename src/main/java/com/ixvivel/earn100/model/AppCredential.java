/*
 * Holds one app id with its secret and a numeric id, one per element of the configuration's
 * "account" list. The class only stores what its setters are given.
 */
package com.ixvivel.earn100.model;

/**
 * 客户端配置文件中的账号凭证节点
 */
public final class AppCredential {

    private int id;

    /**
     * app id
     */
    private String appid;
    /**
     * appid 专属秘钥
     */
    private String secret;

    public final String getAppid() {
        return appid;
    }

    public final int getId() {
        return this.id;
    }

    public final String getSecret() {
        return this.secret;
    }

    public final void setAppid(String appid) {
        this.appid = appid;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setSecret(String secret) {
        this.secret = secret;
    }
}
