/*
 * Describes an available release (notes, package name, size, download address and version string),
 * and isNewerThan decides whether it beats the installed version. It is Serializable, so an
 * instance can go through Java serialization.
 */
package com.ixvivel.earn100.model;

import java.io.Serializable;

public class VersionInfo implements Serializable {

    private static final long serialVersionUID = -1130443161509512969L;

    private String msg;
    private String apkName;
    private int size;
    private String downloadUrl;
    /**
     * Text such as "1.10"; isNewerThan compares it part by part as numbers.
     */
    private String version;

    /**
     * Whether this version is newer than the installed one, its dot-separated parts compared as
     * numbers: "1.10" is newer than "1.9", and a missing part counts as 0.
     */
    public boolean isNewerThan(String current) {
        // String.valueOf turns a null version into "null", whose digits strip to nothing, so a
        // null side counts as all zeros.
        String[] newest = String.valueOf(version).split("\\."), installed = String.valueOf(current).split("\\.");
        for (int i = 0; i < Math.max(newest.length, installed.length); i++) {
            long difference = part(newest, i) - part(installed, i);
            if (difference != 0) {
                // The first unequal part decides. For "1.10" against "1.9", part 0 is 1 on both
                // sides, then part 1 gives 10 - 9 = 1, so the result is true.
                return difference > 0;
            }
        }
        // When every part is equal, as in "1.0" against "1", the result is not newer.
        return false;
    }

    private static long part(String[] parts, int i) {
        // Non-digits are dropped, so "2b" reads as 2 and "rc" as 0.
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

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
