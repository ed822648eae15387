package com.ixvivel.earn100.model;

import java.io.Serializable;

public class VersionInfo implements Serializable {

    /**
     * Changing this value stops instances written under the old value from being read back.
     */
    private static final long serialVersionUID = -1130443161509512969L;

    private String msg;
    private String apkName;
    /**
     * 0 when "size" is absent.
     */
    private int size;
    private String downloadUrl;
    /**
     * Text, not a number: comparing as strings puts "1.10" before "1.9".
     */
    private String version;


    public String getApk_name() {
        return apkName;
    }

    public String getDownload_url() {
        return downloadUrl;
    }

    public String getMsg() {
        return msg;
    }

    public int getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }

    public void setApk_name(String apkName) {
        this.apkName = apkName;
    }

    public void setDownload_url(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
