package com.mobile.kitchencontrol.vo;

/**
 * 登录用户
 */
public class User {

    /**
     * Sent as the "userId" parameter with every GPS upload.
     */
    private String userID;
    private String userName;
    private int roleType;    //1监管用户 2企业用户
    private String serverIp;
    /**
     * An int, so the default is 0 when unset; the address then ends in ":0".
     */
    private int serverPort;
    private String conpanyId;    //所属企业ID
    private String strPlatformId;    //平台ID

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getConpanyId() {
        return conpanyId;
    }

    public void setConpanyId(String conpanyId) {
        this.conpanyId = conpanyId;
    }

    public String getStrPlatformId() {
        return strPlatformId;
    }

    public void setStrPlatformId(String strPlatformId) {
        this.strPlatformId = strPlatformId;
    }
}
