/*
 * A plain holder for the app version the server reports, with its update notes and download
 * address. All three values are strings, so a version comparison has to parse versionCode first.
 */
package com.mobile.kitchencontrol.vo;

/**
 * 服务器上的app版本
 */
public class VersionInfo {

    private String versionCode;    //版本号
    private String versionDetail;    //更新说明
    private String versionUrl;    //下载地址

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionDetail() {
        return versionDetail;
    }

    public void setVersionDetail(String versionDetail) {
        this.versionDetail = versionDetail;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }
}
